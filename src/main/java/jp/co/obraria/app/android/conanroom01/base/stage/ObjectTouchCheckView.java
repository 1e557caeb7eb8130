/*
 * Places an ImageView as a touch area over an ObjectView. The constructor turns a size and centre
 * given in 320x480 units into pixel layout params for a RelativeLayout, which callers fetch with
 * getRlp when adding the view. A touch marks the target ObjectView as touched and swaps its
 * picture for the next resource; a long press does nothing.
 */
package jp.co.obraria.app.android.conanroom01.base.stage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.TouchListener;
import jp.co.obraria.app.android.conanroom01.base.TouchLongListener;
import jp.co.obraria.app.android.lib.commons.log.DLog;

public class ObjectTouchCheckView extends ImageView{
	protected RelativeLayout.LayoutParams rlp;
	
	
	ObjectView baseObjectView;
	int mNextResourceID;
	
	/**
	 * Lets the inner listener reach this view, the same as ObjectTouchCheckView.this.
	 */
	private ObjectTouchCheckView mThisView;
	
	public ObjectTouchCheckView(Context context,ObjectView baseView ,int nextId, int width, int height,int centerX,int centerY) {
		super(context);
		baseObjectView = baseView;
		mNextResourceID = nextId;
		mThisView = this;
		
	    this.setOnTouchListener(new ItemTouchCheckListener());
	    this.setOnLongClickListener(new ItemLongTouchCheckListener());
		
		// sizes and centre positions are given for a 320x480 layout
		float fWidth = width / 320.0F;
		float fHeight = height / 480.0F;

		// centerX and centerY are centres, so half the size is subtracted to get the top-left
		// margin: centerX 160 with width 64 gives 128/320 = 0.4.
		float fPosX = (centerX - width/2.0F )/ 320.0F;
		float fPosY = (centerY - height/2.0F) / 480.0F;
		DLog.d("fPos","width:"+String.valueOf(fWidth)+"height:"+String.valueOf(fHeight)+"PosX:"
				+String.valueOf(fPosX)+"PosY:"+String.valueOf(fPosY));
		// Fractions are scaled by the layout size and truncated. For example, width 64 gives 0.2,
		// which is 144 pixels on a 720-wide layout. The height uses SLS_HEIGHT.
		int viewWidth = (int)(ConstBase.SLS_WIDTH * fWidth);
		int viewHeight = (int)(ConstBase.SLS_HEIGHT* fHeight);

		int viewPosX = (int)(ConstBase.SLS_WIDTH* fPosX);
		int viewPosY = (int)(ConstBase.SLS_HEIGHT* fPosY);
		DLog.d("ItemPos","width:"+String.valueOf(viewWidth)+"height:"+String.valueOf(viewHeight)+
				"PosX:"+String.valueOf(viewPosX)+"PosY:"+String.valueOf(viewPosY));

		rlp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		// Position comes only from the left and top margins, measured from the parent's top-left
		// corner.
		rlp.setMargins(viewPosX, viewPosY, 0, 0);
		
	}
	public RelativeLayout.LayoutParams getRlp(){
		return rlp;
	}
	
	
	/**
	 * The touched flag is set before the image changes. Each further touch repeats both steps.
	 */
	public void startObjectEvent(){
		baseObjectView.touched = true;
		
		baseObjectView.setImageResource(mNextResourceID);
	}
	/**
	 * longClicked is empty, so a long press leaves the target unchanged.
	 */
	protected class ItemLongTouchCheckListener extends TouchLongListener{
		@Override
		public void longClicked(){
			
		}
	}
	public class ItemTouchCheckListener extends TouchListener{
		@Override
		public void touch(){
			// Each touch that TouchListener reports runs startObjectEvent through the stored
			// reference to this view.
			mThisView.startObjectEvent();
		}
	}
	
}
