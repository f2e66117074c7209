/*
 * Runs a background timer that compares the local clock once a minute against a fixed schedule.
 * When the current HH:mm matches an entry, it posts that entry's notification through MyUtil. The
 * timer is static: it is created on the first start command and cancelled in onDestroy, so
 * repeated startService calls from AppActivity reuse it. Binding is not supported.
 */
package com.cs.basketball;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {

	private static final String TAG = "TANK-PushService";
	
	/**
	 * Static so that a later onStartCommand sees the existing timer and does not start a second
	 * one.
	 */
	static Timer timer = null;
	
	//HH:mm
	static String[][] notifyEvents =
		new String[][]{
			{"11:30","通知",
				"行动力工厂已经出货完成，您获得了新的行动力，快去领取吧！",
				""},
			{"17:30","通知",
				"行动力工厂已经出货完成，您获得了新的行动力，快去领取吧！",
				""},
			{"20:30","通知",
				"行动力工厂已经出货完成，您获得了新的行动力，快去领取吧！",
				""},
	};
	
	
	/**
	 * Formats the time in the device's default time zone and matches whole minutes exactly. Each
	 * entry holds the time at index 0, the title at 1, the text at 2 and the subtext at 3, and is
	 * posted with count 0.
	 */
	public void checkNotifyEvent()
	{
		
		Date day = new Date();    
	    SimpleDateFormat df = new SimpleDateFormat("HH:mm");  
	    String eventTime = df.format(day);
	    
	    for( String e[] : notifyEvents)
	    {
	    	if(e[0].equals( eventTime))
	    	{
	    		Log.i(TAG, "推送消息:"+e[1]);
	    		MyUtil.pushNotify(this,e[1], e[2], e[3], 0);
	    	}
	    }
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind(Intent intent)");

		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate()");
		super.onCreate();
	}

	@Override
	public void onDestroy(){
		Log.i(TAG, "onDestroy()");
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		super.onDestroy();	
	}
	
	@Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand(final Intent intent, int flags, int startId)");
        
        
        if(timer == null){
			timer = new Timer();
			// First check after 10 seconds, then every 60 seconds on the timer's own thread, not
			// the main thread.
			timer.schedule(new TimerTask(){

				@Override
				public void run() {
					Log.i(TAG, "=========== PushService run ===========");
					
					checkNotifyEvent();
					
				}
			}, 10000,60000);
        }
        
        //重启
        return super.onStartCommand(intent, flags, startId); 
    }
	
}
