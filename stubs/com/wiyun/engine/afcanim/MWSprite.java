// Stand-in for the WiEngine class MWSprite: an AFC animation in the MW format.
package com.wiyun.engine.afcanim;

import com.wiyun.engine.opengl.Texture2D;

public class MWSprite extends AFCSprite {
	public MWSprite(int rawId, int animIndex, Texture2D... textures) {
		super(rawId, animIndex, textures);
	}

	public static MWSprite make(int rawId, int animIndex, Texture2D... textures) {
		return new MWSprite(rawId, animIndex, textures);
	}
}
