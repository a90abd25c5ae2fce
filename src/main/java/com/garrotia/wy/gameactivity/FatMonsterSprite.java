/*
 * Runs a monster that walks down until isMoveStop() is true, attacks, then alternates standing and
 * attacking, with a final charge once its health falls to 30% or less. move() applies per-call
 * movement and checks, and onAFCAnimationEnded moves to the next state when an animation finishes;
 * the two hand off through states. The low-health sequence is skill1 (action 4), then skill2, a
 * fast downward walk (action 5), then skill3 on stopping (action 6), then death (action 7).
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.types.WYColor3B;

public class FatMonsterSprite extends MonsterSprite{
	public static final int states_skill1 = 5;
	public static final int states_skill2 = 6;
	public static final int states_skill3 = 7;
	/**
	 * Set once the low-health skill has begun, so it triggers only one time.
	 */
	boolean isCanSkill = false;
	@Override
	public void move() {

		if (states == states_walk) { // moving
			if (timer_cannotMove != null)
				return;
				float py = getPositionY();
				// Normal walking moves speed*screen_ky per call, a quarter of the skill2 charge
				// speed.
				py -= speed * ddhActivity.screen_ky
						- (timer_befroze == null ? 0
								: fronz_speed * ddhActivity.screen_ky);
				setPosition(getPositionX(), py);

				if (isMoveStop()) {
					states = states_attack;
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode)
					PlayMainLayer.isBileiBeAttack = true;
				}
			 
			
		} else if (states == states_stand) { // standing

			if (mw_mons.getCurrentAnimationIndex() == 0) {

				// Standing counts down only while animation 0 shows; when the wait ends the
				// monster attacks again instead of walking.
				if (!timer_stand.isTimeOver()) {
					timer_stand.updateTimeRunning();
				} else {
					timer_stand.setTime(0);
					states = states_attack;
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode)
					PlayMainLayer.isBileiBeAttack = true;
				}
			}
		} else if (states == states_attack) { // attacking
			setAction(3);
			// Damage lands on frame 6 only while isBileiBeAttack is false, and raising the flag
			// blocks repeats on that frame.
			if (mw_mons.getCurrentFrame() == 6) {
				if(!PlayMainLayer.isBileiBeAttack){
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
						PlayMainLayer.isBileiBeAttack = true;
						PlayMainLayer.cur_hp -= attack;
					}
				}
			}
		}else if (states == states_beattack) { // hit
			setAction(2);
			if (beattackType == TYPE_BINGFENG) {
				timer_befroze = new TimeTask(frozeTime);
			}
		}else if (states == states_skill2) {
			if (timer_cannotMove != null)
				return;
			
				float py = getPositionY();
				// The skill2 charge moves four times as fast as walking, is slowed by fronz_speed
				// while frozen, and turns into skill3 once isMoveStop() is true.
				py -= speed * 4 * ddhActivity.screen_ky
						- (timer_befroze == null ? 0
								: fronz_speed * ddhActivity.screen_ky);
				setPosition(getPositionX(), py);

				if (isMoveStop()) {
					states = states_skill3;
				}
			
		}
		else if(states==states_skill3){
			setAction(6);

		}else if(states == states_death){ // dying
		
			// Death restores the base colour and plays action 7 once, and if isMoveStop() holds it
			// deals attack on frame 3 under the same flag guard.
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			setAction(7);
		    mw_mons.setLoopCount(1);
		   if(isMoveStop()&&mw_mons.getCurrentFrame()==3){
			   if(!PlayMainLayer.isBileiBeAttack){
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
						PlayMainLayer.isBileiBeAttack = true;
						PlayMainLayer.cur_hp -= attack;
					}
				}
		   }
		}
		
		// This check runs after the state branch on every call, so reaching 30% health overrides
		// the state just set; for example, totalHp 200 triggers at hp 60 or lower.
		if(hp<=totalHp*30.0f/100.0f&&!isCanSkill){
			states=states_skill1;
         setAction(4);
          
			 isCanSkill = true;
		}
		
			if (timer_befroze != null) {
				if(states!=states_death)
				mw_mons.setColor(new WYColor3B(64, 193, 241));
				timer_befroze.updateTimeRunning();
				if (timer_befroze.isTimeOver()) {
					timer_befroze = null;
					mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
				}

			}
			
			// Only the monster with id 224 counts down time_bati; when it expires, isBati is
			// cleared and the base colour returns.
			if (id == 224) {
				if (time_bati != null) {
					time_bati.updateTimeRunning();
					if (time_bati.isTimeOver()) {
						time_bati = null;
						isBati = false;
						mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
					}
				}

			}
			
		 

	}

	@Override
	public void onAFCAnimationEnded(int index) {
	
		
		// The end of skill3 leads straight into death, so the charge finishes in the death
		// sequence.
		if (states == states_skill3) {
			states = states_death;
		}else if(states == states_skill1){
			
			
		
	    	states=states_skill2;
			setAction(5);
		}
		else if(states == states_attack){
			states = states_stand;
			setAction(0);
		}
		else if (states == states_death) {
			isCandelet = true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states == states_beattack){
			if(isMoveStop()){
				 setAction(0);
			    	states = states_stand;
			}else{
				states = states_walk;
				setAction(1);
			}
		}
		
		spr_blood.setPosition(
				getPositionX() + getWidth() / 2,
				getHeight() + getPositionY() + 15 * ddhActivity.screen_ky);
		blood_timer.setPosition(
				getPositionX() + getWidth() / 2,
				getHeight() + getPositionY() + 15 * ddhActivity.screen_ky);
	}

	
}
