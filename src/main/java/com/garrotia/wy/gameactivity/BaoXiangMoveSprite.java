/*
 * Animates a sprite that slides down to a resting height, waits, then flashes and explodes unless
 * it is opened first. updateAinimation must run once to set the speed and looping and to schedule
 * the tick. updateMove maps each state to its animation and starts a wait timer on arrival, and
 * onAFCAnimationEnded moves between states and flags the sprite for deletion after the explosion
 * or the opening.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class BaoXiangMoveSprite extends MWSprite implements
		AFCSprite.IAFCSpriteCallback {
	int choice_index;
	// 0,静态树立，1：待机，移动 2：开启 3：鲜虹 4：爆炸
	public static final int ACT_YINGZHI =0;
	public static final int ACT_DAIJi =1;
	public static final int ACT_OPEN =2;
	public static final int ACT_SHANHONG =3;
	public static final int ACT_BAOZHA =4;
	public static final int ACT_BEATTACK =5;

	/**
	 * State ids differ from the ACT_ animation ids; for example states_beAttack is 3 but plays
	 * ACT_BEATTACK, 5.
	 */
	public static final int states_move =0;
	public static final int states_daiji =1;
	public static final int states_open =2;
	public static final int states_beAttack =3;
	public static final int states_shanhong =4;
	public static final int states_xiaoshi =5;
	
	
	int states;
	float speed;
	boolean isCandelete;
	/**
	 * Added to 400 to give the resting height of 430 * screen_ky.
	 */
	float offsety = 30f;
	/**
	 * Counts finished flash loops before the explosion.
	 */
	int baozhatime;
	TimeTask time_waiting;
	TargetSelector tar;
	boolean isYingzi;
	int hp=30;
	int totalHp=30;
	public BaoXiangMoveSprite(int bsResId, int animIndex,
			Texture2D[] textureArray) {
		super(bsResId, animIndex, textureArray);
		this.setContentSize(getFrameWidht(), getFrameHeight());
		autoRelease();
	}
	
	public int getHp(){
		
		return hp;
	}
	
	public int getTotalHp(){
		
		return totalHp;
	}
	
	public void setHp(int _hp){
		
		this.hp=_hp;
	}
	
	public void setIsCande( boolean _isCandelete){
		this.isCandelete=_isCandelete;
		
	}
	public boolean getIsCandelet(){
		
		return this.isCandelete;
	}
	public void setStates(int _states){
		this.states=_states;
		
	}
	public int getStates(){
		
		return this.states;
	}
	public void setYingzi( boolean isY){
		this.isYingzi=isY;
	}
	public boolean getIsY(){
		
		return this.isYingzi;
	}
	public void updateAinimation(){
       
		
		// speed stays 0 until this runs, so updateMove does not move the sprite before it.
		this.speed = 2f;
		this.setUnitInterval(0.1f);
		this.setLoopCount(-1);
		this.setIgnoreFrameOffset(true);
	    // tick_update is found by its signature string, so renaming it must update this selector.
	    tar = new TargetSelector(this, "tick_update(float)",
				new Object[] { 0.1f });
		this.schedule(tar);
		this.setAFCSpriteCallback(this);
		this.setDebugDrawCollisionRect(true);
		
		
	}
	
    public int getChoiceindex(){
    	
    	return this.choice_index;
    }
	
	
	
	public void updateMove()
	{
		
		// isYingzi overrides every state, though a running wait timer still counts below.
		if(this.isYingzi){
	    	this.setAction( ACT_YINGZHI);
		} 
		else   if (this.states == states_move) {
		    	this.setAction( ACT_DAIJi);
			float pointY = this.getPositionY();
			pointY -= speed ;
			this.setPosition(getPositionX(), pointY);
			if (this.getPositionY() <= ( offsety+ 400)* ddhActivity.screen_ky) {
				this.setPosition(getPositionX(), ( offsety + 400)
						* ddhActivity.screen_ky);
			    states=states_daiji;
				}
		} 
		else if (this.states == states_daiji) {
			this.setAction( ACT_DAIJi);
			if(time_waiting==null){
				// The null check keeps repeated calls from restarting the wait.
				time_waiting =new TimeTask(10000);
			}
			
		} 
		else if (this.states == states_beAttack) {
			this.setAction( ACT_BEATTACK);
		 
		} 
		
	 	else if (this.states == states_open) {
	 		 
			this.setAction( ACT_OPEN);
		 
		} 
	 	
	 	else if (this.states == states_shanhong) {
	 		 
			this.setAction( ACT_SHANHONG);
		 
		} 
	 	
	 	
	 	else if (this.states == states_xiaoshi) {
	 		 
			this.setAction( ACT_BAOZHA);
			this.setLoopCount(1);
		 
		} 
		
		// The countdown keeps running in other states, and when it ends it switches to the flash
		// state.
		if(this.time_waiting!=null ){
		if(!this.time_waiting.isTimeOver()){
			time_waiting.updateTimeRunning();
		}else{
			this.time_waiting=null;
			states=states_shanhong;
		}
		
	}
		
	}

	public void setAction(int action_id) {

		// Skipping the current index keeps per-frame calls from restarting the animation.
		if (action_id == this.getCurrentAnimationIndex()) {
			return;
		}
		this.playAnimation(action_id);
	}

	public void tick_update(float delta) {

		this.tick(delta);
	}

			
   public float getFrameHeight()
   {
		   return this.getFrameRectRelativeToWorld().maxY() - this.getFrameRectRelativeToWorld().minY();
		   }

	public float getFrameWidht() {
		
		return this.getFrameRectRelativeToWorld().maxX() - this.getFrameRectRelativeToWorld().minX();
	}

	@Override
	public void onAFCAnimationEnded(int index) {

		 if (this.states == states_shanhong) {
			 
			// Explodes on the third flash end: the count goes 0 to 1, then 1 to 2, then 2 triggers
			// the switch; the reset to 0 is followed by the increment, which leaves 1.
			if(baozhatime>1){
				states=states_xiaoshi;
				baozhatime=0;
			} 
			 baozhatime++;
		} 
		 else if (this.states == states_xiaoshi||this.states == states_open) {
			 // Unscheduling stops tick_update, so the animation stops advancing once deletion is
			 // flagged.
			 isCandelete=true;
			 unschedule(tar);
		 }
		 
		 else if (this.states == states_beAttack) 
			 states=states_daiji;
		 

	}
	@Override
	public void onAFCAnimationFrameChanged(int index) {
		
	}
	
}
