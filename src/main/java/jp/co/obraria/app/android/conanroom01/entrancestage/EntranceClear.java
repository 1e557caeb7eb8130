/*
 * Runs the end-of-stage sequence as a counter, cnt, which each startObjectEvent call advances.
 * Step 1 layers four part views and starts novel 101. Step 2 animates the door. When the front
 * door's animation ends, its listener starts novel 106 and sets cnt to 3. Steps 3 to 6 remove the
 * parts and show four between images with novels. Step 7 re-enables the page buttons, plays the
 * title music and fades in the goal view. finalize drops the drawables of every child view.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.NextStageView;
import jp.co.obraria.app.android.conanroom01.base.PurchaseDialog;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

/**
 * エントランスステージのクリア演出クラス
 * 動く扉のアニメーションとゴール画面の表示を行う
 */

public class EntranceClear extends ObjectView{

	/**
	 * Built once in the constructor, added in step 1 and removed in step 3.
	 */
	PartsView movedoor,movedoorBack,doorBaseView2,doorShadow;//動く扉 裏 ドアの底、影
	public NextStageView nextStageView;//ゴール時に表示されるビューの参照
	/**
	 * Inside the anonymous listener, plain this is the listener, so the outer view is kept here
	 * for startNovelForEvent.
	 */
	public EntranceClear thisView;//リスナーから参照する自身

	private PurchaseDialog purchaseDialog;
	/**
	 * 内部状態管理変数
	 */
	int cnt = 1;//最初の状態

	public EntranceClear(Context context, StageLayout baseLayout){
		super(context,baseLayout);

		imageIDNow = R.drawable.movedoorbase;//背景の設定
		//動く扉部分
		movedoor = new PartsView(getContext(), mBaseLayout);
		movedoor.setImageResource( R.drawable.movedoor1);
		// The door, its back and its shadow share the same placement, so they overlap exactly and
		// scale from the same pivot.
		movedoor.rlp = makeRlp(200,480,160,50);
		//壁の裏
		movedoorBack = new PartsView(getContext(), mBaseLayout);
		movedoorBack.setImageResource( R.drawable.movedoor2); 
		movedoorBack.rlp = makeRlp(200,480,160,50);
		//壁2
		rlp = ConstBase.STAGE_rlp;
		doorBaseView2 = new PartsView(getContext(), mBaseLayout);
		doorBaseView2.setImageResource( R.drawable.movedoorbase2);
		doorBaseView2.rlp = ConstBase.STAGE_rlp;
		//壁の影
		doorShadow = new PartsView(getContext(), mBaseLayout);
		doorShadow.setImageResource( R.drawable.doorshadow);
		doorShadow.rlp = makeRlp(200,480,160,50);
		//戻れない処理たち
		movedoor.cantBacktoWall = true;
		movedoorBack.cantBacktoWall = true;
		doorBaseView2.cantBacktoWall = true;
		doorShadow.cantBacktoWall = true;
		
		this.setImageResource(imageIDNow);//初期画面を設定する
	}
	
	@Override
	public void startObjectEvent(){
		if(cnt == 1){//最初の状態
			// The hint flag is cleared as soon as the sequence starts.
			ConstBase.hintFlag = false;
            //オブジェクトを追加
            mBaseLayout.addView(movedoorBack,movedoorBack.rlp);
            mBaseLayout.addView(movedoor,movedoor.rlp);
            mBaseLayout.addView(doorShadow,doorShadow.rlp);
            mBaseLayout.addView(doorBaseView2,doorBaseView2.rlp);
            //ノベルイベント開始
            mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(101,this);
            //次のステップへ
        	cnt++;
        }else if(cnt == 2){
        	//扉を縮小しながら透明にするアニメーションを作る
        	AnimationSet commingStageMove = new AnimationSet(true);
        	Animation tran,scale,alph;
        	// Holds a constant 1-pixel offset (from 1 to 1 on both axes), so it adds no motion.
        	tran = new TranslateAnimation(1, 1, 1, 1);
            // Shrinks to 58% width and 60% height around a pivot that the ConstBase helpers
            // convert from the point (105, 120).
            scale = new ScaleAnimation(1,0.58f, 1,0.6f, 
            				ConstBase.stageSizeWidthIphoneToAndroid(105), ConstBase.stageSizeHeightIphoneToAndroid(120));
	            alph = new AlphaAnimation(1f,0.0f);		        
	        //上の3つをセットにまとめる
	        commingStageMove.addAnimation(tran);
	        commingStageMove.addAnimation(scale);
	        commingStageMove.addAnimation(alph);
	        // The duration on the set applies to all three children: 5000 ms for the front door
	        // against 6000 ms for the back wall and shadow.
	        commingStageMove.setDuration(5000);
	        //アニメーションが終了してもこのとおりであることを指定　
			commingStageMove.setFillAfter(true);
	        thisView = this;
	        //リスナー作成
			Animation.AnimationListener alistener = new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation arg0) {
					SoundBase.getInstance().playSESoundFile("movemachine1.ogg", null);
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(106,thisView);
					// Only this listener moves cnt from 2 to 3, so removal waits until the front
					// door's animation has ended.
					cnt = 3;
				}
        	};
        	commingStageMove.setAnimationListener(alistener);
			movedoor.startAnimation(commingStageMove);
			
