/*
 * A sprite that carries a choice index and a slot number, fixed at construction and read back
 * through getters.
 */
package com.garrotia.wy.gameactivity;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class UpdateUiMoveSprite extends Sprite {

	int choice_index;
	int position;
	public UpdateUiMoveSprite(Texture2D tex,int _choice_index,int _position) {
		super(tex);
		choice_index = _choice_index;
		position = _position;
	}
	public int getChoiceindex(){
		return choice_index;
	}
	/**
	 * Returns the stored int, not the node's on-screen position.
	 */
	public int getPosition(){
		return position;
	}
}
