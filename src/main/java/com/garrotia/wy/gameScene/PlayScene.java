/*
 * Builds the gameplay scene, setting ddhActivity.scene_states to 1 rather than the 2 used by the
 * menu scenes, and picks one PlayMainLayer subclass from static flags. Survive mode takes
 * precedence over the teaching flag, which takes precedence over a special stage. Otherwise stage
 * 0-0 gets the teaching layer and any other stage gets a plain PlayMainLayer. The back key pauses
 * that layer.
 */
package com.garrotia.wy.gameScene;

import com.garrotia.wy.gameLayer.GameMainMenuLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.Special1Player;
import com.garrotia.wy.gameLayer.Special2Player;
import com.garrotia.wy.gameLayer.SpecialPlayer;
import com.garrotia.wy.gameLayer.SpecialStageEnterLayer;
import com.garrotia.wy.gameLayer.SurviveSpecialPlayer;
import com.garrotia.wy.gameLayer.TeachPlayMainLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Scene;

public class PlayScene extends Scene
{
	private PlayMainLayer mainLayer;

	public PlayScene()
	{
		ddhActivity.scene_states = 1;
		if (GameMainMenuLayer.isSurviveMode)
		{
			mainLayer = new SurviveSpecialPlayer();
		}
		else if (ddhActivity.isTeachStage)
		{
			mainLayer = new TeachPlayMainLayer();
		}
		else
		{
			if (SpecialStageEnterLayer.isSpecialStage)
			{
				// The special-stage money count is reset before whichever special layer is
				// constructed.
				PlayMainLayer.resetSpecial_Stage_money_number();
				// mainLayer is assigned only for indexes 0, 1 and 2.
				if (SpecialStageEnterLayer.specialmodexIndex == 0)
				{
					mainLayer = new SpecialPlayer();
				}
				else if (SpecialStageEnterLayer.specialmodexIndex == 1)
				{
					mainLayer = new Special1Player();
				}
				else if (SpecialStageEnterLayer.specialmodexIndex == 2)
				{
					mainLayer = new Special2Player();
				}
			}
			else
			{
				if (PlayMainLayer.cur_big_stage == 0
						&& PlayMainLayer.cur_small_stage == 0)
				{
					mainLayer = new TeachPlayMainLayer();
				}
				else
				{
					mainLayer = new PlayMainLayer();
				}
			}
		}
		mainLayer.autoRelease(true);
		addChild(mainLayer);
		autoRelease(true);
	}

	@Override
	public boolean onBackButton()
	{
		// While the layer reports it is loading, the back key does nothing; otherwise it pauses
		// the game.
		if (!mainLayer.isgameloding)
		{
			mainLayer.pauseGame();
		}

		return true;
	}
}
