/*
 * Builds the victory panel that is added on top of a PlayMainLayer and shows stats and a
 * one-to-three-star rating. The constructor reads the battle results from the game layer:
 * remaining HP, elapsed minutes and seconds, shots fired and hits, and blue and purple crystals.
 * It turns them into percentages and a star count, then creates the sprites, number labels,
 * particle systems and two buttons, most of them hidden at first. The two buttons call
 * backgamemenu and nextStage by name, and both methods do nothing until setIsGameEnd(true) has
 * been called. Each method detaches this layer from pl, starts a loading screen and drops its
 * reference to pl.
 */
package com.garrotia.wy.gameLayer;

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
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.sound.AudioManager;

public class WinLayer extends Layer{
	/**
	 * Method names passed as the selector to the two buttons, so renaming backgamemenu or
	 * nextStage means changing these strings too.
	 */
	public static final String str_bt[]={"backgamemenu","nextStage"};
	/**
	 * Design-space centres of the four stat frames, passed to Tools.setScaleNodePosition.
	 */
	public static final float[][] small_kuang_positon={  //小框坐标
		{240,295},{240,335},{240,375},{240,415}
	};
	/**
	 * Star slots shared by the grey stars and the lit stars, so each lit star sits exactly over
	 * the grey star in the same slot.
	 */
	public static final float[][] small_xingxing={
		{125,485},{185,485},{245,485}
	};
	
	public Sprite spr_moregame;
	public Sprite[] spr_xingxing=new Sprite[3];
	/**
	 * Subtracted from the x of every value label and icon, moving the whole value column left by
	 * 30 design units.
	 */
	int x_offset=30;
	PlayMainLayer pl;
	public AtlasLabel atlas_numer1;
	public Sprite spr_bf1;
	public AtlasLabel atlas_numer_time;
	public Sprite spr_mh;
	public AtlasLabel atlas_numer_time1;
	public AtlasLabel atlas_numer_ok;
	public Sprite spr_bf2;
	public Sprite spr_w1;
	public Sprite spr_chen1;
	public AtlasLabel atlas_numer_wuzhi1;
	public Sprite spr_w2;
	public Sprite spr_chen2;
	public AtlasLabel atlas_numer_wuzhi2;
	public Sprite[] spr_xingxing_liang;
	public QuadParticleSystem[] qu_win_money;
	public QuadParticleSystem[] qu_win_smallMoney;
	public Button bt_backgamemenu;
	public Button bt_regame;
	/**
	 * Gate for both buttons: false until setIsGameEnd(true), so taps are ignored until then.
	 */
	private boolean isWinUiEnd;
	public WinLayer(PlayMainLayer _pl) {
		
		pl=_pl;
		
		Sprite spr_bg=Sprite.make(R.drawable.win6); //背景窗口
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 240, 400);
		addChild(spr_bg);
		
		Sprite spr_win=Sprite.make(R.drawable.win9); //大字体获胜
		Tools.setScaleNode(spr_win);
		Tools.setScaleNodePosition(spr_win, 240, 155);
		addChild(spr_win);
		
		Sprite spr_bilei=Sprite.make(R.drawable.win2); //必累
		Tools.setScaleNode(spr_bilei);
		Tools.setScaleNodePosition(spr_bilei, 140, 233);
		addChild(spr_bilei);
		
