/*
 * Builds the church stage. The constructor resets every church puzzle flag and novel flag, because
 * they are static and would otherwise carry over from an earlier play. It then creates the four
 * wall backgrounds and the puzzle objects, and registers them by key in stageObjectsMap, where
 * other objects look them up. Next it gives each wall its objectFolder with the background first
 * and adds the views to the layouts. The north laser part is overridden so that, on laser pattern
 * 11, a touch turns on the light and starts the water animation, whose completion listener puts
 * the north wall back in its idle state.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class ChurchStage extends StageBase {

	TresurBoxSurfaceView tbsview;
	RelativeLayout mMainLayout;
	public FarLaserParts northLaserParts;
	public ChurchStage(Context context, final MainActivity activity,
			RelativeLayout mainLayout, ItemBase itemBasicManager) {
		
		super(context, activity, mainLayout, itemBasicManager);
		
		//トラッカー
    	TrackerWrapper.sendView(ConstBase.GA_CHURCH_VIEW_NAME);
		// Asks the VM to collect garbage before the many stage bitmaps below are decoded; it is
		// only a request.
		System.gc();
		
		ConstBase.hintFlag = true;
		// The cast means a non-null context must be a MainActivity, or this line throws
		// ClassCastException.
		if (context != null && ((MainActivity) context).getGameOptionView() != null) {
			((MainActivity) context).getGameOptionView().setImageButtonFocusableAndEnabled(true);
		}

		mMainLayout = mainLayout;
		//フラグ初期化
		ChurchConst.westWolfDirection = 0;
		ChurchConst.southWolfDirection = 0;
		ChurchConst.eastWolfDirection = 0;
		ChurchConst.laserPattern = 0;
		ChurchConst.holeStatus = 0;
		
		ChurchConst.lightSwitchOn = false;
		ChurchConst.onLaser = false;
		ChurchConst.cutSpringHoleLeft = false;
		ChurchConst.cutSpringHoleRight = false;
		ChurchConst.setCrystal = false;
		ChurchConst.getPieceisFlag = false;
		
		// Each novel flag lets its scene play once per stage instance; clearing them lets the
		// scenes play again after a restart.
		ChurchNovelData.NOVEL_11 = false;
		ChurchNovelData.NOVEL_21 = false;
		ChurchNovelData.NOVEL_31 = false;
		ChurchNovelData.NOVEL_41 = false;
		ChurchNovelData.NOVEL_101 = false;
		ChurchNovelData.NOVEL_111 = false;
		
		
		//背景生成
		ObjectView bgNorth = new ObjectView(context, R.drawable.st4_north2);
		ObjectView bgWest = new ObjectView(context, R.drawable.st4_west2);
		ObjectView bgSouth = new ObjectView(context, R.drawable.st4_south2);
		ObjectView bgEast = new ObjectView(context, R.drawable.st4_east2);

		//レーザーのパーツを生成
		northLaserParts = new FarLaserParts(context, northStageLayout){
			public void startObjectEvent() {
				// Once the light is on, this handler does nothing, so the water sequence can run
				// at most once per stage.
				if (!ChurchConst.lightSwitchOn) {
					//laserPatternのをチェック
					if (ChurchConst.laserPattern == 11) {
						if( checkTouch(100, 200, 160 , 300) ) {
							// Stays true for the whole animation and is cleared only in the
							// completion handler below.
							ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
							
							//フラグをONにする
							ChurchConst.lightSwitchOn = true;
							//画像変更
							ChurchStage.this.stageObjectsMap.get("alter").objectStatus = 2;
							ChurchStage.this.stageObjectsMap.get("alter").imageIDNow = R.drawable.altar1_2;
							//こんせんと処理も
							ChurchItem ci =  (ChurchItem)mBaseLayout.mItemBasicManager;
							ci.checkLight();
							
							ChurchStage.this.stageObjectsMap.get("north").setImageResource(R.drawable.altar0_2);
							
							// 99 marks the north wall as busy: the hole handlers test only for 0
							// to 3 and fall through on it, until completion resets it to 0.
							ChurchStage.this.northStageLayout.looking = 99;
							
							//SEを鳴らす
							SoundBase.getInstance().playSESoundFile("hosewater.ogg", null);
							
							//流れる水を出す
							ChurchStage.this.tbsview = new TresurBoxSurfaceView(getContext(),
									this, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, new CompleteListener(){

										public void onComplete() {
											// onComplete may run off the UI thread, so view removal
											// and image changes are posted to the UI thread.
											activity.runOnUiThread(new Runnable(){

												public void run() {
													mBaseLayout.removeView(ChurchStage.this.tbsview);
													ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
													ChurchStage.this.northStageLayout.looking = 0;
													ChurchStage.this.stageObjectsMap.get("north").imageIDNow = R.drawable.st4_north1_5;
													ChurchStage.this.stageObjectsMap.get("north").setImageResource(R.drawable.st4_north1_5);
													//桶と紐を消す
													mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_NIPPER);
													mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_SWITCH);
													
													// Keeps the altar drawn above the north background
													// after that background's image was swapped.
													ChurchStage.this.stageObjectsMap.get("alter").bringToFront();
													
													// Because NOVEL_41 is cleared in the constructor,
													// this scene starts once per stage instance.
													if( ChurchNovelData.NOVEL_41 == false ) {
														ChurchStage.this.mNovelView.startNovel(41);
														ChurchNovelData.NOVEL_41 = true;
													}
													
												}
												
											});
										}
								
							});

							// Added after the listener is built, over the base layout at
							// full-stage size; the listener removes it again.
							mBaseLayout.addView(ChurchStage.this.tbsview, ConstBase.STAGE_rlp);
							
						}
					
						// Runs whenever the pattern is 11 and the light is off, whether or not the
						// touch hit the area.
						super.startObjectEvent();
					}
					
					
					
				}
			}
		};
		FarLaserParts eastLaserParts = new FarLaserParts(context, eastStageLayout);
		FarLaserParts southLaserParts = new FarLaserParts(context, southStageLayout);
		FarLaserParts westLaserParts = new FarLaserParts(context, westStageLayout);
		
		//背景画像をセット
		bgNorth.imageIDNow = R.drawable.st4_north1;
		bgWest.imageIDNow = R.drawable.st4_west1;
		bgSouth.imageIDNow = R.drawable.st4_south1;
		bgEast.imageIDNow = R.drawable.st4_east1;
		
		//オブジェクトの生成
		Alter alter = new Alter(context, northStageLayout);
		HoleLeft holeLeft = new HoleLeft(context, northStageLayout);
		HoleRight holeRight = new HoleRight(context, northStageLayout);
		WolfEast wolfEast = new WolfEast(context, eastStageLayout);
		WolfSouth wolfSouth = new WolfSouth(context, southStageLayout);
		Laser laser = new Laser(context, southStageLayout);
		ReflectWall reflectWall = new ReflectWall(context, southStageLayout);
		WolfWest wolfWest = new WolfWest(context, westStageLayout);
		
		//カギ用ステージオブジェクトフォルダにステージオブジェクトを登録
		stageObjectsMap = new HashMap<String, ObjectView>();
		//北
		stageObjectsMap.put("north", bgNorth);
		//南
		stageObjectsMap.put("south", bgSouth);
		//東
		stageObjectsMap.put("east", bgEast);
		//西
		stageObjectsMap.put("west", bgWest);
		//祭壇
		stageObjectsMap.put("alter", alter);
		//穴
		stageObjectsMap.put("holeLeft", holeLeft);
		stageObjectsMap.put("holeRight", holeRight);
		//狼
		stageObjectsMap.put("wolfEast", wolfEast);
		stageObjectsMap.put("wolfSouth", wolfSouth);
		//レーザー
		stageObjectsMap.put("laser", laser);
		//鏡
		stageObjectsMap.put("reflectWall", reflectWall);
		stageObjectsMap.put("wolfWest", wolfWest);
		//レーザーパーツ
		stageObjectsMap.put("northLaserParts", northLaserParts);
		stageObjectsMap.put("eastLaserParts", eastLaserParts);
		stageObjectsMap.put("southLaserParts", southLaserParts);
		stageObjectsMap.put("westLaserParts", westLaserParts);
		
		//北壁ステージオブジェクトフォルダにオブジェクトを登録
		ObjectView[] objectFolderNorth = {bgNorth, 	alter, holeLeft, holeRight};
		northStageLayout.objectFolder = objectFolderNorth;
		
		//東壁ステージオブジェクトフォルダにオブジェクトを登録
		ObjectView[] objectFolderEast = {bgEast, wolfEast};
		eastStageLayout.objectFolder = objectFolderEast;
		
		//南壁ステージオブジェクトフォルダにオブジェクトを登録
		ObjectView[] objectFolderSouth = {bgSouth, wolfSouth, laser, reflectWall};
		southStageLayout.objectFolder = objectFolderSouth;
		
		//西壁ステージオブジェクトフォルダにオブジェクトを登録
		ObjectView[] objectFolderWest = {bgWest, wolfWest};
		westStageLayout.objectFolder = objectFolderWest;

		//各壁ステージオブジェクトフォルダのオブジェクトをレイアウトに配置
		addViewToWall(northStageLayout);
		addViewToWall(eastStageLayout);
		addViewToWall(southStageLayout);
		addViewToWall(westStageLayout);
		
		//遠めの狼のオブジェクトをレイアウトに追加
		wolfEast.mBaseLayout.addView(wolfEast.farWolfImageView, wolfEast.farWolfImageView.farWolfRlp);
		wolfWest.mBaseLayout.addView(wolfWest.farWolfImageView, wolfWest.farWolfImageView.farWolfRlp);
		wolfSouth.mBaseLayout.addView(wolfSouth.farWolfImageView, wolfSouth.farWolfImageView.farWolfRlp);
		
		//東・南・西壁のレーザー箇所オブジェクトをレイアウトに追加
		eastStageLayout.addView(eastLaserParts);
		southStageLayout.addView(southLaserParts);
		westStageLayout.addView(westLaserParts);
		
		
	}
	
	/**
	 * Adds a wall's objects in folder order, so later objects draw above earlier ones. Slot 0
	 * fills the stage with STAGE_rlp, and the rest go through addViewRlp. The folder must be
	 * non-null; an empty folder adds nothing.
	 */
	public void addViewToWall(StageLayout stageLayout) {

		for (int i = 0; i < stageLayout.objectFolder.length; i++) {
			if (i == 0) {
				stageLayout.addView(stageLayout.objectFolder[i],
						ConstBase.STAGE_rlp);
			} else {
				stageLayout.addViewRlp(stageLayout.objectFolder[i]);
			}

		}

	}


	/**
	 * すべての演出が終わった後のこと
	 */
	public void doAfterRisenUp() {
	}

	
}
