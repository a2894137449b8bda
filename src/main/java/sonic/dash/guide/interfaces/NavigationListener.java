/*
 * Single callback taking a screen id and a boolean head flag.
 */
package sonic.dash.guide.interfaces;

public interface NavigationListener {
	public void openScreen(String screenID, boolean head);
}
