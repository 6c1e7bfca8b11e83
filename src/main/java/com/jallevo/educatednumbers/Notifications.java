/*
 * Both public notification calls go through show. It creates the channel, builds a tap intent that
 * opens the given screen with the action and the JSON payload as an extra, and posts the
 * notification. The timestamp serves as both the notification id and the pending intent's request
 * code. registerToken posts the token to the server and saves it in preferences only after a
 * non-null reply, so an unchanged token is skipped unless forced.
 */
package com.jallevo.educatednumbers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallevo.uamegalot.R;

/** The notifications that open the app on its message action, and the device token's registration. */
public class Notifications {
    private static final String CHANNEL = "draws";

    public static void showDrawNotification(Context ctx, Class<?> screen, String action, String jsonMessage, String text, String title, int icon, long when) {
        // show takes the title before the text, so the two are passed in the opposite order to
        // this method's parameters.
        show(ctx, screen, action, jsonMessage, title, text, icon, when);
    }

    public static void showMessageNotification(Context ctx, Class<?> screen, String action, String jsonMessage, String title, String message, String url, int icon) {
        // An empty url leaves the message as it is; otherwise the url goes on its own line below
        // it.
        show(ctx, screen, action, jsonMessage, title, url.isEmpty() ? message : message + "\n" + url, icon, System.currentTimeMillis());
    }

    private static void show(Context ctx, Class<?> screen, String action, String jsonMessage, String title, String text, int icon, long when) {
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        // Creating a channel that already exists is allowed, so this runs before every
        // notification.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, ctx.getString(R.string.messagesChannel), NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(ctx, screen).setAction(action).putExtra("jsonMessage", jsonMessage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The cast keeps the low 32 bits of the millisecond time. Using it as the request code
        // keeps each notification's pending intent apart, where FLAG_UPDATE_CURRENT would
        // otherwise replace an earlier one's extras.
        PendingIntent onTap = PendingIntent.getActivity(ctx, (int) when, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify((int) when, new Notification.Builder(ctx, CHANNEL).setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text)).setWhen(when).setContentIntent(onTap).setAutoCancel(true).build());
    }

    /** Registers the token with the server; once accepted it is kept as the registration id. */
    public static void registerToken(Context ctx, String token, String serverUrl, boolean force) {
        // When nothing is saved, equals gets null and returns false, so the first call always
        // registers.
        if (!force && token.equals(AppUtils.prefs(ctx).getString("registrationId", null))) {
            return;
        }
        if (ServerConnection.postForJson(ctx, serverUrl + "/register", "regID=" + Uri.encode(token)) != null) {
            AppUtils.prefs(ctx).edit().putString("registrationId", token).apply();
        }
    }
}
