/*
 * South wolf statue that starts facing center (1) and supplies the south close-up, lit far and
 * night far images that Wolf switches between.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class WolfSouth extends Wolf {

  public WolfSouth(Context context, StageLayout baseLayout) {
    super(context, baseLayout, ChurchConst.SOUTH_WOLF);
    
    imageIDNow = R.drawable.wolf_south2;
    farImageIDNow = R.drawable.statue_south1_2;
    nightFarImageIDNow= R.drawable.statue_south0_2;
    
    // The shared static is set with the field, so checkWolfDirection sees the starting facing.
    ChurchConst.southWolfDirection = 1;
    wolfDirection = 1;
    setNearWolfImages(R.drawable.wolf_south1, R.drawable.wolf_south2, R.drawable.wolf_south3);
    setFarWolfImages(R.drawable.statue_south1_1, R.drawable.statue_south1_2, R.drawable.statue_south1_3);
    setNightFarWolfImages(R.drawable.statue_south0_1, R.drawable.statue_south0_2, R.drawable.statue_south0_3);


    // The far view starts with the night image for the center facing.
    farWolfImageView.setImageResource(nightFarImageIDNow);
  }

  @Override
  public void startObjectEvent() {

    super.startObjectEvent();

  }

}
