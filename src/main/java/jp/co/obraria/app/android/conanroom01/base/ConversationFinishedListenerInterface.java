/*
 * Callback that ConversationFinishedNotify fires when a conversation finishes.
 */
package jp.co.obraria.app.android.conanroom01.base;

import java.util.EventListener;

public interface ConversationFinishedListenerInterface extends EventListener {
	public void conversationFinished();
}
