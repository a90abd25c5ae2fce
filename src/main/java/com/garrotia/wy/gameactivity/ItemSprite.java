/*
 * Shows a collectible item sprite that waits briefly and then flies to a fixed screen spot chosen
 * by its id. The owner calls updateStopTime each frame: it counts down time_stop, and when that
 * runs out it calls updateMove once, which runs a 0.5 second MoveTo followed by moveOver.
 * moveOver, deleteQuad and setCanIsdelet all write isCandelete, which the owner reads through
 * getIsCandelete to decide removal. initQuad builds a separate particle effect that the owner
 * fetches with getQuad.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.AuroraSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYRect;

public class ItemSprite extends AuroraSprite implements AFCSprite.IAFCSpriteCallback{
	
	final static public int ITEM_1 = 0;
	final static public int ITEM_2 = 1;
	final static public int ITEM_3 = 2;
	final static public int ITEM_4 = 3;

	final static public int ITEM_5 = 4;
	final static public int ITEM_6 = 5;
	
	final static public int ITEM_7 = 6;
	WYRect touch_wyrect;//点中区域
	QuadParticleSystem quadParticles;
	int id;
	boolean isCandelete;
	
	final static public float  end1x = 55;
	final static public float  end1y = 40;
	
	final static public float  end2x = 155;
	final static public float  end2y = 40;
	
	final static public float  end3x = 315;
	final static public float  end3y = 40;
	
	final static public float  end4x = 400;
	final static public float  end4y = 30;
	
	final static public float  end5x = 400;
	final static public float  end5y = 60;
	
	TimeTask time_stop = new TimeTask(1000);
	
	public ItemSprite(final int bsResId, final int defaultAnimationIdx,final Texture2D[] aRegionTextures){
		super(bsResId,defaultAnimationIdx,aRegionTextures);
		// Content size comes from the world frame rectangle of the current animation frame,
		// measured once here.
		setContentSize(getFrameWidht(),getFrameHeight());
		
	}
	
	/**
	 * The particle system lasts 2 seconds and removes itself when finished, so getQuad is only
	 * meaningful before that.
	 */
	public void initQuad(float x,float y)
	{
		quadParticles = ParticleLoader.load(R.raw.shenglixing1);
		quadParticles.setTexture((Texture2D) Texture2D.makePNG(R.drawable.shenglixing1).autoRelease());
		quadParticles.autoRelease();
		quadParticles.setDuration(2.0f);
		quadParticles.setAutoRemoveOnFinish(true);
		quadParticles.setPosition(x, y);
		quadParticles.setScale(0.8f);
	}
	
	public QuadParticleSystem getQuad()
	{
		return quadParticles;
	}
	
	/**
	 * Dropping the particle reference also marks the item as removable.
	 */
	public void deleteQuad()
	{
		quadParticles = null;
		isCandelete = true;
	}
	/**
	 * Once the timer is over it is set to null, so later calls skip everything and updateMove
	 * starts only once.
	 */
	public void updateStopTime()
	{
		if(time_stop != null)
		{
			if(!time_stop.isTimeOver())
				time_stop.updateTimeRunning();
			else
			{
				time_stop.setTime(0);
				time_stop = null;
				updateMove();
			}
		}
	}
	/**
	 * Loop count -1 keeps the animation repeating; the callbacks registered here have empty bodies
	 * in this class.
	 */
	public void updateSpriteAction()
	{
		setUnitInterval(0.1f);
		setLoopCount(-1);
		setIgnoreFrameOffset(true);
		setAFCSpriteCallback(this);
		setDebugDrawCollisionRect(true);
		
		
	}
	/**
	 * Forwards the delta to the inherited tick.
	 */
	public void tick_update(float delta)
	{
		tick(delta);

	}
	
	public void initItemAttribute(int _id)
	{
		id = _id;
		
	}
	

	public int getId()
	{
		return id;
	}
	public WYRect getTouchRect()
	{
		return touch_wyrect;
	}

	public boolean getIsCandelete()
	{
		return isCandelete;
	}
	/**
	 * Ids outside ITEM_1 to ITEM_5 leave the target at 0,0. Targets are design coordinates scaled
	 * by the screen factors, so with screen_kx 1.5, ITEM_2 ends at x 232.5.
	 */
	public void updateMove()
	{
		float endx=0;
		float endy=0;
		if(id == ITEM_1)
		{
			endx= end1x;
			endy=760;	
		}
		else if(id == ITEM_2)
		{
			endx= end2x;
			endy=760;	
		}
		else if(id == ITEM_3)
		{
			endx= end3x;
			endy=760;	
		}
		else if(id == ITEM_4)
		{
			endx= end4x;
			endy=770;	
		}
		else if(id == ITEM_5)
		{
			endx= end5x;
			endy=740;	
		}
			
		final MoveTo move = (MoveTo) MoveTo.make(0.5f,getPositionX(),getPositionY(),ddhActivity.screen_kx*endx,ddhActivity.screen_ky*endy).autoRelease();
		// Runs after the move finishes and flags the item for deletion.
		final CallFunc calfun = (CallFunc)CallFunc.make(this, "moveOver").autoRelease();
		final IntervalAction seq = (IntervalAction) Sequence.make(move,calfun).autoRelease();
		runAction(seq);
	}
	public void moveOver() {
		 isCandelete = true;
	}
	public void setCanIsdelet(boolean canDelete)
	{
		isCandelete = canDelete;
	}
	
	public float getFrameHeight()
	{
		return (getFrameRectRelativeToWorld().maxY() - getFrameRectRelativeToWorld().minY());
	}
	
	public float getFrameWidht()
	{
		return (getFrameRectRelativeToWorld().maxX() - getFrameRectRelativeToWorld().minX());
	}
	
	@Override
	public void onAFCAnimationEnded(int animationIndex) {
	}

	@Override
	public void onAFCAnimationFrameChanged(int frameIndex) {}

}
