/*
 * Animated sprite with a small state machine that tells its owner when monsters may spawn and when
 * the sprite can be removed. An id 0 sprite plays its first animation, switches to waiting when
 * that ends, and sets isCanflushMons one second later. An id 1 sprite is moved in by initMoveTo;
 * on reaching the target it plays the stone animation and sets isCanflushMons at once. When the
 * stone animation ends, isCandelete is set.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;

public class MuBeiAndStoneSprite extends MWSprite implements  AFCSprite.IAFCSpriteCallback{
	public static final int states_chusheng=0;
	public static final int states_daiji=1;
	/**
	 * State codes are not animation indices: update() maps states_Attack_stone (3) to
	 * ACT_baozha_stone (2).
	 */
	public static final int states_Attack_stone=3;
	int states;
	boolean isCandelete;
	int monsType;
	int id;
	TimeTask time=new TimeTask(1000);
	float endx;
	float endy;
	int positon_id;
	boolean isCanflushMons;
	int choice_index;
	boolean isDirectionLeft;
	public void setEndPosition(float x,float y){
		endx=x;
		endy=y;
	}
	public void setMonsType(int _monsType) {
		monsType=_monsType;
	}
	public int getMonsType(){
		return monsType;
	}
	public void setpositon_id(int _positon_id) {
		positon_id=_positon_id;
	}
	public int getPositionId(){
		return positon_id;
	}
	public boolean getCanDelete(){
		return isCandelete;
	}
	public boolean getCanFlushMons() {
		return isCanflushMons;
	}
	public void setCanFlushMons(boolean canFlushMons){
		isCanflushMons=canFlushMons;
	}
	public MuBeiAndStoneSprite(int bsResId, int animIndex, Texture2D[] tex) {
		super(bsResId, animIndex, tex);
	 // Sizes the node to the world rectangle of the frame shown at construction.
	 setContentSize(getFrameWidht(), getFrameHeight());
	}public static final int ACT_chusheng=0;
	public static final int ACT_DAIJi=1;
	public static final int ACT_baozha_stone=2;
	public void setId(int _id){
		id=_id;
	}
	public int getId() {
		return id;
	}
	public void setStates(int _states){
		 states=_states;
	}
	public int getStates() {
		return states;
	}
	public void updateAinimation(){
		setUnitInterval(0.1f);
		setLoopCount(-1);
		setIgnoreFrameOffset(true);
		setAFCSpriteCallback(this);
		setDebugDrawCollisionRect(true);
	};
	MoveTo moveTo;
	public void initMoveTo(){
			// Moves from design point (510, 700) to (endx, 800 - endy), flipping the stored Y,
			// both scaled to the screen; setEndPosition must be called first.
			moveTo=(MoveTo) MoveTo.make(1.0f, 510*ddhActivity.screen_kx, 700*ddhActivity.screen_ky, endx*ddhActivity.screen_kx, (800.0f-endy)*ddhActivity.screen_ky).autoRelease();
			runAction(moveTo);
	}
	public int getChoiceindex() {
		return choice_index;
	}
	public void update(){
		if(states==states_chusheng){
			setAction(ACT_chusheng);
			if(id==1){
				// Arrival is detected by exact equality with the target computed the same way as
				// in initMoveTo.
				if(getPositionX()==endx*ddhActivity.screen_kx&&getPositionY()==((800-endy)*ddhActivity.screen_ky)){
					states=states_Attack_stone;
					isCanflushMons=true;
				}
			}
		}else if(states==states_daiji){
			setAction(ACT_DAIJi);
			// time is nulled after it fires, so the one-second wait happens only once per sprite.
			if(time!=null){
				time.updateTimeRunning();
				if(time.isTimeOver()){
					time=null;
					isCanflushMons=true;
				}
			}
		}else if(states==states_Attack_stone){
			setAction(ACT_baozha_stone);
		}
	}
	public void setAction(final int action_id){
		// Nothing is queued when the animation is already current; the switch itself runs on the
		// GL thread.
		if(action_id!=getCurrentAnimationIndex()){
			Director.getInstance().runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					playAnimation(action_id);
				}
			});
		}
	}
	public void tick_update(float delta) {
		tick(delta);
	}
	public float getFrameHeight(){
		return getFrameRectRelativeToWorld().maxY()-getFrameRectRelativeToWorld().minY();
	}
	public float getFrameWidht(){
		return getFrameRectRelativeToWorld().maxX()-getFrameRectRelativeToWorld().minX();
	}
	@Override
	public void onAFCAnimationEnded(int index) {
		// Only an id 0 sprite leaves its first state here; id 1 leaves it on arrival in update().
		if(id==0){
			if(states==states_chusheng){
				states=states_daiji;
			}
		}
		if(states==states_Attack_stone){
			isCandelete=true;
		}
	}
	@Override
	public void onAFCAnimationFrameChanged(int index) {
	}
}
