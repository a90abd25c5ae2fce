/*
 * Builds CharMap glyph tables that give each character an equal-sized cell of a font image,
 * passing every size and offset through ResolutionIndependent.resolveDp. The digit map puts '0' to
 * '9' in the first ten cells of one row. Two variants append more characters right after '9', one
 * maps a string from the first cell, and one wraps the string into rows of outNum cells. Every map
 * is autoReleased before it is returned.
 */
package com.garrotia.wy.util;

import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

public class CharMapUtil {

	
	/**
	 * Digit k gets the cell at x = resolveDp(k*weight), y 0; with weight 20, '3' starts at
	 * resolveDp(60).
	 */
	public static CharMap getNumCharMap(float weight,float hight)
	{
		CharMap cm=CharMap.make();
		cm.autoRelease();
	
		cm.mapChar(WYRect.make(0,0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'0');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'1');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(2*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'2');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(3*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'3');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(4*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'4');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(5*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'5');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(6*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'6');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(7*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'7');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(8*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'8');
		cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(9*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)'9');

		return cm;
	}
	
	/**
	 * Takes hight before weight, the reverse of the digit-only overload, and swaps them back when
	 * calling it. Because i starts at 1, the first extra character lands at (1+9)*weight, the cell
	 * just after '9'.
	 */
	public static CharMap getNumCharMap(float hight,float weight,char[] c)
	{
		CharMap cm=getNumCharMap(weight,hight);
		int i=1;
		for(char a:c)
		{
			cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp((i+9)*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)a);
			i++;
		}
		return cm;
	}
	/**
	 * Characters take cells from x 0 in string order; an empty string yields an empty map.
	 */
	public static CharMap getCharMap(float hight,float weight,String cha)
	{
		char [] c=cha.toCharArray();
		int i=0;
		CharMap cm=CharMap.make();
		cm.autoRelease();
	
		for(char a:c)
		{
			cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(i*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)a);
			i++;
		}
		return cm;
	}
	/**
	 * Same placement as the char-array variant, with i starting at 0 and an offset of 10 cells.
	 */
	public static CharMap getNumAndCharMap(float hight,float weight,String s)
	{
		char [] c=s.toCharArray();
		int i=0;
		CharMap cm=getNumCharMap(weight,hight);
		for(char a:c)
		{
			cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp((i+10)*weight),0,ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)a);
			i++;
		}
		return cm;
	}
	public static CharMap getCharMap(float hight,float weight,String cha, int outNum)
	{
		char [] c=cha.toCharArray();
		int i=0;
		CharMap cm=CharMap.make();
		cm.autoRelease();
		
		for(char a:c)
		{
			// count is the row and i-count*outNum the column; with outNum 4, i=6 goes to row 1,
			// column 2, at x resolveDp(2*weight), y resolveDp(hight). An outNum of 0 throws
			// ArithmeticException here.
			int count = i/outNum;
			cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp((i-count*outNum)*weight),count*ResolutionIndependent.resolveDp(hight),ResolutionIndependent.resolveDp(weight),ResolutionIndependent.resolveDp(hight)),(int)a);
			i++;
		}
		return cm;
	}
}
