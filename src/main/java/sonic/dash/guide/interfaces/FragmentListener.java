package sonic.dash.guide.interfaces;

/**
 * Single callback taking a screen or tab id, a flag that pushes it as a new step, and the type
 * and value used when the id names neither.
 */
public interface FragmentListener {

	public void changeFragment(String screenID, boolean isNew, String type,
			String value);

}
