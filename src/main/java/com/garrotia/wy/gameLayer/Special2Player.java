/*
 * Runs a special stage that ends on a countdown rather than on kills. The constructor shows a
 * three-line dialog and holds the start until diaBt runs past the last line and calls setWaitEnd.
 * update_game pins anger at its maximum. updateGameTime counts the clock down; at 0:00 it marks
 * the win, refills HP, fires super skill 2, sets every monster to death and starts a 3000 ms
 * pause. runingWin waits out that pause and then polls updateEndskill, which opens the end UI once
 * monsters, spe_win and super_skill are all gone. The touch handlers pick up items with ids 5 and
 * 6, aim the archer around a fixed pivot and release charged shots.
 */
package com.garrotia.wy.gameLayer;

import android.util.Log;
import android.view.MotionEvent;

import com.garrotia.wy.gameactivity.AttackArrowSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.ItemSprite;
import com.garrotia.wy.gameactivity.MonsterSprite;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

//第2特关游戏层
public class Special2Player extends PlayMainLayer{
	
    /**
     * Dialog lines in display order; dia_index walks through them, and their count decides when
     * diaBt closes the dialog.
     */
    public static final String	dilog[] = {"感谢你们来支援这片神圣的领土","无尽的恶灵在向我们靠近，在这里，你们能获得无尽的力量",
    	"用圣光净化这片原本美丽的大地吧"};
    public Special2Player() {
		super();
		// Shows dilog[0] first; "diaBt" names this class's callback method as a string, so it must
		// match the method name below.
		initBossDialogData(R.drawable.teachzd_boyzc, dilog[0], "diaBt");
		setDialogNodeSeen();
		
		// Held until diaBt calls setWaitEnd after the last line.
		setWaitStart();
		
		//设置道具栏的透明度
		item_bt[0].setAlpha(125);
		// Alpha 125 of 255 leaves the three item slots about half transparent.
		spr_item[0].setAlpha(125);
		item_bt[1].setAlpha(125);
		spr_item[1].setAlpha(125);
		item_bt[2].setAlpha(125);
		spr_item[2].setAlpha(125);
		
		//播放背景音乐
		Sound.stopMusicBg();
		// Stopping first keeps the previous track from overlapping the stage track.
		Sound.playMusicBg(getBgMusicRawId(cur_big_stage), MusicSetLayer.isPlayMusicbg);
		
		autoRelease(true);
	}
	
