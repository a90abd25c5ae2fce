/*
 * Returns the rectangle of grid cell (h, l), counted from 1 and sized weight by hight; h=2, l=3
 * with 10 by 20 cells gives x 10, y 40.
 */
package com.garrotia.wy.util;

import com.wiyun.engine.types.WYRect;

public class CutImageUtil {
	public static WYRect frameAt(int h,int l,float weight,float hight)
	{
		return WYRect.make((h-1)*weight,(l-1)*hight,weight,hight);
	}
	
}
