/*
 * Shows the centre ditch close-up with a push button over it: step 0 shows the corner view, step 1
 * draws the ditch for the current objectStatus and adds the button, and step 2 only moves looking
 * to 3. The button calls onButtonPushed, which switches objectStatus and redraws the ditch at
 * once. Because objectStatus outlives the visit and step 1 maps it back to an image, a later visit
 * shows the picture the last push left.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class DitchCenter extends ObjectView{
	//--------------------------------
	//						   変数宣言
	//--------------------------------
	DitchCenterButton ditchCenterButton;
	//--------------------------------
	//					   コンストラクタ
	//--------------------------------
	public DitchCenter(Context context, StageLayout sBase) {
		super(context, sBase);
		//画像の登録
		imageIDNow = R.drawable.centerditch1;
		//位置の登録
		ditchCenterButton = new DitchCenterButton(getContext(),mBaseLayout,this);
		// The button is built once here with its position set, and is added to the layout on each
		// pass through step 1.
		ditchCenterButton.makeRlp(90,90,160,58);
		rlp = makeRlp(100,60,160,340);
	}
	//--------------------------------
	//					オブジェクトイベント
	//--------------------------------
	@Override
	public void startObjectEvent()
	{
		if(mBaseLayout.looking == 0){
			imageIDNow = R.drawable.cornercenter1;
			setImageResource(imageIDNow);
			showImage();
			mBaseLayout.looking = 1;
		}
		else if(mBaseLayout.looking == 1){
			// States 5 and 8 reuse the state-0 image; any status outside 0 to 8 keeps whatever
			// imageIDNow held, which after step 0 is the corner image.
			if(objectStatus == 0){
				imageIDNow = R.drawable.centerditch1;
			}
			else if(objectStatus == 1){
				imageIDNow = R.drawable.centerditch2;
			}
			else if(objectStatus == 2){
				imageIDNow = R.drawable.centerditch3;
			}
			else if(objectStatus == 3){
				imageIDNow = R.drawable.centerditch4;
			}
			else if(objectStatus == 4){
				imageIDNow = R.drawable.centerditch5;
			}
			else if(objectStatus == 5){
				imageIDNow = R.drawable.centerditch1;
			}
			else if(objectStatus == 6){
				imageIDNow = R.drawable.centerditch6;
			}
			else if(objectStatus == 7){
				imageIDNow = R.drawable.centerditch7;
			}
			else if(objectStatus == 8){
				imageIDNow = R.drawable.centerditch1;
			}

			setImageResource(imageIDNow);
			//ボタン生成
			mBaseLayout.addView(ditchCenterButton,ditchCenterButton.rlp);
			ditchCenterButton.setImageResource(ditchCenterButton.imageIDNow);

			mBaseLayout.looking = 2;
		}
		else if(mBaseLayout.looking == 2){
			mBaseLayout.looking = 3;
		}

	}
	//--------------------------------
	//						   ボタン押下処理
	//--------------------------------

	public void onButtonPushed(){
		// Pushes toggle in pairs: 0 and 1, 3 and 4, 5 and 6. State 2 moves to 3 and cannot come
		// back, state 7 ignores the push, and state 8 has no branch. Pushes starting from 0 never
		// reach 2, 5 or 7, so those states are entered only from outside this class. Example:
		// status 2, push gives 3 (centerditch4), push gives 4 (centerditch5), push gives 3 again.
		if(objectStatus == 0){
			setImageResource(R.drawable.centerditch2);
			objectStatus = 1;
		}
		else if(objectStatus == 1){
			setImageResource(R.drawable.centerditch1);
			objectStatus = 0;
		}
		else if(objectStatus == 2){
			setImageResource(R.drawable.centerditch4);
			objectStatus = 3;
		}
		else if(objectStatus == 3){
			setImageResource(R.drawable.centerditch5);
			objectStatus = 4;
		}
		else if(objectStatus == 4){
			setImageResource(R.drawable.centerditch4);
			objectStatus = 3;
		}
		else if(objectStatus == 5){
			setImageResource(R.drawable.centerditch6);
			objectStatus = 6;
		}
		else if(objectStatus == 6){
			setImageResource(R.drawable.centerditch1);
			objectStatus = 5;
		}
		else if(objectStatus == 7){
		}
	}
}
