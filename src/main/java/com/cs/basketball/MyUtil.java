/*
 * Posts a local notification that reopens AppActivity when tapped. Each call takes a fresh id from
 * a shared counter, so earlier notifications remain instead of being replaced.
 */
package com.cs.basketball;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyUtil {

	private static final String TAG = "TANK-MyUtil";
	
	/**
	 * Incremented before each post, so the first id used is 9866 and ids only grow within a
	 * process.
	 */
	public static int notify_seq = 9865;
	
    public static void pushNotify(Context context,String title,String text,String subText,int number)
   	{
   		Log.i(TAG, "\u95c1\u89c4\u4ebd\u9354\u6226\u6553\u93b4\u6394\u7a94\u95bf\u71bb\u59e4\u59d8\u3129\u60a1\u951f\ufffd");
   		NotificationManager manager = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(title);
        
        builder.setContentText(text);
        builder.setSubText(subText);
        builder.setNumber(number);
        // Tapping the notification also removes it.
        builder.setAutoCancel(true);

        
        //点击启动程序，这段代码也可改为启动另一个Intent
        Intent notificationIntent = new Intent(context, AppActivity.class); 
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent,
        // which each call updates.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pintent);

        manager.notify(++notify_seq, builder.build());
        
   	}
    
}
