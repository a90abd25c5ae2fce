/*
 * A sprite that counts down a TimeTask of 5000 on each tick_update() call and then reports
 * getCandelete() as true.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class SkillkengSprite extends Sprite {

	public boolean getCandelete(){
		return isCandelete;
	}
	public SkillkengSprite(Texture2D tex) {
		super(tex);
	}
	boolean isCandelete;
	TimeTask time = new TimeTask(5000);
	public void tick_update(){
		if(time != null){
			time.updateTimeRunning();
			if(time.isTimeOver()){
				// Nulling the timer makes later calls do nothing, so the flag stays set.
				time = null;
				isCandelete = true;
			}
		}
	}
}
