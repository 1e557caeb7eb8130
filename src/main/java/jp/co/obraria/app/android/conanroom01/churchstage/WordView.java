/*
 * Builds a card-shaped panel holding four word images and animates each word to a new spot while
 * swapping it for a second image. The constructor reads the display metrics and makes four visible
 * containers and four hidden partner containers. createImage then loads the card background and
 * all eight word bitmaps into a map keyed by resource ID, and tsuwaromu stacks each partner pair
 * at the same place on the card. startAnimation runs a shared move and scale for each pair, fading
 * the first image out and the second in, and reports the end through the given ChurchClear.
 * Positions come from makeRlp, getToX and getToY, which map a 320 by 480 design grid onto
 * ConstBase.SLS_WIDTH and SLS_HEIGHT.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;

/**
 * Fills its parent; every word picture lives inside mBaseView rather than directly in this layout.
 */
public class WordView extends RelativeLayout{

	private Context mContext;
	private RelativeLayout mBaseView;
	private RelativeLayout mWord1,mWord2,mWord3,mWord4;
	/**
	 * Eight ImageViews keyed by their drawable resource ID, two per word, filled by createImage
	 * and read by tsuwaromu.
	 */
	private Map<Integer, ImageView> mImageViewMap = new HashMap<Integer, ImageView>();

	private DisplayMetrics metrics;

	/**
	 * Static, so shared by every instance: each makeRlp call overwrites them, and they keep the
	 * pixel size and margins of the last layout it built.
	 */
	public	static int viewWidth, viewHeight, viewPosX, viewPosY;
	private static final int WC = LayoutParams.WRAP_CONTENT;

	public WordView(Context context){
		super(context);

		mContext = context;
		// The cast below requires the context to be an Activity, or it throws ClassCastException;
		// the density read here later picks word 2's target in startAnimation.
		metrics = new DisplayMetrics();

		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setLayoutParams( new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );

		mWord1 = new RelativeLayout(mContext);
		mWord2 = new RelativeLayout(mContext);
		mWord3 = new RelativeLayout(mContext);
		mWord4 = new RelativeLayout(mContext);

		// Each partner container starts invisible, so only the first image of each word shows
		// until startAnimation turns the partner on.
		mWord12 = new RelativeLayout(mContext);
		mWord12.setVisibility(View.INVISIBLE);
		mWord22 = new RelativeLayout(mContext);
		mWord22.setVisibility(View.INVISIBLE);
		mWord32 = new RelativeLayout(mContext);
		mWord32.setVisibility(View.INVISIBLE);
		mWord42 = new RelativeLayout(mContext);
		mWord42.setVisibility(View.INVISIBLE);

		// Order matters: createImage builds mBaseView and fills mImageViewMap, and tsuwaromu needs
		// both; swapped, tsuwaromu would add to a null base view.
		createImage();
		tsuwaromu();
	}

	private RelativeLayout mWord12,mWord22,mWord32,mWord42;
	/**
	 * Puts each word's two containers on the same 33 by 33 design rectangle, centred at x 46, 80,
	 * 114 and 148 with the top at y 43; the partner is added second, so it draws above the first
	 * image.
	 */
	private	void tsuwaromu()
	{
		mWord1.addView(mImageViewMap.get(R.drawable.word1_1));
		mBaseView.addView(mWord1, makeRlp(33, 33, 46, 43));

		mWord12.addView(mImageViewMap.get(R.drawable.word1_2));
		mBaseView.addView(mWord12,makeRlp(33, 33, 46, 43));

		mWord2.addView(mImageViewMap.get(R.drawable.word2_1));
		mBaseView.addView(mWord2,makeRlp(33, 33, 80, 43));

		mWord22.addView(mImageViewMap.get(R.drawable.word2_2));
		mBaseView.addView(mWord22,makeRlp(33, 33, 80, 43));

		mWord3.addView(mImageViewMap.get(R.drawable.word3_1));
		mBaseView.addView(mWord3, makeRlp(33, 33, 114, 43));

		mWord32.addView(mImageViewMap.get(R.drawable.word3_2));
		mBaseView.addView(mWord32,makeRlp(33, 33, 114, 43));

		mWord4.addView(mImageViewMap.get(R.drawable.word4_1));
		mBaseView.addView(mWord4,makeRlp(33, 33, 148,43));


		mWord42.addView(mImageViewMap.get(R.drawable.word4_2));
		mBaseView.addView(mWord42,makeRlp(33, 33, 148, 43));
	}

