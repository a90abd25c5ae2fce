/*
 * Builds the loading scene around one auto-released LoadingLayer after setting
 * ddhActivity.scene_states to 2.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.LoadingLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Scene;

public class LoadingScene extends Scene
{
	private LoadingLayer loading_layer;

	public LoadingScene()
	{
		ddhActivity.scene_states = 2;
		loading_layer = new LoadingLayer();
		loading_layer.autoRelease(true);
		addChild(loading_layer);
		autoRelease(true);
	}

	@Override
	public boolean onBackButton()
	{
		Log.e("LoadingScene onBackButton", "onBackButtononBackButton");
		// Returns false here, whereas every other scene in this package returns true from
		// onBackButton.
		return false;
	}
}
