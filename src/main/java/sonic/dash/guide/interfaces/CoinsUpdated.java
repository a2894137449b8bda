/*
 * Declares a single no-argument callback, updated, for implementers to run.
 */
package sonic.dash.guide.interfaces;

public interface CoinsUpdated {
	void updated();

}
