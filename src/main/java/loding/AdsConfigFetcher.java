/*
 * Asks a remote ads controller, through one HTTP POST, whether ads are enabled for this app and
 * returns the answer taken from a response header. A lazily created shared instance holds the
 * controller address. fetchAdsFlag blocks until the whole response body has been read, so callers
 * run it off the UI thread.
 */
package loding;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsConfigFetcher {
	private String adsUrl = "http://publisher.example/vAppAdsController";
	/**
	 * Singleton instance.
	 */
	private static AdsConfigFetcher instance;

	public static AdsConfigFetcher getInstance() {
		if (instance == null) {
			instance = new AdsConfigFetcher();
		}
		return instance;
	}

	/**
	 * Posts a request to the ads controller and reads the response.
	 * 
	 * @return the "VservAppAdsEnabled" header of the response.
	 */
	public final String fetchAdsFlag() throws IOException {
		HttpConnection conn = null;
		InputStream in = null;
		OutputStream os = null;
		String headerField = null;
		try {
			conn = (HttpConnection) Connector.open(adsUrl);

			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("smAppId", AppConfig.smId);
			conn.setRequestProperty("RequestCode", "get");
			os = conn.openOutputStream();

			StringBuffer response = new StringBuffer();
			int i;
			in = conn.openDataInputStream();
			while ((i = in.read()) != -1) {
				response.append((char) i);
			}
			// The header is read after the body has been drained. It is null when the server sends
			// no such header, and the caller maps null to an empty string.
			headerField = conn.getHeaderField("VservAppAdsEnabled");
		} finally {
			// Cleanup runs even when opening or reading throws. The streams are closed before the
			// connection, and a failed close propagates as an IOException.
			if (in != null) {
				in.close();
				in = null;
			}
			
			if (os != null) {
				os.close();
				os = null;
			}
			
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
		return headerField;
	}
}
