/*
 * West wolf statue that starts facing right (2) and supplies the west close-up, lit far and night
 * far images that Wolf switches between.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class WolfWest extends Wolf {

  public WolfWest(Context context, StageLayout baseLayout) {
    super(context, baseLayout, ChurchConst.WEST_WOLF);

    imageIDNow = R.drawable.wolf_west3;
    farImageIDNow = R.drawable.statue_west1_3;
    nightFarImageIDNow= R.drawable.statue_west0_3;
    
    // The shared static is set with the field, so checkWolfDirection sees the starting facing.
    ChurchConst.westWolfDirection = 2;
    wolfDirection = 2;
    setNearWolfImages(R.drawable.wolf_west1, R.drawable.wolf_west2, R.drawable.wolf_west3);
    setFarWolfImages(R.drawable.statue_west1_1, R.drawable.statue_west1_2, R.drawable.statue_west1_3);
    setNightFarWolfImages(R.drawable.statue_west0_1, R.drawable.statue_west0_2, R.drawable.statue_west0_3);
 
    // The far view starts with the night image.
    farWolfImageView.setImageResource(nightFarImageIDNow);
  }

  @Override
  public void startObjectEvent() {

    super.startObjectEvent();

  }
  
}
