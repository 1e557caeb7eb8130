/*
 * The keypad object on the entrance stage. Tapping it at looking level 2 zooms in to level 3 and
 * adds the handle, plus the digit buttons once the keypad is revealed. Tapping it at level 3 while
 * objectStatus is 1 gives ITEM_SHARPENER and moves it to status 2. Digit buttons call pushButton,
 * which tracks two four-digit codes with parallel counters. The first code, while ITEM_MEMO has
 * itemStatus 1, runs the laser device spin and updates the east wall objects; the second, while
 * ITEM_CARD1 has itemStatus 1, clears the stage. backToWall refuses to close while a button is
 * held or an effect is running.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.CompleteListener;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.log.DLog;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class InputDevice extends ObjectView {
	//キーパッド
	InputButtonBase inputButtonBase;
	InputDevice thisView;
	TurnLaserDeviceSurfaceView turnLaserDeviceSurfaceView;
	Activity mActivity;
	Animation mFadeInAnimation;
	/**
	 * Created once in the constructor and added to the layout on each zoom.
	 */
	Handle handle;

	/**
	 * Progress on the two codes, from 0 to 4; both advance together on the shared opening 2, 0 and
	 * split on the third digit.
	 */
	int pushCorrectCount1 = 0;
	int pushCorrectCount2 = 0;
	
	//現在押しっぱの状態のボタンの数
	int buttonIsOnCnt = 0;
	
	public InputDevice(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		// The cast needs context to be an Activity; mActivity later runs the laser completion work
		// on the UI thread.
		mActivity = (Activity) context;
		
		//画像の決め出し
		imageIDNow = R.drawable.inputdevice1;
		// objectStatus 1 and 2 choose the later keypad images; 0 or any other value keeps
		// inputdevice1.
		if (objectStatus == 1) {
			imageIDNow = R.drawable.inputdevice2;
		} else if (objectStatus == 2) {
			imageIDNow = R.drawable.inputdevice3;
		}
		
		//オブジェクトの位置設定
		rlp = makeRlp(100, 100, 160, 245);
		
		//ハンドルオブジェクトの生成
		handle = new Handle(getContext(), mBaseLayout, this);
		
		// Loaded once and reused for the handle's fade-in on every zoom.
		mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein2);

	}
	
	@Override
	public void startObjectEvent() {
		if (mBaseLayout.looking == 2) {
			//拡大イベント(キーパッド)
			
			setImageResource(imageIDNow);
			// Set to level 3 here, so the next tap on this object goes to the keypad-touch branch
			// below.
			mBaseLayout.looking = 3;
			showImage();
			
			//もし、ハンドルが取れてるならハンドルをフェードインさせて表示
			mBaseLayout.addView(handle, handle.getRlp());
			// A handle with objectStatus 2 is faded in; in any other state it is still added, but
			// not animated here.
			if (handle.objectStatus == 2) {
				handle.setAlpha(ConstBase.ALPHA_100p);
				handle.startAnimation(mFadeInAnimation);
			}
			
			// Buttons appear for any objectStatus above 0, so they also stay after the item is
			// taken at status 2.
			if (objectStatus > 0) {
				//キーパッドが表示されてるなら
				//からくりキーパッドのボタンを追加
				inputButtonBase.addToLayout(mBaseLayout);
			}
		} else if (mBaseLayout.looking == 3) {
			//キーパッドを触った場合のイベント
			if (objectStatus != 0) {
				if (objectStatus == 1) {
					//からくりキーパッドを出す
					if (checkTouch(100, 100, 230, 280)) {
						//アイテム4番を取得
						mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_SHARPENER);
						// Moving to status 2 leaves this branch unmatched, so the item can be
						// taken only once.
						imageIDNow = R.drawable.inputdevice3;
						setImageResource(imageIDNow);
						objectStatus = 2;
					
					}
				}
			}
		} else {
			//こっちまでこないやろ
		}
		// Called for every looking level, after the branch above has run.
		super.startObjectEvent();	
	}
	
	/**
	 * カラクリキーパッドのボタンを押したことを認識
	 * 
	 * @param buttonNum
	 */
	public void pushButton(int buttonNum) {
		
		//メモ
		//pushCorrectCount1: 2, 0, 7, 9
		//pushCorrectCount2: 2, 0, 0, 3
		ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
		// Trace for 2,0,7,9: 2 sets both counters to 1, 0 sets both to 2, 7 sets count1 to 3 while
		// count2 stays 2, and 9 sets count1 to 4. For 2,0,0,3 the third press, 0, skips the second
		// branch because neither count is 1, then matches count2 == 2 and makes it 3; 3 then makes
		// it 4.
		if (((pushCorrectCount1 == 0) || (pushCorrectCount2 == 0) )&& (buttonNum == 2)) {
			pushCorrectCount1++;
			pushCorrectCount2++;
		} else if (((pushCorrectCount1 == 1) || (pushCorrectCount2 == 1)) && (buttonNum == 0)) {
			pushCorrectCount1++;
			pushCorrectCount2++;
		} else if ((pushCorrectCount1 == 2) && (buttonNum == 7)) {
			pushCorrectCount1++;
		} else if ((pushCorrectCount1 == 3) && (buttonNum == 9)) {
			pushCorrectCount1++;
		} else if ((pushCorrectCount2 == 2) && (buttonNum == 0)) {
			pushCorrectCount2++;
		} else if ((pushCorrectCount2 == 3) && (buttonNum == 3)) {
			pushCorrectCount2++;
		} else {
			// Any digit that matches no branch sends both codes back to the start, and that digit
			// does not begin a new try: in 2,2,0,7,9 the second 2 resets both to 0, and 0, 7 and 9
			// then keep them there.
			pushCorrectCount1 = 0;
			pushCorrectCount2 = 0;
		}
		
		DLog.d("pushCorrectCount1", String.valueOf(pushCorrectCount1));
		DLog.d("pushCorrectCount2", String.valueOf(pushCorrectCount2));
		
		// Checked right after the counters update, so the fourth correct digit acts at once. If
		// the item status is not 1, this check does not reset count1.
		if ((pushCorrectCount1 == 4) && (mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_MEMO].itemStatus == 1)) {
			//レーザーからくり発動＋レーザー発射＋入力レーザー非表示
			ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
			// Keeps backToWall from closing the keypad until the completion callback clears it.
			cantBacktoWall = true;
			
			SoundBase.getInstance().playSESoundFile("correct_sound.ogg", null);
			
			DLog.d("レーザーデバイスアニメ","くるくるアニメーション");
			
			//アイテムを未選択状態にする＝すべてのアイテムを非表示状態にする
			mBaseLayout.mItemBasicManager.selectItemZero();
			
			//BGM一時停止
			SoundBase.getInstance().pauseBgm();
			if (mContext != null && ((MainActivity)mContext).getGameOptionView() != null) {
				((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
			}
			
			thisView = this;
			//レーザーデバイスの回転演出、終了後にステージの状態を更新
			turnLaserDeviceSurfaceView = new TurnLaserDeviceSurfaceView(getContext(), this, new CompleteListener(){
				@Override
				public void onComplete() {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//ノベル31が未読なら再生
							if (!EntranceNovelData.NOVEL_31) {
								mBaseLayout.mStageBasicManager.mNovelView.startNovel(31);
							}
							
							SoundBase.getInstance().resumeBgm();
							if (mContext != null && ((MainActivity)mContext).getGameOptionView() != null) {
								((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
							}

							ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
							
							//東側の壁、太陽の絵、レーザーデバイスの画像と状態を更新
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("east").setImageResource(R.drawable.st1_east2);
							
							// Each object gets a new imageIDNow and objectStatus 1, not just a new
							// picture, so later checks on picSun and sunPlate see the change.
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").imageIDNow = R.drawable.picsun2; 
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").setImageResource(mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").imageIDNow);
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").objectStatus = 1;
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").imageIDNow = R.drawable.laserdevice1; 
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").setImageResource(mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").imageIDNow);
							mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").objectStatus = 1;
							
							//アイテム1番を使用済みにする
							mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_MEMO);
							// With itemStatus 2 the memo check above no longer matches, so
							// entering the first code again does nothing.
							mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_MEMO].itemStatus = 2;
							
							//入力カウントをリセット
							pushCorrectCount1 = 0;
							pushCorrectCount2 = 0;
							cantBacktoWall = false;
							
							ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
							
							//回転演出のビューを削除
							mBaseLayout.removeView(turnLaserDeviceSurfaceView);
						}
					});
				}
			});
			
			mBaseLayout.addView(turnLaserDeviceSurfaceView);

			// The rotation sound starts 500 ms after the effect view is added.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
	            public void run() {
	            	SoundBase.getInstance().playSESoundFile("rotatedevice.ogg", 1);
	            }
			}, 500);
			// Touches stay blocked while the device spins; the completion callback clears the flag.
			return;
		} else if ((pushCorrectCount2 == 4) && (mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_CARD1].itemStatus == 1)) {
			//各ヵ所のから繰りが発動している場合は次の面へ
			DLog.d("ステージクリア","やったー！２面へGO!");
			
			//GA:ステージクリア
			TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, 
					ConstBase.GA_STAGE_CLEAR_ACTION, ConstBase.GA_STAGE_CLEAR_ENTRANCE_LABEL,1L);
			
			//使用したアイテムを使用済みにする
			mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_CARD1);
			// Card 1, the moon paper and the mirror are all used up. Unlike the laser branch, this
			// one does not reset the counters and does not return early, so the flag below is
			// cleared at once.
			mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_MOONPAPER);
			mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_MIRROR);
			
			//BGM停止
			SoundBase.getInstance().stopBgm();
			SoundBase.getInstance().playSESoundFile("correctsound.ogg", null);
			if (mContext != null && ((MainActivity)mContext).getGameOptionView() != null) {
				((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
			}
		
			//レイアウトにステージクリアを追加してステージクリア表示
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("stageClear"));
			mBaseLayout.mStageBasicManager.stageObjectsMap.get("stageClear").cantBacktoWall = true;
			mBaseLayout.mStageBasicManager.stageObjectsMap.get("stageClear").setAlpha(ConstBase.ALPHA_100p);
			mBaseLayout.mStageBasicManager.stageObjectsMap.get("stageClear").startObjectEvent();
		}
		// Cleared on every call, except when code one has just started its effect.
		ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
	}
	
	/**
	 *オーバーライド ボタンが押されている間と演出中はキーパッドを閉じない
	 **************************************************************************************/
	@Override
	public void backToWall(){
		//もしも現在押しっぱの状態のボタンがあるなら、閉じずに音も鳴らさない
		if ((cantBacktoWall == false)&&(buttonIsOnCnt == 0)) {
			// Nothing runs while buttonIsOnCnt is above 0, for example during the 500 ms a digit
			// is shown, or while cantBacktoWall is set by the laser effect.
			super.backToWall();
			SoundBase.getInstance().playSESoundFile("closedoor.ogg", null);
		}
	}
	
	@Override
	public void finalize(){
		// Drops held references; the effect view's finalize is called directly, and
		// inputButtonBase.finalize only clears its button fields.
		if (turnLaserDeviceSurfaceView != null) {	
			turnLaserDeviceSurfaceView.finalize();  	
			turnLaserDeviceSurfaceView.setBackgroundDrawable(null);
			turnLaserDeviceSurfaceView = null;  
		}  
		if (inputButtonBase != null) {
			inputButtonBase.finalize();
			inputButtonBase = null;
		}
		if (handle != null) {
			handle = null;
		}
	}
}
