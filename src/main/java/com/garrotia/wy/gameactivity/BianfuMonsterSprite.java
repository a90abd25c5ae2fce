/*
 * Runs one monster each frame through walk, charge, attack, stand and hit states. move() advances
 * the current state, and onAFCAnimationEnded() moves it on when a clip finishes. While walking it
 * descends to the half-screen line and then charges at eight times its speed. On reaching its stop
 * it hits PlayMainLayer's shared hp, gated by the shared isBileiBeAttack flag. The freeze and
 * time_bati timers tick after the state step, and the blood bar follows the sprite.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.SpecialStageEnterLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.types.WYColor3B;

public class BianfuMonsterSprite extends MonsterSprite {

	public static final int states_skill=5;
	
	@Override
	public void move() {
		if(states==states_walk){ 
			if(timer_cannotMove!=null){return;}
			float x=getPositionX();
			float y=getPositionY();
			// Each frame y drops by speed*screen_ky, doubled on a special stage, minus
			// fronz_speed*screen_ky while frozen; e.g. speed 2, screen_ky 1, fronz_speed 1 on a
			// special stage gives 2*2*1-1 = 3.
			y-=speed*(SpecialStageEnterLayer.isSpecialStage?2:1)*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0);
			this.setPosition(x, y);
			// The line sits at 400*screen_ky; the charge starts only once, because the state
			// leaves walk.
			if(y<=800*ddhActivity.screen_ky/2){
				states=states_skill;
				this.setAction(4);
				Sound.playMusicEffect(R.raw.bianfuchongci, MusicSetLayer.isPlayMusicEffect);
				
			}
			//到达物件位置
			
			if(isMoveStop()){
				// The stop check runs in the same frame, so a monster that crosses the line and
				// reaches its stop together goes straight to attack.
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
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
						PlayMainLayer.isBileiBeAttack=true;
					}
				}else{
					timer_stand.updateTimeRunning();
				}
			}
		}else if(states==states_attack){
			this.setAction(3);
			// Damage lands on clip frame 3, only while the shared flag is clear and only outside
			// invincibility; setting the flag keeps later ticks on the same frame from hitting
			// again.
			if(mw_mons.getCurrentFrame()==3 && !PlayMainLayer.isBileiBeAttack){
				if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
					PlayMainLayer.isBileiBeAttack=true;
					PlayMainLayer.cur_hp=(int) (PlayMainLayer.cur_hp-attack);
				}
			}
		}else if(states==states_beattack){
			this.setAction(2);
			if(beattackType==TYPE_BINGFENG){
				// A new freeze timer is made on every frame of the hit state, so its countdown
				// only runs to the end once the hit clip is over.
				timer_befroze=new TimeTask(frozeTime);
			}
		}else if(states==states_skill){
			float x=getPositionX();
			float y=getPositionY();
			// The charge ignores the special-stage doubling: speed 2 and screen_ky 1 give 16 per
			// frame, or 15 while frozen with fronz_speed 1.
			y-=speed*8*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0);
			this.setPosition(x, y);
			if(isMoveStop()){
				states=states_attack;
			}
		}else if(states==states_death){
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			this.setAction(5);
			mw_mons.setLoopCount(1);
		}
		// While frozen, a living monster is tinted each frame, and its base colour comes back when
		// the timer runs out.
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
		//血条位置
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
	}
	 
	 
	@Override
	public void onAFCAnimationEnded(int arg0) {
		// An ended attack clip returns to stand, whose timer then starts the next attack.
		if(states==states_attack){
			states=states_stand;
			this.setAction(0);
		}else if(states==states_death){
			isCandelet=true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states==states_beattack){
			// After a hit, a monster already at its stop stands, and any other resumes walking.
			if(isMoveStop()){
				this.setAction(0);
				states=states_stand;
			}else{
				this.setAction(1);
				states=states_walk;
			}
		}
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
	}
	
	

}
