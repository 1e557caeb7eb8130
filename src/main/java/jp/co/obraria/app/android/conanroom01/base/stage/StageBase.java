/*
 * Builds and tears down a stage. The constructor adds a basic StageLayout to the main layout,
 * creates four direction layouts linked into a ring with setRightLeftLayout, and attaches only the
 * north one. NovelView, SoundBase and the option button layout are handed in afterwards through
 * setters. finalize releases the object bitmaps in stageObjectsMap, clears and finalizes every
 * layout, clears the inputButton images and drops the references.
 */
package jp.co.obraria.app.android.conanroom01.base.stage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.Map;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.NovelView;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;

/**
 * ステージ上のViewの管理を行うクラス
 *
 *
 */
@SuppressLint("NewApi")
public class StageBase {

	private StageMovingListener stageMovingListener;

	/**
	 * Object views by key; finalize only walks the map when it is non-null and non-empty.
	 */
	public Map<String,ObjectView> stageObjectsMap;

	ImageView nowView;

	//中央の基準StageLayout
	public StageLayout basicStageLayout;
	public StageLayout northStageLayout;
	public StageLayout eastStageLayout;
	public StageLayout southStageLayout;
	public StageLayout westStageLayout;

	int directionNow;	//方角 0=北 1=東 2=南 3=西

	//現在LeftRight変化の状態にあるか否か(現在の向き)
	//0:壁紙　1:北　2:東　3:南　4:西
	protected int looking;

	int sideMargin;

	public Context mContext;

	boolean touchableFlag = true;	//touchできるか否か

	public RelativeLayout mOptionButtonLayout;

	public NovelView mNovelView;
	public SoundBase mSoundBase;


	public MainActivity mMainActivity;

	public PartsView[] inputButton;

	public StageBase(Context context, MainActivity ma,RelativeLayout mainLayout,ItemBase mItem){

		mContext = context;
		mMainActivity = ma;
		directionNow = 0;
		looking = 0;

		// The basic layout overrides moveStageLeft and moveStageRight with empty bodies, so
		// calling either on it does nothing.
		basicStageLayout = new StageLayout(mContext,basicStageLayout, this, mItem){
			@Override
			public void moveStageLeft(StageLayout stageLayout){

			}
			@Override
			public void moveStageRight(StageLayout stageLayout){

			}
		};
		// The height is SLS_HEIGHT plus 400 pixels, with SIDE_MARGIN on both sides.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ConstBase.SLS_WIDTH,ConstBase.SLS_HEIGHT+400);
		rlp.setMargins(ConstBase.SIDE_MARGIN, 0, ConstBase.SIDE_MARGIN, 0);
		mainLayout.addView(basicStageLayout,rlp);

		northStageLayout = new StageLayout(mContext,basicStageLayout, 1);
		eastStageLayout = new StageLayout(mContext,basicStageLayout,2);
		southStageLayout = new StageLayout(mContext,basicStageLayout,1);
		westStageLayout = new StageLayout(mContext,basicStageLayout,2);

		// Each layout gets two neighbours, so four turns in the same direction pass through all
		// four layouts and end where they began: leftward north, east, south, west, north.
		northStageLayout.setRightLeftLayout(eastStageLayout, westStageLayout);			//左：東　右：西
		eastStageLayout.setRightLeftLayout(southStageLayout, northStageLayout);			//左：南　右：北
		southStageLayout.setRightLeftLayout(westStageLayout, eastStageLayout);			//左：西　右：東
		westStageLayout.setRightLeftLayout(northStageLayout, southStageLayout);			//左：北 右：南

		// Only north is attached here; the other three are linked but not added.
		basicStageLayout.addView(northStageLayout);

		stageMovingListener = new StageMovingListener();

		// looking is set to 0 again after the layouts are built, leaving the stage on the wall
		// view.
		looking = 0;

	}

	//パーツの入ったViewを壁紙に追加する
	public void addViewToWall(StageLayout stageLayout) {

	}

	//ノベルシーンを作るためにNovelViewが必要
	public void setNovelView(NovelView novelView){
		mNovelView = novelView;
	}

	//SEを追加するためにSoundBaseが必要
	public void setSoundBase(SoundBase soundBase){
		mSoundBase = soundBase;
	}

	//***************BOTTOMBUTTONSが必要な場合のみセットする
	//ステージ上のオプションボタンを表示するための処理
	public void setOptionButtonLayout(RelativeLayout optionButtonLayout){
		mOptionButtonLayout = optionButtonLayout;
	}


	//移動用リスナー
	public class StageMovingListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation arg0) {
			// Re-enables touches when a movement animation ends; nothing in this class sets
			// touchableFlag to false.
			touchableFlag = true;
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {


		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}
	}

	/**
	 *  本クラスを継承した場合には必ずオーバーライドする．
	 *  player.stop()やmp.release()などは本メソッドで別途設定すること．
	 */
	//メモリ解放関連
	@Override
	public void finalize(){

		//オブジェクト類の抹殺
		if ( stageObjectsMap != null ){
			if (stageObjectsMap.size() > 0){
				// EntrySetを使った要素の取り出し
				Iterator<Map.Entry<String, ObjectView>> iterator = stageObjectsMap.entrySet().iterator();
				while(iterator.hasNext()){
				    Map.Entry<String, ObjectView> entry = iterator.next();
				    ObjectView olv	= entry.getValue();
				    // Each object's bitmap and background are cleared before its finalize is
				    // called, which in ObjectView is empty.
				    olv.setImageBitmap(null);
				    olv.setBackgroundDrawable(null);
				    olv.finalize();
				}
			}
		}

		stageMovingListener = null;
		nowView = null;

		//レイアウトの抹殺
		if(basicStageLayout != null){
			// Each layout is emptied, finalized and then nulled; the null checks skip layouts that
			// were never set or have already been released.
			basicStageLayout.removeAllViews();
			basicStageLayout.finalize();
			basicStageLayout = null;
		}

		if(northStageLayout != null){
			northStageLayout.removeAllViews();
			northStageLayout.finalize();
			northStageLayout = null;
		}

		if(eastStageLayout != null){
			eastStageLayout.removeAllViews();
			eastStageLayout.finalize();
			eastStageLayout = null;
		}

		if(southStageLayout != null){
			southStageLayout.removeAllViews();
			southStageLayout.finalize();
			southStageLayout = null;
		}

		if(westStageLayout != null){
			westStageLayout.removeAllViews();
			westStageLayout.finalize();
			westStageLayout = null;
		}

		//inputButtonの完全抹殺
		//カスタムコンポーネントは注意！finalize()を上書きすること！
		if(inputButton != null){
			if(inputButton.length > 0){
			    for(PartsView p:inputButton){
			    	// Buttons only have their image and background cleared; their finalize is not
			    	// called.
			    	p.setImageBitmap(null);
			    	p.setBackgroundDrawable(null);
			    }
			}
			// The array reference is dropped after its entries are cleared.
			inputButton = null;
		}

		mNovelView = null;
		mSoundBase = null;
		mOptionButtonLayout = null;


	}


}
