/*
 * Builds a banner showing a super skill's portrait for a skill id from 0 to 5. Ids 2 and 4 put the
 * background on the right and flip it, while other ids keep it on the left. getSkillHeadRes maps
 * the id to its portrait image, and getId returns the id for callers.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;

public class SuperSkillLayer extends Layer {
	private int skillid;

	public SuperSkillLayer(int _id) {
		this.skillid = _id;
		Sprite spr_bg = Sprite.make(R.drawable.super1);
		Tools.setScaleNode(spr_bg);
		if (this.skillid == 4 || skillid == 2) {
			Tools.setScaleNodePosition(spr_bg, 340.0f, 350.0f);
			spr_bg.setFlipX(true);
		} else {
			Tools.setScaleNodePosition(spr_bg, 130.0f, 350.0f);
		}
		this.addChild(spr_bg);
		Sprite spr_skillhead = Sprite.make(getSkillHeadRes(this.skillid));
		Tools.setScaleNode(spr_skillhead);
		// Portrait x is 320 for ids 2 and 4, 160 for id 3 and 130 otherwise, all at y 340.
		if (this.skillid == 4 || skillid == 2) {
			Tools.setScaleNodePosition(spr_skillhead, 320.0f, 340.0f);
		} else {
			if (skillid == 3) {
				Tools.setScaleNodePosition(spr_skillhead, 160.0f, 340.0f);
			} else {
				Tools.setScaleNodePosition(spr_skillhead, 130.0f, 340.0f);
			}
		}
		this.addChild(spr_skillhead);
		this.autoRelease(true);
	}

	public int getId() {
		return this.skillid;
	}

	public static int getSkillHeadRes(int _id) {
		int res_id = -1;
		// Any id outside 0 to 5 leaves res_id at -1.
		switch (_id) {
		case 0:
			res_id = R.drawable.super2;
			break;
		case 1:
			res_id = R.drawable.super4;
			break;
		case 2:
			res_id = R.drawable.super6;
			break;
		case 3:
			res_id = R.drawable.super5;
			break;
		case 4:
			res_id = R.drawable.super3;
			break;
		case 5:
			res_id = R.drawable.skillnan;
			break;
		}
		return res_id;
	}

}
