// Stand-in for the WiEngine class WYSize.
package com.wiyun.engine.types;

public class WYSize {
	public float width, height;

	public WYSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
