// Stand-in for the WiEngine class WYColor3B.
package com.wiyun.engine.types;

public class WYColor3B {
	public int r = 255, g = 255, b = 255;

	public WYColor3B() {
	}

	public WYColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
