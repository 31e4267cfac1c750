/*
 * Stand-in for the ad network's SDK (not in the project, served by no registry):
 * the ads session. It serves no ad and hands straight on to the listener.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AppsHelper {
	private AppListener listener;

	public AppsHelper(MIDlet midlet, int smId, String stats, AppListener listener) {
		this.listener = listener;
	}

	public void startSession() {
		listener.startMainApp();
	}

	public void endSession() {
		listener.ExisMainApp();
	}
}
