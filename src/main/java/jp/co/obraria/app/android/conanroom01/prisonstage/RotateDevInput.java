/*
 * Runs the four-digit code panel of the rotating device. A tap at looking 1 zooms the panel. The
 * next tap at looking 2 shows the open panel and, once rotateDev's objectStatus is non-zero, adds
 * four RotateDevInputBtn digits. Each digit press calls back into startObjectEvent at looking 3,
 * which recomputes rotateDev's objectStatus from the digits through checkNumNow.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 回転装置の入力部分を扱うクラスです。
 *
 */
public class RotateDevInput extends ObjectView {

	/*
	 * ボタン群
	 */
	public RotateDevInputBtn btn1, btn2, btn3, btn4;

	int nomNow = 0;

	/**
	 * 装置の入力部分を扱うクラスです。
	 *
	 * @param context
	 * @param baseLayout
	 */
	public RotateDevInput(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.rotatedevinput1;
		rlp = makeRlp(110, 200, 160, 170);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.obraria.app.android.conanroom01.base.stage.ObjectView#startObjectEvent()
	 */
	@Override
	public void startObjectEvent() {
		if(mBaseLayout.looking == 1){

			//画像変更
			setImageResource(imageIDNow);

			//前面にでる
			mBaseLayout.looking = 2;

			//画像拡大
			showImage();

		}else if(mBaseLayout.looking == 2){
			//画像変更
			setImageResource(R.drawable.rotatedevinput2);

			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDev").objectStatus != 0){
				//ボタン追加
				SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
				// Buttons are created once and reused on later zooms, so the digits keep their
				// values between visits; only their alpha is reset and they are re-added each
				// time.
				if(btn1 == null && btn2 == null && btn3 == null && btn4 == null){
					btn1 = new RotateDevInputBtn(getContext(), mBaseLayout, this);
					btn1.rlp = btn1.makeRlp(34, 85, 109, 224);
					btn2 = new RotateDevInputBtn(getContext(), mBaseLayout, this);
					btn2.rlp = btn2.makeRlp(34, 85, 143, 224);
					btn3 = new RotateDevInputBtn(getContext(), mBaseLayout, this);
					btn3.rlp = btn3.makeRlp(34, 85, 177, 224);
					btn4 = new RotateDevInputBtn(getContext(), mBaseLayout, this);
					btn4.rlp = btn4.makeRlp(34, 85, 211, 224);

					//初期画像を登録
					btn1.setImageResource(R.drawable.led0);
					btn2.setImageResource(R.drawable.led0);
					btn3.setImageResource(R.drawable.led0);
					btn4.setImageResource(R.drawable.led0);

				}
				btn1.setAlpha(ConstBase.ALPHA_100p);
				btn2.setAlpha(ConstBase.ALPHA_100p);
				btn3.setAlpha(ConstBase.ALPHA_100p);
				btn4.setAlpha(ConstBase.ALPHA_100p);
				mBaseLayout.addView(btn1, btn1.rlp);
				mBaseLayout.addView(btn2, btn2.rlp);
				mBaseLayout.addView(btn3, btn3.rlp);
				mBaseLayout.addView(btn4, btn4.rlp);
			}

			//状態を変更
			mBaseLayout.looking = 3;

		}else if(mBaseLayout.looking == 3){
			// Reached on every digit press, so rotateDev's status always follows the current
			// digits: changing a digit away from a matched code drops it back to 1. While
			// rotateDev is still at 0 the presses change nothing.
			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDev").objectStatus != 0){
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDev").objectStatus = checkNumNow();
			}
		}
	}

	/**
	 * ナンバーの状態を確認します。
	 * 1が不一致、2~4が条件を満たした番号と一致しています。
	 * @return
	 */
	public int checkNumNow(){
		// Starts at 1, the no-match result. It is also returned when a code matches but its
		// required part state is missing: for example 2,0,5,8 with grid at status 0 returns 1,
		// while with grid above 0 it returns 3. Reads all four buttons, so they must already
		// exist.
		int returnInt = 1;

		// The branches are exclusive, so only the first matching code is checked; 7,7,7,7 also
		// needs toiletHole at status 1, and story 61 is shared with the 3,7,1,0 code, so it plays
		// for whichever succeeds first.
		if(btn1.numNow == 7 && btn2.numNow == 7 && btn3.numNow == 7 && btn4.numNow == 7){

			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("toiletHole").objectStatus == 1){
				if(!PrisonNovelData.NOVEL_61){
					PrisonNovelData.NOVEL_61 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(61);
				}

				SoundBase.getInstance().playSESoundFile("correct_sound.ogg", null);
				SoundBase.getInstance().playSESoundFile("rotatedevice.ogg", null);
				returnInt = 2;
			}

		}else if(btn1.numNow == 2 && btn2.numNow == 0 && btn3.numNow == 5 && btn4.numNow == 8){
			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("grid").objectStatus > 0){
				SoundBase.getInstance().playSESoundFile("correct_sound.ogg", null);
				SoundBase.getInstance().playSESoundFile("rotatedevice.ogg", null);
				returnInt = 3;
			}

		}else if(btn1.numNow == 3 && btn2.numNow == 7 && btn3.numNow == 1 && btn4.numNow == 0){

			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("toiletPlate").objectStatus == 1){
				if(!PrisonNovelData.NOVEL_61){
					PrisonNovelData.NOVEL_61 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(61);
				}
				SoundBase.getInstance().playSESoundFile("correct_sound.ogg", null);
				SoundBase.getInstance().playSESoundFile("rotatedevice.ogg", null);
				returnInt = 4;
			}
		}else if(btn1.numNow == 8 && btn2.numNow == 2 && btn3.numNow == 0 && btn4.numNow == 5){
			if(!PrisonNovelData.NOVEL_111){
				PrisonNovelData.NOVEL_111 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(111);
			}
		}

		return returnInt;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.obraria.app.android.conanroom01.base.stage.ObjectView#finalize()
	 */
	@Override
	public void finalize() {
		//ボタンの参照を解放
		if(btn1 != null){
			// Only drops the button references; the views are not removed from the layout here.
			btn1 = null;
		}
		if(btn2 != null){
			btn2 = null;
		}
		if(btn3 != null){
			btn3 = null;
		}
		if(btn4 != null){
			btn4 = null;
		}
	}

}
