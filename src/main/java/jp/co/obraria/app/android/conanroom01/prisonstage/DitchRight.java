/*
 * Runs the right drain of the prison stage. The first touch shows a corner image, the second shows
 * a close-up by objectStatus (0 to 5), and a third touch runs one action. Its states are mostly
 * set from outside, by the left drain. At status 3 the train item adds the right train views, and
 * statuses 4 and 5 give back an item and reset the shared statuses.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 
 *PrisonStage：右側の配水溝.
 */
public class DitchRight extends ObjectView {

	/**電車（右）*/
	TrainRight trainRight;
	
	/**電車の右側*/
	TrainSurfaceRightView trainSurfaceRightView;
	
	/**
	 * 右側の配水溝
	 * @param context
	 * @param baseLayout
	 */
	public DitchRight(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.rightditch1;
		// The train views are made here, after super, so they get the context and mBaseLayout set
		// up by ObjectView.
		trainRight = new TrainRight(getContext(), mBaseLayout);
		trainSurfaceRightView  = new TrainSurfaceRightView(getContext(), ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
		rlp =makeRlp(80, 60, 280, 340);
	}
	
	/**
	 * looking goes 0, 1, 2, then 3. There is no branch for 3, so after one action at 2 this method
	 * does nothing until looking is changed elsewhere.
	 */
	@Override
	public void startObjectEvent() {
		if( mBaseLayout.looking == 0){
			mBaseLayout.looking =1;
			
			imageIDNow = R.drawable.cornerright1;
			this.setImageResource(imageIDNow);
			showImage();
		}else if(mBaseLayout.looking == 1){
			
			// Statuses 2 and 3 share rightditch3. Any other status keeps the corner image chosen
			// at looking 0.
			if(objectStatus == 0){
				//めくれてないぱたーん
				imageIDNow = R.drawable.rightditch1;
			}else if( objectStatus == 1 ){
				imageIDNow = R.drawable.rightditch2;
			}else if( objectStatus == 2 ){
				imageIDNow = R.drawable.rightditch3;
			}else if( objectStatus == 3){
				imageIDNow = R.drawable.rightditch3;
			}else if(objectStatus == 4){
				imageIDNow = R.drawable.rightditch4;
			}else if(objectStatus == 5){
				imageIDNow = R.drawable.rightditch5;
			}
			setImageResource(imageIDNow);
			
			mBaseLayout.looking =2;
			
		}else if(mBaseLayout.looking == 2){
			
			//のぞきこんでみよう
			if(checkTouch(200,200,160,250)&&
					mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_HOSE&& 
					PrisonNovelData.NOVEL_161 == false	){
				
				//中をあけよう
				PrisonNovelData.NOVEL_161 = true;
				// This hint is checked before the status branches, so the same touch can also run
				// a status action.
				mBaseLayout.mStageBasicManager.mNovelView.startNovel(161);
				
			}
			
			
			if(objectStatus == 0){
				
			}else if( objectStatus == 1 ){
				
			}else if( objectStatus == 2 ){
				// Status 2 shows hint 171 with no touch or item check. Because the left drain sets
				// the same flag, it is skipped if that drain already showed it.
				if( PrisonNovelData.NOVEL_171 == false ){
					PrisonNovelData.NOVEL_171 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(171);
					
				}
				
				
				
			}else if( objectStatus == 3){
				//電車の下部分に入ろう
				if(checkTouch(200,200,160,250) &&
						mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_TRAIN&&
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_TRAIN].itemStatus ==3 &&
						mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_TRAIN)&&
						(mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus==5|| 
						mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchCenter").objectStatus==7)){
					
					//小瓶の中身をぶちまけた後でないといけない
					mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_TRAIN);
					// Unlike the left drain, this does not change objectStatus or washStand; it
					// only adds the views and turns off the option buttons.
					mBaseLayout.addView(trainRight,trainRight.rlp);
					trainRight.setAlpha(ConstBase.ALPHA_100p);
					if(mContext != null && ((MainActivity)mContext).getGameOptionView() != null){
						((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
					}
					mBaseLayout.addView(trainSurfaceRightView,trainRight.rlp);
					
				}
			}else if(objectStatus == 4){
				// Statuses 4 and 5 match the left drain's 7 and 8: they give back the train or the
				// bin and reset washStand 4, ditchLeft 6, ditchRight 3.
				if(checkTouch(200,200,160,250) ){
					//小瓶をとる、もとに戻す
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_TRAIN);
					setImageResource(R.drawable.rightditch3);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 6;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 3;
				}
			}else if( objectStatus == 5){
				//ハンカチを使った場合
				if(checkTouch(200,200,160,250) ){
					//アイテム8をとる、もとに戻す
					mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_BIN);
					setImageResource(R.drawable.rightditch3);
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("washStand").objectStatus = 4;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchLeft").objectStatus = 6;
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("ditchRight").objectStatus = 3;
				}
				
			}
			mBaseLayout.looking =3;
		}
	}
	
	/**
	 * ハードリファレンスの破棄
	 */
	@Override
	public void finalize(){
		if(trainRight != null){
			trainRight = null;
		}
		
		if(trainSurfaceRightView != null){
			trainSurfaceRightView.finalize();
			trainSurfaceRightView.setBackgroundDrawable(null);
			trainSurfaceRightView = null;
		}
		
	}
	

}
