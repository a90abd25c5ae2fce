/*
 * Represents one enemy as a colour layer that owns its frame animation, an HP bar (background
 * sprite plus progress timer) and stats read from static per-id tables. Setup order matters:
 * setMonsId, then setMonsMW, updateSpriteAction and initData, all before move(). Each update,
 * move() runs a state machine: a walking monster descends to the stop line, then alternates
 * attacking and standing. onAFCAnimationEnded moves the attack, hit and death animations on to the
 * next state. Freeze, tint, burn and cannot-move countdowns run alongside it and restore the base
 * colour saved by initData.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.GameMainMenuLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.SurviveSpecialPlayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.util.TimeTask;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.afcanim.AFCSprite;
import com.wiyun.engine.afcanim.MWSprite;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

public class MonsterSprite extends ColorLayer implements AFCSprite.IAFCSpriteCallback{
	/**
	 * State codes double as animation indices: setAction(states_x) plays animation x, so the
	 * animation data must keep stand, walk, beattack, attack and death at indices 0 to 4.
	 */
	public static final int states_stand=0;
	public static final int states_walk=1;
	public static final int states_beattack=2;
	public static final int states_attack=3;
	public static final int states_death=4;
	int alpha_index;
	int alpha_timecount;
	int states=states_walk;
	/**
	 * Alpha steps walked by updateAlpha: each value is held for six calls, then the last one, 255,
	 * stays.
	 */
	int[] alpha=new int[]{0,125,180,255};
	WYRect mons_rect;
	/**
	 * Walk slowdown subtracted while frozen; initData replaces it with the id's
	 * monster_decreaseSpeed entry.
	 */
	float fronz_speed=0.2f;
	MWSprite mw_mons;
	int id;
	float totalHp,hp,attack,speed;
	Sprite spr_blood;
	ProgressTimer blood_timer;
	/**
	 * Milliseconds a standing monster waits between attacks; initData builds timer_stand from it.
	 */
	long attack_rate;
	/**
	 * isCandelet is set when the death animation ends; isCandeletQu marks burning as over, which
	 * stops updateFireHp from dealing damage.
	 */
	boolean isCandelet,isCandeletQu;
	
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float _speed) {
		speed = _speed;
	}
	public void setTotalHp(float _totalhp){
		totalHp=_totalhp;
	}
	public void setAttack(float _attack) {
		this.attack = _attack;
	}
	public float getAttack(){
		return attack;
	}
	public void setMons_rect(float x,float y,float w,float h){
		mons_rect=WYRect.make(x, y, w, h);
	}
	public WYRect getMonsWYRECT(){
		return mons_rect;
	}
	QuadParticleSystem fire_qu;
	public void setFire_qu(){
		// Only creates and places the particle system, 20 screen-scaled units right of the layer
		// origin; updateFireHp needs it to be non-null.
		fire_qu=ParticleLoader.load(R.raw.hyranshao);
		fire_qu.setTexture((Texture2D) Texture2D.makePNG(R.drawable.hyranshao).autoRelease());
		fire_qu.setPosition(getPositionX()+20*ddhActivity.screen_kx, getPositionY()+0*ddhActivity.screen_ky);
		fire_qu.setScale(0.04f);
	}
	public QuadParticleSystem getFire_qu(){
		return fire_qu;
	}
	/**
	 * Burn ticks left before burning stops by itself; updateFireHp and setClear reset it to 2.
	 */
	int fire_times=2;
	public void setQuiS(boolean candeletQu){
		isCandeletQu=candeletQu;
	}
	public void realeaseQuadParticleSystem(){
		fire_qu=null;
	}
	public void setMonsMW(int bsResId, int animIndex, Texture2D[] tex){
		mw_mons=MWSprite.make(bsResId, animIndex, tex);
	}
	public MWSprite getMonsMW(){
		return mw_mons;
	}
	/**
	 * After this mw_mons is null, so move(), setAction() and the other users of mw_mons must not
	 * be called again; a switch that setAction() queued before it does nothing.
	 */
	public void releasse(){
		mw_mons.autoRelease();
		removeChild(mw_mons, true);
		mw_mons=null;
		deleteReture(id);
	}
	/**
	 * Removes the textures tied to a monster id from the shared TextureManager; an id with no
	 * branch here, such as 235, removes nothing.
	 */
	public void deleteReture(int id){
		TextureManager tm=TextureManager.getInstance();
		if(id==212){
			tm.removeTexture(R.drawable.jiangsi);
		}else if(id==211){
			tm.removeTexture(R.drawable.monster211);
		}else if(id==214){
			tm.removeTexture(R.drawable.monster214);
			tm.removeTexture(R.drawable.bianfu);
		}else if(id==300){
			tm.removeTexture(R.drawable.monster214);
			tm.removeTexture(R.drawable.bianfu);
			tm.removeTexture(R.drawable.qian1);
			tm.removeTexture(R.drawable.qian2);
			tm.removeTexture(R.drawable.bianfu2);
		}else if(id==224||id==225){
			tm.removeTexture(R.drawable.monster224);
		}else if(id==221){
			tm.removeTexture(R.drawable.monster221tx);
			tm.removeTexture(R.drawable.monster221);
		}else if(id==232){
			tm.removeTexture(R.drawable.monster232);
			tm.removeTexture(R.drawable.fangyu);
		}else if(id==233){
			tm.removeTexture(R.drawable.monster233);
			tm.removeTexture(R.drawable.fangyu);
		}else if(id==231){
			tm.removeTexture(R.drawable.baojun);
		}else if(id==213||id==2131){
			tm.removeTexture(R.drawable.wangling1);
		}else if(id==223||id==2231){
			tm.removeTexture(R.drawable.wangling2);
			tm.removeTexture(R.drawable.wangling);
		}else if(id==234){
			tm.removeTexture(R.drawable.wanglin3);
			tm.removeTexture(R.drawable.wangling);
		}else if(id==240){
			tm.removeTexture(R.drawable.monster240);
			tm.removeTexture(R.drawable.monster241);
			tm.removeTexture(R.drawable.shiwang1);
		}
	}
	long fire_timeStart;
	long fire_timeEnd;
	int fire_timeCount;
	public void setClear(){
		fire_timeStart=0;
		fire_timeEnd=0;
		fire_timeCount=0;
		fire_times=2;
	}
	/**
	 * Burns while fire_qu runs and isCandeletQu is false. The first call stamps the start time and
	 * later calls count up. Once more than 1000 ms have passed, it subtracts 10 HP, updates the
	 * bar and restarts the timing. Burning ends after two ticks, or on death. Example: 60 of 60 HP
	 * drops to 50 (bar 83.3%), then to 40, after which fire_times returns to 2 and isCandeletQu is
	 * set.
	 */
	public void updateFireHp(){
		if(fire_qu.isRunning()){
			if(!isCandeletQu){
				spr_blood.setVisible(true);
				blood_timer.setVisible(true);
				if(fire_timeCount==0){
					fire_timeStart=fire_timeEnd=System.currentTimeMillis();
				}
				fire_timeEnd=System.currentTimeMillis();
				if(fire_timeEnd-fire_timeStart>1000){
					fire_timeStart=0;
					fire_timeEnd=0;
					fire_timeCount=0;
					hp-=10;
					setProgessTimerPercent(hp*100/totalHp);
					if(hp<=0){
						spr_blood.setVisible(false);
						blood_timer.setVisible(false);
						isCandeletQu=true;
						// Only the state changes here; move() plays the death animation on its
						// next call.
						setStataes(states_death);
					}else{
						fire_times--;
						if(fire_times==0){
							fire_times=2;
							spr_blood.setVisible(false);
							blood_timer.setVisible(false);
							isCandeletQu=true;
						}
					}
				}else{
					fire_timeCount++;
				}
			}
		}
	}
	public static final int TYPE_BINGFENG=0;
	public static final int TYPE_RANSHAO=1;
	/**
	 * Freeze length in ms for each timer created while a TYPE_BINGFENG hit is shown.
	 */
	long frozeTime=3000;
	TimeTask timer_befroze;
	int color_r,color_g,color_b;
	/**
	 * Previous state, recorded only by setStataes; move() and the animation callbacks assign
	 * states directly and leave it unchanged.
	 */
	int temp_states;
	boolean isShowBlood;
	
	int flushShowId;
	/** 刷新图片的ID号*/
	public void setShowId(int numberid) {
		flushShowId=numberid;
	}
	public int getShowId() {
		return flushShowId;
	}
	
	TimeTask time_bati;
	boolean isBati;
	int color_bati_r=235,color_bati_g = 126,color_bati_b = 126;
	public void setMonsBati() {
		// A tint timer starts only when none is running, so repeated calls within 1500 ms do not
		// extend it; move() counts it down and restores the base colour.
		if(time_bati==null){
			time_bati=new TimeTask(1500);
			isBati=true;
			mw_mons.setColor(new WYColor3B(color_bati_r, color_bati_g, color_bati_b));
		}
	}
	public void setBati(boolean _isBati) {
		isBati=_isBati;
	}
	public boolean getBati(){
		return isBati;
	}
	int beattackType=-1;
	public void setbeattackType(int type) {
		beattackType=type;
	}
	public int getBeattackType(){
		return beattackType;
	}
	public void setShowBlood(boolean isShow) {
		isShowBlood=isShow;
	}
	public boolean getIsBlood() {
		return isShowBlood;
	}
	public  int getcolor_r() {
		return color_r;
	}
	public  int getcolor_g() {
		return color_g;
	}
	public int getcolor_b() {
		return color_b;
	}
	int showbloodTimecount;
	/**
	 * Counts calls while the bar is flagged as shown and hides it once the counter passes 50, on
	 * the 52nd call when counting from zero; the counter is left at 1 afterwards.
	 */
	public void updateShowBlood(){
			if(isShowBlood){
				if(showbloodTimecount>50){
					showbloodTimecount=0;
					isShowBlood=false;
					spr_blood.setVisible(false);
					blood_timer.setVisible(false);
				}
				showbloodTimecount++;
			}
	}
	public void updateSpriteAction(){
		// A loop count of -1 keeps each animation repeating until another one is played.
		mw_mons.setUnitInterval(0.1f);
		mw_mons.setLoopCount(-1);
		mw_mons.setIgnoreFrameOffset(true);
		// Registers this object for onAFCAnimationEnded, which drives the attack, hit and death
		// transitions.
		mw_mons.setAFCSpriteCallback(this);
		mw_mons.setDebugDrawCollisionRect(true);
		
		// The bar pieces are created hidden here; move() positions them on each update.
		spr_blood=Sprite.make(R.drawable.blood1);
		Tools.setScaleNode(spr_blood);
		spr_blood.setVisible(false);
		blood_timer=ProgressTimer.make(R.drawable.blood2);
		Tools.setScaleNode(blood_timer);		
		blood_timer.setStyle(3);
		blood_timer.setPercentage(100);
		blood_timer.setVisible(false);
	}
	public void setShowBloodAlltrue(){
		spr_blood.setVisible(true);
		blood_timer.setVisible(true);
	}
	public Sprite getMos_sprBlood(){
		return spr_blood;
	}
	public void setProgessTimerPercent(float _percent){
		blood_timer.setPercentage(_percent);
	}
	public ProgressTimer getMonsProTimer(){
		return blood_timer;
	}
	public void setMonsId(int _id) {
		id=_id;
	}
	/**
	 * Reads the id's row from the static tables, so setMonsId must come first. In survival mode,
	 * HP, attack and speed are all multiplied by 1.2^playtimes; attack is truncated to an int
	 * before that scaling. Example for the row next to 211: hp 60, attack (int)15.75 = 15, speed
	 * 0.5, attack_rate 2000 ms, slowdown 0.2. With playtimes 2, the factor 1.44 gives 86.4 HP,
	 * 21.6 attack and speed 0.72.
	 */
	public void initData() {
		float index=1.0f;
		float pow_index=(float) Math.pow(1.2f, SurviveSpecialPlayer.playtimes);
		index=GameMainMenuLayer.isSurviveMode?pow_index:index;
		totalHp=hp=(int)monster_data[Tools.getIndex(monsterId, id)][0]*index;
		attack=(int)(1.05f*monster_data[Tools.getIndex(monsterId, id)][4])*index;
		speed=monster_data[Tools.getIndex(monsterId, id)][3]*index;
		attack_rate=(long) monster_data[Tools.getIndex(monsterId, id)][1];
		fronz_speed=monster_decreaseSpeed[Tools.getIndex(monsterId, id)];
		timer_stand=new TimeTask(attack_rate);
		// Saves the default WYColor3B components as the base colour that freeze, tint and death
		// restore.
		color_r=new WYColor3B().r;
		color_g=new WYColor3B().g;
		color_b=new WYColor3B().b;
	}
	public boolean getIsCandelet() {
		return isCandelet;
	}
	public boolean getIsCandeletQu() {
		return isCandeletQu;
	}
	public void setMonsterHp(float _hp){
		hp=_hp;
	}
	public float getHp(){
		return hp;
	}
	public float getTotalHp(){
		return totalHp;
	}
	public int getId() {
		return id;
	}
	public void setAction(final int action_id){
		// Nothing is queued when the animation is already current, so move() can call this on
		// every update without restarting the animation.
		if(action_id!=mw_mons.getCurrentAnimationIndex()){
			// The switch runs on the GL thread, not the caller's thread.
			Director.getInstance().runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					if(mw_mons!=null)
						mw_mons.playAnimation(action_id);
				}
			});

		}
	}
	boolean isCanRunAi=true;
	public void updateAlpha(){
		// The alpha is applied before the index advances, so the first six calls use alpha[0].
		mw_mons.setAlpha(alpha[alpha_index]);
		alpha_timecount++;
		if(alpha_timecount>5){
			alpha_timecount=0;
			alpha_index++;
		}
		if(alpha_index>=alpha.length-1){
			alpha_index=alpha.length-1;
		}
	}
	public void setCannotMoveTimer() {
		// Movement is blocked for 10 s in teaching stages and 8 s otherwise; updateCannotMove
		// counts it down.
		timer_cannotMove=new TimeTask(ddhActivity.isTeachStage?10000:8000);
	}
	public TimeTask getCannotMoveTimer(){
		return timer_cannotMove;
	}
	public void tick_update(float delta) {
	}
	public void initBulletAttribute(int _id) {
		id=_id;
	}
	public void setStataes(int _states) {
		// The outgoing state is recorded only on a real change, so setting the same state twice
		// keeps the earlier temp_states.
		if(states!=_states){
			temp_states=states;
			states=_states;
		}
	}
	public int getStates() {
		return states;
	}
	public void setTempStataes(int _states) {
		temp_states=_states;
	}
	public int getTempStates() {
		return temp_states;
	}
	public void move(){
		if(states==states_walk){
			// while movement is blocked, skip the rest of this update
			if(timer_cannotMove!=null){
				return;
			}
			float pointY=getPositionY();
			// Each step lowers Y by speed, less fronz_speed while frozen, both scaled by
			// screen_ky. Example: speed 0.5 and slowdown 0.2 with screen_ky 1 give 0.5 per call,
			// or 0.3 when frozen.
			pointY-=(speed*ddhActivity.screen_ky-(timer_befroze!=null?fronz_speed*ddhActivity.screen_ky:0));
			setPosition(getPositionX(), pointY);
			if(isMoveStop()){
				states=states_attack;
			}
		}else if(states==states_stand){
			// The stand countdown runs only once the stand animation is actually playing, because
			// setAction switches animations asynchronously.
			if(mw_mons.getCurrentAnimationIndex()==0){
				if(!timer_stand.isTimeOver()){
					timer_stand.updateTimeRunning();
				}else{
					timer_stand.setTime(0);
					states=states_attack;
				}
			}
		}else if(states==states_attack){
			setAction(states_attack);
			// Damage lands on animation frame 6, at most once while PlayMainLayer.isBileiBeAttack
			// stays raised, and is skipped while timeWudi exists or teaching isGameWudimode is on.
			// Example: cur_hp 100 and attack 15 leave 85.
			if(mw_mons.getCurrentFrame()==6){
				if(!PlayMainLayer.isBileiBeAttack){
					if(PlayMainLayer.timeWudi==null&&!TeachPlayMainLayer.isGameWudimode){
						PlayMainLayer.isBileiBeAttack=true;
						PlayMainLayer.cur_hp=(int)(PlayMainLayer.cur_hp-attack);
					}
				}
			}
		}else if(states==states_beattack){
			setAction(states_beattack);
			// Each call in the hit state with TYPE_BINGFENG makes a new freeze timer, so the 3000
			// ms restarts on every update until the hit ends.
			if(beattackType==TYPE_BINGFENG){
				timer_befroze=new TimeTask(frozeTime);
			}
		}else if(states==states_death){
			mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			setAction(states_death);
			// Playing death once lets onAFCAnimationEnded flag the monster as removable.
			mw_mons.setLoopCount(1);
		}
		// These countdowns run in every state, except while timer_cannotMove makes the walk branch
		// return early.
		if(timer_befroze!=null){
			if(states!=states_death)
				mw_mons.setColor(new WYColor3B(64, 193, 241));
			timer_befroze.updateTimeRunning();
			if(timer_befroze.isTimeOver()){
				timer_befroze=null;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}
		if(time_bati!=null){
			time_bati.updateTimeRunning();
			if(time_bati.isTimeOver()){
				time_bati=null;
				isBati=false;
				mw_mons.setColor(new WYColor3B(color_r, color_g, color_b));
			}
		}
		
		// Keeps both bar pieces centred above the layer, 15 screen-scaled units over its top edge.
		spr_blood.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+(15*ddhActivity.screen_ky));
		blood_timer.setPosition(getPositionX()+getWidth()/2, getHeight()+getPositionY()+(15*ddhActivity.screen_ky));
		
	}
	TimeTask timer_stand;
	TimeTask timer_cannotMove;
	/**
	 * When the block ends, a monster at the stop line stands and waits to attack; any other
	 * monster walks again.
	 */
	public void updateCannotMove(){
		if(timer_cannotMove!=null){
			timer_cannotMove.updateTimeRunning();
			if(timer_cannotMove.isTimeOver()){
				timer_cannotMove=null;
				if(isMoveStop()){
					setAction(states_stand);
					states=states_stand;
				}else{
					setAction(states_walk);
					states=states_walk;
				}
			}
		}
	}
	/**
	 * Points exactly on the window edges count as on screen.
	 */
	public boolean isOutScreen(float screen_x,float screen_y){
		WYSize s = Director.getInstance().getWindowSize();
		return screen_x>s.width||screen_x<0
			||screen_y>s.height||screen_y<0;
	}
	public float getFrameHeight(){
		// Taken from the current frame's world rectangle, so the size follows the playing frame.
		return mw_mons.getFrameRectRelativeToWorld().maxY()-mw_mons.getFrameRectRelativeToWorld().minY();
	}
	public float getFrameWidht(){
		return mw_mons.getFrameRectRelativeToWorld().maxX()-mw_mons.getFrameRectRelativeToWorld().minX();
	}
	/**
	 * The stop line is Y 245 scaled by screen_ky; walking monsters move down towards it.
	 */
	public boolean isMoveStop(){
		return getPositionY()<=245*ddhActivity.screen_ky;
	}
	public boolean isPaohuiMonster(){
		return id==211||id==214||id==300||id==212||id==213;
	}
	public boolean isJingYinMonseter(){
		return id==221||id==224||id==235||id==225||id==223;
	}
	public boolean isSmallBoss(){
		return id==232||id==233||id==231;
	}
	public boolean isKing(){
		return id==240;
	}
	/**
	 * monster_data and monster_decreaseSpeed are parallel to this array; initData reads all three
	 * at the same position.
	 */
	public static final int[] monsterId={211,235,221,214,224,232,233,300,212,225,231,213,223,234,240};//最后为BOSS
	/**
	 * Columns as read by initData: 0 is HP, 1 is the attack interval in ms, 3 is walk speed and 4
	 * is base attack.
	 */
	public static final float[][] monster_data={
		{60,2000,15,0.5f,15},{150,1000,35,0.35f,35},{330,1500,35,0.4f,35},
		{55,1500,10,0.9f,10},{150,1800,30,0.65f,30},{400,800,32,1.1f,32},
		{1600,5000,44,0.54f,44},{60,1500,10,0.5f,10},{120,1500,10,1.3f,10},
		{80,1800,30,0.7f,30},{1000,3000,28,0.55f,28},{10,1200,16,0.45f,16},
		{128,1200,20,0.25f,20},{1500,2000,50,0.75f,50},{2000,2000,50,0.45f,50}
	};
	public static final float[] monster_decreaseSpeed={
									0.2f,0.3f,0.2f,
									0.3f,0.2f,0.3f,
									0.4f,0.3f,0.3f,
									0.3f,0.3f,0.4f,
									0.2f,0.4f,0.4f};
	/**
	 * When attack ends, the monster stands. When a hit ends, it stands at the stop line or walks
	 * elsewhere. When death ends, isCandelet is set.
	 */
	@Override
	public void onAFCAnimationEnded(int index) {
		if(states==states_attack){
			setAction(states_stand);
			states=states_stand;
		}else if(states==states_beattack){
			if(isMoveStop()){
				setAction(states_stand);
				states=states_stand;
			}else{
				setAction(states_walk);
				states=states_walk;
			}
		}else if(states==states_death){
			isCandelet=true;
		}
	}
	@Override
	public void onAFCAnimationFrameChanged(int index) {
	}
}
