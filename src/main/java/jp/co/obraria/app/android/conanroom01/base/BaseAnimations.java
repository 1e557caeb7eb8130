/*
 * Fades a view from opaque to fully transparent over the given duration, then sets the view's own
 * transparency when the fade ends so it stays invisible.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * ステージ共通で使うアニメーション
 */
public class BaseAnimations {

	/**
	 * 表示中のビューを指定時間でフェードアウトさせ、終了後は透明(0%)のままにする
	 * タッチ判定は残るので、再度タッチされれば呼び出し側でまた表示できる
	 * @param view 対象のビュー
	 * @param duration フェードアウトにかける時間(ミリ秒)
	 */
	public static void alphaToZero(final View view, long duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// An AlphaAnimation only changes how the view is drawn while it runs, so without this
			// step the view would show at full opacity again when the animation ends.
			public void onAnimationEnd(Animation animation) {
				// ステージのパーツは画像のアルファ(0～255)で表示/非表示を切り替えているので合わせる
				if (view instanceof ImageView) {
					((ImageView) view).setAlpha(ConstBase.ALPHA_000p);
				} else {
					view.setAlpha(0.0F);
				}
			}
		});
		view.startAnimation(alphaAnimation);
	}
}
