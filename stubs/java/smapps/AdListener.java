/*
 * Stand-in for the ad network's SDK (not in the project, served by no registry):
 * the callbacks a screen gets from the ad manager.
 */
package smapps;

public interface AdListener {
	void advertisementsCallBack();

	void repaintCallBack();
}
