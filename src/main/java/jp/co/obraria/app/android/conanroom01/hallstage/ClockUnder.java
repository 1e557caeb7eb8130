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


		blockP = new Block(getContext(), mBaseLayout, R.drawable.block1, 84, (314 - 124), 5);
		blockQ = new Block(getContext(), mBaseLayout, R.drawable.block2, 166, (314 - 124), 6);
		blockY = new Block(getContext(), mBaseLayout, R.drawable.block3, 185, (314 - 82), 7);
		blockB = new Block(getContext(), mBaseLayout, R.drawable.block4, 233, (314 - 73), 8);
		blockO = new Block(getContext(), mBaseLayout, R.drawable.block5, 84, (314 - 73), 9);
		blockX = new Block(getContext(), mBaseLayout, R.drawable.block6, 125, (314 - 102), 10); // x
		blockI = new Block(getContext(), mBaseLayout, R.drawable.block7, 217, (314 - 124), 11); // i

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

			if (!mBaseLayout.mItemBasicManager.checkHave(5)) {
				mBaseLayout.addView(blockP, blockP.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(6)) {
				mBaseLayout.addView(blockQ, blockQ.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(7)) {
				mBaseLayout.addView(blockY, blockY.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(8)) {
				mBaseLayout.addView(blockB, blockB.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(9)) {
				mBaseLayout.addView(blockO, blockO.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(10)) {
				mBaseLayout.addView(blockX, blockX.rlp);
			}
			if (!mBaseLayout.mItemBasicManager.checkHave(11)) {
				mBaseLayout.addView(blockI, blockI.rlp);
			}

			mBaseLayout.looking = 3; //インターフェイスからの動作キー

		} else if (mBaseLayout.looking == 3) {

		}
	}

	public void addBlock(int blockID) {
		Block addBlock = null;
		switch (blockID) {
		case 5:
			addBlock = blockP;
			break;

		case 6:
			addBlock = blockQ;
			break;

		case 7:
			addBlock = blockY;
			break;

		case 8:
			addBlock = blockB;
			break;

		case 9:
			addBlock = blockO;
			break;

		case 10:
			addBlock = blockX;
			break;

		case 11:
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
