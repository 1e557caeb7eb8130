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
	
	private ObjectTouchCheckView mThisView;
	
	public ObjectTouchCheckView(Context context,ObjectView basePng ,int nextId, int X, int Y,int SX,int SY) {
		super(context);
		baseObjectView = basePng;
		mNextResourceID = nextId;
		mThisView = this;
		
	    this.setOnTouchListener(new ItemTouchCheckListener());
	    this.setOnLongClickListener(new ItemLongTouchCheckListener());
		
		// sizes and centre positions are given for a 320x480 layout
		float fX = X / 320.0F;
		float fY = Y / 480.0F;

		// SX and SY are centres, so half the size is subtracted to get the top-left margin: SX 160
		// with X 64 gives 128/320 = 0.4.
		float fSX = (SX - X/2.0F )/ 320.0F;
		float fSY = (SY - Y/2.0F) / 480.0F;
		DLog.d("fPos","width:"+String.valueOf(fX)+"height:"+String.valueOf(fY)+"PosX:"
				+String.valueOf(fSX)+"PosY:"+String.valueOf(fSY));
		// Ratios are scaled to the SLS size and truncated to whole pixels.
		int Width = (int)(ConstBase.SLS_WIDTH * fX);
		int Height = (int)(ConstBase.SLS_HEIGHT* fY);

		int PosX = (int)(ConstBase.SLS_WIDTH* fSX);
		int PosY = (int)(ConstBase.SLS_HEIGHT* fSY);
		DLog.d("ItemPos","width:"+String.valueOf(Width)+"height:"+String.valueOf(Height)+
				"PosX:"+String.valueOf(PosX)+"PosY:"+String.valueOf(PosY));

		rlp = new RelativeLayout.LayoutParams(Width, Height);
		rlp.setMargins(PosX, PosY, 0, 0);
		
	}
	public RelativeLayout.LayoutParams getRlp(){
		return rlp;
	}
	
	
	/**
	 * Marks the base object as touched and swaps in its next image; repeated touches reapply the
	 * same image.
	 */
	public void startObjectEvent(){
		baseObjectView.touched = true;
		
		baseObjectView.setImageResource(mNextResourceID);
	}
	protected class ItemLongTouchCheckListener extends TouchLongListener{
		@Override
		public void longClicked(){
			
		}
	}
	public class ItemTouchCheckListener extends TouchListener{
		@Override
		public void touch(){
			mThisView.startObjectEvent();
		}
	}
	
}
