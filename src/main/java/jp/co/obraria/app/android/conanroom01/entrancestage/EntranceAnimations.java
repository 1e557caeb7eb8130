/*
 * Plays the entrance cover effect. A new InputDeviceCover is placed on the zoomed layout with
 * touch and going back to the wall blocked. Over three seconds it slides up by its own height
 * while fading out, and it is removed from the layout on a posted task after the animation ends.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * 玄関ステージの演出用アニメーション
 */
public class EntranceAnimations {

	/** カバーが開くのにかける時間(取っ手を回す時間と同じ) */
	private static final long COVER_OPEN_TIME = 3000L;

	/**
	 * 取っ手を回したときに、入力装置のカバーが上に巻き上がって消える演出
	 * カバーは演出の間だけレイアウトに置き、終わったら取り除く(下のキーパッドが触れるようになる)
	 * @param context コンテキスト
	 * @param baseLayout 入力装置を大写ししているステージレイアウト
	 */
	public static void coverAnimation(Context context, final StageLayout baseLayout) {
		final InputDeviceCover cover = new InputDeviceCover(context, baseLayout);
		// 演出中にカバーから壁に戻られないようにする
		cover.cantBacktoWall = true;
		cover.cantTouchFlag = true;
		baseLayout.addView(cover, cover.getRlp());

		// 自分の高さ分だけ上にずらしながら消していく
		AnimationSet coverOpenSet = new AnimationSet(true);
		TranslateAnimation coverUp = new TranslateAnimation(0, 0, 0, -cover.viewHeight);
		AlphaAnimation coverFade = new AlphaAnimation(1.0F, 0.0F);
		coverOpenSet.addAnimation(coverUp);
		coverOpenSet.addAnimation(coverFade);
		coverOpenSet.setDuration(COVER_OPEN_TIME);
		// Keeps the cover moved and invisible after the end, so it does not flash back in the gap
		// before the posted removal runs.
		coverOpenSet.setFillAfter(true);
		coverOpenSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// 描画中に外さないよう、次のタイミングでレイアウトから外す
				baseLayout.post(new Runnable() {
					public void run() {
						cover.clearAnimation();
						baseLayout.removeView(cover);
						// Dropping the drawable after removal releases the cover's reference to
						// its image.
						cover.setImageDrawable(null);
					}
				});
			}
		});
		cover.startAnimation(coverOpenSet);
	}
}
