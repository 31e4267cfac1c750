/*
 * Entry MIDlet that loads descriptor properties, decides whether ads are enabled, builds the menu
 * and notes screens, and starts or ends an ads session through AppsHelper. The enabled flag is
 * cached in the record store under one key. When the cached flag matches, the screens are built
 * and the session starts at once; otherwise a splash is shown while a background thread asks the
 * server. The display and screens sit in static fields so that other classes can switch views.
 */
package loding;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AppListener;

public class CalenderMidlet extends MIDlet implements AppListener {
	public static Display display;
	public static MenuCanvas menuCanvas;
	public static NotesCanvas notesCanvas;
	public static int callBackState = 0;
	private String storeUrl = "http://store.ovi.com/publisher/Example%20Publisher";
	public static String adsEnabledValue = "Yes";
	private String checkKey = "CheckADD";
	public static String adsFlag = "";
	private smapps.AppsHelper appsHelper;
	private boolean adsVerified = false;
	public static CalenderMidlet midlet;

	public CalenderMidlet() {
		display = Display.getDisplay(this);
		// This must run first, because AppConfig.iof and smId are read below and during the fetch.
		setConfigurations();
		midlet = CalenderMidlet.this;
		try {
			// When IOF is "No", the flag is stored as enabled, so the read below takes the direct
			// path. If IOF is absent, iof is null and the exception skips all setup.
			if (AppConfig.iof.equalsIgnoreCase("No")) {
				adsFlag = adsEnabledValue;
				RecordStoreHelper.setValue(checkKey, adsEnabledValue);
			}
			// getValue returns "" when the key was never stored and null when the record store
			// cannot be opened; both take the fetch path.
			adsFlag = RecordStoreHelper.getValue(checkKey);
			if (adsFlag == null) {
				adsFlag = "";
			}

			if (adsFlag.equalsIgnoreCase(adsEnabledValue)) {
				menuCanvas = new MenuCanvas(this);
				createNotesCanvas();
				startAdsSession();
			} else {
				SplashCanvas splashCanvas = new SplashCanvas(this);
				display.setCurrent(splashCanvas);

				// The fetch runs on a thread of its own, so the constructor returns and the splash
				// paints while it waits.
				new Thread() {
					public void run() {
						String status = "";
						try {
							status = AdsConfigFetcher.getInstance().fetchAdsFlag();
						} catch (Exception e) {
						}
						if (status == null) {
							status = "";
						}
						// Only a matching server answer is cached. On failure or any other value,
						// the screens are still built, but no session starts and nothing is
						// stored, so the next launch asks again.
						if (status.equalsIgnoreCase(adsEnabledValue)) {
							adsVerified = true;
							adsFlag = adsEnabledValue;
							RecordStoreHelper.setValue(checkKey, adsEnabledValue);
							menuCanvas = new MenuCanvas(CalenderMidlet.this);
							createNotesCanvas();
							startAdsSession();
						} else {
							menuCanvas = new MenuCanvas(CalenderMidlet.this);
							createNotesCanvas();
						}
					}
				}.start();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Reads the application properties into AppConfig.
	 */
	private void setConfigurations() {
		try {
			AppConfig.version = "Version " + getAppProperty("MIDlet-Version");
			AppConfig.vendor = getAppProperty("MIDlet-Vendor");
			AppConfig.appName = getAppProperty("MIDlet-Name");
			AppConfig.smId = getAppProperty("SMID");
			AppConfig.stats = getAppProperty("STATS");
			AppConfig.iof = getAppProperty("IOF");
			getAppProperty("ZID");
			getAppProperty("IA-X-appID");
			getAppProperty("WWWD");
			// An absent or non-numeric SMID makes parseInt throw. The exception is swallowed and
			// smIdValue is left unchanged.
			AppConfig.smIdValue = Integer.parseInt(AppConfig.smId);
		} catch (Exception e) {
		}
	}

	public static boolean isNokiaAsha501() {
		String s = System.getProperty("microedition.platform");
		if (s != null && s.indexOf("501") != -1) {
			return true;
		}
		return false;
	}

	public void startApp() {
	}

	protected void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	private void createNotesCanvas() {
		notesCanvas = new NotesCanvas(this);
	}

	public void iOpenUrl(String url) {
		System.out.println("iOpenUrl " + url + "");
		// Empty or non-http addresses fall back to the store page. A null url throws here, outside
		// the try.
		if ((url.length() == 0) || (!url.startsWith("http"))) {
			url = storeUrl;
		}
		try {
			System.out.println("iOpenUrl " + url + "");
			platformRequest(url);
		} catch (Exception e) {
		}
	}

	public void callMainCanvas() {
		display.setCurrent(menuCanvas);
	}

	public void callNotesCanvas() {
		display.setCurrent(notesCanvas);
	}

	public void midpStop() {
		// With ads on, a new helper is built just to end the session, and destroyApp is not called
		// here.
		if (!adsFlag.equalsIgnoreCase(adsEnabledValue)) {
			destroyApp(true);
		} else {
			appsHelper = new smapps.AppsHelper(CalenderMidlet.this, AppConfig.smIdValue, AppConfig.stats,
					CalenderMidlet.this);
			appsHelper.endSession();

		}

	}

	private void startAdsSession() {
		appsHelper = new smapps.AppsHelper(CalenderMidlet.this, AppConfig.smIdValue, AppConfig.stats,
				CalenderMidlet.this);
		appsHelper.startSession();
	}

	public void startMainApp() {
		if (adsFlag.equalsIgnoreCase(adsEnabledValue) && !adsVerified) {
			SplashCanvas splashCanvas = new SplashCanvas(this);
			display.setCurrent(splashCanvas);

		} else {
			SplashCanvas splashCanvas = new SplashCanvas(this);
			display.setCurrent(splashCanvas);
		}
	}

	public void ExisMainApp() {
		destroyApp(true);
	}

}
