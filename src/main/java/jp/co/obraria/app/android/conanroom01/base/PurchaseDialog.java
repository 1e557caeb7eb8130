/*
 * Builds a full-screen translucent purchase dialog in code, sizing and placing its views from the
 * screen dimensions in ConstBase. The dialog type chosen in the constructor decides what onCreate
 * shows: a background image, a buy-stage button, a buy-hint button or both, and restore and close
 * buttons. Every button takes its drawable resource id as its view id, so onClick maps the clicked
 * id to STAGE, HINT, RESTORE or CLOSE and passes that code to the listener. startProgress lays a
 * dimmed spinner over the dialog base and disables the purchase buttons, and stopProgress removes
 * it and enables them again; both need the content view that onCreate sets.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.EventListener;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class PurchaseDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Dialog types. Values 1 and 2 show a single purchase button, and any other value, 3 included,
	 * takes the branch that shows both.
	 */
	public static final int PURCHASE_STAGE = 1;
	public static final int PURCHASE_HINT = 2;
	public static final int PURCHASE_STAGE_HINT = 3;
	
	/**
	 * Result codes that onClick passes to PurchaseDialogOnClickListener.
	 */
	public static final int STAGE = 100;
	public static final int HINT = 200;
	public static final int RESTORE = 300;
	public static final int CLOSE = 400;

	/**
	 * Fixed view id given to the spinner that startProgress creates.
	 */
	private static final int PROGRESSDIALOG_ID      = 202020;
	
	private int mDialogType;
    /** Match the parent */
    private static final int MP = -1;
    
	/**
	 * Non-null only while the progress overlay is attached, so the progress methods use it as
	 * their guard.
	 */
	private RelativeLayout mProgressBarView = null;
	
	private PurchaseDialogOnClickListener mListener;
	
	/**
	 * Either of these purchase buttons can stay null for the single-button dialog types, which is
	 * why setButtonEnabled checks each one.
	 */
	private ImageButton buystage;
	private ImageButton buyhint;
	
	private Context mContext;
	
	private int mMarginTopSingleContent;
	private int mMarginSideSingleContent;
	private int mRestoreCloseButtonWidth ;
	private int mBuyStageHintButtonWidth;

	public PurchaseDialog(Context context, int dialogType)
	{
		// Translucent な FullScreen タイプのウィンドウを設定する
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		mDialogType = dialogType;
		// Neither the back key nor a touch outside dismisses the dialog, so the user leaves it
		// through the listener's CLOSE handling.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		float mag;
		// Scales vertical offsets written for an 852-pixel-high layout. For example, on a
		// 1704-pixel screen mag is 2.0 and the 280 offset becomes 560.
		mag = ( ConstBase.THIS_PHONE_HEIGHT / 852.0f );

		setContentView( R.layout.costom_dialog );
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.dialog_base);
		
		// Integer division runs before the multiplication. A width of 1080 gives a side margin of
		// 98, a restore or close width of 120*4=480 and a purchase width of 180*5=900.
		mMarginTopSingleContent = (ConstBase.THIS_PHONE_HEIGHT/40)*23;
		mMarginSideSingleContent = (ConstBase.THIS_PHONE_WIDTH/11)*1;
		mRestoreCloseButtonWidth  = (ConstBase.THIS_PHONE_WIDTH/9)*4;
		mBuyStageHintButtonWidth = (ConstBase.THIS_PHONE_WIDTH/6)*5;
		
		RelativeLayout purchaseButtonBase = new RelativeLayout(mContext); 
		RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams( MP, MP );
		plp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType( ImageView.ScaleType.FIT_CENTER );
		
		if(mDialogType == PURCHASE_STAGE || mDialogType == PURCHASE_HINT){
			if(mDialogType == PURCHASE_STAGE){
				imageView.setImageBitmap( createBitmap(R.drawable.buystageback) );
				purchaseButtonBase.addView( imageView, plp);
				// Keeps the purchase button at a 480:269 aspect ratio. A width of 900 gives a
				// height of 269*1.875, which is about 504.
				RelativeLayout.LayoutParams purchaseButtonrlp = new RelativeLayout.LayoutParams(mBuyStageHintButtonWidth,(int)(269.0f*(mBuyStageHintButtonWidth/480.0f)));
				purchaseButtonrlp.setMargins(0, (int)(280.0f*mag), 0, 0);
				purchaseButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				buystage = setPurchaseImageButton(PURCHASE_STAGE);
				purchaseButtonBase.addView( buystage, purchaseButtonrlp);
			}else if(mDialogType == PURCHASE_HINT){
				imageView.setImageBitmap( createBitmap(R.drawable.buyhintback) );
				purchaseButtonBase.addView( imageView, plp);
				RelativeLayout.LayoutParams purchaseButtonrlp = new RelativeLayout.LayoutParams(mBuyStageHintButtonWidth,(int)(269.0f*(mBuyStageHintButtonWidth/480.0f)));
				purchaseButtonrlp.setMargins(0, (int)(280.0f*mag), 0, 0);
				purchaseButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				buyhint = setPurchaseImageButton(PURCHASE_HINT);
				purchaseButtonBase.addView( buyhint, purchaseButtonrlp);
			}
			RelativeLayout.LayoutParams restoreButtonrlp = new RelativeLayout.LayoutParams( mRestoreCloseButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The restore button's top margin is the purchase button's top offset plus its height,
			// so its row starts right under the purchase button.
			restoreButtonrlp.setMargins(mMarginSideSingleContent, (int)(280.0f*mag)+(int)(269.0f*(mBuyStageHintButtonWidth/480.0f)), 0, 0);
			
			ImageButton restoreButton = createImageButton( R.drawable.restore_button);
			purchaseButtonBase.addView( restoreButton, restoreButtonrlp);
			
			RelativeLayout.LayoutParams closeButtonrlp = new RelativeLayout.LayoutParams( mRestoreCloseButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The close button sits against the right edge, inset by the same side margin that the
			// restore button uses on the left.
			closeButtonrlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonrlp.setMargins(0, (int)(280.0f*mag)+(int)(269.0f*(mBuyStageHintButtonWidth/480.0f)), mMarginSideSingleContent, 0);
			
			ImageButton closeButton = createImageButton( R.drawable.closepopup_button);
			purchaseButtonBase.addView( closeButton, closeButtonrlp);
		}else{
			// Both-purchase layout: the stage button sits at 160, the hint button at 400 and the
			// restore and close row at 640, all in 852-based units.
			imageView.setImageBitmap( createBitmap(R.drawable.buyback) );
			purchaseButtonBase.addView( imageView, plp);
			RelativeLayout.LayoutParams purchaseButtonrlp = new RelativeLayout.LayoutParams(mBuyStageHintButtonWidth,(int)(269.0f*(mBuyStageHintButtonWidth/480.0f)));
			purchaseButtonrlp.setMargins(0, (int)(160.0f*mag), 0, 0);
			purchaseButtonrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buystage = setPurchaseImageButton(PURCHASE_STAGE);
			purchaseButtonBase.addView( buystage, purchaseButtonrlp);
			
			RelativeLayout.LayoutParams purchaseButtonrlp2 = new RelativeLayout.LayoutParams(mBuyStageHintButtonWidth,(int)(269.0f*(mBuyStageHintButtonWidth/480.0f)));
			purchaseButtonrlp2.setMargins(0, (int)(400.0f*mag), 0, 0);
			purchaseButtonrlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buyhint = setPurchaseImageButton(PURCHASE_HINT);
			purchaseButtonBase.addView( buyhint, purchaseButtonrlp2);
			
			RelativeLayout.LayoutParams restoreButtonrlp2 = new RelativeLayout.LayoutParams( mRestoreCloseButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			restoreButtonrlp2.setMargins(mMarginSideSingleContent, (int)(640.0f*mag), 0, 0);//640
			
			ImageButton restoreButton = createImageButton( R.drawable.restore_button);
			purchaseButtonBase.addView( restoreButton, restoreButtonrlp2);
			
			RelativeLayout.LayoutParams closeButtonrlp2 = new RelativeLayout.LayoutParams( mRestoreCloseButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			closeButtonrlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonrlp2.setMargins(0, (int)(640.0f*mag), mMarginSideSingleContent, 0);
			
			ImageButton closeButton = createImageButton( R.drawable.closepopup_button);
			purchaseButtonBase.addView( closeButton, closeButtonrlp2);
		}
		// ボタンの配置をするためのベースをdialogのベースに加える
		rl.addView(purchaseButtonBase);
	}
	
	public void setPurchaseDialogOnClickListener( PurchaseDialogOnClickListener l ){
		mListener = l;
	}
	
	/**
	 * When the purchased flag for that item is set, the button gets the alternate drawable and is
	 * disabled. Its id then matches none of onClick's purchase branches.
	 */
	private ImageButton setPurchaseImageButton( int type){
		ImageButton tmpButton;
		if(type == PURCHASE_STAGE){
			if(!ConstBase.isPurchaseStage){
				tmpButton = createImageButton( R.drawable.buystage_button);
			}else{
				tmpButton = createImageButton( R.drawable.buystage_button2);
				tmpButton.setEnabled(false);
			}
		}else{
			if(!ConstBase.isPurchaseHint){
				tmpButton = createImageButton( R.drawable.buyhint_button);
			}else{
				tmpButton = createImageButton( R.drawable.buyhint_button2);
				tmpButton.setEnabled(false);
			}
		}
		
		return tmpButton;
	}
	
	public void setButtonEnabled( final boolean enable ){
		if( buyhint != null ){
			buyhint.setEnabled( enable );
		}
		if( buystage != null ){
			buystage.setEnabled( enable );
		}
	}

	private ImageButton createImageButton( final int id ){
		ImageButton btn = new ImageButton( mContext );
		// Removes the default button background so only the image shows.
		btn.setBackgroundDrawable( null );
		btn.setImageResource( id );
		btn.setOnClickListener( this );
		// Reusing the drawable id as the view id is what lets onClick tell the buttons apart
		// without keeping references to them.
		btn.setId( id );
		btn.setScaleType( ImageView.ScaleType.FIT_CENTER );
		return btn;
	}

	private Bitmap createBitmap( final int resourceId )
	{
		Resources r = mContext.getResources();
		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
		imageOptions.inPurgeable = true;
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource( r, resourceId, imageOptions );
	}

	/** レイアウトパラメータの作成を行う。
	 * (320x480を基準としたパラメータから引数のパラメータへのスケーリングを行う)
	 */
	public static RelativeLayout.LayoutParams makeRlp( 
			int 	width, 		int	 	height,
			int		posX,			int 	posY )
	{
		// The input uses a 320x480 base in which posX is the horizontal centre. With width 100,
		// posX 160 and SLS_WIDTH 640, width becomes 200 and the left margin becomes
		// (160-50)/320*640=220, which centres the view at 320.
		float fWidth, fHeight;
		fWidth 	= width / 320.0f;
		fHeight = height / 480.0f;

		float fPosX, fPosY;
		fPosX = (posX - width / 2.0f) / 320.0f;
		fPosY = posY / 480.0f;

		width = (int)( ConstBase.SLS_WIDTH * fWidth );
		height = (int)( ConstBase.SLS_HEIGHT * fHeight );
		posX = (int)( ConstBase.SLS_WIDTH * fPosX );
		posY = (int)( ConstBase.SLS_HEIGHT * fPosY );
		RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams( width, height );
		mrlp.setMargins(posX, posY, 0, 0);
		return mrlp;
	}
	
	@Override
	public void onClick(View arg0) {
		DLog.v("PurchaseDialog","onClick");
		// Any id not matched below, including the close button's, reports CLOSE. mListener must be
		// set before a click arrives.
		int ret = CLOSE;
		if(arg0.getId() == R.drawable.restore_button){
			ret = RESTORE;
		}else if(arg0.getId() == R.drawable.buystage_button){
			ret = STAGE;
		}else if(arg0.getId() == R.drawable.buyhint_button){
			ret = HINT;
		}
		mListener.onClick(ret);
	}
	
	public void startProgress()
	{
		// Skips everything if the overlay is already shown, so repeated calls never stack
		// overlays. The buttons are disabled even when the base view is not found.
		if ( mProgressBarView == null )
		{
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.dialog_base);
			if ( rl != null )
			{
				mProgressBarView = new RelativeLayout( mContext );
				// Alpha 120 of 255 gives a semi-transparent black layer over the whole dialog
				// base.
				mProgressBarView.setBackgroundColor( Color.argb(120, 0, 0, 0) );

				// プログレスの作成・表示.
				ProgressBar pb = new ProgressBar( mContext, null, android.R.attr.progressBarStyleLarge);
				pb.setId( PROGRESSDIALOG_ID );

				RelativeLayout.LayoutParams param;
				param = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_IN_PARENT);
				mProgressBarView.addView(pb, param);
				
				// Added last so it is drawn above the button layer.
				rl.addView(mProgressBarView, new RelativeLayout.LayoutParams( MP, MP));
			}
			setButtonEnabled(false);
		}
	}
	public void stopProgress()
	{
		// Clearing the field lets the next startProgress build a new overlay.
		if ( mProgressBarView != null )
		{
			// ViewGroup を取得して、除去
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.dialog_base);
			if ( rl != null )
			{
				rl.removeView(mProgressBarView);
			}
			mProgressBarView = null;
		}
		//有効化
		setButtonEnabled(true);
	}
	
	/**
	 * Receives one of STAGE, HINT, RESTORE or CLOSE from onClick.
	 */
	public interface PurchaseDialogOnClickListener extends EventListener {
		public void onClick(int which);
	}
}
