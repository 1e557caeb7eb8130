/*
 * Logs each long click and hands it to longClicked, an empty hook for subclasses; returning false
 * leaves the click unconsumed.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.view.View;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class TouchLongListener implements View.OnLongClickListener{

    @Override
    public boolean onLongClick(View v)
    {
        DLog.d("longTouched", "長押しタッチされたよ！");
    	
        longClicked();
        return false;
    }
    
    public void longClicked()
    {
    	//為すべきことは各々のゲームでオーバーライドするのがコツ。
    }
}
