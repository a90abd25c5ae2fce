/*
 * Shows a settings popup over the main menu with one close button and two buttons that switch
 * music on or off. Each music button sets both the background-music and sound-effect flags in
 * MusicSetLayer and marks the active choice by alpha (255 for active, 50 for inactive). Closing
 * frees this popup's textures, removes it and one other child of the menu layer, and clears the
 * menu's setlayer reference.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;

public class setLayer extends Layer {
	/**
	 * Selector names matching the open, closed and exitwindows methods below.
	 */
	public static final String[] str_bt={"open","closed","exitwindows"};
	GameMainMenuLayer gameM;
	Sprite sp_bg;
	Button bu1;
	Button but2;
	Button but3;
	public setLayer(GameMainMenuLayer _gameM) {
		gameM=_gameM;
		sp_bg=Sprite.make(R.drawable.task_27);//设置窗口背景图
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240,400);
		addChild(sp_bg);
		
		but3=Button.make(R.drawable.charge_x1, R.drawable.charge_x2, this, str_bt[2]); // 窗口关闭
		Tools.setScaleNode(but3);
		Tools.setScaleNodePosition(but3, 425,325);
		addChild(but3);
		but3.setTouchPriority(Integer.MAX_VALUE);
		
		bu1=Button.make(R.drawable.mainmenu_16, 0, this, str_bt[0]); // 音乐开
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 140,405);
		addChild(bu1);
		// The starting alphas mirror the current background-music flag, so the active choice is
		// drawn opaque.
		bu1.setAlpha(MusicSetLayer.isPlayMusicbg? 255 : 50);
		bu1.setTouchPriority(Integer.MAX_VALUE);
		
		but2=Button.make(R.drawable.mainmenu_17, 0, this, str_bt[1]); // 音乐关
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 340,405);
		addChild(but2);
		but2.setAlpha(MusicSetLayer.isPlayMusicbg? 50 : 255);
		but2.setTouchPriority(Integer.MAX_VALUE);
		
		autoRelease(true);
	}
	/**
	 * Textures are removed first, then children, then the menu's child returned by getChild(1),
	 * then this layer, and the references are nulled last.
	 */
	public void exitwindows(){
		releasGame();
		removeAllChildren(true);
		gameM.removeChild(gameM.getChild(1), true);
		gameM.removeChild(this, true);
		
		gameM.autoRelease(true);
		gameM.setlayer=null;
		gameM=null;
	}
	// 音乐开
		public void open() {
			
			MusicSetLayer.isPlayMusicbg = true;
			MusicSetLayer.isPlayMusicEffect = true;
			// Always true after the assignment above: music resumes if it was paused, otherwise
			// the main-menu track starts.
			if (MusicSetLayer.isPlayMusicbg) {
				if (AudioManager.isBackgroundMusicPaused()) {
					Sound.resumeMusicBg();
				} else {
					Sound.playMusicBg(R.raw.mainmenuandlastbg, MusicSetLayer.isPlayMusicbg);
				}
			}
			
			bu1.setAlpha(255);
			but2.setAlpha(50);
		}

		// 音乐关
		public void closed() {
			MusicSetLayer.isPlayMusicbg = false;
			MusicSetLayer.isPlayMusicEffect = false;
			// Pauses rather than stops the music, which lets open() resume it later.
			Sound.pauseMusicBg();
			bu1.setAlpha(50);
			but2.setAlpha(255);
		}
		/**
		 * Removes from the TextureManager the five images this popup loads, by resource id.
		 */
		public void releasGame(){
			TextureManager tm=TextureManager.getInstance();
			tm.removeTexture(R.drawable.charge_x1);  //关闭浮动窗口
			tm.removeTexture(R.drawable.charge_x2);
			tm.removeTexture(R.drawable.task_27);  //窗口背景
			tm.removeTexture(R.drawable.mainmenu_16);  //开音效
			tm.removeTexture(R.drawable.mainmenu_17);  //关音效
		}
}
