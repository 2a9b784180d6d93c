/*
 * Posts local notifications when this receiver gets a broadcast. On a boot broadcast it first
 * initializes Firebase and asks the scheduler to re-arm. On every broadcast it reads the scheduled
 * messages from the scheduler, then, on one background thread, posts those whose show time has
 * passed. After posting a message it hands that message back to the scheduler to arm its next
 * showing. Each posted notification opens a broadcast to MessageClickReceiver that carries the
 * message's identifiers.
 */
package com.ralsaren.soulmate.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralsaren.soulmate.R;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import notifier.TimeoutScheduler;

import notification.NotificationMessage;

import bootstrap.FirebaseBootstrap;

public class LocalNotificationSchedulerReceiver extends BroadcastReceiver {
    /**
     * One worker thread shared by every receiver instance in the process, so posting runs off the
     * main thread in the order broadcasts arrive.
     */
    final static ExecutorService executor = Executors.newSingleThreadExecutor();

    private void showDueNotifications(Context ctx, List<NotificationMessage> scheduledNotificationList) {
        try {
            Long now = System.currentTimeMillis();
            for (NotificationMessage message : scheduledNotificationList) {
                // Entries that are null or lack a show time are skipped.
                if (message != null && message.getShowTimeInMillisecond() != null) {
                    // Due when now is at or after the show time. For example, a show time of 1000
                    // with now at 1000 posts it, and now at 999 waits.
                    if (now.compareTo(message.getShowTimeInMillisecond()) >= 0) {//or equal
                        showNotification(ctx, message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a raw List. An element that is not a NotificationMessage fails the cast inside the
     * loop and is caught there.
     */
    private void dispatchNotifications(Context ctx, List scheduledNotifications) {
        showDueNotifications(ctx, scheduledNotifications);
    }

    private void showNotification(Context context, NotificationMessage message) {
        // English text is preferred. A null or empty English title or body falls back to the
        // Russian one, decided separately for each.
        String title = message.getTitleEn();
        if (title == null || title.isEmpty()) {
            title = message.getTitleRu();
        }

        String description = message.getMessageEn();
        if (description == null || description.isEmpty()) {
            description = message.getMessageRu();
        }

        // Each due message is posted and then handed to the scheduler.
        postNotification(context, title, description, message);

        //schedule another notification
        TimeoutScheduler.INSTANCE.scheduleNext(message, context);
    }

    private void postNotification(Context context, String title, String description, NotificationMessage message) {
        // The channel id comes from a string resource; on Android 8 and later that channel must
        // already exist for the notification to appear.
        String CHANEL_ID = context.getString(R.string.push_notification_channel_id);

        Resources res = context.getResources();
        Bitmap icon;
        Drawable AppIconDrawable = res.getDrawable(R.drawable.app_logo);
        // Only a bitmap drawable yields a large icon; a vector or other drawable leaves it null,
        // so no large icon is shown.
        if (AppIconDrawable instanceof BitmapDrawable) {
            icon = ((BitmapDrawable) AppIconDrawable).getBitmap();
        } else {
            icon = null;
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANEL_ID)
                        .setSmallIcon(R.drawable.app_logo)
                       .setLargeIcon(icon)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{500, 500, 500, 500, 500})
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setLights(Color.BLUE, 1, 1)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentText(description)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(description));


        // Tapping the notification sends a broadcast to MessageClickReceiver rather than starting
        // an activity.
        PendingIntent pendingIntent = createContentIntent(context, message);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            Random random = new Random();
            // A random id keeps each notification separate instead of replacing the previous one,
            // and Math.abs turns it non-negative.
            mNotificationManager.notify(Math.abs(random.nextInt()), mBuilder.build());
        }
    }

    public PendingIntent createContentIntent(Context context, NotificationMessage message) {
        Intent broadcastIntent = new Intent(context, MessageClickReceiver.class);
        broadcastIntent.putExtra("account_code", message.getAccountCode());
        broadcastIntent.putExtra("notify_type", message.getNotifyType());
        broadcastIntent.putExtra("meetup_id", message.getMeetupId());
        broadcastIntent.putExtra("mate_id", message.getMateId());

        // FLAG_UPDATE_CURRENT refreshes the extras on a reused intent, and Android 12 and later
        // require an explicit mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }

        // The request code is the hash of the message id, so posts for the same id share one
        // PendingIntent and the later extras replace the earlier ones.
        return PendingIntent.getBroadcast(context, message.getId().hashCode(), broadcastIntent, flags);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // After a reboot, Firebase is set up and scheduled alarms are re-armed before the list
            // is read.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                FirebaseBootstrap.initialize(context);
                TimeoutScheduler.INSTANCE.rearm(context);
            }
        }
        // The list is read on the receiving thread; only the posting runs on the executor.
        List scheduledNotifications = TimeoutScheduler.INSTANCE.getScheduledNotifications(context);

        executor.execute(() -> {
            this.dispatchNotifications(context, scheduledNotifications);
        });
    }
}
