/*
 * A tank monster driven frame by frame through move(), which walks it down to 260 scaled units and
 * then cycles attack and stand. Nothing in move() enters states_skill. It only plays animation 4
 * there, and the end of that animation starts an 8-second cooldown. When the cooldown expires,
 * isCanPlaySkill turns true again, and callers read it through getIsCanPlaySkill(). For an AI
 * monster, the expiry also clears isAiMonter and isBati.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.types.WYColor3B;

public class SkillTankMonsterSprite extends MonsterSprite  {

	public final static int states_skill = 5;
	@Override
	public void move(){
		if(states == states_walk){
			if(timer_cannotMove != null){
				return;
			}
			float pointY = this.getPositionY();
			pointY -= speed*ddhActivity.screen_ky - (timer_befroze != null?fronz_speed*ddhActivity.screen_ky:0);
			this.setPosition(this.getPositionX(), pointY);
			if(isMoveStop()){
				states = states_attack;
				if(PlayMainLayer.timeWudi == null  && TeachPlayMainLayer.isGameWudimode == false){							
					// Setting the flag on arrival suppresses the frame-9 hit until other code
					// clears it.
					PlayMainLayer.isBileiBeAttack = true;
				}
			}
		}else if(states == states_stand){				
			if(mw_mons.getCurrentAnimationIndex() == 0){
				if(timer_stand.isTimeOver() == false){
					timer_stand.updateTimeRunning();
				}else{
					timer_stand.setTime(0);
					states = states_attack;
					if(PlayMainLayer.timeWudi == null  && TeachPlayMainLayer.isGameWudimode == false){							
						PlayMainLayer.isBileiBeAttack = true;
					}
				}
			}
		}else if(states == states_attack){
			setAction(3);
			// Damage lands on frame 9, once, while isBileiBeAttack is false.
			if(mw_mons.getCurrentFrame() == 9){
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
				timer_befroze = new TimeTask(frozeTime);
			}		
		}else if(states == states_skill){
			setAction(4);
		}else if(states == states_death){
			setAction(5);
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
		// Unlike the other checks, this cooldown also runs in the death state.
		if(isStartBeginSkillTime == true){
			if(cd_rateTime == 0){
				cd_time_Start = System.currentTimeMillis();
			}
			cd_time_End = System.currentTimeMillis();
			if(cd_time_End - cd_time_Start >= cdTime*1000){
				cd_rateTime = 0;
				// Zeroing the times lets the next cooldown stamp a fresh start.
				cd_time_Start = 0;
				cd_time_End = 0;
				if(isAiMonter == true){
					isAiMonter = false;
					isBati = false;
					isCanPlaySkill = true;
				}else{
					isCanPlaySkill = true;
				}
				isStartBeginSkillTime = false;
				// This return skips the rest of the frame, including bati expiry and the
				// health-bar placement.
				return;
			}else{
				cd_rateTime++;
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
		spr_blood.setPosition(this.getPositionX()+this.getWidth()/2, this.getHeight()+this.getPositionY() + 15*ddhActivity.screen_ky);
		blood_timer.setPosition(this.getPositionX()+this.getWidth()/2, this.getHeight()+this.getPositionY() + 15*ddhActivity.screen_ky);
	}
	long cdTime = 8;
	boolean isCanPlaySkill = true;
	long cd_time_Start;
	long cd_time_End;
	int cd_rateTime;
	boolean isStartBeginSkillTime;
	public boolean getIsCanPlaySkill(){
		return isCanPlaySkill;
	}
	
	@Override
	public void onAFCAnimationEnded(int animIndex){
		if(states == states_skill){
			if(isMoveStop()){
				states = states_stand;
				setAction(0);
			}else if(isAiMonter == false){
				states = states_walk;
				setAction(1);
			}
			// For an AI monster, isCanPlaySkill is left unchanged here. The cooldown start alone
			// is recorded.
			if(isAiMonter == true){
				isStartBeginSkillTime = true;
			}else{
				isCanPlaySkill = false;
				isStartBeginSkillTime = true;
			}
		}else if(states == states_attack){
			// An attack always ends in stand, and timer_stand in move() restarts the attack.
			states = states_stand;
			setAction(0);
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
	}
	boolean isAiMonter;
	public boolean isAIMonter(){
		return isAiMonter;
	}
	public void setMonsterAi(boolean isAiOther){
		isAiMonter = isAiOther;
	}
	@Override
	public boolean isMoveStop(){
		// The stop line is 260 scaled units, for example 260*1.5 = 390 with screen_ky 1.5.
		if(this.getPositionY() <= 260*ddhActivity.screen_ky){		
			return true;
		}else{
			return false;
		}
	}
}
