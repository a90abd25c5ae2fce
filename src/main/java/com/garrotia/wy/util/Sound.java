/*
 * Lists raw resource ids for sound effects and background music, and wraps the engine's
 * AudioManager calls for preloading, playing, pausing, resuming and stopping them. The play
 * wrappers take an isPlay flag, so a caller can pass its sound setting straight through. The load
 * methods accept either array. All members are static.
 */
package com.garrotia.wy.util;

import com.garrotia.wy.gameactivity.R;
import com.wiyun.engine.sound.AudioManager;

public class Sound {
	/**音效Id*/
	public static final int[] music_effectId=
	{
		R.raw.bt_common,
		R.raw.tankuang,
		R.raw.bianfuchongci,
		R.raw.bigbullet1,
		R.raw.wudi,
		R.raw.bileimend,
		R.raw.buyshopsucessful,
		R.raw.bileimend,
		R.raw.skill1,
		R.raw.skill2,
		R.raw.skill3,
		R.raw.gamewin,
		R.raw.gamefail,
		R.raw.getbluemoney,
		R.raw.getpurmoney,
		R.raw.chengjiuget,
		R.raw.bileibeattack,
		R.raw.huoyanchatu,
		R.raw.monsterbeattack,
		R.raw.mubeiflush,
		R.raw.yunshidrop,
		R.raw.tankfangyu,
		R.raw.taskdone,
		R.raw.flushmonster,
		R.raw.dapaochange,
		R.raw.fashe1,
		R.raw.fashe3,
		R.raw.fashe4,
		R.raw.fashe5,
		R.raw.daethsmall,
		R.raw.daethbig,
		R.raw.smallstagetanchu,
		R.raw.fashebig1,
		R.raw.fashebig2,
		R.raw.fashebig4,
		R.raw.boychatu,
		R.raw.updatelevel,
		R.raw.handtuodong,
		R.raw.mainmenuquake,
		R.raw.dapaoxuli,
		R.raw.cannotattackbul
		};
	/**背景音乐Id*/
	public static final int[] music_bgId= 
		{
		R.raw.mainmenuandlastbg,//进入游戏主菜单音乐
		R.raw.bg1,//游戏大关卡1背景音乐
		R.raw.bgdiyu,//迷宫背景音乐
		R.raw.bosscome,//boss出现背景音乐
		R.raw.shopbg,//商店背景音乐
		R.raw.bg2,//游戏大关卡2背景音乐
		R.raw.bg3,//游戏大关卡3背景音乐
		};

	/**
	 *设置音效的最大音量 
	 */
	public static void setEffctVolmeMax()
	{
		AudioManager.setEffectVolume(1.0f);
	}
	/**
	 * 预加载音效文件
	 * @param resID 总共的音效ID
	 */
	public static void loadMusicEffect(int[] resID)
	{
		// Preloads every id in order; an empty array does nothing, and a null one throws
		// NullPointerException.
		for(int i=0;i<resID.length;i++)
		AudioManager.preloadEffect(resID[i],1);
	}
	/**
	 * 预加载背景音乐文件
	 * @param resID 总共的背景音乐ID
	 */
	public static void loadMusicBg(int[] resID)
	{
		for(int i=0;i<resID.length;i++)
		AudioManager.preloadBackgroundMusic(resID[i]);
	}
	
	/**
	 * 播放背景音乐
	 * @param resId 背景音乐在R文件下的id
	 * @param isPlay 是否开启背景音乐
	 */
	public static void playMusicBg(int resId,boolean isPlay)
	{
		// When isPlay is false the call does nothing; it neither stops nor pauses music that is
		// already playing.
		if(isPlay)
		AudioManager.playBackgroundMusic(resId);
	}
	/**
	 * 播放音效
	 * @param resId 音效在R文件下的id
	 * @param isPlay 是否开启音效
	 */
	public static void playMusicEffect(int resId,boolean isPlay)
	{
		// Same rule as playMusicBg: false skips the call and leaves effects that are already
		// running alone.
		if(isPlay)
		AudioManager.playEffect(resId);
	}
	/**
	 * 暂停背景音乐
	 */
	public static void pauseMusicBg()
	{
		// Paired with resumeMusicBg below.
		AudioManager.pauseBackgroundMusic();
	}
	/**
	 * 停止播放背景音乐
	 */
	public static void stopMusicBg()
	{
		AudioManager.stopBackgroundMusic();
	}
	/**停止指定的音效*/
	public static void stopMusicEffect(int resId)
	{
		AudioManager.stopEffect(resId);
	}
	/**恢复播放已经暂停的背景音乐*/
	public static void resumeMusicBg()
	{
		AudioManager.resumeBackgroundMusic();
	}
	
}
