/*
 * Wraps an MWSprite in a layer that falls toward y = 175 * screen_ky and switches to animation 1
 * on landing. When that animation ends it flags itself for deletion and takes 20 from
 * PlayMainLayer.cur_hp, using the same guards as the boss attacks.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.opengl.Texture2D;

public class BaojunBulletSprite  extends Layer implements
AFCSprite.IAFCSpriteCallback{

	boolean isCandelete;
	private MWSprite mw_bul;
	public BaojunBulletSprite() {
		
	
	
		}
	/**
	 * Must run before the other methods, because the constructor leaves mw_bul null.
	 */
	public void initMW(int bsResId, int animIndex,Texture2D[] textureArray){
		
		mw_bul=MWSprite.make(bsResId, animIndex, textureArray);
		
	}
	
	public MWSprite getMW_bulet (){
		
		return this.mw_bul;
	}
	
	
	public void release(){
		
		mw_bul.autoRelease();
		this.removeChild(mw_bul, true);
		// mw_bul is null after this, which the check in onAFCAnimationEnded allows for.
		mw_bul=null;	
	}
	
	
	public void moveToBilei() {
		// The landing clamp stores exactly this value, so the equality test stops any further
		// falling.
		if(this.getPositionY()==175*ddhActivity.screen_ky)
			return;
		
			float pointY = this.getPositionY();
			// The step is 3.5 unscaled units per call while the target is scaled by screen_ky.
			pointY -= 3.5f;
			if(pointY<=175*ddhActivity.screen_ky){
				
				mw_bul.playAnimation(1);	
			    pointY=175*ddhActivity.screen_ky;
			}
			this.setPosition(getPositionX(), pointY);
			
		} 
	
	 
	
	public void updateSpriteAction(){
		
		mw_bul.setUnitInterval(0.1f);
		mw_bul.setLoopCount(-1);
		mw_bul.setIgnoreFrameOffset(true);
		
		mw_bul.setAFCSpriteCallback(this);
		mw_bul.setDebugDrawCollisionRect(true);
	}
	
	public void tick_update(float delta) {
		
	}
	
	public void setCandelete(boolean isCan){
		isCandelete=isCan;
		
	}
	
	public boolean getIsCandelete(){
		return isCandelete;
		
	}
	 public float getFrameHeight()
	   {
			   return mw_bul.getFrameRectRelativeToWorld().maxY() - mw_bul.getFrameRectRelativeToWorld().minY();
			   }

		public float getFrameWidht() {
			
			return mw_bul.getFrameRectRelativeToWorld().maxX() - mw_bul.getFrameRectRelativeToWorld().minX();
		}
		
		
		public void onAFCAnimationFrameChanged(int index ){
			
		}
	@Override
	public void onAFCAnimationEnded(int index ) {
		  if (mw_bul!= null&&mw_bul.getCurrentAnimationIndex() == 1) {
			  isCandelete=true;
			  // Damage applies only once the layer rests at exactly 175 * screen_ky.
			  if(this.getPositionY()==175*ddhActivity.screen_ky)
				  if(false==PlayMainLayer.isBileiBeAttack&&PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
						int hurt_value=  20;
						PlayMainLayer.isBileiBeAttack=true;
						 PlayMainLayer.cur_hp-=hurt_value;	
				  }
		
		  }
		  
		
		
		
	}
	
	
}
