/*
 * Posts a notification that reopens AppActivity when tapped and cancels itself, giving each post a
 * new id so earlier ones stay visible.
 */
package com.bridanex.guopan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyUtil {
    private static final String TAG = "TANK-MyUtil";
    /**
     * Incremented before use, so the first notification gets id 9866 and each later one the next
     * number. As a static counter, it restarts whenever the process does.
     */
    public static int notify_seq = 9865;

    public static void pushNotify(Context context, String title, String content, String subtext, int num) {
        Log.i(TAG, "\u95c1\u89c4\u4ebd\u9354\u6226\u6553\u93b4\u6394\u7a94\u95bf\u71bb\u59e4\u59d8\u3129\u60a1\u951f\ufffd");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSubText(subtext);
        builder.setNumber(num);
        builder.setAutoCancel(true);
        Intent notificationIntent = new Intent(context, AppActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent. FLAG_ACTIVITY_NEW_TASK is set because the context may not be an activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        notificationManager.notify(++notify_seq, builder.build());
    }
}
