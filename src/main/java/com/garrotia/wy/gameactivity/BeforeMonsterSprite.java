/*
 * Plays an animation for a monster and stores its monster id and position index for the caller. As
 * soon as any animation end is reported, it flags itself for deletion, which callers read through
 * getIsCandelete.
 */
package com.garrotia.wy.gameactivity;

import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;

public class BeforeMonsterSprite  extends MWSprite implements
AFCSprite.IAFCSpriteCallback{

		int monsterId;
		int position_index;
		private boolean isCandelete;
		public BeforeMonsterSprite(int bsResId, int animIndex,Texture2D[] textureArray){
			
			super(bsResId, animIndex, textureArray);
			// Content size comes from the frame rectangle of the starting animation.
			this.setContentSize(getFrameWidht(), getFrameHeight());
		}
		public void updateSpriteAction (){
			this.setUnitInterval(0.1f);
			this.setLoopCount(-1);
			this.setIgnoreFrameOffset(true);
			
			// Registering this object is what lets onAFCAnimationEnded set the deletion flag.
			this.setAFCSpriteCallback(this);
			this.setDebugDrawCollisionRect(true);
			
		}
		
		public void tick_update(float delta) {
			this.tick(delta);
			
		}
		
		public void setMonsterId(int _monsterId){
			
			this.monsterId=_monsterId;	
		}
		
		public int getMonsterId(){
			
			return this.monsterId;	
		}
		
		
		public void setPositionIndex(int _position_index){
			
			this.position_index=_position_index;	
		}
		
		public int getPositionIndex(){
			
			return this.position_index;	
		}
		
		public boolean getIsCandelete(){
			return this.isCandelete;
		}
		
		
		public float getFrameHeight()
		   {
				   return this.getFrameRectRelativeToWorld().maxY() - this.getFrameRectRelativeToWorld().minY();
				   }

			public float getFrameWidht() {
				
				return this.getFrameRectRelativeToWorld().maxX() - this.getFrameRectRelativeToWorld().minX();
			}
		
	@Override
		public void onAFCAnimationFrameChanged(int index ) {
		
	}
	
	@Override
	public void onAFCAnimationEnded(int index ) {
   // There is no setter, so the flag only ever goes from false to true.
   this.isCandelete=true;
		
	}
}
