/*
 * Builds the hall stage. The constructor reports the screen view to the tracker, turns the hint
 * button on and resets the static HallConst and HallNovelData state. It then creates every hall
 * object, links each sub-part to its parent and registers all of them by string key in
 * stageObjectsMap. Each wall's top-level objects go into its objectFolder with the background
 * first, and addViewToWall then adds them to that wall's layout. Sub-parts stay only in the map,
 * and other objects look them up there later.
 */
package jp.co.obraria.app.android.conanroom01.hallstage;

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

public class HallStage extends StageBase{
	
	public HallStage(Context context, MainActivity mContainerActivity, RelativeLayout mActivityRelativeLayout, ItemBase parentItemBasicManager) {
		
		// northStageLayout, the other wall layouts and stageObjectsMap are inherited fields, so
		// they are only used after super has run.
		super(context, mContainerActivity, mActivityRelativeLayout, parentItemBasicManager);
	
		
		//Hallステージが呼ばれたときに画面表示をトラッカーへ送信
		TrackerWrapper.sendView(ConstBase.GA_HALL_VIEW_NAME);
		
		
		//System.gcを呼び出して、メモリ解放 
		System.gc();
		
		
		//ヒントボタンを有効化するために、フラグをオン
		ConstBase.hintFlag = true;
		
		
		//ヒントボタンを押せるようにする
		if(context != null){
		    // The cast needs context to be a MainActivity, or it throws ClassCastException. A null
		    // option view leaves the hint button as it was.
		    if(((MainActivity)context).getGameOptionView() != null){
				((MainActivity)context).getGameOptionView().setImageButtonFocusableAndEnabled(true);
			}
		}
		
			
		//Hall変数を初期化
		HallConst.ballCount = 0;
		// These fields are static and outlive one stage instance, so each new HallStage resets
		// them. Without the reset, a re-entered hall would keep the previous run's puzzle
		// progress.
		HallConst.correctBallCount = 0;
		HallConst.burning = false;
		HallConst.beingBallCount = 0;
		HallConst.slidedCard = false;
		
		//小ネタの成否データを初期化
		HallNovelData.NOVEL_11 = false;
		// The novel flags gate one-time story events; for example, Mirror plays event 161 only
		// while NOVEL_161 is false. Clearing them here lets each event play again.
		HallNovelData.NOVEL_21 = false;
		HallNovelData.NOVEL_31 = false;
		HallNovelData.NOVEL_41 = false;
		HallNovelData.NOVEL_51 = false;
		HallNovelData.NOVEL_61 = false;
		HallNovelData.NOVEL_71 = false;
		HallNovelData.NOVEL_81 = false;
		HallNovelData.NOVEL_91 = false;
		HallNovelData.NOVEL_101 = false;
		HallNovelData.NOVEL_111 = false;
		HallNovelData.NOVEL_121 = false;
		HallNovelData.NOVEL_131 = false;
		HallNovelData.NOVEL_141 = false;
		HallNovelData.NOVEL_151 = false;
		HallNovelData.NOVEL_161 = false;
		HallNovelData.NOVEL_171 = false;
		HallNovelData.NOVEL_181 = false;
		HallNovelData.NOVEL_191 = false;
		

	    //各壁の背景
	    ObjectView northView = new ObjectView(context, R.drawable.st3_north1);
	    // Each wall background becomes entry 0 of its wall's objectFolder below.
	    ObjectView westView = new ObjectView(context, R.drawable.st3_west1);
	    ObjectView southView = new ObjectView(context, R.drawable.st3_south1);
	    ObjectView eastView = new ObjectView(context, R.drawable.st3_east1);
	    
	      
     //各オブジェクトを初期化
	    
	    //ビリヤード台
	    Billiard billiard = new Billiard(context, northStageLayout);
	    BilliardCenter billiardCenter = new BilliardCenter(context, northStageLayout);
	    // The sub-parts are created now but are not put in any objectFolder. They reach a layout
	    // later: OldClock, for example, adds clockTop, clockCenter and clockUnder only when it is
	    // zoomed in.
	    billiardCenter.setParentObjectView(billiard);
		BilliardSlot billiardSlot = new BilliardSlot(context, northStageLayout);
		billiardSlot.setParentObjectView(billiard);
	    
		//白い扉
		WhiteDoor whiteDoor = new WhiteDoor(context, eastStageLayout);
		
		//暖炉
		Danro danro = new Danro(context, southStageLayout);
		Mirror mirror = new Mirror(context, southStageLayout);
		// Mirror, ThermoMeter, FirePlace and Bucket all belong to the fireplace on the south wall.
		mirror.setParentObjectView(danro);

		ThermoMeter thermoMeter = new ThermoMeter(context, southStageLayout);
		thermoMeter.setParentObjectView(danro);
		FirePlace firePlace = new FirePlace(context, southStageLayout);
		firePlace.setParentObjectView(danro);
		Bucket bucket = new Bucket(context, southStageLayout);
		bucket.setParentObjectView(danro);

		//古時計
		OldClock oldClock = new OldClock(context, westStageLayout);
		ClockTop clockTop = new ClockTop(context, westStageLayout);
		clockTop.setParentObjectView(oldClock);
		ClockCenter clockCenter = new ClockCenter(context, westStageLayout);
		clockCenter.setParentObjectView(oldClock);
		ClockUnder clockUnder = new ClockUnder(context, westStageLayout);
		clockUnder.setParentObjectView(oldClock);
		
		Chair chair = new Chair(context, westStageLayout);
		
	    //ステージが持つオブジェクトをHashMapにパック
	    stageObjectsMap = new HashMap<String, ObjectView>();

	    // The keys are how objects find each other at run time: Mirror looks up "danro" and
	    // "south", and OldClock looks up the clock parts. Renaming a key here makes those lookups
	    // return null.
	    stageObjectsMap.put("north", northView);
	    
	    stageObjectsMap.put("south", southView);
	    stageObjectsMap.put("east", eastView);
	    
	    stageObjectsMap.put("west", westView);
	  
		
	    stageObjectsMap.put("billiard", billiard);
	    stageObjectsMap.put("whiteDoor", whiteDoor);
	    stageObjectsMap.put("danro", danro);
	    stageObjectsMap.put("oldClock", oldClock);
	    stageObjectsMap.put("chair", chair);
	    stageObjectsMap.put("billiardCenter", billiardCenter);
	    stageObjectsMap.put("billiardSlot", billiardSlot);

	    stageObjectsMap.put("mirror", mirror);
	    stageObjectsMap.put("thermoMeter", thermoMeter);
	    stageObjectsMap.put("firePlace", firePlace);
	    stageObjectsMap.put("bucket", bucket);

	    stageObjectsMap.put("clockTop", clockTop);
	    stageObjectsMap.put("clockCenter", clockCenter);
	    stageObjectsMap.put("clockUnder", clockUnder);

	    /*
	     * 背景の直接子View要素を配列化する
	     */
	    
	    //各壁の準備
	    
	    	//北面

		    //各StageLayoutのobjectFolderに各ObjectViewを格納
		    ObjectView[] objectFolderNorth = new ObjectView[2];
		    // Only top-level objects go in a folder, and entry 0 must be the background, because
		    // addViewToWall treats the first entry as full-size.
		    objectFolderNorth[0] = northView;
		    objectFolderNorth[1] = billiard;
		    
		    northStageLayout.objectFolder = objectFolderNorth;

		    
	    	//東面
		    ObjectView[] objectFolderEast = new ObjectView[2];
		    objectFolderEast[0] = eastView;
		    objectFolderEast[1] = whiteDoor;

		    eastStageLayout.objectFolder = objectFolderEast;

	    	
	    	//南面
		    ObjectView[] objectFolderSouth = new ObjectView[2];
		    objectFolderSouth[0] = southView;
		    objectFolderSouth[1] = danro;

		    southStageLayout.objectFolder = objectFolderSouth;

		    
	    	//西面
		    ObjectView[] objectFolderWest = new ObjectView[3];
		    // The west wall has two objects, so its folder has length 3: westView fitted to the
		    // layout, then oldClock and chair, each placed by its own rlp.
		    objectFolderWest[0] = westView;
		    objectFolderWest[1] = oldClock;
		    objectFolderWest[2] = chair;

			westStageLayout.objectFolder = objectFolderWest;

	    	
	    	
	    	
    	//各wallステージLayoutのaddView処理
    	
    	//始めの子Viewを背景として親に合わせて配置し、以降の子Viewは各自の配置(rlp)を維持したまま追加する

    	addViewToWall(northStageLayout);
    	
    	// addViewToWall walks objectFolder in order. Entry 0 is added with ConstBase.STAGE_rlp so
    	// it fills the layout, and every later entry goes through addViewRlp with its own rlp.
    	// Later children draw above earlier ones, which keeps the background underneath.
    	addViewToWall(eastStageLayout);
    	
    	addViewToWall(southStageLayout);

    	// objectFolder must be set before this call: a null folder throws NullPointerException in
    	// the loop, and an empty one adds nothing.
    	addViewToWall(westStageLayout);
	}

	
	/*
	 * objectFolder[ ]の先頭(背景)は親Viewに合わせて配置し、
	 * 2つ目以降の子は各自の配置(rlp)で配置する。
	 */
	//ステージを構成する引数の各壁に、構成品Viewを格納する
	@Override
	public void addViewToWall(StageLayout stageLayout){
		 
		//子Viewをループして、すべてを管理下のStageLayout(ViewGroup自身)に格納
    	for(int i = 0; i < stageLayout.objectFolder.length; i++){
    		
    		//先頭(背景)の場合
    		if(i < 1){
        		//位置は親View(StageLayout)と同じ（フィットする）
    			stageLayout.addView(stageLayout.objectFolder[i], ConstBase.STAGE_rlp);
    		}
    		else{
     			//2つ目以降は、子であるStageLayout原点を基準とした各自の配置(rlp)で格納
    			stageLayout.addViewRlp(stageLayout.objectFolder[i]);
    		}
    	}
	}
	
	
	
}
