/*
 * Waits for the app to go quiet before starting reminders. Each start reads the enable flag and
 * stops NotificationService polling; if the flag is set, it resets lastTime and starts a 30-second
 * check timer when none is running. MainActivity's timer restarts this service every 30 seconds,
 * so lastTime keeps moving. Once a check finds a full minute since the last start, the timer is
 * dropped and NotificationService polling begins at NOTIFICATION_INTERVAL.
 */
package com.zentetia.nmex;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("WorldReadableFiles") public class DeadCheckService extends Service {

	/** 广播Action */
	public static final String ACTION = "com.zentetia.nmex.DeadCheckService";

	/**
	 * 30 000 ms; MainActivity uses the same period for its own restarts of this service.
	 */
	public final static long LIVE_CHECK_TIME = 30* 1000*1;
	private static final String TAG = "NotificationService";
	public static DeadCheckService service;
	private static Boolean notificationEnable = true;
	private Timer timeCheckTimer = null;
	private Long lastTime = null;
	
	@Override
	/**
	 * 服务创建时执行
	 */
	public void onCreate() {
		super.onCreate();
		service = this;
	
		Log.e(TAG, "DeadCheckService create");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		SharedPreferences sp = getSharedPreferences("NotificationSetting", MODE_MULTI_PROCESS);
		// 获取通知设置
		notificationEnable = sp.getBoolean("enable", false);
		// Runs before the enable check, so any start also cancels polling already under way.
		resetNotificationTime();
		if(notificationEnable){
			lastTime = System.currentTimeMillis();
			if(timeCheckTimer==null){
				timeCheck();
			}
		}
		return START_STICKY;
	}
	
	
  
    /** 
     * 定时器 
     *   
     */  
    private void timeCheck(){  
    	
    	timeCheckTimer = new Timer();
        TimerTask task = new TimerTask() {  
            public void run() {// 不停的循环跑，监听时间  
            	long current = System.currentTimeMillis();
            	// Example: lastTime is 0 and checks run at 30 s and 60 s; the 60 s check reaches
            	// 60 000 ms and fires doTask.
            	if((current-lastTime)>=1*60*1000){
            		doTask(); 
            	}
            }  
        };  
        timeCheckTimer.schedule(task, 0,LIVE_CHECK_TIME);  
    }  
	
	/**
	 * 清除通知时间
	 */
	private void resetNotificationTime(){
		PollingUtils.stopPollingService(this, NotificationService.class,
			NotificationService.ACTION);
	}
	
    /** 
     * 开启局部服务线程 
     */  
    private void doTask(){  
    	// Clearing the field lets the next onStartCommand create a new timer.
    	if(timeCheckTimer!=null){
			timeCheckTimer.cancel();
			timeCheckTimer.purge();
			timeCheckTimer = null;
		}
    	Log.e(TAG, "====NotificationService start====");
		PollingUtils.startPollingService(this, NotificationService.NOTIFICATION_INTERVAL,
				NotificationService.class, NotificationService.ACTION);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(timeCheckTimer!=null){
			timeCheckTimer.cancel();
			timeCheckTimer.purge();
			timeCheckTimer = null;
		}
    }
}
