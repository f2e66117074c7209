/*
 * Runs a background service that checks the wall clock about once a minute and posts a local
 * notification whenever the current "HH:mm" equals one of a fixed set of times. onStartCommand
 * creates one Timer, kept in a static field, and its task calls checkNotifyEvent. That method
 * formats the time and passes the title, text and fourth field of each matching row to
 * MyUtil.pushNotify. The static field stops repeated starts from scheduling a second Timer, and
 * onDestroy cancels and clears it so the next start schedules again.
 */
package com.bridanex.guopan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 处理推送事件
 */
public class PushService extends Service {
    private final static String TAG = "TANK-PushService";
    static Timer timer = null;

    /**
     * Each row holds a 24-hour "HH:mm" time, a title, a message body and a fourth value that is
     * passed on unchanged.
     */
    static String[][] notifyEvents = {{"11:30", "通知", "行动力工厂已经出货完成，您获得了新的行动力，快去领取吧！", ""}, 
    	{"17:30", "通知", "行动力工厂已经出货完成，您获得了新的行动力，快去领取吧！", ""}, 
    	{"20:30", "通知", "行动力工厂已经出货完成，您获得了新的行动力，快去领取吧！", ""}};

    /**
     * 查看当前时间是否有推送事件
     */
    public void checkNotifyEvent(){
    	//获取当前时间
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String curTime = formatter.format(now);
        
        //循环按时间推送消息
    	for(String[] e : notifyEvents){
    		// This is an exact string match, so "11:30" fires only on a check that runs between
    		// 11:30:00 and 11:30:59.
    		if(e[0].equals(curTime)){
    			Log.i(TAG, "推送消息:"+e[1]);
    			MyUtil.pushNotify(this, e[1], e[2], e[3], 0);
    		}
    	}
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind(Intent intent)");
        return null;
    }
    
    @Override
    public void onCreate() {
    	Log.i(TAG, "onCreate()");
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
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
    	// The field is static, so later start commands reuse the running Timer instead of adding
    	// another task. The first check runs after 10 seconds.
    	if(timer == null){
            timer = new Timer();
            // 每分钟检查一次是否到了推送时间
            timer.schedule(new TimerTask(){
            	@Override
            	public void run() {
            		Log.i(TAG, "=========== PushService run ===========");
            		
	    			checkNotifyEvent();
            	}
            }, 10000, 60*1000);
    	}
    	return super.onStartCommand(intent, flags, startId);    
    }
    
}
