// Stand-in for the WiEngine class MoveTo: moves from an explicit start to an end point.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	private float sx, sy, ex, ey;

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		MoveTo m = new MoveTo();
		m.duration = duration;
		m.sx = startX;
		m.sy = startY;
		m.ex = endX;
		m.ey = endY;
		return m;
	}

	@Override
	protected void update(float t) {
		if (t >= 1)
			target.setPosition(ex, ey);
		else
			target.setPosition(sx + (ex - sx) * t, sy + (ey - sy) * t);
	}
}
