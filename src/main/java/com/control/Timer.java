/*
 * CountDownTimer that reports only its end: after startTime ms it calls processFinish(true) on the
 * supplied interface, and its ticks do nothing.
 */
package com.control;

import android.os.CountDownTimer;

import com.jalrador.interfaces.TimerInteface;

public class Timer extends CountDownTimer{
	TimerInteface TimerInteface_responce;

	public Timer(TimerInteface TimerInteface, long startTime, long interval) {
		super(startTime, interval);
		TimerInteface_responce=TimerInteface;
		
		
	}

	public void onFinish() {
		 TimerInteface_responce.processFinish(true);
		
	}
	public void onTick(long millisUntilFinished) {
	}



}
