/*
 * Each ItemView is one item's icon in the item bar and is also the enlarged view shown when that
 * item is displayed. Touches arrive through ItemTouchListener and ItemLongTouchListener. A tap
 * selects or deselects the item, or passes it to ItemBase.startEvent while it is shown. A long
 * press examines it, and a downward flick sends it back to the bar. Getting, examining and
 * returning swap the view's layout params on the shared ItemLayout and run a 500 ms animation;
 * animatingFlag blocks overlapping animations until 100 ms after each one ends.
 */
package jp.co.obraria.app.android.conanroom01.base.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.CustomImageBaseView;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.TouchListener;
import jp.co.obraria.app.android.conanroom01.base.TouchLongListener;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * アイテム(ItemLayout上に用意しておく　選択用と表示用)
 */
public class ItemView extends CustomImageBaseView {

	/**
	 * Passed unchanged to ItemBase.startEvent; ItemLayout sets it to 0 and nothing here changes
	 * it.
	 */
	public int itemStatus = 0;
	/**
	 * Reloaded by gotItem, gotItemWithFDEvent and gotBackItem when the drawable has been cleared
	 * by usedItem or ItemLayout.finalize.
	 */
	public int initialImageID;
	/**
	 * Default icon size in pixels. It is used for the first layout params and as the start scale
	 * and pivot of the zoom in showImage.
	 */
	int viewWidth = 85;
	int viewHeight = 85;

	/**
	 * Together these give three states: neither set means new, hadThis means held, usedThis means
	 * used. gotItem and usedItem switch between the last two.
	 */
	public boolean hadThis = false;
	public boolean usedThis = false;
	/** 選択されたかのフラッグ */
	boolean selected = false;
	/** 表示中のフラッグ */
	boolean watched = false;

	/** アニメーション中か */
	public boolean animatingFlag = false;
	
	/**
	 * Set when a long press starts examining, so the next downward flick is ignored once;
	 * touchDown clears it at the start of each new gesture.
	 */
	boolean longTouchedFlag = false;
	/** FDイベントがあるかのフラッグ */
	boolean fDEventFlag = false;
	/**
	 * Its event fires either after the return animation (fDEventFlag) or at the start of
	 * backToWall (sameTimeFDEventFlag).
	 */
	ObjectView fDEventObjectView;	
	boolean sameTimeFDEventFlag = false;
	
	/** 自分 */
	private ItemView mThisView = this;
	
	/* アイテムのポジションを保持*/
	public int viewPosX;
	public int viewPosY;
	public int itemNum;
	
	ItemLayout mBaseLayout;//ベースレイアウト
	
	public RelativeLayout.LayoutParams rlp;
	
	/**
	 * Last tap position, copied in touch() and read by ItemBase.checkItemTouchPos.
	 */
	float touchPosX;
	float touchPosY;
	
	String soundName;
	
	AnimationSet showItemAnimationSet;//表示アニメ-ション
	AnimationSet backToStockSet;//戻りアニメーション
	AnimationSet comingStageMove;//コマンド時アニメーション
	
	Animation.AnimationListener animationListener;//アニメーションリスナ
	Animation.AnimationListener animationFDListener;//FDイベント用アニメーションリスナ
	
	/** アイテムのタッチリスナ */
	ItemTouchListener itemTouchListener;
	
	/** アイテムの長押しリスナ */
	ItemLongTouchListener itemLongListener;
	
	
	/** アイテムビューを生成する */
	public ItemView(Context context,final ItemLayout itemLayout,int itemNum,int itemPosX,int itemPosY) {
		//引数は　コンテキスト,ベースレイアウト,アイテムNO,アイテムのポジションX,アイテムのポジションY
		super(context);
		//ポジション登録
		viewPosX = itemPosX;//X
		viewPosY = itemPosY;//Y
		
		/** アイテムのレイアウトを生成して、マージンセッティング */
		rlp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);//ボックス生成
		// ItemLayout replaces these params with IS-sized ones; backToWall and gotBackItem re-add
		// the view with whatever rlp holds at that time.
		rlp.setMargins(viewPosX, viewPosY, 0, 0);//マージンセット
		
		/** アイテムNO */
		this.itemNum = itemNum;
		
