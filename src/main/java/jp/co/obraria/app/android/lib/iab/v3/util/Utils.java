/*
 * Two helpers: one reads the app's version name and falls back to "1.0" if the package lookup
 * throws; the other builds an encoded identity string from a user id and the current local time.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import android.content.Context;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;

public class Utils {
    public static String getVersionName(Context ctx) {
        String version = "1.0";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 1).versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public static String formatCyIdentify(String userId) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Timestamp timestamp = new Timestamp(new Date().getTime());
        // Gives the user id, two underscores, then a 14-digit yyyyMMddHHmmss stamp; a null userId
        // becomes the text "null" through String.valueOf.
        String str = String.valueOf(userId) + "__" + simpleDateFormat.format(timestamp);
        return Codec.encode(str);
    }
}
