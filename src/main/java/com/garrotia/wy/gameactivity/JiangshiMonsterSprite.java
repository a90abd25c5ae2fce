/*
 * Drives a monster type that can jump diagonally from one hole to another and then walk down to
 * attack. calCulatePositon starts the jump with a MoveTo whose end calls moveOver, which switches
 * to walking at 1.5 times the previous speed. move is the per-frame state machine; it shares the
 * player's hp and the isBileiBeAttack flag with PlayMainLayer. onAFCAnimationEnded moves the state
 * on when an animation ends: attack to stand, hit to stand or walk, and death to deletable.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.Const;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.types.WYColor3B;

public class JiangshiMonsterSprite extends MonsterSprite{
	
	int kengStartIndex;
	int kengEndIndex;
	
	public static final int states_skill1 = 5;
	boolean isCanSkill=true;
	float moveAngel = 45;
	public boolean isGetCanSkill()
	{
		return isCanSkill;
	}
	public void setCanSklli(boolean _isCanSkill)
	{
		isCanSkill = _isCanSkill;
	}
	
	/**
	 * Expected values are 1 to 4, matching the hole numbers used in calCulatePositon.
	 */
	public void setStartIndex(int _index)// keng1~keng4
	{
		kengStartIndex = _index;
	}
	public void calCulatePositon()
	{
		int index[]={1,2,3,4};

		float ramdom_x;
		
		// pick a different hole than the starting one
		do
		{
			kengEndIndex = index[(Tools.getRandomInt(0,index.length-1))];		
		}while(kengEndIndex == kengStartIndex);
		
		
		// Hole numbers are 1-based, so the array index is one less; the sprite width is subtracted
		// from the scaled born x.
		ramdom_x = Const.monster_born_positon_keng4_x[kengEndIndex - 1]*ddhActivity.screen_kx - this.getWidth();
		
		// The drop in y equals the horizontal distance, so the path runs at 45 degrees downward.
		// For example, 100 across gives 100 down.
		float endy = getPositionY() -  Math.abs(getPositionX()-ramdom_x);
		float distance = Tools.getDoubleDistance(getPositionX(),getPositionY(),ramdom_x,endy);
		// With a distance of 141.4 and a speed of 2, the time is 141.4 / 3 / 100, about 0.47
		// seconds.
		float moveTime = (distance /(speed*1.5f))/100;
		
		
		final MoveTo move = (MoveTo) MoveTo.make(moveTime,getPositionX(),getPositionY(),ramdom_x,endy).autoRelease();
		final CallFunc calfun = CallFunc.make(this, "moveOver");
		final IntervalAction seq = (IntervalAction) Sequence.make(move,calfun).autoRelease();
		this.runAction(seq);
		
	}
	public void moveOver()
	{
		states = states_walk;		
		// The multiplier stacks each time moveOver runs, because speed itself is changed.
		speed *= 1.5f;
		isBati = false;
	}
	@Override
	public void move()
	{

		// While the jump runs, only arrival is checked, and all actions are stopped once it is
		// reached.
		if(states == states_skill1)
		{
			if(isMoveStop())
			{
				states = states_attack;
				if(PlayMainLayer.timeWudi == null && !TeachPlayMainLayer.isGameWudimode)
					PlayMainLayer.isBileiBeAttack = true;
				this.stopAllActions();
			}
		}
		else if(states == states_walk)
		{

			// This return also skips the freeze and bati countdowns and the blood bar updates for
			// this frame.
			if(timer_cannotMove != null)
				return ;
			float pointY;
			pointY = this.getPositionY();
			// While timer_befroze is active, the step shrinks by fronz_speed, both scaled by
			// screen_ky.
			pointY -= speed*ddhActivity.screen_ky-(timer_befroze != null ? fronz_speed*ddhActivity.screen_ky : 0);	
			this.setPosition(this.getPositionX(), pointY);
			if(isMoveStop())
			{
				states = states_attack;
				if(PlayMainLayer.timeWudi == null && !TeachPlayMainLayer.isGameWudimode)
					PlayMainLayer.isBileiBeAttack = true;
			}
		}
		else if(states == states_stand)
		{

			// The stand countdown advances only while animation 0 is playing; when it expires, the
			// monster attacks again.
			if(mw_mons.getCurrentAnimationIndex() == 0)
			{
				if(!timer_stand.isTimeOver())
					timer_stand.updateTimeRunning();
				else
				{
					timer_stand.setTime(0);
					states = states_attack;
					if(PlayMainLayer.timeWudi == null && !TeachPlayMainLayer.isGameWudimode)
						PlayMainLayer.isBileiBeAttack = true;
				}
			}

		}
		else if(states == states_attack)
		{
			setAction(3);
			// Damage is applied only while the flag is false, and the flag is set true at once, so
			// one frame 8 deals at most one hit until something else clears the flag.
			if(mw_mons.getCurrentFrame() == 8)// 怪物攻击帧
			{
				if(!PlayMainLayer.isBileiBeAttack)
				{
					if(PlayMainLayer.timeWudi == null && !TeachPlayMainLayer.isGameWudimode)
					{
						PlayMainLayer.isBileiBeAttack = true;			
						PlayMainLayer.cur_hp = (int) (PlayMainLayer.cur_hp - attack);
					}
				}
			}
		}
		else if(states == states_beattack)
		{
			setAction(2);
			// A new freeze timer is created on every frame spent in this state, which restarts the
			// freeze.
			if(beattackType == TYPE_BINGFENG)
				timer_befroze = new TimeTask(frozeTime);
		}
		else if(states == states_death)
		{
			this.stopAllActions();
			setAction(4);
			mw_mons.setLoopCount(1);
			// A death animation at the stop line can still deal damage on frame 3, under the same
			// flag rule as the attack.
			if(isMoveStop())
			{ 
				if( mw_mons.getCurrentFrame() == 3)
				{
					if(!PlayMainLayer.isBileiBeAttack)
					{
						if(PlayMainLayer.timeWudi == null&& !TeachPlayMainLayer.isGameWudimode)
						{
							PlayMainLayer.isBileiBeAttack = true;			
							PlayMainLayer.cur_hp = (int) (PlayMainLayer.cur_hp - attack);
						}
					}
				}
			}

		}
		
		if(timer_befroze != null)
		{
			timer_befroze.updateTimeRunning();
			if(timer_befroze.isTimeOver())
				timer_befroze = null;
		}
		if(time_bati != null)
		{
			time_bati.updateTimeRunning();
			if(time_bati.isTimeOver())
			{
				time_bati = null;
				isBati = false;
			}
		}
			// The blood bar sits centred on the sprite, 25 scaled units above its top.
			spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY() + ddhActivity.screen_ky*25);
			blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY() + ddhActivity.screen_ky*25);
	}
	
	@Override
	public void onAFCAnimationEnded(int arg0) {
		if(states == states_attack)
		{
			states = states_stand;
			setAction(0);
		}
		else if(states == states_death)
		{
			isCandelet = true;
			mw_mons.setColor(new WYColor3B(color_r,color_g,color_b));
		}
		else if(states == states_beattack)
		{
			// The monster resumes walking unless it has already reached the stop line.
			if(isMoveStop())
			{
				setAction(0);
				states = states_stand;	
			}
			else
			{
				setAction(1);
				states = states_walk;
			}
		}
		
		// The offset here is 15 scaled units, not the 25 used in move.
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY() + ddhActivity.screen_ky*15);
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY() + ddhActivity.screen_ky*15);
	}

}
