/*
 * Builds the church stage's item bar and reacts to taps on items. Only the switch item has an
 * effect: a tap flips ChurchConst.lightSwitchOn and calls checkLight. checkLight reads that flag
 * together with ChurchConst.laserPattern and ChurchConst.onLaser, and updates the switch icon,
 * wall and wolf images, the hole covers' objectStatus and the laser overlay views in
 * mStageManager.stageObjectsMap. Until mStageManager and its map exist, checkLight does nothing.
 */
package jp.co.obraria.app.android.conanroom01.churchstage;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Map;

import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.SoundBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemInfo;
import jp.co.obraria.app.android.conanroom01.base.item.ItemLayout;
import jp.co.obraria.app.android.conanroom01.base.item.ItemView;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.lib.commons.log.DLog;

/**
 * Church stage items. The switch turns the room light on and off; checkLight redraws the room for
 * the light state: lit walls and statues, or the dark room with the laser beams of laserPattern.
 */
public class ChurchItem extends ItemBase {

	/** 壁のキー(北・東・南・西の順) */
	private static final String[] WALL_KEYS = { "north", "east", "south", "west" };
	/** 壁ごとのレーザーパーツのキー(WALL_KEYSと同じ順) */
	private static final String[] LASER_PARTS_KEYS = { "northLaserParts", "eastLaserParts", "southLaserParts", "westLaserParts" };
	/** 電気が消えているときの壁画像(WALL_KEYSと同じ順) */
	private static final int[] DARK_WALL_IMAGES = { R.drawable.st4_north2, R.drawable.st4_east2, R.drawable.st4_south2, R.drawable.st4_west2 };
	/** 狼の像のキー */
	private static final String[] WOLF_KEYS = { "wolfEast", "wolfSouth", "wolfWest" };

	/**
	 * 暗いときに各壁に見えるレーザーの画像 [壁][laserPattern]
	 * laserPatternはWolf.checkWolfDirectionが決める 0:レーザーなし 1～12:レーザーの通り道
	 */
	private static final int[][] LASER_IMAGES = {
		// 北: 2 左の穴のフタ、5 右の穴のフタ、6 右の穴の中、7～10・12 左の穴から出る、11 祭壇に当たる
		{ R.drawable.laser_none, R.drawable.laser_none, R.drawable.laser_north1, R.drawable.laser_none,
		  R.drawable.laser_none, R.drawable.laser_north2, R.drawable.laser_north3, R.drawable.laser_north4,
		  R.drawable.laser_north5, R.drawable.laser_north5, R.drawable.laser_north5, R.drawable.laser_north6,
		  R.drawable.laser_north5 },
		// 東: 1 南へ、2～4 西の狼へ、5～11 北へ(8は西の狼から戻ってくる)、12 南の狼から来る
		{ R.drawable.laser_none, R.drawable.laser_east1, R.drawable.laser_east2, R.drawable.laser_east2,
		  R.drawable.laser_east2, R.drawable.laser_east3, R.drawable.laser_east3, R.drawable.laser_east3,
		  R.drawable.laser_east4, R.drawable.laser_east3, R.drawable.laser_east3, R.drawable.laser_east3,
		  R.drawable.laser_east5 },
		// 南: レーザー装置から東へ、1 東の狼から戻る、4・9 鏡の壁に当たる、10～12 南の狼の向き
		{ R.drawable.laser_none, R.drawable.laser_south1, R.drawable.laser_south2, R.drawable.laser_south2,
		  R.drawable.laser_south3, R.drawable.laser_south2, R.drawable.laser_south2, R.drawable.laser_south2,
		  R.drawable.laser_south2, R.drawable.laser_south3, R.drawable.laser_south4, R.drawable.laser_south5,
		  R.drawable.laser_south6 },
		// 西: 2～4 東の狼から来る、7～12 左の穴から来る(向きごと)
		{ R.drawable.laser_none, R.drawable.laser_none, R.drawable.laser_west1, R.drawable.laser_west3,
		  R.drawable.laser_west4, R.drawable.laser_none, R.drawable.laser_none, R.drawable.laser_west5,
		  R.drawable.laser_west6, R.drawable.laser_west7, R.drawable.laser_west7, R.drawable.laser_west7,
		  R.drawable.laser_west7 },
	};

