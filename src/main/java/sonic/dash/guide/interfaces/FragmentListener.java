package sonic.dash.guide.interfaces;

/**
 * Single callback taking a fragment name, replace flag, ID and title.
 */
public interface FragmentListener {

	public void changeFragment(String fragment, boolean replace, String id,
			String title);

}
