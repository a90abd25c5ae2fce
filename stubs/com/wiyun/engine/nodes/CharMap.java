// Stand-in for the WiEngine class CharMap: character code to atlas cell.
package com.wiyun.engine.nodes;

import java.util.HashMap;
import java.util.Map;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

public class CharMap extends BaseWYObject {
	final Map<Integer, WYRect> cells = new HashMap<>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect cell, int c) {
		cells.put(c, cell);
	}
}
