/*
 * Entry screen that checks connectivity as soon as it is created. When online it starts
 * MainActivity and finishes; otherwise it shows a blocking dialog whose OK finishes it. Its
 * MenuCallBack methods handle a menu load result. A non-empty header list also leads to
 * MainActivity, while an empty list or Error shows an AlertBoxSingleButton, whose OK reaches
 * Dismiss and finishes the screen. A two-second Timer runs while the screen is resumed.
 */
package com.jalrador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.control.AlertBoxSingleButton;
import com.control.NetworkConnectionDetector;
import com.control.Timer;
import com.crittercism.app.Crittercism;
import com.jalrador.interfaces.DialogDismissCallBack;
import com.jalrador.interfaces.MenuCallBack;
import com.jalrador.interfaces.TimerInteface;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashScreen extends Activity implements TimerInteface,MenuCallBack,DialogDismissCallBack{
	private CountDownTimer SplashScreenTimer;	
	/**
	 * Timer length and tick spacing in milliseconds: 2000 ms in total, with a tick every 1000 ms.
	 */
	private final long startTime = 2000;
	private final long interval = 1000;
	AlertBoxSingleButton AlertBoxSingleButton;
	NetworkConnectionDetector NetworkConnectionDetector;

	ProgressBar inital_loading;
	TextView LoadingStatus;
	FragmentTransaction ft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);
		
		NetworkConnectionDetector=new NetworkConnectionDetector(SplashScreen.this);
		
		inital_loading=(ProgressBar)findViewById(R.id.progressBar1);
		LoadingStatus=(TextView)findViewById(R.id.textView1);
		inital_loading.setVisibility(View.INVISIBLE);
		LoadingStatus.setVisibility(View.INVISIBLE);

		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		// The timer is created before the connectivity branch, so onPause and onDestroy always
		// have a timer to cancel, even when onCreate finishes the activity at once.
		SplashScreenTimer = new Timer(SplashScreen.this, startTime, interval);
		
		inital_loading.setVisibility(View.VISIBLE);
		LoadingStatus.setVisibility(View.VISIBLE);
		if(NetworkConnectionDetector.isConnectingToInternet()){
			
			final Intent myintent = new Intent(SplashScreen.this,
					MainActivity.class);
			startActivity(myintent);
			finish();
			
		}else{
			showAlertDialog(SplashScreen.this, "No Internet Connection","You don't have internet connection.", false);
		}

	}

	  /**
	   * Builds a non-cancelable dialog whose only button finishes this activity, so without a
	   * connection the user can only leave.
	   */
	  public void showAlertDialog(Context context, String title, String message,Boolean status) {
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

	        // Setting Dialog Title
	        alertDialog.setTitle(title);

	        // Setting Dialog Message
	        alertDialog.setMessage(message);

	        
	        // Setting OK Button
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	finish();
	            	
	            }
	        });

	        // Showing Alert Message
	        alertDialog.setCancelable(false);
	        if(!alertDialog.isShowing()){
	            alertDialog.show();
	        }
	      
	    }
	

	@Override
	protected void onDestroy() {
		SplashScreenTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		SplashScreenTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Started on every resume and cancelled on every pause, so it counts only while the screen
		// is in front. Each start begins again from the full 2000 ms.
		SplashScreenTimer.start();
		

	}

	/**
	 * Receives the Timer's finish but takes no action, so the timer running out does not move the
	 * screen on.
	 */
	@Override
	public void processFinish(boolean response) {
		
	}
	@Override
	public void menucallback(ArrayList<HashMap<String, String>> listDataHeader,
			HashMap<String, ArrayList<HashMap<String, String>>> listDataChild) {
		// Any header row counts as success; an empty list is treated the same as Error.
		if(listDataHeader.size()>0){
		final Intent myintent = new Intent(SplashScreen.this,
				MainActivity.class);
		
		startActivity(myintent);
		finish();}else{
			inital_loading.setVisibility(View.INVISIBLE);
			LoadingStatus.setVisibility(View.INVISIBLE);
			AlertBoxSingleButton=new AlertBoxSingleButton(SplashScreen.this,"Data Loading Failed",SplashScreen.this);
		}
	}
	@Override
	public void Error() {
		inital_loading.setVisibility(View.INVISIBLE);
		LoadingStatus.setVisibility(View.INVISIBLE);
		AlertBoxSingleButton=new AlertBoxSingleButton(SplashScreen.this,"Data Loading Failed",SplashScreen.this);
	}
	/**
	 * Called by AlertBoxSingleButton after its OK is pressed.
	 */
	@Override
	public void Dismiss() {
		finish();
		
	}

}
