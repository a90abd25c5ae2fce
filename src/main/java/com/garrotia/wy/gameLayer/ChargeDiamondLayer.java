/*
 * Builds a popup for charging diamonds, with a background, two diamond rows labelled "300" and
 * "2000", a confirm button, a close button, a scheduled light animation and a hidden sending
 * notice. Each constructor stores its parent layer, then runs init, loadMW and loadSendingTips in
 * that order. Confirm opens a second overlay at z-order 7: yes removes the overlay, shows the
 * notice and disables both main buttons, while no only removes the overlay. Close releases the
 * textures and detaches this layer from whichever parent was stored.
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

public class ChargeDiamondLayer extends Layer{
	Sprite sp_bg;
	Sprite sp_bg_second;
	Sprite spr_title;
	Button bu1,bu1_second;
	Button but2,but2_second;
	/**
	 * Button selectors by method name: index 0 must match chargeok and index 1 must match
	 * nocharge, so renaming either method means editing this array.
	 */
	public final static String []str_bt={
		"chargeok",
		"nocharge"
	};
	/**
	 * Each constructor sets only one of these two parent fields and leaves the other null;
	 * nocharge picks its cleanup path by these null checks.
	 */
	ShopLayer gameM ;
	ShopWealevelLayer gameM1 ;
	Sprite spr_congradu;
	/**
	 * Its visibility is the sending state: chargeok and nocharge ignore clicks while it is
	 * visible.
	 */
	Sprite spr_task_kuang;//发送框
	 TargetSelector tar_one ;
	 MWSprite mw_rotate ;
	public ChargeDiamondLayer(ShopLayer _gameM) {
		 // Built before loadMW runs, because loadMW schedules it to call flash; 0.0f is the
		 // starting value for flash's dt parameter.
		 tar_one = new TargetSelector(this, "flash(float)", new Object[]{0.0f});
		gameM=_gameM;
		init();
		loadMW();
		loadSendingTips();
		autoRelease(true);
	}

	public ChargeDiamondLayer(ShopWealevelLayer _gameM1) {
		 tar_one = new TargetSelector(this, "flash(float)", new Object[]{0.0f});
		gameM1=_gameM1;
		init();
		loadMW();
		loadSendingTips();
		autoRelease(true);
	}
	public  void init(){
		sp_bg=Sprite.make(R.drawable.charge_kuang);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240, 400);
		addChild(sp_bg);
		Sprite sp_bg1=Sprite.make(R.drawable.charge_3);
		Tools.setScaleNode(sp_bg1);
		Tools.setScaleNodePosition(sp_bg1, 240, 385);
		addChild(sp_bg1);
		Sprite spr_smallkuang=Sprite.make(R.drawable.charge_kuang2);
		Tools.setScaleNode(spr_smallkuang);
		Tools.setScaleNodePosition(spr_smallkuang, 360, 491);
		addChild(spr_smallkuang);
		Sprite spr_redDiamond=Sprite.make(R.drawable.charge_hong);
		Tools.setScaleNode(spr_redDiamond);
		Tools.setScaleNodePosition(spr_redDiamond, 325, 455);
		addChild(spr_redDiamond);
		Sprite spr_redDiamond_x=Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_redDiamond_x);
		Tools.setScaleNodePosition(spr_redDiamond_x, 360, 450);
		addChild(spr_redDiamond_x);
		 AtlasLabel numebr1_atlas=AtlasLabel.make("300", (Texture2D)Texture2D.makePNG(R.drawable.lianji2).autoRelease(), CharMapUtil.getNumCharMap(42f, 53f));
		 numebr1_atlas.setAnchorX(0);
		 addChild(numebr1_atlas);
		 // Scale is screen_kx / screen_density * 0.3 on each axis; for example kx 1.5 and density
		 // 1.5 give 0.3.
		 numebr1_atlas.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.3f, ddhActivity.screen_ky/ddhActivity.screen_density*0.3f);
		 // Anchor X is 0, so the digits start at x 370 and extend to the right.
		 Tools.setScaleNodePosition(numebr1_atlas, 370, 450);
		Sprite spr_blueDiamond=Sprite.make(R.drawable.charge_lan);
		Tools.setScaleNode(spr_blueDiamond);
		Tools.setScaleNodePosition(spr_blueDiamond, 325, 535);
		addChild(spr_blueDiamond);
		Sprite spr_blueDiamond_x=Sprite.make(R.drawable.charge_x);
		Tools.setScaleNode(spr_blueDiamond_x);
		Tools.setScaleNodePosition(spr_blueDiamond_x, 360, 535);
		addChild(spr_blueDiamond_x);
		 AtlasLabel numebr2_atlas=AtlasLabel.make("2000", (Texture2D)Texture2D.makePNG(R.drawable.lianji2).autoRelease(), CharMapUtil.getNumCharMap(42f, 53f));
		 numebr2_atlas.setAnchorX(0);
		 numebr2_atlas.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.3f, ddhActivity.screen_ky/ddhActivity.screen_density*0.3f);
		 addChild(numebr2_atlas);
		 Tools.setScaleNodePosition(numebr2_atlas, 370, 535);
		 bu1 = Button.make(R.drawable.charge_like1, R.drawable.charge_like2, this, str_bt[0]);
		 Tools.setScaleNode(bu1);
		  Tools.setScaleNodePosition(bu1, 155, 530);
		  addChild(bu1);
		  bu1.setTouchPriority(Integer.MAX_VALUE);
		  bu1.setClickScale(0.8f);
		  but2 = Button.make(R.drawable.charge_x1, R.drawable.charge_x2, this, str_bt[1]);
		  Tools.setScaleNode(but2);
		  Tools.setScaleNodePosition(but2, 395, 200);
		  addChild(but2);
		  but2.setTouchPriority(Integer.MAX_VALUE);
		  but2.setClickScale(0.8f);
	}
	//按钮是否可以点击
	   public void setBtCanTouch(boolean isCan){
	   		bu1.setTouchEnabled(isCan);
	   		but2.setTouchEnabled(isCan);
	   	}
	   // 发送的提示
	   public void loadSendingTips(){
		   //发送小框
		   spr_task_kuang=Sprite.make(R.drawable.task_12);
		   Tools.setScaleNode(spr_task_kuang);
		  Tools.setScaleNodePosition(spr_task_kuang, 240, 400);
		  // Z-order 2 puts the notice above the base sprites and the animation at 1, but below the
		  // confirmation overlay at 7.
		  addChild(spr_task_kuang, 2);
		  spr_task_kuang.setVisible(false);
		   spr_congradu=Sprite.make(R.drawable.sending);
		Tools.setScaleNode(spr_congradu);
		Tools.setScaleNodePosition(spr_congradu, 240, 400);
		addChild(spr_congradu, 2);
		spr_congradu.setVisible(false);
		    
	   }
	   // 二次确认框
	   public void addChargeSecond(){
		   sp_bg_second=Sprite.make(R.drawable.task_27);
		   Tools.setScaleNode(sp_bg_second);
		   Tools.setScaleNodePosition(sp_bg_second, 240, 400);
		   sp_bg_second.autoRelease();
		   addChild(sp_bg_second,7);
		     spr_title=Sprite.make(R.drawable.charge_7);
		    Tools.setScaleNode(spr_title);
		    Tools.setScaleNodePosition(spr_title, 240, 360);
		    spr_title.autoRelease();
			addChild(spr_title,7);
		   bu1_second= Button.make(R.drawable.music03, 0,
					this, "chargeok_second");
		   Tools.setScaleNode(bu1_second);
		   Tools.setScaleNodePosition(bu1_second, 125, 445);
		   bu1_second.autoRelease();
			addChild(bu1_second, 7);
			bu1_second.setTouchPriority(Integer.MAX_VALUE);
		   but2_second= Button.make(R.drawable.music02, 0,
					this, "chargeno_second");
		   Tools.setScaleNode(but2_second);
		   Tools.setScaleNodePosition(but2_second, 355, 445);
		   but2_second.autoRelease();
			addChild(but2_second, 7);
			but2_second.setTouchPriority(Integer.MAX_VALUE);
	   }
	   /**
	    * Calls chargeno_second first to tear down the overlay, then shows the notice. The notice
	    * is never hidden again, so chargeok and nocharge stay blocked from then on.
	    */
	   public void chargeok_second(){
		   chargeno_second();
		   spr_task_kuang.setVisible(true);
		   spr_congradu.setVisible(true);
		   setBtCanTouch(false);
		   
	   }
	   public void chargeno_second(){
		   removeChild(sp_bg_second, true);
			// Nulling each field after removal is how chargeok and nocharge detect that the
			// overlay is closed.
			sp_bg_second=null;
			removeChild(bu1_second, true);
			bu1_second=null;
			removeChild(but2_second, true);
			but2_second=null;
			removeChild(spr_title, true);
			spr_title=null;
	   }
	public void chargeok() {
		// 二次确认框或发送提示显示时不响应
		if(sp_bg_second!=null||spr_task_kuang!=null&&spr_task_kuang.isVisible())return;
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		addChargeSecond();
	}
	public void nocharge(){
		if(sp_bg_second!=null||spr_task_kuang!=null&&spr_task_kuang.isVisible())return;
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		// Textures are dropped before the children are removed; the parent then detaches this
		// layer.
		releasGame();
		removeAllChildren(true);
		if(gameM!=null){
	    	    // Removes whatever node sits at child index 1 of the parent, then this layer, and
	    	    // clears charge_dia so the shop no longer holds this popup.
	    	    gameM.removeChild(gameM.getChild(1), true);
	    	 	gameM.removeChild(this, true);
	    	 	gameM.charge_dia=null;
		}
	    if(gameM1!=null){
	    	  // The same removal for the other parent, which has no reference field to clear.
	    	  gameM1.removeChild(gameM1.getChild(1), true);
	    	 	gameM1.removeChild(this, true);
	  		}

	}
	 // 释放充值界面的纹理
		public void releasGame(){
			// Each texture is removed by resource id from the shared TextureManager.
			TextureManager.getInstance().removeTexture(R.drawable.charge_kuang);
			TextureManager.getInstance().removeTexture(R.drawable.charge_kuang2);
			TextureManager.getInstance().removeTexture(R.drawable.charge_1);
			TextureManager.getInstance().removeTexture(R.drawable.charge_4);
			TextureManager.getInstance().removeTexture(R.drawable.charge_lan);
			TextureManager.getInstance().removeTexture(R.drawable.charge_x);
			TextureManager.getInstance().removeTexture(R.drawable.charge_hong);
			TextureManager.getInstance().removeTexture(R.drawable.charge_4yuan);
			TextureManager.getInstance().removeTexture(R.drawable.charge_x1);
			TextureManager.getInstance().removeTexture(R.drawable.charge_x2);
			TextureManager.getInstance().removeTexture(R.drawable.charge_ok1);
			TextureManager.getInstance().removeTexture(R.drawable.charge_ok2);
		}

		 /**
		  * Runs on each scheduled tick through tar_one and advances the animation by dt. loadMW
		  * creates mw_rotate before it schedules, so the field is set before the first tick.
		  */
		 public void flash(float dt){
			 mw_rotate.tick(dt);
			
		 }
		  public void loadMW(){
				mw_rotate = MWSprite.make(R.raw.liuguang2, 0,
						(Texture2D) Texture2D.makePNG(R.drawable.liuguang2)
								.autoRelease());
				// Frames step every 0.1 units, with the loop count set to -1.
				mw_rotate.setUnitInterval(0.1f);
				mw_rotate.setLoopCount(-1);
				mw_rotate.setIgnoreFrameOffset(true);
				Tools.setScaleNode(mw_rotate);
				Tools.setScaleNodePosition(mw_rotate, 60,530);
				// Rotated 90 degrees and added at z-order 1, which is below the sending notice.
				mw_rotate.setRotation(90);
				addChild(mw_rotate, 1);
				schedule(tar_one);
		  }
}