	//对话按钮回调，切换到下一句对话，对话结束后关闭对话框
	public void diaBt(){
		// With three lines, indices 1 and 2 update the label; reaching 3 closes the dialog.
		dia_index++;
		if(dia_index > dilog.length-1){
			isDialog = false;
			
			//释放掉对话框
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
	
	public void update_game(float dt){
		super.update_game(dt);
		
		//怒气直接为满
		cur_anger_number = anger_Max;
		// Overwriting after super runs keeps anger full on every update, so the isCanAnger check
		// in wyTouchesBegan sees a full gauge.
		progress_angry.setPercentage(100.0f);
	}
	
	public void loadPersonUI(){		
		//加载女主
        spr_women = new AttackArrowSprite(getArrowId(2),0,getArrowBitmapId(2));
        spr_women.updateSpriteAction();
        Tools.setScaleNode(spr_women);
        Tools.setScaleNodePosition(spr_women, 240.0f, 760.0f);
        spr_women.setAnchorY(0.30f);
        addChild(spr_women,2);
        
        // Selects slot 2 in bullet_curNumber, bul_timeTask and qu_machine, and the matching branch
        // in wyTouchesBegan.
        bullet_type = 2;

		//攻击按钮布点
		for (int i = 0; i < 1; i++) {
			Button bt = Button.make(getControlHeadId(2), 0, this,"maincontrol"+i);	
			if(i==0){
				bt.setScale(ddhActivity.screen_kx/ddhActivity.screen_density,ddhActivity.screen_ky/ddhActivity.screen_density);
			}else{
				bt.setScale(ddhActivity.screen_kx/ddhActivity.screen_density*0.7f,ddhActivity.screen_ky/ddhActivity.screen_density*0.7f);
			}
			Tools.setScaleNodePosition(bt, main_control_3[i][0], main_control_3[i][1]);
			addChild(bt,2);
			bt.setClickScale(0.5f);
			list_page1.add(bt);
		
		}
	}
	
	
    public void runingWin(){
    	// While the pause task exists, nothing else runs; nulling it once over lets later frames
    	// reach the win check.
    	if(time_endStop !=null){
			time_endStop.updateTimeRunning();
			if(time_endStop.isTimeOver()){
				time_endStop.setTime(0);
				time_endStop = null;
			}
			return;
		}	
		// After the 3 s pause, checked every frame until the end screen shows.
		if(isGameWin){
			updateEndskill();
		}
   
    }
    
    public void updateGameTime(){
		//暂定秒数显示，每秒钟变换一次
		if(isGameWin || !isStartGameTimewrite){
			return;
		}
		
		// A count of 0 marks a new one-second window, so the start time is stamped only then.
		if(gameTimeCount == 0){
			gameTimeStart = System.currentTimeMillis();
		}
		gameTimeEnd = System.currentTimeMillis();
		// Example: start 10000 ms and a frame at 11001 ms gives 1001 > 1000, so one second ticks
		// and the window resets.
		if(gameTimeEnd-gameTimeStart>1000){
			gameTimeCount=0;
			gameTimeStart = 0;
			gameTimeEnd = 0;
			gameTimeSecondIndex--;
			useing_timer_second++;
			// From 1:00 a tick gives 0:59; from 0:00 the minute would go negative, so the clock
			// clamps to 0:00 and the stage is won.
			if(gameTimeSecondIndex<0){
				gameTimeSecondIndex = 59;
				gameTimeMinuteIndex--;
				if(gameTimeMinuteIndex<0){
					gameTimeSecondIndex = 0;
					gameTimeMinuteIndex = 0;
					isGameWin = true;
					// Refills HP to the maximum for the current level.
					cur_hp = my_totalHp[my_level];
					addSuperSkill(2);
					if(spr_moveitem_bg !=null){
						removeChild(spr_moveitem_bg, true);
						spr_moveitem_bg = null;
					}
					
					//增加停顿时间，直到其他精灵停止攻击
					time_endStop = new TimeTask(3000);
					for(int i=0;i<list_monster.size();i++){
						// Marking every monster dead lets updateEndskill's empty-list check pass
						// once they are removed.
						list_monster.get(i).setStataes(MonsterSprite.states_death);
					}
				}
			}

			//更新计时label
			if(gameTimeSecondIndex<10){
				gamerunning_time_second.setText("0"+gameTimeSecondIndex);
			} else {
				gamerunning_time_second.setText(""+gameTimeSecondIndex);
			}
			gamerunning_time_minute.setText("0"+gameTimeMinuteIndex);
		} else {
			gameTimeCount++;
		}
	}
    
    public void updateEndskill(){
    	// Returns until the win is set, no monsters remain and neither the win effect nor a super
    	// skill is active.
    	if(!isGameWin || list_monster.size() !=0 || spe_win !=null || super_skill !=null){
			return;
		}
		
		isGameEnd = true;
		
		for(int i=0;i<list_beforemonster.size();i++){
			BeforeMonsterSprite beforeMs = list_beforemonster.get(i);
			beforeMs.autoRelease();
			monster_layer.removeChild(beforeMs, true);
			// Removing shifts later elements down, so i-- keeps the next one from being skipped.
			list_beforemonster.remove(i);
			i--;
		}
		
		//加载结束UI界面
		loadSpecialWinOrLoseUi();
    }
    
    public boolean wyTouchesBegan(MotionEvent event) {
		// Input is swallowed in these states unless isBossChargeSeond is set.
		if(!isBossChargeSeond && (isInshopfromLoseUi ||isGameEnd || isGamePause || isGamePause1 || isGameWin || isDialog || super_skill !=null)){
			return true;
		}
		
		WYPoint loc1 = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		
		for(int i=0;i<list_item.size();i++){
			ItemSprite spr_item = list_item.get(i);
			// Hit box built from the item's world-space frame origin and frame size.
			WYRect touch_wyrect = WYRect.make(spr_item.getFrameRectRelativeToWorld().minX(), spr_item.getFrameRectRelativeToWorld().minY(),
					spr_item.getFrameWidht(), spr_item.getFrameHeight());
			if(spr_item.getId() == 5 && touch_wyrect.containsPoint(loc1)){
				//血瓶 增加人物血量
				cur_hp+=my_totalHp[my_level]*35/100;
				if(cur_hp>=my_totalHp[my_level]){
					cur_hp = my_totalHp[my_level];
				}
				monster_layer.removeChild(spr_item, true);
				// The handler returns right after removing, so the loop index needs no adjustment.
				list_item.remove(i);
				
				TeachPlayMainLayer.isHaveBanshou = true;
				Sound.playMusicEffect(R.raw.bileimend, MusicSetLayer.isPlayMusicEffect);
				addGameBiLeiAddHp();
				
				return true;
			} else if(spr_item.getId() == 6 && touch_wyrect.containsPoint(loc1)){
				//无敌
				Log.e("盾牌", "盾牌");
				list_item.remove(i);
				monster_layer.removeChild(spr_item, true);
				// The first shield makes a 10000 ms task; a later pickup calls setTime(0) on the
				// existing task instead.
				if(timeWudi == null){
					timeWudi = new TimeTask(10000);
				} else {
					timeWudi.setTime(0);
				}
				if(spr_wudi !=null){
					spr_wudi.setVisible(true);
				}
				
				Sound.playMusicEffect(R.raw.wudi, MusicSetLayer.isPlayMusicEffect);
				return true;
			}
		}
		
		//子弹充能中不响应点击
		if(bul_timeTask[bullet_type]!=null){
			return true;
		}
		
		//当前是否可以攻击
		if(time_huoyan_limit == null){
			isStartTouch =true;
		}
		
		// 加载炮
		if (Ui_control_wyrect[0].containsPoint(loc1)) {
			// An empty clip plays the refusal sound, and the count is clamped so it never stays
			// negative.
			if (bullet_curNumber[bullet_type]<=0) {
				bullet_curNumber[bullet_type] = 0;
				//当前子弹不可以攻击
				Sound.playMusicEffect(R.raw.cannotattackbul, MusicSetLayer.isPlayMusicEffect);
				return true;
			}
			
			isbul_kuangFlash = false;
			//制作子弹槽效果初始化
			setMachineEffectInit();
			
			bul_loadingchangeCount = 0;
			int number = bullet_curNumber[bullet_type];
			
			if (number == 0 && bul_timeTask[bullet_type]==null) {
				//计算子弹充能速度
				long interval = 1200/bullet_totalNumber[bullet_type];
				bul_timeTask[bullet_type] = new TimeTask(interval);
				
				isbul_kuangFlash = true;
				//子弹充能中
				isStartTouch = false;
				updateShowXuNengTips();
				
				qu_machine[bullet_type].setVisible(true);
                spr_women.setAction(AttackArrowSprite.action_xuli_over);				
				
                bul_loadingchangeCount = 0;
				spr_bul_loading.setVisible(true);
				
				return true;
			} 
			//攻击动作播放
			if(bullet_type==2 || bullet_type==4){
				spr_women.setArrowActionSpeed(0.1f);
			}
			// For type 2 without a big attack, a shot starts only from idle, so taps during a draw
			// don't restart it.
			if(bullet_type==2 && !isAttakc_big){
    			if(spr_women.getCurrentAnimationIndex() ==AttackArrowSprite.action_daiji){
    				spr_women.setAction(isAttakc_big ? AttackArrowSprite.action_lagongforbig : AttackArrowSprite.action_lagong);
    				spr_women.setIsCanAttack(true);
    				bul_fashe_sound();
    			}
			}else{
				// Forces idle and then the draw; the check confirms the draw action actually took
				// before enabling the attack.
				spr_women.setAction(AttackArrowSprite.action_daiji);
				spr_women.setAction(isAttakc_big ? AttackArrowSprite.action_lagongforbig : AttackArrowSprite.action_lagong);
				if(spr_women.getCurrentAnimationIndex() ==AttackArrowSprite.action_lagongforbig || spr_women.getCurrentAnimationIndex() ==AttackArrowSprite.action_lagong){
					spr_women.setIsCanAttack(true);
					bul_fashe_sound();
				}
			}
			
			float endPointx = loc1.x;
			float endPointy = loc1.y;
			// 手机上向下移动一个height
			float height = 100 * ddhActivity.screen_ky;
			float distance_y = endPointy - height;
			float width = 245 * ddhActivity.screen_kx;
			float distance_x = endPointx - width;
			if(!ddhActivity.isTeachStage || TeachPlayMainLayer.isCanAngerCulate){
				// Anger is always full in this stage, so this is true whenever it is evaluated.
				isCanAnger = cur_anger_number >= anger_Max;
			}
			// A touch level with the pivot leaves the rotation unchanged.
			if (distance_y != 0) {
				float angel = (float) (Math.atan((double) distance_x
						/ (double) distance_y) * 180 / Math.PI);
				attck_rorate_angel = angel;
				spr_women.setRotation(attck_rorate_angel);
			}
			return true;
		}
        return true;
	}
    
    public boolean wyTouchesMoved(MotionEvent event) {
    	if(!isBossChargeSeond && (isInshopfromLoseUi ||isGameEnd || isGamePause || isGamePause1 || isGameWin || isDialog || super_skill !=null)){
    		return true;
		}
    	
		WYPoint loc1 = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Dragging aims only when anger allows it and the finger stays inside the control area.
		if (isCanAnger && Ui_control_wyrect[0].containsPoint(loc1)) {
			float endPointx = loc1.x;
			float endPointy = loc1.y;
			// 手机上向下移动一个height
			float height = 100 * ddhActivity.screen_ky;
			float distance_y = endPointy - height;
			float width = 245 * ddhActivity.screen_kx;
			float distance_x = endPointx - width;
			float angel = 0;
			if (distance_y != 0) {
				angel = (float) (Math.atan((double) distance_x
						/ (double) distance_y) * 180 / Math.PI);
				attck_rorate_angel = angel;
			} else {
				// A level touch counts as 0° for the limit checks.
				attck_rorate_angel = 0;
			}
			// After clamping, aim freezes until the angle returns inside the range. With limit 60,
			// a drag to 70 clamps, 65 is ignored, and 50 clears the flag; the next move then
			// rotates.
			if (is_angel_limit_max) {
				if(0<angel && angel<=limit_angel){
					is_angel_limit_max = false;
				} 
			} else if (is_angel_limit_min) {
				if(-limit_angel<=angel && angel<0){
					is_angel_limit_min = false;
				}
			} else {
				if (attck_rorate_angel >= limit_angel) {
					attck_rorate_angel = limit_angel;
					is_angel_limit_max = true;
				} else if (attck_rorate_angel <= -limit_angel) {
					attck_rorate_angel = -limit_angel;
					is_angel_limit_min = true;
				} else {
					is_angel_limit_min = false;
					is_angel_limit_max = false;
					spr_women.setRotation(attck_rorate_angel);
				}
			}
		}
		return true;
	}
    public boolean wyTouchesEnded(MotionEvent event) {
    	if(!isBossChargeSeond && (isInshopfromLoseUi ||isGameEnd || isGamePause || isGamePause1 || isGameWin || isDialog || super_skill !=null)){
    		return true;
		}
    	
		Director.getInstance().convertToGL(event.getX(), event.getY());
		TouchmoveTimes = 0;
		
		//当前是否可以攻击的开关
		isStartTouch = false;
		
		//停止屏幕振动
		if(isStartSmallQuake){
			isStartSmallQuake = false;
			quakeTime = 0;
			setPosition(getPositionX(), 0);
		}
		
		spr_women.setXuliStart();
		// A completed charge that is not from the recharge flash fires super skill 2, only if none
		// is active.
		if (spr_women.getCurrentAnimationIndex()== AttackArrowSprite.action_xuli_over && !isbul_kuangFlash) {
			if(bullet_type==2 && super_skill ==null){
				addSuperSkill(2);
				Sound.playMusicEffect(R.raw.bigbullet1, MusicSetLayer.isPlayMusicEffect);
			}
		} else if(spr_women.getCurrentAnimationIndex() == AttackArrowSprite.action_xuli){
			spr_women.setAction(AttackArrowSprite.action_daiji);
			spr_women.setRotation(0);
		}
		return true;
	}
}
