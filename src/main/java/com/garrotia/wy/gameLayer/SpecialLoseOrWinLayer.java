/*
 * Shows the result screen of a special stage over a PlayMainLayer, adds the stage's blue and
 * purple crystals to the static totals, and offers back-to-menu, replay and shop actions. init
 * builds every node once and schedules updateAction, which only times out the tip overlay. Buttons
 * call methods by their string names, so the str_bt entries and "renextinto"/"renointo" must match
 * method names exactly. sp_bg is the shared state: while the replay confirm dialog is open it is
 * non-null, and backgamemenu and regamestart do nothing. Both exit paths release textures, detach
 * this layer from pl and set pl to null, so no later callback may use pl.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameScene.GameShopScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.CharMapUtil;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.TargetSelector;

public class SpecialLoseOrWinLayer extends Layer
{
	/**select button list*/
	public final static String str_bt[]={"backgamemenu","regamestart","increasebilei"};
	/**
	 * Background of the replay confirm dialog; it is non-null exactly while the dialog is shown,
	 * so it also gates the result buttons.
	 */
	Sprite sp_bg;
	AtlasLabel diamond_atlas;
	Sprite spr_title,spr_title1;
	Button bu1,but2;
	public Sprite spr_w1,spr_w2,spr_chen1,spr_chen2;
	public AtlasLabel atlas_numer_wuzhi1,atlas_numer_wuzhi2;
	/**
	 * Owning play layer; it is set to null by backgamemenu and renextinto after their last use of
	 * it.
	 */
	PlayMainLayer pl;
	public SpecialLoseOrWinLayer(PlayMainLayer _pl)
	{
		pl=_pl;
		init();
	}
	
	
	/**
	 * Crystals are added to the static totals here, so each construction of this layer credits the
	 * stage once.
	 */
	public void init()
	{
		PlayMainLayer.cur_blue_crystal+=PlayMainLayer.special_stage_cur_blue_number;
		// On a win the purple reward is forced to 8 before crediting: with 20 purple crystals the
		// total becomes 28 and the label below reads 8. On a loss the stage's own count is added
		// unchanged.
		if(pl.isGameWin){
			PlayMainLayer.special_stage_cur_purple_number=8;
			PlayMainLayer.cur_purple_crystal+=PlayMainLayer.special_stage_cur_purple_number;
		}else{
			PlayMainLayer.cur_purple_crystal+=PlayMainLayer.special_stage_cur_purple_number;
		}
		Sprite spr_bg=Sprite.make(R.drawable.win6);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		
		Sprite spr_lose = Sprite.make(pl.isGameWin?R.drawable.special_wanmei:R.drawable.survize_end);
		Tools.setScaleNode(spr_lose);
		Tools.setScaleNodePosition(spr_lose, 240, 155);
		addChild(spr_lose);
		
		Sprite spr_girlhead = Sprite.make(pl.isGameWin?R.drawable.special_xiao:R.drawable.loseui3);
		Tools.setScaleNode(spr_girlhead);
		Tools.setScaleNodePosition(spr_girlhead, 185, 400);
		addChild(spr_girlhead);
		
		
		spr_w1 = Sprite.make(R.drawable.money1);
		Tools.setScaleNode(spr_w1);
		Tools.setScaleNodePosition(spr_w1, 275, 372);
		addChild(spr_w1);
		
		spr_chen1 = Sprite.make(R.drawable.win0);
		Tools.setScaleNode(spr_chen1);
		Tools.setScaleNodePosition(spr_chen1, 295, 375);
		addChild(spr_chen1);
		// The labels show the counts for this stage, not the running totals.
		atlas_numer_wuzhi1 = AtlasLabel.make(""+PlayMainLayer.special_stage_cur_blue_number, 
						(Texture2D)Texture2D.makePNG(R.drawable.number1).autoRelease(),
						CharMapUtil.getNumCharMap(16, 22));
		atlas_numer_wuzhi1.setScale(0.66f);
		atlas_numer_wuzhi1.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer_wuzhi1, 305, 371);
		addChild(atlas_numer_wuzhi1);
		
		spr_w2 = Sprite.make(R.drawable.money2);
		Tools.setScaleNode(spr_w2);
		Tools.setScaleNodePosition(spr_w2, 275, 420);
		addChild(spr_w2);
		
		spr_chen2 = Sprite.make(R.drawable.win0);
		Tools.setScaleNode(spr_chen2);
		Tools.setScaleNodePosition(spr_chen2, 295, 420);
		addChild(spr_chen2);
		atlas_numer_wuzhi2 = AtlasLabel.make(""+PlayMainLayer.special_stage_cur_purple_number, 
				(Texture2D)Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		atlas_numer_wuzhi2.setScale(0.66f);
		atlas_numer_wuzhi2.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer_wuzhi2, 305, 418);
		addChild(atlas_numer_wuzhi2);
		
		Button bt_backgamemenu=Button.make(R.drawable.win5, 0, this, str_bt[0]);
		Tools.setScaleNode(bt_backgamemenu);
		Tools.setScaleNodePosition(bt_backgamemenu, 145, 565);
		bt_backgamemenu.setClickScale(0.5f);
		addChild(bt_backgamemenu);
		
		Button bt_regame=Button.make(R.drawable.loseui2, 0, this, str_bt[1]);
		Tools.setScaleNode(bt_regame);
		Tools.setScaleNodePosition(bt_regame, 335, 565);
		bt_regame.setClickScale(0.5f);
		addChild(bt_regame);
		
		Sprite spr_warGift = Sprite.make(R.drawable.special_zhancheng);
		Tools.setScaleNode(spr_warGift);
		Tools.setScaleNodePosition(spr_warGift, 315, 315);
		addChild(spr_warGift);
		
		if(!pl.isGameWin){
			// The cast drops fractional seconds: 125.7 becomes 125, which shows as "02" minutes
			// and "05" seconds.
			int totolTime=(int)PlayMainLayer.useing_timer_second;
			Sprite spr_gameingTitle = Sprite.make(R.drawable.win13);
			Tools.setScaleNode(spr_gameingTitle);
			Tools.setScaleNodePosition(spr_gameingTitle, 160, 220);
			addChild(spr_gameingTitle);
			
			//分钟
			AtlasLabel gamerunning_time_minute = AtlasLabel.make((totolTime/60<10?"0":"")+totolTime/60, 
							(Texture2D)Texture2D.makePNG(R.drawable.lianji2).autoRelease(), 
							CharMapUtil.getNumCharMap(42, 53));
			gamerunning_time_minute.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.5f, 
											ddhActivity.screen_ky/ddhActivity.screen_density*0.5f);
			gamerunning_time_minute.setAnchorX(0);
			addChild(gamerunning_time_minute,1);
			Tools.setScaleNodePosition(gamerunning_time_minute, 245, 220);


			//冒号
			Sprite spr_gametime_running_maohao = Sprite.make(R.drawable.maohao);
			Tools.setScaleNode(spr_gametime_running_maohao);
			// The colon's x is the minute label's x plus its width divided by density and halved,
			// plus a gap of 15 scaled by screen_kx; y matches the minute label.
			spr_gametime_running_maohao.setPosition(gamerunning_time_minute.getPositionX()+gamerunning_time_minute.getWidth()/ddhActivity.screen_density/2+15*ddhActivity.screen_kx,gamerunning_time_minute.getPositionY());
			addChild(spr_gametime_running_maohao,1);


			//秒钟
			AtlasLabel gamerunning_time_second = AtlasLabel.make((totolTime%60<10?"0":"")+totolTime%60, 
							(Texture2D)Texture2D.makePNG(R.drawable.lianji2).autoRelease(), 
							CharMapUtil.getNumCharMap(42, 53));
			gamerunning_time_second.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.5f, 
								ddhActivity.screen_ky/ddhActivity.screen_density*0.5f);
			gamerunning_time_second.setAnchorX(0);
			addChild(gamerunning_time_second,1);
			// The seconds label starts one colon width to the right of the colon's position.
			gamerunning_time_second.setPosition(spr_gametime_running_maohao.getPositionX()+spr_gametime_running_maohao.getWidth(), spr_gametime_running_maohao.getPositionY());
		}
		
		// Runs updateAction every frame through tar_action; it only matters once addUnOpenTips
		// starts the counter.
		schedule(tar_action);
		autoRelease(true);
	}
	/**frames the tip has been shown, -1 when no tip is shown*/
	int unlock_tipCount=-1;
	Sprite spr_tips,spr_tips_kuang;
	/**
	 * Binds updateAction(float) to this layer, with 0f as the initial argument.
	 */
	TargetSelector tar_action=new TargetSelector(this, "updateAction(float)", new Object[]{0f});
	public void updateAction(float delta)
	{
		// After a tip appears the counter goes 0 to 61 over 61 calls; the 62nd call sees it above
		// 60, removes both tip nodes and returns it to -1.
		if(unlock_tipCount>-1)
		{
			if(unlock_tipCount>60)
			{
				removeChild(spr_tips, true);
				removeChild(spr_tips_kuang, true);
				unlock_tipCount=-1;
			}
			else
				unlock_tipCount++;
		}
	}
	/**Back to stage menu*/
	public void backgamemenu(){
		// Ignored while the confirm dialog is open.
		if(sp_bg==null)
		{
			if(AudioManager.isBackgroundPlaying())
			{
				Sound.stopMusicBg();
			}
			// Textures are released before the nodes are removed and before control passes to pl.
			releaseRes();
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
			removeAllChildren(true);
			pl.removeChild(this, true);
			// State 1 here and 0 in renextinto are set before addloadingSpecial runs.
			LoadingLayer.loadingStates=1;
			if(SpecialStageEnterLayer.isSpecialStage)
				SpecialStageEnterLayer.isSpecialStage=false;
			pl.addloadingSpecial();
			pl.backGamemenu();
			pl.autoRelease(true);
			// pl is used for the last time above; any later use would be on null.
			pl=null;
		}
	}
	
	public void loadEnterIntoStage()
	{

		sp_bg = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		sp_bg.autoRelease();
		addChild(sp_bg);
		
		spr_title = Sprite.make(R.drawable.choicemap_03);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240, 360);
		spr_title.autoRelease();
		addChild(spr_title);
		
		spr_title1 = Sprite.make(R.drawable.shop_54);
		spr_title1.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.3f, ddhActivity.screen_ky/ddhActivity.screen_density*0.3f);
		Tools.setScaleNodePosition(spr_title1, 240, 360);
		spr_title1.autoRelease();
		spr_title1.autoRelease();
		addChild(spr_title1);
		
		diamond_atlas = AtlasLabel.make(""+PlayMainLayer.cur_stage_diamond,
				(Texture2D) Texture2D.makePNG(R.drawable.number1).autoRelease(),
				CharMapUtil.getNumCharMap(16, 22));
		diamond_atlas.setScale(0.66f);
		diamond_atlas.setAnchorX(0);
		addChild(diamond_atlas,1);
		diamond_atlas.autoRelease();
		Tools.setScaleNodePosition(diamond_atlas, 230, 375);
		
		// Confirm spends a diamond through renextinto; cancel just closes the dialog through
		// renointo.
		bu1 = Button.make(R.drawable.choicemap_02, R.drawable.choicemap_01, this, "renextinto");
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 125, 445);
		bu1.autoRelease();
		addChild(bu1);
		// Both dialog buttons get the largest int touch priority.
		bu1.setTouchPriority(Integer.MAX_VALUE);
		
		but2 = Button.make(R.drawable.task_18, R.drawable.bt_cacel, this, "renointo");
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 355, 445);
		but2.autoRelease();
		addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);
	}
	/**Spends a diamond and reloads the special stage; pl is released afterwards*/
	public void renextinto()
	{
		// regamestart opens this dialog only when the diamond count is above zero.
		PlayMainLayer.cur_stage_diamond-=1;
		// Closes the dialog first, so its nodes are removed and its fields nulled before the whole
		// layer is torn down.
		renointo();
		releaseRes();
		Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
		removeAllChildren(true);
		pl.removeChild(this, true);
		// Unlike backgamemenu, this path leaves the special-stage flag and background music as
		// they are and does not call backGamemenu.
		LoadingLayer.loadingStates=0;
		pl.addloadingSpecial();
		pl.autoRelease(true);
		pl=null;
	}
	/**close confirm dialog*/
	public void renointo()
	{
		// Removing and nulling the dialog nodes sets sp_bg back to null, which lets the result
		// buttons work again.
		removeChild(sp_bg, true);
		removeChild(spr_title, true);
		removeChild(spr_title1, true);
		removeChild(bu1, true);
		removeChild(but2, true);
		removeChild(diamond_atlas, true);
		diamond_atlas=null;
		spr_title1=null;
		spr_title=null;
		sp_bg=null;
		but2=null;
		bu1=null;
	}
	/**Shows a tip overlay that updateAction removes after about 60 frames*/
	public void addUnOpenTips(int index)
	{
		// -1 means no tip; while the counter is above zero a repeat call adds nothing.
		if(unlock_tipCount<=0)
		{
			spr_tips_kuang = Sprite.make(R.drawable.task_27);
			Tools.setScaleNode(spr_tips_kuang);
			Tools.setScaleNodePosition(spr_tips_kuang, 240, 400);
			spr_tips_kuang.autoRelease();
			addChild(spr_tips_kuang,3);

			// Index 0 selects the unopenstage image and any other value selects chuansong1;
			// regamestart passes 1.
			spr_tips = Sprite.make(index==0?R.drawable.unopenstage:R.drawable.chuansong1);
			Tools.setScaleNode(spr_tips);
			Tools.setScaleNodePosition(spr_tips, 240, 400);
			spr_tips.autoRelease();
			addChild(spr_tips,4);
			unlock_tipCount=0;
		}
	}
	
	public void regamestart(){
		if(sp_bg==null)
		{
			// With no diamonds left a tip appears instead of the confirm dialog.
			if(PlayMainLayer.cur_stage_diamond>0)
				loadEnterIntoStage();
			else
				addUnOpenTips(1);
		}
	}
	public void BuyItem_4()
	{
		
	}
	public void increasebilei(){
		// The static flag is set before the shop is added, so more taps are ignored while it stays
		// true; pl.isDialog also blocks opening.
		if(!PlayMainLayer.isInshopfromLoseUi)
		{
			if(!pl.isDialog)
			{
				Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
				PlayMainLayer.isInshopfromLoseUi=true;
				GameShopScene shopScene=new GameShopScene(pl);
		 		// The shop scene is added to pl with z order 6 and tag 6, not to this layer.
		 		pl.addChild(shopScene,6,6);
			}
		}
	}
	/**
	 * Drops cached textures by resource id from the shared TextureManager; both exit paths call it
	 * before removing children.
	 */
	public void releaseRes(){
		TextureManager tm=TextureManager.getInstance();
		tm.removeTexture(R.drawable.win6);
		tm.removeTexture(R.drawable.win2);
		tm.removeTexture(R.drawable.loseui0);
		tm.removeTexture(R.drawable.loseui1);
		tm.removeTexture(R.drawable.loseui2);
		tm.removeTexture(R.drawable.loseui3);
		tm.removeTexture(R.drawable.loseui4);
		tm.removeTexture(R.drawable.super6);
		tm.removeTexture(R.drawable.win9);
		tm.removeTexture(R.drawable.win0);
		tm.removeTexture(R.drawable.money1);
		tm.removeTexture(R.drawable.money2);
		tm.removeTexture(R.drawable.special_wanmei);
		tm.removeTexture(R.drawable.special_xiao);
		tm.removeTexture(R.drawable.special_zhancheng);
	}
}
