/*
 * Builds the shop scene: it sets ddhActivity.scene_states to 2, adds a ShopLayer that is handed
 * this scene, and starts or resumes the shop background music. The second constructor also keeps
 * the PlayMainLayer it was opened from and adds a ShopWealevelLayer after the shop layer. Layers
 * holding the scene can reach both layers back through getShop and getShopw.
 */
package com.garrotia.wy.gameScene;

import android.util.Log;

import com.garrotia.wy.gameLayer.MusicSetLayer;
import com.garrotia.wy.gameLayer.PlayMainLayer;
import com.garrotia.wy.gameLayer.ShopLayer;
import com.garrotia.wy.gameLayer.ShopWealevelLayer;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.gameactivity.ddhActivity;
import com.garrotia.wy.util.Sound;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;

public class GameShopScene extends Scene
{
	private ShopLayer _shopLayer;
	private ShopWealevelLayer _shopWLayer;

	/**
	 * Stays null when the no-argument constructor is used.
	 */
	public PlayMainLayer pl_main;

	public GameShopScene()
	{
		ddhActivity.scene_states = 2;
		_shopLayer = new ShopLayer(this);
		addChild(_shopLayer);
		autoRelease(true);

		// If background music is paused, it is resumed only when MusicSetLayer.isPlayMusicbg is
		// set; otherwise the shop track is started with that flag passed along.
		if (AudioManager.isBackgroundMusicPaused())
		{
			if (MusicSetLayer.isPlayMusicbg)
				Sound.resumeMusicBg();
		}
		else
		{
			Sound.playMusicBg(R.raw.shopbg, MusicSetLayer.isPlayMusicbg);
		}
		Director.printUnreleasedObjects();
	}

	public GameShopScene(PlayMainLayer _pl)
	{
		ddhActivity.scene_states = 2;
		pl_main = _pl;
		_shopLayer = new ShopLayer(this);
		addChild(_shopLayer);
		ShopWealevelLayer _ss = new ShopWealevelLayer(this);
		// Stored before addChild so getShopw returns it; with the no-argument constructor getShopw
		// returns null.
		setShopWealevelLayer(_ss);
		addChild(_ss);
		if (AudioManager.isBackgroundMusicPaused())
		{
			if (MusicSetLayer.isPlayMusicbg)
				Sound.resumeMusicBg();
		}
		else
		{
			Sound.playMusicBg(R.raw.shopbg, MusicSetLayer.isPlayMusicbg);
		}
		autoRelease(true);
	}

	public void setShopWealevelLayer(ShopWealevelLayer sh)
	{
		_shopWLayer = sh;
	}

	public ShopWealevelLayer getShopw()
	{
		return _shopWLayer;
	}

	public ShopLayer getShop()
	{
		return _shopLayer;
	}

	@Override
	public boolean onBackButton()
	{
		Log.e("PlayScene", "onBackButton");
		return true;
	}
}
