/*
 * Builds the entrance stage from four wall backgrounds and their objects, each bound to one of the
 * wall layouts inherited from StageBase. Every view is registered under a string key in
 * stageObjectsMap, which other objects use to find each other; Gate, for example, looks up
 * "gateLock". Each wall's objectFolder lists what goes onto that wall during construction, with
 * the background first. The constructor also resets the static novel flags that EntranceItem
 * checks, so one-time scenes can play again on a new stage. It then schedules a delayed call that
 * disables the game option buttons.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.HashMap;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class EntranceStage extends StageBase {

	public PartsView[] inputButton;
	/**
	 * 脱出成功用View 
	 */
	public EntranceClear entranceStageClearView;
	public EntranceStage (Context context, MainActivity activity, RelativeLayout rl, ItemBase itemBasicManager) {
		super(context, activity, rl, itemBasicManager);
		
		// GA tracker, view名送信(ゲーム画面)
		TrackerWrapper.sendView(ConstBase.GA_ENTRANCE_VIEW_NAME);
		System.gc();
		// ヒント有効化
		ConstBase.hintFlag = true;

		// novelフラグ初期化
		EntranceNovelData.NOVEL_11 = false;
		EntranceNovelData.NOVEL_21 = false;
		EntranceNovelData.NOVEL_51 = false;

		// ImageViewインスタンス生成（ステージにあるものすべて）
		// 背景
		ObjectView northView = new ObjectView(context, R.drawable.st1_north1);
		ObjectView westView = new ObjectView(context, R.drawable.st1_west1);
		ObjectView southView = new ObjectView(context, R.drawable.st1_south1);
		ObjectView eastView = new ObjectView(context, R.drawable.st1_east1);
		// 各view
		Door doorView = new Door(context, northStageLayout);
		InputDevice inputDeviceView = new InputDevice(context, northStageLayout);
		Sidetable sideTableView = new Sidetable(context, eastStageLayout);
		Hikidashi hikidashiView = new Hikidashi(context, eastStageLayout);
		UnderTable underTableView= new UnderTable(context, eastStageLayout);
		PicSun picSunView = new PicSun(context, eastStageLayout);
		SunPlate sunPlateView = new SunPlate(context, eastStageLayout);
		Gate gateView = new Gate(context, southStageLayout);
		GateLock gateLockView = new GateLock(context, southStageLayout);
		PicMoon picMoonView = new PicMoon(context, westStageLayout);
		MoonPlate moonPlateView = new MoonPlate(context, westStageLayout);
		MoonCloseUp moonCloseUpView = new MoonCloseUp(context, westStageLayout);
    	entranceStageClearView = new EntranceClear(context, northStageLayout);
		// setstageObjects<String, ObjectView>
		stageObjectsMap = new HashMap<String, ObjectView>();
		stageObjectsMap.put("north", northView);
		stageObjectsMap.put("south", southView);
		stageObjectsMap.put("east", eastView);
		stageObjectsMap.put("west", westView);
		stageObjectsMap.put("door", doorView);
		stageObjectsMap.put("inputDevice", inputDeviceView);
		stageObjectsMap.put("sideTable", sideTableView);
		stageObjectsMap.put("hikidashi", hikidashiView);
		stageObjectsMap.put("underTable", underTableView);
		stageObjectsMap.put("picSun", picSunView);
		stageObjectsMap.put("sunPlate", sunPlateView);
		stageObjectsMap.put("gate", gateView);
		stageObjectsMap.put("gateLock", gateLockView);
		stageObjectsMap.put("picMoon", picMoonView);
		stageObjectsMap.put("moonPlate", moonPlateView);
		stageObjectsMap.put("moonCloseUp", moonCloseUpView);
		stageObjectsMap.put("stageClear", entranceStageClearView);

		// setObjectFolder<ObjectView[]>
		ObjectView[] objectFolderNorth = new ObjectView[]{northView, doorView};
		northStageLayout.objectFolder = objectFolderNorth;
		ObjectView[] objectFolderEast = new ObjectView[]{eastView, sideTableView, picSunView};
		eastStageLayout.objectFolder = objectFolderEast;
		ObjectView[] objectFolderSouth = new ObjectView[]{southView, gateView};
		southStageLayout.objectFolder = objectFolderSouth;
		ObjectView[] objectFolderWest = new ObjectView[]{westView, picMoonView};
		westStageLayout.objectFolder =objectFolderWest;
		// layoutにaddview
		addViewToWall(northStageLayout);
		addViewToWall(eastStageLayout);
		addViewToWall(southStageLayout);
		addViewToWall(westStageLayout);
		
		// This creates ten empty slots; nothing in this constructor fills them.
		inputButton = new PartsView[10];

		// 脱出マニュアル確認用parts
		ConfirmManualParts confirmManualParts = new ConfirmManualParts(mMainActivity, northStageLayout);
		// The manual-confirm parts are placed on the north wall with their own layout parameters,
		// outside objectFolder.
		northStageLayout.addView(confirmManualParts, confirmManualParts.rlp);
		// new Handler() binds to the current thread's looper, so the constructor has to run on a
		// thread that has one, normally the UI thread. The Runnable runs about 500 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The cast assumes mContext is a MainActivity; any other Context would throw
				// ClassCastException. The null checks skip the call when the context or the option
				// view is missing.
				if(mContext != null && ((MainActivity) mContext).getGameOptionView() != null){
					((MainActivity) mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
				}
			}
		}, 500);
	}
	
	private RelativeLayout.LayoutParams createParam(int x, int y) {
		return new RelativeLayout.LayoutParams(x, y);
	}
	
	@Override
	public void addViewToWall(StageLayout sl) {
		
		// An empty objectFolder adds nothing. The i<1 test picks out only the first entry for
		// STAGE_rlp; every later entry goes through addViewRlp.
		for(int i=0; i<sl.objectFolder.length; i++) {
			if(i<1) {
				sl.addView(sl.objectFolder[i], ConstBase.STAGE_rlp);
			}
			else {
				sl.addViewRlp(sl.objectFolder[i]);
			}
		}
	}

	/**
	 * The clear view is released before the base class: it is finalized, its drawable is detached
	 * and the field is nulled. A second call finds the field null and goes straight to
	 * super.finalize().
	 */
	@Override
	public void finalize() {
    	if(entranceStageClearView != null){
    		entranceStageClearView .finalize();
    		entranceStageClearView .setImageDrawable(null);
    	}
    	entranceStageClearView  = null;
		super.finalize();
	}
}
