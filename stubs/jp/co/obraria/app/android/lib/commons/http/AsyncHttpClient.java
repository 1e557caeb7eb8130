/*
 * Stand-in for the maker's HTTP library (not served by any registry): posts form-encoded params
 * off the main thread and hands the answer to a JsonHttpResponseHandler on the main looper.
 */
package jp.co.obraria.app.android.lib.commons.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncHttpClient {

	private static final int TIMEOUT_MS = 10000;

	public void post(final String url, final RequestParams params, final JsonHttpResponseHandler handler) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				Header[] headers = new Header[0];
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT_MS);
					connection.setReadTimeout(TIMEOUT_MS);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(params.toFormBody().getBytes(StandardCharsets.UTF_8));
					out.close();
					status = connection.getResponseCode();
					headers = toHeaders(connection.getHeaderFields());
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					body = in == null ? "" : readAll(in);
					connection.disconnect();
				} catch (Exception e) {
					error = e;
				}
				final int fStatus = status;
				final Header[] fHeaders = headers;
				final String fBody = body;
				final Throwable fError = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(handler, fStatus, fHeaders, fBody, fError);
					}
				});
			}
		}).start();
	}

	private static void deliver(JsonHttpResponseHandler handler, int status, Header[] headers, String body, Throwable error) {
		if (handler == null) {
			return;
		}
		if (error == null && status >= 200 && status < 300) {
			try {
				Object json = new JSONTokener(body).nextValue();
				if (json instanceof JSONObject) {
					handler.onSuccess(status, headers, (JSONObject) json);
					return;
				} else if (json instanceof JSONArray) {
					handler.onSuccess(status, headers, (JSONArray) json);
					return;
				}
				error = new IllegalStateException("response is not JSON");
			} catch (Exception e) {
				error = e;
			}
		}
		handler.onFailure(status, headers, body, error != null ? error : new IllegalStateException("HTTP " + status));
	}

	private static Header[] toHeaders(Map<String, List<String>> fields) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
			if (entry.getKey() != null) {
				for (String value : entry.getValue()) {
					headers.add(new BasicHeader(entry.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		in.close();
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}
}
