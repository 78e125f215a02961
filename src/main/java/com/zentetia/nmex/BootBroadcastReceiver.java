/*
 * Starts DeadCheckService for any broadcast it receives; that service then reads the saved setting
 * and decides whether to begin its idle check.
 */
package com.zentetia.nmex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {  
  
	   @Override  
	   public void onReceive(Context context, Intent intent) {  
		   Intent myServiceIntent = new Intent(context, DeadCheckService.class);
		   context.startService(myServiceIntent);
	   }  
	    
	}
