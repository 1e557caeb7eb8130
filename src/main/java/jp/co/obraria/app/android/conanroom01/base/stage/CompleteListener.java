/*
 * Callback for reporting that something has finished, through one onComplete call.
 */
package jp.co.obraria.app.android.conanroom01.base.stage;

import java.util.EventListener;

public interface CompleteListener extends EventListener{
	public void onComplete();
}
