/*
 * Polled interval timer. The first updateTimeRunning call of a window records its start. Once more
 * than duringTime milliseconds have passed, the window resets and time goes up by one. isTimeOver
 * holds only while time is exactly 1.
 */
package com.garrotia.wy.util;

public class TimeTask {
	
	private int type;
	
	private int duringTimesmall;
	
	private int time;
	
	private int timeCount;
	
	private long timeStart=0;
	
	private long timeEnd=0;
	
	private long duringTime;
	
	public TimeTask(int _type,int _dur_time)
	{
		duringTime=_dur_time;
		type=_type;
	}
	
	public TimeTask(long _dur_time)
	{
		duringTime = _dur_time;
	}
	
	/**
	 * 获得计时器类型用以区分 不同的计时器
	 */
	public int getType()
	{
		return type;
	}
	
	/**获得设置的时间长短*/
	public long getLongTime()
	{
		return duringTime;
	}
	public void setTime(int _time)
	{
		time=_time;
	}
	/**获得开始时的时间戳*/
	public long getTimeStart()
	{
		return timeStart;
	}
	
	public int getduringTimesmall()
	{
		return duringTimesmall;
	}
	
	/**获得结束时的时间戳*/
	public long getTimeEnd()
	{
		return timeEnd;
	}
	
	/**将开始时间与结束时间都清零*/
	public void setClear()
	{
		// time is left unchanged, so isTimeOver keeps its answer.
		timeEnd=0;
		timeStart=0;
		timeCount=0;
	}
	/**设置计时器的时间长短*/
	public void setDuringTime(long time)
	{
		duringTime=time;
	}
	/**设置结束时间*/
	public void setEndTime(long time)
	{
		timeEnd = time;
	}
	/**设置开始时间*/
	public void setStartTime(long time)
	{
		timeStart = time;
	}
	
	/**
	 *更新计时器，超过设定时长后计数加一并重新计时
	 */
	public void updateTimeRunning()
	{
		// A timeCount of 0 marks a fresh window. With duringTime 2000 and calls at 0, 1500 and
		// 2100 ms, the first sets the start and the second counts. The third sees 2100 > 2000 and
		// raises time to 1.
		if(timeCount==0)
		{
			timeStart = timeEnd = System.currentTimeMillis();
		}
		timeEnd = System.currentTimeMillis();
		
		if(timeEnd-timeStart > duringTime)
		{
			timeEnd=0;
			timeStart=0;
			timeCount=0;
			time++;
		}
		else
		{
			timeCount++;
			// The cap keeps a long-running count from overflowing.
			if(timeCount>=1000) timeCount=1000;
		}
	}
	public boolean isTimeOver()
	{
		return time == 1;
	}
	
}
