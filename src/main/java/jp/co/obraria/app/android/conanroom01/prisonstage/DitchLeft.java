/*
 * Runs the left drain of the prison stage in three stages. The first touch shows a corner image,
 * the second shows a close-up picked by objectStatus, and each later touch runs one puzzle step.
 * objectStatus runs from 0 to 8. Several steps also write the statuses of other objects looked up
 * by key in stageObjectsMap, such as ditchRight, ditchCenter and washStand, so those objects must
 * use the same numbers. The two train views are built with the object but are added to the layout
 * only by the train step at status 6.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 
 *PrisonStage：左側の配水溝.
 */
public class DitchLeft extends ObjectView {
	
	/**電車（左）*/
	TrainLeft trainLeft = new TrainLeft(getContext(), mBaseLayout);
	
	/**電車の左側*/
	TrainSurfaceLeftView trainSurfaceLeftView = new TrainSurfaceLeftView(getContext(), ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);

	
	/**
	 * 左側の配水溝
	 * @param context
	 * @param baseLayout
	 */
	public DitchLeft(Context context, StageLayout baseLayout) {
		// Field initializers run after this super call returns, so trainLeft gets whatever
		// mBaseLayout holds once the ObjectView constructor has run.
		super(context, baseLayout);
		imageIDNow = R.drawable.cornerleft1;
		rlp =makeRlp(80, 60, 40, 340);
	}
	
	/**
	 * mBaseLayout.looking goes from 0 to 1 to 2 and then stays at 2. The first two calls only
	 * change images, and every later call handles one action.
	 */
	@Override
	public void startObjectEvent() {
		if( mBaseLayout.looking == 0){
			// Setting looking first makes the next call show the close-up. Statuses up to 2 use
			// the first corner image and higher ones the second, so status 5 shows cornerleft2.
			mBaseLayout.looking =1;
			
			//上か、下か　の見分け
			if( objectStatus <= 2 ){
				//上向き
				imageIDNow = R.drawable.cornerleft1;
				this.setImageResource(imageIDNow);
			}else if(objectStatus > 2 ){
				//下向き
				imageIDNow = R.drawable.cornerleft2;
				this.setImageResource(imageIDNow);
			}
			showImage();
		
			
		}else if(mBaseLayout.looking == 1){
			// Statuses 0 to 8 each have their own close-up. Any other status keeps the current
			// image, but looking still moves to 2.
			if(objectStatus == 0){
				//上からみたぱたーん
				setImageResource(R.drawable.leftditch1);
			}else if(objectStatus ==1){
				setImageResource(R.drawable.leftditch2);
			}else if(objectStatus ==2){
				setImageResource(R.drawable.leftditch3);
			}else if(objectStatus ==3){
				setImageResource(R.drawable.leftditch4);
			}else if(objectStatus == 4){
				setImageResource(R.drawable.leftditch5);
			}else if(objectStatus == 5){
				setImageResource(R.drawable.leftditch6);
			}else if(objectStatus == 6){
				setImageResource(R.drawable.leftditch7);
			}else if(objectStatus == 7){
				setImageResource(R.drawable.leftditch8);
			}else if( objectStatus == 8){
				setImageResource(R.drawable.leftditch9);
			}
			mBaseLayout.looking =2;
			
			
		}else if(mBaseLayout.looking == 2){
			
			//初期値
/////////////////////////////初期値////////////////////////////////////////////
			if(objectStatus == 0){
				// Status 0: a touch gives the lid item only when it is not already held, and then
				// moves to status 1. Otherwise the touch does nothing.
				if(!mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_LID)&& checkTouch(200,200,160,250) ){
					//☆グレーターを手に入れる
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_LID);
					setImageResource(R.drawable.leftditch2);
					objectStatus=1;
				}
				
/////////////////////////////選択中//////////////////////////////////////				
			}else if(objectStatus == 1){
				//グレーターをセット
				if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_LID && 
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_LID].itemStatus ==2 &&
						checkTouch(200,200,160,250) ){
					
					//アイテムを使う
					mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_LID);
					
					// With the lid item selected, its itemStatus decides the outcome. At 2 it is
					// set in place and the status moves to 2; below 2 the status goes back to 0.
					// The same sound plays in both cases.
					SoundBase.getInstance().playSESoundFile("huta.ogg", null);
					setImageResource(R.drawable.leftditch3);
					objectStatus=2;
				}else if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_LID && 
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_LID].itemStatus <2&&
						checkTouch(200,200,160,250) ){
					
					//アイテムを使う
					mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_LID);
					SoundBase.getInstance().playSESoundFile("huta.ogg", null);
					setImageResource(R.drawable.leftditch1);
					objectStatus=0;
				}
				else if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_HOSE&& 
						checkTouch(200,200,160,250)&&
						PrisonNovelData.NOVEL_141 == false){
					
					//歯ブラシでこすろう
					PrisonNovelData.NOVEL_141 = true;
					// NOVEL_141 stays true after the first time, so this hint shows at most once.
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(141);
				}
				
				
			}else if(objectStatus == 2){
				// Status 2: only the hose item with itemStatus 1 moves this on to status 3. This
				// step also changes the east image and sets washStand to 4.
				if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_HOSE&& 
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_HOSE].itemStatus ==1&&
						checkTouch(200,200,160,250) ){
					//ハンカチを使う
					mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_HOSE);
					setImageResource(R.drawable.leftditch4);
					objectStatus=3;
					
					//東側の画像と洗面台の状態を更新する
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("east").setImageResource(R.drawable.st2_east3);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 4;
				}
				
			}else if(objectStatus == 3){
				

/////////////////////////////ハンカチを使った場合////////////////////////////////////////////
				
			}else if(objectStatus == 4){
				// Status 4: any touch, with no item check, returns the lid item, sets this drain
				// to 5 and sets the right drain to 2.
				if(checkTouch(200,200,160,250) ){
					
					//排水溝を掃除する
					mBaseLayout.mItemBasicManager.getBackItem(PrisonConst.ITEM_LID);
					SoundBase.getInstance().playSESoundFile("emptydrain.ogg", null);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus =5;
					setImageResource(R.drawable.leftditch6);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus =2;
					
					//配水溝真ん中もTrueにしておく
					if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus==4){
						// ditchCenter moves up by three from 2, 3 or 4, so 2 becomes 5 and 4
						// becomes 7. Any other status is left unchanged.
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus =7;
					}else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus ==2){
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus =5;
					}else if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus==3){
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus =6;
					}
					
					SoundBase.getInstance().playSESoundFile("emptydrain.ogg", null);
				}
				
				
