/*
 * Gives the ditch button a short visible flash on each push: the view starts fully transparent,
 * and a tap plays a sound, makes it opaque, runs a 500 ms animation and tells the owning
 * DitchCenter to change its state.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class DitchCenterButton extends PartsView{
	DitchCenter mDitchCenter;
	AlphaAnimation alpha;
	public DitchCenterButton(Context context,StageLayout sBase, DitchCenter ditchCenter) {
		super(context,sBase);
		imageIDNow = R.drawable.on_ditch_btn;
		mDitchCenter = ditchCenter;

        // Alpha stays at 1.0 for the whole run, so the animation only times how long the button
        // stays visible; fillAfter keeps that end state.
        alpha = new AlphaAnimation(1.0f, 1.0f);
        alpha.setDuration(500);
        alpha.setFillAfter(true);
        setAlpha(ConstBase.ALPHA_000p);
        Animation.AnimationListener alistener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				 // Hides the view again when the 500 ms run ends, so the button shows only briefly
				 // after each push.
				 setAlpha(ConstBase.ALPHA_000p);
			}
		};
		alpha.setAnimationListener(alistener);
	}
	@Override
	public void startObjectEvent() {
		SoundBase.getInstance().playSESoundFile("push2.ogg", null);
		setAlpha(ConstBase.ALPHA_100p);
		startAnimation(alpha);
		// The ditch image changes in DitchCenter right after the flash starts.
		mDitchCenter.onButtonPushed();
	}
}
