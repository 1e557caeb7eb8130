/*
 * Handle the player fits onto the input device, stepped by objectStatus. At 0 it waits for the
 * handle item to be used, at 1 it turns and wakes the device, at 2 it is fitted, and at 3 it has
 * been taken off again. The turn builds the device's InputButtonBase, sets the device to status 1
 * and adds the buttons to the layout when the three-second spin ends. While fitted or removed, a
 * touch in the device area with the device at status 1 gives the sharpener and moves the device to
 * 2. cantBacktoWall is set on both this view and the device.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Handle extends PartsView {

	/**
	 * Set when the spin starts and keeps status 1 from starting a second spin.
	 */
	boolean rotatingFlag = false;

	InputDevice mInputDevice;

	public Handle(Context context, StageLayout baseLayout, InputDevice inputDevice) {
		super(context, baseLayout);

		// オブジェクトの初期設定
		initialImageID = R.drawable.handle5;
		mInputDevice = inputDevice;

		// Layoutの設定
		rlp = makeRlp(320, 320, 160, 190);

		// Viewの初期設定
		setAlpha(ConstBase.ALPHA_000p);
	}

	public void startObjectEvent() {


		if (objectStatus == 0) {
			setImageResource(initialImageID);
			setAlpha(ConstBase.ALPHA_000p);
			// Fires only when the handle is the chosen item and its item view has itemStatus 2;
			// otherwise the view stays invisible at status 0.
			if ((mBaseLayout.mItemBasicManager.choiceItemNum == EntranceConst.ITEM_HANDLE)
					&& (mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_HANDLE].itemStatus == 2)) {
				setAlpha(ConstBase.ALPHA_100p);
				objectStatus = 1;

				// The item view leaves the item layout before useItem. Re-fitting in status 3
				// calls useItem without this removal.
				mBaseLayout.mItemBasicManager.itemLayout
						.removeView(mBaseLayout.mItemBasicManager.itemLayout.itemView[mBaseLayout.mItemBasicManager.choiceItemNum]);
				mBaseLayout.mItemBasicManager
						.useItem(mBaseLayout.mItemBasicManager.choiceItemNum);
				cantBacktoWall = true;
				mInputDevice.cantBacktoWall = true;
			}

		} else if (objectStatus == 1) {

			if (!rotatingFlag) {
				// 取っ手をひねる
				RotateAnimation rotate = new RotateAnimation(0, 360,
						getWidth() / 2, getHeight() / 2);
				rotate.setDuration(3000);
				Animation.AnimationListener animationListener = new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {

						// Runs after the 3000 ms turn and lifts the locks set below.
						// inputButtonBase is read only here, so it is the instance created later
						// in this branch, not an earlier one.
						cantTouchFlag = false;
						cantBacktoWall = false;
						mInputDevice.inputButtonBase
								.addToLayout(mBaseLayout);
						mInputDevice.cantBacktoWall = false;
					}
				};
				rotate.setAnimationListener(animationListener);

				// Touch and return to the wall stay blocked for the whole turn; only the listener
				// above clears them.
				cantTouchFlag = true;
				cantBacktoWall = true;
				rotatingFlag = true;
				startAnimation(rotate);
				SoundBase.getInstance().playSESoundFile("reel.ogg", null);

				EntranceAnimations.coverAnimation(getContext(), mBaseLayout);

				bringToFront();

				SoundBase.getInstance().playSESoundFile("reel.ogg", null);

				mInputDevice.inputButtonBase = new InputButtonBase(getContext(), mBaseLayout, mInputDevice);

				// The device moves to status 1 and shows inputdevice2 at once. The sharpener
				// checks in statuses 2 and 3 test for exactly this value.
				mInputDevice.objectStatus = 1;
				mInputDevice.imageIDNow = R.drawable.inputdevice2;
				mInputDevice.setImageResource(mInputDevice.imageIDNow);

				objectStatus = 2;
			}

		} else if (objectStatus == 2) {

				// 入力装置に触れたらアイテムを取得
				if(checkTouch(50,100,235,90) && (mInputDevice.objectStatus == 1)){
					// mInputDevice is re-read from the stage map so item 4 is granted on the
					// registered inputDevice instance.
					mInputDevice = (InputDevice) mBaseLayout.mStageBasicManager.stageObjectsMap.get("inputDevice");
					mInputDevice.mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_SHARPENER);
					mInputDevice.imageIDNow = R.drawable.inputdevice3;
					mInputDevice.setImageResource(mInputDevice.imageIDNow);
					mInputDevice.objectStatus = 2;

			// それ以外は取っ手を外す
				}else{
					// Any other tap while fitted takes the handle off: the item comes back, a
					// sound plays, the view hides, and status 3 waits for it to be used again.
					mBaseLayout.mItemBasicManager.getBackItem(EntranceConst.ITEM_HANDLE);
					SoundBase.getInstance().playSESoundFile("search2.ogg",
							null);
					setAlpha(ConstBase.ALPHA_000p);
					objectStatus = 3;
				}
		} else if (objectStatus == 3) {

			// Same sharpener check as in status 2, so the reward can still be taken with the
			// handle removed.
			if(checkTouch(50,100,235,90) && (mInputDevice.objectStatus == 1)){
				mInputDevice = (InputDevice) mBaseLayout.mStageBasicManager.stageObjectsMap.get("inputDevice");
				mInputDevice.mBaseLayout.mItemBasicManager.getItem(EntranceConst.ITEM_SHARPENER);
				mInputDevice.imageIDNow = R.drawable.inputdevice3;
				mInputDevice.setImageResource(mInputDevice.imageIDNow);
				mInputDevice.objectStatus = 2;
			}else if(((mBaseLayout.mItemBasicManager.choiceItemNum == EntranceConst.ITEM_HANDLE) &&
					(mBaseLayout.mItemBasicManager.itemLayout.itemView[EntranceConst.ITEM_HANDLE].itemStatus == 2))) {

				// Re-fitting goes straight back to status 2 without running the status 1 turn
				// again.
				setAlpha(ConstBase.ALPHA_100p);
				objectStatus = 2;

				mBaseLayout.mItemBasicManager.useItem(EntranceConst.ITEM_HANDLE);
			}
		}
	}

	/**
	 * Returning to the wall is handled by the input device's backToWall.
	 */
	public void backToWall(){
		mInputDevice.backToWall();
	}


	/**
	 * Decodes the resource as RGB_565, with no alpha channel and 2 bytes per pixel. Quality over
	 * speed is requested only on SDK 10 and up.
	 */
	public Drawable makeDrawable(int id, int width, int height) {

		Resources res = getResources();


		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions.inPurgeable = true;
		if(Build.VERSION.SDK_INT >= 10){
			imageOptions.inPreferQualityOverSpeed = true;
		}

		Bitmap bmp = BitmapFactory.decodeResource(res, id, imageOptions);

		return new BitmapDrawable(getResources(), bmp);
	}


}
