/*
 * Full-screen splash that moves through frames: a timer repaints once a second, and each paint,
 * whether timed or key-driven, increments frameCount. Frames 0 to 4 show the logo, frame 5 onward
 * shows the background and the app-name image, and frame 10 onward adds a prompt bar and stops the
 * timer. After that, a key press or a touch hands control to the main canvas.
 */
package loding;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

public final class SplashCanvas extends Canvas {
	private Timer timer;
	private RepaintTask repaintTask;
	private int frameCount = 0;
	private CalenderMidlet midlet;

	private Image logoImage;
	private Image splashImage;
	private Image appNameImage;
	private int screenHeight;
	private int screenWidth;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	public static boolean pointerTouched = false;

	

	public SplashCanvas(CalenderMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		screenHeight = getHeight();
		screenWidth = getWidth();
		repaintTask = new RepaintTask(this);
		// timer is always null in a new instance, so each splash starts its own repaint timer at
		// once.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(repaintTask, 0, 1000);
		}
		try {
			logoImage = Image.createImage("/res/splash/main.png");
			// On a 240x320 screen the logo is scaled to 41% and 31%, giving 98x99 pixels.
			logoImage = ImageUtil.resize(logoImage, 41 * screenWidth / 100,
					31 * screenHeight / 100);

			splashImage = Image.createImage("/res/splash/Splash.png");
			splashImage = ImageUtil.resize(splashImage, screenWidth,
					screenHeight);

			appNameImage = Image.createImage("/res/splash/AppName.png");
			appNameImage = ImageUtil.resize(appNameImage, ImageUtil.percent(
					screenWidth, 90), ImageUtil.percent(screenHeight, 25));

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// ================================================================
	// Canvas methods
	// ================================================================

	protected final void paint(final Graphics g) {
		if (frameCount < 5) {

			g.drawImage(logoImage, screenWidth / 2, screenHeight,
					Graphics.BOTTOM | Graphics.HCENTER);

		}
		
		if (frameCount >= 5) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(appNameImage, screenWidth / 2, 5, Graphics.HCENTER
					| Graphics.TOP);
		}
		if (frameCount >= 10) {

			if (screenWidth > 128) {
				g.setColor(0x00000000);
				g.fillRect(0, screenHeight - (20 + font.getHeight()),
						screenWidth, font.getHeight() + 20);
				g.setColor(0x00FFFFFF);
				g.drawString("Press any key/Touch screen", screenWidth / 2,
						screenHeight - (10 + font.getHeight()), Graphics.HCENTER
								| Graphics.TOP);
			} else {
				g.setColor(0x00000000);
				g.fillRect(0, this.getHeight()
						- (5 + font.getHeight()), this.getWidth(), font
						.getHeight() + 5);
				g.setColor(0x00FFFFFF);
				g.drawString("Press any key", this.getWidth() / 2, this
						.getHeight()
						- (8 + font.getHeight()), Graphics.HCENTER
						| Graphics.TOP);
			}
			// After frame 10 only key presses or system repaints redraw the screen, and every
			// frame from 10 on draws the same thing.
			repaintTask.cancel();
			timer.cancel();
			
		}
	
		frameCount++;
	}

	protected final void keyPressed(final int code) {

		// Earlier key presses only force a repaint, which also advances frameCount, so pressing
		// keys speeds up the splash.
		if (frameCount >= 10) {
			midlet.callMainCanvas();
		}
		repaint();
	}

	protected final void pointerPressed(final int x1, final int y1) {
		pointerTouched = true;
		smapps.TouchSupport.setTouchDevice(true);
		// Earlier touches only mark the device as touch capable. keyPressed ignores the code it is
		// passed.
		if (x1 >= 0 && x1 <= screenWidth && y1 >= 0 && y1 <= this.getHeight()
				&& frameCount >= 10) {
			keyPressed(-5);
		}

	}
	
	
}
