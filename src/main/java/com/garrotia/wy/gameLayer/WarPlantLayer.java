/*
 * Builds a static stat panel for one monster: a background, three labelled stat bars, and the name
 * and monster sprites passed in. The three leading values of the data array give how many pip
 * sprites fill the life, attack and speed bars. All the work happens in the constructor, and
 * nothing changes the panel afterwards.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Sprite;

public class WarPlantLayer extends ColorLayer {
	/**
	 * Kept from the constructor; index 0 is the life count, 1 is attack and 2 is speed, and each
	 * must be non-negative for the array allocation.
	 */
	private int[] data;
	private Sprite spr_life_curhp[];
	private Sprite spr_attack_curhp[];
	private Sprite spr_speed_curhp[];
	private Sprite spr_mons_name;
	private Sprite spr_mons;
	public WarPlantLayer(Sprite _spr_mons_name,Sprite _spr_mons,int[] _data) {
		this.data=_data;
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
		Sprite spr_bg=Sprite.make(R.drawable.zs_1);
		Tools.setScaleNode(spr_bg);
		Tools.setScaleNodePosition(spr_bg, 195, 395);
		addChild(spr_bg);
		
		Sprite spr_life=Sprite.make(R.drawable.zs_2);
		Tools.setScaleNode(spr_life);
		Tools.setScaleNodePosition(spr_life, 60, 283);
		addChild(spr_life);
		
		Sprite spr_life_hp=Sprite.make(R.drawable.zs_27);
		Tools.setScaleNode(spr_life_hp);
		Tools.setScaleNodePosition(spr_life_hp, 57, 314);
		addChild(spr_life_hp);
		// Pips step 10.5 units right from each bar's start, so a life count of 3 places them at x
		// 15, 25.5 and 36.
		for(int i=0;i<data[0];i++){
			Tools.setScaleNode(spr_life_curhp[i]);
			Tools.setScaleNodePosition(spr_life_curhp[i], 15+i*10.5f, 314);
			addChild(spr_life_curhp[i]);
		}
		
		Sprite spr_attack=Sprite.make(R.drawable.zs_3);
		Tools.setScaleNode(spr_attack);
		Tools.setScaleNodePosition(spr_attack, 186, 283);
		addChild(spr_attack);
		
		Sprite spr_attack_hp=Sprite.make(R.drawable.zs_27);
		Tools.setScaleNode(spr_attack_hp);
		Tools.setScaleNodePosition(spr_attack_hp, 180, 314);
		addChild(spr_attack_hp);
		for(int i=0;i<data[1];i++){
			Tools.setScaleNode(spr_attack_curhp[i]);
			Tools.setScaleNodePosition(spr_attack_curhp[i], 138+i*10.5f, 314);
			addChild(spr_attack_curhp[i]);
		}
		
		Sprite spr_speed=Sprite.make(R.drawable.zs_4);
		Tools.setScaleNode(spr_speed);
		Tools.setScaleNodePosition(spr_speed, 320, 283);
		addChild(spr_speed);
		
		Sprite spr_speed_hp=Sprite.make(R.drawable.zs_27);
		Tools.setScaleNode(spr_speed_hp);
		Tools.setScaleNodePosition(spr_speed_hp, 312, 314);
		addChild(spr_speed_hp);
		for(int i=0;i<data[2];i++){
			Tools.setScaleNode(spr_speed_curhp[i]);
			Tools.setScaleNodePosition(spr_speed_curhp[i], 271+i*10.5f, 314);
			addChild(spr_speed_curhp[i]);
		}
		
		// The name and monster sprites are supplied by the caller and become children of this
		// layer.
		Tools.setScaleNode(spr_mons_name);
		Tools.setScaleNodePosition(spr_mons_name, 45, 425);
		addChild(spr_mons_name);
		
		Tools.setScaleNode(spr_mons);
		Tools.setScaleNodePosition(spr_mons, 215, 410);
		addChild(spr_mons);
		
		// The layer is set to auto-release once it is built.
		autoRelease(true);
	}
}
