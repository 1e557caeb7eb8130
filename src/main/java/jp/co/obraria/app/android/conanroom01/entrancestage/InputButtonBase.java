/*
 * Builds the ten keypad digit buttons around one InputDevice and puts them on the stage.
 * addToLayout first removes each button and then adds it back, so calling it on every zoom into
 * the keypad does not leave a button in the layout twice. finalize only drops the fields.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class InputButtonBase {

	Context mContext;
	StageLayout mBaseLayout;
	
	/**
	 * One field per digit; each button reports its own digit to the InputDevice given to the
	 * constructor.
	 */
	InputButton1 ibtn1;
	InputButton2 ibtn2;
	InputButton3 ibtn3;
	InputButton4 ibtn4;
	InputButton5 ibtn5;
	InputButton6 ibtn6;
	InputButton7 ibtn7;
	InputButton8 ibtn8;
	InputButton9 ibtn9;
	InputButton0 ibtn0;
	
	
	public InputButtonBase(Context context, StageLayout baseLayout, InputDevice inputDevice) {
		mContext = context;
		mBaseLayout = baseLayout;
		
		//ボタンオブジェクトの生成
		ibtn1 = new InputButton1(mContext, mBaseLayout, inputDevice);
		// All ten share the same inputDevice, so its buttonIsOnCnt counts held buttons across the
		// whole keypad.
		ibtn2 = new InputButton2(mContext, mBaseLayout, inputDevice);
		ibtn3 = new InputButton3(mContext, mBaseLayout, inputDevice);
		ibtn4 = new InputButton4(mContext, mBaseLayout, inputDevice);
		ibtn5 = new InputButton5(mContext, mBaseLayout, inputDevice);
		ibtn6 = new InputButton6(mContext, mBaseLayout, inputDevice);
		ibtn7 = new InputButton7(mContext, mBaseLayout, inputDevice);
		ibtn8 = new InputButton8(mContext, mBaseLayout, inputDevice);
		ibtn9 = new InputButton9(mContext, mBaseLayout, inputDevice);
		ibtn0 = new InputButton0(mContext, mBaseLayout, inputDevice);

	}
	
	public void addToLayout(StageLayout stageLayout) {
		//レイアウトに追加
		mBaseLayout.removeView(ibtn1);
		// Removing a view that is not a child of the ViewGroup does nothing, so this also works on
		// the first call.
		mBaseLayout.removeView(ibtn2);
		mBaseLayout.removeView(ibtn3);
		mBaseLayout.removeView(ibtn4);
		mBaseLayout.removeView(ibtn5);
		mBaseLayout.removeView(ibtn6);
		mBaseLayout.removeView(ibtn7);
		mBaseLayout.removeView(ibtn8);
		mBaseLayout.removeView(ibtn9);
		mBaseLayout.removeView(ibtn0);
		
		// System.gc only asks for a collection; which views end up in the layout does not depend
		// on it.
		System.gc();
		
		// Added again in the order 1 to 9, then 0, each with the layout params its own constructor
		// built through makeRlp.
		mBaseLayout.addView(ibtn1, ibtn1.getRlp());
		mBaseLayout.addView(ibtn2, ibtn2.getRlp());
		mBaseLayout.addView(ibtn3, ibtn3.getRlp());
		mBaseLayout.addView(ibtn4, ibtn4.getRlp());
		mBaseLayout.addView(ibtn5, ibtn5.getRlp());
		mBaseLayout.addView(ibtn6, ibtn6.getRlp());
		mBaseLayout.addView(ibtn7, ibtn7.getRlp());
		mBaseLayout.addView(ibtn8, ibtn8.getRlp());
		mBaseLayout.addView(ibtn9, ibtn9.getRlp());
		mBaseLayout.addView(ibtn0, ibtn0.getRlp());
		
	}

	@Override
	public void finalize(){
		
		// Only clears the references; buttons that were added stay in mBaseLayout.
		if(ibtn0 != null){
			
			ibtn0 = null;
		} 
		if(ibtn1 != null){
			
			ibtn1 = null;
		}
		if(ibtn2 != null){
			
			ibtn2 = null;
		}
		if(ibtn3 != null){
			
			ibtn3 = null;
		}
		if(ibtn4 != null){

			ibtn4 = null;
		}
		if(ibtn5 != null){
			
			ibtn5 = null;
		}
		if(ibtn6 != null){
			
			ibtn6 = null;
		}
		if(ibtn7 != null){
			
			ibtn7 = null;
		}
		if(ibtn8 != null){
			
			ibtn8 = null;
		}
		if(ibtn9 != null){
			
			ibtn9 = null;
		}
	}
}
