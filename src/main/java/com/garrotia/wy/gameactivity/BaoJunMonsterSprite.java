/*
 * Runs a boss that stands on one of five fixed spots, then summons or attacks, and walks a fixed
 * route between the spots. move() plays the animation for each state and counts down the stand
 * timer and the freeze. changeNextKengId picks the next spot and starts an engine MoveTo followed
 * by a call to moveOver, which commits the new spot and returns to stand. When the skill or attack
 * animation ends, onAFCAnimationEnded raises isCanflushMons or isCanDropFireBall for other code to
 * read and clear, and getFlush_number turns the remaining hp into a count.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class BaoJunMonsterSprite extends MonsterSprite {

	/**
	 * Animation indices 0 to 7 in order, passed to setAction.
	 */
	static public int action_wait = 0;
	 static public int action_walk1 = action_wait + 1;
	static public int action_walk2 = action_walk1 + 1;
	 static public int action_beattack = action_walk2 + 1;
	 static public int action_attack = action_beattack + 1;
	 static public int action_skill= action_attack + 1;
	 static public int action_death = action_skill + 1;
	 static public int action_frozone = action_death + 1;


	
	
	
	
	
	
	
	/**
	 * Rows of kengid_position for the spot the boss is on and the spot it is heading to.
	 */
	private int cur_positonid;
	private int next_positonid;
	/**
	 * Threshold on the 0 to 100 draw in move(): a draw below it picks the skill, anything else
	 * picks the attack.
	 */
	int rate_mons=60;
	int rate_skill=40;
	/**
	 * Five unscaled {x, y} spots, multiplied by screen_kx and screen_ky when the move is built.
	 */
	public static final int[][] kengid_position={{210,497},{356,574},{356,398},{75,574},{75,398}};
	public static int state_skill=5;
	boolean isCanDropFireBall;
	boolean isCanflushMons;
	/**
	 * Set when leaving spot 2 for spot 0, so that the next hop from 0 goes to 3 instead of 1.
	 */
	public boolean isMove2to0;
	MWSprite  boss_effect;

	
	public BaoJunMonsterSprite(){
		
		
		
		super();
		boss_effect= MWSprite.make(R.raw.bati, 0,(Texture2D) Texture2D.makePNG(R.drawable.bati).autoRelease());
		boss_effect.setUnitInterval(0.1f);
		boss_effect.setLoopCount(-1);
		boss_effect.setIgnoreFrameOffset(true);
		Tools.setScaleNode(boss_effect);
		isBati=true;
	}
	public MWSprite getBossEffect()
	{
		return boss_effect;
	}
	
	public boolean getIsCanDropFireBall() {
       return  isCanDropFireBall;

	}
	
	public void setCanDropFireBall(boolean  _isCan) {
		
	        
		    isCanDropFireBall=_isCan;
		

		}
	
	public boolean getIsCanflushMons() {
        return  isCanflushMons;

		}
		
		public void setCanFlushMons(boolean  _isCan) {
			
		        
			    isCanflushMons=_isCan;
			

			}
	
	public void setCurKengid(int  id) {
		
        cur_positonid =id;

	}
	
	
	public int getCur_positonid() {
        return  cur_positonid;

	}
	
	public void setNextKengid(int  next_id) {
    next_positonid=next_id;
		
	}
	
	public int getNextPosition() {
        return  next_positonid;

	}
	public int getFlush_number(){

		int number=0;
		// Lower hp gives a higher count: with totalHp 1000, hp 550 fails the 50% test and passes
		// 60%, giving 3; hp above totalHp gives 0.
		if (hp < this.totalHp * 50 / 100.0f) 
			number=4;

		else if (hp < this.totalHp * 60 / 100.0f) 
			number=3;
		else if (hp < this.totalHp * 80 / 100.0f) 
			number=2;
		else if (hp <= this.totalHp ) 
			number=1;
		return number;

	}
	
