/*
 * Stand-in for the maker's request encoding library (not served by any registry):
 * a reversible encoding of request values and of the developer payload, handed on to the
 * platform's Base64 over UTF-8. decode(encode(x)) gives x.
 */
package jp.co.obraria.app.android.lib.commons.security.popgate;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Codec {

	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
