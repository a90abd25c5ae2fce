// Stand-in for the WiEngine class TextureManager: texture cache keyed by resource id.
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	final Map<Integer, Texture2D> textures = new HashMap<>();

	public static TextureManager getInstance() {
		return instance;
	}

	public void removeTexture(int resId) {
		textures.remove(resId);
	}

	public void removeAllTextures() {
		textures.clear();
	}

	public int getTextureCount() {
		return textures.size();
	}
}
