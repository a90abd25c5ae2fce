// Stand-in for the WiEngine class ProgressTimer: an image bar showing a percentage.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Node {
	private Texture2D texture;
	private int style;
	private float percentage;

	public static ProgressTimer make(int resId) {
		ProgressTimer p = new ProgressTimer();
		p.texture = Texture2D.makePNG(resId);
		p.setContentSize(p.texture.getWidth(), p.texture.getHeight());
		return p;
	}

	/**
	 * Stored only; nothing draws the image cut to the percentage.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}

	@Override
	protected String describeDetail() {
		return texture.getName() + " " + Math.round(percentage) + "%";
	}
}
