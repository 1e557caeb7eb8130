/*
 * Turns a RelativeLayout into one game screen and links it to the screens on its left and right.
 * Object and parts views are attached using their own layout params. A horizontal flick swaps in
 * the neighbour: it is added to the parent layout, both screens slide over 400 ms, and the current
 * screen is removed. The static ConstBase.DO_SOMETOUCH_MOTION_NOW flag blocks a new slide until
 * the outgoing screen's animation ends. The public `looking` field holds a display state that the
 * object views on this screen read and advance.
 */
package jp.co.obraria.app.android.conanroom01.base.stage;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.TouchListener;
import jp.co.obraria.app.android.conanroom01.base.TouchLongListener;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * ゲーム画面ベースレイアウト
 * [概要]
 * ステージレイアウトといっても、ゲーム画面レイアウト
 * ゲーム画面基本パーツの他に、背景にもなりえたりする
 * [基本]
 * このレイアウトに表示させたいものは全て上に貼り付けていく。
 */
public class StageLayout extends RelativeLayout {

    /** 画面基本機能を扱う、ステージベースマネージャークラスへの参照 */
	public StageBase mStageBasicManager;
	/** 画面基本機能を扱う、アイテムベースマネージャークラスへの参照 */
	public ItemBase mItemBasicManager;
	/** レイアウト種別 */
	public int mLayoutType = 0;
	/** 親レイアウト（このレイアウトを貼り付けるレイアウト） */
    private StageLayout	 mBasicStageLayout;

    /** 左隣のステージレイアウト */
	private StageLayout mLeftStageLayout;
	/** 右隣のステージレイアウト */
	private StageLayout mRightStageLayout;
	/** 自分自身への参照（タッチリスナーから使う） */
	private StageLayout mThisLayout;

	/** このレイアウトに置くオブジェクトビュー */
	public ObjectView[] objectFolder;

	/** ステージ内の表示状態 */
	public int looking;

	/**
	 * コンストラクタ。レイアウト種別を指定して生成する。
	 * @param context_
	 */
	public StageLayout(Context context_,StageLayout basicStageLayout,int layoutType) {
		super(context_);
		// This constructor reads the managers from basicStageLayout, so the parent must be
		// non-null here.
		mBasicStageLayout = basicStageLayout;
		mStageBasicManager = basicStageLayout.mStageBasicManager;
		mItemBasicManager = basicStageLayout.mItemBasicManager;
		// Kept so the inner touch listener can pass this layout to the move methods as the screen
		// to slide out.
		mThisLayout = this;
		
    	// Flicks reach moveStageLeft or moveStageRight through this listener.
    	this.setOnTouchListener(new StageLayoutTouchListener());
    	this.setOnLongClickListener(new StageLayoutLongTouchListener());
		// Only this constructor sets the layout type; the other one leaves it at 0.
		mLayoutType = layoutType;
        looking = 0;
	}

	/**
	 * コンストラクタ。マネージャーを直接指定して生成する。
	 * @param context_ ゲームメインコンテキストクラスへ
	 * @param stageBasicManager 画面管理
	 * @param itemBasicManager アイテム管理
	 */
	public StageLayout(Context context_,StageLayout basicStageLayout, StageBase stageBasicManager, ItemBase itemBasicManager) {
		super(context_);
		// Here the managers come in directly and the parent is only stored; if it is null, both
		// move methods add, animate and remove nothing.
		mBasicStageLayout = basicStageLayout;
		mStageBasicManager = stageBasicManager;
		mItemBasicManager = itemBasicManager;
		mThisLayout = this;
		
    	this.setOnTouchListener(new StageLayoutTouchListener());
    	this.setOnLongClickListener(new StageLayoutLongTouchListener());
		looking = 0;
	}

	/**
	 * オブジェビューを直接貼り付ける
	 * @param ivr ステージ基本データにより、自動でサイズが決まっているビュー
	 */
	public void addViewRlp(ObjectView ivr) {
		// The view gets the ConstBase.ALPHA_000p alpha and is placed with the RelativeLayout
		// params from its own getRlp().
		ivr.setAlpha(ConstBase.ALPHA_000p);
		this.addView(ivr,ivr.getRlp());
	}

	/**
	 * パーツビューを直接貼り付ける
	 * @param ivr ステージ基本データにより、自動でサイズが決まっているビュー
	 */
	public void addViewRlp(PartsView ivr) {
		ivr.setAlpha(ConstBase.ALPHA_000p);
		this.addView(ivr,ivr.getRlp());
	}

	/** 左右レイアウト登録 */
	public void setRightLeftLayout(StageLayout rightStageLayout_, StageLayout leftStageLayout_) {
		// The move methods read the neighbours from the layout passed to them as sView, not from
		// the layout whose method is called.
		this.mRightStageLayout = rightStageLayout_;
		this.mLeftStageLayout = leftStageLayout_;
	}

