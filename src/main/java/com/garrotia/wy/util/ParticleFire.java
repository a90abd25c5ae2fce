/*
 * Wraps a ParticleSystem loaded from a resource and can slide it toward (30, 30), raising a flag
 * at the end that the caller polls through getCandelete. initParticleFire must come first, because
 * the other methods use par_system without a null check.
 */
package com.garrotia.wy.util;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Speed;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

public class ParticleFire {
	public static final int[] particle_array=
	{
	};
	
	private ParticleSystem par_system;
	
	private boolean isCandelete;
	
	public ParticleSystem getParSystem()
	{
		return par_system;
	}
	
	public void initParticleFire(int resID)
	{
		par_system=ParticleLoader.load(resID);
	}
	public void setScale(float kx)
	{
		par_system.setScale(kx);
	}
	
	public void setPositonStart(float x,float y)
	{
		par_system.setPosition(x, y);
	}

	public void move()
	{
		// MoveTo runs 5 seconds from the current position, and Speed at rate 5 plays it five times
		// faster, so the move takes about one second.
		MoveTo move = (MoveTo) MoveTo.make(5,par_system.getPositionX(),par_system.getPositionY(), 30, 30).autoRelease(); 
		
		// The callback is looked up by method name, so renaming removePar breaks it.
		CallFunc call = CallFunc.make(this, "removePar");
		
		Sequence seq = (Sequence) Sequence.make(move, call).autoRelease();
		
		Speed speed = Speed.make(seq, 5);
		
		par_system.runAction(speed);
	}
	
	public void removePar()
	{
		// Nothing in this class sets the flag back to false.
		isCandelete = true;
	}
	
	public boolean getCandelete()
	{
		return isCandelete;
	}
}