	/**
	 * 教会ステージのアイテムを設定するコンストラクタです<br>
	 * @param context Context
	 * @param activity Activity
	 * @param mainLayout RelativeLayout
	 */
	public ChurchItem(Context context, Activity activity, RelativeLayout mainLayout) {
		super(context, activity, mainLayout);
		mContext = context;
		mActivity = activity;

		// 配置アイテム = ＜{ID},{スロット},{画像} ＞
		// かけら6枚とスイッチは同時に持つので別々のスロット、後から手に入るものはかけらのスロットを使い回す
		ItemInfo[] itemSetterInfo = {
			new ItemInfo(0, 1, R.drawable.itemcard),									// カード(選択なし用)
			new ItemInfo(ChurchConst.ITEM_SWITCH, 1, R.drawable.itemswitch1),		// スイッチ
			new ItemInfo(ChurchConst.ITEM_PIECE1, 2, R.drawable.itempiece1),		// かけら1
			new ItemInfo(ChurchConst.ITEM_PIECE2, 3, R.drawable.itempiece2),		// かけら2
			new ItemInfo(ChurchConst.ITEM_PIECE3, 4, R.drawable.itempiece3),		// かけら3
			new ItemInfo(ChurchConst.ITEM_PIECE4, 5, R.drawable.itempiece4),		// かけら4
			new ItemInfo(ChurchConst.ITEM_PIECE5, 6, R.drawable.itempiece5),		// かけら5
			new ItemInfo(ChurchConst.ITEM_PIECE6, 7, R.drawable.itempiece0),		// かけら6(拾ったときはかけらの束、祭壇でitempiece6になる)
			new ItemInfo(ChurchConst.ITEM_CRYSTAL, 2, R.drawable.itemcrystal),		// 水晶
			new ItemInfo(ChurchConst.ITEM_NIPPER, 3, R.drawable.itemnipper),		// ニッパー
			new ItemInfo(ChurchConst.ITEM_BOXKEY, 4, R.drawable.itemboxkey),		// 宝箱の鍵
			new ItemInfo(ChurchConst.ITEM_GOLD, 5, R.drawable.itemgold),			// 金
			new ItemInfo(ChurchConst.ITEM_PIECES, 7, R.drawable.itempiece0),		// かけらの束
		};
		// アイテムNo.は0～12なのでitemViewも0～12
		itemMax = itemSetterInfo.length;
		// Several entries share a slot: slot 2 holds piece 1 or the crystal, and slot 7 holds
		// piece 6 or the bundle of pieces.
		itemLayout = new ItemLayout(mContext, itemMax, itemSetterInfo, this);
		mainLayout.addView(itemLayout);
	}

	@Override
	public void startEvent(int itemNum, int itemStatus, ItemView itemView) {
		// 持っているアイテムだけ反応する
		if (itemView.hadThis) {
			DLog.d("itemChurch", "startEventに入った！");
			if (itemNum == ChurchConst.ITEM_SWITCH) {
				// スイッチ：電気を点けたり消したりする
				// レーザーや宝箱の演出中は切り替えない
				if (ConstBase.DO_SOMETOUCH_MOTION_NOW) {
					return;
				}
				SoundBase.getInstance().playSESoundFile("bulb.ogg", null);
				// The flag flips before the redraw because checkLight reads only the new value.
				ChurchConst.lightSwitchOn = !ChurchConst.lightSwitchOn;
				checkLight();
			} else {
				// かけら・水晶・ニッパー・鍵・金は調べても何も起きない
			}
		}
	}