	/**
	 * 右のステージへ移動させる
	 * @param sView ステージ基本背景
	 */
	public void moveStageRight(StageLayout sView) {
		// 今アニメーション起こしてるかフラグ、アニメーション起こしてたら、二回目アニメーションを発動させるわけにはいかない
		if( ConstBase.DO_SOMETOUCH_MOTION_NOW==false ) {
			// The flag is set before any view work, so a second flick during a slide is ignored.
			ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
			if( mBasicStageLayout!=null ) {
				// 右ステージレイアウトを貼り付けてほしいところに渡す。
				mBasicStageLayout.addView(sView.mRightStageLayout);
				// 新しく出てくる右ステージを動かすモーション
				AnimationSet comingStageMove = new AnimationSet(true);
				// Incoming right screen, with sView at left 0 and right 800: it starts offset by
				// 800 and slides to 0, ending where the current screen was.
				TranslateAnimation changeDirection1 =
				    new TranslateAnimation(sView.getRight(), sView.getLeft(), 0, 0);
				comingStageMove.addAnimation(changeDirection1);
				comingStageMove.setDuration(400);
				// Fill-after keeps each view at its end offset once the 400 ms run finishes.
				comingStageMove.setFillAfter(true);
				sView.mRightStageLayout.startAnimation(comingStageMove);
				// ステージ全体をスライドさせるモーション
				AnimationSet stageMove = new AnimationSet(true);
				// Outgoing screen with the same numbers: from offset 0 to -800, off the left edge.
				TranslateAnimation changeDirection2 =
				    new TranslateAnimation(sView.getLeft(), (-1*sView.getRight()), 0, 0);
				stageMove.addAnimation(changeDirection2);
				stageMove.setDuration(400);
				stageMove.setFillAfter(true);
				// アニメーションにリスナーを渡す
				Animation.AnimationListener alistener = new Animation.AnimationListener(){
					public void onAnimationStart(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						// The flag is cleared only when the outgoing animation ends, so the
						// incoming animation has no listener.
						ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
					}

					public void onAnimationRepeat(Animation animation) {}
				};
				stageMove.setAnimationListener(alistener);
				sView.startAnimation(stageMove);

				// ベースレイアウトから現在のステージレイアウトを外す。
				// これでこのステージレイアウトが誰からも呼び出されなくなれば、自動でメモリから破棄
				mBasicStageLayout.removeView(sView);
			}
		}
	}

	/**
	 * 左のステージへ移動させる
	 * @param sView ステージ基本背景
	 */
	public void moveStageLeft(final StageLayout sView) {
		if( ConstBase.DO_SOMETOUCH_MOTION_NOW==false ) {
			ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
			DLog.d("Xの位置",String.valueOf(sView.getLeft()));
			DLog.d("Xの幅",String.valueOf(sView.getRight()));
			if( mBasicStageLayout!=null ) {
				// 左ステージレイアウトを貼り付けてほしいところに渡す。
				mBasicStageLayout.addView(sView.mLeftStageLayout);
				// 新しく出てくる左ステージを動かすモーション
				AnimationSet comingStageMove = new AnimationSet(true);
				// Incoming left screen, with left 0 and right 800: it starts at 0 - 800 = -800 and
				// slides to 0.
				TranslateAnimation changeDirection1 =
				    new TranslateAnimation((sView.getLeft()-sView.getRight()), sView.getLeft(), 0, 0);
				comingStageMove.addAnimation(changeDirection1);
				comingStageMove.setDuration(400);
				comingStageMove.setFillAfter(true);
				sView.mLeftStageLayout.startAnimation(comingStageMove);
				DLog.d("Xの位置",String.valueOf(sView.getLeft()));
				DLog.d("Xの位置",String.valueOf(sView.getLeft()));
				// ステージ全体をスライドさせるモーション
				AnimationSet stageMove = new AnimationSet(true);
				// Outgoing screen slides from 0 to 800, off the right edge.
				TranslateAnimation changeDirection2 =
				    new TranslateAnimation(sView.getLeft(), sView.getRight(), 0, 0);
				stageMove.addAnimation(changeDirection2);
				stageMove.setDuration(400);
				stageMove.setFillAfter(true);
				Animation.AnimationListener alistener = new Animation.AnimationListener(){
					public void onAnimationStart(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
					}

					public void onAnimationRepeat(Animation animation) {}
				};
				stageMove.setAnimationListener(alistener);
				sView.startAnimation(stageMove);
				// ベースレイアウトから現在のステージレイアウトを外す。
				// これでこのステージレイアウトが誰からも呼び出されなくなれば、自動でメモリから破棄
				mBasicStageLayout.removeView(sView);
			}
		}
	}

	/**
	 * 左右どちらかへのフリックを検知してステージを移動させる
	 */
	protected class StageLayoutTouchListener extends TouchListener {

		/**
		 * A flick toward the right brings in the left neighbour, and a flick toward the left
		 * brings in the right one.
		 */
		@Override
		public void flickToRight() {
			// 左のステージレイアウトをだす
			moveStageLeft(mThisLayout);
		}
		@Override
		public void flickToLeft() {
			// 右のステージレイアウトをだす
			moveStageRight(mThisLayout);
		}
	}

	/** ロングタッチクラス */
	protected class StageLayoutLongTouchListener extends TouchLongListener {

		/**
		 * A long click does nothing on a plain stage.
		 */
		@Override
		public void longClicked() {
		}
	}

    @Override
    public void finalize() {
        // Nothing happens for a null or empty array; otherwise each element must be non-null. Each
        // one loses its bitmap and background before its own finalize runs.
        if( objectFolder!=null&&objectFolder.length>0){
            for(ObjectView oview:objectFolder) {
                oview.setImageBitmap(null);
                oview.setBackgroundDrawable(null);
                oview.finalize();
            }
        }
    }
}
