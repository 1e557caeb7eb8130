/*
 * Shows one line of dialogue at a time over the stage: a speaker portrait, a name plate, and text
 * that types itself out one character per timer tick. A start method attaches the layout, picks
 * the story or hint table for the stage chosen in the constructor, sets the row index and calls
 * manageNovel, which each later tap on the layout calls again. A tap while text is still typing
 * shows the whole line at once. A tap after a line is complete shows the next row, and a row with
 * empty text closes the layout. Each finished line is pushed into ConstBase.ConversationLogArray.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchHintData;
import jp.co.obraria.app.android.conanroom01.churchstage.ChurchNovelData;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceHintData;
import jp.co.obraria.app.android.conanroom01.entrancestage.EntranceNovelData;
import jp.co.obraria.app.android.conanroom01.hallstage.HallHintChecker;
import jp.co.obraria.app.android.conanroom01.hallstage.HallHintData;
import jp.co.obraria.app.android.conanroom01.hallstage.HallNovelData;
import jp.co.obraria.app.android.conanroom01.prisonstage.PrisonHintData;
import jp.co.obraria.app.android.conanroom01.prisonstage.PrisonNovelData;
import jp.co.obraria.app.android.conanroom01.prologue.PrologueNovelData;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * ノベルクラス
 * **/
public class NovelView {

    protected Context mContext;
    protected RelativeLayout mBaseLayout;
    protected Activity mActivity;
    protected RelativeLayout novelLayout;
    protected PngCustomImageView characterView;
    protected JpgCustomImageView nameView;
    protected PngCustomImageView novelBoxView;
    protected PngCustomImageView nextTriangle;
    protected JpgCustomImageView goNextView;
    protected Animation mFadeOutAnimation ,mFadeInAnimation;

    public TextView textView;
    Timer timer;
    protected RelativeLayout mOptionButtonLayout;
    /**
     * Index of the row in novelData to show next; it moves forward by one when a line finishes,
     * either by a tap or by the typing task.
     */
    public int novelNumNow = 0;
    /**
     * Points at storyData, freeHintData or payedHintData; each row holds the speaker in column 0,
     * an expression suffix in column 1, the text in column 2 and an optional column 3.
     */
    protected String[][] novelData;
    protected String[][] storyData;
    protected String[][] freeHintData;
    protected String[][] payedHintData;
    boolean firstFlag = false;
    public boolean newLineFlagSet = false;//新たな文章を始めるかどうかのフラグ
    protected ObjectView mEventView;
    protected boolean doEventFlag =false;//次ノベルを終了したあと、オブジェクトイベントを起こすならtrue

