// Stand-in for the WiEngine class Node: scene-graph node (children, transform, actions, schedules).
package com.wiyun.engine.nodes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class Node extends BaseWYObject {
	private static final Map<Integer, WeakReference<Node>> handles = new HashMap<>();
	private static int nextHandle = 1, arrival;

	Node parent;
	final List<Node> children = new ArrayList<>();
	final List<Action> actions = new ArrayList<>();
	final List<TargetSelector> selectors = new ArrayList<>();
	int z, tag = -1, order, handle, alpha = 255;
	float x, y, scaleX = 1, scaleY = 1, rotation, anchorX = 0.5f, anchorY = 0.5f, width, height;
	boolean visible = true, enabled = true, touchEnabled;
	WYColor3B color = new WYColor3B();

	/** The node behind an int handle given to callbacks (PageControl), or null. */
	public static Node from(int pointer) {
		WeakReference<Node> r = handles.get(pointer);
		return r == null ? null : r.get();
	}

	int handle() {
		if (handle == 0) {
			handle = nextHandle++;
			handles.put(handle, new WeakReference<>(this));
		}
		return handle;
	}

	public void addChild(Node child) {
		addChild(child, 0, -1);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, -1);
	}

	public void addChild(Node child, int z, int tag) {
		if (child.parent != null)
			child.parent.removeChild(child, false);
		child.tag = tag;
		child.parent = this;
		insert(child, z);
	}

	private void insert(Node child, int z) {
		child.z = z;
		child.order = ++arrival;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		children.add(i, child);
	}

	public void reorderChild(Node child, int z) {
		if (child != null && child.parent == this && children.remove(child))
			insert(child, z);
	}

	public Node getChild(int tag) {
		for (Node c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (cleanup)
			child.cleanup();
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : new ArrayList<>(children))
			removeChild(c, cleanup);
	}

	private void cleanup() {
		stopAllActions();
		selectors.clear();
		for (Node c : children)
			c.cleanup();
	}

	/** Children ordered by z, then by order of adding (draw order). */
	public List<Node> getChildren() {
		return new ArrayList<>(children);
	}

	public Node getParent() {
		return parent;
	}

	public int getTag() {
		return tag;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setAnchorX(float ax) {
		anchorX = ax;
	}

	public void setAnchorY(float ay) {
		anchorY = ay;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Alpha and colour are only stored here; nothing is drawn with them.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	public void runAction(Action action) {
		actions.add(action);
		action.start(this);
	}

	public void stopAllActions() {
		List<Action> running = new ArrayList<>(actions);
		actions.clear();
		for (Action a : running)
			a.stop();
	}

	public void schedule(TargetSelector selector) {
		if (!selectors.contains(selector))
			selectors.add(selector);
	}

	public void unschedule(TargetSelector selector) {
		selectors.remove(selector);
	}

	/** Advances this node by one frame of dt seconds: actions here, more in subclasses. */
	protected void wyStep(float dt) {
		for (Action a : new ArrayList<>(actions)) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	/**
	 * Rotation is never applied, so world positions, worldRect and touch hits ignore it; the
	 * engine's transform includes rotation.
	 */
	private WYPoint toWorld(float lx, float ly) {
		for (Node n = this; n != null; n = n.parent) {
			lx = n.x + (lx - n.anchorX * n.width) * n.scaleX;
			ly = n.y + (ly - n.anchorY * n.height) * n.scaleY;
		}
		return new WYPoint(lx, ly);
	}

	/** A w x h box (times world scale) placed by this node's anchor at its world (GL) position. */
	protected WYRect worldRect(float w, float h) {
		WYPoint p = toWorld(anchorX * width, anchorY * height);
		for (Node n = this; n != null; n = n.parent) {
			w *= n.scaleX;
			h *= n.scaleY;
		}
		return WYRect.make(p.x - anchorX * w, p.y - anchorY * h, w, h);
	}

	boolean contains(WYPoint p) {
		return worldRect(width, height).containsPoint(p);
	}

	boolean isUnder(Node root) {
		Node n = this;
		while (n.parent != null)
			n = n.parent;
		return n == root;
	}

	/** Adds this node and its descendants in draw order; visibleOnly skips hidden subtrees. */
	void collect(List<Node> out, boolean visibleOnly) {
		if (visibleOnly && !visible)
			return;
		out.add(this);
		for (Node c : new ArrayList<>(children))
			c.collect(out, visibleOnly);
	}

	/** One line for screen dumps: engine kind (and game class), image/text/animation, tag, screen position (y down). */
	public String describe() {
		Class<?> c = getClass();
		while (!c.getName().startsWith("com.wiyun.engine."))
			c = c.getSuperclass();
		String d = describeDetail();
		WYPoint w = toWorld(anchorX * width, anchorY * height);
		return c.getSimpleName() + (c == getClass() ? "" : ":" + getClass().getSimpleName()) + (d == null ? "" : " " + d)
				+ (tag != -1 ? " tag=" + tag : "")
				+ String.format(" at (%.0f,%.0f)", w.x, Director.getInstance().getWindowSize().height - w.y);
	}

	/** Kind-specific part of describe() (image, text, animation). */
	protected String describeDetail() {
		return null;
	}
}