		/** タッチリスナをセットする */
		itemTouchListener = new ItemTouchListener();
		this.setOnTouchListener(itemTouchListener);
		
		/**長押しリスナをセットする */
		itemLongListener = new ItemLongTouchListener();
		this.setOnLongClickListener(itemLongListener);
		
		/** ベースレイアウトを参照 */
		mBaseLayout = itemLayout;
		//半透明にする
		this.setAlpha(ConstBase.ALPHA_030p);
		//アニメーション終了時のリスナ
		animationListener = new Animation.AnimationListener(){

			// The reset is posted 100 ms later, so touches stay blocked a little after the
			// animation ends.
			public void onAnimationEnd(Animation arg0) {
				new Handler().postDelayed(new Runnable(){
					
		            public void run(){
		               //アニメーション中オフ
		            	animatingFlag = false;
		            	// Releases the global touch lock that appearImage sets.
		            	ConstBase.CANT_TOUCH_NOW = false;
		            }
		        }, 100L);
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationStart(Animation animation) {
			}
		};
		
		animationFDListener = new Animation.AnimationListener(){

			// Unlike animationListener, this one leaves CANT_TOUCH_NOW untouched. After the same
			// delay it fires the deferred object event once and clears fDEventFlag so the event
			// does not repeat.
			public void onAnimationEnd(Animation arg0) {
				new Handler().postDelayed(new Runnable(){
					
		            public void run(){
		               //アニメーション中オフ
		            	animatingFlag = false;
		            	/** FDイベントフラグが立っていたらFDイベント発生 */
		            	if(fDEventFlag){
		            		fDEventObjectView.startObjectEvent();
		            		fDEventFlag = false;
		            	}
		            }
		        }, 100L);
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationStart(Animation animation) {
			}
		};
		
		// アイテムに対応した音声を設定
		switch(itemNum){
		case 0:soundName = "choice0.ogg";break;
		case 1:soundName = "choice1.ogg";break;
		case 2:soundName = "choice2.ogg";break;
		case 3:soundName = "choice3.ogg";break;
		case 4:soundName = "choice4.ogg";break;
		case 5:soundName = "choice5.ogg";break;
		case 6:soundName = "choice6.ogg";break;
		case 7:soundName = "choice1.ogg";break;
		default:soundName = "choice0.ogg";break;
		}

	}


	public RelativeLayout.LayoutParams getRlp() {
		return rlp;
	}

	/**
	 * リソースIDが入ってくるのでそれをコンバートしてBitmapとしてセットする
	 * @param resourceId 画像のリソースid
	 */
	@Override
	public void setImageResource(int resourceId) {
		// Storing the id here means a later reload after clearing uses the most recent image.
		// RGB_565 halves memory against ARGB_8888 but drops alpha, and inPreferQualityOverSpeed is
		// only set from API 10.
		initialImageID = resourceId;

		Resources r = getResources();
		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions.inTempStorage = new byte[16 * 1024];
		imageOptions.inPurgeable = true;
		if (Build.VERSION.SDK_INT >= 10) {
			imageOptions.inPreferQualityOverSpeed = true;
		}
		Bitmap bmp = BitmapFactory.decodeResource(r, resourceId, imageOptions);
		this.setImageBitmap(bmp);

	}
	
	/**
	 * オブジェクトviewタッチ時の処理
	 */
	protected void startObjectEvent() {
		/** アイテムを探しているなら調べるイベントを発生させる */
		if(watched){
			// While the item is shown enlarged, a tap raises its examine event instead of toggling
			// selection.
			mBaseLayout.itemBasicManager.startEvent(itemNum,itemStatus,this);
		}else{
		//もしまだ選択されていなかったら選択処理をおこなう
		if(!selected){
			itemSelected();
		//すでに選択されていたら選択解除する
		}else if(selected){
			itemDeselected();
		}
		}
	}

	/**
	 * アイテムを選択する処理
	 */
	public void itemSelected(){
		// deselectLastSelectedItem must run before choiceItemNum is overwritten, because it looks
		// up the previous choice by that index.
		SoundBase.getInstance().playSESoundFile(soundName,null);
		//今選択されているものを非選択にする
		mBaseLayout.deselectLastSelectedItem();
		//自分をtrueにする
		selected = true;
		//選択アイテムナンバーに自分のナンバーを格納
		mBaseLayout.itemBasicManager.choiceItemNum = itemNum;
		//セットする
		this.setAlpha(ConstBase.ALPHA_100p);
		/* アイテム選択時の発生イベントをチェック チェックしたいときに使う
		 *Activityで記述したコードを呼び出す場合は、リスナを登録してそこから
		 *起動するように　この先にはなにもしないこと*/
		mBaseLayout.itemBasicManager.selectingItem(this);
		
	}

	/**
	 * アイテムを選択解除する処理
	 */
	public void itemDeselected(){
		SoundBase.getInstance().playSESoundFile("choice0.ogg",null);
		selected = false;
		// 0 means no item is chosen.
		mBaseLayout.itemBasicManager.choiceItemNum = 0;
		this.setAlpha(ConstBase.ALPHA_030p);
		
	}
	
	/**
	 * 取得時に発生するアクション
	 * ストックからどこに表示するか
	 */
	protected void showGotItem(){
		// Only one item is shown at a time: any item already displayed goes back to the bar first,
		// then this one fades in and becomes watchingItemNum. The state flags are set even if
		// appearImage skipped its animation.
		if(mBaseLayout.watchingNow){
			//既に出現してるアイテムを戻す
			mBaseLayout.itemView[mBaseLayout.itemBasicManager.watchingItemNum].backToWall();
		}
		mThisView.appearImage();
		/** 自分のアイテムナンバーを登録 */
		mBaseLayout.itemBasicManager.watchingItemNum = itemNum;
		/**　表示中にする */
		watched = true;
		/** アイテムを調べているフラックを立てる */
		mBaseLayout.watchingNow = true;
		
	}
	
	/**
	 * 表示するアイテムをアニメーションする
	 */
	protected void appearImage(){
		 
		// The call is skipped while this view is mid-animation. Otherwise it locks global touch
		// until animationListener clears CANT_TOUCH_NOW.
		if(!animatingFlag){
			ConstBase.CANT_TOUCH_NOW = true;
			//ここでアニメーション中にする
			animatingFlag =true;
			//描画有効にする
			this.setAlpha(ConstBase.ALPHA_100p);
			 
			// Removing and re-adding swaps in the larger params. The width is reduced by
			// IBS_HEIGHT/2 and the left offset is IBS_HEIGHT/4, which leaves IBS_HEIGHT/4 free on
			// each side of the stage width.
			mBaseLayout.removeView(this);
				
			 //アイテムの表示スケール基準に計算して出力
			 RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
			 		ConstBase.SLS_WIDTH-(ConstBase.IBS_HEIGHT/2),
			 		ConstBase.SLS_WIDTH-(ConstBase.IBS_HEIGHT/2));
			 //位置決め
			 rlp.setMargins(ConstBase.SIDE_MARGIN+(ConstBase.IBS_HEIGHT/4)
			 		,ConstBase.SLS_HEIGHT/7, 0, 0);
			 //書き換え
			 mBaseLayout.addView(this,rlp);
			// 画像がフェードインする・・・
            comingStageMove = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0F);
 		    comingStageMove.addAnimation(alphaAnimation);
 		    
            comingStageMove.setDuration(500);
 		    //アニメーション終了時にアニメーション中フラグを戻すリスナ
            comingStageMove.setAnimationListener(animationListener);
            startAnimation(comingStageMove);			
		}

	}
	/**
	 * 表示するアイテムをアニメーションする
	 */
	protected void showImage(){
		 
		if(!animatingFlag){
			//ここでアニメーション中にする
			animatingFlag =true;
			//描画有効にする
			this.setAlpha(ConstBase.ALPHA_100p);
			 
			mBaseLayout.removeView(this);
			
			//アイテムの表示スケール基準に計算して出力
			int itemToWidth = ConstBase.SLS_WIDTH-(ConstBase.IBS_HEIGHT/2);
			int itemToHeight = ConstBase.SLS_WIDTH-(ConstBase.IBS_HEIGHT/2);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					itemToWidth,
					itemToHeight);
			//位置決め
			rlp.setMargins(ConstBase.SIDE_MARGIN+(ConstBase.IBS_HEIGHT/4)
					,ConstBase.SLS_HEIGHT/7, 0, 0);
			//書き換え
			mBaseLayout.addView(this,rlp);
			// 画像が広がっていく・・・
            showItemAnimationSet = new AnimationSet(true);
 		    // The zoom starts at the icon-to-screen size ratio. Its pivot, given in pixels from
 		    // the enlarged view's corner, is the icon's bar centre (viewPosX + 42, viewPosY + 42
 		    // with the 85-pixel default), so the image seems to grow out of the icon.
 		    ScaleAnimation objectComes = new ScaleAnimation(

 		    		(float)viewWidth/ConstBase.THIS_PHONE_WIDTH, 1.0F
 		    		,(float)viewHeight/ConstBase.THIS_PHONE_HEIGHT,1.0F
 		    		,viewPosX + viewWidth/2,
 		    		viewPosY + viewHeight/2);
 		    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0F);
 		    showItemAnimationSet.addAnimation(objectComes);
 		    showItemAnimationSet.addAnimation(alphaAnimation);
            showItemAnimationSet.setDuration(500);
 		    //アニメーション終了時にアニメーション中フラグを戻すリスナ
            showItemAnimationSet.setAnimationListener(animationListener);
            startAnimation(showItemAnimationSet);			
		}
		
	}
	
	/**
	 * アイテムをストックに戻す
	 */
	public void backToWall() {
		
		// While mid-animation the whole call is ignored, including clearing watched and
		// watchingNow.
		if(!animatingFlag){
			//ここでアニメーション中にする
			animatingFlag =true;
			
			/** 一緒にＦＤイベント表示フラッグ処理 */
			if(sameTimeFDEventFlag){
				// A same-time event fires right away, before the return animation starts.
				fDEventObjectView.startObjectEvent();
				/** FDフラッグを切ります */
				sameTimeFDEventFlag = false;
			}
			
			/** アイテム用表示フラックをオフ */
			watched = false;
			/** アイテムを調べているフラックをおろす */
			mBaseLayout.watchingNow = false;
			/** 調べているアイテムナンバー解除 */
			mBaseLayout.itemBasicManager.watchingItemNum = 0;
			/** 音声 */
			SoundBase.getInstance().playSESoundFile("search2.ogg",null);
			// Re-adding with rlp puts the view back into its slot at icon size.
			mBaseLayout.removeView(this);
			mBaseLayout.addView(this,rlp);
			// 画像が元に戻る・・・
            backToStockSet = new AnimationSet(true);
 		    // Shrinks from five times size to normal around a point 100 pixels down the view's
 		    // left edge.
 		    ScaleAnimation objectComes = new ScaleAnimation(

 		    		5.0F, 1.0F
 		    		,5.0F, 1.0F, 0, 100);
 		    backToStockSet.addAnimation(objectComes);
 		    
            backToStockSet.setDuration(500);
 		    //アニメーション終了時にFDイベントを発生させるリスナ
            backToStockSet.setAnimationListener(animationFDListener);
            startAnimation(backToStockSet);
            /** 選択されているかどうかで透明を変更する */
            if(!selected){
				// Dims back to the unselected alpha unless this item is still the current choice.
				this.setAlpha(ConstBase.ALPHA_030p);
            }else{
            	//選択されたまま変わらず
            }
		}
		
	}
	
	/**
	 * アイテムを追加
	 */
	public void gotItem(){
		// Marks the item held and unused and clears its selected flag, but leaves choiceItemNum as
		// it is. The image is reloaded if usedItem cleared it.
		hadThis = true;
		usedThis = false;
		selected = false;
		if(this.getDrawable()==null){
			setImageResource(initialImageID);
		}
		showGotItem();
	}
	
	/**
	 * アイテムを追加　サチライトイベント付き
	 * @param objectView イベントビュー
	 */
	public void gotItemWithFDEvent(ObjectView objectView, boolean sameTime){
		/** 同時かのフラッグに応じて立てるフラッグ変えます */
		if(sameTime){
			// sameTime decides whether the object event fires as the item starts back (backToWall)
			// or after the return animation (animationFDListener).
			sameTimeFDEventFlag = true;
		}else{
			fDEventFlag = true;
		}
		/** FDイベントオブジェクトをセット */
		fDEventObjectView = objectView;
		hadThis = true;
		usedThis = false;
		selected = false;
		if(this.getDrawable()==null){
			setImageResource(initialImageID);
		}
		showGotItem();
	}
	
	/**
	 * アイテムを取り消す
	 */
	public void gotBackItem(){
		// Puts the icon straight into its slot with no display or animation. The view must not
		// already be in the layout, as after usedItem, because addView on an attached child throws
		// IllegalStateException.
		hadThis = true;
		usedThis = false;
		selected = false;
		if(this.getDrawable()==null){
			setImageResource(initialImageID);
		}
		mBaseLayout.addView(this,rlp);
		this.setAlpha(ConstBase.ALPHA_030p);
	}
	
	/**
	 * アイテムを使用
	 */
	public void usedItem(){
		// Detaches the view and drops its bitmap; gotItem and gotBackItem reload it from
		// initialImageID. ItemBase.useItem resets choiceItemNum afterwards.
		hadThis = false;
		usedThis = true;
		mBaseLayout.removeView(this);
		this.setImageDrawable(null);
		System.gc();
	}
	
	/**
	 * アイテムが新しいか
	 * @return 新アイテムならtrue
	 */
	public boolean checkThisIsNew() {
		// True only when the item was never held and never used; the non-short-circuit | has the
		// same result here because both sides are plain booleans.
		if(hadThis|usedThis){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * アイテムを持っているかのチェックをする
	 * @return 持っていたらtrue
	 */
	public boolean checkItemHave(){
		return hadThis;
	}
	
	/**
	 * アイテムが使用済みかのチェックをする
	 * @return 使用済みならtrue
	 */	
	public boolean checkItemUsed(){
		return usedThis;
	}

	/**
	 * アイテムを調べる
	 */
	public void searchItem() {
		// Works like showGotItem but uses the zoom of showImage and a search sound. It calls
		// ItemBase.searchingItem last, after the watch state has been updated.
		if(mBaseLayout.watchingNow){
			//既に出現してるアイテムを戻す
			mBaseLayout.itemView[mBaseLayout.itemBasicManager.watchingItemNum].backToWall();
		}
		SoundBase.getInstance().playSESoundFile("search.ogg",null);
		showImage();
		/** 自分のアイテムナンバーを登録 */
		mBaseLayout.itemBasicManager.watchingItemNum = itemNum;
		/**　表示中にする */
		watched = true;
		/** アイテムを調べているフラックを立てる */
		mBaseLayout.watchingNow = true;
		/** アイテムを調べる前のイベントを発生させる */
		mBaseLayout.itemBasicManager.searchingItem(this);
		
	}
	
	/**
	 * アイテム用タッチリスナークラス
	 */
	protected class ItemTouchListener extends TouchListener{

		@Override
		public void touchDown() {
			// A new gesture: a long press of an earlier one no longer holds back the flick.
			longTouchedFlag = false;
		}

		@Override
		public void flickToDown() {
			//下フリックのとき
			if(watched){
				//長押しは除外します
				if(longTouchedFlag){
					// Consumes the flick that ends the long press that opened this item, so the
					// item stays shown.
					longTouchedFlag = false;
				}else{
				mThisView.backToWall();
				}
			}
		}

		@Override
		public void touch() {
		/** アイテムビューのポジションを移す*/
		touchPosX = lastTouchX;
		// Stored before startObjectEvent so ItemBase can test the position during the examine
		// event.
		touchPosY = lastTouchY;
		DLog.d("itemTouch","アイテムがタッチされたよ！");
		DLog.d("itemTouch",String.valueOf(mThisView.itemNum));
		DLog.d("itemTouch",String.valueOf(mThisView.itemStatus));
		mThisView.startObjectEvent();
		}

	}
	
	/**
	 * アイテム長押し用リスナ
	 */
	protected class ItemLongTouchListener extends TouchLongListener{

		@Override
		public void longClicked() {
			// A long press on an item already shown does nothing.
			if(!watched){
				/** アイテムを長押しすると、アイテムを調べるモードになる。 */	
				mThisView.searchItem();
				longTouchedFlag = true;
			}
		}
	}
	
}
