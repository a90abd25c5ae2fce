package com.garrotia.wy.util;

import android.util.Log;

import com.garrotia.wy.gameactivity.ddhActivity;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.utils.PrefUtil;

import java.util.List;
import java.util.Random;

public class Tools {
	/**
	 * Seeded with the current time, so sequences differ between runs.
	 */
	public static final Random random = new Random(System.currentTimeMillis());
	
	public static void setScaleNode(Node node)
	{
		node.setScale(ddhActivity.screen_kx/ddhActivity.screen_density, ddhActivity.screen_ky/ddhActivity.screen_density);
	}
	public static void setScaleSpriteNode(Node node){
		node.setScaleX(ddhActivity.sprite_kx/ddhActivity.screen_density);
		node.setScaleY(ddhActivity.sprite_ky/ddhActivity.screen_density);
		
	}
	
	public static void printTex2dNUmber()
	{
		// Logs the current texture count at error level.
		Log.e("TextureManager.getInstance().getTextureCount()==", ""+TextureManager.getInstance().getTextureCount());
	}
	/**
	 * 清除Shared Preference的数据，注意：请谨慎使用此函数，因为一旦数据清除，就无法在恢复
	 */
	public static void clearPref()
	{
		PrefUtil.clear();
	}
	
	/**
	 * Save an integer as a preference value to application Shared Preference
	 * @param key The key for the value
	 * @param _number The value to set
	 */	
	public static void saveInt(String key ,int _number)
	{
		PrefUtil.setIntPref(key, _number);
	}
	
	/**
	 * save as long to application Shared Preference
	 * @param key
	 * @param _long
	 */
	public static void saveLong(String key ,long _long)
	{
		PrefUtil.setLongPref(key, _long);
	}
	
	/**
	 * Save a boolean as a preference value to application Shared Preference
	 * @param key The key for the value
	 * @param _value The value to set
	 */
	public static void saveBoolean(String key,boolean _value)
	{
		PrefUtil.setBoolPref(key, _value);
	}
	
	/**
	 * Save a string as a preference value to application Shared Preference
	 * @param key The key for the value
	 * @param _value The value to set
	 */
	public static void saveString(String key,String _value)
	{
		PrefUtil.setStringPref(key, _value);
	}
	
	/**
	 * 从sharedpreference中获取指定key存储的int类型的值，默认值为_de
	 *
	 * @param key The key for the value
	 * @param _de the value to return if we have no pref value for
	 *        the key
	 */

	public static int loadInt(String key,int _de){
		return PrefUtil.getIntPref(key, _de);
	}
	
	/**
	 * 从sharedpreference中获取指定key存储的long类型的值，默认值为_de
	 *
	 * @param key The key for the value
	 * @param _de the value to return if we have no pref value for
	 *        the key
	 */
	public static long loadLong(String key,long _de)
	{
		return PrefUtil.getLongPref(key, _de);
	}
	
	/**
	 * 从sharedpreference中获取指定key存储的boolean类型的值，默认值为_de
	 *
	 * @param key The key for the value
	 * @param _de the value to return if we have no pref value for
	 *        the key
	 */
	public static boolean loadBoolean(String key,boolean _de)
	{
		return PrefUtil.getBoolPref(key, _de);
	}
	
	/**
	 * 从sharedpreference中获取指定key存储的String类型的值，默认值为_de
	 *
	 * @param key The key for the value
	 * @param _de the value to return if we have no pref value for
	 *        the key
	 */
	public static String loadString(String key,String _de)
	{
		return PrefUtil.getStringPref(key, _de);
	}
	
	
	
	/**
	 * 设置NODE在不同分辨率下的位置
	 */
	public static void setScaleNodePosition(Node node,float stand_x,float stand_y)
	{
		// stand_y counts down from the top of an 800-high layout, so stand_y 100 maps to 700 *
		// screen_ky.
		node.setPosition(ddhActivity.screen_kx*stand_x, 
				(800 - stand_y)*ddhActivity.screen_ky);
	}
	
	/**获取两点间的距离
	 * @param x1  精灵1的x坐标
	 * @param y1  精灵1的y坐标
	 * @param x2  精灵2的x坐标
	 * @param y2  精灵2的y坐标
	 * @return  两精灵间的距离
	 */
	public static float getDoubleDistance(float x1,float y1,float x2,float y2){
		
		
		// Straight-line distance, computed in double and narrowed to float; (0,0) to (3,4) gives
		// 5.
		return (float)Math.sqrt(Math.pow((x1-x2), 2)+Math.pow((y1-y2), 2));
	}
	
	/**
	 * 获得min到max之间的随机整数，即包含min，也包含max
	 */
	public static int getRandomInt(int min, int max)
	{
		// >>>1 clears the sign bit so the remainder is never negative; getRandomInt(3,5) gives 3,
		// 4 or 5. max must not be below min, and max equal to min - 1 makes the divisor 0 and
		// throws ArithmeticException.
		return ((random.nextInt()>>>1)%(max-min+1)+min);
	}
	
	/**获得从min开始、按整数步长取值的随机浮点数**/
	public static float getRandomFloat(float min, float max)
	{
		// The remainder is taken against a float. With whole-number bounds such as 1 and 3, the
		// result is 1.0, 2.0 or 3.0.
		return ((random.nextInt()>>>1)%(max-min+1)+min);
	}
	
	
	
	/**
	 * Returns the last matching index, and 0 when nothing matches, which looks the same as a match
	 * at index 0.
	 */
	public static int getIndex(int[] array,int z){
		int result=0;
		for(int i=0;i<array.length;i++){
			if(array[i]==z){
				result=i;
			}
		}
		return result;
	}
	
	/**
	 * Each element is unboxed, so a null element throws NullPointerException.
	 */
	public static boolean isArraylistContansNumber(List<Integer> list,int number){
		for(int i=0;i<list.size();i++){
			int _number=list.get(i);
			if(_number==number){
				return true;
			}
		}
		return false;
	}
}
