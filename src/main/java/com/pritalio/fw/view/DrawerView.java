/*
 * Slides one child view horizontally into a RelativeLayout. openDrawer moves the child fully
 * off-screen and starts a background thread that sends a message about every 16 ms. The handler,
 * running on the thread that built the view, moves the child's left margin by stepWidth each tick
 * until the child sits at margin 0. setMode must be called before setInsideView, because
 * setInsideView applies the starting offset.
 */
package com.pritalio.fw.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.PritalioLogUtil;

public class DrawerView extends RelativeLayout {

	public  enum DrawerMode{
		Left2Right,
		Right2Left;
	}
	
	private DrawerMode drawerMode = DrawerMode.Left2Right;
	private int frameWidth;
	private int frameHeight;
	private int stepWidth;
	int step = 0;
	/**
	 * 1000/60 gives about 16.67 ms per tick; Thread.sleep gets 16 after the int cast. drawerTime
	 * is the intended slide duration.
	 */
	private static float stepTime = 1000.0f/60.0f;
	private static float drawerTime = 500.0f;
	
	private View view = null;
	private Thread timerThread = null;
	
	/**
	 * Uses the looper of the thread that creates the view, so nextStep changes layout on that
	 * thread rather than on the timer thread.
	 */
	Handler myHandler = new Handler(){
		@Override 
		public void handleMessage(Message msg) { 
			switch (msg.what) { 
				case 0: 
					nextStep();
			} 
			super.handleMessage( msg); 
		}
	};

	
	public DrawerView(Context context) {
		super(context);
	}

	public void setInsideView(View view,int width, int height){
		this.frameWidth = width;
		this.frameHeight = height;
		// 500/16.67 is 30 steps, so the width of 300 gives 10 px per step.
		this.stepWidth = (int)(width/(drawerTime/stepTime));
		if(this.view != null){
			this.removeView(this.view);
		}
		this.view = view;
		LayoutParams reParams = new LayoutParams(frameWidth, frameHeight);
		// Starts the child one full width outside the frame: margin -width for Left2Right, +width
		// for Right2Left.
		if(drawerMode == DrawerMode.Left2Right)
			reParams.setMargins(frameWidth * -1,0,0,0);
		else if(drawerMode == DrawerMode.Right2Left)
			reParams.setMargins(frameWidth,0,0,0);
		this.addView(this.view,reParams);
	}
	
	public void setMode(DrawerMode drawerMode){
		this.drawerMode = drawerMode;
	}
	
	/**
	 * Does not stop the timer; openDrawer stops it before calling this.
	 */
	public void closeDrawer(){
		step = 0;
		LayoutParams reParams = new LayoutParams(frameWidth, frameHeight);
		if(drawerMode == DrawerMode.Left2Right)
			reParams.setMargins(frameWidth * -1,0,0,0);
		else if(drawerMode == DrawerMode.Right2Left)
			reParams.setMargins(frameWidth,0,0,0);
		view.setLayoutParams(reParams);
	}
	
	public void openDrawer(){
		// Stopping first keeps two timer threads from advancing the same step counter.
		this.stopTimer();
		
		closeDrawer();
		
		this.startTimer();
	}
	
	private void startTimer(){
		this.stopTimer();
		timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Ends only when interrupted by stopTimer or when any other Throwable is thrown.
				while(true){
					try {
						Thread.sleep((int)stepTime);
					} catch (InterruptedException ee) {
						break;
					} catch(Throwable t){
						PritalioLogUtil.logE(t);
						break;
					}
					myHandler.sendEmptyMessage(0);
				}

			}
		});
		timerThread.start();
	}
	
	private void stopTimer(){
		if(timerThread != null){
			timerThread.interrupt();
			timerThread = null;
		}
	}
	
	/**
	 * The margin is set from step before step is increased. With a width of 300 and a step width
	 * of 10, Left2Right margins go -300, -290, and so on. After 30 ticks step reaches 300, the
	 * timer stops and the margin snaps to 0.
	 */
	private void nextStep(){
		LayoutParams reParams = new LayoutParams(frameWidth, frameHeight);
		if(drawerMode == DrawerMode.Left2Right)
			reParams.setMargins(step - frameWidth,0,0,0);
		else if(drawerMode == DrawerMode.Right2Left)
			reParams.setMargins(frameWidth - step,0,0,0);
		view.setLayoutParams(reParams);
		
		step += stepWidth;
		
		// The final snap to 0 also covers widths that are not a multiple of stepWidth.
		if(step >= frameWidth){
			this.stopTimer();
			reParams = new LayoutParams(frameWidth, frameHeight);
			reParams.setMargins(0,0,0,0);
			view.setLayoutParams(reParams);
		}
	}
}
