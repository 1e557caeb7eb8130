/*
 * Stand-in for the maker's HTTP library (not served by any registry): receives the answer of
 * AsyncHttpClient.post on the main looper. A JSON object or array goes to the matching onSuccess,
 * anything else to onFailure. The default callbacks do nothing.
 */
package jp.co.obraria.app.android.lib.commons.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHttpResponseHandler {

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
}
