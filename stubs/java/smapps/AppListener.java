/*
 * Stand-in for the ad network's SDK (not in the project, served by no registry):
 * the callbacks of the ads session, which the MIDlet implements.
 */
package smapps;

public interface AppListener {
	void startMainApp();

	void ExisMainApp();
}
