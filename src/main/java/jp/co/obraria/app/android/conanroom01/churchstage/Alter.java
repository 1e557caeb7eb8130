/*
 * Runs the church stage's altar as a tap-driven state machine stored in the stage layout's shared
 * `looking` value, where each startObjectEvent call makes one step. The steps go from the altar
 * close-up, through the treasure box or altar table (chosen by the light switch and objectStatus),
 * to gathering the pieces, opening the box with the key, taking the gold and playing novel scenes.
 * The last step replaces the whole stage with the ChurchClear screen. Progress also lives in
 * static ChurchConst flags and ChurchNovelData flags, which keep each guarded novel from playing
 * more than once.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

public class Alter extends ObjectView {

	/**
	 * The altar starts with the altar0_1 image and the layout box returned by makeRlp for these
	 * four values.
	 */
	public Alter(Context context_,StageLayout baseLayout) {
		super(context_,baseLayout);

		imageIDNow = R.drawable.altar0_1;
		rlp = makeRlp(100,200,160,300);
	}

	boolean getPiecesFlag = false;
	boolean backToWallflag = false;
	@Override
	public void startObjectEvent() {
		// State 0 shows imageIDNow, which becomes altar1_1 after the switch is taken. With the
		// light off, it shows altar0_1 again instead.
		if(mBaseLayout.looking == 0){
			this.setImageResource(imageIDNow);
			if(!ChurchConst.lightSwitchOn){
				this.setImageResource(R.drawable.altar0_1);
			}
			
			mBaseLayout.looking = 1;
			showImage();
		}else if(mBaseLayout.looking == 1){
			
			// objectStatus 2 is checked first, so it wins over the light state. With the light off
			// and objectStatus 1, no branch matches and `looking` stays 1.
			if(objectStatus==2){
				this.setImageResource(R.drawable.treasurebox2);
				mBaseLayout.looking = 5;
			}else if(!ChurchConst.lightSwitchOn&&objectStatus == 0 ){
				
				mBaseLayout.looking = 2;
			}else if(ChurchConst.lightSwitchOn){
				this.setImageResource(R.drawable.treasurebox1);
				mBaseLayout.looking = 4;

			}
		}else if(mBaseLayout.looking == 2){
       	// States 2 and 3 each move one step per tap, so the table view in state 4 is reached at
       	// the second tap.
       	this.setImageResource(R.drawable.treasurebox0);	
       	mBaseLayout.looking = 3;
		}else if(mBaseLayout.looking == 3){
        	this.setImageResource(R.drawable.altartable2);	
        	mBaseLayout.looking = 4;
        	

    	}else if(mBaseLayout.looking == 4){
    		
 
    		// States 4, 5 and 7 react only to taps inside this same checkTouch area.
    		if(checkTouch(230,230,160,115)){	
    			// Runs once, guarded by getPieceisFlag, while piece 6 is not new and piece 5 is
    			// not animating. It sets piece 6's image and sends pieces 1 to 5 back to the wall.
    			if(!mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_PIECE6)&&!mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE5].animatingFlag&&!ChurchConst.getPieceisFlag){
    				mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE6].setImageResource(R.drawable.itempiece6);
    				mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE1].backToWall();
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE2].backToWall();
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE3].backToWall();
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE4].backToWall();
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE5].backToWall();
            		ChurchConst.getPieceisFlag = true;

            	}else if(mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_PIECE6)){
            			// cantBacktoWall stays set from here until the switch branch below clears
            			// it.
            			cantBacktoWall = true;
            		mBaseLayout.mItemBasicManager.getItemWithFDEvent(ChurchConst.ITEM_PIECE6,this,true);
            		mBaseLayout.mItemBasicManager.getItemWithoutSound(ChurchConst.ITEM_PIECE1);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE6].bringToFront();
            		mBaseLayout.mItemBasicManager.getItemWithoutSound(ChurchConst.ITEM_PIECE2);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE6].bringToFront();
            		mBaseLayout.mItemBasicManager.getItemWithoutSound(ChurchConst.ITEM_PIECE3);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE6].bringToFront();
            		mBaseLayout.mItemBasicManager.getItemWithoutSound(ChurchConst.ITEM_PIECE4);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE6].bringToFront();
            		mBaseLayout.mItemBasicManager.getItemWithoutSound(ChurchConst.ITEM_PIECE5);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE6].bringToFront();
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE1].setAlpha(ConstBase.ALPHA_000p);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE2].setAlpha(ConstBase.ALPHA_000p);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE3].setAlpha(ConstBase.ALPHA_000p);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE4].setAlpha(ConstBase.ALPHA_000p);
            		mBaseLayout.mItemBasicManager.itemLayout.itemView[ChurchConst.ITEM_PIECE5].setAlpha(ConstBase.ALPHA_000p);
            		this.setImageResource(R.drawable.altartable3);
            	}else if(ChurchConst.getPieceisFlag&&mBaseLayout.mItemBasicManager.checkItemIsNew(ChurchConst.ITEM_SWITCH)){
            		objectStatus = 1;
            		this.setImageResource(R.drawable.altartable1);
            		mBaseLayout.mItemBasicManager.getItem(ChurchConst.ITEM_SWITCH);
            		imageIDNow = R.drawable.altar1_1;
            		cantBacktoWall = false;
            		
            	}
    		}
    	
    	}else if(mBaseLayout.looking == 5){
    		// The box opens only when the selected item is the box key; any other tap in state 5
    		// changes nothing.
    		if(checkTouch(230,230,160,115)&&mBaseLayout.mItemBasicManager.choiceItemNum==ChurchConst.ITEM_BOXKEY){
    		 mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_BOXKEY);	
    	   	 SoundBase.getInstance().playSESoundFile("openlock.ogg", null);	
        	this.setImageResource(R.drawable.treasurebox3);	
        	cantBacktoWall = true;
        	// The BGM stops here, and in state 11 a looping sound effect starts.
        	SoundBase.getInstance().stopBgm();
        	mBaseLayout.looking = 6;;
    		}
    	}else if(mBaseLayout.looking == 6){
        	// The church stage-clear analytics event is sent with value 1 on the tap after the box
        	// opens.
        	TrackerWrapper.sendEvent( ConstBase.GA_MAIN_ACTIVITY_CATEGORY,
        			ConstBase.GA_STAGE_CLEAR_ACTION,
        			ConstBase.GA_STAGE_CLEAR_CHURCH_LABEL,
        			1L ) ;
        	this.setImageResource(R.drawable.treasurebox_inner1);
        	
        	// The static flag makes novel 101 play only the first time this state is reached.
        	if(!ChurchNovelData.NOVEL_101){
        		mBaseLayout.mStageBasicManager.mNovelView.startNovel(101);
        		ChurchNovelData.NOVEL_101 = true;
        	}
        	mBaseLayout.looking = 7;
    	}else if(mBaseLayout.looking == 7){

    		if(checkTouch(230,230,160,115)){
    		this.setImageResource(R.drawable.treasurebox_inner2);
    		mBaseLayout.mItemBasicManager.getItemWithFDEvent(ChurchConst.ITEM_GOLD,this,false);
    		mBaseLayout.looking = 8;
    		
    		// The touch flag set here is cleared in state 9, after novel 111 is started in state
    		// 8.
    		cantTouchFlag = true;
    		}
    	
    	}else if(mBaseLayout.looking == 8){
    		if(!ChurchNovelData.NOVEL_111){
        		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(111,this);
        		ChurchNovelData.NOVEL_111 = true;
        	}
    		mBaseLayout.looking = 9;
    	}else if(mBaseLayout.looking == 9){
    		cantTouchFlag = false;
    		mBaseLayout.looking = 10;
    	}else if(mBaseLayout.looking == 10){
            	
    		this.setImageResource(R.drawable.treasurebox_inner3);
    		// Unlike states 6 and 8, novel 146 here and novel 151 in state 11 have no play-once
    		// flag.
    		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(146,this);
    		mBaseLayout.looking = 11;
    	}else if(mBaseLayout.looking == 11){

    	 	 SoundBase.getInstance().playSESoundFile("summer1.ogg", "loop");
    		this.setImageResource(R.drawable.ladder1);
			mBaseLayout.mStageBasicManager.mNovelView.startNovel(151);
    		mBaseLayout.looking = 12;
    	}else if(mBaseLayout.looking == 12){
    		
    		// ゲーム終了時はオプションボタンを無効にする
    		if( mContext!=null && ((MainActivity)mContext).getGameOptionView()!=null ) {
    			((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
       		}
    		
    		// The whole stage is cleared before the clear screen is added, so it becomes the
    		// layout's only child.
    		mBaseLayout.removeAllViews();
    		System.gc();
    		ChurchClear churchClear = new ChurchClear(this.getContext(),mBaseLayout);
    		churchClear.cantBacktoWall = true;
        	android.widget.RelativeLayout.LayoutParams rlp = 
        			new android.widget.RelativeLayout.LayoutParams(ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
        	// ChurchClear fills ConstBase.SLS_WIDTH by SLS_HEIGHT and fades in with R.anim.fadein.
        	mBaseLayout.addView(churchClear ,rlp);
    		
        	churchClear.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fadein));
    		// 99 matches no branch, so later calls do nothing.
    		mBaseLayout.looking = 99;
    	}
	}
}
