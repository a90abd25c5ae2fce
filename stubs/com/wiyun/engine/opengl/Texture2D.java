// Stand-in for the WiEngine class Texture2D: a PNG drawable known by id, name and pixel size.
package com.wiyun.engine.opengl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Director;

public class Texture2D extends BaseWYObject {
	private final int resId;
	private final String name;
	private int width, height;

	private Texture2D(int resId) {
		this.resId = resId;
		name = resName(resId);
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			Resources res = Director.getInstance().getContext().getResources();
			BitmapFactory.decodeResource(res, resId, o);
			if (o.outWidth <= 0) {
				Bitmap b = BitmapFactory.decodeResource(res, resId);
				o.outWidth = b.getWidth();
				o.outHeight = b.getHeight();
			}
			width = Math.max(0, o.outWidth);
			height = Math.max(0, o.outHeight);
		} catch (Exception e) {
			// unknown id: an empty texture
		}
	}

	/** The texture of a drawable, shared through the TextureManager cache. */
	public static Texture2D makePNG(int resId) {
		TextureManager m = TextureManager.getInstance();
		Texture2D t = m.textures.get(resId);
		if (t == null)
			m.textures.put(resId, t = new Texture2D(resId));
		return t;
	}

	public void loadTexture() {
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public int getResId() {
		return resId;
	}

	/** Resource entry name of the drawable (for screen dumps). */
	public String getName() {
		return name;
	}
}
