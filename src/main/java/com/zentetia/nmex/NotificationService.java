/*
 * Posts an escalating "come back" notification each time it is started while the enable flag is
 * set. DeadCheckService schedules its starts through PollingUtils at NOTIFICATION_INTERVAL.
 * Elapsed time is measured from when this service instance was created, not from the stored close
 * time. Text and icon are picked from eight 6-hour bands, and nothing is posted below 6 hours.
 * From 48 hours on, the flag is saved as false, so later starts post nothing.
 */
package com.zentetia.nmex;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.zentetia.cow.MainActivity;
import com.zentetia.cow.R;

@SuppressLint("WorldReadableFiles") public class NotificationService extends Service {

	/** 广播Action */
	public static final String ACTION = "com.zentetia.nmex.NotificationService";

	// 通知间隔时间
	public final static long NOTIFICATION_INTERVAL = 6*60*60*1000;
	/**
	 * 6 h is 21 600 000 ms, computed in int and widened to long; it fits, as do the 48-hour
	 * threshold below (172 800 000).
	 */
	private static final String TAG = "NotificationService";
	public static NotificationService service;
	private static Boolean notificationEnable = true;
	/**
	 * Set only in onCreate, so a service instance that stays alive keeps counting from its first
	 * creation.
	 */
	private Long lastTime = null;
	
	@Override
	/**
	 * 服务创建时执行
	 */
	public void onCreate() {
		super.onCreate();
		service = this;
	
		Log.e(TAG, "NotificationService onCreate");
		lastTime = System.currentTimeMillis();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.e(TAG, "====onStartCommand====");
		SharedPreferences sp = getSharedPreferences("NotificationSetting", MODE_MULTI_PROCESS);
		// 获取通知设置
		notificationEnable = sp.getBoolean("enable", false);
		Log.e(TAG, "====notificationEnable:"+notificationEnable);
		// 发送通知
		if(notificationEnable){
			sendNotification();
		}
		return START_STICKY;
	}
    
    private void sendNotification(){
    	Log.e(TAG, "===sendNotification====");
    	long time = System.currentTimeMillis();
    	long elapsed = time-lastTime;
    	int resId = 0;
    	CharSequence title = "";
    	CharSequence content = "";
    	// Checked from the longest threshold down, so the first match wins; an elapsed time of 25
    	// hours skips the 48 to 30 hour bands and takes the 24-hour branch, title_4 with face_3.
    	if(elapsed>=48*3600*1000){
    		//两天未登录
    		title = getResources().getText(R.string.notification_title_8);
    		content = getResources().getText(R.string.notification_content_8);
    		// Saving false ends the reminders: later starts of this service read false and post
    		// nothing.
    		notificationEnable = false;
    		saveNotificationSetting(notificationEnable);
    		resId = R.drawable.face_5;
    	}else if(elapsed>=42*3600*1000){
    		title = getResources().getText(R.string.notification_title_7);
    		content = getResources().getText(R.string.notification_content_7);
    		resId = R.drawable.face_5;
    	}else if(elapsed>=36*3600*1000){
    		title = getResources().getText(R.string.notification_title_6);
    		content = getResources().getText(R.string.notification_content_6);
    		resId = R.drawable.face_4;
    	}else if(elapsed>=30*3600*1000){
    		title = getResources().getText(R.string.notification_title_5);
    		content = getResources().getText(R.string.notification_content_5);
    		resId = R.drawable.face_3;
    	}else if(elapsed>=24*3600*1000){
    		title = getResources().getText(R.string.notification_title_4);
    		content = getResources().getText(R.string.notification_content_4);
    		resId = R.drawable.face_3;
    	}else if(elapsed>=18*3600*1000){
    		title = getResources().getText(R.string.notification_title_3);
    		content = getResources().getText(R.string.notification_content_3);
    		resId = R.drawable.face_0;
    	}else if(elapsed>=12*3600*1000){
    		title = getResources().getText(R.string.notification_title_2);
    		content = getResources().getText(R.string.notification_content_2);
    		resId = R.drawable.face_0;
    	}else if(elapsed>=6*3600*1000){
    		title = getResources().getText(R.string.notification_title_1);
    		content = getResources().getText(R.string.notification_content_1);
    		resId = R.drawable.face_4;
    	}else{
    		// Under 6 hours, as on the first start right after creation, nothing is posted.
    		return;
    	}
		NotificationManager mNotificationManager = (NotificationManager) 
		getSystemService(NOTIFICATION_SERVICE); 
		
		CharSequence tickerText = "Pet Parrot";
		long when = System.currentTimeMillis();
		
		Notification notification = new Notification(resId, tickerText, when);
		notification.defaults = Notification.DEFAULT_ALL;//声音+震动+闪光 
		// Auto-cancel removes the notification once the user taps it; the tap opens MainActivity,
		// whose onCreate also cancels id 100001.
		notification.flags |= Notification.FLAG_AUTO_CANCEL; //User clicked the notification. 
		
		Context context = getApplicationContext(); 
		Intent notificationIntent = new Intent(context, MainActivity.class);//点击该通知后要跳转的Activity 
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0); 
		notification.setLatestEventInfo(context, title, content, contentIntent); 
		// Reusing id 100001 replaces the previous reminder instead of adding another.
		mNotificationManager.notify(100001, notification); 
		
		Log.e(TAG, "===sendNotification:::"+elapsed);
	}
    
	private static void saveNotificationSetting(boolean enable) {
		// Uses the static service set in onCreate, so it only works after this service has been
		// created.
		SharedPreferences sp = service.getSharedPreferences(
 				"NotificationSetting", MODE_MULTI_PROCESS);
 		SharedPreferences.Editor editor = sp.edit();// 获取编辑器
 		editor.putBoolean("enable", enable);
 		editor.commit();// 提交修改
 	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
