// Stand-in for the WiEngine class AuroraSprite: an AFC animation in the Aurora format.
package com.wiyun.engine.afcanim;

import com.wiyun.engine.opengl.Texture2D;

public class AuroraSprite extends AFCSprite {
	public AuroraSprite(int rawId, int animIndex, Texture2D... textures) {
		super(rawId, animIndex, textures);
	}

	public static AuroraSprite make(int rawId, int animIndex, Texture2D... textures) {
		return new AuroraSprite(rawId, animIndex, textures);
	}
}
