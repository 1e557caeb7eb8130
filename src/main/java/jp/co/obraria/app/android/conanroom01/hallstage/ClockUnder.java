/*
 * Handles the lower clock drawer and the seven blocks inside it. Taps move the shared looking
 * value from 1 to 2 to 3: the first tap shows the close-up, and the second opens the drawer and
 * adds each block that the item manager does not yet hold. addBlock puts a single block back by
 * its item id.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * <p>
 * 時計下オブジェクトクラス(ハンドラー)
 * </p>
 */
public class ClockUnder extends ObjectView {
	int blockSize = 40;
	Block blockP;
	Block blockQ;
	Block blockY;
	Block blockB;
	Block blockO;
	Block blockX;
	Block blockI;

	public ClockUnder(Context context, StageLayout baseLayout) {
		super(context, baseLayout);

		imageIDNow = R.drawable.clockunder1;
		rlp = makeRlp(100, 100, 160, 380);


		// The blocks are created up front and kept in fields, so startObjectEvent and addBlock
		// both add these same instances rather than new ones.
		blockP = new Block(getContext(), mBaseLayout, R.drawable.block1, 84, (314 - 124), HallConst.ITEM_BLOCK_P);
		blockQ = new Block(getContext(), mBaseLayout, R.drawable.block2, 166, (314 - 124), HallConst.ITEM_BLOCK_Q);
		blockY = new Block(getContext(), mBaseLayout, R.drawable.block3, 185, (314 - 82), HallConst.ITEM_BLOCK_Y);
		blockB = new Block(getContext(), mBaseLayout, R.drawable.block4, 233, (314 - 73), HallConst.ITEM_BLOCK_B);
		blockO = new Block(getContext(), mBaseLayout, R.drawable.block5, 84, (314 - 73), HallConst.ITEM_BLOCK_O);
		blockX = new Block(getContext(), mBaseLayout, R.drawable.block6, 125, (314 - 102), HallConst.ITEM_BLOCK_X); // x
		blockI = new Block(getContext(), mBaseLayout, R.drawable.block7, 217, (314 - 124), HallConst.ITEM_BLOCK_I); // i

	}

	@Override
	public void startObjectEvent() {
		if (mBaseLayout.looking == 1) {
			setImageResource(imageIDNow);
			showImage();
			mBaseLayout.looking = 2;

		} else if (mBaseLayout.looking == 2) {
			setImageResource(R.drawable.clockunder2);
			SoundBase.getInstance().playSESoundFile("opendrawer.ogg", null);

			// A block already in the item list is left out, so taken blocks do not reappear in the
			// drawer. The seven checks are independent, and their order only decides the order in
			// which the views are stacked.
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_P)) {
				mBaseLayout.addView(blockP, blockP.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_Q)) {
				mBaseLayout.addView(blockQ, blockQ.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_Y)) {
				mBaseLayout.addView(blockY, blockY.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_B)) {
				mBaseLayout.addView(blockB, blockB.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_O)) {
				mBaseLayout.addView(blockO, blockO.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_X)) {
				mBaseLayout.addView(blockX, blockX.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(HallConst.ITEM_BLOCK_I)) {
				mBaseLayout.addView(blockI, blockI.rlp);
			}

			mBaseLayout.looking = 3; //インターフェイスからの動作キー

		} else if (mBaseLayout.looking == 3) {

		}
	}

	/**
	 * Looks up the block for an item id and adds it back to the stage with its own layout params.
	 * An id that matches none of the seven block items adds nothing. For example, ITEM_BLOCK_X
	 * adds blockX.
	 */
	public void addBlock(int blockID) {
		Block addBlock = null;
		switch (blockID) {
		case HallConst.ITEM_BLOCK_P:
			addBlock = blockP;
			break;

		case HallConst.ITEM_BLOCK_Q:
			addBlock = blockQ;
			break;

		case HallConst.ITEM_BLOCK_Y:
			addBlock = blockY;
			break;

		case HallConst.ITEM_BLOCK_B:
			addBlock = blockB;
			break;

		case HallConst.ITEM_BLOCK_O:
			addBlock = blockO;
			break;

		case HallConst.ITEM_BLOCK_X:
			addBlock = blockX;
			break;

		case HallConst.ITEM_BLOCK_I:
			addBlock = blockI;
			break;

		default:
			break;
		}

		if (addBlock != null) {
			mBaseLayout.addView(addBlock, addBlock.rlp);
		}

	}

}
