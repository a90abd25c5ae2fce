/*
 * An animated skill sprite that drives its own animation from a scheduled tick and flags itself
 * for deletion. updateSpriteAction() schedules tick_update through tar and registers the animation
 * callbacks, so it must be called before either runs. For id 1, the end of animation 0 switches to
 * animation 1, and the tick counter ends it after enough ticks. For any other id, the first
 * animation end sets the deletion flag.
 */
package com.garrotia.wy.gameactivity;

import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class SkillItemSprite extends MWSprite implements AFCSprite.IAFCSpriteCallback {

	int id;
	int timeCount;
	boolean isHaveUse;
	public SkillItemSprite(int bsResId, int animIndex, Texture2D[] tex) {
		super(bsResId, animIndex, tex);
		// Size is taken from the current frame's world rectangle, so it reflects whatever frame is
		// showing at construction.
		this.setContentSize(getFrameWidht(), getFrameHeight());
	}
	/**
	 * Calls tick_update(float) with 0.0f as its argument.
	 */
	TargetSelector tar = new TargetSelector(this, "tick_update(float)", new Object[]{0.0f});
    public void setHaveUse(boolean haveUse){
    	this.isHaveUse = haveUse;
    }
    public boolean getHaveUse(){
    	return isHaveUse;
    }
	public void updateSpriteAction(){
		this.setUnitInterval(0.1f);
		this.setLoopCount(-1);
		this.setIgnoreFrameOffset(true);
		this.schedule(tar);
		this.setAFCSpriteCallback(this);
		this.setDebugDrawCollisionRect(true);
	}
	boolean isCandelet;
	public boolean getisCandelet(){
		return isCandelet;
	}
	public void setId(int _id){
		this.id = _id;
	}
	public int getId(){
		return this.id;
	}
	/**
	 * These values are passed straight to playAnimation as animation indices.
	 */
	public final static int action_daiji = 0;
	public final static int action_lagong = 1;
	public final static int action_xuli = 2;
	public final static int action_xuli2 = 3;
	public final static int action_xuli_over = 4;
	public final static int action_fashe = 5;
	public final static int action_chusheng = 6;
	public void setAction(int action_id){
		// Playing only on a change lets callers call this every frame without restarting the
		// animation.
		if(action_id != this.getCurrentAnimationIndex()){
			this.playAnimation(action_id);
		}
	}
	public void tick_update(float delta){
		// Advances the animation by delta.
		this.tick(delta);
		if(id == 1&& this.getCurrentAnimationIndex() == 1){
			// Counts calls, not time: on the 81st call during animation 1, timeCount 81 > 80 marks
			// the sprite deletable and stops the schedule.
			timeCount++;
				if(timeCount > 80){
					timeCount = 0;
					isCandelet = true;
					this.unschedule(tar);
				}
		}
	}
	public void initBulletAttribute(int _id){
		this.id = _id;
	}
	public float getFrameHeight(){
		return this.getFrameRectRelativeToWorld().maxY()- this.getFrameRectRelativeToWorld().minY();
	}
	public float getFrameWidht(){
		return this.getFrameRectRelativeToWorld().maxX()- this.getFrameRectRelativeToWorld().minX();
	}
	@Override
	public void onAFCAnimationEnded(int animIndex) {
		if(id == 1){
			if(this.getCurrentAnimationIndex() == 0){
				// The switch to animation 1 is posted to the GL thread rather than made inside the
				// callback. For id 1, the end of animation 1 does nothing, so only the tick
				// counter ends it.
				Director.getInstance().runOnGLThread(new Runnable(){
					@Override
					public void run() {
						SkillItemSprite.this.playAnimation(1);						
					}
				});
			}
		}else {
			isCandelet = true;
			this.unschedule(tar);
		}
	}
	
	@Override
	public void onAFCAnimationFrameChanged(int frameIndex) {
	}
}
