/*
 * Synchronous fan-out of integer-tagged messages: each notifyHandlers call reaches the registered
 * handlers on the calling thread, in registration order.
 */
package jp.co.obraria.app.android.conanroom01.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class MessageSender {	
	/**
	 * Handlers are never removed, and registering one twice makes it receive each message twice.
	 */
	private ArrayList<MessageHandler> messageHandlers = new ArrayList<MessageHandler>();
	public static final int ON_CREATE = 1;

	/** 購入完了を通知する「Stage」*/
	public static final int SEND_STAGE_TRANSACTION = 2;

	/** 購入完了を通知する「Hint」*/
	public static final int SEND_HINT_TRANSACTION = 3;

	public static final int SEND_TRACK_VIEW = 4;

	public void registerHandler ( MessageHandler mh ) {
		messageHandlers.add( mh );
	}
	
	public void notifyHandlers ( Context c, int messageId, Map<String,String> parameterMap ) {
		// size() is read on each pass, so a handler registered during a notification also receives
		// the current message.
		for(int i=0; i < messageHandlers.size() ; i++) {
			MessageHandler mh = messageHandlers.get(i);
			mh.handleMessage ( c, messageId, parameterMap );			
		}
	}
}
