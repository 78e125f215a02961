/*
 * Hosts the game and drives its idle-reminder scheme. While notifications are enabled, a timer
 * restarts DeadCheckService every 30 seconds and stamps "close_time" in seconds, so the service's
 * idle countdown keeps being pushed back until the app stops ticking. The static activity
 * reference set in onCreate is used by the static helpers, so they need onCreate to have run. The
 * enable flag goes to the "NotificationSetting" preferences, which DeadCheckService and
 * NotificationService read in their own onStartCommand. Start, stop and activity results are
 * passed on to GooglePlay, and results also go to the active Facebook session.
 */
package com.zentetia.cow;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.Session;
import com.zentetia.nmex.DeadCheckService;
import com.zentetia.nmex.GooglePlay;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.haxe.nme.GameActivity;

public class MainActivity extends GameActivity
{
	/**
	 * Set in onCreate; hideVirtualBar, setNotificationEnable and saveNotificationSetting
	 * dereference it, so calling them before that throws a NullPointerException.
	 */
	public static MainActivity activity;
	private Timer notificationTimer;
	static boolean notificationEnable;
	@Override
	protected void onCreate (Bundle state) {
		super.onCreate (state);
		activity = this;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		// Id 100001 is the one NotificationService posts under, so opening the game clears any
		// pending reminder.
		notificationManager.cancel(100001); 
		
		// Keeps the previous session's last stamp before the timer task overwrites "close_time"
		// with the current time.
		GameActivity.setUserPreference("pre_close_time", GameActivity.getUserPreference("close_time"));
		MainActivity.hideVirtualBar();
	     
	}
	@Override
	protected void onStart() {
		super.onStart();
		GooglePlay.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		GooglePlay.onStop();
	}
	@Override
	protected void onDestroy() {
		// Only the timer goes: DeadCheckService keeps running so that its idle check fires.
		if(notificationTimer!=null){notificationTimer.cancel();}
		super.onDestroy();
	}
	public static String  getTimestamp(){
		// Whole seconds since the epoch: 1500000000123 ms gives "1500000000".
		long time=System.currentTimeMillis()/1000;
		String t = Long.toString(time);
		
		Log.e("TIME JAVA", t);
		return t;
	}
	public static void hideVirtualBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 View v = activity.getWindow().getDecorView();
			 try
			 {
		 		// Looked up by reflection; on any failure the exception is logged and the bar is
		 		// left as it is.
		 		Method mSetSystemUiVisibility = v.getClass().getMethod("setSystemUiVisibility", int.class);
		 		
		 		int curflag = (Integer)v.getClass().getMethod("getSystemUiVisibility").invoke(v);
		 		// Sets the low-profile flag only when the current flags are not exactly that
		 		// value.
		 		if(curflag != View.SYSTEM_UI_FLAG_LOW_PROFILE){
		 			mSetSystemUiVisibility.invoke(v, View.SYSTEM_UI_FLAG_LOW_PROFILE);
		 		}
	 		}
	 		catch(Exception e)
	 		{
	 			Log.v("SDK" ,"Exception:" + Build.VERSION.SDK_INT );
	 			e.printStackTrace();
	 		}
	 	}
	}
	
	
	private void startNotificationTimer() {  
		// Stopping first also stops DeadCheckService, so a restart begins from a fresh service
		// start.
		if(notificationTimer!=null){stopNotificationTimer();}
		notificationTimer = new Timer();
        TimerTask task = new TimerTask() {
        	 @Override
	            public void run(){
	            	 try {
		            	 if(MainActivity.notificationEnable){
		             		Intent deadCheckService = new Intent(MainActivity.this, DeadCheckService.class);
		     		  		startService(deadCheckService);
		             	 }
		            	 // Stamped on every tick, even when notifications are disabled.
		            	 int time = (int) (System.currentTimeMillis() / 1000L);
		     			GameActivity.setUserPreference("close_time", time+"");
	            	 }catch(Exception e){
	            		 e.printStackTrace();
	            	 }
	            }
		 };
		 // The first run is immediate, then one every LIVE_CHECK_TIME (30 000 ms).
		 notificationTimer.schedule(task, 0,DeadCheckService.LIVE_CHECK_TIME);
    }  
	
	private void stopNotificationTimer(){
		Intent deadCheckService = new Intent(this, DeadCheckService.class);
		stopService(deadCheckService);
		if(notificationTimer!=null){
			notificationTimer.cancel();
			notificationTimer.purge();
			notificationTimer = null;
		}
	}
	
	public static void setNotificationEnable(boolean enable){
		Log.e("setNotificationEnable:","Enable:"+enable);
		saveNotificationSetting(enable);
		MainActivity.notificationEnable = enable;
		
		// The timer is restarted either way; with enable false it still stamps close_time but no
		// longer starts DeadCheckService.
		activity.startNotificationTimer();
		
	}
	public static void saveNotificationSetting(boolean enable) {
		SharedPreferences sp = activity.getSharedPreferences(
 				"NotificationSetting", Context.MODE_MULTI_PROCESS);
 		SharedPreferences.Editor editor = sp.edit();// 获取编辑器
 		editor.putBoolean("enable", enable);
 		editor.commit();// 提交修改
 	}
	
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data)
	{
		Log.w("trace","onActivityResult...");
		
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlay.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	    
	}
}
