/*
 * Holds one bullet's type, level and damage and steps it along its rotation on each move() call.
 * The constructor looks up damage in bul_attack or bul_angry_attack, sets a speed scaled to screen
 * width and sizes the content box from the current frame. updateSpriteAction starts the looping
 * animation and registers this object for animation callbacks. onAFCAnimationEnded then raises
 * isCandelete, read through getIsCandelete, for type 4 bullets and for effect bullets that are on
 * animation 1.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.util.TimeTask;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

public class  BulletSprite extends MWSprite implements AFCSprite.IAFCSpriteCallback{
	

	int level;//等级： lv1 ，lv2, lv3
	int type ;//类型
	boolean isBigBullet;//是否是大招
	int attack_hp;//攻击力是多少
	
	
	
	/** 是否可以删除 */
	boolean isCandelete;
	
	/** 子弹的速度 */
	float speed;
	/** X和Y方向的速度 */
	float speedx;
	float speedy;
	
	
	public static final int TYPE_BING = 0;
	public static final int TYPE_FIRE = 1;
	
	public static final int LV1 = 0;
	public static final int LV2 = 1;
	public static final int LV3 = 2;
	
	boolean isBulletEffect;
	
	double move_initAngel;//移动的初始角度
	public TimeTask time_fire_show;
	
	public List<Integer> attack_monsterShowId ;
	
	/**
	 * Rows are indexed by type and columns by level, LV1 to LV3.
	 */
	public static int[][]  bul_attack = {{14,25,40},{15,20,30},{24,36,50},{8,12,16},{20,25,40},{}};
	public static int [][] bul_angry_attack = {{30,45,60},{40,50,60},{40,50,60},{20,24,28},{60,70,80},{} };
	/**
	 * 
	 * @param bsResId - bullet animation resource.
	 * @param animIndex - bullet start frame index.
	 * @param tex - Texture2D.
	 * @param type - bullet type
	 * @param levl - bullet level
	 * @param isBigBul - true is angry bullet.
	 */
	public BulletSprite(int bsResId,int animIndex,Texture2D[] tex,int type,int levl,boolean isBigBul){
		super(bsResId, animIndex, tex);
		attack_monsterShowId = new ArrayList<Integer>();
		initBulletAttribute(type,levl,isBigBul);
		
		// Big fire bullets and the default case keep half the frame height as content height,
		// while type 4 keeps the full frame.
		if(type == TYPE_FIRE && isBigBul){
			setContentSize(getFrameWidht(), getFrameHeight() * 0.5f);
		}else if(type==4){
			setContentSize(getFrameWidht(), getFrameHeight());
		}else
		setContentSize(getFrameWidht(), getFrameHeight() * 0.5f);
		
	}

	
	public void updateSpriteAction(){
		
		
		// Registering this sprite as its own callback is what lets onAFCAnimationEnded run.
		setUnitInterval(0.1f);
		setLoopCount(-1);
		setIgnoreFrameOffset(true);
		
		setAFCSpriteCallback(this);
	}
	
	boolean isHaveUse;
	public void setBulletEffectUse(boolean isUse){
		isHaveUse = isUse;
	}
	
	public boolean getIsHaveUse(){
		return isHaveUse;
		
	}
	public void setBulletEffect(boolean isEffect){
		isBulletEffect = isEffect;
	}
	public void tick_update(float delta) {
		tick(delta);
	}
	

	public void initBulletAttribute(int type,int levl,boolean isBigBul){
		this.type = type;
		level = levl;
		isBigBullet = isBigBul;
		
		// Big bullets deal double the angry value; for example, TYPE_FIRE at LV2 gives 50*2=100,
		// while a normal one gives 20.
		attack_hp =isBigBul?bul_angry_attack[type][levl]*2:bul_attack[type][levl];
		float speedScale  = 12.0f;
		// Speed is 12 units per move() call, scaled by screen_kx.
		speed = speedScale * ddhActivity.screen_kx;
	}
	
	public int getType(){
		return type;
	}
	
	public int getlevel(){
		return level;
	}
	
	public boolean getIsBigBullet(){
		return isBigBullet;
	}
	
	public boolean getIsCandelete(){
		return isCandelete;
		
	}
	
	public int getAttack_hp(){
		return attack_hp;
	}
	
	
	public void setInitAngel(double moveangel){
		move_initAngel = moveangel;
	}
	
	public double getMoveinitAngel(){
		return move_initAngel;
	}

	public float getBulletSpeedx(){
		return speedx;
	}
	
	public float getBulletSpeedy(){
		return speedy;
	}
	
	public void move(){
		
		if(type!=4){
		// This is the same stepping as BulletLayer.move: at rotation 90 x grows by speed, and at 0
		// y grows by speed.
		float px = getPositionX()+(float)(speed*(Math.sin(getRotation()/180f*Math.PI)));
		float py = getPositionY()+(float)(speed*(Math.cos(getRotation()/180f*Math.PI)));
		
		setPosition(px,py);
		}
	}
	
	public boolean isOutScreen(){
		WYSize s = Director.getInstance().getWindowSize();
		// Unlike BulletLayer, any negative x counts as off screen here.
		if(getPositionX()>s.width||getPositionX()<0||getPositionY()>s.height||getPositionY()<0){
			return true;
		}
		return false;
	}
	
	
	public float getFrameHeight(){
		// Frame size is measured from the frame rectangle in world coordinates.
		return getFrameRectRelativeToWorld().maxY()-getFrameRectRelativeToWorld().minY();
		
	}
	
	public float getFrameWidht(){
		return getFrameRectRelativeToWorld().maxX()-getFrameRectRelativeToWorld().minX();
		
	}
	
	@Override
	public void onAFCAnimationEnded(int index) {
		// Type 4 bullets are flagged for deletion after any animation end, and effect bullets only
		// while animation 1 is playing.
		if(type==4)
		isCandelete = true;
			if(isBulletEffect&&(getCurrentAnimationIndex()==1)){
			isCandelete = true;
		}
		
		
		
	}

	@Override
	public void onAFCAnimationFrameChanged(int frameIndex) {
	}
	
	
}