	/**
	 * Set by startAnimation and called back when the last fade-in ends.
	 */
	public 	ChurchClear eventChurchClear;

	public void startAnimation( ChurchClear ChurchClearEvent ){
		eventChurchClear = ChurchClearEvent;

		// Times are in milliseconds: every set lasts duration, and each fade-in child is held back
		// by startoffset.
		long duration = 3000l;
		long startoffset = 1000l;

		AnimationSet animSet1 = new AnimationSet(true);
		// Moves word 1 from its card position to design point (95, 10); with AnimationSet(true)
		// the children share the set's interpolator, and setDuration on the set applies to all
		// three.
		TranslateAnimation objectAnswer1 = new TranslateAnimation(0, getToX(37, 46, 95), 0, getToY(19, 43, 10));
		// Scales width to 1.12 and height to 0.6 around a pivot 16 by 16 pixels inside the
		// container, since this constructor takes an absolute pivot.
		ScaleAnimation objectComes1 = new ScaleAnimation(1.0f, 1.12f, 1.0f, 0.6f, 16, 16);
		AlphaAnimation objectPoko1 = new AlphaAnimation(1.0f, 0.0f);
		animSet1.addAnimation(objectAnswer1);
		animSet1.addAnimation(objectComes1);
		animSet1.addAnimation(objectPoko1);
		animSet1.setDuration(duration);
		animSet1.setFillAfter(true);

		// Reuses the translate and scale objects of animSet1, so the replacement moves and
		// reshapes in step with the image fading out; only the alpha differs.
		AnimationSet animSet12 = new AnimationSet(true);
		AlphaAnimation objectPoko12 = new AlphaAnimation(0.0f, 1.0f);
		objectPoko12.setStartOffset(startoffset);
		animSet12.addAnimation(objectAnswer1);
		animSet12.addAnimation(objectComes1);
		animSet12.addAnimation(objectPoko12);
		animSet12.setDuration(duration);
		animSet12.setFillAfter(true);

		mWord1.startAnimation(animSet1);
		mWord12.startAnimation(animSet12);
		// Visibility is turned on only now, so the partner image is never drawn before its
		// animation is running.
		mWord12.setVisibility(View.VISIBLE);

		AnimationSet animSet2 = new AnimationSet(true);
		TranslateAnimation objectAnswer2;
		ScaleAnimation objectComes2;
		// The branch only changes word 2's target x, 105 design units above density 1.5 and 107
		// otherwise; the scale is the same either way.
		if(metrics.density > 1.5){
			objectAnswer2 = new TranslateAnimation(0, getToX(72, 80, 105), 0, getToY(29, 43, 45));
			objectComes2 = new ScaleAnimation(1.0f, 2.1f, 1.0f, 0.8f, 16, 16);
		}else{
			objectAnswer2 = new TranslateAnimation(0, getToX(72, 80, 107), 0, getToY(29, 43, 45));
			objectComes2 = new ScaleAnimation(1.0f, 2.1f, 1.0f, 0.8f, 16, 16);
		}
		AlphaAnimation objectPoko2 = new AlphaAnimation(1.0f, 0.0f);
		animSet2.addAnimation(objectAnswer2);
		animSet2.addAnimation(objectComes2);
		animSet2.addAnimation(objectPoko2);
		animSet2.setDuration(duration);
		animSet2.setFillAfter(true);

		AnimationSet animSet22 = new AnimationSet(true);
		AlphaAnimation objectPoko22 = new AlphaAnimation(0.0f, 1.0f);
		objectPoko22.setStartOffset(startoffset);
		animSet22.addAnimation(objectAnswer2);
		animSet22.addAnimation(objectComes2);
		animSet22.addAnimation(objectPoko22);
		animSet22.setDuration(duration);
		animSet22.setFillAfter(true);

		mWord2.startAnimation(animSet2);
		mWord22.startAnimation(animSet22);
		mWord22.setVisibility(View.VISIBLE);

		AnimationSet animSet3 = new AnimationSet(true);
		// Word 3 ends at design point (102, 55) at a scale of 1.06 by 0.96.
		TranslateAnimation objectAnswer3 = new TranslateAnimation(0, getToX(35, 114, 102), 0, getToY(32, 43, 55));
		ScaleAnimation objectComes3 = new ScaleAnimation(1.0f, 1.06f, 1.0f, 0.96f, 16, 16);
		AlphaAnimation objectPoko3 = new AlphaAnimation(1.0f, 0.0f);
		animSet3.addAnimation(objectAnswer3);
		animSet3.addAnimation(objectComes3);
		animSet3.addAnimation(objectPoko3);
		animSet3.setDuration(duration);
		animSet3.setFillAfter(true);

		AnimationSet animSet32 = new AnimationSet(true);
		AlphaAnimation objectPoko32 = new AlphaAnimation(0.0f, 1.0f);
		objectPoko32.setStartOffset(startoffset);
		animSet32.addAnimation(objectAnswer3);
		animSet32.addAnimation(objectComes3);
		animSet32.addAnimation(objectPoko32);
		animSet32.setDuration(duration);
		animSet32.setFillAfter(true);

		mWord3.startAnimation(animSet3);
		mWord32.startAnimation(animSet32);
		mWord32.setVisibility(View.VISIBLE);

		AnimationSet animSet4 = new AnimationSet(true);
		// Word 4 ends at (110, 52) and stretches taller, 1.15 by 1.57.
		TranslateAnimation objectAnswer4 = new TranslateAnimation(0, getToX(38, 148, 110), 0, getToY(51, 43, 52));
		ScaleAnimation objectComes4 = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.57f, 16, 16);
		AlphaAnimation objectPoko4 = new AlphaAnimation(1.0f, 0.0f);
		animSet4.addAnimation(objectAnswer4);
		animSet4.addAnimation(objectComes4);
		animSet4.addAnimation(objectPoko4);
		animSet4.setDuration(duration);
		animSet4.setFillAfter(true);

