/*
 * Shows a white splash with one logo, swaps to a second logo, then clears all textures and moves
 * to MusicSetScene. A 0.1 timer drives the static mh_step counter through both phases.
 */
package com.garrotia.wy.gameLayer;

import com.garrotia.wy.gameScene.MusicSetScene;
import com.garrotia.wy.gameactivity.R;
import com.garrotia.wy.util.Tools;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

public class LogoLayer extends Layer{

	static int mh_step;
	Sprite spr_logo1,spr_logo2;
	TargetSelector tar = new TargetSelector(this,"tick_update(float)",new Object[]{0.1f});
	
	
	public LogoLayer(){
		ColorLayer colr = ColorLayer.make(new WYColor4B(255,255,255,255));
		addChild(colr);
		spr_logo1 = Sprite.make(R.drawable.logo0);
		Tools.setScaleNode(spr_logo1);
		Tools.setScaleNodePosition(spr_logo1, 240, 400);
		addChild(spr_logo1);
		spr_logo1.setVisible(true);
		spr_logo2 = Sprite.make(R.drawable.logo2);
		Tools.setScaleNode(spr_logo2);
		Tools.setScaleNodePosition(spr_logo2, 240, 400);
		addChild(spr_logo2);
		spr_logo2.setVisible(false);
		schedule(tar);
		autoRelease(true);
	}
	
	/**
	 * Steps 0 to 99 show the first logo, 100 to 199 the second, and at 200 the scene changes.
	 * mh_step is reset to 0 and then incremented, so it ends at 1, and because it is static a new
	 * LogoLayer starts from there.
	 */
	public void tick_update(float dt){
		if(mh_step >= 100){
			if(mh_step < 200){
				spr_logo2.setVisible(true);
				spr_logo1.setVisible(false);
			}else{
				releasGameRes();
				this.unschedule(tar);
				Director.getInstance().replaceScene(new MusicSetScene());
				mh_step = 0;
			}
		}
		mh_step++;
	}
	
	public void releasGameRes(){
    	TextureManager tm = TextureManager.getInstance();
    	tm.removeAllTextures();
    }
}
