/*
 * Builds the sound-settings scene around one MusicSetLayer after setting ddhActivity.scene_states
 * to 2; the back key is only logged and returns true.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Scene;

public class MusicSetScene extends Scene
{
	private MusicSetLayer music_layer;

	public MusicSetScene()
	{
		ddhActivity.scene_states = 2;
		music_layer = new MusicSetLayer();
		addChild(music_layer);
		autoRelease(true);

	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		return true;
	}
}
