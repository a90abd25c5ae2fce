/*
 * Shows a purchase prompt over an UpdateGameLayer for one of three items chosen by choiceindex,
 * with fixed bonus figures drawn as atlas labels and a looping coin animation. Confirm opens a
 * yes/no dialog at z-order 7. Yes removes the dialog, reveals the sending tip sprites and turns
 * off the first-level buttons; no just removes it. Cancel evicts the cached textures and removes
 * both this layer and the parent's child at index 1, with no further screen change. Both
 * first-level handlers are ignored while the dialog is open or the sending tip is visible.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.CharMapUtil;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.utils.TargetSelector;

public class ChargeOpenPersonLayer extends Layer{
	/**
	 * These are the handler names the confirm and cancel buttons invoke on this layer by string,
	 * and they must match chargeok and nocharge exactly.
	 */
	public static final String[] str_bt=new String[]{"chargeok","nocharge"};
	Button bu1;
	Button but2;
	UpdateGameLayer gameM;
	/**
	 * Picks the item artwork: 0 and 1 each select their own images, and any other value falls
	 * through to the third set.
	 */
	int choiceindex;
	Sprite sp_bg;
	MWSprite mw_rotate;//钱币
	Sprite spr_task_kuang; //充值提示
	Sprite spr_congradu; //充值检验
	/**
	 * loadMW schedules this selector so that flash(float) is called on this layer every tick.
	 */
	TargetSelector tar_one=new TargetSelector(this, "flash(float)", new Object[] {0.f});
	public ChargeOpenPersonLayer(UpdateGameLayer _gameM,int _choiceindex){
		gameM=_gameM;
		choiceindex=_choiceindex;
		sp_bg=Sprite.make(R.drawable.charge_kuang);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240,  400);
		addChild(sp_bg);
		
		Sprite sp_character=Sprite.make(R.drawable.charge_liji);
		Tools.setScaleNode(sp_character);
		Tools.setScaleNodePosition(sp_character, 225,  235);
		addChild(sp_character);
		
		// This is a nested ternary. For example, choiceindex 1 gives update_38 here and shop_8 for
		// the icon below, while 2 or any other value besides 0 and 1 gives update_51 and shop_10.
		Sprite sp_bg1=Sprite.make(choiceindex==0?R.drawable.update_45:(choiceindex==1?R.drawable.update_38:R.drawable.update_51));
		Tools.setScaleNode(sp_bg1);
		Tools.setScaleNodePosition(sp_bg1, 290,  445);
		addChild(sp_bg1);
		
		//UPading  
		Sprite spr_dapaoIcon=Sprite.make(choiceindex==0?R.drawable.shop_9:(choiceindex==1?R.drawable.shop_8:R.drawable.shop_10));
		Tools.setScaleNode(spr_dapaoIcon);
		Tools.setScaleNodePosition(spr_dapaoIcon, 130,  480);
		addChild(spr_dapaoIcon);
		//UPading 的background
		Sprite spr_dapaoWhite=Sprite.make(R.drawable.charge_baixian);
		Tools.setScaleNode(spr_dapaoWhite);
		Tools.setScaleNodePosition(spr_dapaoWhite, 130,  480);
		addChild(spr_dapaoWhite);
		//战斗力提升
		Sprite spr_dapaoTips1=Sprite.make(R.drawable.charge_zhandou);
		Tools.setScaleNode(spr_dapaoTips1);
		Tools.setScaleNodePosition(spr_dapaoTips1, 170,  345);
		addChild(spr_dapaoTips1);
		
		//赠送
		Sprite spr_smallkuang=Sprite.make(R.drawable.charge_kuang2);
		Tools.setScaleNode(spr_smallkuang);
		Tools.setScaleNodePosition(spr_smallkuang, 355,  491);
		addChild(spr_smallkuang);
		Sprite spr_sendgift=Sprite.make(R.drawable.charge_fuzeng);
		Tools.setScaleNode(spr_sendgift);
		Tools.setScaleNodePosition(spr_sendgift, 355,  435);
		addChild(spr_sendgift);
		
		//两个钻石的实现问题
		Sprite spr_redDiamond=Sprite.make(R.drawable.charge_hong);
		Tools.setScaleNode(spr_redDiamond);
		Tools.setScaleNodePosition(spr_redDiamond, 325,  475);
		addChild(spr_redDiamond);
		Sprite spr_redDiamond_x=Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_redDiamond_x);
		Tools.setScaleNodePosition(spr_redDiamond_x, 360,  470);
		addChild(spr_redDiamond_x);
		// The text is drawn with glyphs from the lianji2 texture through the number char map from
		// CharMapUtil. An anchor x of 0 makes the string extend rightward from x 370.
		AtlasLabel numebr1_atlas= AtlasLabel.make("3", (Texture2D) Texture2D.makePNG(R.drawable.lianji2).autoRelease(), CharMapUtil.getNumCharMap(42,53));
		numebr1_atlas.setAnchorX(0.f);
		addChild(numebr1_atlas);
		// The label is scaled by hand rather than through Tools.setScaleNode: on each axis, the
		// screen ratio divided by screen_density, times 0.3.
		numebr1_atlas.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.3f, ddhActivity.screen_ky/ddhActivity.screen_density*0.3f);
		Tools.setScaleNodePosition(numebr1_atlas, 370,  470);
		
		
		
		Sprite spr_blueDiamond=Sprite.make(R.drawable.charge_lan);
		Tools.setScaleNode(spr_blueDiamond);
		Tools.setScaleNodePosition(spr_blueDiamond, 325,  535);
		addChild(spr_blueDiamond);
		Sprite spr_blueDiamond_x=Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_blueDiamond_x);
		Tools.setScaleNodePosition(spr_blueDiamond_x, 360,  535);
		addChild(spr_blueDiamond_x);
		AtlasLabel numebr2_atlas= AtlasLabel.make("200", (Texture2D) Texture2D.makePNG(R.drawable.lianji2).autoRelease(), CharMapUtil.getNumCharMap(42,53));
		numebr2_atlas.setAnchorX(0.f);
		numebr2_atlas.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.3f, ddhActivity.screen_ky/ddhActivity.screen_density*0.3f);
		// Uses the same glyph texture, char map and scale as the first label, placed at y 535
		// instead of 470.
		ChargeOpenPersonLayer.this.addChild(numebr2_atlas);
		Tools.setScaleNodePosition(numebr2_atlas, 370,  535);
		
		
		//充值确实
		bu1=Button.make(R.drawable.charge_ok1,R.drawable.charge_ok2,this,str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 150,  535);
		addChild(bu1);
		// Maximum touch priority lets this button take touches before lower-priority nodes, and
		// the 0.8 click scale shrinks it while it is pressed.
		bu1.setTouchPriority(Integer.MAX_VALUE);
		bu1.setClickScale(0.8f);
		//取消		
		but2=Button.make(R.drawable.charge_x1,R.drawable.charge_x2,this,str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 395,  200);
		addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);
		but2.setClickScale(0.8f);
		loadMW();
		// mw_rotate is assigned before flash is scheduled, and loadSendingTips then adds the tip
		// sprites hidden.
		loadSendingTips();
		this.autoRelease(true);
	}
	/**
	 * 充值提示的初始化
	 */
	Sprite sp_bg_second;
	Button bu1_second;
	Button but2_second;
	Sprite spr_title; //quding
	public void setBtCanTouch(boolean isCan){
		bu1.setTouchEnabled(isCan);
		but2.setTouchEnabled(isCan);
	}
	/**
	 * 充值中，NO 点击问题
	 */
	public void loadSendingTips(){
		spr_task_kuang=Sprite.make(R.drawable.task_12);
		Tools.setScaleNode(spr_task_kuang);
		Tools.setScaleNodePosition(spr_task_kuang, 240,  400);
		// Z-order 2 keeps the tip above the coin animation (z 1) and below the dialog (z 7).
		// Whether this sprite is visible is the flag both first-level handlers check.
		ChargeOpenPersonLayer.this.addChild(spr_task_kuang,2);
		spr_task_kuang.setVisible(false);
		
		spr_congradu=Sprite.make(R.drawable.sending);
		Tools.setScaleNode(spr_congradu);
		Tools.setScaleNodePosition(spr_congradu, 240,  400);
		ChargeOpenPersonLayer.this.addChild(spr_congradu,2);
		spr_congradu.setVisible(false);
	}
	
	/**
	 * 充值方法的点击事件
	 */
	
	public void chargeok(){
		// Passes only when no dialog exists and the sending tip is either hidden or was never
		// created.
		if (sp_bg_second==null&&(spr_task_kuang==null||!spr_task_kuang.isVisible())) {
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);		
			addChargeSecond();
		}
		
	}
	public void nocharge(){
		if (sp_bg_second==null&&(spr_task_kuang==null||!spr_task_kuang.isVisible())) {
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			// Order: the cached textures go first, then every child of this layer, then the
			// parent's child at index 1 and this layer itself.
			releasGame();
			this.removeAllChildren(true);
				gameM.removeChild(gameM.getChild(1), true);
				gameM.removeChild(ChargeOpenPersonLayer.this, true);
				
		}		
	}
	
	public void addChargeSecond(){
		//充值的二次提示
		sp_bg_second=Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg_second);
		Tools.setScaleNodePosition(sp_bg_second, 240,  400);
		sp_bg_second.autoRelease();
		// Z-order 7 covers the panel, labels, coin animation and tip.
		addChild(sp_bg_second,7);
		
		spr_title=Sprite.make(R.drawable.charge_8);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240,  360);
		spr_title.autoRelease();
		addChild(spr_title,7);
		
		// The 0 means no pressed image is given. The handler names chargeok_second and
		// chargeno_second are looked up on this layer by string.
		bu1_second=Button.make(R.drawable.music03,0,this,"chargeok_second");
		Tools.setScaleNode(bu1_second);
		Tools.setScaleNodePosition(bu1_second, 125,  445);
		bu1_second.autoRelease();
		addChild(bu1_second,7);
		bu1_second.setTouchPriority(Integer.MAX_VALUE);
		
		but2_second=Button.make(R.drawable.music02,0,this,"chargeno_second");
		Tools.setScaleNode(but2_second);
		Tools.setScaleNodePosition(but2_second, 355,  445);
		but2_second.autoRelease();
		addChild(but2_second,7);
		but2_second.setTouchPriority(Integer.MAX_VALUE);
		
	}
	public void chargeok_second(){
		// Reuses chargeno_second to take the dialog down, then shows the tip; because the tip is
		// now visible, chargeok and nocharge return early.
		chargeno_second();
		spr_task_kuang.setVisible(true);
		spr_congradu.setVisible(true);
		setBtCanTouch(false);
	}
	public void chargeno_second(){
		// Setting sp_bg_second back to null is what lets chargeok and nocharge act again; only
		// addChargeSecond rebuilds the other nulled fields.
		removeChild(sp_bg_second, true);
		sp_bg_second=null;
		removeChild(bu1_second,true);
		bu1_second=null;
		removeChild(but2_second, true);
		but2_second=null;
		removeChild(spr_title, true);
		spr_title=null;
	}
	
	public void flash(float delta){
		// Advances the coin animation by the delta the scheduler passes in.
		mw_rotate.tick(delta);
	}

	/**
	 * 钱币效果
	 */
	public void loadMW(){
		mw_rotate= MWSprite.make(R.raw.liuguang2, 0, (Texture2D) Texture2D.makePNG(R.drawable.liuguang2).autoRelease());
		mw_rotate.setUnitInterval(0.1f);
		// A loop count of -1 keeps the animation cycling; frame offsets are ignored and the sprite
		// is turned 90 degrees.
		mw_rotate.setLoopCount(-1);
		mw_rotate.setIgnoreFrameOffset(true);
		Tools.setScaleNode(mw_rotate);
		Tools.setScaleNodePosition(mw_rotate, 60,  540);
		mw_rotate.setRotation(90);
		addChild(mw_rotate,1);
		this.schedule(tar_one);
	}
	public void releasGame(){
		// Evicts a fixed set of resource ids from the shared TextureManager, including all three
		// icon variants (shop_8, shop_9, shop_10) regardless of which choiceindex was shown.
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.charge_kuang);
		tm.removeTexture(R.drawable.charge_kuang2); 
		tm.removeTexture(R.drawable.charge_1);
		tm.removeTexture(R.drawable.charge_4);
		tm.removeTexture(R.drawable.charge_lan);
		tm.removeTexture(R.drawable.charge_x);
		tm.removeTexture(R.drawable.charge_hong);
		tm.removeTexture(R.drawable.charge_2yuan);
		tm.removeTexture(R.drawable.charge_x1); 
		tm.removeTexture(R.drawable.charge_x2);
		tm.removeTexture(R.drawable.charge_ok1);
		tm.removeTexture(R.drawable.charge_ok2);
		tm.removeTexture(R.drawable.charge_liji);
		
		tm.removeTexture(R.drawable.update_60);
		tm.removeTexture(R.drawable.update_61);
		tm.removeTexture(R.drawable.update_62);
		tm.removeTexture(R.drawable.update_27);
		tm.removeTexture(R.drawable.update_30);
		tm.removeTexture(R.drawable.update_39);
		tm.removeTexture(R.drawable.shop_8);
		tm.removeTexture(R.drawable.shop_9);
		tm.removeTexture(R.drawable.shop_10);
		
		tm.removeTexture(R.drawable.charge_baixian);
		tm.removeTexture(R.drawable.charge_zhandou);
		tm.removeTexture(R.drawable.charge_dapao);
	}
}
