/*
 * Builds the map-choice scene around one auto-released ChoiceMapLayer, setting
 * ddhActivity.scene_states to 2 before the layer is created and logging unreleased engine objects
 * once everything is attached.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.ChoiceMapLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

public class ChoiceMapScene extends Scene
{
	private ChoiceMapLayer choice_Layer;

	public ChoiceMapScene()
	{
		ddhActivity.scene_states = 2;
		choice_Layer = new ChoiceMapLayer();
		choice_Layer.autoRelease(true);
		addChild(choice_Layer);
		autoRelease(true);

		// Diagnostic only; it runs after both the layer and the scene have been flagged for
		// auto-release.
		Director.printUnreleasedObjects();
	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		return true;
	}
}
