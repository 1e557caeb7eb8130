/*
 * Runs the prologue cut scene as a state machine in which objectStatus picks the step that
 * startObjectEvent performs. Each step swaps this view's image and those of two BackGroundParts
 * layers, adds or fades the tutorial telop, plays sounds, and usually starts a numbered novel
 * event with this view passed in. Most steps set the next status themselves. Three do not: status
 * 1 waits for the photo animation's end listener, status 8 is advanced by PrologueItem when the
 * two keys are combined, and status 13 advances only while a key item is chosen. A crossfade is
 * made by giving backGroundCover the old picture, loading the new one here, bringing this view to
 * the front and fading it in.
 */
package jp.co.obraria.app.android.conanroom01.prologue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

/**
 * プロローグ背景
 */
public class Background extends ObjectView {
    /** メインActivity */
    Activity mActivity;
    /**
     * Holds this Background so the delayed Runnables in the status 18 and 19 steps can pass the
     * view to startNovelForEvent, because `this` inside an anonymous Runnable refers to the
     * Runnable.
     */
    ObjectView thisView;

    /**
     * Created in the status -1 step and removed from the layout in the status 3 step, so it is
     * non-null only from status 0 to 3.
     */
    BackGroundParts backGroundParts;

    /**
     * Created in the status 0 step and kept to the end; it is the underlay that shows the previous
     * picture while this view fades in the next one.
     */
    BackGroundParts backGroundCover;

    /** チュートリアル説明テロップView */
    public TutorialExplainView teView;

    /** フェードアウトアニメーション */
    Animation mFadeOutAnimation;
    /** フェードインアニメーション */
    Animation mFadeInAnimation;

    /**
     * Built once in the constructor and started on backGroundParts in the status 1 step; its end
     * listener moves the scene on.
     */
    AnimationSet photoAnimationSet;

