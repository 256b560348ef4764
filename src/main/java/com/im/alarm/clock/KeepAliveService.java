/*
 * Puts the service into the foreground with a minimum-priority notification as soon as it is
 * created, then stops it straight away; onDestroy removes the notification again. The notification
 * is built by reflection on Notification.Builder. Any failure there yields null, and the service
 * then stops without entering the foreground.
 */
package com.im.alarm.clock;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class KeepAliveService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    public static Notification buildNotification(Context ctx) {
        try {
            // Every method is looked up with getDeclaredMethod, so each one must be declared on
            // Notification.Builder itself. A single missing method throws, and the catch returns
            // null.
            Class<?> classNotificationBuilder = Class.forName("android.app.Notification$Builder");
            Constructor<?> constructor = classNotificationBuilder.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            Object builder = constructor.newInstance(ctx);

            Method methodSetSmallIcon = classNotificationBuilder.getDeclaredMethod("setSmallIcon", int.class);
            classNotificationBuilder.getDeclaredMethod("setTicker", CharSequence.class);
            Method methodSetAutoCancel = classNotificationBuilder.getDeclaredMethod("setAutoCancel", boolean.class);
            Method methodGetNotification = classNotificationBuilder.getDeclaredMethod("getNotification");
            Method methodSetPriority = classNotificationBuilder.getDeclaredMethod("setPriority", int.class);
            Method methodSetWhen = classNotificationBuilder.getDeclaredMethod("setWhen", long.class);

            methodSetSmallIcon.invoke(builder, android.R.drawable.star_on);
            methodSetAutoCancel.invoke(builder, true);
            methodSetPriority.invoke(builder, Notification.PRIORITY_MIN);
            methodSetWhen.invoke(builder, 0);

            Notification notification = (Notification) methodGetNotification.invoke(builder);

            // Assigning instead of OR-ing replaces every flag the builder set, leaving
            // FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            return notification;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void startForegroundNotification(Service service) {
        if (service == null) {
            return;
        }
        try {
            Notification notification = buildNotification(service.getApplicationContext());
            if (notification != null) {
                // 1220 is the notification id; stopForeground(true) in onDestroy removes the
                // notification posted under it.
                service.startForeground(1220, notification);
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification(this);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
