/*
 * Drives a boss monster through a repeating route: it walks down until isMoveStop() is true and
 * attacks, climbs back to the top row, walks sideways to the left or right edge, plays a skill
 * there, walks back to the centre and then walks down again. move() advances position and state on
 * each call, and onAFCAnimationEnded switches state when an animation finishes, so the two share
 * states, direction and nextPositionId. Each skill raises isCanIncreaseSpeed or
 * isCanIncreaseMyLife, which the getters and setters expose.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class BossYouLingMonsterSprite extends MonsterSprite{
	public static final int states_skill = 5;
	public static final int states_skill1 = 6;
	public static final int states_backWalk = 7;
	/**
	 * Walk heading: 1 is down, 0 is left and 2 is right.
	 */
	int direction = 1;
	/**
	 * Target of the next sideways walk: 1 stops at the centre column, while 0 or 2 carries on to
	 * that edge and starts a skill. It stays -1 until the first climb back to the top.
	 */
	int nextPositionId = -1;
	static final float[][] position = { { 90f, 500f }, { 240f, 500f },
		{ 390f, 500f } };

    MWSprite boss_effect;
    boolean isCanIncreaseSpeed;//是否增加速度
    boolean isCanIncreaseMyLife;//是否增加血
    
   
	public BossYouLingMonsterSprite(){
		
		isBati = true;
		
		// The boss starts with isBati set, and boss_effect is built as an endless loop (loop count
		// -1) at a 0.1 unit interval, scaled for the screen.
		boss_effect = MWSprite.make(R.raw.bati, 0, (Texture2D) Texture2D
				.makePNG(R.drawable.bati).autoRelease());

		boss_effect.setUnitInterval(0.1f);
		boss_effect.setLoopCount(-1);
		boss_effect.setIgnoreFrameOffset(true);
		
		Tools.setScaleNode(boss_effect);
	}
	
public MWSprite getBossEffect(){
	return boss_effect;
}
	
	public void setIsCanSpeed(boolean is){
		isCanIncreaseSpeed = is;
	}

public  boolean  isCanSpeed(){
	return isCanIncreaseSpeed;
}

public void setIsIncreaseMyLife(boolean is){
	isCanIncreaseMyLife = is;
}

public boolean isCanIncreaseMyLife(){
	return isCanIncreaseMyLife;
}

