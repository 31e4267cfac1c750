/*
 * Stand-in for the ad network's interstitial session (it would fetch a creative and
 * its click URL from the ad server). It shows a blank placeholder creative of the
 * screen's size on ResultCanvas and wakes launch() once the canvas stops running.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Session implements Runnable {
	private static final Command CLOSE = new Command("Close", Command.EXIT, 1);
	private MIDlet midlet;
	private int width, height;
	private Image image;
	private String url;
	private int state;
	Steps steps;

	public Session(MIDlet midlet, int width, int height) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
	}

	public void start(boolean preload) {
		image = Image.createImage(width, height);
		steps = new Steps();
		steps.add(image, 100);
		url = "http://ads.example/click";
		state = 1;
		ResultCanvas canvas = ResultCanvas.getInstance();
		canvas.addCommand(CLOSE);
		canvas.setCommandListener(canvas);
		ResultCanvas.running = true;
		Display.getDisplay(midlet).setCurrent(canvas);
		new Thread(canvas).start();
		new Thread(this).start();
	}

	public void run() {
		while (ResultCanvas.running) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		state = 0;
		ResultCanvas.wake();
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public Image getImage() {
		return image;
	}

	public void nextFrame(Image step) {
		image = step;
	}

	/** The creative's frames, each with its delay in milliseconds. */
	static final class Steps {
		private Vector frames = new Vector();
		private Vector delays = new Vector();

		void add(Image frame, int delay) {
			frames.addElement(frame);
			delays.addElement(new Integer(delay));
		}

		int size() {
			return frames.size();
		}

		Image stepAt(int j) {
			return (Image) frames.elementAt(j);
		}

		int delayAt(int j) {
			return ((Integer) delays.elementAt(j)).intValue();
		}
	}
}