    public Background(final Context context, StageLayout baseLayout) {
        super(context, baseLayout);
        // The Context must be an Activity or this cast throws; the Activity is used later for
        // runOnUiThread.
        mActivity = (Activity) context;
        thisView = this;

        setImageResource(R.drawable.prologue1);
        // 実体化オブジェクトのアルファ値を設定
        setAlpha(ConstBase.ALPHA_100p);

        // スタート処理
        this.objectStatus = -1;
        mBaseLayout.looking = 99; // 開始時は、振り返らないようにする(99指定)

        photoAnimationSet = new AnimationSet(true);
        // The layer grows 5 times horizontally and 20 times vertically around a pivot converted
        // from iPhone stage coordinates (134, 215), so it stretches mostly upward and downward
        // while fading.
        ScaleAnimation objectComes = new ScaleAnimation(1.0f, 5.0f, 1.0f, 20.0f,
                ConstBase.stageSizeWidthIphoneToAndroid(134), ConstBase.stageSizeWidthIphoneToAndroid(215));

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        photoAnimationSet.addAnimation(objectComes);
        photoAnimationSet.addAnimation(alphaAnimation);
        // The duration set on the AnimationSet applies to both the scale and the alpha child, and
        // fillAfter keeps the last frame, an enlarged and fully transparent layer.
        photoAnimationSet.setDuration(1300);
        photoAnimationSet.setFillAfter(true);

        Animation.AnimationListener alistener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Status is set to 2 before startObjectEvent is called, so that call runs the
                // status 2 branch straight away and starts novel 44; the looping summer1.ogg runs
                // until the status 18 step stops it.
                objectStatus = 2;
                SoundBase.getInstance().playSESoundFile("summer1.ogg", "loop");
                startObjectEvent();
            }
        };
        photoAnimationSet.setAnimationListener(alistener);

        // Built here but not put into the layout until the status 4 step adds it with its own rlp.
        teView = new TutorialExplainView(mActivity, mBaseLayout);

        // アニメーション設定
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);

        // アニメーション設定
        mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);

    }

    @Override
    public void startObjectEvent() {
        // objectStatusに応じてプロローグの演出を順に進める
        if (objectStatus == -1) {
            // Taps are blocked during the opening; the status 10 step clears this flag and the
            // status 18 step sets it again.
            cantTouchFlag = true;
            setImageResource(R.drawable.prologue3);
            objectStatus = 0;
            // The constructor of BackGroundParts loads prologue2 scaled to the stage size, and the
            // layer fades in together with this view, which now shows prologue3.
            backGroundParts = new BackGroundParts(getContext(), mBaseLayout);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBaseLayout.addView(backGroundParts, rlp);
            backGroundParts.startAnimation(mFadeInAnimation);
            startAnimation(mFadeInAnimation);
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(21, this);
        } else if (objectStatus == 0) {
            objectStatus = 1;
            // backGroundCover keeps its constructor image prologue2 as the underlay, while
            // backGroundParts switches to prologue2_cover and is brought above it before fading
            // in.
            backGroundCover = new BackGroundParts(getContext(), mBaseLayout);
            backGroundParts.setImageResource(R.drawable.prologue2_cover);
            mBaseLayout.addView(backGroundCover);
            backGroundParts.bringToFront();
            backGroundParts.startAnimation(mFadeInAnimation);
            SoundBase.getInstance().stopBgm();
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(42, this);
        } else if (objectStatus == 1) {
            // Status is not changed here. Any call before the 1300 ms photo animation ends runs
            // this step again and restarts the animation.
            setImageResource(R.drawable.prologue4);
            backGroundCover.setImageResource(R.drawable.prologue3);
            bringToFront();
            startAnimation(mFadeInAnimation);
            backGroundParts.startAnimation(photoAnimationSet);
        } else if (objectStatus == 2) {
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(44, this);
            objectStatus = 3;
        } else if (objectStatus == 3) {
            // Removing backGroundParts also drops the enlarged, transparent layer left in place by
            // fillAfter.
            mBaseLayout.removeView(backGroundParts);
            backGroundCover.setImageResource(R.drawable.prologue4);
            bringToFront();
            startAnimation(mFadeInAnimation);
            setImageResource(R.drawable.mansion1);
            SoundBase.getInstance().playBgm(R.raw.prologue, false);
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(80, this);
            objectStatus = 4;
        } else if (objectStatus == 4) {
            // Grants key 1; the status 6 step grants key 2, so both keys are held before the
            // combining tutorial.
            mBaseLayout.mItemBasicManager.getItemWithFDEvent(PrologueConst.ITEM_MANSION_KEY1, this, false);
            // チュートリアル説明テロップ
            mBaseLayout.addView(teView, teView.rlp);
            teView.startAnimation(mFadeInAnimation);
            objectStatus = 5;
        } else if (objectStatus == 5) {
            // Alpha is set to zero before the fade-out starts, so the telop stays hidden once the
            // animation ends.
            teView.setAlpha(ConstBase.ALPHA_000p);
            teView.startAnimation(mFadeOutAnimation);
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(108, this);
            objectStatus = 6;

        } else if (objectStatus == 6) {
            mBaseLayout.mItemBasicManager.getItemWithFDEvent(PrologueConst.ITEM_MANSION_KEY2, this, false);
            teView.setAlpha(ConstBase.ALPHA_100p);
            teView.startAnimation(mFadeInAnimation);
            objectStatus = 7;
        } else if (objectStatus == 7) {
            teView.setAlpha(ConstBase.ALPHA_000p);
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(112, this);
            objectStatus = 8;

        } else if (objectStatus == 8) {
            // Status stays 8 here. PrologueItem.startEvent increments it to 9 when the two keys
            // are combined, so calls before that only repeat this fade-in of tutorial1.
            teView.setAlpha(ConstBase.ALPHA_100p);
            teView.setImageResource(R.drawable.tutorial1);
            teView.startAnimation(mFadeInAnimation);

        } else if (objectStatus == 9) {
            teView.setAlpha(ConstBase.ALPHA_000p);
            teView.startAnimation(mFadeOutAnimation);
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(118, this);
            objectStatus = 10;

        } else if (objectStatus == 10) {
            // Touch is enabled again from this step, so the player can tap through the following
            // tutorial screens.
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(122, this);
            cantTouchFlag = false;
            setImageResource(R.drawable.mansion2);
            backGroundCover.setImageResource(R.drawable.mansion1);
            bringToFront();
            startAnimation(mFadeInAnimation);
            objectStatus = 11;
        } else if (objectStatus == 11) {
            // The telop is brought above this view, which earlier steps brought to the front for
            // crossfades.
            teView.bringToFront();
            teView.setAlpha(ConstBase.ALPHA_100p);
            teView.setImageResource(R.drawable.tutorial4);
            teView.startAnimation(mFadeInAnimation);
            objectStatus = 12;

        } else if (objectStatus == 12) {
            // Crossfade: the cover takes the current mansion2 and this view is faded in. The new
            // image mansion3 is set last, after the fade-in has been started.
            backGroundCover.setImageResource(R.drawable.mansion2);
            bringToFront();
            startAnimation(mFadeInAnimation);

            teView.bringToFront();
            teView.setImageResource(R.drawable.tutorial5);
            setImageResource(R.drawable.mansion3);
            objectStatus = 13;

        } else if (objectStatus == 13) {
            // Runs on every call in status 13, but moves to 14 only when the chosen item number is
            // 1 or 2. After the keys are combined, the item keeps number 1 or 2, so the combined
            // key also passes this check.
            teView.bringToFront();
            teView.startAnimation(mFadeInAnimation);

            // 鍵が選択されたときの処理
            if (mBaseLayout.mItemBasicManager.choiceItemNum == PrologueConst.ITEM_MANSION_KEY1
                    || mBaseLayout.mItemBasicManager.choiceItemNum == PrologueConst.ITEM_MANSION_KEY2) {

                SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
                teView.setImageResource(R.drawable.tutorial6);
                // Only the key that is currently chosen is passed to useItem.
                if (mBaseLayout.mItemBasicManager.choiceItemNum == PrologueConst.ITEM_MANSION_KEY1) {
                    mBaseLayout.mItemBasicManager.useItem(PrologueConst.ITEM_MANSION_KEY1);
                } else if (mBaseLayout.mItemBasicManager.choiceItemNum == PrologueConst.ITEM_MANSION_KEY2) {
                    mBaseLayout.mItemBasicManager.useItem(PrologueConst.ITEM_MANSION_KEY2);
                }
                setImageResource(R.drawable.mansion4);
                teView.bringToFront();
                teView.startAnimation(mFadeInAnimation);
                objectStatus = 14;
            }
        } else if (objectStatus == 14) {
            // Status 14 hides the telop and starts novel 124, and the status 15 step then
            // crossfades from mansion5 to entrancedoor1.
            teView.setAlpha(ConstBase.ALPHA_000p);
            SoundBase.getInstance().playSESoundFile("openlock.ogg", null);
            setImageResource(R.drawable.mansion5);
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(124, this);
            objectStatus = 15;
        } else if (objectStatus == 15) {
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(126, this);
            setImageResource(R.drawable.entrancedoor1);
            backGroundCover.setImageResource(R.drawable.mansion5);
            bringToFront();
            startAnimation(mFadeInAnimation);
            objectStatus = 16;

        } else if (objectStatus == 16) {
            teView.bringToFront();
            teView.setAlpha(ConstBase.ALPHA_100p);
            teView.setImageResource(R.drawable.tutorial7);
            teView.startAnimation(mFadeInAnimation);
            objectStatus = 17;

        } else if (objectStatus == 17) {
            SoundBase.getInstance().playSESoundFile("openentrance.ogg", null);
            setImageResource(R.drawable.entrancedoor2);
            teView.bringToFront();
            teView.setAlpha(ConstBase.ALPHA_000p);
            teView.setAnimation(mFadeOutAnimation);
            objectStatus = 18;

        } else if (objectStatus == 18) {
            SoundBase.getInstance().playSESoundFile("lockentrance.ogg", null);
            SoundBase.getInstance().stopBgm();
            // Stops the summer1.ogg loop that was started when the photo animation ended.
            SoundBase.getInstance().stopSESoundFile("summer1.ogg");
            setImageResource(R.drawable.st1_north1);
            cantTouchFlag = true;
            // The Handler is created inside runOnUiThread so it posts to the main looper. Status
            // becomes 19 at once, while novel 129 starts only 1500 ms later.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // 少し待ってからノベルを開始
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(129, thisView);
                        }
                    }, 1500);
                }
            });
            objectStatus = 19;

        } else if (objectStatus == 19) {
            setImageResource(R.drawable.st1_south1);
            backGroundCover.setImageResource(R.drawable.st1_north1);
            bringToFront();
            startAnimation(mFadeInAnimation);
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // 少し待ってからノベルを開始
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(133, thisView);
                            // Status becomes 20 only when this delayed Runnable runs, so any call
                            // within those 1000 ms runs the status 19 step again.
                            objectStatus = 20;
                        }
                    }, 1000);
                }
            });
        } else if (objectStatus == 20) {

            // GAイベントトラッキング送信
            TrackerWrapper.sendEvent(ConstBase.GA_MAIN_ACTIVITY_CATEGORY, ConstBase.GA_STAGE_CLEAR_ACTION,
                    ConstBase.GA_STAGE_CLEAR_PROLOGUE_LABEL, 1L);

            // タイトル曲再生
            SoundBase.getInstance().playBgm(R.raw.title, false);
            // アニメーション設定
            Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
            // NEXT STAGEクリア！を表示
            NextStageView nsView = new NextStageView(getContext(), mBaseLayout, 1);
            // Status stays 20 after this step, so each later call sends the tracking event again
            // and adds another NextStageView.
            mBaseLayout.addView(nsView, nsView.rlp);
            nsView.startAnimation(mFadeInAnimation);

        }

    }

    /** 落ちたて状態から元に戻す時に指定 */
    public void backToWall() {

    }

}
