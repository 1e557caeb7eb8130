/*
 * Shows the fireplace close-up and, when HallConst.burning is set, plays a looping fire sound and
 * a three-frame flame animation over it. startObjectEvent picks one of three frame sets from
 * objectStatus, builds each frame at stage size with makeDrawable, and puts the animation on a
 * separate ObjectView. That view is added before the mirror, thermometer, fireplace and bucket
 * objects. Leaving through either view ends in backToWall, which stops the sound and the animation
 * before the base class returns to the wall.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Danro extends ObjectView {
	Danro thisView;
	public AnimationDrawable burningAnimationDrawable;
	ObjectView danroAnimationView;

	public Danro(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		imageIDNow = R.drawable.danro1;
		thisView = this;
		rlp = makeRlp(100, 150, 160, 250);
		// The animation layer forwards backToWall to this Danro, so leaving from it also stops the
		// fire.
		danroAnimationView = new ObjectView(getContext(), mBaseLayout) {
			@Override
			public void backToWall() {
				thisView.backToWall();
			}
		};
	}

	@Override
	public void startObjectEvent() {
		if (mBaseLayout.looking == 0) {
			setImageResource(imageIDNow);
			mBaseLayout.looking = 1;
			showImage();
			if (HallConst.burning == true) {
				SoundBase.getInstance().playSESoundFile("fire.ogg", "loop");
				setAlpha(ConstBase.ALPHA_000p);
				// objectStatus 1 selects frame set 2, 2 selects set 3, and any other value selects
				// the first set.
				if (objectStatus == 1) {
					burningAnimationDrawable = prepareBurningAnimation(2);
				} else if (objectStatus == 2) {
					burningAnimationDrawable = prepareBurningAnimation(3);
				} else {
					burningAnimationDrawable = prepareBurningAnimation(1);
				}

				danroAnimationView.setBackgroundDrawable(burningAnimationDrawable);
				burningAnimationDrawable.start();

			}
			// The animation view goes in before the four stage objects, so they are added after it
			// and sit in front of it.
			mBaseLayout.addView(danroAnimationView);

			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("mirror"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("thermoMeter"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("firePlace"));
			mBaseLayout.addViewRlp(mBaseLayout.mStageBasicManager.stageObjectsMap.get("bucket"));

		} else if (mBaseLayout.looking == 1) {//インターフェイスからの動作キー

		}
	}

	public Drawable makeDrawable(int resID, int width, int height) {
		ImageView iv = new ImageView(getContext());
		Resources r = iv.getResources();
		Options o = new Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		if (Build.VERSION.SDK_INT >= 10) {
			o.inPreferQualityOverSpeed = true;
		}
		Bitmap bmp = BitmapFactory.decodeResource(r, resID, o);
		// Scales to the full stage size without filtering. The source is recycled only when
		// createScaledBitmap returned a new bitmap, since it can return the same one when the size
		// already matches.
		Bitmap newbmp = Bitmap.createScaledBitmap(bmp, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT, false);
		if(newbmp != bmp) bmp.recycle();
		iv.setImageBitmap(newbmp);
		return new BitmapDrawable(iv.getResources(), newbmp);

	}

	@Override
	public void backToWall() {
		// The animation is stopped and dropped only when burning, matching startObjectEvent, which
		// creates it only in that case.
		if (HallConst.burning == true) {
			SoundBase.getInstance().stopSESoundFile("fire.ogg");
			burningAnimationDrawable.stop();
			burningAnimationDrawable = null;
			System.gc();
		}
		super.backToWall();
	}

	public AnimationDrawable prepareBurningAnimation(int i) {
		// Each frame shows for 100 ms and the animation loops, so one cycle of three frames takes
		// 300 ms. Only an i of 1 to 3 loads frames.
		int time = 100;
		AnimationDrawable anim = new AnimationDrawable();
		Drawable frame1 = null;
		Drawable frame2 = null;
		Drawable frame3 = null;
		switch (i) {
		case 1:
			frame1 = makeDrawable(R.drawable.danro2_1, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			frame2 = makeDrawable(R.drawable.danro2_2, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			frame3 = makeDrawable(R.drawable.danro2_3, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			break;
		case 2:
			frame1 = makeDrawable(R.drawable.danro3_1, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			frame2 = makeDrawable(R.drawable.danro3_2, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			frame3 = makeDrawable(R.drawable.danro3_3, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			break;
		case 3:
			frame1 = makeDrawable(R.drawable.danro4_1, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			frame2 = makeDrawable(R.drawable.danro4_2, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			frame3 = makeDrawable(R.drawable.danro4_3, ConstBase.SLS_WIDTH, ConstBase.SLS_HEIGHT);
			break;
		default:
			break;
		}

		anim.addFrame(frame1, time);
		anim.addFrame(frame2, time);
		anim.addFrame(frame3, time);
		anim.setOneShot(false);
		return anim;
	}

}
