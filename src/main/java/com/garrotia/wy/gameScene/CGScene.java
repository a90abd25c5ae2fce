/*
 * Builds a scene holding a single CGLayer and marks the scene auto-released; unlike the other
 * scenes here it leaves ddhActivity.scene_states untouched.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.CGLayer;
import com.wiyun.engine.nodes.Scene;

public class CGScene extends Scene
{
	private CGLayer cg_layer;

	public CGScene()
	{
		cg_layer = new CGLayer();
		addChild(cg_layer);
		autoRelease(true);

	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		return true;
	}
}
