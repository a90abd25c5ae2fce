/*
 * Builds and runs a two-level stage picker: five large map buttons, each opening a row of
 * small-stage frames that are revealed one by one, plus a task panel, a special-stage entry and an
 * optional guided dialog. The constructor creates every sprite up front, hides the small-stage
 * ones and schedules updateAction every frame, which drives the timed reveal, the tip timeout and
 * a short highlight flash. The map buttons switch views directly. The back and small-stage taps
 * set sprliang_Type_index and show spr_liang, and update makes the scene change or the return to
 * the large map once that flash has run. Unlock state lives in the static arrays stage_bigstates
 * and stage_smallstates, and the chosen stage is written to PlayMainLayer.cur_big_stage and
 * cur_small_stage.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameScene.LoadingScene;
import com.garrotia.wy.gameScene.UpdateGameScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

public class ChoiceMapLayer extends Layer {
	

	/**
	 * One button per large map; index i lines up with row i of map_position, bigmap_name_position,
	 * the three image tables and stage_bigstates.
	 */
	Button[] bt_map = new Button[5];
	
	public final static float[][] map_position = new float[][] {
		{160,228},{315,360},{345,610},{196,513},{70,705}
	};
	
	public final static float[][] bigmap_name_position = new float[][] {
		{150,240},{332,347},{335,598},{207,503},{68,715}
	};
	
	/**
	 * Large-map images by state: this table serves big_stage_state_all, map_doing_resid serves
	 * doing and map_notopen_resid serves unopen; getMapResid picks among them.
	 */
	public final static int[] map_all_resid = new int[]{
		R.drawable.map11,R.drawable.map31,R.drawable.map41,R.drawable.map61,R.drawable.map71
	};
	
	public final static int[] map_doing_resid = new int[]{
		R.drawable.map12,R.drawable.map32,R.drawable.map42,R.drawable.map62,R.drawable.map72
	};
	
	public final static int[] map_notopen_resid = new int[]{
		R.drawable.map13,R.drawable.map33,R.drawable.map43,R.drawable.map63,R.drawable.map73
	};
	
	public final static int big_stage_state_unopen = -1;
	
	public final static int big_stage_state_doing = 1;
	
	public final static int big_stage_state_all = 2;
	
	/**
	 * Unlock state of each large map, static and so shared by every instance; the starting value
	 * leaves only map 0 in progress. update1–update3 compare their own entry with
	 * big_stage_state_unopen, while update4 needs entry 0 to equal big_stage_state_all.
	 */
	public static int[] stage_bigstates = {1,-1,-1,-1,-1};
	
	/**
	 * Small-stage state per [large map][small stage]; only element [0] is read, and 1 counts as
	 * open in gotoNextScene, updateForALl and the circle choice. Rows 0–3 match the lengths of the
	 * map_NameresId0 rows that size the sprite arrays; row 4 is never read because that name row
	 * is empty.
	 */
	public static int[][][] stage_smallstates = {
		{{1},{-1},{-1}},
		{{-1},{-1},{-1},{-1}},
		{{-1},{-1},{-1},{-1}},
		{{-1},{-1},{-1},{-1},{-1},{-1},{-1}},
		{{-1},{-1},{-1},{-1},{-1},{-1},{-1}}
	};
	
	/**
	 * Small-stage sprite grids, each built with rows of map_NameresId0[i].length (spr_mapline from
	 * map_NameLineresId0, whose rows have the same lengths); the reset in update walks all of them
	 * with spr_mapline's bounds, so these lengths must stay equal.
	 */
	Sprite[][] spr_mapquan;

	Sprite[][] spr_mapline;
	
	Sprite[][] spr_secondmap_name;
	
	Label lab_dia;
	
	Button bt_task;

	Sprite spr_diakuang;
	
	Button[][] spr_mapkuang;

	Button bt_dig;
	
	/**
	 * Created in loadTeach; null before that and set back to null when update4 removes it, so
	 * update checks it before ticking.
	 */
	AuroraSprite spr_hand;// 手指

	Sprite spr_head,spr_tips,spr_tips_kuang;

	TaskLayer taskLayer;

	Sprite spr_bg;
	
	/**
	 * dia_index selects the dialog line and counts presses of the dialog button; change_count
	 * counts frames between small-stage reveals.
	 */
	int dia_index,change_count,change_index;

	float scaleMax = 1.5f;

	float[] array_scale = {0.0f, 0.5f, 0.8f, 1.0f, 1.6f, 1.5f};

	float[] array_alpha = {0.0f, 50.0f, 100.0f, 125.0f, 200.0f, 255.0f};

	/**
	 * Textures used only by the guided dialog, freed by releasTeachRes.
	 */
	public final static int[] teachid = new int[] { R.drawable.teach7,
		R.drawable.teachzd_boyzc, R.drawable.shouzhi, R.drawable.bt_gonn };
	
	/**
	 * Lines of the guide, indexed by dia_index; after the first dialogdoing press in teach mode
	 * dia_index is 1, so update0 shows the second line.
	 */
	public final static String[] dia_teach = new String[] {
		"红色区域为沦陷区域，咱们分头行动，挑选适合的战斗场所。",
		"北冰极地，是冰雪的国度，点击进行空间转换！ " };
	
	/**
	 * Textures this screen preloads in loadGameRes and drops in releasGame; releasGame runs before
	 * leaving for another scene.
	 */
	public final static int[] resid = new int[] {
		
		R.drawable.map11, R.drawable.map12, R.drawable.map13,
		R.drawable.map31, R.drawable.map32, R.drawable.map33,
		R.drawable.map41, R.drawable.map42, R.drawable.map43,
		R.drawable.map61, R.drawable.map62, R.drawable.map63,
		R.drawable.map71, R.drawable.map72, R.drawable.map73,
		
		R.drawable.mapbj,R.drawable.update_18,R.drawable.update_4,R.drawable.update_15,
		
		R.drawable.mapname1,R.drawable.mapname3,R.drawable.mapname4,R.drawable.mapname6,
		R.drawable.mapname7,R.drawable.mapname_hong,R.drawable.mapname_lan,
		
		R.drawable.mapsecond11, R.drawable.mapsecond12,
		R.drawable.mapsecond13, R.drawable.mapsecond14,
		R.drawable.mapsecond15, R.drawable.mapsecond16,
		R.drawable.mapsecond17, R.drawable.mapsecond18,
		
		R.drawable.mapsecond21, R.drawable.mapsecond22,
		R.drawable.mapsecond23, R.drawable.mapsecond24,
		R.drawable.mapsecond25, R.drawable.mapsecond26,
		R.drawable.mapsecond27, R.drawable.mapsecond28,
		R.drawable.mapsecond29,R.drawable.mapsecond30,
		R.drawable.mapsecond31,R.drawable.mapsecond32,
		R.drawable.mapsecond33,R.drawable.mapsecond34,
		
		R.drawable.mapsecondname3_1, R.drawable.mapsecondname3_2,
		R.drawable.mapsecondname3_3, R.drawable.mapsecondname3_4,
		
		R.drawable.mapsecondline3_1,R.drawable.mapsecondline3_2,
		R.drawable.mapsecondline3_3,R.drawable.mapsecondline3_4,
		
		R.drawable.mapsecondname4_1, R.drawable.mapsecondname4_2,
		R.drawable.mapsecondname4_3, R.drawable.mapsecondname4_4,
		
		R.drawable.mapsecondline4_1,R.drawable.mapsecondline4_2,
		R.drawable.mapsecondline4_3,R.drawable.mapsecondline4_4,
		
		R.drawable.mapquan,R.drawable.mapquan1,
		
		R.drawable.mapkuang,R.drawable.unopenstage,R.drawable.task_27,
		
		R.drawable.choicemap_01,R.drawable.choicemap_02,R.drawable.choicemap_03,
		R.drawable.shop_54
	};
	
	public final static int[] bigmap_name_resid = new int[]{
		R.drawable.mapname1,R.drawable.mapname3,R.drawable.mapname4,R.drawable.mapname6,R.drawable.mapname7
	};
	
	/**
	 * Small-stage name images per large map; each row's length sets how many small stages that map
	 * has (3, 4, 4, 7). The empty last row gives map 4 no small stages, so the position tables
	 * below need only four rows.
	 */
	public final static int[][] map_NameresId0 = new int[][] {
		{ R.drawable.teach_specialcharater, R.drawable.mapsecond18, R.drawable.mapsecond17 },
		{ R.drawable.mapsecondname3_1, R.drawable.mapsecondname3_2,
				R.drawable.mapsecondname3_3, R.drawable.mapsecondname3_4 },
		{ R.drawable.mapsecondname4_1, R.drawable.mapsecondname4_2,
				R.drawable.mapsecondname4_3, R.drawable.mapsecondname4_4 },
		{ R.drawable.mapsecond28, R.drawable.mapsecond34,
				R.drawable.mapsecond29, R.drawable.mapsecond30,
				R.drawable.mapsecond33, R.drawable.mapsecond32,
				R.drawable.mapsecond31 }, 
		{} };

	/**
	 * Connecting-line images, one per small stage, parallel to map_NameresId0 row by row.
	 */
	public final static int[][] map_NameLineresId0 = new int[][] {
		{R.drawable.mapsecond11,R.drawable.mapsecond13,R.drawable.mapsecond14},
		{R.drawable.mapsecondline3_1,R.drawable.mapsecondline3_2,R.drawable.mapsecondline3_3,R.drawable.mapsecondline3_4},
		{R.drawable.mapsecondline4_1,R.drawable.mapsecondline4_2,R.drawable.mapsecondline4_3,R.drawable.mapsecondline4_4},
		{R.drawable.mapsecond22,R.drawable.mapsecond23,R.drawable.mapsecond24,R.drawable.mapsecond25,R.drawable.mapsecond26,R.drawable.mapsecond27,R.drawable.mapsecond21},
		{}
	};

	/**
	 * Circle centres per [large map][small stage]; a coordinate of -1 would leave that sprite
	 * unpositioned in the constructor.
	 */
	public final static float[][][] mapQuan = new float[][][]{
		{{189,130},{135,295},{117,176}},
		{{294,203},{282,368},{327,452},{393,490}},
		{{362,529},{275,517},{254,572},{275,653}},
		{{216,364},{241,418},{293,472},{231,515},{192,579},{129,592},{151,505}}
	};
	
    public final static float[][][] mapline_position = new float[][][]{
    	{{234,186},{174,386},{84,345}},
    	{{240.5f,157.5f},{197,354},{277.5f,486.5f},{357,566}},
    	{{369.5f,407.5f}, {244.5f,461.5f}, {200.5f,555}, {227,681}},
    	{{195,311},{293,391},{361,468},{266,543},{250,613},{86,652},{118,417}}
    };
    
	/**
	 * Frame positions, shared by the frame buttons, the small-stage name sprites and the bt_second
	 * handlers, which place spr_liang 30 units to the left of them.
	 */
	public final static float[][][] mapsecond_kuang_position = new float[][][]{
	    	{{341,217},{278,454},{118,534}},
	    	{{137.5f,137},{133.5f,300},{173.5f,492},{248.5f,630}},
	    	{{361.5f,269},{195.5f,385},{144.5f,506},{134.5f,657}},
	    	{{241,236},{337,330},{392,420},{355,548},{290,675},{131,736},{97,312}}
	    };
	
	/**
	 * Non-null while the special-stage panel opened by update4 exists; the map, task, back and
	 * map-0 taps are ignored in that state.
	 */
	public SpecialStageEnterLayer spe_stage;
	
	public ChoiceMapLayer() {
		
		// 加载地图背景
		Texture2D tex2d_bg = Texture2D.makePNG(R.drawable.mapbj);
		tex2d_bg.autoRelease();
		spr_bg = Sprite.make(tex2d_bg);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		
		//创建地图按钮
		for(int i=0;i<map_position.length;i++){
			// Each button calls update0…update4 by name, so renaming those methods breaks the map
			// taps; the image follows the map's current entry in stage_bigstates.
			bt_map[i] = Button.make(getMapResid(i,stage_bigstates[i]), 0, this, "update"+i);
			Tools.setScaleNode(bt_map[i]);
			Tools.setScaleNodePosition(bt_map[i], map_position[i][0], map_position[i][1]);
			addChild(bt_map[i]);
		}
		
		
		//创建地图名左边颜色标志
		spr_name_kuang = new Sprite[bigmap_name_resid.length];
		for(int i=0;i<spr_name_kuang.length;i++){
			spr_name_kuang[i] = Sprite.make(getMapnamekuang(i,stage_bigstates[i]));
			Tools.setScaleNode(spr_name_kuang[i]);
			Tools.setScaleNodePosition(spr_name_kuang[i], bigmap_name_position[i][0], bigmap_name_position[i][1]);
			addChild(spr_name_kuang[i]);
		}
		
		//创建地图名
		spr_mapname = new Sprite[bigmap_name_resid.length];
		for(int i=0;i<spr_mapname.length;i++){
			spr_mapname[i] =Sprite.make(bigmap_name_resid[i]);
			Tools.setScaleNode(spr_mapname[i]);
			Tools.setScaleNodePosition(spr_mapname[i], bigmap_name_position[i][0], bigmap_name_position[i][1]);
			addChild(spr_mapname[i]);
		}
		
		// map_NameresId0[4] is empty, so map 4 gets an empty row here and mapQuan has no row 4 to
		// read.
		spr_mapquan = new Sprite[5][];
		for(int i=0;i<spr_mapquan.length;i++){
			spr_mapquan[i] = new Sprite[map_NameresId0[i].length];
			for(int j=0;j<spr_mapquan[i].length;j++){		
				// Open small stages (state 1) get the mapquan circle, all others mapquan1.
				spr_mapquan[i][j] = Sprite.make((stage_smallstates[i][j][0] ==1) ? R.drawable.mapquan:R.drawable.mapquan1);
				Tools.setScaleNode(spr_mapquan[i][j]);
				if (mapQuan[i][j][0] != -1 && mapQuan[i][j][1] != -1){
					Tools.setScaleNodePosition(spr_mapquan[i][j], mapQuan[i][j][0], mapQuan[i][j][1]);
				}
				spr_mapquan[i][j].setVisible(false);
				addChild(spr_mapquan[i][j]);
			}
		}
		
		spr_mapline = new Sprite[5][];
		for(int i=0;i<spr_mapline.length;i++){
			spr_mapline[i] = new Sprite[map_NameLineresId0[i].length];
			for(int j=0;j<spr_mapline[i].length;j++){		
				spr_mapline[i][j] = Sprite.make(map_NameLineresId0[i][j]);
				Tools.setScaleNode(spr_mapline[i][j]);
				if(mapline_position[i][j][0]!=-1 && mapline_position[i][j][1]!=-1){
					Tools.setScaleNodePosition(spr_mapline[i][j],mapline_position[i][j][0],mapline_position[i][j][1]);
				}
				spr_mapline[i][j].setVisible(false);
				addChild(spr_mapline[i][j]);
			}
		}
		
		spr_mapkuang = new Button[5][];
		for(int i=0;i<spr_mapkuang.length;i++){
			spr_mapkuang[i] = new Button[map_NameresId0[i].length];
			for(int j=0;j<spr_mapkuang[i].length;j++){	
				// The callback name joins the two indices, e.g. i = 3, j = 6 gives bt_second36;
				// this matches the handlers only while every index is a single digit.
				spr_mapkuang[i][j] = Button.make(getSmallMapKuang(i, j), 0, this, "bt_second"+i+j);
				spr_mapkuang[i][j].setClickScale(0.8f);
				Tools.setScaleNode(spr_mapkuang[i][j]);
				if(mapsecond_kuang_position[i][j][0]!=-1 && mapsecond_kuang_position[i][j][1]!=-1){
					Tools.setScaleNodePosition(spr_mapkuang[i][j],mapsecond_kuang_position[i][j][0],mapsecond_kuang_position[i][j][1]);
				}
				spr_mapkuang[i][j].setVisible(false);
				addChild(spr_mapkuang[i][j]);
			}
		}
		
		spr_secondmap_name = new Sprite[5][];
		for(int i=0;i<spr_secondmap_name.length;i++){
			spr_secondmap_name[i] = new Sprite[map_NameresId0[i].length];
			for(int j=0;j<spr_secondmap_name[i].length;j++){		
				spr_secondmap_name[i][j] = Sprite.make(map_NameresId0[i][j]);
				Tools.setScaleNode(spr_secondmap_name[i][j]);
				if (mapsecond_kuang_position[i][j][0] != -1 && mapsecond_kuang_position[i][j][1] != -1){
					Tools.setScaleNodePosition(spr_secondmap_name[i][j], mapsecond_kuang_position[i][j][0], mapsecond_kuang_position[i][j][1]);
				}
				spr_secondmap_name[i][j].setVisible(false);
				addChild(spr_secondmap_name[i][j]);
			}
		}
		
		Sprite spr_kuaung = Sprite.make(R.drawable.update_4);
		Tools.setScaleNode(spr_kuaung);
		Tools.setScaleNodePosition(spr_kuaung, 240, 400);
		addChild(spr_kuaung);
		
		//返回按钮
		Button bt_back = Button.make(R.drawable.update_18, 0, this, "backgame");
		Tools.setScaleNode(bt_back);
		Tools.setScaleNodePosition(bt_back, 55,25);
		// Gives the back button the largest possible touch priority value.
		bt_back.setTouchPriority(Integer.MAX_VALUE);
		addChild(bt_back);
				
		Sprite spr_waikuang = Sprite.make(R.drawable.update_15);
		Tools.setScaleNode(spr_waikuang);
		Tools.setScaleNodePosition(spr_waikuang, 240, 795);
		addChild(spr_waikuang);
		
		// tar_action is a field initializer, so it already exists when the constructor body runs;
		// it calls updateAction every frame.
		schedule(tar_action);
		
		// Highlight flash, first placed over the back button; while it is visible update counts
		// frames and then performs the pending action.
		spr_liang = Sprite.make(R.drawable.update_21);
		Tools.setScaleNode(spr_liang);
		Tools.setScaleNodePosition(spr_liang, 55,25);
		addChild(spr_liang);
		spr_liang.setVisible(false);
		
	    // Teach mode starts with the guide open, which sets isInDialogMode and blocks map, task
	    // and back taps until dialogdoing clears it.
	    if(ddhActivity.isTeachStage){
	    	//加载教学图片
			loadTeach();
		}

		//任务按钮
		bt_task = Button.make(R.drawable.task_14, 0, this, "loadtask");
		Tools.setScaleNode(bt_task);
		Tools.setScaleNodePosition(bt_task, 380, 110);
		addChild(bt_task);
		
		setTouchEnabled(true);
		
		Sound.stopMusicBg();
		Sound.playMusicBg(R.raw.shopbg, MusicSetLayer.isPlayMusicbg);
			
		//钻石地图
		if(PlayMainLayer.isDiamondUseing){
			//加载教学图片
			loadTeach();	
			lab_dia.setText("消耗一颗传送宝石，就能直接进入三个前沿战场之一");	
			for(int i=0;i<5;i++){
				if(i!=4){
					bt_map[i].setAlpha(20);
					spr_mapname[i].setAlpha(20);
					spr_name_kuang[i].setAlpha(20);
				}
			}
		}
		
		autoRelease(true);
		
		Log.e("商店界面未释放", "商店界面未释放");
		Tools.printTex2dNUmber();
	}
	
	//地图名的背景框
	Sprite[] spr_name_kuang,spr_mapname;
	
	/**
	 * Returns the red frame for a map in progress or complete, blue for unopen, and -1 for any
	 * other state; bigIndex does not affect the result.
	 */
	public int getMapnamekuang(int bigIndex,int states){
		int resid= -1;
		if(states == big_stage_state_unopen){
			resid = R.drawable.mapname_lan;
		}
		else if(states == big_stage_state_doing || states ==big_stage_state_all){
			resid = R.drawable.mapname_hong;
		}
		return resid;
	}
	
	/**
	 * Turns a big-stage state into this map's image; a state outside the three constants returns
	 * -1.
	 */
	public int getMapResid(int bigIndex,int states){
		int resid= -1;
		if(states == big_stage_state_unopen){
			resid = map_notopen_resid[bigIndex];
		}
		else if(states == big_stage_state_doing){
			resid = map_doing_resid[bigIndex];
		}
		else if(states == big_stage_state_all){
			resid = map_all_resid[bigIndex];			
		}
		return resid;
	}
	
	/**
	 * Looks the name image up by indices only; states does not affect the result.
	 */
	public int getMapNameResid(int bigindex,int samllIndex,int states){	
		return map_NameresId0[bigindex][samllIndex];
	}
	
	/**
	 * Frame image for one small stage: (0,0) gets the teaching frame, and the last stage of maps
	 * 0–3, at indices 2, 3, 3, 6 to match row lengths 3, 4, 4, 7, gets the boss frame; all others
	 * use mapkuang.
	 */
	public int getSmallMapKuang(int curbig,int cursmall){
		return (curbig == 0 && cursmall == 0) ? R.drawable.teach_specialkuang 
				: ((curbig == 0 && cursmall ==2) || (curbig == 1 && cursmall ==3) || (curbig == 2 && cursmall ==3)
				|| (curbig == 3 && cursmall ==6)) ? R.drawable.boss_specialkuang : R.drawable.mapkuang;
	}
	
	TargetSelector tar_action = new TargetSelector(this, "updateAction(float)", new Object[]{0.0f});
	
    /**
     * One flag per small stage of the current map, true once revealed; created in updateForALl and
     * null until the first map is opened.
     */
    boolean isShow[];
    
	/**
	 * Reveals small stages one at a time. Shown entries run contiguously from 0, so only the last
	 * shown one has an unshown successor and a single counter advances; when change_count passes
	 * 20 the next circle, line, name and frame appear. Starting from a zero count on map 0, stage
	 * 0 shows at once, stage 1 after 21 frames and stage 2 after 42.
	 */
	public void updateMapNameKuangEffect(){
		if(isShow!=null){
			for(int i=0;i<isShow.length;i++){
				if(isShow[i]==true){
					if(i+1<isShow.length && isShow[i+1]!=true){
						change_count++;
						if(change_count >20){
							change_count = 0;
							isShow[i+1] = true;
							spr_mapquan[PlayMainLayer.cur_big_stage][i+1].setVisible(true);
							spr_mapline[PlayMainLayer.cur_big_stage][i+1].setVisible(true);
							spr_secondmap_name[PlayMainLayer.cur_big_stage][i+1].setVisible(true);
							spr_mapkuang[PlayMainLayer.cur_big_stage][i+1].setVisible(true);
							Sound.playMusicEffect(R.raw.smallstagetanchu,MusicSetLayer.isPlayMusicEffect);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the task panel only when no dialog, task panel, teach mode or special-stage panel is
	 * active. The dim layer goes in at z 1 with tag 3 and the panel at z 2 with tag 2; while
	 * taskLayer is non-null, map, back and small-stage taps are ignored.
	 */
	public void loadtask() {
		if (!isInDialogMode && taskLayer == null && !ddhActivity.isTeachStage && spe_stage == null) {
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
			colr.autoRelease();
			addChild(colr, 1, 3);
			taskLayer = new TaskLayer(this);
			MoveTo move1 = (MoveTo) MoveTo.make(0.3f, -240, 0, 0, 0).autoRelease();
			taskLayer.runAction(move1);
			taskLayer.autoRelease(true);
			this.addChild(taskLayer, 2, 2);
			bt_task.setEnabled(false);

			Sound.playMusicEffect(R.raw.taskdone, MusicSetLayer.isPlayMusicEffect);
		}
	}


	Sprite spr_liang;

	/**
	 * Builds the guide overlay: a dialog box anchored by its bottom-left corner at the origin (z
	 * 5), a portrait (z 4), a hidden finger animation, a text label and continue button (z 6), and
	 * a dim layer at z 3. It must run before dialogdoing, update0's teach branch or the diamond
	 * setup, which use these nodes without null checks.
	 */
	public void loadTeach() {

		Director.getInstance().getWindowSize();
		spr_diakuang = Sprite.make(R.drawable.teach7);
		Tools.setScaleNode(spr_diakuang);
		spr_diakuang.setAnchorX(0);
		spr_diakuang.setAnchorY(0);
		spr_diakuang.setPosition(0, 0);
		addChild(spr_diakuang, 5);

		// creat head
		spr_head = Sprite.make(R.drawable.teachzd_boyzc);
		Tools.setScaleNode(spr_head);
		Tools.setScaleNodePosition(spr_head, 90, 595);
		addChild(spr_head, 4);

		// 创建手指
		Texture2D tex2d_hand = Texture2D.makePNG(R.drawable.shouzhi);
		tex2d_hand.autoRelease();
		// Finger animation read from the shouzi raw data; update ticks it by hand each frame, and
		// a loop count of -1 keeps it repeating.
		spr_hand = AuroraSprite.make(R.raw.shouzi, 0, tex2d_hand);
		spr_hand.setUnitInterval(0.1f);
		spr_hand.setLoopCount(-1);
		spr_hand.setIgnoreFrameOffset(true);
		spr_hand.setDebugDrawCollisionRect(true);
		Tools.setScaleNode(spr_hand);
		spr_hand.setPosition(180 * ddhActivity.screen_kx, 500 * ddhActivity.screen_ky);
		addChild(spr_hand);
		spr_hand.setVisible(false);
		spr_hand.autoRelease();

		lab_dia = Label.make(dia_teach[dia_index], 22, 0);
		lab_dia.setColor(new WYColor3B(37, 233, 245));
		lab_dia.setAnchorX(0);
		lab_dia.setLineWidth(500 * ddhActivity.screen_kx);
		lab_dia.setAlignment(0);
		Tools.setScaleNode(lab_dia);
		Tools.setScaleNodePosition(lab_dia, 40, 710);
		addChild(lab_dia, 6);

		bt_dig = Button.make(R.drawable.bt_gonn, 0, this, "dialogdoing");
		Tools.setScaleNode(bt_dig);
		Tools.setScaleNodePosition(bt_dig, 390, 750);
		addChild(bt_dig, 6);

		ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		// Tag 1 is how dialogdoing finds this layer again to remove it.
		addChild(colr, 3, 1);
		isInDialogMode = true;

	}

	public void releasTeachRes() {
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < teachid.length; i++) {
			tm.removeTexture(teachid[i]);
		}
	}

	/**
	 * Leaves for the loading scene: frees this screen's textures, resets LoadingLayer's static
	 * timer and state to 0 and stops the frame callback before the scene is replaced.
	 */
	public void loadingIntoSprecialStage(){
		releasGame();
		LoadingLayer.loadingTime = 0;
		unschedule(tar_action);
		LoadingLayer.loadingStates = 0;
		Director.getInstance().replaceScene(new LoadingScene());
	}
	
	boolean isInDialogMode = false;

	
	/**
	 * Advances the guide on each press. In diamond mode press 1 swaps in a second line, and press
	 * 2 hides the guide, removes the tag-1 dim layer, moves the finger to (42, 39) scaled by the
	 * screen factors and restores full alpha on every map. Otherwise one press hides the guide at
	 * once.
	 */
	public void dialogdoing() {
		
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		dia_index++;
		if (PlayMainLayer.isDiamondUseing) {
			
			if (dia_index == 1) {
				lab_dia.setText("前沿战场会有更加刺激的战斗和更加丰富的奖励，还犹豫什么");
			} else if (dia_index == 2) {
				spr_hand.setVisible(true);
				lab_dia.setVisible(false);
				bt_dig.setVisible(false);
				spr_diakuang.setVisible(false);
				spr_head.setVisible(false);
				bt_dig.setEnabled(false);
				isInDialogMode = false;
				removeChild(getChild(1), true);
				spr_hand.setPosition(42 * ddhActivity.screen_kx, 39 * ddhActivity.screen_ky);
				for(int i=0;i<5;i++){
					bt_map[i].setAlpha(255);
					spr_mapname[i].setAlpha(255);
					spr_name_kuang[i].setAlpha(255);
				}
			}
		} else {
			spr_hand.setVisible(true);
			lab_dia.setVisible(false);
			bt_dig.setVisible(false);
			spr_diakuang.setVisible(false);
			spr_head.setVisible(false);
			bt_dig.setEnabled(false);
			isInDialogMode = false;
			removeChild(getChild(1), true);

		}
	}

	/**
	 * Per-frame work, called from updateAction. While spr_liang is visible flash_timeCount rises
	 * by one per frame; on the 11th frame the flash hides and the pending action runs. Outside the
	 * small-stage view that means the main menu; inside it, type 1 opens UpdateGameScene, type 2
	 * shows the locked tip and any other value returns to the large-map view.
	 */
	public void update(float dt) {

		if (spr_hand != null) {
			spr_hand.tick(dt);
		}
		if(spr_liang.isVisible()){
			flash_timeCount ++;
			if(flash_timeCount > 10){
				spr_liang.setVisible(false);
				flash_timeCount = 0;
				if(!isStepSecondUi){
                	// Textures are freed and the frame callback stopped before the scene is
                	// replaced, so this layer no longer updates.
                	releasGame();
                	unschedule(tar_action);
                	if(taskLayer != null){
	 					taskLayer.removeAllChildren(true);					
					}	
					Director.getInstance().replaceScene(new GameMainMenuScene());					
				}	
				else{
					if(sprliang_Type_index == 1){
						unschedule(tar_action);
						if(taskLayer != null){
		 					taskLayer.removeAllChildren(true);					
						}	
						// releasGame is not called on this path because gotoNextScene already
						// freed the textures when it set type 1.
						Director.getInstance().replaceScene(new UpdateGameScene());
					}
					else if(sprliang_Type_index == 2){
						addUnOpenTips(0);
					}
					else{
						// Undoes updateForALl: all maps and labels come back, every small-stage
						// sprite is hidden with alpha 255 restored, and isShow is cleared so the
						// reveal step stops.
						for (int i = 0; i < 5; i++) {
							bt_map[i].setEnabled(true);
							bt_map[i].setVisible(true);
						}
						for (int i = 0; i < 5; i++) {
							spr_name_kuang[i].setVisible(true);
							spr_mapname[i].setVisible(true);
						}
						for (int i = 0; i < spr_mapline.length; i++) {
							for (int j = 0; j < spr_mapline[i].length; j++) {
								spr_mapline[i][j].setVisible(false);
								spr_mapkuang[i][j].setVisible(false);								
								spr_mapkuang[i][j].setAlpha(255);
								spr_secondmap_name[i][j].setVisible(false);
								spr_secondmap_name[i][j].setAlpha(255);
								spr_mapquan[i][j].setVisible(false);
							}
						}
						isStepSecondUi = false;
						for(int i=0;i<isShow.length;i++){
							isShow[i] = false;
						}
					}
				}
			}
		}
		// Tip timer: -1 means no tip; from 0 it counts up each frame, removes both tip sprites
		// once it passes 60 (after 61 increments) and goes back to -1.
		if(unlock_tipCount >-1){
			if(unlock_tipCount > 60){
				removeChild(spr_tips, true);
				removeChild(spr_tips_kuang, true);
				unlock_tipCount =-1;
			}		
			else{
				unlock_tipCount ++;
			}
		}
	}

	/**
	 * unlock_tipCount starts idle at -1; flash_timeCount and sprliang_Type_index start at 0, and
	 * type 0 is the return-to-large-map action.
	 */
	int unlock_tipCount = -1, flash_timeCount,sprliang_Type_index;

	/**
	 * Shows a centred frame and message unless the tip counter has already passed 0: index 0 picks
	 * unopenstage, 3 picks teachtips and any other value chuansong1. Setting the counter to 0
	 * hands the removal to update.
	 */
	public void addUnOpenTips(int index) {
		if (unlock_tipCount <= 0) {
			spr_tips_kuang = Sprite.make(R.drawable.task_27);
			Tools.setScaleNode(spr_tips_kuang);
			Tools.setScaleNodePosition(spr_tips_kuang, 240, 400);
			spr_tips_kuang.autoRelease();
			this.addChild(spr_tips_kuang, 3);

			spr_tips = Sprite.make(index == 0 ? R.drawable.unopenstage : index == 3 ? R.drawable.teachtips : R.drawable.chuansong1);
			Tools.setScaleNode(spr_tips);
			Tools.setScaleNodePosition(spr_tips, 240, 400);
			spr_tips.autoRelease();
			this.addChild(spr_tips, 4);

			unlock_tipCount = 0;
		}
	}

	/**
	 * True while one large map's small stages are shown; set by update0–update3 and cleared by the
	 * type-0 reset in update.
	 */
	boolean isStepSecondUi = false;

	/**
	 * Ignored during a dialog, in teach mode or with a task or special-stage panel open; otherwise
	 * it queues type 0 and starts the flash at (25, 25).
	 */
	public void backgame() {
		if(!isInDialogMode && !ddhActivity.isTeachStage && taskLayer == null && spe_stage == null){
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			sprliang_Type_index = 0;				
			spr_liang.setVisible(true);	
			if(spr_hand!=null){
				spr_hand.setVisible(false);
			}
			Tools.setScaleNodePosition(spr_liang,  25,25);
		}	
	}

	/**
	 * Scheduled callback: frame bookkeeping first, then the small-stage reveal step.
	 */
	public void updateAction(float dt) {
		update(dt);
		updateMapNameKuangEffect();
	}

	/**
	 * Switches to one map's small-stage view. It records the map in PlayMainLayer.cur_big_stage,
	 * resizes isShow to that map's stage count, hides the other map buttons and all map labels,
	 * and shows stage 0 at once so updateMapNameKuangEffect can reveal the rest. Frames and names
	 * of stages whose state is not 1 are dimmed to alpha 125.
	 */
	public void updateForALl(int bigstageIndex) {

		PlayMainLayer.cur_big_stage = bigstageIndex;

		int length = map_NameresId0[bigstageIndex].length; 
		isShow = new boolean[length];

		for (int i = 0; i < 5; i++) {
			if(i != bigstageIndex){
				bt_map[i].setEnabled(false);
				bt_map[i].setVisible(false);
			}
		}
		for (int i = 0; i < 5; i++) {
			spr_name_kuang[i].setVisible(false);
			spr_mapname[i].setVisible(false);
		}
		spr_mapquan[bigstageIndex][0].setVisible(true);
		spr_mapline[bigstageIndex][0].setVisible(true);
		spr_secondmap_name[bigstageIndex][0].setVisible(true);
		spr_mapkuang[bigstageIndex][0].setVisible(true);
		Sound.playMusicEffect(R.raw.smallstagetanchu, MusicSetLayer.isPlayMusicEffect);
		isShow[0] = true;

		for (int i = 0; i < length; i++) {		
			for (int j = 0; j < stage_smallstates[bigstageIndex].length; j++) {
				if (stage_smallstates[bigstageIndex][j][0] != 1) {
					spr_mapkuang[bigstageIndex][j].setAlpha(125);
					spr_secondmap_name[bigstageIndex][j].setAlpha(125);
				}
			}
		}
	}

	/**
	 * Opens map 0 when it is not locked and nothing else is open. In teach mode it first brings
	 * the guide back with dia_teach[dia_index], moves the finger to (290, 500) at z 2 below a new
	 * tag-1 dim layer at z 3, and the next dialogdoing press removes that layer again.
	 */
	public void update0() {
		
		if (!isInDialogMode && stage_bigstates[0] != big_stage_state_unopen && !isStepSecondUi && taskLayer == null && spe_stage == null) {
			
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			
			if (ddhActivity.isTeachStage) {
 
				spr_hand.setVisible(false);
				lab_dia.setVisible(true);
				bt_dig.setVisible(true);
				spr_diakuang.setVisible(true);
				bt_dig.setEnabled(true);
				lab_dia.setText(dia_teach[dia_index]);
				Tools.setScaleNodePosition(spr_hand, 290, 500);
				this.reorderChild(spr_hand, 2);
				ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
				colr.autoRelease();
				this.addChild(colr, 3, 1);
				isInDialogMode = true;
			}
			updateForALl(0);
			isStepSecondUi = true;
		}	
	}

	/**
	 * Teach mode and an open special-stage panel ignore this tap. An open map 1 also needs
	 * ddhActivity.hasActived; without it the handler gets message 5 and the view does not change.
	 * A locked map shows tip 0 when no task panel is open.
	 */
	public void update1() {
		
        if(ddhActivity.isTeachStage || spe_stage != null){
        	return ;
        }
		if (!isInDialogMode && stage_bigstates[1] != big_stage_state_unopen && !isStepSecondUi && taskLayer == null) {
			if (ddhActivity.hasActived) {
				updateForALl(1);
				Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
				isStepSecondUi = true;
			} else {
				ddhActivity.myHandler.sendEmptyMessage(5);
			}
		} else if (stage_bigstates[1] == big_stage_state_unopen && taskLayer == null) {
			addUnOpenTips(0);
		}
	}

	/**
	 * Same gating as update1, for map 2, without the hasActived check.
	 */
	public void update2() {
		
        if(ddhActivity.isTeachStage || spe_stage != null){
        	return ;
        }
		if (!isInDialogMode && stage_bigstates[2] != big_stage_state_unopen && !isStepSecondUi && taskLayer == null) {
			updateForALl(2);
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			isStepSecondUi = true;
		} else if (stage_bigstates[2] == big_stage_state_unopen && taskLayer == null) {
			addUnOpenTips(0);
		}
	}

	/**
	 * Same gating as update2, for map 3.
	 */
	public void update3() {
		
        if(ddhActivity.isTeachStage || spe_stage != null){
        	return ;
        }		
		if (!isInDialogMode && stage_bigstates[3] != big_stage_state_unopen && !isStepSecondUi && taskLayer == null) {
			updateForALl(3);
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			isStepSecondUi = true;
		} else if (stage_bigstates[3] == big_stage_state_unopen && taskLayer == null) {
			addUnOpenTips(0);
		}
	}
	
	/**
	 * Map 4 opens the special-stage panel instead of a small-stage view, allowed in debug mode or
	 * once map 0 is big_stage_state_all with nothing else open. Any diamond guide ends and its
	 * finger is removed. Then, if PlayMainLayer.cur_stage_diamond is above 0, a tag-1 dim layer (z
	 * 2) and a SpecialStageEnterLayer (z 3) are added; otherwise tip 1 is shown.
	 */
	public void update4() {

        if(ddhActivity.isTeachStage || spe_stage != null){
        	return ;
        }
        if(ddhActivity.isDebug || (!isInDialogMode && stage_bigstates[0] == big_stage_state_all && !isStepSecondUi && taskLayer == null)){
        	if(PlayMainLayer.isDiamondUseing){
            	PlayMainLayer.isDiamondUseing = false;
            	if(spr_hand != null){
            		this.removeChild(spr_hand, true);
                	spr_hand = null;					
				}
			}
            if (PlayMainLayer.cur_stage_diamond > 0){
            	ColorLayer colr = ColorLayer.make(new WYColor4B(0, 0, 0, 125));
        		colr.autoRelease();
        		addChild(colr, 2,1);
            	spe_stage = new SpecialStageEnterLayer(this);    	
            	spe_stage.autoRelease(true);
            	// The panel starts 240 design units to the left, scaled by screen_kx, and a 0.2 s
            	// MoveTo animates it from there.
            	spe_stage.setPosition(-240* ddhActivity.screen_kx, 0);
            	MoveTo moto = (MoveTo) MoveTo.make(0.2f, spe_stage.getPositionX(), 0, 0, 0).autoRelease();
            	spe_stage.runAction(moto);
            	addChild(spe_stage,3);
            	Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
            } else {
    			addUnOpenTips(1);
    		}
		} else if (stage_bigstates[0] != big_stage_state_all && taskLayer == null) {
			addUnOpenTips(0);
		}
	}

	/**
	 * Commits to a small stage of the current map. If it is open (state 1) and no task panel or
	 * dialog is up, it stores cur_small_stage, frees textures now and queues type 1; if it is
	 * locked, it queues type 2. The caller then shows spr_liang, and update acts on the type when
	 * the flash ends.
	 */
	public void gotoNextScene(int cur_smallStage) {	
		
		if (stage_smallstates[PlayMainLayer.cur_big_stage][cur_smallStage][0] == 1 && taskLayer == null && !isInDialogMode) {
			PlayMainLayer.cur_small_stage = cur_smallStage;		
			releasGame();
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			sprliang_Type_index = 1;
		}
		else if(stage_smallstates[PlayMainLayer.cur_big_stage][cur_smallStage][0] != 1){
			sprliang_Type_index = 2;
		}
	}	

	/**
	 * Tip index 3 shows the teachtips image through addUnOpenTips.
	 */
	public void bt_second00() {
		if (!isInDialogMode && taskLayer == null && ddhActivity.isTeachStage && !ddhActivity.isTeachStage) {
			gotoNextScene(0);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[0][0][0] - 30, mapsecond_kuang_position[0][0][1]);
		}
		else if (!ddhActivity.isTeachStage || ddhActivity.isTeachStage) {
			addUnOpenTips(3);
		}
	}

	/**
	 * Each bt_second handler passes only the small index; the large map comes from
	 * PlayMainLayer.cur_big_stage set by updateForALl. The flash sits 30 units left of the frame,
	 * e.g. here (278 - 30, 454) = (248, 454).
	 */
	public void bt_second01() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(1);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[0][1][0] - 30, mapsecond_kuang_position[0][1][1]);
		}	
	}

	public void bt_second02() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(2);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[0][2][0] - 30, mapsecond_kuang_position[0][2][1]);
		}	
	}
	
    public void bt_second03() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(3);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[0][3][0] - 30, mapsecond_kuang_position[0][3][1]);
		}	
	}
    
    /**
     * Rows 1, 2 and 3 of mapsecond_kuang_position place the flash for maps 1, 2 and 3 in the
     * handlers from here on.
     */
    public void bt_second10() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(0);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[1][0][0] - 30, mapsecond_kuang_position[1][0][1]);
		}	
	}
    
    public void bt_second11() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(1);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[1][1][0] - 30, mapsecond_kuang_position[1][1][1]);
		}	
	}
	
    public void bt_second12() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(2);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[1][2][0] - 30, mapsecond_kuang_position[1][2][1]);
		}	
	}
	
    public void bt_second13() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(3);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[1][3][0] - 30, mapsecond_kuang_position[1][3][1]);
		}	
	}
    
    public void bt_second20() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(0);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[2][0][0] - 30, mapsecond_kuang_position[2][0][1]);
		}	
	}
    
    public void bt_second21() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(1);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[2][1][0] - 30, mapsecond_kuang_position[2][1][1]);
		}	
	}
    
    public void bt_second22() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(2);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[2][2][0] - 30, mapsecond_kuang_position[2][2][1]);
		}	
	}
    
    public void bt_second23() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(3);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[2][3][0] - 30, mapsecond_kuang_position[2][3][1]);
		}	
	}
    
    public void bt_second30() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(0);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][0][0] - 30, mapsecond_kuang_position[3][0][1]);
		}	
	}
    
    public void bt_second31() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(1);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][1][0] - 30, mapsecond_kuang_position[3][1][1]);
		}	
	}
    
    public void bt_second32() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(2);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][2][0] - 30, mapsecond_kuang_position[3][2][1]);
		}	
	}
    
    public void bt_second33() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(3);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][3][0] - 30, mapsecond_kuang_position[3][3][1]);
		}	
	}
    
    public void bt_second34() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(4);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][4][0] - 30, mapsecond_kuang_position[3][4][1]);
		}	
	}
    
    public void bt_second35() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(5);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][5][0] - 30, mapsecond_kuang_position[3][5][1]);
		}	
	}
    
    /**
     * Index 6 is the last of map 3's seven stages, the one getSmallMapKuang gives the boss frame.
     */
    public void bt_second36() {
		if (!isInDialogMode && taskLayer == null) {
			gotoNextScene(6);
			spr_liang.setVisible(true);
			Tools.setScaleNodePosition(spr_liang, mapsecond_kuang_position[3][6][0] - 30, mapsecond_kuang_position[3][6][1]);
		}	
	}
	

	/**
	 * Creates and loads each texture in resid so the screen's images are ready before use.
	 */
	public void loadGameRes() {
		for (int i = 0; i < resid.length; i++) {
			Texture2D tex2d = Texture2D.makePNG(resid[i]);
			tex2d.autoRelease();
			tex2d.loadTexture();
		}

	}

	/**
	 * Removes each resid texture from the TextureManager; it runs before the main-menu and
	 * loading-scene changes, and in gotoNextScene ahead of the UpdateGameScene change.
	 */
	public void releasGame() {
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < resid.length; i++) {
			tm.removeTexture(resid[i]);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		
		Director.getInstance().convertToGL(event.getX(), event.getY());	
		
		return true;
	}
}
