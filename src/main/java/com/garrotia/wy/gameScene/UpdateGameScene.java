package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.UpdateGameLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

public class UpdateGameScene extends Scene
{
	private UpdateGameLayer update_Layer;

	public UpdateGameScene()
	{
		// Set to 2 like the other non-play scenes.
		ddhActivity.scene_states = 2;
		update_Layer = new UpdateGameLayer();
		addChild(update_Layer);
		autoRelease(true);
		// Prints engine objects not yet released once the layer is added.
		Director.printUnreleasedObjects();
	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");

		return true;
	}
}