public void addMonster(){
		
		this.isCanflushMons=true;

	}
	
	
	@Override
	public void move() {
		
		
		
		if (this.states == states_stand) {
			this.setAction(action_wait);
			if (timer_stand != null) {
				timer_stand.updateTimeRunning();
				if (timer_stand.isTimeOver()) {
                    timer_stand.setClear();
                    timer_stand.setTime(0);
                    
                    int random_actionId=Tools.getRandomInt(0, 100);
                    if(random_actionId<this.rate_mons){
                    	
                    	states = this.state_skill;
                    }else{
                    	states = states_attack;	
                    }
				
				}
			} 
			
		} 
		else if (this.states == this.state_skill) {
			this.setAction(action_skill);

		}
		
		else if (this.states == states_walk) {
				// && binds before ||, so walk1 is used only for the moves 1 to 2 and 3 to 4.
				if(cur_positonid==1&&next_positonid==2||cur_positonid==3&&next_positonid==4){
					
					 this.setAction(action_walk1);
					
				}else{
					this.setAction(action_walk2);
				}

		} 
		else if (this.states == states_attack ) {
		this.setAction(action_attack);
			
		} 
		
		else if (this.states == states_beattack) {
			this.setAction(action_beattack);
			if(beattackType==TYPE_BINGFENG){
				// Each call in this state builds a new freeze timer, restarting the countdown
				// until the state changes.
				timer_befroze=new TimeTask(frozeTime);
			}

		} 
		else if (this.states == states_death) {
				mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
				this.setAction(action_death);
				mw_mons.setLoopCount(1);
			
		}
		
		
		if (timer_befroze != null) {
			if(this.states !=states_death){
				mw_mons.setColor(new WYColor3B(64, 193, 241));
			}
			
			timer_befroze.updateTimeRunning();
			if (timer_befroze.isTimeOver()) {
				
				timer_befroze = null;
				mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
				
				
			}
		}
		spr_blood.setPosition(this.getPositionX() + this.getWidth() / 2,
				this.getHeight() + this.getPositionY() + 25 * ddhActivity.screen_ky);
		blood_timer.setPosition(this.getPositionX() + this.getWidth() / 2,
				this.getHeight() + this.getPositionY() + 25 * ddhActivity.screen_ky);

	
}
	public void changeNextKengId(){
		 // Route from spot 0 runs 1, 2, 0, 3, 4, 0 and then 1 again, with isMove2to0 choosing
		 // which way to leave 0.
		 if(this.getCur_positonid()==0){
			 if(isMove2to0){
				 isMove2to0=false;
				 this.setNextKengid(3);
			 }
			 else{
					 this.setNextKengid(1);
			 }
		 }
		 
		 else if(this.getCur_positonid()==1){
			 
			 this.setNextKengid(2);
		 }
		 else if(this.getCur_positonid()==2){
				 this.setNextKengid(0);
				 isMove2to0=true;
		 }
		 else if(this.getCur_positonid()==3){
			 this.setNextKengid(4);
		 }
		 
		 else if(this.getCur_positonid()==4){
			 this.setNextKengid(0);
		 }
		
		 this.setStataes(states_walk);
			
	
		    
		    // Moves over a duration of 2f; cur_positonid is only updated in moveOver, so here it
		    // still names the start spot.
		    MoveTo move_to = (MoveTo) MoveTo.make(2f,kengid_position[cur_positonid][0]*ddhActivity.screen_kx,kengid_position[cur_positonid][1]*ddhActivity.screen_ky,
		                                                 kengid_position[next_positonid][0]*ddhActivity.screen_kx, kengid_position[next_positonid][1]*ddhActivity.screen_ky).autoRelease();
		    
		    // CallFunc finds moveOver by its string name, so renaming that method must update this
		    // string.
		    CallFunc calfun=(CallFunc)  CallFunc.make(this, "moveOver").autoRelease();
		    IntervalAction seq=(IntervalAction) Sequence .make(move_to,calfun).autoRelease();
		    this.runAction(seq);
		
	}

	
	public void moveOver() {
	        	cur_positonid=this.next_positonid;
			    // Returning to stand restarts the stand-timer cycle in move().
			    this.states=states_stand;
	       
		}
	
	public void onAFCAnimationEnded(int index ) {
		if (this.states == states_death) {
			isCandelet=true;
			mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
		}
		else if(this.states == state_skill)
		{
			// The state is left at state_skill here; only the flag changes.
			this.addMonster();
		}
	
	    else if(this.states == states_attack)
		{
			this.isCanDropFireBall=true;
		}
		// The offset here is 15 * screen_ky while move() uses 25 and overrides it on its next
		// call.
		spr_blood.setPosition(this.getPositionX() + this.getWidth() / 2,
				this.getHeight() + this.getPositionY() + 15 * ddhActivity.screen_ky);
		blood_timer.setPosition(this.getPositionX() + this.getWidth() / 2,
				this.getHeight() + this.getPositionY() + 15 * ddhActivity.screen_ky);
		
	}
}
