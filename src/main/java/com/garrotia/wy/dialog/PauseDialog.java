/*
 * A pause overlay for the main play layer: the constructor builds a background sprite holding five
 * buttons and slides it up from below the screen to its resting height. Each button calls the
 * method of this class named at the same index in bt_sel. Every handler except moveOver does
 * nothing once exiM is set, so opening the exit-to-menu layer disables the other buttons. backGame
 * and help slide the panel back down and then call moveOver, which detaches it; reGame detaches it
 * at once and starts a reload.
 */
package com.garrotia.wy.dialog;

import com.garrotia.wy.gameLayer.ExitMainMenuLayer;
import com.garrotia.wy.gameLayer.GameHelpLayer;
import com.garrotia.wy.gameLayer.LoadingLayer;
import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;

/** 游戏暂停界面 */
public class PauseDialog extends Layer {
	
	public Sprite spr_bg;// 背景
	/**
	 * Indices match bt_sel and pause_bt_resid; index 3 is the music toggle, whose texture music()
	 * swaps.
	 */
	private Button[] bt = new Button[5];
	private PlayMainLayer main_pl;// 主游戏界面
	public ExitMainMenuLayer exiM;// 退出游戏界面
	// 按钮名称
	public static final String[] bt_sel = new String[] {
			"backMenu",// 返回主菜单
			"reGame",// 重新开始
			"help",// 帮助
			"music",// 音乐设置
			"backGame",// 回到游戏
	};
	/**
	 * Each row holds the image ids for the button at the same index; only the music row has two:
	 * [0] shows music off and [1] shows music on.
	 */
	public static final int[][] pause_bt_resid = new int[][] { 
			new int[] {R.drawable.backmenu1},// 主菜单
			new int[] {R.drawable.restart1},// 重新开始
			new int[] { R.drawable.gamehelp },// 游戏帮助
			new int[] { R.drawable.music2, R.drawable.music1 },// 音乐
			new int[] {R.drawable.backgame1},// 回到游戏
	};

	public PauseDialog(PlayMainLayer pl) {
		main_pl = pl;

		spr_bg = Sprite.make(R.drawable.pausebg);
		Tools.setScaleNode(spr_bg);
		// Centered on the 480-unit base width scaled by screen_kx, with its center half a scaled
		// height below the bottom edge, so the panel starts off-screen.
		spr_bg.setPosition(ddhActivity.screen_kx * 480.0f / 2,
				-spr_bg.getHeight() * ddhActivity.screen_ky / 2.0f);
		// 按钮设置
		for (int i = 0; i < 5; i++) {
			// 如果为音乐设置按钮
			if (i == 3) {
				if (MusicSetLayer.isPlayMusicbg) {
					bt[i] = Button
							.make(pause_bt_resid[i][1], 0, this, bt_sel[i]);
				} else {
					bt[i] = Button
							.make(pause_bt_resid[i][0], 0, this, bt_sel[i]);
				}

			} else {
				bt[i] = Button.make(pause_bt_resid[i][0], 0, this, bt_sel[i]);
			}
			spr_bg.addChild(bt[i]);
			// Spaces buttons at sixths of the background height: i=0 sits at height/6 and i=4 at
			// 5*height/6, each lowered by 10 scaled units.
			bt[i].setPosition(spr_bg.getWidth() / 2, spr_bg.getHeight() / 6
					* (i + 1) - 10 * ddhActivity.screen_ky);
		}

		// 运动到指定位置
		MoveTo move = (MoveTo) MoveTo.make(
				0.2f,
				ddhActivity.screen_kx * 480.0f / 2,
				-spr_bg.getHeight() * ddhActivity.screen_ky / 2.0f,
				ddhActivity.screen_kx * 480.0f / 2,
				200 * ddhActivity.screen_ky).autoRelease();
		spr_bg.runAction(move);
		spr_bg.autoRelease(true);
		addChild(spr_bg);
		autoRelease(true);
	}

	/** 设置音乐开关 */
	public void music() {
		
		if(exiM == null)
		{
			//playeffect
			Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
	
			// Background music and effects are switched together, so both flags always flip in the
			// same call.
			MusicSetLayer.isPlayMusicbg = !MusicSetLayer.isPlayMusicbg;
			
			MusicSetLayer.isPlayMusicEffect = ! MusicSetLayer.isPlayMusicEffect;
			
				// 是否正在播放背景音乐
				if (MusicSetLayer.isPlayMusicbg) {
					// Resumes from the pause point when possible instead of restarting track bg1.
					if (AudioManager.isBackgroundMusicPaused()) {// 如果为暂停状态
						Sound.resumeMusicBg();// 继续播放
					} else {
						// 播放背景音乐
						Sound.playMusicBg(R.raw.bg1,
								MusicSetLayer.isPlayMusicbg);
					}
	
					// music1 matches pause_bt_resid[3][1], the image for music on.
					bt[3].setTexture(Texture2D.makePNG(R.drawable.music1),
							Texture2D.makePNG(R.drawable.music1), Texture2D
									.makePNG(R.drawable.music1), Texture2D
									.makePNG(R.drawable.music1));
				} else {
					Sound.pauseMusicBg();// 暂停播放背景音乐
					bt[3].setTexture(Texture2D.makePNG(R.drawable.music2),
							Texture2D.makePNG(R.drawable.music2), Texture2D
									.makePNG(R.drawable.music2), Texture2D
									.makePNG(R.drawable.music2));
				}
			}
			
	}

