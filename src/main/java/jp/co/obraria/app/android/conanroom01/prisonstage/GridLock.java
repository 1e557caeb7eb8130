/*
 * Handles the chain lock on the bars. It responds only while looking is 1 or 2. It turns into the
 * stage-clear screen once the bin item has opened it and it is touched again.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

/**
 * PrisonStage:鎖(格子を開けるには).
 */
public class GridLock extends ObjectView {
	
	
	/**
	 * 鎖
	 * @param context
	 * @param baseLayout
	 */
	public GridLock(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.grid_up1;
		rlp =makeRlp(60, 60, 160, 250);
	}
	
	@Override
	public void startObjectEvent() {
		// At looking 1 the image follows rotateDevSwitch; if the switch is neither 0 nor 1, the
		// current image stays.
		if( mBaseLayout.looking == 1){
			//「かぎかけた鎖」から見える格子
			if( 
					mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 0){
				imageIDNow = R.drawable.gridlock1;
				
			}else if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 1){
				imageIDNow = R.drawable.gridlock2;
			}
			this.setImageResource(imageIDNow);
			mBaseLayout.looking =2;
			showImage();
			
		}else if(mBaseLayout.looking == 2){
			
			// Status 2 is checked first, so opening takes two touches. The first, with the bin
			// item at itemStatus 2, sets status 2; the second clears the stage with any item
			// selected.
			if(checkTouch(250,300,160,250)){
				if( objectStatus == 2){
					/*======= send tracker ======*/
					// Google Analytics プリズン脱出トラッキング
					TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, ConstBase.GA_STAGE_CLEAR_ACTION, ConstBase.GA_STAGE_CLEAR_PRISON_LABEL, 1L);
					
					//☆脱出成功のビューを表示
					if( mContext != null && ((MainActivity)mContext).getGameOptionView() != null ){
						((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
					}
					
					//全ビューを削除
					mBaseLayout.removeAllViews();
					// All views are removed first, so only the clear view remains on the layout.
					PrisonClear prisonClear = new PrisonClear(getContext(), mBaseLayout);
					prisonClear.cantBacktoWall = true;
					mBaseLayout.addView(prisonClear, ConstBase.STAGE_rlp);
					
					//☆脱出音の再生
					SoundBase.getInstance().stopBgm();
					SoundBase.getInstance().playSESoundFile("chain.ogg", null);
				}
					
				else if( mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_BIN&&
						mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BIN].itemStatus == 2){
					
					
					
					setImageResource(R.drawable.gridlock3);
					objectStatus = 2;
					cantBacktoWall = true;
					SoundBase.getInstance().playSESoundFile("revolver.ogg", null);
				}
					else{
					
					SoundBase.getInstance().playSESoundFile("chain.ogg", null);
					
					// NOVEL_11 is also set by Grid, so this hint shows only if the bars have not
					// shown it already.
					if( !PrisonNovelData.NOVEL_11){
						PrisonNovelData.NOVEL_11 = true;
						mBaseLayout.mStageBasicManager.mNovelView.startNovel(11);
					}
				}
				
			}
			
			
		}
	}

	

}
