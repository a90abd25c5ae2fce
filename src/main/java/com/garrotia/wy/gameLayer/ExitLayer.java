/*
 * Confirms quitting from a GameMainMenuLayer with a yes/no dialog. Yes frees the menu's and this
 * dialog's resources, saves the game and ends the process; no removes the dialog and detaches it
 * from the menu.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;

public class ExitLayer extends Layer{
	public static final String[] str_bt=new String[]{"quitgame","noquitgame"};
	Button bu1;
	Button but2;
	GameMainMenuLayer gameM;
	Sprite sp_bg;
	public ExitLayer(GameMainMenuLayer _gameM){
		gameM=_gameM;
		sp_bg=Sprite.make(R.drawable.task_27);
		Tools.setScaleNode(sp_bg);
		Tools.setScaleNodePosition(sp_bg, 240,  400);
		addChild(sp_bg);
		Sprite spr_title=Sprite.make(R.drawable.exitgame);
		Tools.setScaleNode(spr_title);
		Tools.setScaleNodePosition(spr_title, 240,  360);
		addChild(spr_title);
		bu1=Button.make(R.drawable.music03,0,this,str_bt[0]);
		Tools.setScaleNode(bu1);
		Tools.setScaleNodePosition(bu1, 125,  445);
		addChild(bu1);
		bu1.setTouchPriority(Integer.MAX_VALUE);
				
		but2=Button.make(R.drawable.music02,0,this,str_bt[1]);
		Tools.setScaleNode(but2);
		Tools.setScaleNodePosition(but2, 355,  445);
		addChild(but2);
		but2.setTouchPriority(Integer.MAX_VALUE);
		this.autoRelease(true);
	}
	
	
	public void quitgame(){
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		// Resources are released and the game is saved before System.exit(0), because exit ends
		// the process and nothing after it runs.
		gameM.releaseRes();
		releasGame();
		PlayMainLayer.saveGame();
		System.exit(0);
	}
	public void noquitgame(){
		Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);
		// Removes the menu's child at index 1 and this layer, clears the menu's exi field, then
		// nulls gameM, so neither handler may run on this layer afterwards.
		gameM.removeChild(gameM.getChild(1), true);
		gameM.removeChild(ExitLayer.this, true);
		gameM.exi=null;
		gameM.autoRelease(true);
		gameM=null;
	}
	
	public void releasGame(){
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.task_27);
		tm.removeTexture(R.drawable.music02);
		tm.removeTexture(R.drawable.music03);
		
	}
}
