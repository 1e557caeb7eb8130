/*
 * A slot in the white door that takes a selected block item. A tap first returns any block already
 * in the slot to the item list. Then, if a block item is selected, the tap consumes it, shows its
 * picture and asks the door to check the set of blocks. blockNumNow holds the item number in the
 * slot, and appearedFlag records whether a block is showing.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class SetBlock extends PartsView{
	public int blockNumNow;
	
	int mItemName;
	int blockID;
	
	boolean appearedFlag = false;
	
    WhiteDoor mWhiteDoor;

	public SetBlock(Context context, StageLayout mStageLayout, WhiteDoor mWhiteDoor, int leftMargin, int topMargin) {
		super(context, mStageLayout);
		
		this.mWhiteDoor = mWhiteDoor;

		imageIDNow = R.drawable.setblock1;
		
		rlp = makeRlp(61, 90, leftMargin, topMargin);
		setImageResource(imageIDNow);
		// The slot starts fully transparent, so an empty slot shows nothing.
		setAlpha(ConstBase.ALPHA_000p);
		
	}
	

	@Override
	public void startObjectEvent(){

		// getBackBlock clears appearedFlag, so the check below always passes after it. A tap on a
		// filled slot returns its block and, if another block is selected, fits the new one in the
		// same tap.
		getBackBlock();
		
		if (!appearedFlag) {
			//選択中のアイテムがブロック(5～11)ならはめ込む
			if (mBaseLayout.mItemBasicManager.choiceItemNum >= HallConst.ITEM_BLOCK_P
					&& mBaseLayout.mItemBasicManager.choiceItemNum <= HallConst.ITEM_BLOCK_I) {
				blockNumNow = mBaseLayout.mItemBasicManager.choiceItemNum;
				// blockNumNow keeps the item number so getBackBlock can return that same item
				// later.
				mBaseLayout.mItemBasicManager.useItem(blockNumNow);

					blockID = CheckBlock(blockNumNow);
					if (blockID != 0) {
						setImageResource(blockID);
						setAlpha(ConstBase.ALPHA_100p);
						
						SoundBase.getInstance().playSESoundFile("click.ogg", null);
						
						appearedFlag = true;
						blockID = 0;
					}
					//扉側でブロックの組み合わせを確認
				mWhiteDoor.checkBlockChoice();
			}
		}
	}
	
	//はめ込んだブロックをアイテム欄に戻す
	public void getBackBlock(){
		if (appearedFlag) {
				setAlpha(ConstBase.ALPHA_000p);
				appearedFlag = false;
				mBaseLayout.mItemBasicManager.getBackItem(blockNumNow);
				blockNumNow = 0;
		}
	
	}
	
	/**
	 * Maps a block item number to its picture; for example, ITEM_BLOCK_Y gives setblock3. Any
	 * other number gives 0, which leaves the slot hidden and appearedFlag false.
	 */
	public int CheckBlock(int blockNum) {
		int blockId = 0;
		switch (blockNum) {
		case HallConst.ITEM_BLOCK_P:
			blockId = R.drawable.setblock1;
			break;
		case HallConst.ITEM_BLOCK_Q:
			blockId = R.drawable.setblock2;

			break;
		case HallConst.ITEM_BLOCK_Y:
			blockId = R.drawable.setblock3;
			break;
		case HallConst.ITEM_BLOCK_B:
			blockId = R.drawable.setblock4;
			break;
		case HallConst.ITEM_BLOCK_O:
			blockId = R.drawable.setblock5;
			break;
		case HallConst.ITEM_BLOCK_X:
			blockId = R.drawable.setblock6;
			break;
		case HallConst.ITEM_BLOCK_I:
			blockId = R.drawable.setblock7;			
			break;
		}
		return blockId;
	}

	@Override
	public void backToWall(){
		// Back navigation is handed to the door, so leaving from a slot behaves as leaving the
		// door.
		mWhiteDoor.backToWall();
	}
	
}
