/*
 * Builds the prison stage. The constructor resets the stage's static progress flags and creates
 * every wall image and part. It registers each one under a string key in stageObjectsMap and
 * places only the top-level parts on the four wall layouts. Child parts such as rotateDevInput,
 * rotateDevLock, rotateDevSwitch, gridLock, toiletHole, underBed and pillow are linked to a parent
 * through setParentObjectView but left off the walls, so other parts add them later by looking up
 * their key. addViewToWall then lays out each wall's objectFolder, background first.
 */
package jp.co.obraria.app.android.conanroom01.prisonstage;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;

import jp.co.obraria.app.android.conanroom01.MainActivity;
import jp.co.obraria.app.android.conanroom01.R;
import jp.co.obraria.app.android.conanroom01.base.ConstBase;
import jp.co.obraria.app.android.conanroom01.base.item.ItemBase;
import jp.co.obraria.app.android.conanroom01.base.stage.ObjectView;
import jp.co.obraria.app.android.conanroom01.base.stage.StageBase;
import jp.co.obraria.app.android.conanroom01.base.stage.StageLayout;
import jp.co.obraria.app.android.lib.commons.tracker.TrackerWrapper;

/**
 * ゲーム部分のメインとなるレイアウトです。
 * RelativeLayoutを使って背景と部屋の要素を配置していきます。
 * アイテム部分もこちらで配置しておきます。
 * 部屋の移動などもStageBasicManagerと協力して動かしていきます。
 *
 */
public class PrisonStage extends StageBase{

