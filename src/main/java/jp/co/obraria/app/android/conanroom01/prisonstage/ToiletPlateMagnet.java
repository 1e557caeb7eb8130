/*
 * Models one magnet slot on the plate: objectStatus 0 means empty, 1 red and 2 blue. An empty slot
 * takes the selected red or blue magnet item if the player holds it, consuming the item. A filled
 * slot gives its magnet back only when the player holds none of that color, then turns empty
 * again. Every event ends by asking the owning ToiletPlate to check for the solution, whether or
 * not anything changed.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

//絵が変わるMagnet
public class ToiletPlateMagnet extends PartsView {

	ToiletPlate mTPlate;
	public ToiletPlateMagnet(Context context, StageLayout baseLayout,
			ToiletPlate tPlate) {
		super(context, baseLayout);
		// The plate reference is needed only for the checkCorrect callback at the end of each
		// event.
		mTPlate = tPlate;
		setAlpha(ConstBase.ALPHA_100p);
	}

	@Override
	public void startObjectEvent(){
		if(objectStatus == 0){
			//アイテムの磁石使う
			//赤磁石
			if((mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_MAGNET_RED) 
					&& mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_MAGNET_RED))
			{
				//アイテムは消える
				mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_MAGNET_RED);
				setImageResource(R.drawable.magnetred);
				objectStatus = 1;
				SoundBase.getInstance().playSESoundFile("toggle.ogg",null);
			}
			//青磁石
			else if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_MAGNET_BLUE &&
					mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_MAGNET_BLUE))
			{
				//アイテムは消える
				mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_MAGNET_BLUE);
				setImageResource(R.drawable.magnetblue);
				objectStatus = 2;
				SoundBase.getInstance().playSESoundFile("toggle.ogg",null);
			}
		}
		else if(objectStatus == 1){
			//磁石を取り外す処理
			//もし磁石持ってないなら
			if(mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_MAGNET_RED) == false){
				mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_MAGNET_RED);
				objectStatus = 0;
				setImageResource(R.drawable.magnetnon);
			}
		}
		else if(objectStatus == 2){
			//磁石を取り外す処理
			//もし磁石持ってないなら
			if(mBaseLayout.mItemBasicManager.checkHave(PrisonConst.ITEM_MAGNET_BLUE) == false){
				mBaseLayout.mItemBasicManager.getItem(PrisonConst.ITEM_MAGNET_BLUE);
				objectStatus = 0;
				setImageResource(R.drawable.magnetnon);
			}
			
		}
		//クリアチェック
		mTPlate.checkCorrect();
	}
	
	@Override
	public void backToWall(){
		super.backToWall();
		// Full alpha is applied again after the base backToWall, keeping the same opacity the
		// constructor sets.
		setAlpha(ConstBase.ALPHA_100p);
	}

}
