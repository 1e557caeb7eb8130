/*
 * Shows the cell bars in three stages, and its images follow the rotateDevSwitch status. It adds
 * the gridLock object to the layout on the first stage and removes it on the later ones.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * PrisonStage:格子.
 */
public class Grid extends ObjectView {
	
	
	/**
	 * 格子
	 * @param context
	 * @param baseLayout
	 */
	public Grid(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.grid1;
		rlp =makeRlp(110, 200, 160, 190);
	}
	
	@Override
	public void startObjectEvent() {
		if( mBaseLayout.looking == 0){
			
			
			// objectStatus latches to 1 once the switch is at 1. For example, switch 1 shows
			// grid2; after the switch returns to 0, grid3 shows instead of grid1.
			if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 0 && objectStatus == 1){
				imageIDNow = R.drawable.grid3;
				
			}else if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 1){
				objectStatus = 1;
				imageIDNow = R.drawable.grid2;
				
				
			}else if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 0 && objectStatus ==0){
				imageIDNow = R.drawable.grid1;
			}
			this.setImageResource(imageIDNow);
			mBaseLayout.looking =1;
			
			
			// After the bars are shown, the gridLock view is added on top so it can be touched
			// while looking is 1.
			showImage();
			
			//じょうが書かかった状態にして表示させる
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock"));
			
			
		}else if(mBaseLayout.looking == 1){
			//格子からも見えるようにするためのセット
			mBaseLayout.removeView(mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock"));
			
			// Removing gridLock here, and again at looking 2, hides the lock view once the
			// close-up is shown.
			if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 0 && objectStatus == 1){
				setImageResource(R.drawable.grid_up3);
			}else if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 1){
				objectStatus = 1;
				setImageResource(R.drawable.grid_up2);
				
			}else if(objectStatus == 0){
				setImageResource(R.drawable.grid_up1);
			}
			mBaseLayout.looking =2;
			
			
		}else if(mBaseLayout.looking == 2){
			//格子からも見えるようにするためのセット
			mBaseLayout.removeView(mBaseLayout.mStageBasicManager.stageObjectsMap.get("gridLock"));
			
			// Each hint runs once per flag. The chain sound plays on every touch, but only in the
			// unswitched status 0 case.
			if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 0 && objectStatus == 1){
				if( !PrisonNovelData.NOVEL_101){
					PrisonNovelData.NOVEL_101 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(101);
				}
				
				//メモがあった場合
			}else if( mBaseLayout.mStageBasicManager.stageObjectsMap.get("rotateDevSwitch").objectStatus == 1){
				objectStatus = 1;
				//メモがあった場合(取り外し可能状態)
				if( !PrisonNovelData.NOVEL_91){
					PrisonNovelData.NOVEL_91 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(91);
				}
			}else if(objectStatus == 0){
				//メモがない状態
				if( !PrisonNovelData.NOVEL_11){
					
					PrisonNovelData.NOVEL_11 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(11);
				}
				SoundBase.getInstance().playSESoundFile("chain.ogg", null);
			}
			
			
			
		}
	}

	

}
