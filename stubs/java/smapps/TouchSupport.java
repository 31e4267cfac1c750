/*
 * Stand-in for the ad network's SDK (not in the project, served by no registry):
 * told that the device has a touch screen; with no ads served it has nothing to adapt.
 */
package smapps;

public class TouchSupport {
	public static void setTouchDevice(boolean touch) {
	}
}
