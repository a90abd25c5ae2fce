/*
 * A monster with two skills, run as a per-frame state machine in move() and advanced by
 * onAFCAnimationEnded when each animation finishes. Walking down to 415 scaled units triggers the
 * first skill. After it ends, a 5-second cooldown starts and then fires the skill again, or defers
 * it until the current attack ends. The second skill runs on its own 8-second cooldown, gated by
 * isCanPlaySecondSkill. Damage goes straight into PlayMainLayer.cur_hp, with
 * PlayMainLayer.isBileiBeAttack as a shared guard.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.types.WYColor3B;

public class SkillMonsterSprite extends MonsterSprite {

	public final static int states_skill = 5;
	public final static int states_skill_second = 6;
	boolean isCanCommonAttack = false;
	@Override
	public void move(){
		if(states == states_walk){
			if(timer_cannotMove != null){
				return;
			}
			float pointY = this.getPositionY();
			// Moves down by speed, scaled by screen_ky, and by less while a freeze timer is
			// running.
			pointY -= speed*ddhActivity.screen_ky - (timer_befroze != null?fronz_speed*ddhActivity.screen_ky:0);
			this.setPosition(this.getPositionX(), pointY);
			if(this.getPositionY() <= 415*ddhActivity.screen_ky){
				// While the cooldown runs, crossing the line does not retrigger the skill.
				if(isStartBeginSkillTime == false){
					states = states_skill;
				}
			}
			if(isMoveStop()){
				states = states_attack;
				if(PlayMainLayer.timeWudi == null && TeachPlayMainLayer.isGameWudimode == false){					
					// Setting the flag on arrival suppresses the frame-6 hit below until other
					// code clears it.
					PlayMainLayer.isBileiBeAttack = true;
				}
			}
		}else if(states == states_stand){				
			if(mw_mons.getCurrentAnimationIndex() == 0){
				// timer_stand is only counted while animation 0 is playing.
				if(timer_stand.isTimeOver() == false){
					timer_stand.updateTimeRunning();
				}else{
					timer_stand.setTime(0);
					states = states_attack;
					if(PlayMainLayer.timeWudi == null){						
						PlayMainLayer.isBileiBeAttack = true;
					}
				}
			}
		}else if(states == states_attack){
			setAction(3);
			// Damage lands only on frame 6, and only while isBileiBeAttack is false. Setting it
			// true at once keeps a frame shown over several calls to a single hit.
			if(mw_mons.getCurrentFrame() == 6){
				if(PlayMainLayer.isBileiBeAttack == false){
					if(PlayMainLayer.timeWudi == null  && TeachPlayMainLayer.isGameWudimode == false){
							PlayMainLayer.isBileiBeAttack = true;
							PlayMainLayer.cur_hp -= attack;
						}
				}
			}
		}else if(states == states_beattack){	
			setAction(2);
			if(beattackType == TYPE_BINGFENG){
				// A new freeze timer is made on every call in this state, so the freeze counts
				// from the last frame of the hit animation.
				timer_befroze = new TimeTask(frozeTime);
			}		
		}else if(states == states_skill){
			setAction(5);
			if(mw_mons.getCurrentFrame() == 5){
				if(PlayMainLayer.isBileiBeAttack == false){
					if(PlayMainLayer.timeWudi == null  && TeachPlayMainLayer.isGameWudimode == false){
							PlayMainLayer.isBileiBeAttack = true;
							// Half damage, for example attack 30 takes 15 off cur_hp.
							PlayMainLayer.cur_hp -= attack/2.0f;
						}
				}
			}
		}else if(states == states_skill_second){
			setAction(4);
			// Cleared every frame in this state, which starts the second cooldown below.
			isCanPlaySecondSkill = false;
		}else if(states == states_death){
			setAction(6);
			// One loop, so onAFCAnimationEnded fires and sets the deletion flag.
			mw_mons.setLoopCount(1);
		}
		if(timer_befroze != null){
			if(states != states_death)
			mw_mons.setColor(new WYColor3B(64,193,241));
			timer_befroze.updateTimeRunning();
			if(timer_befroze.isTimeOver()){
				timer_befroze = null;
				mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));	
			}
		}	
		// The cooldown start is stamped on its first frame, while cd_rateTime is 0. It lasts
		// cdTime seconds (5 → 5000 ms). During an attack the skill is deferred via isCanPlaySkill
		// until the attack ends; a dying monster keeps its death. The return skips the rest of the
		// frame, including the health-bar placement.
		if(isStartBeginSkillTime == true && states != states_death){
			if(cd_rateTime == 0){
				cd_time_Start = System.currentTimeMillis();
			}
			cd_time_End = System.currentTimeMillis();
			if(cd_time_End - cd_time_Start >= cdTime*1000){
				cd_rateTime = 0;
				isStartBeginSkillTime = false;
				if(states == states_attack){
					isCanPlaySkill = true;
				}else{
					states = states_skill;
				}
				return;
			}else{
				cd_rateTime++;
			}
		}
		// Same scheme for the second skill: cdTime1 of 8 becomes 8000 ms. The return again skips
		// the rest of that frame.
		if(isCanPlaySecondSkill == false){
			if(cd_rateTime1 == 0){
				cd_time1_Start = System.currentTimeMillis();
			}
			cd_time1_End = System.currentTimeMillis();
			if(cd_time1_End - cd_time1_Start >= cdTime1*1000){
				cd_rateTime1 = 0;
				isCanPlaySecondSkill = true;
				return;
			}else{
				cd_rateTime1++;
			}
		}
		if(time_bati != null){
			time_bati.updateTimeRunning();
			if(time_bati.isTimeOver()){
				time_bati = null;
				isBati = false;
				mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));	
			}
		}	
		// The health bar is centred on the sprite and sits 15 scaled units above its top.
		spr_blood.setPosition(this.getPositionX()+this.getWidth()/2, this.getHeight()+this.getPositionY() + 15*ddhActivity.screen_ky);
		blood_timer.setPosition(this.getPositionX()+this.getWidth()/2, this.getHeight()+this.getPositionY() + 15*ddhActivity.screen_ky);
	}
	/**
	 * Cooldown in seconds, compared with milliseconds as cdTime*1000.
	 */
	long cdTime = 5;
	boolean isCanPlaySkill = false;
	long cd_time_Start;
	long cd_time_End;
	/**
	 * Counts frames since the cooldown started; 0 means the next frame stamps a new start.
	 */
	int cd_rateTime;
	boolean isStartBeginSkillTime;
	
	long cdTime1 = 8;
	long cd_time1_Start;
	long cd_time1_End;
	int cd_rateTime1;
	boolean isCanPlaySecondSkill = true;
	public void setCanPlaySecondSkill(boolean canPlaySecondSkill){
		this.isCanPlaySecondSkill = canPlaySecondSkill;
	}
	public boolean getIsCanPlaySecondSkill(){
		return isCanPlaySecondSkill;
	}
	@Override
	public void onAFCAnimationEnded(int animIndex){
		// After the skill, the monster returns to stand or walk according to isMoveStop, and the
		// cooldown starts.
		if(states == states_skill){
			if(isMoveStop()){
				states = states_stand;
				setAction(0);
			}else{
				states = states_walk;
				setAction(1);
			}
			isCanPlaySkill = false;
			isStartBeginSkillTime = true;
		}else if(states == states_attack){
			if(isCanPlaySkill){
				// A deferred skill is entered here. move() plays its animation on the next frame.
				states = states_skill;
				isCanPlaySkill = false;
			}else{
				// Standing lets timer_stand send the monster back into attack.
				states = states_stand;
				setAction(0);
			}
		}else if(states == states_skill_second){
			if(isMoveStop()){
				states = states_stand;
				setAction(0);
			}else{
				states = states_walk;
				setAction(1);
			}
			isCanPlaySecondSkill = false;
		}else if(states == states_death){
			isCandelet = true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states == states_beattack){
			if(isMoveStop()){
				setAction(0);
				states = states_stand;
			}else{
				setAction(1);
				states = states_walk;
			}
		}
		spr_blood.setPosition(this.getPositionX() + this.getWidth()/2, this.getHeight() + this.getPositionY() + ddhActivity.screen_ky *15);
		blood_timer.setPosition(this.getPositionX() + this.getWidth()/2, this.getHeight() + this.getPositionY() + ddhActivity.screen_ky *15);
	}
}
