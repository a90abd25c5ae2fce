/*
 * Runs a survival mode on top of PlayMainLayer in which the stage's waves repeat in a loop.
 * flush_monster is the per-tick driver: it spawns wave entries on a timer, moves to the next wave
 * once one is cleared, and after the last wave calls loadDialog. survivedialog steps through the
 * dialog lines and then starts a vertical screen shake, which update_game advances. When the shake
 * ends, a black layer fades in and out, and clearFlushMonserData then restarts from wave 0. The
 * isSurviveEnd flag keeps spawning halted from the dialog until that fade finishes.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.BaoJunMonsterSprite;
import com.garrotia.wy.gameactivity.BeforeMonsterSprite;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

public class SurviveSpecialPlayer  extends PlayMainLayer{
	/**
	 * Set to 0 by the constructor and raised by one each time clearFlushMonserData restarts the
	 * waves.
	 */
	public static int playtimes;//已经玩的关数
	/**
	 * Index 0 is shown by loadDialog and indexes 1–3 by successive survivedialog calls, which
	 * alternate between two head textures.
	 */
	public static final String[] survive_dialog={"胜利了吗？",
		"胜又如何？败又如何？哈哈哈哈，人生如梦，你们进入的不过是自己的一场梦境！",
		"梦境？难道我们陷入了你制造的梦境？...可恶",
		"美梦是不会停下的，继续梦吧！可怜的人类"
		};
	int totalFlushNumber;
	int flushStep=0;
	ColorLayer colr_flim;
	/**
	 * Alpha steps for the fade layer; film_alphaindex climbs to the last entry, then walks back
	 * down to 0.
	 */
	int[] film_alphaArray={0,50,125,200,255};
	int film_alphaindex;
	int film_alphaTimeCount;
	/**
	 * isTurnBlack sets the fade direction; isSurviveEnd makes flush_monster return early from
	 * loadDialog until the fade completes.
	 */
	boolean isTurnBlack=true;
	boolean isStartQuake1,isSurviveEnd;
	public SurviveSpecialPlayer(){
		playtimes=0;
		Sound.stopMusicBg();
		Sound.playMusicBg(R.raw.bgdiyu, MusicSetLayer.isPlayMusicbg);
	}
	//生成新一波怪的数据
	@Override
	public void setReFlushMonserData(){
		// Moves to the next wave and restarts its timer, so entry times in stageData count from
		// the start of each wave.
		cur_flush_index++;
		cur_bo_flush_number=0;
		cur_bo_flush_totalnumber=stageData[cur_flush_index].length;
		total_start_seconds=System.currentTimeMillis();
		totalwaittingSecond=0;
	}
	public void clearFlushMonserData(){
		// Restarts at wave 0 with fresh all-false spawn flags; each row is sized from stageData,
		// so stageData needs at least as many rows as isHaveFlushMons.
		cur_flush_index=0;
		cur_bo_flush_number=0;
		cur_bo_flush_totalnumber=stageData[cur_flush_index].length;
		total_start_seconds=System.currentTimeMillis();
		totalwaittingSecond=0;
		totalwaittingSecond1=0;
		totalwaittingSecond2=0;
		for(int i=0;i<isHaveFlushMons.length;i++){
			isHaveFlushMons[i]=new boolean[stageData[i].length];
			for(int j=0;j<isHaveFlushMons[i].length;j++){
				isHaveFlushMons[i][j]=false;
			}
		}
		playtimes++;//已经玩的关数
		isFirstGameTips=true;//游戏第一波刷怪提示
		isStartGameTimewrite=false;
	}
	//判断数组中是否有相同值
	public static boolean checkArrayIsSame(int[] array){
		// Compares every pair i<j and returns true if any two values are equal; an empty or
		// one-element array gives false, and {2,5,2} gives true.
		boolean isSame=false;
		for(int i=0;i<array.length;i++){
			for(int j=array.length-1;j>i;j--){
				if(array[i]==array[j]){
					isSame=true;
					break;
				}
			}
		}
		return isSame;
	}
	public void loadDialog(){
		initBossDialogData(R.drawable.teachzd_boyzc,survive_dialog[0],"survivedialog");
		spr_diakuang.setVisible(true);
		spr_head.setVisible(true);
		lab_dia.setVisible(true);
		bt_dig.setVisible(true);
		
		// A half-transparent black layer at z 3 sits behind the dialog; setting isSurviveEnd stops
		// spawning while the dialog and effects run.
		ColorLayer colr= ColorLayer.make(new WYColor4B(0, 0, 0, 125));
		addChild(colr, 3,1);
		isDialog=true;
		isSurviveEnd=true;
	}
	public void survivedialog(){
		dia_index++;
		if(dia_index==1){
			lab_dia.setText(survive_dialog[1]);
			spr_head.setTexture((Texture2D) Texture2D.makePNG(R.drawable.bosshead).autoRelease());
		}else if(dia_index==2){
			lab_dia.setText(survive_dialog[2]);
			spr_head.setTexture((Texture2D) Texture2D.makePNG(R.drawable.teachzd_boyzc).autoRelease());
		}else if(dia_index==3){
			lab_dia.setText(survive_dialog[3]);
			spr_head.setTexture((Texture2D) Texture2D.makePNG(R.drawable.bosshead).autoRelease());
		}else{
			setDailogUnNotSeen();
			// Resets the shake counters and puts the layer back at y 0, so the shake starts from a
			// known position.
			quakeTime=0;
			quakeIndex=0;
			isStartQuake1=true;
			isQuakeFlash=false;
			setPosition(getPositionX(), 0);
		}
	}
	@Override
	public void update_game(float delta) {
		super.update_game(delta);
		updateScreenQuake1();
	}
	/**
	 * Holds each quake entry for six calls, moving the layer up or down by that amount in turn;
	 * the next call resets the count and advances the index. Once the index reaches the last
	 * entry, the shake stops without using it, y is restored, and the fade layer is added.
	 */
	public void updateScreenQuake1(){
		if(isStartQuake1){
			if(quakeTime>5){
				quakeTime=0;
				quakeIndex++;
				if(quakeIndex>=quake.length-1){
					isStartQuake1=false;
					quakeIndex=quake.length-1;
					
					setPosition(getPositionX(), 0);
					loadEffect();
				}
			}else{
				// Flips direction every call so the layer moves up and down instead of drifting.
				isQuakeFlash=!isQuakeFlash?true:false;
				float curX=getPositionX();
				float curY=getPositionY();
				setPosition(curX, curY+(isQuakeFlash?quake[quakeIndex]:-quake[quakeIndex]));
				quakeTime++;
			}
		}
	}
	public void loadEffect(){
		// Starts fully transparent; updateEffect raises its alpha, and the layer only exists
		// between the end of the shake and the end of the fade.
		colr_flim= ColorLayer.make(new WYColor4B(0, 0, 0, 0));
		colr_flim.autoRelease();
		addChild(colr_flim, 4);
	}
	public void updateEffect(){
		if(colr_flim!=null){
			// Changes one step every 21 calls: alpha goes 50, 125, 200, 255 while darkening, then
			// 200, 125, 50, 0. At 0 the layer is removed, the flags reset and the waves restart.
			film_alphaTimeCount++;
			if(film_alphaTimeCount>20){
				film_alphaTimeCount=0;
				if(isTurnBlack){
					film_alphaindex++;
					if(film_alphaindex<film_alphaArray.length-1){
						colr_flim.setAlpha(film_alphaArray[film_alphaindex]);
					}else{
						
						isTurnBlack=false;
						colr_flim.setAlpha(film_alphaArray[film_alphaindex]);
						
						
					}
				}else{
					film_alphaindex--;
					colr_flim.setAlpha(film_alphaArray[film_alphaindex]);
					if(film_alphaindex==0){
						removeChild(colr_flim, true);
						colr_flim=null;
						isTurnBlack=true;
						isSurviveEnd=false;
						film_alphaTimeCount=0;
						clearFlushMonserData();
					}
				}
			}
		}
	}
	@Override
	public void flush_monster() {
		// The fade is updated before the early return, so it keeps running while spawning is
		// halted.
		updateEffect();
		if(isgameloding||isDialog||isSurviveEnd)return;
		
		if(cur_flush_index==0&&isFirstGameTips){
			isGameStageTips=true;
			isFirstGameTips=false;
			isStartGameTimewrite=true;
		}
		
		long totaltime=System.currentTimeMillis();
		// Milliseconds since the current wave's timer started, compared against each entry's start
		// second.
		long totalSecond=totaltime-total_start_seconds;
		int length = stageData[cur_flush_index].length;
		for(int i=0;i<length;i++){
			boolean isRandom=false;
			// An entry whose first sub-array holds two values has its pits chosen at random
			// instead of read from the data.
			if(stageData[cur_flush_index][i][0].length==2)
				isRandom=true;
			// For example, an entry with start value 3 and totalwaittingSecond 0 spawns once 3000
			// ms have passed, and only once, because of its flag.
			if(totalSecond>=stageData[cur_flush_index][i][0][0]*1000+totalwaittingSecond&&!isHaveFlushMons[cur_flush_index][i]){
				isHaveFlushMons[cur_flush_index][i]=true;
				int mons_length = stageData[cur_flush_index][i].length-1;
				int kengid[]=null;
				if(isRandom){
					kengid=new int[mons_length];
					boolean retry=true;
					// Redraws every pit until no two monsters in the entry share one.
					while(retry){
						//得到单个波数中需要刷新的怪物的坑位
						for(int j=0;j<kengid.length;j++){//得到坑位
							kengid[j]=Tools.getRandomInt(0, 7);
						}
						retry=checkArrayIsSame(kengid);
						if(!retry)break;
					}
				}
				for(int k=0;k<mons_length;k++){
					int kengId;
					if(isRandom){
						kengId=kengid[k];
					}else{
						// Pit numbers in the data start at 1 and array indexes start at 0.
						kengId = stageData[cur_flush_index][i][k+1][1]-1;
					}
					
					int monsterId = stageData[cur_flush_index][i][k+1][0];
					BeforeMonsterSprite begore_mons=new BeforeMonsterSprite(getShuaGuaiRaw(monsterId),0, (new Texture2D[] {
			 				 (Texture2D) Texture2D.makePNG(getShuaGuaiResid(monsterId)).autoRelease()
			 			 }));
					Tools.setScaleSpriteNode(begore_mons);
					// Monster ids 300, 231, 234 and 240 have fixed or special y positions; all
					// other monsters use their pit's x at y 665.
					if(monsterId==300){
						begore_mons.setPosition(getMonsKengType(monsterId)[kengId]*ddhActivity.screen_kx, 240*ddhActivity.screen_ky);
					}else if(monsterId==231){
						begore_mons.setPosition(BaoJunMonsterSprite.kengid_position[0][0]*ddhActivity.screen_kx+45*ddhActivity.screen_kx
								, BaoJunMonsterSprite.kengid_position[0][1]*ddhActivity.screen_ky);
					}else if(monsterId==234){
						begore_mons.setPosition(240*ddhActivity.screen_kx, 500*ddhActivity.screen_ky);
					}else if(monsterId==240){
						begore_mons.setPosition(240*ddhActivity.screen_kx, 600*ddhActivity.screen_ky);
					}else{
						begore_mons.setPosition(getMonsKengType(monsterId)[kengId]*ddhActivity.screen_kx, 665*ddhActivity.screen_ky);
					}
					begore_mons.autoRelease();	
					monster_layer.addChild(begore_mons, 0);
					begore_mons.updateSpriteAction();
					begore_mons.setPositionIndex(kengId);
					begore_mons.setMonsterId(monsterId);
					list_beforemonster.add(begore_mons);
				}
				
				cur_bo_flush_number++;
				Sound.playMusicEffect(R.raw.flushmonster, MusicSetLayer.isPlayMusicEffect);
				// At most one entry spawns per call, even if several are due.
				break;
			}
		}
		addMonsFrom_beforemonster();
		// A wave counts as cleared only when all its entries have spawned and both monster lists
		// are empty.
		if(cur_bo_flush_number==cur_bo_flush_totalnumber&&list_monster.size()==0&&list_beforemonster.size()==0&&!isGameWin){
			if(cur_flush_index<total_flushNumber-1){
				setReFlushMonserData();
			}else{
				loadDialog();
			}
			
		}
		updateSortMonsterOrder();
	}
}
