/*
 * Runs a boss as a per-frame state machine whose skill choice compares hp with the thresholds hp1
 * and hp2, with skill cooldowns ticking in move() after each state step. The boss walks down to a
 * line at two thirds of 800*screen_ky, plays skill3, stands, and then picks skill2, skill4 or
 * skill3. Skill4 leads into a charge, an attack on PlayMainLayer's shared hp, and a walk back up
 * to the line. A second mode, isFoutouSprite, only walks down and strikes three times before
 * dying. onAFCAnimationEnded() moves between states as each clip finishes.
 */
package com.garrotia.wy.gameactivity;

import android.util.Log;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class Boss2MonsterSprite extends MonsterSprite {
	 
	/**
	 * Static, so one boss finishing skill3 sets it for every instance; only a boss without
	 * isAiSpecial sets it.
	 */
	public static boolean isStartFT=false;
    float incereaSpeed;
    boolean isAiSpecial;
    public void setAiSpecial(boolean isspecial){
    	isAiSpecial=isspecial;
    }
    public boolean isAiSpecial(){
    	return	isAiSpecial;
    }
    private boolean isQuadStart;
	public void setQuad_effectStart(boolean isQuadStart) {
		this.isQuadStart = isQuadStart;
	}
	public boolean isBossQuadStart() {
		return isQuadStart;
	}


	@Override
	public void tick_update(float dt) {
		super.tick_update(dt);
		
	}
    /**
     * The constructor sets it to loop without end and scales it with Tools.setScaleNode; callers
     * reach it through getBossEffect().
     */
    MWSprite boss_effect=	MWSprite.make(R.raw.bati, 0, (Texture2D) Texture2D.makePNG(R.drawable.bati).autoRelease());
	public MWSprite getBossEffect(){
		return boss_effect;
	}
	public Boss2MonsterSprite(){
		boss_effect.setUnitInterval(0.1f);
		boss_effect.setLoopCount(-1);
		boss_effect.setIgnoreFrameOffset(true);
		Tools.setScaleNode(boss_effect);
	}
	public void setIncereaSpeed(){
		incereaSpeed=speed*3;
	}
	 /**
	  * These are the hp thresholds used when leaving stand, where hp1 is treated as the lower one;
	  * both are 0 until set.
	  */
	 float hp1=0;
	 float hp2=0;
	 public void setHp1(float _hp1){
		 hp1=_hp1;
	 }
	 public void setHp2(float _hp2){
		 hp2=_hp2;
	 }
	 boolean isFoutouSprite;
	 public void setIsFouTou(boolean isfoutou){
		 isFoutouSprite=isfoutou;
	 }
	 
	 public boolean getIsFouTou(){
		 return isFoutouSprite;
	 }
    public static final int states_skill1=5;
	
	public static final int states_skill2=6;
	public static final int states_skill3=7;
	public static final int states_walkBack=8;
	public static final int states_skill4=9;
	public static final int states_skill41=10;
	public static final int states_beattack2=11;
	 
	
	
	/**
	 * 是否可以播放技能1
	 */
	public boolean isCanPlaySkill1(){
		return isCanSkill1;
	}
	public void setSkill1(boolean canSkill1){
		isCanSkill1=canSkill1;
	}
	/**
	 * Starts the 5000 ms skill1 cooldown only if none is running, so a running one is not
	 * restarted.
	 */
	public void setTimeCd(){
		if(timeTask_skill1==null){
		  timeTask_skill1=	new TimeTask(5000);
		}
	}
	boolean isCanSkill1=true;
	boolean isCanSkill2=true;
	boolean isCanSkill3=true;
	
    /**
     * A null cooldown means idle; when one runs out, move() nulls it and sets its flag back to
     * true.
     */
    TimeTask timeTask_skill1;
    TimeTask timeTask_skill2;
    TimeTask timeTask_skill3;
	/**
	 * Three 500 ms strikes for the isFoutouSprite mode run one after another, each ending by
	 * nulling itself and creating the next.
	 */
	TimeTask timeTask_FTAttack1=new TimeTask(500);
	TimeTask timeTask_futou_stop=new TimeTask(2000);
	TimeTask timeTask_FTAttack2;
	TimeTask timeTask_FTAttack3;
	@Override
	public void move() {
		 
		// While AI is off nothing runs, not even the cooldowns, the freeze tint or the blood bar.
		if(!isCanRunAi){return;}
		if(states==states_walk){ 
			// This early return also skips the cooldown and freeze updates below.
			if(timer_cannotMove!=null){return;}
			if(isFoutouSprite){
				this.setAction(11);
			}else{
				this.setAction(1);
			}
			
			float y=getPositionY();
			if(isFoutouSprite){
				if(!isMoveStop()){
					// The strike mode descends 5*speed*screen_ky per frame, with no freeze
					// slowdown.
					y-=5*speed*ddhActivity.screen_ky;
				}else{
					//攻击鲲
					y=245*ddhActivity.screen_ky;
					// Pinned at 245*screen_ky, each 500 ms strike takes 5 hp outside
					// invincibility, 15 in all over about 1.5 s, and the third strike then kills
					// this sprite.
					if(timeTask_FTAttack1!=null){
						if(!timeTask_FTAttack1.isTimeOver()){
							timeTask_FTAttack1.updateTimeRunning();
						}else{
							timeTask_FTAttack1.setTime(0);
							timeTask_FTAttack1=null;
							if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
								PlayMainLayer.cur_hp-=5;
								PlayMainLayer.isBileiBeAttack=true;
							}
							timeTask_FTAttack2=new TimeTask(500);
							
						}
					 }else if(timeTask_FTAttack2!=null){
						if(!timeTask_FTAttack2.isTimeOver()){
							timeTask_FTAttack2.updateTimeRunning();
						}else{
							timeTask_FTAttack2.setTime(0);
							timeTask_FTAttack2=null;
							if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
								PlayMainLayer.cur_hp-=5;
								PlayMainLayer.isBileiBeAttack=true;
							}
							timeTask_FTAttack3=new TimeTask(500);
							
						}
					}else if(timeTask_FTAttack3!=null){
						if(!timeTask_FTAttack3.isTimeOver()){
							timeTask_FTAttack3.updateTimeRunning();
						}else{
							timeTask_FTAttack3.setTime(0);
							timeTask_FTAttack3=null;
							// The third strike sets the shared flag even during invincibility,
							// while the first two set it only together with the damage.
							PlayMainLayer.isBileiBeAttack=true;
							if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
							 PlayMainLayer.cur_hp-=5;
							}
							this.setStataes(states_death);
						}
					}
					 
				}
				
			}else{
				y-=speed*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0);
			}
			
			this.setPosition(getPositionX(), y);
			 if(isFoutouSprite){
				 
			 }else{
				 // Crossing the two-thirds line, 533.3*screen_ky, starts skill3; e.g. screen_ky
				 // 1.5 puts the line at 800.
				 if(y<=ddhActivity.screen_ky*800*2/3){
						setStataes(Boss2MonsterSprite.states_skill3);
				 }
			 }
			
		}else if(states==states_stand){
			//待机图片的id
			this.setAction(0);
			if(mw_mons.getCurrentAnimationIndex()==0){
				if(timer_stand.isTimeOver()){
					timer_stand.setTime(0);
					// Example with hp1 300 and hp2 600: hp 700 gives skill3. Hp 450 gives skill4,
					// then skill3 for the next 40 s. Hp 200 gives skill2 with a 50 s cooldown and
					// the quad effect on; after that it gives skill4 if ready, else skill3.
					if(hp>hp2){
						setStataes(Boss2MonsterSprite.states_skill3);
					}else if(hp>hp1&&hp<=hp2){
						if(isCanSkill3){
							setStataes(Boss2MonsterSprite.states_skill4);
							isCanSkill3=false;
							timeTask_skill3=new TimeTask(40*1000);
						}else{
							setStataes(Boss2MonsterSprite.states_skill3);
						}
						
					}else if(hp<=hp1){
						if(isCanSkill2){
							setStataes(Boss2MonsterSprite.states_skill2);
							isCanSkill2=false;
							timeTask_skill2=new TimeTask(50*1000);
							setQuad_effectStart(true);
							Log.e("开始地震", "开始地震");
						}else{
							if(isCanSkill3){
								setStataes(Boss2MonsterSprite.states_skill4);
								isCanSkill3=false;
								timeTask_skill3=new TimeTask(40*1000);
							}else{
								setStataes(Boss2MonsterSprite.states_skill3);
							}
						}
						
						
						
					}
					
				}else{
					timer_stand.updateTimeRunning();
				}
			}
		}else if(states==states_attack){
			this.setAction(7);
			// Hits on clip frame 8; the shared flag is set even during invincibility, and damage
			// applies only outside it.
			if(mw_mons.getCurrentFrame()==8 && !PlayMainLayer.isBileiBeAttack ){
				PlayMainLayer.isBileiBeAttack=true;
				if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
					PlayMainLayer.cur_hp=(int) (PlayMainLayer.cur_hp-attack);
				}
			}
		}else if(states==states_beattack){
			if(!isFoutouSprite){
				this.setAction(2);
				if(beattackType==TYPE_BINGFENG){
					timer_befroze=new TimeTask(frozeTime);
				}
			}else{
				setStataes(states_walk);
			}
			
		}else if(states==states_death){
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			
			if(!isFoutouSprite){
			  this.setAction(13);
			}else{
				this.setAction(12);
			}
			mw_mons.setLoopCount(1);
		}else if(states==states_skill1){
			this.setAction(4);
		}else if(states==states_skill3){
			this.setAction(3);
		}else if(states==states_skill2){
			this.setAction(8);
			// Skill2 takes a flat 10 hp on clip frame 3.
			if(mw_mons.getCurrentFrame()==3 && !PlayMainLayer.isBileiBeAttack ){
				if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
					PlayMainLayer.isBileiBeAttack=true;
					PlayMainLayer.cur_hp-=10;
				}
			}
			
		}else if(states==states_skill4){
			this.setAction(5);
		}else if(states==states_skill41){
			this.setAction(6);
			float y=getPositionY();
			// The skill41 charge moves at 4*speed until the boss reaches its stop, then switches
			// to attack.
			y-=speed*4*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0);
			this.setPosition(getPositionX(), y);
			if(isMoveStop()){
				setStataes(Boss2MonsterSprite.states_attack);
			}
		}else if(states==states_walkBack){
			if(timer_cannotMove!=null){return;}
			this.setAction(9);
			float y=getPositionY();
			// Walking back rises by 3*speed, minus the freeze slowdown, and stops in stand at the
			// two-thirds line.
			y+=speed*3*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0);
			if(y<ddhActivity.screen_ky*800*2/3){
				
			 }else{
				 y=ddhActivity.screen_ky*800*2/3;
				 setStataes(Boss2MonsterSprite.states_stand);
			 }
			this.setPosition(getPositionX(), y);
		}else if(states==states_beattack2){
			this.setAction(10);
		}
		// Cooldowns tick in every state that gets this far, death included.
		if(timeTask_skill1!=null){
			if(timeTask_skill1.isTimeOver()){
				
				timeTask_skill1.setTime(0);
				timeTask_skill1=null;
				isCanSkill1=true;
			}else{
				timeTask_skill1.updateTimeRunning();
			}
		}
		if(timeTask_skill2!=null){
			if(timeTask_skill2.isTimeOver()){
				
				timeTask_skill2.setTime(0);
				timeTask_skill2=null;
				isCanSkill2=true;
			}else{
				timeTask_skill2.updateTimeRunning();
			}
		}
		if(timeTask_skill3!=null){
			if(timeTask_skill3.isTimeOver()){
				
				timeTask_skill3.setTime(0);
				timeTask_skill3=null;
				isCanSkill3=true;
			}else{
				timeTask_skill3.updateTimeRunning();
			}
		}
		// The freeze tint is skipped in the isFoutouSprite mode, whose hit branch makes no freeze
		// timer.
		if(timer_befroze!=null&&!isFoutouSprite){
			if(states!=states_death){
				mw_mons.setColor(new WYColor3B(64, 193, 241));
			}
			 
			timer_befroze.updateTimeRunning();
			if(timer_befroze.isTimeOver()){
				timer_befroze=null;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+15*ddhActivity.screen_ky);
	}
	@Override
	public void onAFCAnimationEnded(int arg0) {
		if(states==states_skill3){
			
			if(!isAiSpecial){
				isStartFT=true;
			}
			
			setStataes(states_stand);
		}else if(states==states_skill4){
			// Skill4 resets PlayMainLayer.addBeAttackhP before the charge starts.
			PlayMainLayer.addBeAttackhP=0;
			setStataes(Boss2MonsterSprite.states_skill41);
		}else if(states==states_skill1){
		   // Both branches return to temp_states; only a boss without isAiSpecial also starts the
		   // skill1 cooldown and disables skill1.
		   if(isAiSpecial){
			   setStataes(temp_states);
		   }else{
			    setStataes(temp_states);
		    
		      this.setTimeCd();
		      this.setSkill1(false);
		   }
		}else if(states==states_skill2){
			setStataes(temp_states);
		}else if(states==states_attack){
			setStataes(Boss2MonsterSprite.states_walkBack);
		}else if(states==states_death){
			isCandelet=true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}else if(states==states_beattack){
			// A hit boss whose y equals 245*screen_ky goes to stand; otherwise a boss at its stop
			// walks back, and one still moving resumes walking.
			if(getPositionY()==245*ddhActivity.screen_ky){
				setStataes(states_stand);
			}else if(isMoveStop()){
				setStataes(Boss2MonsterSprite.states_walkBack);
			}else{
				setStataes(states_walk);
			}
		}else if(states==states_beattack2){
			setStataes(Boss2MonsterSprite.states_walkBack);
		}
	}
	
	

}
