/*
 * Runs the white door and the refrigerator behind it as a step machine on the layout's shared
 * looking value: step 0 shows the door, 1 opens it, and 2 shows the fridge, where a tap inside one
 * region adds three SetBlock pieces and moves to step 3. checkBlockChoice compares the blocks'
 * current values and, on a matching code whose condition holds, removes them, selects the top
 * (refVision 1) or bottom (refVision 2) compartment and moves to step 4. Steps 4 and 5 show that
 * compartment and hand out items, with one objectStatus shared by both compartments: the top gives
 * whiskey at 0 and a ball at 1, the bottom gives ice only at 2.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class WhiteDoor extends ObjectView{
	//--------------------------------
	//						   変数宣言
	//--------------------------------
	int refVision = 0;
	SetBlock setBlock1,setBlock2,setBlock3;
	//--------------------------------
	//						   コンストラクタ
	//--------------------------------
	public WhiteDoor(Context context, StageLayout sBase) {
		super(context, sBase);
		//画像の登録
		imageIDNow = R.drawable.whitedoor1;
		//位置の登録
		rlp = makeRlp(100,150,160,250);
		//パーツを定義
		setBlock1 = new SetBlock(getContext(),mBaseLayout,this,108,197);
		setBlock2 = new SetBlock(getContext(),mBaseLayout,this,161,197);
		setBlock3 = new SetBlock(getContext(),mBaseLayout,this,214,197);
	}
	//--------------------------------
	//					オブジェクトイベント
	//--------------------------------
	@Override
	public void startObjectEvent()
	{
		if(mBaseLayout.looking == 0){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
		}
		else if(mBaseLayout.looking == 1){
			SoundBase.getInstance().playSESoundFile("opendoor.ogg", null);
			setImageResource(R.drawable.whitedoor2);
			mBaseLayout.looking = 2;
			if(!HallNovelData.NOVEL_11){
				HallNovelData.NOVEL_11 = true;
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(11);
			}
		}
		else if(mBaseLayout.looking == 2){
			setImageResource(R.drawable.refrigerator1);
			// Only a tap inside this region reveals the code panel; any other tap leaves looking
			// at 2 with the fridge image.
			if(checkTouch(200, 40,160,215)){
					setImageResource(R.drawable.refcenter1);
					mBaseLayout.addView(setBlock1,setBlock1.rlp);
					mBaseLayout.addView(setBlock2,setBlock2.rlp);
					mBaseLayout.addView(setBlock3,setBlock3.rlp);
					mBaseLayout.looking = 3;
			}
		}
		else if(mBaseLayout.looking == 3){

		}
		else if(mBaseLayout.looking == 4){
			// Because both compartments share objectStatus, the bottom shows its contents only at
			// 2 or 3, that is after both top items are taken; at 0 or 1 it keeps the refunder2
			// image set by checkBlockChoice. The top shows reftop5 for any status of 2 or more.
			if(refVision == 1){
				if(objectStatus == 0){
					if(!HallNovelData.NOVEL_51){
						HallNovelData.NOVEL_51 = true;
						mBaseLayout.mStageBasicManager.mNovelView.startNovel(51);

					}
					setImageResource(R.drawable.reftop3);
				}
				else if(objectStatus == 1){
					setImageResource(R.drawable.reftop4);
				}
				else if(objectStatus >= 2){
					setImageResource(R.drawable.reftop5);
				}
			}else if(refVision == 2){
				if(objectStatus == 2){
					setImageResource(R.drawable.refunder3);
				}
				else if(objectStatus == 3){
					setImageResource(R.drawable.refunder4);
				}

			}
			SoundBase.getInstance().playSESoundFile("openfridge.ogg", null);
			mBaseLayout.looking = 5;
		}
		else if(mBaseLayout.looking == 5){
			// Looking stays 5 after a pickup, so a second tap on the open top takes the ball right
			// after the whiskey. Worked order: status 0, whiskey, 1; tap again, ball, 2; open the
			// bottom, ice, 3.
			if(refVision == 1){
				if(objectStatus == 0){
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_WISKEY);
					setImageResource(R.drawable.reftop4);
					objectStatus = 1;
				}
				else if(objectStatus == 1){
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_BALL);
					// Counts balls in a stage-wide field, so each pickup here adds one to a total
					// other objects can read.
					HallConst.beingBallCount ++;
					setImageResource(R.drawable.reftop5);
					objectStatus = 2;
				}
			}else if(refVision == 2){
				if(objectStatus == 2){
					//11ページを取得
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_ICE);
					// Consumes the card key that the P-Q-Y check requires, so after this the top
					// code no longer opens.
					mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_CARDKEY1);
					setImageResource(R.drawable.refunder4);
					objectStatus = 3;
					if(!HallNovelData.NOVEL_121){
						HallNovelData.NOVEL_121 = true;
						mBaseLayout.mStageBasicManager.mNovelView.startNovel(121);
					}
				}
			}

		}

	}
	public void checkBlockChoice(){
		// Both codes are tested on every call; a code matching neither, or one whose condition
		// fails, changes nothing and leaves the blocks on screen.
		if(setBlock1.blockNumNow == HallConst.ITEM_BLOCK_P&&
				setBlock2.blockNumNow == HallConst.ITEM_BLOCK_Q&&
				setBlock3.blockNumNow == HallConst.ITEM_BLOCK_Y){
			// Code P-Q-Y opens the top only if item 3 is held.
			if(mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_CARDKEY1)){
			setImageResource(R.drawable.reftop2);
			mBaseLayout.removeView(setBlock1);
			mBaseLayout.removeView(setBlock2);
			mBaseLayout.removeView(setBlock3);
			refVision = 1;
			mBaseLayout.looking = 4;
			SoundBase.getInstance().playSESoundFile("correctsound.ogg", null);
			SoundBase.getInstance().playSESoundFile("openlock.ogg", null);
			}
		}
		if(setBlock1.blockNumNow == HallConst.ITEM_BLOCK_B&&
				setBlock2.blockNumNow == HallConst.ITEM_BLOCK_O&&
				setBlock3.blockNumNow == HallConst.ITEM_BLOCK_X){
			// Code B-O-X opens the bottom only after the thermometer card has been slid.
			if(HallConst.slidedCard){
				refVision = 2;
				setImageResource(R.drawable.refunder2);
				mBaseLayout.removeView(setBlock1);
				mBaseLayout.removeView(setBlock2);
				mBaseLayout.removeView(setBlock3);
				mBaseLayout.looking = 4;
				SoundBase.getInstance().playSESoundFile("correctsound.ogg", null);
			}
		}
	}
	@Override
	public void backToWall() {
		// The closing sound plays only if looking got past step 1, i.e. the door was opened;
		// getBackBlock is then called on all three blocks after the base exit, whether or not they
		// are on screen.
		if(mBaseLayout.looking > 1){
			SoundBase.getInstance().playSESoundFile("closedoor.ogg", null);
		}
		super.backToWall();
		setBlock1.getBackBlock();
		setBlock2.getBackBlock();
		setBlock3.getBackBlock();
	}
}
