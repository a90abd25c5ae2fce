/*
 * Moves a monster diagonally by a fixed step each frame until it is hit or killed.
 * onAFCAnimationEnded() sends a hit monster back to walking with clip 10 and marks a dead one for
 * removal; kengid picks the horizontal direction.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.types.WYColor3B;

public class BianfuSpecialMonsterSprite extends MonsterSprite {
    private int kengid;
	public void setKengid(int kid){
		kengid=kid;
		 
	}
	@Override
	public void move() {
		if(states==states_walk){ 
			 
			// The angle is 0.2222π, about 40°: with speed 1 each frame moves about 3.86 in x and
			// 4.60 in y, with no screen_ky scaling.
			float speed_x=	(float) (speed*6*Math.sin(0.22222222f*Math.PI));
			float speed_y=	(float) (speed*6*Math.cos(0.22222222f*Math.PI));
			float x=getPositionX();
			// Any nonzero kengid mirrors the x step, and 0 keeps it positive.
			if(kengid!=0){
				//左
				speed_x=-speed_x;
			}
			x+=speed_x;
			float y=getPositionY();
			y+=speed_y;
			this.setPosition(x, y);
			 
		}else if(states==states_beattack){
			if(beattackType==TYPE_BINGFENG){
				timer_befroze=new TimeTask(frozeTime);
			}
		}else if(states==states_death){
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			this.setAction(11);
			mw_mons.setLoopCount(1);
		}
		//血条位置
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
	}
	 
	 
	@Override
	public void onAFCAnimationEnded(int arg0) {
		 if(states==states_death){
			isCandelet=true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states==states_beattack){
			this.setAction(10);
			states=states_walk;
		}
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
	}
	
	

}
