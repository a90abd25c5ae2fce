// Stand-in for the WiEngine class Button: image button calling target.selector() when clicked.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private Texture2D normal, selected, disabled, focused;
	private TargetSelector selector;
	int priority;
	boolean pressed;
	private float clickScale = 1;

	private Button() {
		touchEnabled = true;
	}

	/** selectedId 0 = no pressed image. */
	public static Button make(int normalId, int selectedId, Object target, String selector) {
		Button b = new Button();
		b.setTexture(Texture2D.makePNG(normalId), selectedId == 0 ? null : Texture2D.makePNG(selectedId), null, null);
		b.selector = new TargetSelector(target, selector, null);
		return b;
	}

	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.focused = focused;
		if (normal != null)
			setContentSize(normal.getWidth(), normal.getHeight());
	}

	/**
	 * Only stored; nothing here scales the button while pressed, as the engine's click scale does.
	 */
	public void setClickScale(float scale) {
		clickScale = scale;
	}

	public void setTouchPriority(int priority) {
		this.priority = priority;
	}

	void click() {
		selector.invoke(0);
	}

	@Override
	protected String describeDetail() {
		Texture2D t = !enabled && disabled != null ? disabled : pressed && selected != null ? selected : normal;
		return t == null ? null : t.getName() + (pressed ? " pressed" : "") + (enabled && touchEnabled ? "" : " disabled");
	}
}