		// Integer percent, truncated: 37 HP left of 120 gives 3700/120 = 30.
		int hpPercent=(PlayMainLayer.cur_hp*100)/PlayMainLayer.my_totalHp[PlayMainLayer.my_level];
		atlas_numer1=AtlasLabel.make("", (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));  //剩余血量百分比
		atlas_numer1.setText(hpPercent+"");
		atlas_numer1.setScale(0.66f);
		atlas_numer1.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer1, 290-x_offset-30, 230);
		addChild(atlas_numer1);
		atlas_numer1.setVisible(false);
		
		spr_bf1=Sprite.make(R.drawable.win1); //%
		Tools.setScaleNode(spr_bf1);
		// The label's anchor x is 0 and its text is set before getWidth is read, so position plus
		// width puts the % sign just after the last digit.
		spr_bf1.setPosition(atlas_numer1.getPositionX()+atlas_numer1.getWidth()-0*ddhActivity.screen_kx, atlas_numer1.getPositionY());
		addChild(spr_bf1);
		spr_bf1.setVisible(false);
		
		for(int i=0;i<4;i++){
			Sprite spr_small_kuang=Sprite.make(R.drawable.win4); //小框
			Tools.setScaleNode(spr_small_kuang);
			Tools.setScaleNodePosition(spr_small_kuang, small_kuang_positon[i][0], small_kuang_positon[i][1]);
			addChild(spr_small_kuang);
		}
		Sprite spr_timecost=Sprite.make(R.drawable.win13); //战斗用时图标
		Tools.setScaleNode(spr_timecost);
		Tools.setScaleNodePosition(spr_timecost, 155, 295);
		addChild(spr_timecost);
		
		Sprite spr_ok=Sprite.make(R.drawable.win8); //命中率图标
		Tools.setScaleNode(spr_ok);
		Tools.setScaleNodePosition(spr_ok, 145, 335);
		addChild(spr_ok);
		
		Sprite spr_wuzhi=Sprite.make(R.drawable.win3); //获得晶石图标
		Tools.setScaleNode(spr_wuzhi);
		Tools.setScaleNodePosition(spr_wuzhi, 155, 375);
		addChild(spr_wuzhi);
		
		int timefirst=pl.gameTimeMinuteIndex;  //战斗用时 分钟
		// Pads single digits to two characters, so 5 minutes shows as "05"; the seconds below are
		// padded the same way.
		if(timefirst<10){
			atlas_numer_time=AtlasLabel.make("0"+timefirst, (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));
		}
		else {
			atlas_numer_time=AtlasLabel.make(timefirst+"", (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));
		}
		atlas_numer_time.setScale(0.66f);
		atlas_numer_time.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer_time, 285-x_offset-15, 295);
		addChild(atlas_numer_time);
		atlas_numer_time.setVisible(false);
		
		spr_mh=Sprite.make(R.drawable.win7); //分钟汉字
		Tools.setScaleNode(spr_mh);
		spr_mh.setPosition(atlas_numer_time.getPositionX()+atlas_numer_time.getWidth(), atlas_numer_time.getPositionY());
		addChild(spr_mh);
		spr_mh.setVisible(false);
		long timesecond=pl.gameTimeSecondIndex;  //战斗用时  秒
		if(timesecond<10){
			atlas_numer_time1=AtlasLabel.make("0"+timesecond, (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));
		}
		else {
			atlas_numer_time1=AtlasLabel.make(timesecond+"", (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));
		}
		atlas_numer_time1.setScale(0.66f);
		atlas_numer_time1.setAnchorX(0);
		// The seconds label starts half a width past the centre of the minute glyph, so it follows
		// right after that glyph.
		atlas_numer_time1.setPosition(spr_mh.getPositionX()+spr_mh.getWidth()/2, spr_mh.getPositionY());
		addChild(atlas_numer_time1);
		atlas_numer_time1.setVisible(false);
		
		int mingzhongrate=0; //命中率
		// No shots fired counts as 100 percent, which also avoids dividing by zero; 45 hits of 60
		// shots gives 75.
		if(pl.total_fashe_bulnumebr==0){
			mingzhongrate=100;
		}
		else {
			mingzhongrate=(pl.attack_mons_bul_number*100)/pl.total_fashe_bulnumebr;
		}
		// Hits can exceed shots fired, so the rate is capped at 100.
		if(mingzhongrate>100){
			mingzhongrate=100;
		}
		atlas_numer_ok=AtlasLabel.make(mingzhongrate+"", (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));
		atlas_numer_ok.setScale(0.66f);
		atlas_numer_ok.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer_ok, 295-x_offset-30, 332);
		addChild(atlas_numer_ok);
		atlas_numer_ok.setVisible(false);
		
		spr_bf2=Sprite.make(R.drawable.win1); // %
		Tools.setScaleNode(spr_bf2);
		spr_bf2.setPosition(atlas_numer_ok.getPositionX()+atlas_numer_ok.getWidth(), atlas_numer_ok.getPositionY());
		addChild(spr_bf2);
		spr_bf2.setVisible(false);
		
		spr_w1=Sprite.make(R.drawable.money1); //蓝晶石图标
		Tools.setScaleNode(spr_w1);
		Tools.setScaleNodePosition(spr_w1, 285-x_offset-10, 372);
		addChild(spr_w1);
		spr_w1.setVisible(false);
		
		spr_chen1=Sprite.make(R.drawable.win0); //乘号
		Tools.setScaleNode(spr_chen1);
		Tools.setScaleNodePosition(spr_chen1, 305-x_offset-10, 375);
		addChild(spr_chen1);
		spr_chen1.setVisible(false);
		
		atlas_numer_wuzhi1=AtlasLabel.make(""+PlayMainLayer.cur_blue_crystal, (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));  //蓝晶石获得数量
		atlas_numer_wuzhi1.setScale(0.66f);
		atlas_numer_wuzhi1.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer_wuzhi1, 315-x_offset-10, 371);
		addChild(atlas_numer_wuzhi1);
		atlas_numer_wuzhi1.setVisible(false);
		
		spr_w2=Sprite.make(R.drawable.money2); //紫晶石图标
		Tools.setScaleNode(spr_w2);
		Tools.setScaleNodePosition(spr_w2, 285-x_offset-10, 420);
		addChild(spr_w2);
		spr_w2.setVisible(false);
		
		spr_chen2=Sprite.make(R.drawable.win0); //乘号
		Tools.setScaleNode(spr_chen2);
		Tools.setScaleNodePosition(spr_chen2, 305-x_offset-10, 420);
		addChild(spr_chen2);
		spr_chen2.setVisible(false);
		
		atlas_numer_wuzhi2=AtlasLabel.make(""+PlayMainLayer.cur_purple_crystal, (Texture2D) (Texture2D.makePNG(R.drawable.number1).autoRelease()), CharMapUtil.getNumCharMap(16, 22));  //紫晶石获得数量
		atlas_numer_wuzhi2.setScale(0.66f);
		atlas_numer_wuzhi2.setAnchorX(0);
		Tools.setScaleNodePosition(atlas_numer_wuzhi2, 315-x_offset-10, 418);
		addChild(atlas_numer_wuzhi2);
		atlas_numer_wuzhi2.setVisible(false);
		
		//计算得星分数
		float xingjifenshu=(mingzhongrate+hpPercent-((pl.total_end_seconds-pl.total_gamestart_seconds-PlayMainLayer.totalwaittingSecond)/1000-240L))/3f/100f;
		// Stars: below 0.33, including any negative score, gives 1; 0.33 up to 0.66 gives 2; 0.66
		// and above gives 3. The two examples above give 3 stars and 1 star.
		int number=1;
		if(xingjifenshu<=0){
			number=1;
		}
		else if(xingjifenshu>0&&xingjifenshu<0.33f){
			number=1;
		}
		else if(xingjifenshu>=0.33f&&xingjifenshu<0.66f){
			number=2;
		}
		else if(xingjifenshu>=0.66f&&xingjifenshu<=1){
			number=3;
		}
		else if(xingjifenshu>1){
			number=3;
		}
		// A three-star win sets achievement flag 6 and adds 5 to the game layer's list of
		// achievements earned this win.
		if(number==3){  
			pl.chengjiunumber_6=1;
			pl.list_chengjiu_gamewin.add(5);
		}
		
		for(int i=0;i<3;i++){   //灰色星星
			spr_xingxing[i]=Sprite.make(R.drawable.win12);
			Tools.setScaleNode(spr_xingxing[i]);
			Tools.setScaleNodePosition(spr_xingxing[i], small_xingxing[i][0], small_xingxing[i][1]);
			addChild(spr_xingxing[i]);
			spr_xingxing[i].setVisible(false);
		}
		
		// These arrays have one entry per star earned, so only the first number star slots get a
		// lit star and a small particle system.
		spr_xingxing_liang=new Sprite[number];
		qu_win_money=new QuadParticleSystem[number];
		qu_win_smallMoney=new QuadParticleSystem[number];
		for(int i=0;i<qu_win_smallMoney.length;i++){
			qu_win_smallMoney[i]=ParticleLoader.load(R.raw.lizi2);
			qu_win_smallMoney[i].setTexture((Texture2D) (Texture2D.makePNG(R.drawable.lizi2).autoRelease()));
			qu_win_smallMoney[i].setVisible(false);
			addChild(qu_win_smallMoney[i],1);
		}
		
		for(int i=0;i<spr_xingxing_liang.length;i++){
			spr_xingxing_liang[i]=Sprite.make(R.drawable.win11);
			Tools.setScaleNode(spr_xingxing_liang[i]);
			Tools.setScaleNodePosition(spr_xingxing_liang[i], small_xingxing[i][0], small_xingxing[i][1]);  //亮色星星
			addChild(spr_xingxing_liang[i]);
			spr_xingxing_liang[i].setVisible(false);
		}
		
		// A selected image of 0 is passed, and click scale 0.5 is the only press feedback set
		// here.
		bt_backgamemenu=Button.make(R.drawable.win5, 0, this, str_bt[0]);
		Tools.setScaleNode(bt_backgamemenu);
		Tools.setScaleNodePosition(bt_backgamemenu, 145, 555);
		bt_backgamemenu.setClickScale(0.5f);
		addChild(bt_backgamemenu);
		bt_backgamemenu.setVisible(false);
		
		bt_regame=Button.make(R.drawable.win10, 0, this, str_bt[1]);
		Tools.setScaleNode(bt_regame);
		Tools.setScaleNodePosition(bt_regame, 335, 555);
		bt_regame.setClickScale(0.5f);
		addChild(bt_regame);
		bt_regame.setVisible(false);
		
		autoRelease(true);
	}
	int money_changecount;
	/**
	 * While the crystal label's scale is exactly 1, counts calls and puts scale 0.66 and the
	 * normal position back on the 17th call. The counter is left at 1 afterwards, so the next
	 * enlargement reverts one call sooner.
	 */
	public void updateChangeMoney() {
		if(atlas_numer_wuzhi1.getScale()==1){ //背包加成效果
			if(money_changecount>15){
				money_changecount=0;
				atlas_numer_wuzhi1.setScale(0.66f);
				Tools.setScaleNodePosition(atlas_numer_wuzhi1, 315-x_offset-10, 371);
			}
			money_changecount++;
		}
	}
	/**
	 * Must be called with true before either button responds.
	 */
	public void setIsGameEnd(boolean isEnd){
		isWinUiEnd=isEnd;
	}
	public void backgamemenu(){  //回到主菜单
		// Ignored until the panel is marked ended, or while a dialog is open on the game layer.
		if(isWinUiEnd==false||pl.isDialog){
			return;
		}
		if(AudioManager.isBackgroundPlaying()){  //先暂停背景音乐
			Sound.stopMusicBg();
		}
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		stopAllActions();
		// Children are removed and actions stopped before this layer is taken off pl, and pl is
		// released and nulled last, so nothing here touches pl after that.
		removeAllChildren(true);
		
		pl.removeChild(this, true);
		// Loading state 1 (menu) is set before pl.backGamemenu() and pl.addloadingSpecial() run.
		LoadingLayer.loadingStates = 1; // 加载菜单数据
		pl.backGamemenu();
		pl.addloadingSpecial(); // 回到菜单主界面

		pl.autoRelease(true);
		pl = null;
	}
	public void nextStage(){
		// Also ignored once the more-games sprite exists, so after it appears repeated taps do
		// nothing, and while diamonds are in use or a dialog is open.
		if(isWinUiEnd==false||spr_moregame!=null||PlayMainLayer.isDiamondUseing||pl.isDialog){
			return;
		}
		// On stage 3-6 a more-games picture is shown instead of advancing, and the layer stays in
		// place.
		if(PlayMainLayer.cur_big_stage==3&&PlayMainLayer.cur_small_stage==6){  //更多游戏
			spr_moregame=Sprite.make(R.drawable.moregame);
			Tools.setScaleNode(spr_moregame);
			Tools.setScaleNodePosition(spr_moregame, 240, 400);
			spr_moregame.autoRelease();
			addChild(spr_moregame,1);
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		if(AudioManager.isBackgroundPlaying()){  //暂停背景音乐
			Sound.stopMusicBg();
		}
		stopAllActions();
		removeAllChildren(true);
		pl.removeChild(this, true);
		// Next-stage data is loaded and loading state 2 is set before the loading screen is added.
		pl.loadNextData();
		LoadingLayer.loadingStates = 2;
		pl.addloadingSpecial();

		pl.autoRelease(true);
		pl = null;
	}
	
}
