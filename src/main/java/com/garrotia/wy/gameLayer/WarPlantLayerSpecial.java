/*
 * Builds the same three-bar monster stat panel as the plain version, but on a different
 * background, with every element 200 units higher and an explicit content size. A flag chosen at
 * construction picks between two views. In the shown view, the sprites are at full alpha and all
 * pips are visible. In the hidden view, an extra sprite covers the monster, the monster and name
 * are dimmed and every pip is hidden. The flag is read only in the constructor, so the chosen look
 * stays fixed.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;

public class WarPlantLayerSpecial extends Layer {
	private int[] data;
	private Sprite spr_life_curhp[];
	private Sprite spr_attack_curhp[];
	private Sprite spr_speed_curhp[];
	private Sprite spr_mons_name;
	private Sprite spr_mons,spr_wenhao;
	private boolean isShow;
	public WarPlantLayerSpecial(Sprite _spr_mons_name,Sprite _spr_mons,boolean _isShow,int[] _data) {
		// Content size is 320 by 300 units, scaled by the screen factors.
		this.setContentSize(320*ddhActivity.screen_kx, 300*ddhActivity.screen_ky);
		//为血量分配空间
		spr_life_curhp=new Sprite[_data[0]];
		for(int i=0;i<_data[0];i++){
			spr_life_curhp[i]=Sprite.make(R.drawable.zs_29);
		}
		spr_attack_curhp=new Sprite[_data[1]];
		for(int i=0;i<_data[1];i++){
			spr_attack_curhp[i]=Sprite.make(R.drawable.zs_26);
		}
		spr_speed_curhp=new Sprite[_data[2]];
		for(int i=0;i<_data[2];i++){
			spr_speed_curhp[i]=Sprite.make(R.drawable.zs_28);
		}
		this.spr_mons_name=_spr_mons_name;
		this.spr_mons=_spr_mons;
		this.isShow=_isShow;
		this.data=_data;
		Sprite spr_bg=Sprite.make(R.drawable.shop_42);
		Tools.setScaleNode(spr_bg);
		// Each y here is the plain panel's value plus 200; for example, the background sits at 595
		// instead of 395 and the pip rows at 514 instead of 314.
		Tools.setScaleNodePosition(spr_bg, 195, 595);
		addChild(spr_bg);
		
		Sprite spr_life=Sprite.make(R.drawable.zs_2);
		Tools.setScaleNode(spr_life);
		Tools.setScaleNodePosition(spr_life, 60, 483);
		addChild(spr_life);
		
		Sprite spr_life_hp=Sprite.make(R.drawable.zs_27);
		Tools.setScaleNode(spr_life_hp);
		Tools.setScaleNodePosition(spr_life_hp, 57, 514);
		addChild(spr_life_hp);
		for(int i=0;i<data[0];i++){
			Tools.setScaleNode(spr_life_curhp[i]);
			// Pip x positions match the plain panel: 15, 138 and 271 plus 10.5 per pip.
			Tools.setScaleNodePosition(spr_life_curhp[i], 15+i*10.5f, 514);
			addChild(spr_life_curhp[i]);
		}
		
		Sprite spr_attack=Sprite.make(R.drawable.zs_3);
		Tools.setScaleNode(spr_attack);
		Tools.setScaleNodePosition(spr_attack, 186, 483);
		addChild(spr_attack);
		
		Sprite spr_attack_hp=Sprite.make(R.drawable.zs_27);
		Tools.setScaleNode(spr_attack_hp);
		Tools.setScaleNodePosition(spr_attack_hp, 180, 514);
		addChild(spr_attack_hp);
		for(int i=0;i<data[1];i++){
			Tools.setScaleNode(spr_attack_curhp[i]);
			Tools.setScaleNodePosition(spr_attack_curhp[i], 138+i*10.5f, 514);
			addChild(spr_attack_curhp[i]);
		}
		
		Sprite spr_speed=Sprite.make(R.drawable.zs_4);
		Tools.setScaleNode(spr_speed);
		Tools.setScaleNodePosition(spr_speed, 320, 483);
		addChild(spr_speed);
		
		Sprite spr_speed_hp=Sprite.make(R.drawable.zs_27);
		Tools.setScaleNode(spr_speed_hp);
		Tools.setScaleNodePosition(spr_speed_hp, 312, 514);
		addChild(spr_speed_hp);
		for(int i=0;i<data[2];i++){
			Tools.setScaleNode(spr_speed_curhp[i]);
			Tools.setScaleNodePosition(spr_speed_curhp[i], 271+i*10.5f, 514);
			addChild(spr_speed_curhp[i]);
		}
		
		Tools.setScaleNode(spr_mons_name);
		Tools.setScaleNodePosition(spr_mons_name, 45, 625);
		addChild(spr_mons_name);
		
		Tools.setScaleNode(spr_mons);
		Tools.setScaleNodePosition(spr_mons, 215, 610);
		addChild(spr_mons);
		
		// Hidden view: spr_wenhao is placed over the monster at the same point, the caller's
		// sprites drop to alpha 50, and all pips are made invisible.
		if(!isShow){
			spr_wenhao=Sprite.make(R.drawable.shop_43);
			Tools.setScaleNode(spr_wenhao);
			Tools.setScaleNodePosition(spr_wenhao, 215, 610);
			addChild(spr_wenhao);
			spr_mons.setAlpha(50);
			spr_mons_name.setAlpha(50);
			for(int i=0;i<spr_life_curhp.length;i++){
				spr_life_curhp[i].setVisible(false);
			}
			for(int i=0;i<spr_attack_curhp.length;i++){
				spr_attack_curhp[i].setVisible(false);
			}
			for(int i=0;i<spr_speed_curhp.length;i++){
				spr_speed_curhp[i].setVisible(false);
			}
		}else{
			// Shown view: alpha is set back to 255 and the pips made visible explicitly, since the
			// sprites come from the caller.
			spr_mons.setAlpha(255);
			spr_mons_name.setAlpha(255);
			for(int i=0;i<spr_life_curhp.length;i++){
				spr_life_curhp[i].setVisible(true);
			}
			for(int i=0;i<spr_attack_curhp.length;i++){
				spr_attack_curhp[i].setVisible(true);
			}
			for(int i=0;i<spr_speed_curhp.length;i++){
				spr_speed_curhp[i].setVisible(true);
			}
		}
		
		autoRelease(true);
	}
}
