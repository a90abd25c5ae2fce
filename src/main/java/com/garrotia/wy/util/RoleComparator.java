package com.garrotia.wy.util;

import com.garrotia.wy.gameactivity.MonsterSprite;

import java.util.Comparator;

public class RoleComparator implements Comparator<MonsterSprite>{

	@Override
	public int compare(MonsterSprite object1, MonsterSprite object2) {
		// Orders by ascending Y. The int cast truncates, so Y values less than 1 apart compare as
		// equal.
		return (int)(object1.getPositionY() - object2.getPositionY());
	}

}
