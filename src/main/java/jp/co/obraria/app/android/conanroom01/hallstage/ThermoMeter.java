/*
 * Drives the thermometer close-up as a step machine keyed on the layout's shared looking value:
 * each tap runs the branch for the current step, swaps the drawable and usually advances looking,
 * so the order of taps decides what shows. HallConst.burning picks between the thermometer images,
 * and objectStatus moves from 0 to 1 at step 2 and to 2 at step 7. A SlideCard overlay is added at
 * step 3 and removed at step 5 or 9, but nothing in this class sets looking to 5 or 9. Story
 * scenes 91, 101, 111 and 151 each play once, guarded by HallNovelData flags set before the call.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.os.Handler;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class ThermoMeter extends ObjectView{
	//--------------------------------
	//						   変数宣言
	//--------------------------------
	Danro mDanro;
	public SlideCard  slideCard;
	//--------------------------------
	//						   コンストラクタ
	//--------------------------------
	public ThermoMeter(Context context, StageLayout sBase) {
		super(context, sBase);
		//画像の登録
		imageIDNow = R.drawable.thermo1;
		//位置の登録
		rlp = makeRlp(120,40,130,240);

		// Built once and handed this thermometer; later steps add the same card to the layout and
		// remove it again rather than creating a new one.
		slideCard = new SlideCard(getContext(),mBaseLayout,this);
	}
	//--------------------------------
	//					オブジェクトイベント
	//--------------------------------
	@Override
	public void startObjectEvent()
	{
		if(mBaseLayout.looking == 1){
			if(HallConst.burning){
				if(mDanro == null){
					// Looked up on the first burning visit and cached; the cast requires the map's
					// "danro" entry to be a Danro.
					mDanro = (Danro)mBaseLayout.mStageBasicManager.stageObjectsMap.get("danro");
				}
				// Stops the fireplace animation and drops the reference before the close-up shows;
				// System.gc() only requests a collection.
				mDanro.burningAnimationDrawable.stop();
				mDanro.burningAnimationDrawable = null;
				System.gc();
				if(objectStatus == 0){
					imageIDNow = R.drawable.thermo2;
					// The scene starts 300 ms after the image change, and only while objectStatus
					// is still 0.
					new Handler().postDelayed(new Runnable (){
						  public void run() {
							  if(!HallNovelData.NOVEL_91){
								  HallNovelData.NOVEL_91 = true;
								  mBaseLayout.mStageBasicManager.mNovelView.startNovel(91);
							  }
						  }
						}, 300);
				}else if(objectStatus == 1){
					imageIDNow = R.drawable.thermo3;
				}
			}else if(!HallConst.burning){
				imageIDNow = R.drawable.thermo1;
			}
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}
		else if(mBaseLayout.looking == 2){
			// While burning, status 0 shows thermo3 and marks both this object and the fireplace
			// as status 1; status 1 opens the reader (thermo4) and moves to step 3. When not
			// burning the tap does nothing and looking stays 2.
			if(HallConst.burning){
				if(objectStatus == 0){
					setImageResource(R.drawable.thermo3);
					objectStatus = 1;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("danro").objectStatus = 1;
					SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
				}else if(objectStatus == 1){
					SoundBase.getInstance().playSESoundFile("opendrawer.ogg", null);
					setImageResource(R.drawable.thermo4);
					mBaseLayout.looking = 3;

				}
			}else if(!HallConst.burning){
			}
		}
		else if(mBaseLayout.looking == 3){
			setImageResource(R.drawable.reader1);
			// The card is offered only once status has left 0, and it is added at alpha 0.
			if(objectStatus > 0){
				//スライドカード処理
				mBaseLayout.addView(slideCard,slideCard.rlp);
				slideCard.setAlpha(ConstBase.ALPHA_000p);
				if(!HallNovelData.NOVEL_101){
					HallNovelData.NOVEL_101 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(101);
				}
			}
			mBaseLayout.looking = 4;
		}
		else if(mBaseLayout.looking == 4){
			// Once the bullet has been taken (status 2), coming back here jumps to the finished
			// reader image at step 8; otherwise looking stays 4.
			if(objectStatus == 2){
				setImageResource(R.drawable.reader4);
				mBaseLayout.looking = 8;
			}
		}
		else if(mBaseLayout.looking == 5){
			// Leaving the close-up is blocked until step 7 clears the flag, so steps 5 to 7 run in
			// order.
			cantBacktoWall = true;
			mBaseLayout.removeView(slideCard);
			SoundBase.getInstance().playSESoundFile("correct_sound.ogg", null);
			setImageResource(R.drawable.reader2);
			mBaseLayout.looking = 6;

		}
		else if(mBaseLayout.looking == 6){
			setImageResource(R.drawable.reader3);
			if(!HallNovelData.NOVEL_151){
				HallNovelData.NOVEL_151 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(151);
			}
			mBaseLayout.looking = 7;
		}
		else if(mBaseLayout.looking == 7){
			// Hands over the bullet and sets status 2, which step 4 checks to skip the card on
			// later visits.
			mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_BULLET);
			setImageResource(R.drawable.reader4);
			mBaseLayout.looking = 8;
			objectStatus = 2;
			cantBacktoWall = false;
		}
		else if(mBaseLayout.looking == 8){
		}
		else if(mBaseLayout.looking == 9){
			SoundBase.getInstance().playSESoundFile("incorrect_sound.ogg", null);
			if(!HallNovelData.NOVEL_111){
				HallNovelData.NOVEL_111 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(111);
			}
			mBaseLayout.removeView(slideCard);
			cantBacktoWall = false;
			// A wrong slide still sets slidedCard, which the B-O-X code in WhiteDoor requires,
			// then returns to step 3 so the card is offered again on the next tap.
			HallConst.slidedCard = true;
			mBaseLayout.looking = 3;
		}


	}
	@Override
	public void backToWall() {
		// The fire sound is stopped only while burning; the base class then handles the exit.
		if(HallConst.burning){
			SoundBase.getInstance().stopSESoundFile("fire.ogg");
			System.gc();
		}
		super.backToWall();
	}
}
