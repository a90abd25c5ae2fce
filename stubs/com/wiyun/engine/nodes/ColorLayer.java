// Stand-in for the WiEngine class ColorLayer: full-window colour layer (the no-arg form draws nothing).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	public ColorLayer() {
	}

	public static ColorLayer make(WYColor4B c) {
		ColorLayer l = new ColorLayer();
		l.setColor(new WYColor3B(c.r, c.g, c.b));
		l.setAlpha(c.a);
		return l;
	}
}
