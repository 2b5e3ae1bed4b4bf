package com.jalrador.APIService;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and returns its body, or null on any failure. Each call has its own connection, so
 * several threads may call at once.
 */
public class ServiceHandler {
	public final static int GET = 1;

	public ServiceHandler() {
	}

	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			// Texts go into paths raw: characters that a URI can't hold are percent-encoded.
			StringBuilder encoded = new StringBuilder();
			for (char c : url.toCharArray()) {
				// A space becomes %20 rather than the form-style +, and "é" becomes its UTF-8
				// bytes %C3%A9. '%' is left as is, so text already escaped is not encoded twice.
				encoded.append(c <= ' ' || c > '~' || "\"<>|{}^`\\".indexOf(c) >= 0
						? java.net.URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20") : String.valueOf(c));
			}
			connection = (HttpURLConnection) new URL(encoded.toString()).openConnection();
			// Any method other than GET is sent as POST, with no body.
			connection.setRequestMethod(method == GET ? "GET" : "POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status outside 200 to 299 gives null, the same as a failed fetch.
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Throwable e) {
			Log.e("ServiceHandler", "Couldn't get " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
