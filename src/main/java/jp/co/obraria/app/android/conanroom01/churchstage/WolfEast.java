/*
 * East wolf statue that starts facing left (0) and supplies the east close-up, lit far and night
 * far images that Wolf switches between.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class WolfEast extends Wolf {

  public WolfEast(Context context, StageLayout baseLayout) {
    super(context, baseLayout, ChurchConst.EAST_WOLF);
    
    imageIDNow = R.drawable.wolf_east1;
    farImageIDNow = R.drawable.statue_east1_1;
    nightFarImageIDNow= R.drawable.statue_east0_1;
    
    // The shared static is set with the field, so checkWolfDirection sees the starting facing.
    ChurchConst.eastWolfDirection = 0;
    wolfDirection = 0;
    setNearWolfImages(R.drawable.wolf_east1, R.drawable.wolf_east2, R.drawable.wolf_east3);
    setFarWolfImages(R.drawable.statue_east1_1, R.drawable.statue_east1_2, R.drawable.statue_east1_3);
    setNightFarWolfImages(R.drawable.statue_east0_1, R.drawable.statue_east0_2, R.drawable.statue_east0_3);


    // The far view starts with the night image.
    farWolfImageView.setImageResource(nightFarImageIDNow);
  }

  @Override
  public void startObjectEvent() {

    super.startObjectEvent();

  }
  
}