    public NovelView(Context context, RelativeLayout baseLayout,
            int stageNum) {
        mContext = context;
        mBaseLayout = baseLayout;

        // The context must be an Activity or this cast throws ClassCastException.
        mActivity = (Activity)mContext;
        

        //ノベルエリアのレイアウト
        novelLayout = new RelativeLayout(mContext);

        View.OnClickListener ocListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manageNovel();
            }
        };
        novelLayout.setOnClickListener(ocListener);

        characterView = new PngCustomImageView(mContext);
        nameView = new JpgCustomImageView(mContext);
        nameView.setImageResource(R.drawable.name_kogoro);

        novelBoxView = new PngCustomImageView(mContext);
        novelBoxView.setImageResource(R.drawable.textback);//テキスト背景

        nextTriangle = new PngCustomImageView(mContext);
        nextTriangle.setImageResource(R.drawable.triangle);

        goNextView = new JpgCustomImageView(mContext);
        goNextView.setImageResource(R.drawable.nextbtn);
        
        
        // makeRlp takes sizes and positions on a 320 by 480 grid with posX as the horizontal
        // centre, so these calls place each view relative to the stage area.
        novelLayout.addView(characterView, makeRlp(210, 270, 235, 210));
        novelLayout.addView(nameView, makeRlp(75, 32, 42, 340));
        novelLayout.addView(novelBoxView, makeRlp(320, 480, 160, 0));
        novelLayout.addView(nextTriangle, makeRlp(15, 9, 300, 450));
        RelativeLayout.LayoutParams gnvRlp = new RelativeLayout.LayoutParams(
                ConstBase.stageSizeWidthIphoneToAndroid(160),
                ConstBase.stageSizeWidthIphoneToAndroid(45));
        // Centres the button over the stage width (left margin = SIDE_MARGIN + SLS_WIDTH/2 minus
        // half the scaled width) and puts its top just below the SLS and IBS heights plus a
        // margin.
        gnvRlp.setMargins(ConstBase.SIDE_MARGIN + ConstBase.SLS_WIDTH / 2
                - ConstBase.stageSizeWidthIphoneToAndroid(160) / 2,
                ConstBase.SLS_HEIGHT + ConstBase.IBS_HEIGHT
                        + ConstBase.SIDE_MARGIN
                        + (int) (ConstBase.THIS_PHONE_HEIGHT * 0.004f), 0, 0);
        novelLayout.addView(goNextView, gnvRlp);

        // Adding then removing leaves novelLayout detached after construction; it is shown only
        // when a start method adds it again.
        mBaseLayout.addView(novelLayout);
        mBaseLayout.removeView(novelLayout);

        mFadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadeout);
        mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);

        // The prologue sets only storyData, so both hint tables stay null for it; an unmatched
        // stageNum leaves all three tables null.
        switch (stageNum) {
        case ConstBase.STAGE_PROLOGUE:
            storyData = PrologueNovelData.DATA_STORY;
            break;
        case ConstBase.STAGE_ENTRANCE:
            storyData = EntranceNovelData.DATA_STORY;
            freeHintData = EntranceHintData.DATA_HINT_FREE;
            payedHintData = EntranceHintData.DATA_HINT_PAY;
            break;
        case ConstBase.STAGE_PRISON:
            storyData = PrisonNovelData.DATA_STORY;
            freeHintData = PrisonHintData.DATA_HINT_FREE;
            payedHintData = PrisonHintData.DATA_HINT_PAY;
            break;
        case ConstBase.STAGE_HALL:
            storyData = HallNovelData.DATA_STORY;
            freeHintData = HallHintData.DATA_HINT_FREE;
            payedHintData = HallHintData.DATA_HINT_PAY;
            break;
        case ConstBase.STAGE_CHURCH:
            storyData = ChurchNovelData.DATA_STORY;
            freeHintData = ChurchHintData.DATA_HINT_FREE;
            payedHintData = ChurchHintData.DATA_HINT_PAY;
            break;
        }

        textView = new TextView(mContext);
        // getDimension already returns pixels, so the size is given in px to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.fontsize));
        textView.setLineSpacing(0, 1.3f);
        textView.setTextColor(Color.WHITE);
        novelLayout.addView(textView, makeTextRlp(360, 200, 200, 400));
        

        //下の隙間消し
        View mv = new View(mContext);
        // A black column SIDE_MARGIN wide and SLS_HEIGHT tall, placed just to the right of the
        // stage area.
        mv.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams(
                ConstBase.SIDE_MARGIN, ConstBase.SLS_HEIGHT);
        mrlp.setMargins(ConstBase.SLS_WIDTH + ConstBase.SIDE_MARGIN, 0, 0, 0);
        novelLayout.addView(mv, mrlp);

    }
    

    /**
     * ノベルを開始する。
     * **/
    public void startNovel(int novelNum) {
    	// Removing first lets addView succeed whether or not the layout is already attached, since
    	// addView throws for a view that has a parent; re-adding also puts it above the other
    	// children of mBaseLayout.
    	mBaseLayout.removeView(novelLayout);
    	mBaseLayout.addView(novelLayout);
        // setOptionButtonLayout must have been called before any start method; the option buttons
        // are then kept above the novel layer.
        mOptionButtonLayout.bringToFront();
        novelNumNow = novelNum;
        newLineFlagSet = true;
        novelData = storyData;
        // With newLineFlagSet true, this first call shows row novelNum at once instead of waiting
        // for a tap.
        manageNovel();
    	DLog.d("ノベル開始", "会話開始！");
    }
    
    /**
     * ヒントを開始する。無料かどうかも指定する。
     * **/
    public void startHint( int novelNum,boolean payedHint) {
    	mBaseLayout.removeView(novelLayout);
    	mBaseLayout.addView(novelLayout);
        mOptionButtonLayout.bringToFront();
        novelNumNow = novelNum;
        newLineFlagSet = true;
        // payedHint false selects the free table and true the paid one.
        if( payedHint == false ){
        	novelData = freeHintData;
        }
        else if(payedHint==true){
            novelData = payedHintData;
        }
        manageNovel();
    	DLog.d("ノベル開始", "会話開始！");
    }
    
    /**
     * ノベルを開始し、そのあとオブジェクトイベントを開始する
     * **/
    public void startNovelForEvent(int novelNum, ObjectView eventView) {
    	mEventView = eventView;
    	mBaseLayout.removeView(novelLayout);
    	mBaseLayout.addView(novelLayout);
        mOptionButtonLayout.bringToFront();
        novelNumNow = novelNum;
        newLineFlagSet = true;
        novelData = storyData;
        // Makes manageNovel call eventView.startObjectEvent() once, when it reaches the closing
        // row with empty text.
        doEventFlag = true;
        manageNovel();
    	DLog.d("ノベル開始", "会話開始！");
    }

    /**
     * Each tap on the layout lands here. If newLineFlagSet is true, it opens row novelNumNow, or
     * closes the layout when that row's text is empty; otherwise a line is still typing and the
     * tap completes it.
     */
    public void manageNovel() {
        if (newLineFlagSet) {
    		if( novelData[novelNumNow][2].equals("")){
    			// 文字列が無ければ、終了する。
                mBaseLayout.removeView(novelLayout);
                // The flag is cleared before the event starts, so a later plain novel does not
                // fire the same event.
                if(doEventFlag){
                	doEventFlag = false;
                	mEventView.startObjectEvent();
                }
                //ヒントの種フラグを処理
                if(novelData[novelNumNow].length==4 && novelData[novelNumNow][3].equals("321")){
                	HallHintChecker.getHintCard();
                }
                textView.setText("");
                System.gc();
    		}
    		else{
				DLog.d("ノベル更新", "ただいまのページ数" + novelNumNow);
	    		// 文字列自体が存在すれば、文字列を流す。
				String charaName = "";
				// The speaker name picks a resource prefix; for example, speaker "蘭" with column 1
				// "a" looks up drawable "ran_a" and name plate "name_ran". A speaker not in this
				// list keeps charaName empty.
				if (novelData[novelNumNow][0].equals("コナン"))
					charaName = "conan";
				else if (novelData[novelNumNow][0].equals("蘭"))
					charaName = "ran";
				else if (novelData[novelNumNow][0].equals("小五郎"))
					charaName = "kogoro";
				else if (novelData[novelNumNow][0].equals("ゆき"))
					charaName = "yuki";
				else if (novelData[novelNumNow][0].equals("？？？"))
					charaName = "unknown";
				else if (novelData[novelNumNow][0].equals(""))
					charaName = "noimage";
	
				int id = characterView.getResources().getIdentifier(
						charaName + "_" + novelData[novelNumNow][1],
						"drawable", mContext.getPackageName());
	
				characterView.setImageResource(id);
	
				id = nameView.getResources().getIdentifier("name_" + charaName,
						"drawable", mContext.getPackageName());
				nameView.setImageResource(id);
				// Cleared so the next tap completes this line instead of opening another.
				newLineFlagSet = false;
				SoundBase.getInstance().playSESoundFile("text.ogg", null);
				stringSender();
    		}
        } else {
            // Stops the typing task, then shows the full text, logs it and advances the row, which
            // are the same steps TypingTask runs after it types the last character.
            timer.cancel();
            {
                textView.setText(novelData[novelNumNow][2]);
            }

            setNewLineFlagTrue();
            getTextToLog();
            novelNumNow++;
        }
    }

    /**
     * Cancels any earlier timer first, so only one typing task writes to textView at a time; ticks
     * start after repeatInterval and then repeat every repeatInterval.
     */
    public void stringSender() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(new TypingTask(mContext), repeatInterval, repeatInterval);
    }

    /**
     * Captures novelNumNow when created; each tick is posted to a Handler made on the thread that
     * called stringSender, so textView is changed there and not on the Timer thread.
     */
    public class TypingTask extends TimerTask {
        int mNovelNumNow = novelNumNow;
        int stringNumNow = 0;
        private Handler handler = new Handler();
        private Context context;

        public TypingTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A tick queued before a skip tap moved on to the next row does nothing.
                    if (mNovelNumNow != novelNumNow) {
                        return;
                    }
                    // stringNumNow counts the characters shown, and each tick shows one more; for
                    // text "abc" the view shows "a", "ab", then "abc" on the third tick.
                    stringNumNow++;
                    if (stringNumNow > novelData[mNovelNumNow][2].length()) {
                        stringNumNow = novelData[mNovelNumNow][2].length() -1;
                        
                    } else {
                        // Text is written only while newLineFlagSet is false, that is, while this
                        // line is still typing.
                        if (!getNewLineFlag()) {
                            textView.setText(novelData[mNovelNumNow][2]
                                    .substring(0, stringNumNow));
                        }
                    }
                    DLog.d("会話ログ１", textView.length() + "");
                    DLog.d("会話ログ２", novelData[mNovelNumNow][2].length() + "");
                    // Once every character is shown, the task marks the line finished, logs it,
                    // advances the row and stops its own timer, so the next tap opens the next
                    // row.
                    if (stringNumNow >= novelData[mNovelNumNow][2].length()) {
                        setNewLineFlagTrue();
                        getTextToLog();
                        novelNumNow++;
                        timer.cancel();
                    }
                }
            });

        }
    }

    /**
     * Milliseconds between typed characters; at 50, a 20-character line takes about one second.
     */
    private long repeatInterval = 50;

    /**
     * Keeps the last ten lines, newest at index 0. Each entry moves down one slot and the oldest,
     * at index 9, is dropped. ConversationLogArray needs at least 10 slots.
     */
    private void getTextToLog(){
        for(int i= 8;i>= 0;i--){
            ConstBase.ConversationLogArray[i+1] = ConstBase.ConversationLogArray[i];   
        }
        ConstBase.ConversationLogArray[0] = (String) textView.getText();
    }
    
    private void setNewLineFlagTrue() {
        newLineFlagSet = true;
    }

    private boolean getNewLineFlag() {
        return newLineFlagSet;
    }

    public void setOptionButtonLayout(RelativeLayout optionButtonLayout) {
        mOptionButtonLayout = optionButtonLayout;
    }
    
    /**
     * Clears all children and re-adds five views 150 grid units lower than in the constructor,
     * e.g. characterView moves from y 210 to 360; goNextView and the black column are not
     * re-added.
     */
    public void setEndingNovelLayout(){
        // 本編終了時用の配置に組み直す
        novelLayout.removeAllViews();
        novelLayout.addView(characterView, makeRlp(210, 270, 235, 360));
        novelLayout.addView(nameView, makeRlp(75, 32, 42, 490));
        novelLayout.addView(novelBoxView, makeRlp(320, 480, 160, 150));
        novelLayout.addView(nextTriangle, makeRlp(15, 9, 300, 600));
        novelLayout.addView(textView, makeTextRlp(360, 200, 200, 550));
    }

    /**
     * Maps a box on the 320 by 480 grid onto the stage area: sizes and the top scale by
     * SLS_WIDTH/320 and SLS_HEIGHT/480, and posX is the box centre. For (320, 480, 160, 0), fPosX
     * = (160 - 160)/320 = 0, so the view fills SLS_WIDTH by SLS_HEIGHT with left margin
     * SIDE_MARGIN and top 0.
     */
    public RelativeLayout.LayoutParams makeRlp(int width, int height, int posX, int posY) {
        float fWidth = width / 320f;
        float fHeight = height / 480f;
        // Subtracting half the width turns the centre into a left edge; for the character view
        // this gives (235 - 105)/320 = 0.40625.
        float fPosX = (posX - width / 2f) / 320f;
        float fPosY = posY / 480f;
        DLog.d("fPos", "width:" + String.valueOf(fWidth) + "height:"
                + String.valueOf(fHeight) + "PosX:" + String.valueOf(fPosX)
                + "PosY:" + String.valueOf(fPosY));
        int viewWidth = (int) (ConstBase.SLS_WIDTH * fWidth);
        int viewHeight = (int) (ConstBase.SLS_HEIGHT * fHeight);
        int viewPosX = (int) (ConstBase.SLS_WIDTH * fPosX);
        int viewPosY = (int) (ConstBase.SLS_HEIGHT * fPosY);
        DLog.d("ItemPos", "width:" + String.valueOf(viewWidth) + "height:"
                + String.valueOf(viewHeight) + "PosX:"
                + String.valueOf(viewPosX) + "PosY:" + String.valueOf(viewPosY));
        RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams(
                viewWidth, viewHeight);
        mrlp.setMargins(ConstBase.SIDE_MARGIN + viewPosX, viewPosY, 0, 0);
        return mrlp;
    }

    /**
     * Same mapping as makeRlp, but the right margin equals the left one, so the text box is inset
     * by the same amount on both sides; for (360, 200, 200, 400), fPosX = (200 - 180)/320 =
     * 0.0625.
     */
    public RelativeLayout.LayoutParams makeTextRlp(int width, int height, int posX, int posY) {
        float fWidth = width / 320f;
        float fHeight = height / 480f;
        float fPosX = (posX - width / 2f) / 320f;
        float fPosY = posY / 480f;
        DLog.d("fPos", "width:" + String.valueOf(fWidth) + "height:"
                + String.valueOf(fHeight) + "PosX:" + String.valueOf(fPosX)
                + "PosY:" + String.valueOf(fPosY));
        int viewWidth = (int) (ConstBase.SLS_WIDTH * fWidth);
        int viewHeight = (int) (ConstBase.SLS_HEIGHT * fHeight);
        int viewPosX = (int) (ConstBase.SLS_WIDTH * fPosX);
        int viewPosY = (int) (ConstBase.SLS_HEIGHT * fPosY);
        DLog.d("ItemPos", "width:" + String.valueOf(viewWidth) + "height:"
                + String.valueOf(viewHeight) + "PosX:"
                + String.valueOf(viewPosX) + "PosY:" + String.valueOf(viewPosY));
        RelativeLayout.LayoutParams mrlp = new RelativeLayout.LayoutParams(
                viewWidth, viewHeight);
        mrlp.setMargins(ConstBase.SIDE_MARGIN + viewPosX, viewPosY, ConstBase.SIDE_MARGIN + viewPosX, 0);
        return mrlp;
    }
}
