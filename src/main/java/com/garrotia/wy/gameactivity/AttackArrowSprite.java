/*
 * Drives a MWSprite's animation indexes together with a charge counter that advances once per
 * call. updateSpriteAction must be called once to set the looping animation, schedule tick_update
 * every frame and register this object for animation callbacks. onAFCAnimationEnded chains the
 * animations: the end of the charge animation enables counting, updateXuliTime advances it until
 * it exceeds xuliTimeMax and then plays the charge-over animation, and the other animations fall
 * back to idle. The static isTuoZhuai flag is shared by all instances and is read together with
 * PlayMainLayer.isCanAnger.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class AttackArrowSprite extends MWSprite implements AFCSprite.IAFCSpriteCallback
{
	int states = 2;
	float speed = 0.5f;
	int xuliTimeCount;// 蓄力单位
	int xuliTimeMax = 20;// 蓄力最大时间
	boolean isCanAttackBul;// true-可以发射真实子弹

	boolean isCanXuliStart;// 是否可以蓄力

	public static boolean isTuoZhuai;

	public static final int action_daiji = 0;
	public static final int action_lagong = 1;
	public static final int action_xuli = 2;
	public static final int action_xuli_over = 3;
	public static final int action_lagongforbig = 4;
	public static final int action_chusheng = 5;

	public AttackArrowSprite(int bsResId, int animIndex,
							 Texture2D[] textures)
	{
		super(bsResId, animIndex, textures);
	}

	public void updateSpriteAction()
	{
		setArrowActionSpeed(0.12f);
		setLoopCount(-1);
		setIgnoreFrameOffset(true);
		schedule(new TargetSelector(this, "tick_update(float)",
				new Object[] { 0.0f }));
		setAFCSpriteCallback(this);

		setDebugDrawCollisionRect(true);
	}

	public void setArrowActionSpeed(float time)
	{
		this.setUnitInterval(time);
	}

	public void setAction(int action_id)
	{
		// Switches only when the index differs, so calling this every frame with the same action
		// does not call playAnimation again.
		if (action_id != getCurrentAnimationIndex())
		{
			playAnimation(action_id);
		}
	}

	public void tick_update(float delta)
	{
		tick(delta);

	}

	public float getFrameHeight()
	{
		return (getFrameRectRelativeToWorld().maxY() - getFrameRectRelativeToWorld()
				.minY());
	}

	// 获取渲染图宽度
	public float getFrameWidht()
	{
		return getFrameRectRelativeToWorld().maxX() - getFrameRectRelativeToWorld()
				.minX();
	}

	/**
	 * Also clears the enable flag, so counting stays off until the charge animation ends again.
	 */
	public void setXuliStart()
	{
		isCanXuliStart = false;
		xuliTimeCount = 0;
		isTuoZhuai = false;
	}

	public void setIsCanAttack(boolean _isCan)
	{
		isCanAttackBul = _isCan;
	}

	public boolean getIsCanAttack()
	{
		return isCanAttackBul;
	}

	// 蓄力计时
	public void updateXuliTime()
	{
		if (isCanXuliStart)
		{
			xuliTimeCount++;
			// Counts calls, not seconds: with xuliTimeMax 20, the charge-over animation starts on
			// the 21st call after counting was enabled.
			if (xuliTimeCount > xuliTimeMax)
			{
				xuliTimeCount = 0;
				isCanXuliStart = false;
				setAction(action_xuli_over);
			}
		}
	}

	@Override
	public void onAFCAnimationEnded(int animationIndex)
	{
		if (getCurrentAnimationIndex() == action_lagong)
		{

			// After the lagong animation, the sprite goes idle when isTuoZhuai is false; while it
			// is set, it keeps its pose unless PlayMainLayer.isCanAnger is false, in which case it
			// goes idle and resets its rotation to 0.
			if (!isTuoZhuai)
			{
				setAction(action_daiji);
			}else {
				if(!PlayMainLayer.isCanAnger)
				{
					setAction(action_daiji);
					setRotation(0);
				}
			}
		}
		else if (getCurrentAnimationIndex() == action_xuli)
		{
			// Counting begins only once the charge animation has played through.
			isCanXuliStart = true;

		}
		else if (getCurrentAnimationIndex() == action_xuli_over)
		{

		}
		else if (getCurrentAnimationIndex() == action_chusheng)
		{
			setAction(action_daiji);
			setRotation(0);
		}
		else if (getCurrentAnimationIndex() == action_lagongforbig)
		{
			setAction(action_daiji);
		}
	}

	@Override
	public void onAFCAnimationFrameChanged(int animationIndex)
	{
	}
}
