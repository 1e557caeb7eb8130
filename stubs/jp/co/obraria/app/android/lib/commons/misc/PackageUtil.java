/*
 * Stand-in for the maker's utility library (not served by any registry): opens the store page
 * of a package with an ACTION_VIEW intent.
 */
package jp.co.obraria.app.android.lib.commons.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PackageUtil {

	public static void goMarket(Context context, String packageName, String referrer) {
		Uri uri = Uri.parse("market://details?id=" + packageName + "&referrer=" + Uri.encode(referrer));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
