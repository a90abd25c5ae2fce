/*
 * Compares MonsterSprite objects so that a sort lists them by vertical position.
 */
package com.garrotia.wy.util;

import com.garrotia.wy.gameactivity.MonsterSprite;

import java.util.Comparator;

public class RoleComparator implements Comparator<MonsterSprite>{

	@Override
	public int compare(MonsterSprite object1, MonsterSprite object2) {
		// Orders by ascending Y.
		return Float.compare(object1.getPositionY(), object2.getPositionY());
	}

}
