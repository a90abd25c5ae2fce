// Stand-in for the WiEngine class Sprite: an image node sized by its texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private Texture2D texture;
	private boolean flipX;

	public Sprite(Texture2D texture) {
		setTexture(texture);
	}

	public static Sprite make(int resId) {
		return new Sprite(Texture2D.makePNG(resId));
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		if (texture != null)
			setContentSize(texture.getWidth(), texture.getHeight());
	}

	/**
	 * Stored only for describe(); no image is mirrored as in the engine.
	 */
	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	@Override
	protected String describeDetail() {
		return texture == null ? null : texture.getName() + (flipX ? " flipX" : "");
	}
}