public int getDirection(){
	return direction;
}

	@Override
	public void move() {

		if (states == states_walk) { // moving
			if (timer_cannotMove != null)
				return;
			
			float py = getPositionY();
			float px = getPositionX();
			if (direction == 1) {
				// The downward step per call is speed*4*screen_ky, shortened by
				// fronz_speed*screen_ky while frozen; for example, speed 2, fronz_speed 3 and ky 1
				// give a step of 8-3=5.
				py -= speed * 4 * ddhActivity.screen_ky
						- (timer_befroze == null ? 0
								: fronz_speed * ddhActivity.screen_ky);
				setPosition(px, py);

				if (isMoveStop()) {
					states = states_attack;
					// The hit flag is raised on arrival only when there is no invincibility timer
					// and invincible mode is off.
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode)
					PlayMainLayer.isBileiBeAttack = true;
				}
			} else if (direction == 0) { // from right to left;
				// Moving left with nextPositionId 1 ends at x=220*screen_kx, then the boss stands
				// and next walks down; otherwise it goes on to x=110*screen_kx and starts a skill.
				if (nextPositionId == 1) {
					px-=speed*2*ddhActivity.screen_kx;
				if(px<=220*ddhActivity.screen_kx){
					px = 220*ddhActivity.screen_kx;
				
					setAction(0);
					states = states_stand;
					direction = 1;
					
				}
				}else{
					px-=speed*2*ddhActivity.screen_kx;
					
					if(px<=110*ddhActivity.screen_kx){
						px = 110*ddhActivity.screen_kx;
					
						// Below half health the life skill (states_skill1) is chosen, otherwise
						// the speed skill; for example, hp 40 of totalHp 100 picks states_skill1.
						if(hp<(totalHp/2.0f)){
							states=states_skill1;
						isCanIncreaseMyLife=true;
						}else{
							states=states_skill;
						isCanIncreaseSpeed= true;
						}
						
					}
				}
				
				setPosition(px, py);

			} else if (direction == 2) { // from left to right
				// Mirrors the leftward case, with the edge stop at x=370*screen_kx.
				if (nextPositionId == 1) {
					px+=speed*2*ddhActivity.screen_kx;
					if(px>=220*ddhActivity.screen_kx){
						px = 220*ddhActivity.screen_kx;
						
						setAction(0);
						states = states_stand;
						direction = 1;
						
					}
				}else{
					px+=speed*2*ddhActivity.screen_kx;
					if(px>=370*ddhActivity.screen_kx){
						px = 370*ddhActivity.screen_kx;
						
						if(hp<(totalHp/2.0f)){
							states=states_skill1;
						isCanIncreaseMyLife=true;
						}else{
							states=states_skill;
						isCanIncreaseSpeed= true;
						}
						
					}
				}
				
				setPosition(px, py);
			}
			
		} else if (states == states_backWalk) {

			float py = getPositionY();
			py += speed * 4 * ddhActivity.screen_ky
					- (timer_befroze == null ? 0
							: fronz_speed * ddhActivity.screen_ky);
			if(py>=500*ddhActivity.screen_ky){
				py = 500*ddhActivity.screen_ky;
				
				// 随机选择向左(0)或向右(2)
				int[] directions = new int[2];
				directions[1] = 2;
				// directions[0] keeps its default 0, so the index picks left (0) or right (2).
				// Copying that into nextPositionId sends the next sideways walk to an edge rather
				// than the centre.
				direction = directions[Tools.getRandomInt(0, 1)];
				nextPositionId = direction;
				
					setAction(0);
					states = states_stand;
				
			
			}
			
			
			setPosition(getPositionX(), py);
			
		}else if (states == states_stand) { // standing
			// The stand timer only runs while animation 0 is showing; when it runs out it is
			// cleared and reset, and walking resumes in the current direction.
			if (mw_mons.getCurrentAnimationIndex() == 0) {
				if (!timer_stand.isTimeOver()) {
					timer_stand.updateTimeRunning();
				} else {
					timer_stand.setClear();// 清空时间戳
					timer_stand.setTime(0);
					setAction(1); // 回到移动状态
					states = states_walk;
				}
			}

		} else if (states == states_attack) { // attacking
			setAction(3);
			// Damage is applied on frame 4 only while isBileiBeAttack is false, and raising the
			// flag at once stops repeated calls on that frame from subtracting attack again.
			if (mw_mons.getCurrentFrame() == 4) {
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
				// A freezing hit starts a new frozeTime timer, which the block below counts down.
				timer_befroze = new TimeTask(frozeTime);
			}
		}else if(states == states_death){ // dying
			setAction(5);
			// A loop count of 1 lets the death animation end once, and onAFCAnimationEnded uses
			// that end to mark the sprite for removal.
			mw_mons.setLoopCount(1);
		
		}
		
		else if(states == states_skill || states == states_skill1){
			setAction(4);
			
		}
		
		
		// While frozen, the sprite is tinted on every call unless it is dying; when the timer runs
		// out it is dropped and the base colour is restored.
		if (timer_befroze != null) {
			
			if(states!=states_death)
			mw_mons.setColor(new WYColor3B(64, 193, 241));
			
			timer_befroze.updateTimeRunning();
			if (timer_befroze.isTimeOver()) {
				timer_befroze = null;
				/** 时间结束恢复颜色 */
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}
		

		// The health bar and its timer sit centred above the sprite, 15*screen_ky over its top.
		spr_blood.setPosition(
				getPositionX() + getWidth() / 2,
				getHeight() + getPositionY() + 15 * ddhActivity.screen_ky);
		blood_timer.setPosition(
				getPositionX() + getWidth() / 2,
				getHeight() + getPositionY() + 15 * ddhActivity.screen_ky);
	}


	
	@Override
	public void onAFCAnimationEnded(int index) {
	// When an attack ends the boss climbs back up (backWalk) and PlayMainLayer.addBeAttackhP is
	// reset.
	if (states == states_attack) {
			setAction(1); // 回到移动状态
			states = states_backWalk;
			PlayMainLayer.addBeAttackhP = 0;
		} else if (states == states_death) {
			isCandelet = true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states==states_skill||states == states_skill1){
			
				// After a skill the boss stands, reverses its sideways heading and targets the
				// centre, so it walks back to x=220*screen_kx before heading down.
				setAction(0);
				states = states_stand;
		
			if(direction==0){
				direction = 2;
			}else if(direction==2){
				direction=0;
			}
			nextPositionId=1;
			
		}
	 
		// Here the bar is placed 20*screen_ky over the top, 5*screen_ky higher than in move().
		spr_blood.setPosition(
				getPositionX() + getWidth() / 2,
				getHeight() + getPositionY() + 20 * ddhActivity.screen_ky);
		blood_timer.setPosition(
				getPositionX() + getWidth() / 2,
				getHeight() + getPositionY() + 20 * ddhActivity.screen_ky);
		
	}

	
}
