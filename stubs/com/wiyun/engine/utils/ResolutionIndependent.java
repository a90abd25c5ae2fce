// Stand-in for the WiEngine class ResolutionIndependent.
package com.wiyun.engine.utils;

import android.content.Context;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	/** dp to px: the value times the display density. */
	public static float resolveDp(float dp) {
		Context c = Director.getInstance().getContext();
		return c == null ? dp : dp * c.getResources().getDisplayMetrics().density;
	}
}
