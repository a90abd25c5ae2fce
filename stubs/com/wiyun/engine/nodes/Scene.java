// Stand-in for the WiEngine class Scene: root of a screen, may also be nested.
package com.wiyun.engine.nodes;

public class Scene extends Layer {
	public Scene() {
	}
}
