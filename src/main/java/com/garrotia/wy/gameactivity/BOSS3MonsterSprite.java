/*
 * Drives a boss monster as a state machine split across two callbacks. move() runs on each update:
 * it plays the animation for the current state, handles walking, standing, hits and freezing, and
 * counts down three skill cooldowns. onAFCAnimationEnded advances the state once an animation
 * finishes. After standing, the boss picks skill3, else skill2, else skill1, according to the
 * cooldown flags. Skill2 and skill3 raise isCanDropFireBall and isCanFuhuo for other code to read
 * and clear through the setters, while skill1 teleports between the positonRandom columns and
 * attacks only from the lower height.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class BOSS3MonsterSprite extends MonsterSprite {

	/**
	 * Written with the row drawn when a skill1 animation ends; being static, every instance shares
	 * it, and it stays -1 until the first skill1 finishes.
	 */
	public static int randomPositonIndex = -1;
	/**
	 * move() tests these skill states before the inherited states_* values, so each must differ
	 * from those.
	 */
	public static final int  states_skill1 = 5;
	public static final int states_skill11 = 6;
	public static final int states_skill2   = 7;
	public static final int states_skill2_1   = 8;
	public static final int states_skill2_2   = 9;
	public static final int states_skill3   = 10;
	public static final int states_skill4   = 11;
	public static final int states_skill41   = 12;
	/**
	 * Only column 0 of each row is read, scaled by screen_kx; the heights come from 245 and 450 in
	 * onAFCAnimationEnded.
	 */
	public static final float positonRandom[][] =new float[][]{{50,450},
		{190,450},{290,450}};
	
	
	
	boolean isCanSkill1;
	boolean isCanSkill2;
	boolean isCanSkill3;
	boolean isCanFuhuo;
	boolean isCanDropFireBall;
	boolean isReturnBack;
	
	/**
	 * Each cooldown only runs while its flag is false and sets the flag back to true when it
	 * expires, so all three start counting on the first move() call.
	 */
	TimeTask time_cd1=new TimeTask(6000  );
	TimeTask time_cd2=new TimeTask(8000  );
	TimeTask time_cd3=new TimeTask(30000  );
	
	
	
	
	int curpositonid=1;
	MWSprite boss_effect;
	public BOSS3MonsterSprite() {
		super();
		isBati=true;
				// Loops forever (loop count -1) and is handed out through getBossEffect; it is not
				// added as a child here.
				boss_effect = MWSprite.make(R.raw.bati, 0,(Texture2D) Texture2D.makePNG(R.drawable.bati).autoRelease());
				boss_effect.setUnitInterval(0.1f);
				boss_effect.setLoopCount(-1);
				boss_effect.setIgnoreFrameOffset(true);
				Tools.setScaleNode(boss_effect);
	}
	public void setIsCanSkill1( boolean _skill1){
		this.isCanSkill1=_skill1;
		
	}
	public boolean getIsCanSkill(){
		
		return this.isCanSkill1;
	}
	public boolean getIsCanFuhuo(){
		
		return this.isCanFuhuo;
	}
	public void setCanFuhuo(boolean _isCan){
		
		this.isCanFuhuo=_isCan;
	}
	public boolean getIsCanDropFireBall(){
		
		return this.isCanDropFireBall;
	}
	public void setCanDropFireBall(boolean _isCan){
		
		this.isCanDropFireBall=_isCan;
	}
	
	public void tick_update(float delta) {
		super.tick_update(delta);
		
	}
	public MWSprite getBossEffect(){
		
		return boss_effect;
	}
	
	@Override
	public void move() {
		
		if(this.states ==states_skill4){
			
			this.setAction(7);
		}
		else if(this.states ==states_skill41){
			
			this.setAction(8);
		}
		else if(this.states ==states_skill2){
			
			this.setAction(4);
		}
		
		
		else if(this.states ==states_skill2_1){
			
			this.setAction(5);
			// Fires only once per cast, because clearing isCanSkill2 restarts time_cd2 and blocks
			// later passes through frame 3.
			if (this.mw_mons.getCurrentFrame() == 3) 
				if (isCanSkill2) {
					isCanSkill2=false;	
					isCanDropFireBall=true;
				}
				

			
		}
		else if(this.states ==states_skill2_2){
			
			this.setAction(6);
		}
		else if(this.states ==states_skill3){
			
			this.setAction(9);
			
			// Clearing the flag at once restarts time_cd3, so isCanFuhuo is raised a single time
			// per cast.
			if  (isCanSkill3) {
				isCanSkill3=false;
				isCanFuhuo=true;
			}
		}
	
		else if (this.states == states_walk) {
			
			// Returning here also skips the freeze tint, the cooldowns and the health bar for this
			// call.
			if (timer_cannotMove != null)
				return;
			this.setAction(1);
			float pointY = this.getPositionY();
			// Step is speed minus fronz_speed while frozen, both scaled by screen_ky; with speed
			// 3, fronz_speed 1 and screen_ky 1 the boss moves 2 units down per call.
			pointY -= (ddhActivity.screen_ky * speed - (timer_befroze != null ?fronz_speed * ddhActivity.screen_ky : 0));
			if (pointY <= 400*ddhActivity.screen_ky) {
				pointY = 400*ddhActivity.screen_ky;
				states = states_stand;
			}
			this.setPosition(getPositionX(), pointY);

		} 
		//待机
		else if (this.states == states_stand) {
			this.setAction(0);

			if (!timer_stand.isTimeOver()) {
				timer_stand.updateTimeRunning();
			} else {
				timer_stand.setTime(0);
				timer_stand.setClear();
				
				
				// Skill1 is the fallback even when isCanSkill1 is false.
				if  (isCanSkill3){
					states =states_skill3 ;
				} else if (isCanSkill2) {
					states =states_skill2;
				}
				
				else {
					states =states_skill1;
				}
			
			}
		} 
		//普攻
		else if (this.states == states_attack) {
			this.setAction(3);
			// Hits once on frame 9; setting isBileiBeAttack blocks further hits until it is reset,
			// and timeWudi or isGameWudimode skip the hit.
			if (mw_mons.getCurrentFrame() == 9&&false==PlayMainLayer.isBileiBeAttack&&PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode) {
				PlayMainLayer.isBileiBeAttack=true;
				 PlayMainLayer.cur_hp = (int) (PlayMainLayer.cur_hp - attack);
											
			}
		} 
		//被攻击
		else if (this.states == states_beattack) {
			this.setAction(2);
			if(beattackType==TYPE_BINGFENG){
				// Each call in this state builds a new timer, so the freeze countdown restarts
				// until the state changes.
				timer_befroze=new TimeTask(frozeTime);
			}

		} 
		//死亡
		else if (this.states == states_death) {
				mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
				this.setAction(10);
				// Playing once lets onAFCAnimationEnded see the death animation finish.
				mw_mons.setLoopCount(1);
			
		}

		else if (this.states == states_skill1) {
			this.setAction(7);
		
		} 
				else if (this.states == states_skill11) {
					this.setAction(8);
				
				} 
				
		
		if (timer_befroze != null) {
			if(this.states !=states_death){
				// The frozen tint is reapplied on every call except during death; the color_r/g/b
				// color returns when timer_befroze expires.
				mw_mons.setColor(new WYColor3B(64, 193, 241));
			}
			
			timer_befroze.updateTimeRunning();
			if (timer_befroze.isTimeOver()) {
				timer_befroze = null;
				mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
			}
		}
		
		if (time_cd3 != null)
			if (!isCanSkill3) {
				time_cd3.updateTimeRunning();
				if (time_cd3.isTimeOver()) {
					time_cd3.setClear();
					time_cd3.setTime(0);
					isCanSkill3 = true;
				}
		}

		if (time_cd2 != null)
		if (!isCanSkill2) {
			time_cd2.updateTimeRunning();
			if (time_cd2.isTimeOver()) {
				time_cd2.setClear();
				time_cd2.setTime(0);
				isCanSkill2 = true;
			}
		}
		
		if (time_cd1 != null)
			if (!isCanSkill1) {
				time_cd1.updateTimeRunning();
				if (time_cd1.isTimeOver()) {
					time_cd1.setClear();
					time_cd1.setTime(0);
					isCanSkill1 = true;
				}
			}
		
		spr_blood.setPosition(this.getPositionX()+this.getWidth()/2, this.getHeight()+this.getPositionY()+25*ddhActivity.screen_ky);
		blood_timer.setPosition(this.getPositionX()+this.getWidth()/2, this.getHeight()+this.getPositionY()+25*ddhActivity.screen_ky);
	}
	
	
	public void onAFCAnimationEnded(int index ) {
		if(states==states_skill2) {
			states=states_skill2_1;
		}
		else if(states==states_skill2_1) {
			states=states_skill2_2;
		}
		else if(states==states_skill2_2) {
			states=states_stand;
		}
		else if(states==states_skill3) {
			states=states_stand;
		}
		else  if(states==states_skill4){
			states=states_skill41;
			
		
			// Jumps to one of the two other rows on a 0-or-1 draw; from row 2 a nonzero draw gives
			// row 0 and a zero gives row 1.
			if(curpositonid==1){
				curpositonid=Tools.getRandomInt(0, 1)==0?0:2;
			}
			else  if(curpositonid==0){
				curpositonid=Tools.getRandomInt(0, 1)==0?1:2;
			}
			else  if(curpositonid==2){
				curpositonid=Tools.getRandomInt(0, 1)!=0?0:1;
			}
			 
		
				setPosition(positonRandom[curpositonid][0]*ddhActivity.screen_kx,this.getPositionY());
			
		}
		else if(states==states_skill41){
			states=states_stand;	
		}
		
		
		else if(states==states_skill1){
			states=states_skill11;
			// Unlike skill4, this draw may repeat the current row.
			randomPositonIndex=Tools.getRandomInt(0, 2);
            curpositonid=randomPositonIndex;
            // The height alternates, giving the cycle stand, skill1 down to 245, skill11, attack,
            // skill1 back to 450, skill11, stand.
            if(!isReturnBack){
            	 setPosition(positonRandom[randomPositonIndex][0]*ddhActivity.screen_kx,245*ddhActivity.screen_ky);
            	 isReturnBack=true;
        	}
            else{
            	 setPosition(positonRandom[randomPositonIndex][0]*ddhActivity.screen_kx,450*ddhActivity.screen_ky);
            	 isReturnBack=false;
            }
           
		}
		else if(states==states_skill11){
			
			// Only the lower position leads to an attack; from the normal height the cycle ends in
			// stand.
			if (isReturnBack){
				states=states_attack; 	
			}
				
			else
				states=states_stand;
			
			
		}
		else if(states==states_attack){
			states=states_skill1;	
		}
		else if (this.states == states_death) {
			isCandelet=true;
			mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
		}
		
	}
}
