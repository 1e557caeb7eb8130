/*
 * Drives the bucket by objectStatus, which moves 0, 5, 2, 3, 4 as items are taken from or used on
 * it. Level 1 zooms in with the image for the current status and, when HallConst.burning is set,
 * stops and drops the fireplace animation held by Danro. Level 2 either opens the inside (level 3)
 * or, at status 5 with the fire burning and ITEM_ICE chosen, uses the ice and moves to status 2.
 * Level 3 hands out the item for the current status: ITEM_DICE, then ITEM_PISTOL with novel 141,
 * then ITEM_COCK.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Bucket extends ObjectView {

	/**
	 * Fetched from the stage object map under "danro" the first time the fire animation is
	 * stopped.
	 */
	Danro mDanro;
	
	public Bucket(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		
		imageIDNow = R.drawable.bucket1;//image
		rlp = makeRlp(50, 80, 25, 350);
	}
	
	
	@Override
	public void startObjectEvent(){
		
		if(mBaseLayout.looking == 1){
			
			//アニメーション　ストップ
			
			if(HallConst.burning){
			
				if(mDanro==null){
					mDanro = (Danro) mBaseLayout.mStageBasicManager.stageObjectsMap.get("danro");
				}
				//アニメーションデータ削除
				mDanro.burningAnimationDrawable.stop();
				// The reference is cleared after stopping so the drawable can be collected;
				// System.gc only requests a collection.
				mDanro.burningAnimationDrawable = null;

				System.gc();
			}
			
			//status取得
			if(objectStatus == 0 || objectStatus == 5){
				
				imageIDNow = R.drawable.bucket1;
				
			}else if(objectStatus == 1){
				
				imageIDNow = R.drawable.bucket2;
				
			}else if(objectStatus == 2){
				
				imageIDNow = R.drawable.bucket3;
				
			}else if(objectStatus == 3){
				
				imageIDNow = R.drawable.bucket4;
				
			}else if(objectStatus == 4){
				
				imageIDNow = R.drawable.bucket4;
				
			}
			
			
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
			
		}else if(mBaseLayout.looking == 2){
			
			//status くんで　きれい
			
			if(objectStatus == 1){
				
				//何もしない　ただちぇっくに含めるだけ
				
			}else if(objectStatus == 2){
				
				//バケツの内側
				
				setImageResource(R.drawable.bucketinner3);
				mBaseLayout.looking = 3;
				
			}else if(objectStatus == 3){
				
				//バケツの内側
				
				setImageResource(R.drawable.bucketinner4);
				mBaseLayout.looking = 3;
				
			}else if(objectStatus == 4){
				
				//バケツの内側
				
				setImageResource(R.drawable.bucketinner5);
				mBaseLayout.looking = 3;
				
			}else if(objectStatus == 5 && HallConst.burning){
				
				//火を消す
				
				if(mBaseLayout.mItemBasicManager.choiceItemNum == HallConst.ITEM_ICE){
					mBaseLayout.mItemBasicManager.useItem(HallConst.ITEM_ICE);
					setImageResource(R.drawable.bucket2);
					objectStatus = 2;
					// No branch in this method handles level 10.
					mBaseLayout.looking = 10;//使用済み　次のタップでバケットの中へ　同じ場所でアイテム選択すると発動
				}
				
			}else if(objectStatus == 0 || objectStatus == 5){
				
				//バケツの内側
				
				if(mBaseLayout.mItemBasicManager.checkItemIsNew(HallConst.ITEM_DICE)){//新しい水くみタイプで
					setImageResource(R.drawable.bucketinner1);
				}else if(!mBaseLayout.mItemBasicManager.checkItemIsNew(HallConst.ITEM_DICE)){//使い古し
					setImageResource(R.drawable.bucketinner2);
				}
				
				mBaseLayout.looking = 3;
				
			}
			
		}else if(mBaseLayout.looking == 3){
			
			//自動で何かを得る　下内容
			
			if(objectStatus == 0){
				
				//得る
				
				if(!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_DICE)){//新しい水くみが無いとき
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_DICE);
					
					setImageResource(R.drawable.bucketinner2);
					objectStatus = 5;
				}
				
			}else if(objectStatus == 5){
				
				//得る
				
				if(!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_DICE)){//新しい水くみが無いとき
					// At status 5 the item is given again only when it is no longer held, and the
					// status stays 5.
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_DICE);
					
					setImageResource(R.drawable.bucketinner2);
				}
				
			}else if(objectStatus == 2){
				//得る
				
				if(!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_PISTOL)){//黄色謎
					setImageResource(R.drawable.bucketinner4);
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_PISTOL);
					
					//novel
					
					if(!HallNovelData.NOVEL_141){
						HallNovelData.NOVEL_141 = true;
						mBaseLayout.mStageBasicManager.mNovelView.startNovel(141);
					}
					
					objectStatus = 3;
				}
				
				
			}else if(objectStatus == 3){
				//得る
				
				if(!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_COCK)){//規矩
					setImageResource(R.drawable.bucketinner5);
					mBaseLayout.mItemBasicManager.getItem(HallConst.ITEM_COCK);
					objectStatus = 4;
				}
				
				
			}
			
			
			
			
		}
	}
	
	
	@Override
	public void backToWall() {
		
		// The fire sound is stopped only while the fire is burning, before the base return to the
		// wall.
		if(HallConst.burning){
			SoundBase.getInstance().stopSESoundFile("fire.ogg");
			System.gc();
		}
		
		
		super.backToWall();
	}
	
	
	
	
}
