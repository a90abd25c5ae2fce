/*
 * Runs a special timed stage on top of PlayMainLayer: a three-line briefing dialog opens it, and
 * then the player drags one item onto the field while a countdown clock runs down. update_game
 * drives the per-frame visuals, and updateGameTime turns wall-clock time into a minute/second
 * countdown. When the clock hits zero, updateGameTime flags the win, sets every monster to its
 * death state and starts a 3 s TimeTask. runingWin waits out that task and then drives
 * updateFuhuo_effect_4skill_one1, which fires four timed skill hits and finally loads the win
 * screen. The three touch handlers share the drag sprite found as child 6 and the spr_moveitem_bg
 * backdrop.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;

import com.garrotia.wy.gameactivity.AttackArrowSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.ItemSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class SpecialPlayer extends PlayMainLayer {
	/**
	 * Set when the countdown reaches zero and cleared after the fourth skill hit; while it is set,
	 * updateFuhuo_effect_4skill_one1 advances fuhuo_afterEffect.
	 */
	boolean isBeginFuhuo_effect_special;
	/**
	 * Looping animation built by loadMW_item_tips and advanced by update_game each frame.
	 */
	MWSprite mw_item_tips;

	/**
	 * Order matters here: the tips animation and briefing dialog come first, with diaBt named as
	 * the dialog button's callback, and setWaitStart pairs with the setWaitEnd that diaBt calls
	 * after the last line. Item slots 1 and 2 are dimmed to alpha 125 while slot 0 gets the
	 * useitem5 texture, and the background music is restarted for cur_big_stage.
	 */
	public SpecialPlayer() {
		loadMW_item_tips();
		initBossDialogData(R.drawable.teachzd_boyzc, dilog[0], "diaBt");
		this.setDialogNodeSeen();
		setWaitStart();
		setItemAlpah(125);
		spr_item[0].setTexture((Texture2D) Texture2D.makePNG(R.drawable.useitem5).autoRelease());
		Sound.stopMusicBg();
		Sound.playMusicBg(getBgMusicRawId(cur_big_stage),
				MusicSetLayer.isPlayMusicbg);
		this.autoRelease(true);
	}

	/**
	 * Touches only item slots 1 and 2, both button and icon; slot 0 is left as it is.
	 */
	public void setItemAlpah(int _alpha) {
		item_bt[1].setAlpha(_alpha);
		item_bt[2].setAlpha(_alpha);
		spr_item[1].setAlpha(_alpha);
		spr_item[2].setAlpha(_alpha);
	}

	/**
	 * Briefing lines shown one per press of the dialog button; diaBt indexes into this array, so
	 * its length decides how many presses close the dialog.
	 */
	public final static String[] dilog = {
		"战士们，我是前线指挥官，感谢你们来前沿战场支援我们",
		"拖拽道具，保护壁垒，烧毁所有来犯之敌",
		"敌人都是速度较快的僵尸，请务必集中注意力" };

	/**
	 * Each call moves to the next line. Once dia_index passes the last index (2 for these three
	 * lines), the dialog flag is cleared, child 1 is removed, the dialog nodes are hidden and
	 * setWaitEnd is called to close the wait opened by setWaitStart in the constructor.
	 */
	public void diaBt() {
		dia_index++;
		if (dia_index > dilog.length - 1) {
			isDialog = false;
			removeChild(getChild(1), true);
			spr_diakuang.setVisible(false);
			spr_head.setVisible(false);
			lab_dia.setVisible(false);
			bt_dig.setVisible(false);
			setWaitEnd();
		} else {
			lab_dia.setText(dilog[dia_index]);
		}
	}

	/**
	 * Builds the shooter sprite and its control button with role_type fixed at 1, so this stage
	 * always uses that role's arrow textures and head icon; bullet_type is set to match.
	 */
	@Override
	public void loadPersonUI() {
		int role_type = 1;
		int bullet_res_id = getArrowId(role_type);
		Texture2D[] bullet_res = getArrowBitmapId(role_type);
		spr_women = new AttackArrowSprite(bullet_res_id, 0, bullet_res);
		spr_women.updateSpriteAction();
		Tools.setScaleNode(spr_women);
		Tools.setScaleNodePosition(spr_women, 240.0f, 760.0f);
		spr_women.setAnchorY(0.3f);
		addChild(spr_women, 2);
		bullet_type = role_type;

		// The loop runs only for i = 0, so only the full-scale branch is used; the single button
		// gets the selector maincontrol0 and its position from main_control_3[0].
		for (int i = 0; i < 1; i++) {
			Button bt;
			bt = Button.make(getControlHeadId(role_type), 0, this,
					"maincontrol" + i);
			if (i == 0) {
				bt.setScale((ddhActivity.screen_kx / ddhActivity.screen_density),
						ddhActivity.screen_ky / ddhActivity.screen_density);
			} else {
				bt.setScale((ddhActivity.screen_kx / ddhActivity.screen_density) * 0.7f,
						ddhActivity.screen_ky / ddhActivity.screen_density * 0.7f);
			}
			Tools.setScaleNodePosition(bt, main_control_3[i][0],
					main_control_3[i][1]);
			addChild(bt, 2);
			bt.setClickScale(0.5f);
			list_page1.add(bt);
		}

	}

	/**
	 * After the base frame update, forces the item count label to 99 and the shooter into the
	 * xuli_over action on every frame, then blinks the two xuneng sprites.
	 */
	@Override
	public void update_game(float dt) {
		super.update_game(dt);
		if(mw_item_tips!=null)
		mw_item_tips.tick(dt);
		item1_atlas.setText("99");
		spr_women.setAction(AttackArrowSprite.action_xuli_over);
		// A remainder of 10 shows sprite 1 and a remainder of 20 shows sprite 2, so in each
		// 30-frame cycle sprite 1 stays up for 10 frames and sprite 2 for 20; for example, count
		// 40 shows sprite 1 again. Resetting after 1000 keeps the counter small, and the cycle
		// restarts from 0.
		if (xuneng_count % 30 == 10) {
			this.spr_xuneng1.setVisible(true);
			this.spr_xuneng2.setVisible(false);
		} else if (xuneng_count % 30 == 20) {
			this.spr_xuneng1.setVisible(false);
			this.spr_xuneng2.setVisible(true);
		}
		xuneng_count++;
		if (xuneng_count > 1000) {
			xuneng_count = 0;
		}
	}

	/**
	 * After the 3 s pause, runs the follow-up every frame until the win screen shows.
	 */
	@Override
	public void runingWin() {
		// While the 3 s task exists it is only advanced; once it runs out it is zeroed and nulled,
		// so every later frame falls through to the skill sequence instead.
		if (time_endStop != null) {
			time_endStop.updateTimeRunning();
			if (time_endStop.isTimeOver()) {
				time_endStop.setTime(0);
				time_endStop = null;
			}
		} else if (isGameWin) {
			updateFuhuo_effect_4skill_one1(this.skil_position);
		}
	}

	@Override
	public void updateGameTime() {
		if (!isGameWin && this.isStartGameTimewrite) {
			if (gameTimeCount == 0) {
				gameTimeStart = System.currentTimeMillis();
			}
			gameTimeEnd = System.currentTimeMillis();
			if (gameTimeEnd - gameTimeStart > 1000) {
				gameTimeCount = 0;// 一秒刷新一次
				gameTimeStart = 0;
				gameTimeEnd = 0;
				gameTimeSecondIndex--;

				useing_timer_second++;
				// Seconds below 0 wrap to 59 and borrow a minute, so 1:00 becomes 0:59. At 0:00
				// the borrow drives the minute below 0, so the clock is clamped back to 0:00 and
				// the stage is won.
				if (gameTimeSecondIndex < 0) {
					gameTimeSecondIndex = 59;
					gameTimeMinuteIndex--;
					if (gameTimeMinuteIndex < 0) {
						gameTimeSecondIndex = 0;
						gameTimeMinuteIndex = 0;
						// 过关胜利
						// 进入胜利状态
						isGameWin = true;

						// Restarts the skill-sequence counter and enables it, then removes the
						// drag backdrop and any drag sprite still held as child 6.
						fuhuo_afterEffect = 0;
						this.isBeginFuhuo_effect_special=true;
						if (this.spr_moveitem_bg != null) {
							this.removeChild(this.spr_moveitem_bg, true);
							this.spr_moveitem_bg = null;
						}
						if (getChild(6) != null) {
							removeChild(getChild(6), true);
						}

						// runingWin waits for this 3000 ms task to run out before the skill
						// sequence starts.
						time_endStop = new TimeTask(3000);
						for (int i = 0; i < list_monster.size(); i++) {
							list_monster.get(i).setStataes(MonsterSprite.states_death);
						}
						// Health is refilled to the current level's maximum when the clock runs
						// out.
						cur_hp = my_totalHp[my_level];
					}
				}
				// Seconds are zero-padded to two digits and the minute label always gets a leading
				// 0, so 2 minutes 5 seconds reads 02:05.
				if (gameTimeSecondIndex < 10) {
					gamerunning_time_second.setText("0" + gameTimeSecondIndex);
				} else {
					gamerunning_time_second.setText("" + gameTimeSecondIndex);
				}
				gamerunning_time_minute.setText("0" + gameTimeMinuteIndex);
			} else {

				gameTimeCount++;
			}
		}
	}

	public void loadMW_item_tips() {
		mw_item_tips = MWSprite.make(R.raw.guangxian, 0, (Texture2D) Texture2D.makePNG(R.drawable.guangxian).autoRelease());

		Tools.setScaleNode(mw_item_tips);
		Tools.setScaleNodePosition(mw_item_tips,60.0f, 92.0f);
		mw_item_tips.setUnitInterval(0.1f);// 设置间隔时间
		mw_item_tips.setLoopCount(-1);// 设置循环次数(-1无限)
		mw_item_tips.setIgnoreFrameOffset(true);// 设置是否调整坐标
		mw_item_tips.setDebugDrawCollisionRect(true);// 将调试时候渲染碰撞矩形(true表碰撞)
		this.addChild(mw_item_tips, 4);
	}
        
        /**
         * Called once per frame by runingWin; fuhuo_afterEffect counts those calls. At counts 10,
         * 30, 50 and 70 a skill hit lands at rows 0 to 3 of move_position, each scaled by the
         * screen factors, so move_position needs at least four x, y rows. The fourth hit also ends
         * the sequence and sets every monster still listed to its death state.
         */
        public void updateFuhuo_effect_4skill_one1(float[][] move_position) {
		if (isBeginFuhuo_effect_special) {

			if (fuhuo_afterEffect == 10) {
				this.addItemSkill1(move_position[0][0] * ddhActivity.screen_kx, move_position[0][1]* ddhActivity.screen_ky);
			}else if (fuhuo_afterEffect == 30) {
                                this.addItemSkill1(move_position[1][0] * ddhActivity.screen_kx, move_position[1][1]* ddhActivity.screen_ky);
			}else if (fuhuo_afterEffect == 50) {
                                this.addItemSkill1(move_position[2][0] * ddhActivity.screen_kx, move_position[2][1]* ddhActivity.screen_ky);

			}else if (fuhuo_afterEffect == 70) {
                                this.addItemSkill1(move_position[3][0] * ddhActivity.screen_kx, move_position[3][1]* ddhActivity.screen_ky);
				isBeginFuhuo_effect_special = false;
				fuhuo_afterEffect = 0;
				for(int i=0;i<list_monster.size();i++){
					list_monster.get(i).setStataes(MonsterSprite.states_death);
				}
			}
			fuhuo_afterEffect++;
		}
		// Once the stage is won and the monster list is empty, the game is marked ended, every
		// queued BeforeMonsterSprite is removed from monster_layer and from its list, and the win
		// screen is loaded; this runs only while spe_win is null.
		if (isGameWin && list_monster.size() == 0 && this.spe_win == null) {
			this.isGameEnd = true;
			// iterate backwards so removing an entry does not skip the next one
			for(int i=list_beforemonster.size()-1;i>=0;i--){
				BeforeMonsterSprite beforeMs=list_beforemonster.get(i);
				beforeMs.autoRelease();
				monster_layer.removeChild(beforeMs, true);
				list_beforemonster.remove(i);
			}
			this.loadSpecialWinOrLoseUi();
		}
        }

	@Override
	public boolean wyTouchesBegan(android.view.MotionEvent event) {
		// Touches are handled only during live play, meaning no pause, dialog, win, end, shop or
		// active super skill; isBossChargeSeond lets them through regardless of these.
		if(this.isBossChargeSeond||(!isInshopfromLoseUi && !isGameEnd && !isGamePause && !isGamePause1 && !isGameWin && !isDialog&&this.super_skill==null)){
                WYPoint l1 = Director.getInstance().convertToGL(event.getX(),event.getY());
                // A press on the item slot shows the drop-zone backdrop and creates a
                // semi-transparent useitem5 sprite added with 6 as its third argument; the move
                // and end handlers find it again through getChild(6).
                if (item_control_wyrect[0].containsPoint(l1) && !isGamePause && !isGamePause1 && !isGameEnd) {
                    Tools.setScaleNodePosition(this.spr_moveitem_bg, 54.0f,64.0f);
                    spr_moveitem_bg.setTexture((Texture2D) Texture2D.makePNG(R.drawable.bingquyu1).autoRelease());
                    spr_moveitem_bg.setVisible(true);
                    Sprite spr = Sprite.make(R.drawable.useitem5);
                    Tools.setScaleNode(spr);
                    spr.setScale(1.1f);
                    spr.setAlpha(125);
                    spr.autoRelease();
                    this.addChild(spr, 3, 6);
                } else {
                    // Otherwise the touch is tested against each dropped item's world frame
                    // rectangle, and only items with id 5 or 6 react.
                    for(int j=0;j<list_item.size();j++){
                        ItemSprite spr=list_item.get(j);
                        WYRect wyrect = WYRect.make(spr.getFrameRectRelativeToWorld().minX(), spr.getFrameRectRelativeToWorld().minY(), spr.getFrameWidht(), spr.getFrameHeight());
                        if(spr.getId()==5){
                            if (wyrect.containsPoint(l1)) {
                                // Heals 35% of the level's maximum and multiplies before dividing
                                // so integer math keeps the share, then caps at the maximum: with
                                // a maximum of 200 and 180 left, 180 + 70 = 250 is cut to 200.
                                cur_hp = cur_hp +my_totalHp[my_level]*35/100;
                                if (cur_hp >= my_totalHp[my_level]) {
                                    cur_hp = my_totalHp[my_level];
                                }
                                monster_layer.removeChild(spr, true);
                                list_item.remove(j);
				TeachPlayMainLayer.isHaveBanshou=true;
				Sound.playMusicEffect(R.raw.bileimend,
						MusicSetLayer.isPlayMusicEffect);
				this.addGameBiLeiAddHp();
                                // Returning right after list_item.remove(j) means the index shift
                                // from the removal never reaches the loop.
                                return true;
                                }
			}else if(spr.getId()==6) {
                            if (wyrect.containsPoint(l1)) {
                                Log.e("盾牌", "盾牌");
                                list_item.remove(j);
				monster_layer.removeChild(spr, true);
				// A second shield pickup calls setTime(0) on the existing 10 s timer instead of
				// creating a new one.
				if (timeWudi == null) {
					timeWudi = new TimeTask(10000);
				} else {
					timeWudi.setTime(0);
				}
				if (spr_wudi != null) {
					spr_wudi.setVisible(true);
				}
				Sound.playMusicEffect(R.raw.wudi,
						MusicSetLayer.isPlayMusicEffect);
                                return true;
                            }
                        }
                    }
                }
            }
		// Always reports the touch as consumed, whether or not anything was hit.
		return true;
	}

	@Override
	public boolean wyTouchesMoved(android.view.MotionEvent event) {
		if(this.isBossChargeSeond||(!isInshopfromLoseUi && !isGameEnd && !isGamePause && !isGamePause1 && !isGameWin && !isDialog&&this.super_skill==null)){
		WYPoint l1 = Director.getInstance().convertToGL(event.getX(),event.getY());
                // The drag sprite and the backdrop follow the finger in GL coordinates, but only
                // while a drag sprite exists.
                if (getChild(6) != null) {
                    getChild(6).setPosition(l1.x,l1.y);
                    this.spr_moveitem_bg.setPosition(l1.x,l1.y);
                }
		}
                return true;
	};

	@Override
	public boolean wyTouchesEnded(android.view.MotionEvent event) {
		if(this.isBossChargeSeond||(!isInshopfromLoseUi && !isGameEnd && !isGamePause && !isGamePause1 && !isGameWin && !isDialog&&this.super_skill==null)){
		WYPoint l1 = Director.getInstance().convertToGL(event.getX(),event.getY());
                // Dropping ends the drag by removing the sprite and hiding the backdrop. Only a
                // drop inside Ui_control_wyrect[1] fires the skill, placed 20 units up and right
                // of the backdrop's last position, and the item label then shows item1_number
                // unless wudi mode is on.
                if (getChild(6) != null) {
                    removeChild(getChild(6), true);
                    spr_moveitem_bg.setVisible(false);
                    if (Ui_control_wyrect[1].containsPoint(l1)) {
                        // 播放动画
                        // 播放音效
                        if (!TeachPlayMainLayer.isGameWudimode) {
                                item1_atlas.setText("" + item1_number);
                        }
                        addItemSkill1(spr_moveitem_bg.getPositionX()+20,spr_moveitem_bg.getPositionY()+20);
                        Sound.playMusicEffect(R.raw.skill1, MusicSetLayer.isPlayMusicEffect);
                    }
		}
		}
		return true;
        }
}
