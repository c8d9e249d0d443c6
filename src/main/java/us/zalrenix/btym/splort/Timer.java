/*
 * Shrinks the timer bar's width linearly from maxW to zero over the set time. update starts the
 * clock on its first call, and an empty bar plays the game-over sound and calls
 * SplortGame.newGame.
 */
package us.zalrenix.btym.splort;

public class Timer {
	
	static float curW, maxW, h;
	static long start, time;
	
	public static void set(float w, float H, float seconds){
		maxW = w;
		h = H;
		time = (long) (seconds*1000);
		
		reset();
		System.out.println(curW);
		System.out.println(maxW);
		
	}
	
	public static void reset(){
		start = -1;
		curW = maxW;
	}
	
	/**
	 * With 4000 ms, 1000 ms elapsed and maxW 800, curW is 600.
	 */
	public static void update(){
		if(start == -1) 
			start = System.currentTimeMillis();
		else 
			curW = maxW - ( (float) (System.currentTimeMillis() - start)/time) * maxW;
		
		if(curW <= 0){ 
			SplortGame.sound.play();
			SplortGame.newGame();
		}
	}
	
}
