/*
 * Runs the hole inside the toilet close-up. At depth 1 it draws its first image and moves looking
 * to 2. At depth 2 it acts only when the item at index PrisonConst.ITEM_BOOTS is selected and has
 * itemStatus 3. In that case the item is used, the view switches to a second image that fades in
 * over a copy of the first, and novel 51 and a flush sound follow the first time. Any other
 * selection starts novel 21 once, provided that item's usedThis is false.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class ToiletHole extends ObjectView {

	public ToiletHole(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.toilethole1;
		rlp = makeRlp(200,110,137,252);
	}
	
	@Override
	public void startObjectEvent(){
		if(mBaseLayout.looking == 1){
			setImageResource(imageIDNow);
			mBaseLayout.looking = 2;
			showImage();
		}
		else if(mBaseLayout.looking == 2){
			if(mBaseLayout.mItemBasicManager.choiceItemNum == PrisonConst.ITEM_BOOTS
					&& mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].itemStatus == 3){//歯ブラシを選択している
				// Setting itemStatus to 4 right after use makes the itemStatus == 3 test fail on
				// later touches, so the opening runs only once.
				mBaseLayout.mItemBasicManager.useItem(PrisonConst.ITEM_BOOTS);
				//コレで、ブラシはつかえなくなる
				mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].itemStatus = 4;
				//オブジェクトの変化
				imageIDNow = R.drawable.toilethole2;
				// This plain view holds the first image under the full stage, so the old picture
				// stays visible while this view fades in with the new one.
				ObjectView baseImageView = new ObjectView(getContext(),R.drawable.toilethole1);
				mBaseLayout.addView(baseImageView,ConstBase.STAGE_rlp);
				setImageResource(imageIDNow);
				//歯ブラシでつつくと開く
				Animation mFadeOutAnimation  = AnimationUtils.loadAnimation(getContext(),R.anim.fadeout);
				Animation mFadeInAnimation  = AnimationUtils.loadAnimation(getContext(),R.anim.fadein);
				// bringToFront keeps this view above the copy that was just added; otherwise the
				// copy would hide the fade.
				bringToFront();
				startAnimation(mFadeInAnimation);

				objectStatus = 1;
				
				//51ノベル
				if(!PrisonNovelData.NOVEL_51){
					PrisonNovelData.NOVEL_51 = true;
					mBaseLayout.mStageBasicManager.mNovelView.startNovel(51);
				}
				SoundBase.getInstance().playSESoundFile("flush.ogg",null);
			}
			else{//その他
				//はぶらし以外　なら21ノベル
				if(mBaseLayout.mItemBasicManager.itemLayout.itemView[PrisonConst.ITEM_BOOTS].
						usedThis == false){
						if(!PrisonNovelData.NOVEL_21){
							PrisonNovelData.NOVEL_21 = true;
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(21);
						}
				}
			}
		}
	}

}
