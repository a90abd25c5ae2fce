package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.CGLayer;
import com.wiyun.engine.nodes.Scene;

public class CGScene extends Scene
{
	private CGLayer choice_Layer;

	public CGScene()
	{
		choice_Layer = new CGLayer();
		addChild(choice_Layer);
		autoRelease(true);

	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		// Only logs; returning true reports the back key as handled, so nothing else happens.
		return true;
	}
}
