/*
 * Records a dead monster's id and death position, and counts whole seconds through repeated
 * updateTime() calls, read back with getTotoalTime().
 */
package com.garrotia.wy.gameactivity;

//该类是用来记录死亡的怪物的种类，用来显示其属地
public class DeathMonster {
	

	private  float death_positonx;//来显示那些死亡怪物死亡时候的坐标；
	private  float death_positony;
	private int monsterid;//记录已经死亡的怪物的id，来判断显示那种状态
	private int TotalTime;
	private long time_start;
	private long time_end;
	private int timeCount;
	
	public DeathMonster(int monsterid,float death_position_x, float death_position_y) {
		this.monsterid=monsterid;
		this.death_positonx=death_position_x;
		this.death_positony=death_position_y;
	}
	
	public int getMonsid(){
		return monsterid;
	}
	
	
	public float getDeath_positonx() {
		return death_positonx;
	}
	
	
	public float getDeath_positonY() {
		return death_positony;
	}
	
	
	//每一秒feild＋1；
	public void updateTime(){
		
		// The first call after a reset opens a new window; once more than 1000 ms separate the
		// window start and now, TotalTime rises by one and the window restarts. The count advances
		// only while updateTime keeps being called.
		if (timeCount == 0) {
			time_start = time_end = System.currentTimeMillis();
		}
		time_end = System.currentTimeMillis();
		long dis = time_end - time_start;
		if (dis > 1000) {
			time_end = 0;
            time_start = 0;
            TotalTime++;
            timeCount = 0;
		}else
		{
			timeCount++;
		}
	}
	
	
	public int getTotoalTime(){
		return TotalTime;
	}
}
