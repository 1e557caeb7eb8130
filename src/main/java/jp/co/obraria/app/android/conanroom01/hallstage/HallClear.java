/*
 * Plays the hall stage ending one step per tap, driven by the cnt counter. Steps 1, 2 and 8 start
 * story events and sounds, steps 2 to 8 show the between3 pictures in order, and step 9 plays the
 * title music and fades in a NextStageView.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * Ending sequence of the hall stage. Each tap moves cnt forward by one step, from 1 to 9, and
 * past 9 once the next-stage button is shown.
 */
public class HallClear extends ObjectView {
	public HallClear thisView;
	/**
	 * Each branch below ends by adding one to cnt; after step 9 it reaches 10, which matches no
	 * branch, so later taps do nothing.
	 */
	int cnt					= 1;
	PartsView doorShadow;
	PartsView movedoor;
	PartsView movedoorBack;
	PartsView doorBaseView2;

	public HallClear(Context context, StageLayout setterBaseLayout) {
		super(context, setterBaseLayout);
		imageIDNow			= R.drawable.grid3;
		setImageResource(imageIDNow);
		// The opening story event starts as soon as the view is built, before any tap.
		mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(193, this);
	}

	@Override
	public void startObjectEvent() {
		if(cnt==1) {
			ConstBase.hintFlag = false;
			// Re-enables the game option buttons, and only if the context is a MainActivity that
			// has an option view.
			if(mContext!=null&&((MainActivity)mContext).getGameOptionView()!=null) ((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
			mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(196, this);
			// The machine sound is posted on a Handler and plays 500 ms after the story event
			// starts.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					SoundBase.getInstance().playSESoundFile("movemachine2.ogg", null);
				}
			}, 500);
			cnt++;
		} else if(cnt==2) {
			mBaseLayout.mStageBasicManager.mNovelView.startNovel(201);
			// The fade-in runs 100 ms later on the Handler, after story 201 has started.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
					// The alpha is set to ConstBase.ALPHA_100p before the first between picture
					// fades in.
					setAlpha(ConstBase.ALPHA_100p);
					setImageResource(R.drawable.between3_1);
					startAnimation(mFadeInAnimation);
				}
			}, 100);
			cnt++;
		} else if(cnt==3) {
			// Steps 3 to 7 only swap the picture: between3_2 through between3_6.
			setImageResource(R.drawable.between3_2);
			cnt++;
		} else if(cnt==4) {
			setImageResource(R.drawable.between3_3);
			cnt++;
		} else if(cnt==5) {
			setImageResource(R.drawable.between3_4);
			cnt++;
		} else if(cnt==6) {
			setImageResource(R.drawable.between3_5);
			cnt++;
		} else if(cnt==7) {
			setImageResource(R.drawable.between3_6);
			cnt++;
		} else if(cnt==8) {
			SoundBase.getInstance().playSESoundFile("slide.ogg", null);
			mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(213, this);
			setImageResource(R.drawable.between3_7);
			cnt++;
		} else if(cnt==9) {
			// The title music is started with false as its second argument, the same call shape
			// playBgm uses elsewhere.
			SoundBase.getInstance().playBgm(R.raw.title, false);
			Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
			// cnt moves past the last step, so a further tap adds no second NextStageView.
			NextStageView nsView = new NextStageView(getContext(), mBaseLayout, 4);
			mBaseLayout.addView(nsView, nsView.rlp);
			nsView.startAnimation(mFadeInAnimation);
			cnt++;
		}
	}
	/**
	 * Left empty, so the base backToWall behaviour never runs while the ending is on screen.
	 */
	@Override
	public void backToWall() {}

}
