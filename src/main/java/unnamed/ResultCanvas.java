/*
 * Shows one full-screen result image supplied by a Session and lets the user either follow the
 * session's URL or leave. launch stores the MIDlet, builds and starts a fresh Session sized to the
 * canvas, then blocks on the shared lock until wake() is called, returning the results vector only
 * for session states 0 or 3. paint takes the current image from the session each time and records
 * where it was drawn, which pointerPressed uses as its tap area. Opening the URL or dismissing
 * both clear running, which ends the frame loop in run.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final public class ResultCanvas extends Canvas implements Runnable, CommandListener {

	/**
	 * Created up front; every static entry point works through getInstance(), so there is one
	 * canvas and one Session at a time.
	 */
	private static ResultCanvas instance = new ResultCanvas();

	/**
	 * Set once in the private constructor from the canvas size; both the Session and the stretch
	 * in paint scale to these.
	 */
	private static int screenWidth, screenHeight;
	protected static MIDlet midlet;

	private Session session;
	/**
	 * Static monitor shared by launch, which waits on it, and wake, which notifies it; it is
	 * separate from the canvas monitor used in run.
	 */
	private static Object lock = new Object();
	private int pointerX, pointerY;

	private Image image;
	protected Vector results;
	private int imageWidth, imageHeight;

	/**
	 * Top-left corner of the drawn image, updated by paint and read by pointerPressed; both stay 0
	 * until the first paint that has an image.
	 */
	private int offsetX, offsetY;

	private static boolean waiting = false;

	static boolean paused = false, running = false;


	/**
	 * launch resets this to 0, so FIRE before any RIGHT dismisses.
	 */
	private int keyState;

	private ResultCanvas() {
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public static Vector launch(MIDlet m) {
		Vector v = null;
		try {
			midlet = m;
			// A new vector on each call, so every launch returns its own results.
			getInstance().results = new Vector(2);
			paused = false;
			getInstance().keyState = 0;
			getInstance().session = new Session(midlet, screenWidth, screenHeight);
			getInstance().session.start(false);
			// Blocks the calling thread until wake() notifies the lock; an interrupt or other
			// exception is printed and the method goes on to read the state.
			synchronized (lock) {
				try {
					if (-1L > 0L) {
						lock.wait(-1L);
					} else {
						lock.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only states 0 and 3 yield the results; any other state, or an exception anywhere
			// above, including one from the Session constructor or start, returns null.
			if (getInstance().session.getState() != 0 && getInstance().session.getState() != 3) {
				v = null;
			} else {
				v = getInstance().results;
			}
		} catch (Exception e) {
			v = null;
		}
		return v;
	}

	static ResultCanvas getInstance() {
		return instance != null ? instance : (instance = new ResultCanvas());
	}
	
	public final void commandAction(Command c, Displayable s) {
		if (c.getCommandType() == Command.OK) {
		
			openUrl();
		} else if (c.getCommandType() == Command.EXIT) {

			dismiss();
		}

	}

	/**
	 * Clearing running first stops the frame loop in run. platformRequest returns true when the
	 * MIDlet must exit before the request can be served, so only then is notifyDestroyed called;
	 * the display is cleared in either case. If the URL cannot be handled, the exception is
	 * printed and the screen is left as it is.
	 */
	private void openUrl() {
		running = false;
		String url = session.getUrl();
		try {
			if(midlet.platformRequest(url)) {
				midlet.notifyDestroyed();
			}
			clearDisplay();


		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passing null to setCurrent asks the platform to move the application to the background
	 * instead of showing another screen.
	 */
	private static void dismiss() {
		running = false;
		Display.getDisplay(midlet).setCurrent(null);


	}


	/**
	 * notify wakes only one thread waiting on the lock, so each wake resumes one blocked launch
	 * call.
	 */
	protected static void wake() {
		synchronized (lock) {
			try {
				lock.notify();
				waiting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	public final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		repaint();
	}

	public final void paint(Graphics g) {
		// The incoming clip is saved here and restored at the end, after the full-canvas clip used
		// for the background.
		int[] clip = {
			g.getClipX(), g.getClipY(), g.getClipWidth(), 
			g.getClipHeight()
		};
		g.setColor(0xF5F5F5);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (null != getInstance().session) {
			getInstance().image = getInstance().session.getImage();
			if (null != getInstance().image) {
				Image i, i2;
				Graphics g2;
				int w, h, w2, h2, xStep, yStep;

				imageWidth = getInstance().image.getWidth();

				imageHeight = getInstance().image.getHeight();

				// Images taller than 100 pixels are scaled to exactly screenWidth by screenHeight;
				// smaller ones are drawn at their own size, centred.
				if (imageHeight > 100) {
					// stretch to the screen size: first column by column, then row by row (16.16 fixed point)
					i = getInstance().image;
					w2 = i.getWidth();
					h2 = i.getHeight();
					i2 = Image.createImage(screenWidth, h2);
					g2 = i2.getGraphics();
					// xStep is source pixels per screen column in 16.16 fixed point, and h starts
					// half a step in. For a 120-pixel source on a 240-pixel screen, xStep is
					// 32768, so h>>16 runs 0,0,1,1,2 and each source column is drawn twice. The
					// one-pixel clip keeps only column w of the image, which is shifted so that
					// source column lands there.
					xStep = (w2 << 16) / screenWidth;
					h = xStep / 2;
					for (w = 0; w < screenWidth; w++) {
						g2.setClip(w, 0, 1, h2);
						g2.drawImage(i, w - (h >> 16), 0, Graphics.TOP | Graphics.LEFT);
						h += xStep;
					}
					i = i2;
					i2 = Image.createImage(screenWidth, screenHeight);
					g2 = i2.getGraphics();
					// The same nearest-neighbour pass runs vertically over the column-stretched
					// image, with w reused as the 16.16 row accumulator.
					yStep = (h2 << 16) / screenHeight;
					w = yStep / 2;
					for (h = 0; h < screenHeight; h++) {
						g2.setClip(0, h, screenWidth, 1);
						g2.drawImage(i, 0, h - (w >> 16), Graphics.TOP | Graphics.LEFT);
						w += yStep;
					}
					i = i2;
					imageWidth = i.getWidth();
					imageHeight = i.getHeight();
				} else {
					i = getInstance().image;
				}

				// Centre offsets for the tap test in pointerPressed; for a stretched image they
				// are 0,0.
				offsetX = (screenWidth - imageWidth) / 2;
				offsetY = (screenHeight - imageHeight) / 2;

				g.drawImage(i, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			} else {

				// With no image yet, the canvas asks to leave the screen.
				clearDisplay();

			}
		}
		g.setClip(clip[0], clip[1], clip[2], clip[3]);

	}

	
	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		// Only a tap on the drawn image counts.
		if (pointerX >= offsetX && pointerX < (offsetX + imageWidth) && pointerY >= offsetY && pointerY < (offsetY + imageHeight)) {
			openUrl();
		}
		repaint();
	}

	
	protected final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		repaint();
	}

	
	protected final void keyReleased(int keyCode) {}

	
	protected final void keyPressed(int keyCode) {
		// keyState: 1 after RIGHT, 2 after LEFT; FIRE opens the URL only after RIGHT
		switch (getGameAction(keyCode)) {
		case LEFT:
			keyState = 2;
			break;
		case RIGHT:
			keyState = 1;
			break;
		case FIRE:
			if (keyState == 1) {
				openUrl();

			} else {
				dismiss();
			}
			break;

		default:
		}
		repaint();
	}
	

	private static void clearDisplay() {
		Display.getDisplay(midlet).setCurrent(null);
	}

	public final void run() {
		// When paused is false, this thread only repaints every 50 ms, waiting on the canvas
		// monitor, and the loop has no exit; the frame animation below runs only if paused was
		// true on entry.
		if (!paused) {
			while(true){
				try {
					repaint();
					synchronized (this) {
						wait(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		// Plays the session's steps in order. Each step is applied with nextFrame and painted at
		// once with serviceRepaints, so the frame shows before that step's delay in milliseconds.
		// running is checked only between full passes, so clearing it stops the loop after the
		// current pass ends.
		if (session != null && (getInstance().session.getImage()) != null) {
			while (running) {
				int l = session.steps.size();
				for (int j = 0; j < l; j++) {
					session.nextFrame(session.steps.stepAt(j));
					int k = session.steps.delayAt(j);
					repaint();
					serviceRepaints();
					try {
						Thread.sleep(k);
					} catch (Exception e) {}
				}
			}
		}
	}

}