	/** 返回游戏 */
	public void backGame() {
		if(exiM == null)
		{
		Sound.playMusicEffect(R.raw.bt_common,MusicSetLayer.isPlayMusicEffect);
		if (MusicSetLayer.isPlayMusicbg) {
			Sound.resumeMusicBg();// 继续播放
		}

		MoveTo move = (MoveTo) MoveTo.make(
				0.2f,
				ddhActivity.screen_kx * 480.0f / 2,
				200 * ddhActivity.screen_ky,
				ddhActivity.screen_kx * 480.0f / 2,
				-spr_bg.getHeight() * ddhActivity.screen_ky / 2.0f).autoRelease();

		// moveOver runs only after the 0.2-second slide-out, so the panel stays visible while it
		// moves.
		CallFunc calfun = (CallFunc) CallFunc.make(this, "moveOver")
				.autoRelease();
		IntervalAction seq = (IntervalAction) Sequence.make(move, calfun)
				.autoRelease();

		spr_bg.runAction(seq);

		main_pl.bt_pause.setVisible(true);

		PlayMainLayer.setWaitEnd();

		PlayMainLayer.isGamePause = false;
		}
	}

	/** 返回主菜单 */
	public void backMenu() {
		if (exiM == null) {
			// A non-null exiM blocks every other handler of this dialog.
			exiM = new ExitMainMenuLayer(main_pl);
			exiM.autoRelease(true);
			// Starts 240 scaled units to the left and slides to x=0 over 0.2 seconds, drawn at
			// z-order 6 on the main layer.
			exiM.setPosition(-240 * ddhActivity.screen_kx, 0);
			MoveTo moto = (MoveTo) MoveTo.make(0.2f,
					exiM.getPositionX(), 0, 0, 0).autoRelease();
			exiM.runAction(moto);
			main_pl.addChild(exiM, 6);
		}
	}

	/** 重新开始游戏 */
	public void reGame() {
		if (exiM == null) {
			Sound.playMusicEffect(R.raw.bt_common,
					MusicSetLayer.isPlayMusicEffect);

			// 删除背景小对像
			spr_bg.removeAllChildren(true);
			// 删除暂停界面
			removeAllChildren(true);

			// Detaches the dialog before the reload starts, with the loading state reset to 0.
			main_pl.removeChild(this, true);
			LoadingLayer.loadingStates = 0;
			// 重新加载游戏
			main_pl.addloadingSpecial();
			main_pl.autoRelease(true);

			main_pl = null;
		}
	}

	/** 游戏帮助对话框 */
	public void help() {

		if (exiM == null) {
			Sound.playMusicEffect(R.raw.bt_common, MusicSetLayer.isPlayMusicEffect);

			MoveTo move = (MoveTo) MoveTo.make(0.2f,
					ddhActivity.screen_kx * 480.0f / 2,
					200 * ddhActivity.screen_ky, ddhActivity.screen_kx * 480.0f / 2,
					-spr_bg.getHeight() * ddhActivity.screen_ky / 2.0f)
					.autoRelease();

			CallFunc calfun = (CallFunc) CallFunc.make(this, "moveOver")
					.autoRelease();
			IntervalAction seq = (IntervalAction) Sequence.make(move, calfun)
					.autoRelease();

			spr_bg.runAction(seq);

			main_pl.bt_pause.setVisible(true);

			GameHelpLayer helpLayer = new GameHelpLayer(main_pl);

			// Opens the help layer at z-order 4 with tag 11 while the panel slides out; unlike
			// backGame, this does not clear the pause flag.
			main_pl.addChild(helpLayer, 4, 11);
		}
	}

	/** 移动结束时回调函数 */
	public void moveOver() {
		// Removes the main layer's child tagged 1 before removing this dialog itself.
		main_pl.removeChild(main_pl.getChild(1), true);

		spr_bg.removeAllChildren(true);
		removeAllChildren(true);
		main_pl.removeChild(this, true);
		main_pl.autoRelease(true);
		main_pl = null;
	}

}
