package loding;

import java.util.TimerTask;

/**
 * Drives SplashCanvas animation; the canvas schedules it once a second and cancels it once frame
 * 10 has been painted.
 */
final class RepaintTask extends TimerTask {
	/**
	 * Holds a reference to the SplashCanvas repainted by this RepaintTask.
	 */
	private SplashCanvas canvas;

	// =================================================================
	// constructors
	// =================================================================

	/**
	 * Create a new RepaintTask associated to the specified SplashCanvas
	 * instance.
	 * 
	 * @param canvas
	 *            The SplashCanvas associated to this RepaintTask.
	 */
	public RepaintTask(SplashCanvas canvas) {
		this.canvas = canvas;
	}

	// =================================================================
	// Timertask methods
	// =================================================================
	/**
	 * Call repaint on the associated SplashCanvas.
	 */
	public final void run() {
		canvas.repaint();
	}
}
