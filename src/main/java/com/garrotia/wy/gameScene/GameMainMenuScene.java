/*
 * Wraps a GameMainMenuLayer in a scene, sets ddhActivity.scene_states to 2, and passes the back
 * key on to the layer.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.GameMainMenuLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Scene;

public class GameMainMenuScene extends Scene
{
	private GameMainMenuLayer menu_Layer;

	public GameMainMenuScene()
	{
		ddhActivity.scene_states = 2;
		menu_Layer = new GameMainMenuLayer();
		addChild(menu_Layer);
		autoRelease(true);
	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		// The key is forwarded only while the layer's exi field is null; otherwise the press is
		// logged and swallowed.
		if (menu_Layer.exi == null)
		{
			menu_Layer.onBackButton();
		}
		return true;
	}
}
