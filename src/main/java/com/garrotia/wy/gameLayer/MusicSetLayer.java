/*
 * Asks whether to enable sound and stores the answer in two static flags read by other layers,
 * then shows a LoadingLayer and moves to the main menu. A 0.1 timer runs from construction but
 * does nothing until ok or no sets isgameloding. From then on it drives the loading layer itself:
 * it ticks the monster, advances LoadingLayer.loadingTime and blinks the progress dots. At 100 it
 * releases resources and replaces the scene.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameScene.GameMainMenuScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

public class MusicSetLayer extends Layer {
	/**
	 * Read by other layers; for example, LoseLayer passes isPlayMusicEffect to
	 * Sound.playMusicEffect.
	 */
	public static boolean isPlayMusicbg = false,isPlayMusicEffect = false;
	private Sprite spr_music_bg;
	private Button spr_music_ok, spr_music_cacel;
	public TargetSelector tar = new TargetSelector(this, "update_game(float)", new Object[]{ 0.1f });
	LoadingLayer loading_layer;
	private boolean isgameloding; // game is loding right now,or it will go to MusicSet Select again
	public MusicSetLayer(){
		Director.getInstance().getWindowSize();
		spr_music_bg = Sprite.make(R.drawable.music01);
		Tools.setScaleNode(spr_music_bg);
		Tools.setScaleNodePosition(spr_music_bg, 240, 400);
		addChild(spr_music_bg);
		spr_music_ok = Button.make(R.drawable.music03,0,this,"ok");
		Tools.setScaleNode(spr_music_ok);
		Tools.setScaleNodePosition(spr_music_ok, 85, 760);
		spr_music_ok.setClickScale(0.5f);
		addChild(spr_music_ok);
		spr_music_cacel = Button.make(R.drawable.music02,0,this,"no");
		Tools.setScaleNode(spr_music_cacel);
		Tools.setScaleNodePosition(spr_music_cacel, 390, 760);
		spr_music_cacel.setClickScale(0.5f);
		addChild(spr_music_cacel);
		setTouchEnabled(true);
		schedule(tar);
		autoRelease(true);
	}
	public void update_game(float dt){
		if(isgameloding){
			// Over each 20-tick cycle, ticks 0 to 7 show one dot, 8 to 11 two, 12 to 15 three, and
			// 16 to 19 one again; for example, loadingTime 53 leaves 13, so three dots show.
			if(LoadingLayer.loadingTime % 20 == 8){
				LoadingLayer.spr_spot[1].setVisible(true);
			}
			else if(LoadingLayer.loadingTime % 20 == 12){
				LoadingLayer.spr_spot[1].setVisible(true);
				LoadingLayer.spr_spot[2].setVisible(true);
			}
			else if(LoadingLayer.loadingTime % 20 == 16){
				LoadingLayer.spr_spot[1].setVisible(false);
				LoadingLayer.spr_spot[2].setVisible(false);
				
			}
			// At 0.1 per tick, this comes after about 10 seconds.
			if(LoadingLayer.loadingTime == 100){
				LoadingLayer.loadingTime = 0;
				loading_layer.getLoadingMonster().releasse();
				loading_layer.removeAllChildren(true);
				releaseGame();
				isgameloding = false;
				unschedule(tar);
				
				Director.getInstance().replaceScene(new GameMainMenuScene());
				autoRelease(true);
				Tools.printTex2dNUmber();
			}
			else{
				loading_layer.getLoadingMonster().getMonsMW().tick(dt);
				LoadingLayer.loadingTime ++;
			}
		}
	}
	/**
	 * add Layer of loading
	 */
	public void addLoadingUI() {//   切换场景的loading关卡
		// An opaque black layer at z 1 hides the sound prompt, and the LoadingLayer goes above it
		// at z 2.
		ColorLayer colr = ColorLayer.make(new WYColor4B(0,0,0,255));
		colr.autoRelease();
		this.addChild(colr, 1,1);
		loading_layer = new LoadingLayer();
		loading_layer.autoRelease(true);
		this.addChild(loading_layer, 2);
	}
	public void ok(){
		// isgameloding makes the first choice final; later taps of either button are ignored.
		if(!isgameloding){
			isPlayMusicbg = true;
			isPlayMusicEffect = true;
			Sound.playMusicEffect(R.raw.bt_common,isPlayMusicEffect);
			isgameloding = true;
			addLoadingUI();
		}
	}
	public void no(){
		if(!isgameloding){
			isPlayMusicbg = false;
			isPlayMusicEffect = false;
			isgameloding = true;
			addLoadingUI();
		}
	}
	/**
	 * Frees the three textures the constructor loaded, once loading has finished.
	 */
	public void releaseGame(){
		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.music01);
		tm.removeTexture(R.drawable.music02);
		tm.removeTexture(R.drawable.music03);
	}
}
