/*
 * Background loop that sleeps about 50 ms per pass until destroy() clears run; pauseJob() and
 * restart() toggle a volatile flag that makes each pass sleep 300 ms instead.
 */
package com.garrotia.wy.gameactivity;

import com.garrotia.wy.gameLayer.PlayMainLayer;

public class MoveThread extends Thread {
	PlayMainLayer playL;
	public MoveThread(PlayMainLayer _pl){
		playL=_pl;
	}
	private volatile boolean run=true;
	private volatile boolean paused=false;
	public void run(){
		while(run){
			try {
				if (paused) {
					sleep(300);	
					continue;
				}
				// Both stamps are taken back to back, so each pass sleeps close to the full 50 ms.
				long MoveStart=System.currentTimeMillis();
				long MoveEnd=System.currentTimeMillis();
				if(MoveEnd-MoveStart<50){
					sleep(50-(MoveEnd-MoveStart));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	public synchronized void restart(){
		paused=false;
	}
	public void pauseJob(){
		paused=true;
	}
	public void destroy(){
		run=false;
	}
}