/////////////////////////////グレーターで掃除後////////////////////////////////////////////

			}else if(objectStatus == 5){
				
				//上げ蓋をあける
				if(checkTouch(200,200,160,250) &&
						mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_LID){
					//ふたをあける
					mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_LID);
					// Status 5: the lid item opens the drain to status 6 and sets ditchRight to 3
					// and washStand to 4.
					setImageResource(R.drawable.leftditch7);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus=3;
					objectStatus = 6;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 4;
					SoundBase.getInstance().playSESoundFile("huta.ogg", null);
				}else if(checkTouch(200,200,160,250) &&
						mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_TRAIN && 
						PrisonNovelData.NOVEL_171 == false	){
					
					//小瓶でくみ取ろう
					PrisonNovelData.NOVEL_171 = true;
					// The right drain also sets NOVEL_171, at its status 2, so whichever drain
					// shows this hint first stops the other from showing it.
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(171);
				}
			
				
/////////////////////////////グレーターで配水溝を開けた後////////////////////////////////////////////
			}else if(objectStatus ==6){
				// Item 11 is used here only on the ditch, when its itemStatus is 3 and ditchCenter is at
				// 5 or 7. Those are the statuses the left cleaning step produces from 2 or 4.
				if(mBaseLayout.mItemBasicManager.choiceItemNum ==PrisonConst.ITEM_TRAIN&&
						checkTouch(200,200,160,250)&&
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_TRAIN].itemStatus ==3 &&
						mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_TRAIN)&&
						
						(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus==5|| 
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus==7)){
					
					// objectStatus stays at 6. Both train views are placed with trainLeft.rlp, and
					// the option buttons are turned off. mContext must be a MainActivity for that
					// cast.
					mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_TRAIN);
					mBaseLayout.addView(trainLeft,trainLeft.rlp);
					trainLeft.setAlpha(ConstBase.ALPHA_100p);
					if(mContext != null && ((MainActivity)mContext).getGameOptionView() != null){
						((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
					}
					mBaseLayout.addView(trainSurfaceLeftView,trainLeft.rlp);
					
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 5;
				}
				
/////////////////////////////小瓶でのぞきこんだ後////////////////////////////////////////////
			}else if(objectStatus ==7){
				// Statuses 7 and 8 give back an item: the train at 7 and the bin at 8. Both reset
				// ditchLeft to 6, ditchRight to 3 and washStand to 4, the same values the lid step
				// at status 5 produces.
				if(checkTouch(200,200,160,250) ){
					//小瓶をとる、もとに戻す
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_TRAIN);
					setImageResource(R.drawable.leftditch4);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 6;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 3;
				}
				
/////////////////////////////ハンカチを使う////////////////////////////////////////////
			}else if(objectStatus ==8){
				if(checkTouch(200,200,160,250) ){
					//アイテム8をとる、もとに戻す
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_BIN);
					setImageResource(R.drawable.leftditch4);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 6;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 3;
					
				}
				
			}
		}
	}
	/**
	 * ハードリファレンスの破棄
	 */
	@Override
	public void finalize(){
		// The surface view gets its own finalize call and loses its background before both train
		// references are dropped.
		if(trainLeft != null){
			trainLeft = null;
		}
		
		if(trainSurfaceLeftView != null){
			trainSurfaceLeftView.finalize();
			trainSurfaceLeftView.setBackgroundDrawable(null);
			trainSurfaceLeftView = null;
		}
		
	}
	
	
	
	
	

}