	/**
	 * ゲームステージのレイアウトを組みます。
	 * @param context
	 * @param activity
	 * @param mainLayout
	 * @param itemBasicManager
	 */
	public PrisonStage(Context context, MainActivity activity, RelativeLayout mainLayout, ItemBase itemBasicManager) {
		// Runs the StageBase constructor before anything below touches the inherited wall layouts
		// and stageObjectsMap.
		super(context, activity, mainLayout, itemBasicManager);

		//GA送信
		TrackerWrapper.sendView(ConstBase.GA_PRISON_VIEW_NAME);

		//メモリの強制回収
		System.gc();

		//ヒント表示フラグを設定
		ConstBase.hintFlag = true;

		// A non-null context is cast to MainActivity here, so it must be one or a
		// ClassCastException is thrown; the option buttons are re-enabled only when that activity
		// has an option view.
		if(context != null){
			if(((MainActivity)context).getGameOptionView() != null){
				((MainActivity)mContext).getGameOptionView().setImageButtonFocusableAndEnabled(true);
			}
		}

		// These PrisonConst and PrisonNovelData statics outlive this object, so each new stage
		// resets them; without this a restarted stage would keep the previous run's values and
		// skip story scenes already marked as played.
		PrisonConst.onlight = 0;
		PrisonConst.filledWaterOnce = false;

		//ストーリーの再生フラグを初期化
		PrisonNovelData.NOVEL_11 = false;
		PrisonNovelData.NOVEL_21 = false;
		PrisonNovelData.NOVEL_31 = false;
		PrisonNovelData.NOVEL_41 = false;
		PrisonNovelData.NOVEL_51 = false;
		PrisonNovelData.NOVEL_61 = false;
		PrisonNovelData.NOVEL_71 = false;
		PrisonNovelData.NOVEL_81 = false;
		PrisonNovelData.NOVEL_91 = false;
		PrisonNovelData.NOVEL_101 = false;
		PrisonNovelData.NOVEL_111 = false;
		PrisonNovelData.NOVEL_121 = false;
		PrisonNovelData.NOVEL_131 = false;
		PrisonNovelData.NOVEL_141 = false;
		PrisonNovelData.NOVEL_151 = false;
		PrisonNovelData.NOVEL_161 = false;
		PrisonNovelData.NOVEL_171 = false;

		//壁紙を用意
		ObjectView north = new ObjectView(context, R.drawable.st2_north1);
		ObjectView west = new ObjectView(context, R.drawable.st2_west1);
		ObjectView south = new ObjectView(context, R.drawable.st2_south1);
		ObjectView east = new ObjectView(context, R.drawable.st2_east1);

		//エリアごとの部品を用意
		Grid grid = new Grid(context, northStageLayout);
		GridLock gridLock = new GridLock(context, northStageLayout);
		gridLock.setParentObjectView(grid);
		RotateDev rotateDev = new RotateDev(context, northStageLayout);
		RotateDevInput rotateDevInput = new RotateDevInput(context, northStageLayout);
		rotateDevInput.setParentObjectView(rotateDev);
		RotateDevLock rotateDevLock = new RotateDevLock(context, northStageLayout);
		rotateDevLock.setParentObjectView(rotateDev);
		RotateDevSwitch rotateDevSwitch = new RotateDevSwitch(context, northStageLayout);
		rotateDevSwitch.setParentObjectView(rotateDev);

		WashStand washStand = new WashStand(context, eastStageLayout);
		WaterCock waterCock = new WaterCock(context, eastStageLayout);
		Toilet toilet = new Toilet(context, eastStageLayout);
		ToiletHole toiletHole = new ToiletHole(context, eastStageLayout);
		toiletHole.setParentObjectView(toilet);
		ToiletPlate toiletPlate = new ToiletPlate(context, eastStageLayout);

		Ladder ladder = new Ladder(context, southStageLayout);
		DitchCenter ditchCenter = new DitchCenter(context, southStageLayout);
		DitchRight ditchRight = new DitchRight(context, southStageLayout);
		DitchLeft ditchLeft = new DitchLeft(context, southStageLayout);

		Bed bed = new Bed(activity, westStageLayout);
		UnderBed underBed = new UnderBed(context, westStageLayout);
		underBed.setParentObjectView(bed);
		Pillow pillow = new Pillow(context, westStageLayout);
		pillow.setParentObjectView(bed);

		//Stageオブジェクトマップを作成
		//壁と各パーツを名前で登録
		stageObjectsMap = new HashMap<String, ObjectView>();
		// Keys must match the strings other parts pass to stageObjectsMap.get; with a mismatch,
		// get returns null and, for example, stageObjectsMap.get("toiletHole").objectStatus in
		// RotateDevInput throws NullPointerException.
		stageObjectsMap.put("north", north);
		stageObjectsMap.put("south", south);
		stageObjectsMap.put("east", east);
		stageObjectsMap.put("west", west);
		stageObjectsMap.put("bed", bed);

		stageObjectsMap.put("grid", grid);
		stageObjectsMap.put("rotateDev", rotateDev);

		stageObjectsMap.put("washStand", washStand);
		stageObjectsMap.put("waterCock", waterCock);
		stageObjectsMap.put("toilet", toilet);
		stageObjectsMap.put("toiletPlate", toiletPlate);

		stageObjectsMap.put("ladder", ladder);
		stageObjectsMap.put("ditchCenter", ditchCenter);
		stageObjectsMap.put("ditchRight", ditchRight);
		stageObjectsMap.put("ditchLeft", ditchLeft);

		stageObjectsMap.put("underBed", underBed);
		stageObjectsMap.put("pillow", pillow);
		stageObjectsMap.put("rotateDevInput", rotateDevInput);

		stageObjectsMap.put("rotateDevLock", rotateDevLock);
		stageObjectsMap.put("toiletHole", toiletHole);

		stageObjectsMap.put("rotateDevSwitch", rotateDevSwitch);
		stageObjectsMap.put("gridLock", gridLock);

		//各レイアウトの面に配置するリスト
		ObjectView[] objectFolderNorth_1 = new ObjectView[]{
				north, rotateDev, grid
		};
		// Element 0 of each folder must be the wall image, because addViewToWall stretches index 0
		// over the whole stage; the other entries are the parts placed on that wall at
		// construction.
		northStageLayout.objectFolder = objectFolderNorth_1;
		ObjectView[] objectFolderEast_1 = new ObjectView[]{
				east, washStand, waterCock, toilet, toiletPlate
		};
		eastStageLayout.objectFolder = objectFolderEast_1;
		ObjectView[] objectFolderSouth_1 = new ObjectView[]{
				south, ladder, ditchCenter, ditchRight, ditchLeft,
		};
		southStageLayout.objectFolder = objectFolderSouth_1;
		ObjectView[] objectFolderWest_1 = new ObjectView[]{
				west, bed
		};
		westStageLayout.objectFolder = objectFolderWest_1;

		//壁に各パーツを追加
		addViewToWall(northStageLayout);
		addViewToWall(eastStageLayout);
		addViewToWall(southStageLayout);
		addViewToWall(westStageLayout);
	}

	/**
	 * 指定サイズのレイアウトパラメータを作成する
	 * @param _w
	 * @param _h
	 * @return
	 */
	private RelativeLayout.LayoutParams createParam(int _w, int _h)
	{
		// Wraps a width and height (pixels or a LayoutParams constant such as MATCH_PARENT) in
		// parameters with no placement rules.
		return new RelativeLayout.LayoutParams(_w, _h);
	}

	/*
	 * オーバーライドメソッド
	 */
	@Override
	public void addViewToWall(StageLayout wallLayout) {
		//先頭の壁紙はステージ全体に、それ以外のパーツは各自のレイアウトで追加
		for(int i = 0; i < wallLayout.objectFolder.length; i++){
			// Index 0 gets ConstBase.STAGE_rlp so the background fills the stage; every later
			// index goes through addViewRlp with just the part. For the north folder {north,
			// rotateDev, grid}, north takes STAGE_rlp and rotateDev and grid use addViewRlp; an
			// empty folder adds nothing.
			if(i < 1){
				wallLayout.addView(wallLayout.objectFolder[i], ConstBase.STAGE_rlp);
			}else{
				wallLayout.addViewRlp(wallLayout.objectFolder[i]);
			}
		}

	}
}
