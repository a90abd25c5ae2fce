// Stand-in for the WiEngine class Label: system-font text (size estimated from the text).
package com.wiyun.engine.nodes;

public class Label extends Node {
	private String text = "";
	private float fontSize, lineWidth;
	private int alignment;

	public static Label make(String text, float fontSize, int style) {
		Label l = new Label();
		l.fontSize = fontSize;
		l.setText(text);
		return l;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		// Width is guessed as one font size per character instead of measuring rendered text.
		float w = this.text.length() * fontSize;
		int lines = lineWidth > 0 && w > lineWidth ? (int) Math.ceil(w / lineWidth) : 1;
		setContentSize(lines > 1 ? lineWidth : w, lines * fontSize);
	}

	public String getText() {
		return text;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
		setText(text);
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	@Override
	protected String describeDetail() {
		return "\"" + text + "\"";
	}
}