		AnimationSet animSet42 = new AnimationSet(true);
		AlphaAnimation objectPoko42 = new AlphaAnimation(0.0f, 1.0f);
		objectPoko42.setStartOffset(startoffset);
		animSet42.addAnimation(objectAnswer4);
		animSet42.addAnimation(objectComes4);
		animSet42.addAnimation(objectPoko42);
		animSet42.setDuration(duration);
		animSet42.setFillAfter(true);

		// Only the last pair gets this listener. All sets have the same duration and every fade-in
		// the same offset, so when this one ends the other words have finished too, and
		// startObjectEvent is called once.
		// eventChurchClear must not be null at that point.
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{

				eventChurchClear.startObjectEvent();
			}
        };
        animSet42.setAnimationListener(al);

		mWord4.startAnimation(animSet4);
		mWord42.startAnimation(animSet42);
		mWord42.setVisibility(View.VISIBLE);
	}

	public	void	hotaru()
	{
	}

	/**
	 * Create Image for Background used
	 */
	private void createImage() {
		// mBaseView carries the card image as its background and becomes the parent of every word
		// container.
		mBaseView = new RelativeLayout( mContext );
		BitmapDrawable bmp = new BitmapDrawable( getResources(), createBitmap( R.drawable.wordcard ) );
		mBaseView.setBackgroundDrawable(bmp);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( WC, WC );
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The card is 197 by 125 design units, centred at x 160 with its top at y 195.
		addView( mBaseView, makeRlp( 197, 125, 160, 195 ) );

		// Runs for i from 1 to 4, looking up word<i>_1 and word<i>_2 by name; the IDs found are
		// the same R.drawable values tsuwaromu uses as map keys, and getIdentifier returns 0 for a
		// name it cannot find.
		for( int i = 1; i < 5; i++ ){
			int resId = mContext.getResources().getIdentifier("word" + i + "_1", "drawable", mContext.getPackageName());
			ImageView imageview = new ImageView(mContext);
			imageview.setImageBitmap( createBitmap(resId) );
			mImageViewMap.put(resId, imageview);
			resId = mContext.getResources().getIdentifier("word" + i + "_2", "drawable", mContext.getPackageName());
			ImageView imageview1 = new ImageView(mContext);
			imageview1.setImageBitmap( createBitmap(resId) );
			mImageViewMap.put(resId, imageview1);

		}
	}

	/**
	 * @param int	resource ID
	 * @return Bitmap	image
	 */
	private Bitmap createBitmap( int resId ) {
		Resources r = mContext.getResources();
		Bitmap image = null;
		BitmapFactory.Options imageOptions = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel and has no alpha channel, half the memory of
		// ARGB_8888; inPurgeable lets the system free the pixel data under memory pressure.
		imageOptions.inPurgeable = true;
		imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// Gives null when the resource cannot be decoded.
		image = BitmapFactory.decodeResource(r, resId, imageOptions );

		return image;
	}
	
	/**
	 * Make LayoutParams with the coordinate and the size according to resolution.
	 * @param int width
	 * @param int height
	 * @param int position X
	 * @param int position Y
	 * @return LayoutParams
	 */
	public static RelativeLayout.LayoutParams makeRlp( int width, int height, int posX, int posY )
	{
		// Sizes are fractions of the 320 by 480 design grid; posX is a centre, so half the width
		// is subtracted to get the left edge, while posY is already the top edge. Example:
		// makeRlp(33, 33, 46, 43) gives fPosX = (46 - 16.5) / 320 = 0.0921875; if SLS_WIDTH were
		// 640, the left margin would be 59 and the width (int)(640 * 0.103125) = 66.
		float fWidth = ((float)width) / 320.0f;
		float fHeight = ((float)height) / 480.0f;
		float fPosX = (posX - width / 2.0f) / 320.0f;
		float fPosY = (float)posY / 480.0f;

		viewWidth = (int)( ConstBase.SLS_WIDTH * fWidth );
		viewHeight = (int)( ConstBase.SLS_HEIGHT * fHeight );
		viewPosX = (int)( ConstBase.SLS_WIDTH * fPosX );
		viewPosY = (int)( ConstBase.SLS_HEIGHT * fPosY );

		// No alignment rules are added, so the margins alone place the view from the parent's
		// top-left corner.
		RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams( viewWidth, viewHeight );
		mrlp.setMargins( viewPosX, viewPosY, 0, 0 );

		return mrlp;
	}

	// Horizontal distance in screen pixels from a word's start position to its target position
	private	float	getToX(int width, int fromX, int toX)
	{
		// The start uses a fixed half-width of 16.5, matching the 33-unit containers placed by
		// tsuwaromu, while the target subtracts half the width argument. Both ends are truncated
		// to int before subtracting, as in makeRlp, so the move lands on the margin makeRlp would
		// give. Example: getToX(37, 46, 95) with SLS_WIDTH 640 gives start 59, target (int)(640 *
		// 76.5 / 320) = 153, result 94.
		float fPosX = ((float)fromX - 16.5f) / 320.0f;
		int viewPosX = (int)( ConstBase.SLS_WIDTH * fPosX );

		float fToPosX = (toX - width / 2.0f) / 320.0f;
		int toviewPosX = (int)( ConstBase.SLS_WIDTH * fToPosX );

		return (toviewPosX - viewPosX);
	}

	// Vertical distance in screen pixels from a word's start position to its target position
	private	float	getToY(int width, int fromY, int toY)
	{
		// Y values are top edges, so nothing is subtracted for centring. Example: getToY(19, 43,
		// 10) with SLS_HEIGHT 960 gives 20 - 86 = -66, which moves the word up.
		float fPosY = (float)fromY / 480.0f;
		int viewPosY = (int)( ConstBase.SLS_HEIGHT * fPosY );

		float fToPosY = (float)toY / 480.0f;
		int toviewPosY = (int)( ConstBase.SLS_HEIGHT * fToPosY );

		return (toviewPosY - viewPosY);
	}
}
