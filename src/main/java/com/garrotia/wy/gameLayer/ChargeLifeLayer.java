/*
 * Shows a pay-to-revive prompt over a PlayMainLayer: a panel with confirm and cancel buttons, a
 * looping coin animation driven by the scheduler, and a particle effect. Confirm opens a second
 * yes/no dialog at z-order 7. Yes closes that dialog, shows the sending tip sprites and disables
 * both first-level buttons; no just closes it. Cancel drops the cached textures, removes this
 * layer from the parent and switches the game to its lose screen. Both first-level handlers do
 * nothing while the second dialog is open or the sending tip is visible.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.utils.TargetSelector;

public class ChargeLifeLayer extends Layer{
	/**
	 * These are the method names the confirm and cancel buttons call on this layer by string, so
	 * renaming chargeok or nocharge also requires changing this array.
	 */
	public static final String[] str_bt=new String[]{"chargeok","nocharge"};
	Button bu1;
	Button but2;
	PlayMainLayer gameM;
	Sprite sp_bg;
	MWSprite mw_rotate;//钱币
	QuadParticleSystem qu_effect; //启示效果
	Sprite spr_task_kuang; //充值提示
	Sprite spr_congradu; //充值检验
	/**
	 * loadMW schedules this selector so that flash(float) runs on this layer on every scheduler
	 * tick.
	 */
	TargetSelector tar_one=new TargetSelector(this, "flash(float)", new Object[] {0.f});
	public ChargeLifeLayer(PlayMainLayer _gameM){
		gameM=_gameM;
		sp_bg=Sprite.make(R.drawable.charge_kuang);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240,  400);
		addChild(sp_bg);
		
		Sprite sp_bg1=Sprite.make(R.drawable.charge_2);
		Tools.setScaleNode(sp_bg1);
		Tools.setScaleNodePosition(sp_bg1, 163,  385);
		addChild(sp_bg1);
		
		Sprite spr_fuhuoTips=Sprite.make(R.drawable.charge_likefuhuo);
		Tools.setScaleNode(spr_fuhuoTips);
		Tools.setScaleNodePosition(spr_fuhuoTips, 350, 275);
		addChild(spr_fuhuoTips);
		
		//充值确实
		bu1=Button.make(R.drawable.charge_ok1,R.drawable.charge_ok2,this,str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 350,  360);
		addChild(bu1);
		// Maximum touch priority offers touches to this button ahead of lower-priority nodes, and
		// the 0.8 click scale shrinks it to 80% while it is pressed.
		bu1.setTouchPriority(Integer.MAX_VALUE);	
		bu1.setClickScale(0.8f);			
		//取消		
		but2=Button.make(R.drawable.charge_x1,R.drawable.charge_x2,this,str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 395,  200);
		addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);
		but2.setClickScale(0.8f);
		// loadMW sets mw_rotate before it schedules flash, which dereferences mw_rotate, so the
		// scheduled calls never see it null.
		loadMW();
		loadChargeQuEffect();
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
	/**
	 * chargeok_second calls this with false so the first-level buttons ignore touches once sending
	 * starts.
	 */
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
		// Z-order 2 puts the tip above the coin animation (z 1) and below the second dialog (z 7).
		// The tip stays hidden until chargeok_second shows it.
		ChargeLifeLayer.this.addChild(spr_task_kuang,2);
		spr_task_kuang.setVisible(false);
		
		spr_congradu=Sprite.make(R.drawable.sending);
		Tools.setScaleNode(spr_congradu);
		Tools.setScaleNodePosition(spr_congradu, 240,  400);
		ChargeLifeLayer.this.addChild(spr_congradu,2);
		spr_congradu.setVisible(false);
	}
	
	/**
	 * 启示效果
	 */
	public void loadChargeQuEffect(){
		qu_effect=ParticleLoader.load(R.raw.shouhubaoshi);
		qu_effect.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shouhubaoshi).autoRelease());
		qu_effect.autoRelease();
		qu_effect.setScale(0.5f);
		qu_effect.setPosition(240.f*ddhActivity.screen_kx, 420.f*ddhActivity.screen_ky);
		this.addChild(qu_effect,2);
	}
	/**
	 * Advances the coin animation by the frame delta that the scheduler passes in.
	 */
	public void flash(float delta){
		mw_rotate.tick(delta);
	}
	/**
	 * 钱币效果
	 * 
	 */
	public void loadMW(){
		mw_rotate= MWSprite.make(R.raw.liuguang2, 0, (Texture2D) Texture2D.makePNG(R.drawable.liuguang2).autoRelease());
		mw_rotate.setUnitInterval(0.1f);
		// A loop count of -1 keeps the animation repeating.
		mw_rotate.setLoopCount(-1);
		mw_rotate.setIgnoreFrameOffset(true);
		Tools.setScaleNode(mw_rotate);
		Tools.setScaleNodePosition(mw_rotate, 255,  360);
		mw_rotate.setRotation(90);
		ChargeLifeLayer.this.addChild(mw_rotate,1);
		ChargeLifeLayer.this.schedule(tar_one);
	}
	/**
	 * 充值方法的点击事件
	 */
	
	public void chargeok(){
		// Ignores the click while sp_bg_second exists or the sending tip is showing; the null
		// check lets the click through if the tip was never built.
		if (sp_bg_second==null&&(spr_task_kuang==null||!spr_task_kuang.isVisible())) {
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);		
			addChargeSecond();
		}
		
	}
	public void nocharge(){
		if (sp_bg_second==null&&(spr_task_kuang==null||!spr_task_kuang.isVisible())) {
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
			// The textures are evicted first, then every child of this layer is removed, then the
			// parent's child at index 1 and this layer itself, and only then is the lose screen
			// added.
			releasGame();
			this.removeAllChildren(true);
			gameM.removeChild(gameM.getChild(1), true);
			gameM.removeChild(ChargeLifeLayer.this, true);
			gameM.addLoseUi();
			PlayMainLayer.setWaitEnd();
		}		
	}
	
	public void addChargeSecond(){
		//充值的二次提示
		sp_bg_second=Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg_second);
		Tools.setScaleNodePosition(sp_bg_second, 240,  400);
		sp_bg_second.autoRelease();
		// Z-order 7 draws the dialog over every other child of this layer.
		addChild(sp_bg_second,7);
		
		spr_title=Sprite.make(R.drawable.charge_6);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240,  360);
		spr_title.autoRelease();
		addChild(spr_title,7);
		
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
		// Taking the dialog down first resets sp_bg_second to null. The now-visible tip then keeps
		// chargeok and nocharge returning early.
		chargeno_second();
		spr_task_kuang.setVisible(true);
		spr_congradu.setVisible(true);
		setBtCanTouch(false);
	}
	public void chargeno_second(){
		// Each node is removed and its field nulled; sp_bg_second returning to null is what lets
		// the first-level handlers act again.
		removeChild(sp_bg_second, true);
		sp_bg_second=null;
		removeChild(bu1_second,true);
		bu1_second=null;
		removeChild(but2_second, true);
		but2_second=null;
		removeChild(spr_title, true);
		spr_title=null;
	}
	public void releasGame(){
		// Evicts a fixed list of resource ids from the shared TextureManager cache;
		// ChargeOpenPersonLayer evicts several of the same ids.
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.charge_kuang);
		tm.removeTexture(R.drawable.charge_kuang2);
		tm.removeTexture(R.drawable.charge_1);
		tm.removeTexture(R.drawable.charge_4);
		tm.removeTexture(R.drawable.charge_lan);
		tm.removeTexture(R.drawable.charge_x);
		tm.removeTexture(R.drawable.charge_2yuan);
		tm.removeTexture(R.drawable.charge_x1); 
		tm.removeTexture(R.drawable.charge_x2);
		tm.removeTexture(R.drawable.charge_ok1);
		tm.removeTexture(R.drawable.charge_ok2);
		tm.removeTexture(R.drawable.charge_likefuhuo);
	}
}
