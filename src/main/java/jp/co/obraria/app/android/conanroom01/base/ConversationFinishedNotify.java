package jp.co.obraria.app.android.conanroom01.base;

public class ConversationFinishedNotify {

	private NovelView mNovelView = null;
	private ConversationFinishedListenerInterface listener = null;

	public ConversationFinishedNotify(NovelView nv) {
		mNovelView = nv;
	}

	/**
	 * This notifies the listener only while the view's newLineFlagSet is true. setListener must be
	 * called before this runs.
	 */
	public void checkFinished() {
		if (mNovelView.newLineFlagSet) {
			listener.conversationFinished();
		}
	}

	public void setListener(ConversationFinishedListenerInterface listener) {
		this.listener = listener;
	}

	/**
	 * After this, no listener is set until setListener is called again.
	 */
	public void removeListener() {
		this.listener = null;
	}

}
