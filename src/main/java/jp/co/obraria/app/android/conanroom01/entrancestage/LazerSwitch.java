/*
 * Switch shown in the sun-plate close-up. It starts invisible. A tap while its status is 0 shows
 * it and plays a toggle sound. If the "sunPlate" object then has status 2, the tap rewrites the
 * images and statuses of several shared objects in stageObjectsMap and locks the switch at status
 * 3; otherwise the switch fades out again.
 */
package jp.co.obraria.app.android.conanroom01.entrancestage;

import android.content.Context;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.BaseAnimations;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.stage.PartsView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;

public class LazerSwitch extends PartsView{

	public LazerSwitch(Context context, StageLayout baseLayout) {
		super(context, baseLayout);
		initialImageID = R.drawable.laserswich;
		setImageResource(initialImageID);
		rlp = makeRlp(80, 80, 210, 245);
		// Alpha 0 keeps the switch invisible until it is tapped.
		setAlpha(ConstBase.ALPHA_000p);
	}
	@Override
	public void startObjectEvent() {
		if(objectStatus == 0){
			setAlpha(ConstBase.ALPHA_100p);
			SoundBase.getInstance().playSESoundFile("toggle.ogg",null);
			// SunPlate sets status 2 once the pencil is placed; each lookup below relies on an
			// entry under its key.
			if(mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").objectStatus == 2){
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picMoon").imageIDNow = R.drawable.laserdevice3;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").imageIDNow =
								R.drawable.laserdevice3;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").setImageResource(
							R.drawable.laserdevice3);
				// With status 3, later SunPlate taps take its plain close-up branch.
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").objectStatus = 3;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("east").imageIDNow =
							R.drawable.st1_east3;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("east").setImageResource(
							R.drawable.st1_east3);
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("east").objectStatus = 2;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").imageIDNow =
							 R.drawable.picsun3;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").setImageResource(
							R.drawable.picsun3);
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picSun").objectStatus = 3;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picMoon").imageIDNow =
						 R.drawable.picmoon2;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picMoon").setImageResource(
						R.drawable.picmoon2);
				// picMoon status 1 makes PicMoon add the "moonCloseUp" view when its picture is
				// opened.
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("picMoon").objectStatus = 1;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("west").
				setImageResource(R.drawable.st1_west2);
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("west").objectStatus = 1;

				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sideTable").imageIDNow =
					 R.drawable.sidetable3;
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sideTable").setImageResource(
					R.drawable.sidetable3);
				// sideTable status 1 makes Sidetable leave out "hikidashi" and hand out
				// ITEM_DRIVER on the next touch.
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sideTable").objectStatus = 1;

				SoundBase.getInstance().playSESoundFile("falldriver.ogg", null);
				// Status 3 keeps the outer check false, so later taps do nothing.
				objectStatus = 3;
				// This clears the cantBacktoWall that SunPlate set to true when the pencil was
				// placed.
				mBaseLayout.mStageBasicManager.stageObjectsMap.get("sunPlate").cantBacktoWall = false;
			}else{
				// Status stays 0, so the switch can be tapped again after it fades.
				BaseAnimations.alphaToZero(this, 500);
			}
		}

	}

}
