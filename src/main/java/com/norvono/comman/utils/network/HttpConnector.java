/*
 * Sends blocking HTTP requests and parses each response body as one JSON object. The three
 * getJSONObject overloads differ only in the body: with none it makes a GET, a JSONObject is sent
 * as JSON text, and name-value pairs are form-encoded. All three go through send, which sets
 * timeouts, writes any body, reads the whole response as UTF-8 and disconnects in a finally block.
 * Android rejects network I/O on the main thread, so call these from a worker thread.
 */
package com.norvono.comman.utils.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnector {

	/**
	 * Milliseconds, applied to both the connect and read timeouts: 50 s each.
	 */
	public static final int TIMEOUT = 50000;

	/** GET the url and parse the body. */
	public static JSONObject getJSONObject(String url) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException {
		return send(url, null, null);
	}

	/** POST the JSON text (UTF-8) and parse the body. */
	public static JSONObject getJSONObject(String url, JSONObject request) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException {
		return send(url, "application/json; charset=UTF-8", request.toString());
	}

	/** POST the pairs url-encoded and parse the body. */
	public static JSONObject getJSONObject(String url, ArrayList<NameValuePair> params) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException {
		StringBuilder form = new StringBuilder();
		// Pairs (q, "a b") and (page, null) give "q=a+b&page=", because URLEncoder encodes a space
		// as '+'.
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			// A null value still sends the name, with an empty value.
			if (pair.getValue() != null) {
				form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return send(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString());
	}

	private static JSONObject send(String url, String contentType, String body) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// A null body leaves the HttpURLConnection default method, GET, and sends no
			// Content-Type.
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				byte[] bytes = body.getBytes("UTF-8");
				// The length is the UTF-8 byte count, not the character count ("é" is 2 bytes),
				// and fixed-length mode streams the body without buffering it.
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			// For an HTTP error status, getInputStream throws IOException, so error bodies are not
			// parsed.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			// The whole body must be one JSON object; an array or an empty body throws
			// JSONException.
			return new JSONObject(buffer.toString("UTF-8"));
		} finally {
			// Runs after success and after any exception thrown above.
			connection.disconnect();
		}
	}
}
