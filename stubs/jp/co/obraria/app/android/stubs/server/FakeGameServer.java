/*
 * Stand-in for the game server's APIs (access log, purchase log, purchase verify) on loopback,
 * served by the JDK's HTTP server on 127.0.0.1 at a free port, at the paths ConstBase gives
 * (getAccessLogApi, getPurchaselogApi, getVerifyApi). It keeps the form fields of every post
 * (URL-decoded; values are still Codec-encoded as the app sent them) and answers the logs with an
 * empty JSON array. Verify answers refused ({"RESULT":"NG","CODE":1}) unless a test's own call to
 * setVerifyAccepts(true) makes it answer accepted ({"RESULT":"OK","CODE":0}).
 * pointConstBaseAtSelf() points ConstBase's API URLs here; call it after the Application was
 * created, since ConstBase.onCreate sets them. Nothing calls the real host.
 */
package jp.co.obraria.app.android.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;

public class FakeGameServer {

	private static FakeGameServer sServer;

	private final HttpServer mHttpServer;
	private final List<Map<String, String>> mAccessLogs = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> mPurchaseLogs = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> mVerifyRequests = new ArrayList<Map<String, String>>();
	private volatile boolean mVerifyAccepts = false;

	/** Starts the server once per class loader and returns it; later calls return the same one. */
	public static synchronized FakeGameServer start() throws IOException {
		if (sServer == null) {
			sServer = new FakeGameServer();
		}
		return sServer;
	}

	private FakeGameServer() throws IOException {
		mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mHttpServer.createContext(ConstBase.getAccessLogApi(), new LogHandler(mAccessLogs, false));
		mHttpServer.createContext(ConstBase.getPurchaselogApi(), new LogHandler(mPurchaseLogs, false));
		mHttpServer.createContext(ConstBase.getVerifyApi(), new LogHandler(mVerifyRequests, true));
		mHttpServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "FakeGameServer");
				t.setDaemon(true);
				return t;
			}
		}));
		mHttpServer.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + mHttpServer.getAddress().getPort();
	}

	/** Points ConstBase.VERIFY_API, ACCESSLOG_API and PURCHASELOG_API at this server. */
	public void pointConstBaseAtSelf() {
		ConstBase.VERIFY_API = getBaseUrl() + ConstBase.getVerifyApi();
		ConstBase.ACCESSLOG_API = getBaseUrl() + ConstBase.getAccessLogApi();
		ConstBase.PURCHASELOG_API = getBaseUrl() + ConstBase.getPurchaselogApi();
	}

	/** For tests only: whether verify answers accepted. */
	public void setVerifyAccepts(boolean accepts) {
		mVerifyAccepts = accepts;
	}

	/** Forgets the kept posts and refuses verify again. */
	public void reset() {
		synchronized (this) {
			mAccessLogs.clear();
			mPurchaseLogs.clear();
			mVerifyRequests.clear();
		}
		mVerifyAccepts = false;
	}

	/** The form fields of each access log post, oldest first. */
	public synchronized List<Map<String, String>> getAccessLogs() {
		return new ArrayList<Map<String, String>>(mAccessLogs);
	}

	public synchronized List<Map<String, String>> getPurchaseLogs() {
		return new ArrayList<Map<String, String>>(mPurchaseLogs);
	}

	public synchronized List<Map<String, String>> getVerifyRequests() {
		return new ArrayList<Map<String, String>>(mVerifyRequests);
	}

	/** Stops the server; a later start() makes a new one. */
	public static synchronized void stop() {
		if (sServer != null) {
			sServer.mHttpServer.stop(0);
			sServer = null;
		}
	}

	private class LogHandler implements HttpHandler {
		private final List<Map<String, String>> mKept;
		private final boolean mIsVerify;

		LogHandler(List<Map<String, String>> kept, boolean isVerify) {
			mKept = kept;
			mIsVerify = isVerify;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> fields = parseForm(readAll(exchange.getRequestBody()));
			synchronized (FakeGameServer.this) {
				mKept.add(fields);
			}
			String answer;
			if (mIsVerify) {
				answer = mVerifyAccepts ? "{\"RESULT\":\"OK\",\"CODE\":0}" : "{\"RESULT\":\"NG\",\"CODE\":1}";
			} else {
				answer = "[]";
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (body.length() == 0) {
			return fields;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return fields;
	}

	private static String readAll(InputStream in) throws IOException {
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