			////奥の扉と影のアニメーションを作る///////////////////////////////////////////////////////
        	AnimationSet commingStageMove2 = new AnimationSet(true);
        	tran = new TranslateAnimation(1, 1, 1, 1);
        	scale = new ScaleAnimation(1,0.58f, 1,0.6f,
        			ConstBase.stageSizeWidthIphoneToAndroid(105), ConstBase.stageSizeHeightIphoneToAndroid(120));
	        // Ends at full opacity, so the back wall and shadow stay visible while they shrink.
	        alph = new AlphaAnimation(2f,1.0f);
	        //上の3つをセットにまとめる
	        commingStageMove2.addAnimation(tran);
	        commingStageMove2.addAnimation(alph);
	        commingStageMove2.addAnimation(scale);
	        commingStageMove2.setDuration(6000);
	        //アニメーションが終了してもこのとおりであることを指定　
			commingStageMove2.setFillAfter(true);
			//アニメーションをスプライトに設定
			movedoorBack.startAnimation(commingStageMove2);
			doorShadow.startAnimation(commingStageMove2);

        }else if(cnt == 3){//扉を消してノベルに進む状態
			//オブジェクトを削除
            mBaseLayout.removeView(movedoor);
            mBaseLayout.removeView(doorShadow);
            mBaseLayout.removeView(movedoorBack);
            mBaseLayout.removeView(doorBaseView2);
            
            this.setImageResource( R.drawable.between1_1);//画像を変更
            mBaseLayout.mStageBasicManager.mNovelView.startNovel(113);//ノベルスタート
            cnt++;
        }else if(cnt == 4){
	            	this.setImageResource( R.drawable.between1_2);
	            	cnt++;				
        }else if(cnt == 5){
	            	this.setImageResource( R.drawable.between1_3);
	            	mBaseLayout.mStageBasicManager.mNovelView.startNovel(115);
	            	cnt++;
        }else if(cnt == 6){
	            	this.setImageResource( R.drawable.between1_4);
	            	// Unlike novels 113 and 115, this one is started with the view as its event
	            	// target, as novels 101 and 106 are.
	            	mBaseLayout.mStageBasicManager.mNovelView.startNovelForEvent(117,this);
	            	cnt++;
        }else if(cnt == 7){
	            	
	            	//ページ操作ボタン有効化
	        		if (mContext != null) {
	        			// mContext is cast to MainActivity, and the buttons are only re-enabled
	        			// when it has an option view.
	        			if (((MainActivity)mContext).getGameOptionView() != null) {
	        				((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
	        			}
	        		}
		            
	            	SoundBase.getInstance().playBgm(R.raw.title, false);//タイトルの音楽を再生
	            	
	            	//最終パートのゴール画面
					Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
					
					//ゴール用の画像を表示させる
					nextStageView = new NextStageView(getContext(),mBaseLayout,2);
					mBaseLayout.addView(nextStageView,nextStageView.rlp);
					nextStageView.startAnimation(mFadeInAnimation);
					// cnt moves past the last step, so a further tap adds no second goal screen.
					cnt++;
        }
	}

	@Override
	public void backToWall() {
		// 壁に戻る処理は行わない
	}

	@Override
	public void finalize(){
		// Each child view's drawable is released and its field nulled; the null checks allow for
		// fields that were already cleared.
		if (movedoor != null) {
			movedoor.setImageDrawable(null);
			movedoor = null;
		}
		if (movedoorBack != null) {
			movedoorBack.setImageDrawable(null);
			movedoorBack = null;
		}
		if (doorBaseView2 != null) {
			doorBaseView2.setImageDrawable(null);
			doorBaseView2 = null;
		}
		if (doorShadow != null) {
			doorShadow.setImageDrawable(null);
			doorShadow = null;
		}
        if (nextStageView != null) {
        	nextStageView.setImageDrawable(null);
        	nextStageView = null;
        }
	}
}
