/*
 * Stand-in for the ad network's SDK (not in the project, served by no registry):
 * the banner and full-screen ad manager. It serves no ad: no banner space,
 * nothing drawn, and no full-screen ad, so the screens go on with their own content.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {
	private static AdManager instance;

	public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas,
			AdListener listener, String adsEnabled) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public int getTopHeight() {
		return 0;
	}

	public int getBottomHeight() {
		return 0;
	}

	public void setCurrentCanvas(Canvas canvas) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public boolean drawFullScreen(Graphics g) {
		return false;
	}

	public void setAtBottom(boolean atBottom) {
	}

	public void drawAd(Graphics g, int x, int y) {
	}

	public void setFocus(boolean top, boolean bottom) {
	}

	public void handleKey(int key) {
	}

	public void handlePointer(int x, int y) {
	}
}
