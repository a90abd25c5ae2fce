/*
 * Builds a purchase dialog layer over a shop parent: either a ShopLayer or a ShopWealevelLayer,
 * whichever constructor was used. The dialog shows fixed diamond amounts, an animated sprite and
 * two buttons. Buttons call this layer's public methods by name. Confirming opens a second dialog
 * at z-order 7, and accepting that shows the hidden sending overlay. Cancelling frees the dialog
 * textures and detaches the layer, plus the parent's child at index 1. Only one parent field is
 * set, so every exit checks gameM before gameMW. Layering is 0 for the dialog, 1 for the
 * animation, 2 for the sending overlay and 7 for the confirmation.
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

public class ChargeLayer extends Layer{
	
	/**
	 * Selector names for the two main buttons; each string must match a public no-argument method
	 * of this class (chargeok, nocharge), or the button calls nothing.
	 */
	public static final String[] str_bt = new String[] { "chargeok", "nocharge" };
	
	Sprite sp_bg;//背景
	Sprite sp_bg1;//标题
	Sprite spr_smallkuang;//小框
	Sprite spr_sendgift;//送礼物
	Sprite spr_redDiamond;//红钻石
	Sprite spr_redDiamond_x;//×
	AtlasLabel numebr1_atlas;//红钻石数量
	Sprite spr_blueDiamond;//蓝钻石
	Sprite spr_blueDiamond_x;//×
	AtlasLabel numebr2_atlas;//蓝钻石数量
	Button bu1;
	Button but2;
	Sprite spr_chargeTips;
	
	ShopLayer gameM;
	ShopWealevelLayer gameMW;
	/**
	 * Zero picks the charge_1 title and makes loading() call the parent's addloadingSpecial; any
	 * other value picks charge_4 and skips that call.
	 */
	int chargebuyTimes;	//0:礼包
	
	/**
	 * Builds the dialog for a ShopLayer parent and leaves gameMW null, so the exit methods take
	 * their gameM branch.
	 */
	public ChargeLayer(ShopLayer _gameM, int buyTimes) {
		gameM = _gameM;
		chargebuyTimes = buyTimes;
		sp_bg = Sprite.make(R.drawable.charge_kuang);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		this.addChild(sp_bg);
		
		
		sp_bg1 = Sprite.make(chargebuyTimes == 0?R.drawable.charge_1:R.drawable.charge_4);
		Tools.setScaleNode(sp_bg1);
		Tools.setScaleNodePosition(sp_bg1, 240, 370);
		this.addChild(sp_bg1);
		
		spr_smallkuang = Sprite.make(R.drawable.charge_kuang2);
		Tools.setScaleNode(spr_smallkuang);
		Tools.setScaleNodePosition(spr_smallkuang, 360, 491);
		this.addChild(spr_smallkuang);
		
		spr_sendgift = Sprite.make(R.drawable.charge_fuzeng);
		Tools.setScaleNode(spr_sendgift);
		Tools.setScaleNodePosition(spr_sendgift, 360, 429);
		this.addChild(spr_sendgift);
		
		spr_redDiamond = Sprite.make(R.drawable.charge_hong);
		Tools.setScaleNode(spr_redDiamond);
		Tools.setScaleNodePosition(spr_redDiamond, 325, 475);
		this.addChild(spr_redDiamond);
		
		spr_redDiamond_x = Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_redDiamond_x);
		Tools.setScaleNodePosition(spr_redDiamond_x, 360, 470);
		this.addChild(spr_redDiamond_x);
		
		Texture2D num2 = (Texture2D) Texture2D.makePNG(R.drawable.lianji2).autoRelease();
		// The label text is fixed at 10 and is drawn with glyphs from the lianji2 sheet through
		// the char map from CharMapUtil.getNumCharMap(42, 53).
		numebr1_atlas = AtlasLabel.make("" + 10, num2, CharMapUtil.getNumCharMap(42, 53));
		numebr1_atlas.setAnchorX(0);
		this.addChild(numebr1_atlas);
		// Scale is 0.3 of the screen factor over density, so with screen_kx 1.5 and density 1.5
		// the label draws at 0.3 of its texture size.
		numebr1_atlas.setScale(ddhActivity.screen_kx / ddhActivity.screen_density * 0.3f , ddhActivity.screen_ky / ddhActivity.screen_density * 0.3f);
		Tools.setScaleNodePosition(numebr1_atlas, 370, 470);
		
		spr_blueDiamond = Sprite.make(R.drawable.charge_lan);
		Tools.setScaleNode(spr_blueDiamond);
		Tools.setScaleNodePosition(spr_blueDiamond, 325, 535);
		this.addChild(spr_blueDiamond);
		
		spr_blueDiamond_x = Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_blueDiamond_x);
		Tools.setScaleNodePosition(spr_blueDiamond_x, 360, 535);
		this.addChild(spr_blueDiamond_x);
		
		numebr2_atlas = AtlasLabel.make("" + 500, (Texture2D) Texture2D.makePNG(R.drawable.lianji2).autoRelease(), CharMapUtil.getNumCharMap(42, 53));
		numebr2_atlas.setAnchorX(0);
		numebr2_atlas.setScale(ddhActivity.screen_kx / ddhActivity.screen_density * 0.3f , ddhActivity.screen_ky / ddhActivity.screen_density * 0.3f);
		this.addChild(numebr2_atlas);
		Tools.setScaleNodePosition(numebr2_atlas, 370, 535);
		
		
		bu1 = Button.make(R.drawable.charge_ok1, R.drawable.charge_ok2, this, str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 155, 530);
		this.addChild(bu1);
		bu1.setTouchPriority(Integer.MAX_VALUE);
		// The button shrinks to 80% of its size while pressed.
		bu1.setClickScale(0.8f);
		
		but2 = Button.make(R.drawable.charge_x1, R.drawable.charge_x2, this, str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 395, 200);
		this.addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);
		but2.setClickScale(0.8f);
		
		// loadMW schedules tar_one; that field is set by its initializer before this body runs, so
		// it is not null here.
		loadMW();
		loadSendingTips();
		this.autoRelease(true);
	}
	
	
	/**
	 * Same layout as the ShopLayer constructor, but stores the parent in gameMW and leaves gameM
	 * null.
	 */
	public ChargeLayer(ShopWealevelLayer _gameM, int buyTimes) {
		gameMW = _gameM;
		chargebuyTimes = buyTimes;
		sp_bg = Sprite.make(R.drawable.charge_kuang);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		this.addChild(sp_bg);
		
		
		sp_bg1 = Sprite.make(chargebuyTimes == 0?R.drawable.charge_1:R.drawable.charge_4);
		Tools.setScaleNode(sp_bg1);
		Tools.setScaleNodePosition(sp_bg1, 240, 370);
		this.addChild(sp_bg1);
		
		spr_smallkuang = Sprite.make(R.drawable.charge_kuang2);
		Tools.setScaleNode(spr_smallkuang);
		Tools.setScaleNodePosition(spr_smallkuang, 360, 491);
		this.addChild(spr_smallkuang);
		
		spr_sendgift = Sprite.make(R.drawable.charge_fuzeng);
		Tools.setScaleNode(spr_sendgift);
		Tools.setScaleNodePosition(spr_sendgift, 360, 429);
		this.addChild(spr_sendgift);
		
		spr_redDiamond = Sprite.make(R.drawable.charge_hong);
		Tools.setScaleNode(spr_redDiamond);
		Tools.setScaleNodePosition(spr_redDiamond, 325, 475);
		this.addChild(spr_redDiamond);
		
		spr_redDiamond_x = Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_redDiamond_x);
		Tools.setScaleNodePosition(spr_redDiamond_x, 360, 470);
		this.addChild(spr_redDiamond_x);
		
		Texture2D num2 = (Texture2D) Texture2D.makePNG(R.drawable.lianji2).autoRelease();
		numebr1_atlas = AtlasLabel.make("" + 10, num2, CharMapUtil.getNumCharMap(42, 53));
		numebr1_atlas.setAnchorX(0);
		this.addChild(numebr1_atlas);
		numebr1_atlas.setScale(ddhActivity.screen_kx / ddhActivity.screen_density * 0.3f , ddhActivity.screen_ky / ddhActivity.screen_density * 0.3f);
		Tools.setScaleNodePosition(numebr1_atlas, 370, 470);
		
		spr_blueDiamond = Sprite.make(R.drawable.charge_lan);
		Tools.setScaleNode(spr_blueDiamond);
		Tools.setScaleNodePosition(spr_blueDiamond, 325, 535);
		this.addChild(spr_blueDiamond);
		
		spr_blueDiamond_x = Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_blueDiamond_x);
		Tools.setScaleNodePosition(spr_blueDiamond_x, 360, 535);
		this.addChild(spr_blueDiamond_x);
		
		numebr2_atlas = AtlasLabel.make("" + 500, (Texture2D) Texture2D.makePNG(R.drawable.lianji2).autoRelease(), CharMapUtil.getNumCharMap(42, 53));
		numebr2_atlas.setAnchorX(0);
		numebr2_atlas.setScale(ddhActivity.screen_kx / ddhActivity.screen_density * 0.3f , ddhActivity.screen_ky / ddhActivity.screen_density * 0.3f);
		this.addChild(numebr2_atlas);
		Tools.setScaleNodePosition(numebr2_atlas, 370, 535);
		
		
		bu1 = Button.make(R.drawable.charge_ok1, R.drawable.charge_ok2, this, str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 155, 530);
		this.addChild(bu1);
		bu1.setTouchPriority(Integer.MAX_VALUE);
		bu1.setClickScale(0.8f);
		
		but2 = Button.make(R.drawable.charge_x1, R.drawable.charge_x2, this, str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 395, 200);
		this.addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);
		but2.setClickScale(0.8f);
		
		loadMW();
		loadSendingTips();
		this.autoRelease(true);
	}
	
	/**
	 * Only the two main buttons are toggled; the confirmation buttons made in addChargeSecond are
	 * not affected.
	 */
	public void setBtCanTouch(boolean isCan){
		bu1.setTouchEnabled(isCan);
		but2.setTouchEnabled(isCan);
	}
	
	Sprite spr_task_kuang; //任务框背景
	Sprite spr_congradu;
	
	/**
	 * Both sprites are added at z-order 2 and start hidden; only chargeok_second makes them
	 * visible.
	 */
	public void loadSendingTips() {
		spr_task_kuang = Sprite.make(R.drawable.task_12);
		Tools.setScaleNode(spr_task_kuang);
		Tools.setScaleNodePosition(spr_task_kuang, 240, 400);
		this.addChild(spr_task_kuang, 2);
		spr_task_kuang.setVisible(false);
		
		spr_congradu = Sprite.make(R.drawable.sending);
		Tools.setScaleNode(spr_congradu);
		Tools.setScaleNodePosition(spr_congradu, 240, 400);
		this.addChild(spr_congradu, 2);
		spr_congradu.setVisible(false);
	}
	
	Sprite sp_bg_second;
	Button bu1_second;
	Button but2_second;
	Sprite spr_title; 
	
	/**
	 * The guard uses sp_bg_second as an open flag: it is non-null only between addChargeSecond and
	 * chargeno_second, which stops a second confirmation dialog being stacked.
	 */
	public void chargeok(){
		// ignored while the confirmation dialog or the sending tips are shown
		if(sp_bg_second != null || (spr_task_kuang != null && spr_task_kuang.isVisible())){
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		addChargeSecond();
	}
	
	/**
	 * Same guard as chargeok. Textures are dropped from the cache before the nodes are removed.
	 * The parent's child at index 1 is removed without the null check that loading() does.
	 */
	public void nocharge(){
		if(sp_bg_second != null || (spr_task_kuang != null && spr_task_kuang.isVisible())){
			return;
		}
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		releasGame();
		this.removeAllChildren(true);
		if(gameM != null){
			gameM.removeChild(gameM.getChild(1), true);
			gameM.removeChild(this, true);
		}else if(gameMW != null){
			gameMW.removeChild(gameMW.getChild(1), true);
			gameMW.removeChild(this, true);
		}
	}
	
	/**
	 * The confirmation nodes are added at z-order 7 so they draw above the main dialog, the
	 * animation and the sending overlay. Its buttons call chargeok_second and chargeno_second by
	 * name.
	 */
	public void addChargeSecond(){
		sp_bg_second = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg_second);
		Tools.setScaleNodePosition(sp_bg_second, 240, 400);
		sp_bg_second.autoRelease();
		this.addChild(sp_bg_second, 7);
		
		spr_title = Sprite.make(R.drawable.charge_5);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240, 360);
		spr_title.autoRelease();
		this.addChild(spr_title, 7);
		
		bu1_second = Button.make(R.drawable.music03, 0, this, "chargeok_second");
		Tools.setScaleNode(bu1_second);
		Tools.setScaleNodePosition(bu1_second, 125, 445);
		bu1_second.autoRelease();
		this.addChild(bu1_second, 7);
		bu1_second.setTouchPriority(Integer.MAX_VALUE);
		
		but2_second = Button.make(R.drawable.music02, 0, this, "chargeno_second");
		Tools.setScaleNode(but2_second);
		Tools.setScaleNodePosition(but2_second, 355, 445);
		but2_second.autoRelease();
		this.addChild(but2_second, 7);
		but2_second.setTouchPriority(Integer.MAX_VALUE);
	}
	
	/**
	 * Hides the main dialog and the animation but not the sending overlay or a confirmation
	 * dialog; spr_chargeTips is only touched when it has been set.
	 */
	public void setNoSeen(){
		sp_bg.setVisible(false);
		sp_bg1.setVisible(false);
		spr_smallkuang.setVisible(false);
		spr_sendgift.setVisible(false);
		spr_redDiamond.setVisible(false);
		spr_redDiamond_x.setVisible(false);
		numebr1_atlas.setVisible(false);
		spr_blueDiamond.setVisible(false);
		spr_blueDiamond_x.setVisible(false);
		numebr2_atlas.setVisible(false);
		bu1.setVisible(false);
		but2.setVisible(false);
		if(spr_chargeTips != null){
			spr_chargeTips.setVisible(false);
		}
		mw_rotate.setVisible(false);
	}
	
	
	/**
	 * Closing the confirmation first clears sp_bg_second. Once the sending overlay is visible,
	 * chargeok and nocharge still return early, and no code in this class hides it again.
	 */
	public void chargeok_second(){
		chargeno_second();
		spr_task_kuang.setVisible(true);
		spr_congradu.setVisible(true);
	}
	
	Sprite tips_sp_bg;
	
	/**
	 * The local spr_title and bu1 shadow the fields of the same name, so the fields keep pointing
	 * at the confirmation title and main OK button. The OK button calls loading() by name.
	 */
	public void loadTips(){
		tips_sp_bg = Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(tips_sp_bg);
		Tools.setScaleNodePosition(tips_sp_bg, 240, 400);
		this.addChild(tips_sp_bg);
		
		Sprite spr_title = Sprite.make(R.drawable.chargesucess2);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240, 360);
		this.addChild(spr_title);
		
		Button bu1 = Button.make(R.drawable.bt_ok, 0, this, "loading");
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 240, 445);
		this.addChild(bu1);
		bu1.setTouchPriority(Integer.MAX_VALUE);
	}
	
	/**
	 * Same teardown as nocharge, but it checks that the parent's child at index 1 exists before
	 * removing it.
	 */
	public void loading(){
		releasGame();
		this.removeAllChildren(true);
		if(gameM != null){
			if(gameM.getChild(1) != null){
				gameM.removeChild(gameM.getChild(1), true);
			}
			gameM.removeChild(this, true);
		}else if(gameMW != null){
			if(gameMW.getChild(1) != null){
				gameMW.removeChild(gameMW.getChild(1), true);
			}
			gameMW.removeChild(this, true);
		}
		// The flag is set in memory and saved under the key isBuyGameStage, so it persists past
		// this layer.
		ddhActivity.isBuyGameStage = true;
		Tools.saveBoolean("isBuyGameStage", ddhActivity.isBuyGameStage);
		// addloadingSpecial is called on the parent after this layer has already been detached
		// from it.
		if(chargebuyTimes == 0){//礼包
			if(gameM != null){
				gameM.addloadingSpecial();
			}else if(gameMW != null){
				gameMW.addloadingSpecial();
			}
		}
	}
	
	/**
	 * Each field is nulled after removal; nulling sp_bg_second is what lets chargeok and nocharge
	 * run again.
	 */
	public void chargeno_second(){
		this.removeChild(sp_bg_second, true);
		sp_bg_second = null;
		this.removeChild(bu1_second, true);
		bu1_second = null;
		this.removeChild(but2_second, true);
		but2_second = null;
		this.removeChild(spr_title, true);
		spr_title = null;
	}

	MWSprite mw_rotate;
	/**
	 * Runs flash each frame once loadMW schedules it; the 0.0f entry is the float argument slot
	 * the engine fills with the frame delta.
	 */
	TargetSelector tar_one = new TargetSelector(this, "flash(float)", new Object[] {0.0f});;
	
	/**
	 * Advances the animation by the elapsed frame time dt.
	 */
	public void flash(float dt) {
		mw_rotate.tick(dt);
	}

	/**
	 * The animation steps one frame every 0.1 seconds. A loop count of -1 repeats it without end,
	 * and it is turned 90 degrees. It sits at z-order 1, above the dialog and below the sending
	 * overlay.
	 */
	public void loadMW() {
		mw_rotate = MWSprite.make(R.raw.liuguang2, 0, (Texture2D) Texture2D.makePNG(R.drawable.liuguang2).autoRelease());
		mw_rotate.setUnitInterval(0.1f);
		mw_rotate.setLoopCount(-1);
		mw_rotate.setIgnoreFrameOffset(true);
		Tools.setScaleNode(mw_rotate);
		Tools.setScaleNodePosition(mw_rotate, 65, 530);
		mw_rotate.setRotation(90.0f);
		this.addChild(mw_rotate, 1);
		this.schedule(tar_one);
	}
	
	/**
	 * Evicts the listed resource ids from the shared TextureManager cache. The lianji2, liuguang2,
	 * task_* and sending textures are not in the list.
	 */
	public void releasGame() {
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.charge_kuang);
		tm.removeTexture(R.drawable.charge_kuang2);
		tm.removeTexture(R.drawable.charge_1);
		tm.removeTexture(R.drawable.charge_4);
		tm.removeTexture(R.drawable.charge_lan);
		tm.removeTexture(R.drawable.charge_x);
		tm.removeTexture(R.drawable.charge_hong);
		tm.removeTexture(R.drawable.charge_4yuan);
		tm.removeTexture(R.drawable.charge_x1);
		tm.removeTexture(R.drawable.charge_x2);
		tm.removeTexture(R.drawable.charge_ok1);
		tm.removeTexture(R.drawable.charge_ok2);
	}
}
