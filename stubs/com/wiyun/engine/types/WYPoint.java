// Stand-in for the WiEngine class WYPoint.
package com.wiyun.engine.types;

public class WYPoint {
	public float x, y;

	public WYPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
