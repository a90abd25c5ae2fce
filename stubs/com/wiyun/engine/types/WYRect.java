// Stand-in for the WiEngine class WYRect.
package com.wiyun.engine.types;

/**
 * Negative sizes work, and points on an edge count as inside.
 */
public class WYRect {
	public float x, y, width, height;

	public static WYRect make(float x, float y, float width, float height) {
		WYRect r = new WYRect();
		r.x = x;
		r.y = y;
		r.width = width;
		r.height = height;
		return r;
	}

	public float minX() {
		return Math.min(x, x + width);
	}

	public float maxX() {
		return Math.max(x, x + width);
	}

	public float minY() {
		return Math.min(y, y + height);
	}

	public float maxY() {
		return Math.max(y, y + height);
	}

	public boolean containsPoint(WYPoint p) {
		return p.x >= minX() && p.x <= maxX() && p.y >= minY() && p.y <= maxY();
	}

	@Override
	public String toString() {
		return "[" + x + "," + y + " " + width + "x" + height + "]";
	}
}
