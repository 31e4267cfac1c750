package loding;

/**
 * The JAD values that CalenderMidlet.setConfigurations reads at start.
 */
public final class AppConfig {
	/**
	 * Static and unset (null, or 0 for smIdValue) until setConfigurations runs.
	 */
	public static String version;
	public static String vendor;
	public static String appName;
	public static String smId;
	public static String stats;
	public static String iof;
	public static int smIdValue;
}
