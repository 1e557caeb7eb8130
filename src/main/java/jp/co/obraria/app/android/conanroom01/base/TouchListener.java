/*
 * Turns raw touch events into taps and flicks and forwards them to empty hook methods that
 * subclasses override. A DOWN records the start point in static fields shared by every instance,
 * MOVE events compare the finger against it to fire at most one side or down flick per gesture,
 * and UP reports a tap when the finger stayed near the start. Global flags in ConstBase suspend
 * touch handling, flicks or the normal flick rules.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.view.MotionEvent;
import android.view.View;

import jp.co.obraria.app.android.lib.commons.log.DLog;

public class TouchListener implements View.OnTouchListener {

	//////////////////////////////////////////////////////
	/*!
	   @brief      タッチ座標・フリック状態のパラメータまとめ
	*/
	public static float currentX, currentY;
	/**
	 * Start point of the current gesture, set on DOWN; as statics these are shared by all
	 * instances.
	 */
	public static float lastTouchX, lastTouchY;
	public static float flickX, flickY;
	/**
	 * Each flag blocks further flicks once one fires; DOWN and UP clear them.
	 */
	private static boolean isFlickSide = false;
	private static boolean isFlickDown = false;
	
	
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent)
	{
		// Runs for every action before the switch, MOVE included.
		justTouch();
		
		switch (motionEvent.getAction()) 
		{
		//**DOWN**********************************************************************//
		case MotionEvent.ACTION_DOWN:
			lastTouchX = motionEvent.getX();
			lastTouchY = motionEvent.getY();

			touchDown();
			
			isFlickSide = false;
			isFlickDown = false;
			
			break;
		//**UP**********************************************************************//
		case MotionEvent.ACTION_UP:
			currentX = motionEvent.getX();
			currentY = motionEvent.getY();
			
			
			// A tap is a release within a tenth of the screen width and height of the down point,
			// unless the gesture already fired a down flick.
			if(!isFlickDown && (Math.abs(lastTouchX - currentX) < ConstBase.SLS_WIDTH / 10) && (Math.abs(lastTouchY - currentY) < ConstBase.SLS_HEIGHT / 10))
			{
					if(!ConstBase.CANT_TOUCH_NOW){
						DLog.d("touch","タッチされたよ！");
						touch();
					}
			}

			isFlickSide = false;
			isFlickDown = false;
			DLog.d("onTouch", "**isFlickSide = " + isFlickSide);
			break;
			
		//**MOVE**********************************************************************/
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the DOWN point, not the previous MOVE: a down flick
			// needs the finger at least SLS_HEIGHT / 35 lower, e.g. 50 px for a height of 1750,
			// and a side flick SLS_WIDTH / 10 across, e.g. 100 px for a width of 1000; down is
			// tested first.
			flickX = motionEvent.getX();
			flickY = motionEvent.getY();
				
				// While this flag is set, MOVE only records the position.
				if((!ConstBase.DO_SOMETOUCH_MOTION_NOW))
				{
					/**FlickToRight&Left**********************************************************************/
					if((!ConstBase.DO_HALLSTAGE_CLOCK_MOTION_NOW) && (!isFlickSide))
					{
						//↑時計回り動かすとき以外の挙動を通す
						if((lastTouchY - flickY <= -ConstBase.SLS_HEIGHT / 35) && (!isFlickSide) && (!isFlickDown))
						{
								DLog.d("downFlick", "下フリックされたよ！");
								DLog.d("downFlick", "lastTouchY:"+lastTouchY + "__currentY:"+currentY);
									
								flickToDown();
								isFlickDown = true;
						}
						else if((lastTouchX - flickX <= ConstBase.SLS_WIDTH / 10 * -1) && (!isFlickSide) && (!isFlickDown))//右
						{
								DLog.d("rightFlick", "右フリックされたよ！");
								//このフリックが発動してる間はDownフリック、左フリックは発動しない
								flickToRight();
								isFlickSide = true;
						}
						else if((lastTouchX - flickX >= ConstBase.SLS_WIDTH / 10 ) && (!isFlickSide) && (!isFlickDown))//左
						{		
							DLog.d("leftFlick", "左フリックされたよ！");
							//このフリックが発動してる間はDownフリック、右フリックは発動しない
							flickToLeft();
							isFlickSide = true;
						}
					}
					else
					{ //時計回り動作中で、かつ横フリックに入っていない場合
						// Reached during the clock motion or after a side flick; in the clock
						// motion the flags are cleared on each MOVE, so a down flick fires again
						// on every event past the threshold.
						if(!isFlickSide)
						{
							if(lastTouchY - flickY <= -ConstBase.SLS_HEIGHT / 35)
							{
								DLog.d("downFlick", "下フリックされたよ！");
								DLog.d("downFlick", "lastTouchY:"+lastTouchY + "__currentY:"+currentY);
									
								flickToDown();
								
							}
								isFlickSide = false;
								isFlickDown = false;
						}
					}
				}
				break;
			
			
			//**CANCEL**********************************************************************//
			case MotionEvent.ACTION_CANCEL:
				currentX = motionEvent.getX();
				// CANCEL records only x and leaves the flags for the next DOWN to clear.
				break;
				
			default:
			isFlickSide = false;
			isFlickDown = false;
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	

	/**
	 * Hooks take no arguments; overrides read the static coordinates for positions.
	 */
	public void justTouch()
	{
		//為すべきことは各々のゲームでオーバーライドする
	}
	
	public void touchDown()
	{
		//為すべきことは各々のゲームでオーバーライドする
	}
	
	public void touch()
	{
		//為すべきことは各々のゲームでオーバーライドする
	}
	
	public void flickToRight()
	{		
		//右フリック時の処理は各々のゲームでオーバーライドする
	}
	
	public void flickToLeft()
	{		
		//左フリック時の処理は各々のゲームでオーバーライドする
	}
	
	public void flickToDown()
	{		
		//下フリック時の処理は各々のゲームでオーバーライドする
	}
	
}
