/*
 * Runs a descending monster as a per-frame state machine that stops at 245*screen_ky and hits
 * PlayMainLayer's shared hp from its attack clip. A monster marked main also runs a 5000 ms cycle.
 * Each time the cycle ends, the monster switches to the skill state and raises isCanIncreaseSpeed
 * for callers of isCanSpeed(). onAFCAnimationEnded() ends attacks in stand, and ends hits or
 * skills in stand or walk depending on isMoveStop(). spr_move_youling starts hidden and is kept
 * above the sprite.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

public class BigYouLingMonsterSprite extends MonsterSprite {
	boolean isCanIncreaseSpeed;
	/**
	 * Cooldown for the skill cycle, counted only while isMain is set.
	 */
	TimeTask time_cd=new TimeTask(5000);
	/**
	 * Handed out by getSpr_youling(); move() keeps it 25*screen_ky above the sprite top, centred
	 * on its width.
	 */
	Sprite spr_move_youling=Sprite.make(R.drawable.bossbuff);
	public BigYouLingMonsterSprite(){
	   Tools.setScaleNode(spr_move_youling);
	   spr_move_youling.setVisible(false);
	}
	public Sprite getSpr_youling(){
		return spr_move_youling;
	}
	public void setIsCanSpeed(boolean _isCan){
		isCanIncreaseSpeed=_isCan;
	}
	public boolean isCanSpeed(){
		return isCanIncreaseSpeed;
	}
	
	boolean isMain;
	public void setMain(boolean ism){
		isMain=ism;
	}
	public boolean getIsMain(){
		return isMain;
	}
	public static final int states_skill=5;
	
	@Override
	public void move() {
		if(states==states_walk){ 
			if(timer_cannotMove!=null){return;}
			float x=getPositionX();
			float y=getPositionY();
			y-=speed*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0);
			// The clamp keeps a step from passing 245*screen_ky; e.g. with screen_ky 1, y 247 and
			// a step of 5, y would be 242 and is set back to 245.
			if(y<=245*ddhActivity.screen_ky){
				y=245*ddhActivity.screen_ky;
			}
			this.setPosition(x, y);
			 
			if(isMoveStop()){
				states=states_attack;
				if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
					PlayMainLayer.isBileiBeAttack=true;
				}
			}
		}else if(states==states_stand){
			if(mw_mons.getCurrentAnimationIndex()==0){
				if(timer_stand.isTimeOver()){
					timer_stand.setTime(0);
					states=states_attack;
					// This branch checks only timeWudi before setting the shared flag.
					if(PlayMainLayer.timeWudi==null){
						PlayMainLayer.isBileiBeAttack=true;
					}
				}else{
					timer_stand.updateTimeRunning();
				}
			}
		}else if(states==states_attack){
			this.setAction(3);
			// This monster's hit lands on clip frame 4, under the same flag and invincibility gate
			// as the others.
			if(mw_mons.getCurrentFrame()==4 && !PlayMainLayer.isBileiBeAttack){
				if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
					PlayMainLayer.isBileiBeAttack=true;
					PlayMainLayer.cur_hp=(int) (PlayMainLayer.cur_hp-attack);
				}
			}
		}else if(states==states_beattack){
			this.setAction(2);
			if(beattackType==TYPE_BINGFENG){
				timer_befroze=new TimeTask(frozeTime);
			}
		}else if(states==states_death){
			 
			this.setAction(5);
			mw_mons.setLoopCount(1);
		}else if(states==states_skill){
			// The skill clip ends through onAFCAnimationEnded(), which leaves the skill state the
			// same way a hit does.
			this.setAction(4);
		}
		if(timer_befroze!=null){
			if(states!=states_death){
				mw_mons.setColor(new WYColor3B(64, 193, 241));
			}
			timer_befroze.updateTimeRunning();
			if(timer_befroze.isTimeOver()){
				timer_befroze=null;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}
		if(time_bati!=null){
			time_bati.updateTimeRunning();
			if(time_bati.isTimeOver()){
				time_bati=null;
				isBati=false;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}
		
		// A dead monster stops the cycle. When the cycle ends, the timer is cleared and reset so
		// the next 5000 ms start from zero, and the skill state replaces whatever non-death state
		// was running.
		if(isMain&&time_cd!=null&&states!=states_death){
			time_cd.updateTimeRunning();
			if(time_cd.isTimeOver()){
				time_cd.setClear();
				time_cd.setTime(0);
				states=states_skill;
				isCanIncreaseSpeed=true;
			}
		}
		//血条位置
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		spr_move_youling.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+25*ddhActivity.screen_ky);
	}
	 
	 
	@Override
	public void onAFCAnimationEnded(int arg0) {
		if(states==states_attack){
			this.setAction(0);
			states=states_stand;
		}else if(states==states_death){
			isCandelet=true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states==states_beattack||states==states_skill){
			if(isMoveStop()){
				this.setAction(0);
				states=states_stand;
			}else{
				this.setAction(1);
				states=states_walk;
			}
		}
		// The bar offset here is 20*screen_ky, against 15 in move(), until the next move() call
		// puts it back.
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+20*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+20*ddhActivity.screen_ky);
	}
	
	

}