	/**
	 * 電気の状態(ChurchConst.lightSwitchOn)に合わせて部屋の見た目を直す<br>
	 * 点いているとき：明るい壁と狼の像、レーザーは見えない(レーザーパーツを外す)<br>
	 * 消えているとき：暗い壁と狼の像、各壁にlaserPatternのレーザーを重ねる<br>
	 * あわせてスイッチの画像と、レーザーが当たっているかで穴のフタが開くかを更新する
	 */
	public void checkLight() {
		// Until the stage objects exist, nothing changes, not even the switch icon.
		if (mStageManager == null || mStageManager.stageObjectsMap == null) {
			return;
		}
		Map<String, ObjectView> objects = mStageManager.stageObjectsMap;
		boolean lightOn = ChurchConst.lightSwitchOn;

		// スイッチの画像
		ItemView switchView = itemLayout.itemView[ChurchConst.ITEM_SWITCH];
		if (lightOn) {
			switchView.setImageResource(R.drawable.itemswitch2);
			// itemStatus follows the icon: 1 when lit, 0 when dark.
			switchView.itemStatus = 1;
		} else {
			switchView.setImageResource(R.drawable.itemswitch1);
			switchView.itemStatus = 0;
		}

		// レーザー発射の演出(Wolf.laserAnimation)の画像が残っていたら片付けて壁に戻す
		for (String key : WOLF_KEYS) {
			// Entries under WOLF_KEYS must be Wolf objects or absent; any other type makes this
			// cast throw.
			Wolf wolf = (Wolf) objects.get(key);
			// Only a wolf whose pv view is still attached is cleaned up. pv and pv2 are removed
			// and set to null before backToWall, so a later call finds pv null and skips that
			// wolf.
			if (wolf != null && wolf.pv != null && wolf.pv.getParent() != null) {
				wolf.mBaseLayout.removeView(wolf.pv);
				wolf.mBaseLayout.removeView(wolf.pv2);
				wolf.pv = null;
				wolf.pv2 = null;
				wolf.backToWall();
			}
		}

		// 壁の画像
		for (int i = 0; i < WALL_KEYS.length; i++) {
			ObjectView wall = objects.get(WALL_KEYS[i]);
			if (wall != null) {
				// When lit, a wall shows the image ID in its imageIDNow; when dark, index i picks
				// the dark image. WALL_KEYS and DARK_WALL_IMAGES must therefore stay in the same
				// order.
				wall.setImageResource(lightOn ? wall.imageIDNow : DARK_WALL_IMAGES[i]);
			}
		}

		// 遠くに見える狼の像
		for (String key : WOLF_KEYS) {
			Wolf wolf = (Wolf) objects.get(key);
			if (wolf != null) {
				wolf.farWolfImageView.setImageResource(lightOn ? wolf.farImageIDNow : wolf.nightFarImageIDNow);
			}
		}

		// レーザーがフタの横の黒いところに当たっていれば、そのフタは開けられる
		ObjectView holeLeft = objects.get("holeLeft");
		if (holeLeft != null) {
			// Set whether the light is on or off: pattern 2 opens the left cover, 5 opens the
			// right one, and any other pattern closes both.
			holeLeft.objectStatus = (ChurchConst.laserPattern == 2) ? 1 : 0;
		}
		ObjectView holeRight = objects.get("holeRight");
		if (holeRight != null) {
			holeRight.objectStatus = (ChurchConst.laserPattern == 5) ? 1 : 0;
		}

		// レーザー(暗いときだけ見える)
		int pattern = ChurchConst.laserPattern;
		for (int i = 0; i < LASER_PARTS_KEYS.length; i++) {
			ObjectView laserParts = objects.get(LASER_PARTS_KEYS[i]);
			if (laserParts == null) {
				continue;
			}
			// Each laser view is first taken off its layout, so repeated calls never add it twice.
			// It is put back only in the dark.
			laserParts.mBaseLayout.removeView(laserParts);
			if (lightOn) {
				continue;
			}
			// 北はステージ作成時と同じく、レーザーが出ているときだけ置く
			if (i == 0 && !ChurchConst.onLaser) {
				continue;
			}
			// The range check keeps an unknown pattern from indexing past the table. For example,
			// in the dark with onLaser set and pattern 3, east shows laser_east2, south
			// laser_south2, west laser_west3 and north laser_none. With onLaser unset, north is
			// skipped and the other walls get laser_none.
			if (ChurchConst.onLaser && pattern >= 0 && pattern < LASER_IMAGES[i].length) {
				laserParts.setImageResource(LASER_IMAGES[i][pattern]);
			} else {
				laserParts.setImageResource(R.drawable.laser_none);
			}
			// 大写し中の壁には置かない(置くと下フリックで戻れなくなる)
			if (laserParts.mBaseLayout.looking == 0) {
				laserParts.mBaseLayout.addView(laserParts);
			}
		}
	}

}
