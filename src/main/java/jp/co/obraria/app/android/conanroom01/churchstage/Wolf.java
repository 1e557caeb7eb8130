/*
 * A wolf statue on the church stage that the player turns among three facings (0 left, 1 center, 2
 * right) by touching it while zoomed in. Each facing selects three images: a close-up, a far
 * statue shown on the wall in light, and a far statue shown when the light is off. Every turn is
 * copied into this wolf's ChurchConst static. checkWolfDirection then reads all three wolves'
 * statics to choose the shared laser pattern or, with the laser off, to start laserAnimation.
 * startObjectEvent takes the far view off the wall, and backToWall puts it back.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class Wolf extends ObjectView {
  int mLeftImageID, mCenterImageID, mRightImageID;
  int mFarLeftImageID, mFarCenterImageID, mFarRightImageID;
  int mNightFarLeftImageID, mNightFarCenterImageID, mNightFarRightImageID;
  /**
   * Current facing, kept between 0 and 2 by startObjectEvent and mirrored into the ChurchConst
   * static chosen by mWolfName.
   */
  int wolfDirection;
  int mWolfName;
  /**
   * Far images for the current facing; backToWall shows the first in light and the second when the
   * light is off.
   */
  int farImageIDNow, nightFarImageIDNow;
  public FarWolfParts farWolfImageView;
  /**
   * Set once the far view is added for the current wall visit, so repeated backToWall calls at
   * looking 0 do not add it twice.
   */
  boolean backToWallflag = false;
  public PartsView pv;
  public PartsView pv2;
  Animation mFadeOutAnimation;
  Animation mFadeInAnimation;
  Activity mActivity;

  public Wolf(Context context, StageLayout baseLayout, int wolfName) {
    super(context, baseLayout);

    // The context is cast to Activity and later used for runOnUiThread, so a wolf must be built
    // with an Activity context.
    mActivity = (Activity) context;
    /**
     * 狼のimageViewの座標値を設定
     */
    rlp = makeRlp(70, 120, 160, 300);

    mWolfName = wolfName;

    // One far view is made per wolf and reused; startObjectEvent removes it and backToWall re-adds
    // it.
    farWolfImageView = new FarWolfParts(getContext(), mBaseLayout, this);
  }

  /**
   * Stored in facing order, so left, center and right map to directions 0, 1 and 2 in
   * startObjectEvent.
   */
  public void setNearWolfImages(int left, int center, int right) {
    mRightImageID = right;
    mCenterImageID = center;
    mLeftImageID = left;
  }

  public void setFarWolfImages(int left, int center, int right) {
    mFarRightImageID = right;
    mFarCenterImageID = center;
    mFarLeftImageID = left;
  }

  public void setNightFarWolfImages(int left, int center, int right) {
    mNightFarRightImageID = right;
    mNightFarCenterImageID = center;
    mNightFarLeftImageID = left;
  }

  @Override
  public void startObjectEvent() {

    // Touches do nothing while cantTouchFlag is set (as during laserAnimation) or while the light
    // is off.
    if (cantTouchFlag == false && ChurchConst.lightSwitchOn == true) {
      // From the wall view, the first touch only zooms in: the far statue leaves the wall and the
      // close-up for the current facing is shown.
      if (mBaseLayout.looking == 0) {
        mBaseLayout.removeView(farWolfImageView);
        setImageResource(imageIDNow);
        mBaseLayout.looking = 1;
        showImage();
      } else if (mBaseLayout.looking == 1) {

        // The first region turns one step toward 0 and the second toward 2; at either end the
        // touch is ignored and no sound plays. Example: direction 1 with a first-region touch
        // becomes 0, and another such touch leaves it at 0.
        if (checkTouch(160, 400, 80, 0)) {
          if (wolfDirection > 0) {
            wolfDirection--;
            SoundBase.getInstance().playSESoundFile("slide.ogg", null);
          }
        } else if (checkTouch(160, 400, 240, 0)) {
          if (wolfDirection < 2) {
            wolfDirection++;
            SoundBase.getInstance().playSESoundFile("slide.ogg", null);
          }
        }
        // All three image IDs switch together, so the close-up and both far views agree on the
        // facing.
        switch (wolfDirection) {
          case 0:
            imageIDNow = mLeftImageID;
            farImageIDNow = mFarLeftImageID;
            nightFarImageIDNow = mNightFarLeftImageID;
            break;
          case 1:
            imageIDNow = mCenterImageID;
            farImageIDNow = mFarCenterImageID;
            nightFarImageIDNow = mNightFarCenterImageID;
            break;
          case 2:
            imageIDNow = mRightImageID;
            farImageIDNow = mFarRightImageID;
            nightFarImageIDNow = mNightFarRightImageID;
            break;
        }
        setImageResource(imageIDNow);
        // The shared static lets checkWolfDirection, which reads all three wolves, see this turn.
        switch (mWolfName) {
          case ChurchConst.WEST_WOLF:
            ChurchConst.westWolfDirection = wolfDirection;
            break;
          case ChurchConst.SOUTH_WOLF:
            ChurchConst.southWolfDirection = wolfDirection;
            break;
          case ChurchConst.EAST_WOLF:
            ChurchConst.eastWolfDirection = wolfDirection;
            break;
        }
        checkWolfDirection();
      } else if (mBaseLayout.looking == 2) {
      }

    }
  }

  /**
   * With the laser on, sets ChurchConst.laserPattern from the three shared facings and stage
   * object states; a path that matches no case keeps the previous pattern. With the laser off, it
   * checks for the solving arrangement instead.
   */
  public void checkWolfDirection() {
    /**
     * レーザーが出ている時
     */
  	if (ChurchConst.onLaser) {
      /**
       * まずは東の狼の向きを網羅
       */
      if (ChurchConst.eastWolfDirection == 2) {
        // East facing right gives pattern 1 whatever the other wolves face.
        ChurchConst.laserPattern = 1;
      } else if (ChurchConst.eastWolfDirection == 1) {
        if (ChurchConst.westWolfDirection == 2) {
          // With east center and west right, pattern 2 needs the left hole at status 0 or 1, or
          // the right spring hole cut.
          if (mBaseLayout.mStageBasicManager.stageObjectsMap.get("holeLeft").objectStatus == 0) {
            ChurchConst.laserPattern = 2;
          }
          // 2.左の穴はあいているがハサミで塞がれている時
          else if (mBaseLayout.mStageBasicManager.stageObjectsMap.get("holeLeft").objectStatus == 1) {
            ChurchConst.laserPattern = 2;
          }
           // 2.右を開けるのに成功している時
          else if (ChurchConst.cutSpringHoleRight) {
            ChurchConst.laserPattern = 2;
          }
          // 5.西の狼が真ん中の状態の時
        } else if (ChurchConst.westWolfDirection == 1) {
          ChurchConst.laserPattern = 3;
        } else if (ChurchConst.westWolfDirection == 0) {
          ChurchConst.laserPattern = 4;
        }
      } else if (ChurchConst.eastWolfDirection == 0) {
        // East facing left splits on whether the right spring hole is cut.
        if (ChurchConst.cutSpringHoleRight) {
          /**
           * 右からレーザを出したとき
           */
          // 6.leftがoffの状態
          if (ChurchConst.cutSpringHoleLeft == false) {
            ChurchConst.laserPattern = 6;

            // 右からレーザーを出して左にもすでに穴を開けている時
          } else if (ChurchConst.cutSpringHoleLeft) {
            // 6.西が右向き
            if (ChurchConst.westWolfDirection == 2) {
              ChurchConst.laserPattern = 7;
            }
            // 6.西が真ん中向き
            else if (ChurchConst.westWolfDirection == 1) {
              ChurchConst.laserPattern = 8;
            }
            // 6.西が左向き
            else if (ChurchConst.westWolfDirection == 0) {
              // Pattern 9 is set first and overwritten when the reflect wall has status 1.
              // Example: south 2 with that wall gives 10; without it the result stays 9.
              ChurchConst.laserPattern = 9;
              if (mBaseLayout.mStageBasicManager.stageObjectsMap.get("reflectWall").objectStatus == 1) {
                // 南が右を向いている時
                if (ChurchConst.southWolfDirection == 2) {
                  ChurchConst.laserPattern = 10;
                }
                // 南が真ん中を向いている時
                else if (ChurchConst.southWolfDirection == 1) {
                  ChurchConst.laserPattern = 11;
                }
                // 南が左を向いている時
                else if (ChurchConst.southWolfDirection == 0) {
                  ChurchConst.laserPattern = 12;
                }

              }
            }
          }
        }
        /**
         * 左からレーザを出したとき
         * 右の穴をあけてない時
         */
        else if (mBaseLayout.mStageBasicManager.stageObjectsMap.get("holeRight").objectStatus == 0) {
          // Right hole at status 0 or status 1 both give pattern 5.
          ChurchConst.laserPattern = 5;
        }
        // ハサミが刺さっている時
        else if (mBaseLayout.mStageBasicManager.stageObjectsMap.get("holeRight").objectStatus == 1) {
          ChurchConst.laserPattern = 5;
        }
      }
      // レーザーが出ていない時、アイテムを持っていて狼の向きが揃っている時
    } else if (mBaseLayout.mItemBasicManager.checkHave(ChurchConst.ITEM_PIECE1) && ChurchConst.eastWolfDirection == 2 && ChurchConst.southWolfDirection == 0 && ChurchConst.westWolfDirection == 0) {
      // ここにアニメーション
      cantTouchFlag = true;
      // Reached with piece 1 held and east 2, south 0, west 0. Touches stay locked until the
      // 4-second step of laserAnimation clears these flags, and all six pieces are used.
      ConstBase.DO_SOMETOUCH_MOTION_NOW = true;
      SoundBase.getInstance().playSESoundFile("bullet.ogg", null);
      mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_PIECE1);
      mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_PIECE2);
      mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_PIECE3);
      mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_PIECE4);
      mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_PIECE5);
      mBaseLayout.mItemBasicManager.useItem(ChurchConst.ITEM_PIECE6);
      laserAnimation();
    }
  }

  @Override
  public void backToWall() {
    // Clearing the flag while zoomed in lets the far view be added again on the next return to the
    // wall.
    if (mBaseLayout.looking > 0) {
      backToWallflag = false;
    }
    super.backToWall();
    // After the base class returns to the wall, the far statue is re-added once, with the lit or
    // night image chosen by the light switch.
    if (mBaseLayout.looking == 0 && backToWallflag == false) {
      if (ChurchConst.lightSwitchOn == true) {
        farWolfImageView.setImageResource(farImageIDNow);
        mBaseLayout.addView(farWolfImageView, farWolfImageView.farWolfRlp);
      } else if (ChurchConst.lightSwitchOn == false) {
        farWolfImageView.setImageResource(nightFarImageIDNow);
        mBaseLayout.addView(farWolfImageView, farWolfImageView.farWolfRlp);
      }
      backToWallflag = true;
    }
  }

  public void laserAnimation() {

    mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
    mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
    // Both overlay views use the full-stage layout params.
    RelativeLayout.LayoutParams lrlp = ConstBase.STAGE_rlp;
    cantBacktoWall = true;
    pv = new PartsView(getContext());
    pv2 = new PartsView(getContext());
    pv2.setImageResource(R.drawable.anim4_2);
    pv2.setAlpha(ConstBase.ALPHA_000p);
    // pv2 is added before pv, so it sits behind pv and stays transparent until the 2-second step.
    mBaseLayout.addView(pv2, lrlp);
    pv.cantBacktoWall = true;
    pv2.cantBacktoWall = true;
    pv.cantTouchFlag = true;
    pv2.cantTouchFlag = true;
    pv.setImageResource(R.drawable.anim4_1);
    pv.setAlpha(ConstBase.ALPHA_100p);
    mBaseLayout.addView(pv, lrlp);

    // BGM and the game option buttons are stopped for the animation; the 4-second step restores
    // both.
    SoundBase.getInstance().pauseBgm();
    if (mContext != null) {
    	if(((MainActivity) mContext).getGameOptionView() != null) {
    		((MainActivity) mContext).getGameOptionView().setImageButtonFocusableAndEnabled(false);
    	}
    }
    pv.startAnimation(mFadeInAnimation);

    // The Handlers are made inside runOnUiThread, so both delayed steps run on the main thread.
    // Both delays count from here: pv2 appears at 2000 ms and the finish runs at 4000 ms.
    mActivity.runOnUiThread(new Runnable() {
      public void run() {
        new Handler().postDelayed(new Runnable() {
          public void run() {
            // The second frame is raised above pv, made opaque, and faded in with the same
            // animation object pv used.
            pv2.bringToFront();
            pv2.setAlpha(ConstBase.ALPHA_100p);
            pv2.bringToFront();
            pv2.startAnimation(mFadeInAnimation);
          }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
          public void run() {
            // Starts novel 11, turns the light off and the laser on with pattern 1, then has the
            // item manager, cast to ChurchItem, refresh the lighting.
            mBaseLayout.mStageBasicManager.mNovelView.startNovel(11);
            ChurchConst.lightSwitchOn = false;
            ChurchItem mCI = (ChurchItem) mBaseLayout.mItemBasicManager;

            ChurchConst.laserPattern = 1;
            ChurchConst.onLaser = true;
            mCI.checkLight();
            SoundBase.getInstance().resumeBgm();
            // ゲームメニューを操作可能に変える
            if (mContext != null) {
            	if(((MainActivity) mContext).getGameOptionView() != null) {
            		((MainActivity) mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
            	}
            }
            // Marks novel 11 and releases every lock set when the animation began.
            ChurchNovelData.NOVEL_11 = true;
            cantBacktoWall = false;
            ConstBase.DO_SOMETOUCH_MOTION_NOW = false;
            cantTouchFlag = false;
          }
        }, 4000);
      }
    });

  }
}
