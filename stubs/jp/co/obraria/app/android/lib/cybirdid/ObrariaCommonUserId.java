/*
 * Stand-in for the maker's user-id library (not served by any registry): one random id per
 * install, made once and kept in preferences.
 */
package jp.co.obraria.app.android.lib.cybirdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ObrariaCommonUserId {

	private static final String PREFS = "common_user_id";
	private static final String KEY_ID = "id";

	public static synchronized String get(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
