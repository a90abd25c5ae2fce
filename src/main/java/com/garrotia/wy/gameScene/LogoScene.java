/*
 * Builds the logo scene from a single LogoLayer and sets ddhActivity.scene_states to 2; the back
 * key is only logged and returns true.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.LogoLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Scene;

public class LogoScene extends Scene
{
	private LogoLayer logo_layer;

	public LogoScene()
	{
		ddhActivity.scene_states = 2;
		logo_layer = new LogoLayer();
		addChild(logo_layer);
		autoRelease(true);

	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		return true;
	}
}
