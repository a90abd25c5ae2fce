/*
 * Shows a particle effect after a short delay, then flies it to a fixed screen spot and marks it
 * for removal when it arrives. The constructor loads the effect hidden. Each update() call
 * advances time_stop. When time_stop runs out, update() makes the effect visible and starts the
 * move once, because time_stop is then null. The move's end callback sets the flag that
 * getIsDelete() reports.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;

public class MyQuadParticleSystem {
	
	boolean isCandelete;
	
	/**
	 * Target in unscaled units; used as-is only for ids that updateMove has no case for, otherwise
	 * overwritten there.
	 */
	float endx = 0;
	float endy = 0;
	private int id;
	public MyQuadParticleSystem(){
		qu = ParticleLoader.load(R.raw.lizi2);
		qu.setTexture((Texture2D) Texture2D.makePNG(R.drawable.lizi2).autoRelease());
		qu.setVisible(false);
	}
	private QuadParticleSystem qu;
	TimeTask time_stop = new TimeTask(1000);
	public QuadParticleSystem getQu(){
		return qu;
	}
	public void setEndxy(float _endx,float _endy){
		endx = _endx;
		endy = _endy;
	}
	public boolean getIsDelete(){
		return isCandelete;
	}
	public void setId(int _id){
		this.id = _id;
	}
	public int getId(){
		return this.id;
	}
	public void update(){
		// time_stop is null after the first expiry, so later calls do nothing.
		if(time_stop != null){
			if(time_stop.isTimeOver() == false){
					time_stop.updateTimeRunning();
			}else{
				time_stop.setTime(0);
				time_stop = null;
				qu.setVisible(true);
				updateMove();
			}
		}
	}
	public void updateMove(){
		// ITEM_1, ITEM_2, ITEM_4 and ITEM_5 get fixed targets; any other id keeps the setEndxy
		// values, 0,0 by default. The target is multiplied by the screen scale factors, so 55,760
		// becomes 55*screen_kx, 760*screen_ky.
		if(id == ItemSprite.ITEM_1){
			endx = 55;
			endy = 760;
		}else if(id == ItemSprite.ITEM_2){
			endx = 155;
			endy = 760;
		}else if(id == ItemSprite.ITEM_4){
			endx = 400;
			endy = 770;
		}else if(id == ItemSprite.ITEM_5){
			endx = 400;
			endy = 740;
		}
		MoveTo move = (MoveTo) MoveTo.make(0.5f, qu.getPositionX(), qu.getPositionY(),endx*ddhActivity.screen_kx,endy*ddhActivity.screen_ky).autoRelease();
		// CallFunc finds moveOver by this name string, so the method must stay public and keep its
		// name.
		CallFunc calfun = CallFunc.make(this, "moveOver");
		IntervalAction seq  = Sequence.make(move, calfun);
		qu.runAction(seq);
	}	
	public void moveOver(){
		isCandelete = true;
	}
}
