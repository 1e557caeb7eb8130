/*
 * Far-view wolf image, placed by makeRlp at a fixed rectangle; a touch on it runs the owning
 * Wolf's event, so the far and near views share one handler.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class FarWolfParts extends PartsView {

	Wolf mWolf;
	RelativeLayout.LayoutParams farWolfRlp;
	
	public FarWolfParts(Context context, StageLayout baseLayout, Wolf wolf) {
		
		super(context, baseLayout);
		mWolf = wolf;
		
		//位置
		farWolfRlp = makeRlp(80, 132, 160, 268);
		
		//当たり判定
		setAlpha(ConstBase.ALPHA_100p);
		
		
	}

	//画面に近づいたときのイベント
	public void startObjectEvent() {
		
		// Passes the touch straight to the wolf given to the constructor.
		mWolf.startObjectEvent();
	}
	
	public void backToWall() {
		
	}
	
}
