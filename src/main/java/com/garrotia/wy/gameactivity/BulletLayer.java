/*
 * Wraps a BulletSprite in a colour layer that steps along its rotation and reports when it leaves
 * the window; release() nulls the wrapped bullet, which move() reads, so it belongs at the end of
 * the layer's use.
 */
package com.garrotia.wy.gameactivity;

import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYSize;

public class BulletLayer extends ColorLayer{
private BulletSprite bul;
	

public BulletLayer( BulletSprite bullet){
	bul = bullet;
}

public BulletSprite getBulletInstance(){
	return bul;
}

public void release(){
	bul.autoRelease();
	removeChild(bul, true);
	
	
	bul = null;
}

	public void move(){
		
		
		if(bul.type!=4){
		// Rotation 0 moves straight up and 90 moves right, since x grows by speed*sin and y by
		// speed*cos of the angle in radians; type 4 does not move.
		float px = getPositionX()+(float)(bul.speed*(Math.sin(getRotation()/180f*Math.PI)));
		float py = getPositionY()+(float)(bul.speed*(Math.cos(getRotation()/180f*Math.PI)));
		
		setPosition(px,py);
		
		}
		
		
	}
	
	public boolean isOutScreen(){
		
		WYSize s = Director.getInstance().getWindowSize();
		// x may go down to -width before it counts as off screen, so the layer is kept until it
		// has fully passed the left edge.
		if(getPositionX()>s.width||getPositionX()<(-getWidth())||getPositionY()>s.height||getPositionY()<0f){
			return true;
		}
		return false;
	}	
	
}
