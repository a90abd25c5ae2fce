// Stand-in for the WiEngine class AtlasLabel: bitmap-font text; width is the sum of its cells.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private String text = "";
	private Texture2D atlas;
	private CharMap map;

	public static AtlasLabel make(String text, Texture2D atlas, CharMap map) {
		AtlasLabel l = new AtlasLabel();
		l.atlas = atlas;
		l.map = map;
		l.setText(text);
		return l;
	}

	/**
	 * Only sizes the node from the mapped cells; no glyphs are drawn from the atlas.
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		float w = 0, h = 0;
		for (int i = 0; i < this.text.length(); i++) {
			WYRect r = map.cells.get((int) this.text.charAt(i));
			if (r != null) {
				w += r.width;
				h = Math.max(h, r.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}

	@Override
	protected String describeDetail() {
		return (atlas == null ? "" : atlas.getName() + " ") + "\"" + text + "\"";
	}
}
