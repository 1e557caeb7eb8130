/*
 * Callback contract for MessageSender notifications, each carrying an id and a string map.
 */
package jp.co.obraria.app.android.conanroom01.util;

import android.content.Context;

import java.util.Map;

public interface MessageHandler {	
	public void handleMessage(Context c, int message, Map<String,String> parameterMap);
}
