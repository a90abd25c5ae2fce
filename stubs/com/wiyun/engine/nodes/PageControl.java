// Stand-in for the WiEngine class PageControl: pages turned by dragging, reported through a callback.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class PageControl extends Layer {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int index);

		void onPageClicked(int pageControlPointer, int pagePointer);

		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);
	}

	private final List<Node> pages = new ArrayList<>();
	private IPageControlCallback callback;
	private WYRect clipRect;
	private float spacing, drag, downX, downY;
	private boolean vertical;
	private int current;

	public static PageControl make() {
		return new PageControl();
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
		layout();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	/**
	 * The clip rect only limits touch hits here; it does not clip what is drawn as in the engine.
	 */
	public void setClipRect(WYRect rect) {
		clipRect = rect;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/** Jumps to a page (no onPageChanged). */
	public void setInitialPage(int index) {
		current = Math.max(0, Math.min(index, pages.size() - 1));
		drag = 0;
		layout();
	}

	private float stride() {
		if (pages.isEmpty())
			return 0;
		Node p = pages.get(0);
		return (vertical ? p.height * p.scaleY : p.width * p.scaleX) + spacing;
	}

	/** Centres page i at offset (i - current) * stride + drag along the axis and reports the offsets. */
	private void layout() {
		float stride = stride();
		for (int i = 0; i < pages.size(); i++) {
			Node p = pages.get(i);
			float off = (i - current) * stride + drag;
			float cx = width / 2 + (vertical ? 0 : off), cy = height / 2 - (vertical ? off : 0);
			p.setPosition(cx - (0.5f - p.anchorX) * p.width * p.scaleX, cy - (0.5f - p.anchorY) * p.height * p.scaleY);
			if (callback != null)
				callback.onPagePositionChanged(handle(), p.handle(), off);
		}
	}

	boolean hit(WYPoint p) {
		return clipRect != null ? clipRect.containsPoint(p) : contains(p);
	}

	void touchDown(WYPoint p) {
		downX = p.x;
		downY = p.y;
	}

	void touchMove(WYPoint p) {
		drag = vertical ? downY - p.y : p.x - downX;
		layout();
	}

	void touchUp(WYPoint p) {
		touchMove(p);
		int old = current;
		float threshold = Math.max(10, stride() / 5);
		if (Math.abs(drag) < 10 && callback != null && !pages.isEmpty())
			callback.onPageClicked(handle(), pages.get(current).handle());
		else if (drag <= -threshold)
			current = Math.min(pages.size() - 1, current + 1);
		else if (drag >= threshold)
			current = Math.max(0, current - 1);
		drag = 0;
		layout();
		if (current != old && callback != null)
			callback.onPageChanged(handle(), current);
	}
}
