/*
 * Sun plate close-up, opened from looking 1, that owns the LazerSwitch it shows. Only in status 1
 * is the switch added and items accepted. The pencil, when its itemStatus is 2, is placed together
 * with the handle and status becomes 2, which LazerSwitch then reads. Choosing the handle instead
 * starts novel 41. In other statuses a tap only opens the plain close-up.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class SunPlate extends ObjectView {
	LazerSwitch lazerSwitchView;
	public SunPlate(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.sunplate;
		rlp = makeRlp(60, 50, 160, 340);
		// One switch is built per plate and reused for every visit.
		lazerSwitchView = new LazerSwitch(getContext(), mBaseLayout);
	}

	@Override
	public void startObjectEvent() {
		if(objectStatus == 1){
			if(mBaseLayout.looking == 1){
				setImageResource(imageIDNow);
				mBaseLayout.looking = 2;
				showImage();
				// The switch is added only when the close-up opens in status 1, so it is present
				// in the visit in which status becomes 2.
				mBaseLayout.addView(lazerSwitchView, lazerSwitchView.getRlp());
			}
			else if(mBaseLayout.looking == 2){
				if(objectStatus == 1){
					if(checkTouch(250,60,140,180)){
						if(mBaseLayout.mItemBasicManager.choiceItemNum == EntranceConst.ITEM_PENCIL){
							if(mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_PENCIL].itemStatus == 2){
								// imageIDNow is left unchanged, so a later visit shows imageIDNow
								// rather than laserdevice2.
								setImageResource(R.drawable.laserdevice2);
								objectStatus = 2;
								mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_PENCIL);
								mBaseLayout.mItemBasicManager.itemLayout.removeView
										(mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_PENCIL]);
								mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_HANDLE);
								mBaseLayout.mItemBasicManager.itemLayout.removeView
									(mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_HANDLE]);
								mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_HANDLE].itemStatus = 3;
								cantBacktoWall = true;
							}
							else{
							}
						}
						else if(mBaseLayout.mItemBasicManager.choiceItemNum == EntranceConst.ITEM_HANDLE){
							mBaseLayout.mStageBasicManager.mNovelView.startNovel(41);
						}
					}
				}
				else if(objectStatus == 2){

				}

			}
		}
		else{
			if(mBaseLayout.looking == 1){
				setImageResource(imageIDNow);
				showImage();
				mBaseLayout.looking = 2;
			}
		}

	}

}
