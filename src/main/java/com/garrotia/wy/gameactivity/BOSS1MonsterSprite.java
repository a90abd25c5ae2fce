/*
 * Runs a boss monster's per-frame state machine on top of MonsterSprite. move, called each frame,
 * picks the animation for the current state, walks the boss down the screen, applies damage on a
 * fixed attack frame and ticks the freeze, skill cool-down, four-stage and bati timers.
 * onAFCAnimationEnded performs the state changes when an animation finishes, mostly teleports
 * between skill2 and skill3. ai_step selects the normal script (0) or the hard script (1), and
 * isReal controls whether the boss_effect overlay shows and how high the health bar sits.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.Const;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class BOSS1MonsterSprite extends MonsterSprite
{
	/**
	 * In move, skill1 plays animation 4, skill2 plays 7 and skill3 plays 8.
	 */
	public static final int states_skill1 = 5;
	public static final int states_skill2 = 6;
	public static final int states_skill3 = 7;

	/**
	 * Non-null while the hard-script window runs; ai_step switches to 1 only while it is null, so
	 * the window cannot restart until it expires.
	 */
	TimeTask timer_four;// 四段BUFF计时器
	int ai_step = 0;// BOSSai step 脚本 0-正常BOSS 1-困难BOSSai

	boolean isReal = true;

	MWSprite boss_effect;

	/**
	 * Static, so it is shared by all instances; it is set on each hard-script teleport and never
	 * cleared in this class.
	 */
	public static boolean isStartFS;// 是否在发射拉回的100%

	boolean isCanPlaySkill = true;// 是否可以释放技能（手动定）

	/**
	 * Started by setTimeCd; when it expires, move sets isCanPlaySkill back to true.
	 */
	TimeTask timer_cd;// 技能冷却计时器

	/**
	 * Alternates the normal-script teleport target between height 245 and the two-thirds height.
	 */
	boolean isBackToCenter;// 是否返回中点

	public BOSS1MonsterSprite()
	{

		// Built here but not added as a child; callers obtain it through getBossEffect.
		boss_effect = MWSprite.make(R.raw.bati, 0, (Texture2D) Texture2D
				.makePNG(R.drawable.bati).autoRelease());
		boss_effect.setUnitInterval(0.1f);
		boss_effect.setLoopCount(-1);
		boss_effect.setIgnoreFrameOffset(true);
		Tools.setScaleNode(boss_effect);
	}

	@Override
	public void tick_update(float delta)
	{
		super.tick_update(delta);
	}
	
	public MWSprite getBossEffect()
	{
		return boss_effect;
	}

	@Override
	public void move()
	{
		// Nothing runs until the inherited isCanRunAi flag is set, including the timer updates
		// below.
		if (!isCanRunAi)
		{
			return;
		}

		if (states == states_skill2)
		{
			setAction(7);

			// The overlay is hidden while the teleport animation plays; onAFCAnimationEnded shows
			// it again.
			if (isReal&&boss_effect.isVisible())
			{
				boss_effect.setVisible(false);
			}
		}
		else if(states == states_skill3)
		{
			setAction(8);
			
		}
		else if (states == states_walk)
		{
			// This early return also skips every timer update below for that frame.
			if (timer_cannotMove != null)
			{// 冻结中，不执行移动的逻辑
				return;
			}

			setAction(1);
			float target_y = getPositionY();

			// Each frame the boss descends screen_ky*speed, less fronz_speed*screen_ky while
			// timer_befroze is set; for example, with screen_ky 1, speed 2 and fronz_speed 1 it
			// falls 1 unit per frame while slowed.
			target_y -= ddhActivity.screen_ky
					* speed
					- (timer_befroze != null ? fronz_speed
							* ddhActivity.screen_ky : 0);

			setPosition(getPositionX(), target_y);

			// 四段血判断
			if (ai_step == 0 && isReal)
			{
				// The threshold is two thirds of 800 scaled by screen_ky, which is about 533.3
				// when screen_ky is 1.
				if (target_y <= (800.0f * ddhActivity.screen_ky) * 2 / 3)
				{// 如果有真身的话
					states = states_skill2;// 移动技能执行
					isBati = false;// 变形技能判断清零
					// 四段血判断
					if (hp <= totalHp / 2 && timer_four == null)
					{
						ai_step = 1;
						setTimeCd_four();// 发挥困难BOSS特殊赋予的能力
					}
				}
			}

			// Reaching the stop point starts the attack and sets isBileiBeAttack, unless
			// PlayMainLayer.timeWudi or the teaching invincibility mode is active.
			if (isMoveStop())// 是否停止
			{
				states = states_attack;
				if (PlayMainLayer.timeWudi == null && !TeachPlayMainLayer.isGameWudimode)
				{
					PlayMainLayer.isBileiBeAttack = true;// 被破
				}
			}
		}
		else if (states == states_stand)
		{
			setAction(0);
			// The boss stands until timer_stand runs out; then a real boss teleports, possibly
			// entering the hard script, and one that is not real attacks.
			if (!timer_stand.isTimeOver())
			{
				timer_stand.updateTimeRunning();
			}
			else
			{
				timer_stand.setTime(0);
				timer_stand.setClear();

				if (isReal)
				{// 如果有真身的话
					states = states_skill2;// 移动技能执行
					// 四段血判断
					if (hp <= totalHp / 2 && timer_four == null)
					{
						ai_step = 1;
						setTimeCd_four();
					}
				}
				else
				{// 没有真身
					states = states_attack;// 攻击
					PlayMainLayer.isBileiBeAttack = true;// 被破
				}

			}
		}
		else if (states == states_attack)
		{

			{
				setAction(3);
				// Damage lands only on frame 6 and only while isBileiBeAttack is false; it is set
				// in the same step, so later frames skip the damage while it stays set.
				if (mw_mons.getCurrentFrame() == 6)
				{
					if (!PlayMainLayer.isBileiBeAttack)
					{
						if (PlayMainLayer.timeWudi == null && !TeachPlayMainLayer.isGameWudimode)
						{
							PlayMainLayer.isBileiBeAttack = true;// 被破
							PlayMainLayer.cur_hp = (int) (PlayMainLayer.cur_hp - attack);

						}
					}
				}
			}
		}
		else if (states == states_beattack)
		{
			setAction(2);
			// Each frame in this state under ice damage recreates timer_befroze, so the freeze
			// restarts from full while the hit animation lasts.
			if (this.beattackType == TYPE_BINGFENG)
			{// 正常冰冻
				timer_befroze = new TimeTask(frozeTime);
			}
		}
		else if (states == states_death)
		{
			// The base tint is restored and the death animation plays once.
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			setAction(5);
			mw_mons.setLoopCount(1);
		}
		else if (states == states_skill1)
		{
			setAction(4);
		}

		// The freeze tint is reapplied every frame the timer runs, except during death, and the
		// base colour returns when the timer ends.
		if (timer_befroze != null)
		{
			if (states != states_death)
			{
				mw_mons.setColor(new WYColor3B(64, 193, 241));
			}
			timer_befroze.updateTimeRunning();
			if (timer_befroze.isTimeOver())
			{
				timer_befroze = null;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}

		if (timer_cd != null)
		{
			timer_cd.updateTimeRunning();
			if (timer_cd.isTimeOver())
			{
				timer_cd = null;
				isCanPlaySkill = true;
			}
		}

		if (timer_four != null)
		{
			timer_four.updateTimeRunning();
			if (timer_four.isTimeOver())
			{
				timer_four = null;
			}
		}
		
		// When time_bati expires, isBati is cleared and the base colour is restored.
		if(time_bati!=null)
		{
			time_bati.updateTimeRunning();
			if(time_bati.isTimeOver())
			{
				time_bati=null;
				isBati=false;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}

		// The health bar sits 25 scaled units above a real boss and 60 above one that is not real,
		// centred at half the width.
		if (isReal)
		{

			spr_blood.setPosition(this.getPositionX()+this.getWidth()/2,
					this.getHeight() + this.getPositionY() + 25
							* ddhActivity.screen_ky);

			blood_timer.setPosition(this.getPositionX()+this.getWidth()/2,
					this.getHeight() + this.getPositionY() + 25
							* ddhActivity.screen_ky);
		}
		else
		{
			spr_blood.setPosition(this.getPositionX()+this.getWidth()/2,
					this.getHeight() + this.getPositionY() + 60
							* ddhActivity.screen_ky);

			blood_timer.setPosition(this.getPositionX()+this.getWidth()/2,
					this.getHeight() + this.getPositionY() + 60
							* ddhActivity.screen_ky);
		}

	}

	public void setReal(boolean _isReal)
	{
		isReal = _isReal;
	}

	public boolean getIsReal()
	{
		return isReal;
	}

	public void setIsCanPlaySkill(boolean _isCanPlaySkill)
	{
		isCanPlaySkill = _isCanPlaySkill;
	}

	public boolean getIsCanPlaySkill()
	{
		return isCanPlaySkill;
	}

	// 四段血计时器
	public void setTimeCd_four()
	{
		// Length of the hard-script window; while this timer is set, ai_step cannot be switched to
		// 1 again.
		timer_four = new TimeTask(50000);
	}

	public TimeTask getTimeCd_four()
	{
		return timer_four;
	}

	public void setTimeCd()
	{
		timer_cd = new TimeTask(20000);
	}

	public TimeTask getTimeCd()
	{
		return timer_cd;
	}

	/**
	 * Static landing index shared across instances; each hard-script teleport sets it to a random
	 * column of the spawn x table.
	 */
	public static int randomPositonIndex = -1;

	@Override
	public void onAFCAnimationEnded(int animationIndex)
	{
		// At the end of a teleport the state becomes skill3 and a real boss shows its overlay. On
		// the normal script, the first jump lands at height 245 and sets isBackToCenter, and the
		// next lands at two-thirds height and clears it. The hard script always lands at
		// two-thirds height in a random column, hides the overlay, sets isStartFS and resizes the
		// content to the current frame.
		if (states == states_skill2)
		{
			states = states_skill3;
			if (isReal &&!boss_effect.isVisible())
			{
				boss_effect.setVisible(true);
			}
			
			int random_index = Tools.getRandomInt(0, 3);
			if (!isBackToCenter)
			{
				if (ai_step == 0)
				{
					setPosition(
							Const.monster_born_positon_keng4_x[random_index]
									* ddhActivity.screen_kx,
							245.0f * ddhActivity.screen_ky);
				}
				else if (ai_step == 1)
				{
					isStartFS = true;
					boss_effect.setVisible(false);
					randomPositonIndex = Tools.getRandomInt(0, 3);
					setPosition(
							Const.monster_born_positon_keng4_x[randomPositonIndex]
									* ddhActivity.screen_kx,
							(800.0f * ddhActivity.screen_ky) * 2 / 3);
					setContentSize(this.getFrameWidht(), getFrameHeight());
				}
				isBackToCenter = true;
			}
			else
			{
				if (ai_step == 1)
				{
					isStartFS = true;
					boss_effect.setVisible(false);
					randomPositonIndex = Tools.getRandomInt(0, 3);
					setPosition(
							Const.monster_born_positon_keng4_x[randomPositonIndex]
									* ddhActivity.screen_kx,
							(800.0f * ddhActivity.screen_ky) * 2 / 3);
					setContentSize(this.getFrameWidht(), getFrameHeight());
				}
				else
				{
					setPosition(
							Const.monster_born_positon_keng4_x[random_index]
									* ddhActivity.screen_kx,
							(800.0f * ddhActivity.screen_ky) * 2 / 3);
					isBackToCenter = false;

				}
			}
		}
		else if (states == states_skill3)
		{
			// After arrival the hard script walks. The normal script attacks after the 245 jump
			// and stands after the two-thirds jump, and a boss that is not real walks.
			if (ai_step == 1)
			{
				states = states_walk;
			}
			else if (ai_step == 0)
			{
				if (isReal)
				{
					states = isBackToCenter ? states_attack : states_stand;
				}
				else
				{
					states = states_walk;
				}
			}
		}
		else if (states == states_skill1)
		{
			states = temp_states;
		}
		else if (states == states_attack)
		{
			// A finished attack sends a real normal-script boss back to teleporting; the hard
			// script ends here, returning to stand with ai_step reset to 0.
			if (ai_step == 0)
			{
				if (isReal)
				{
					states = states_skill2;
				}
				else
				{
					states = states_stand;
				}
			}
			else if (ai_step == 1)
			{
				states = states_stand;
				ai_step = 0;

			}
		}

		else if (states == states_death)
		{
			// Flags the sprite for deletion once the death animation finishes.
			isCandelet = true;
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
		}
		else if (states == states_beattack)
		{
			// After a hit with isBackToCenter set, the boss teleports again; on the hard script it
			// stays hard only if the half-health check restarts the window, and otherwise drops to
			// ai_step 0. Without isBackToCenter set, the boss stands or walks depending on
			// isMoveStop.
			if (isBackToCenter)
			{
				if (ai_step == 0)
				{
					states = states_skill2;// 移动技能执行
					// 四段血判断
					if (hp <= totalHp / 2 && timer_four == null)
					{
						ai_step = 1;
						setTimeCd_four();
					}
				}
				else if (ai_step == 1)
				{
					states = states_skill2;// 移动技能执行
					// 四段血判断
					if (hp <= totalHp / 2 && timer_four == null)
					{
						ai_step = 1;
						setTimeCd_four();
					}
					else
					{
						ai_step = 0;
					}
				}

			}
			else
			{
				if (isMoveStop())
				{
					states = states_stand;
				}
				else
				{
					states = states_walk;
				}
			}
			if (isReal)
			{
				boss_effect.setVisible(true);
			}
		}
	}

}
