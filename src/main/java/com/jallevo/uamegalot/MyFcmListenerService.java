/*
 * Receives Firebase Cloud Messaging data messages and turns their JSON payload into a stored draw
 * with an optional draw notification, or into a plain message notification. onMessageReceived
 * passes the jsonMessage entry to handleMessage, which parses it. For draw payloads, when the user
 * has statistics enabled, it writes the draw into the app's SQLite database with up to five
 * attempts, optionally notifying after the insert. onNewToken registers each refreshed token with
 * the server.
 */
package com.jallevo.uamegalot;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DateHelper;
import com.jallevo.educatednumbers.Notifications;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static void handleMessage(Context ctx, String action, String jsonMessage) {

        // The time is taken once, before parsing, and later used as the draw notification's
        // timestamp.
        long now = System.currentTimeMillis();
        JSONObject json = null;
        try {
            json = new JSONObject(jsonMessage);
        } catch (JSONException e) {
            AppUtils.log("MyFcmListenerService JSONException", e.toString());
        }

        if (json != null) {
            // optBoolean yields false for a missing key, so payloads without the flag take neither
            // path.
            boolean notify = json.optBoolean("isDraw");
            boolean showMsg = json.optBoolean("isMessage");
            json.optBoolean("isRequestUpdateUserData");

            boolean notifyBasedOnSavedStatsStatus = AppUtils.prefs(ctx).getBoolean("usrChooseStats", true);
            // The draw branch needs the stats preference, which is true by default. If it is off,
            // an isDraw payload can still reach the message branch when isMessage is also true.
            if (notifyBasedOnSavedStatsStatus && notify) {
                SQLiteDatabase savedDraws = null;      //read saved client draws in sqlite dbs
                boolean dbUpdatedSuccess = false;
                int retryDbUpdate = 0;
                // retry the database update up to 5 times
                while (!dbUpdatedSuccess && retryDbUpdate < 5) {
                    retryDbUpdate++;
                    try {
                        String msgText = ctx.getString(R.string.newDrawMessageGCM) + " " + DateHelper.format(json.optString("drawDate")) + ", " + json.optString("drawIDTitle");
                        //update database
                        savedDraws = AppUtils.openDatabase(ctx, MainActivityFragment.setup, "jallevo.uamegalot.db");
                        DrawDatabaseWriter writer = new DrawDatabaseWriter(savedDraws);
                        final DrawDatabaseWriter.DrawRecord inserted = writer.insertDrawFromJson(json);
                        // The database is closed right after the insert, before any notification
                        // is built.
                        savedDraws.close();

                        boolean autoGenerateNotify = json.optBoolean("generateNotification");
                        if (autoGenerateNotify) {

                            String usrNumbers = "";
                            // Each number gets a leading comma, e.g. {3, 17, 22} gives ",3,17,22",
                            // and substring(1) then yields "3,17,22".
                            for (int i = 0; i < inserted.drawNumbers.length; i++)
                                usrNumbers += "," + inserted.drawNumbers[i];

                            // The labels are the first word of the chosen-numbers title and the
                            // bonus title with CR and LF replaced by spaces.
                            String shortDrawResultToNotify = MessageFormat.format(
                                    msgText
                                            + "\n" + ctx.getString(R.string.userChosenNumbersTitle).split(" ")[0] + ": {0}"
                                            + "\n" + ctx.getString(R.string.bonusNumber).replaceAll("(\\r|\\n)", " ") + ": {1}",
                                    usrNumbers.substring(1), inserted.bonusNumber);

                            Notifications.showDrawNotification(ctx, MainActivityFragment.class, action, jsonMessage, shortDrawResultToNotify, msgText, R.drawable.logo_smal_notificationl, now);
                        }
                        dbUpdatedSuccess = true;
                    } catch (SQLiteException e2) {
                        // The handle is closed if still open, so the next attempt starts with a
                        // fresh one.
                        if (savedDraws != null && savedDraws.isOpen()) {
                            savedDraws.close();
                        }
                        AppUtils.log("MyFcmListenerService generateNotification SQLiteException", e2.toString());
                        AppUtils.reportError(700, null, null);
                    }
                }

            } else if (showMsg) {             //notification from server
                String title = json.optString("messageTitle");
                String message = json.optString("messageBody");
                String url = json.optString("messageURL");
                // optString returns an empty string for a missing key, so a message without a
                // title is dropped.
                if (title.length() > 0) {
                    Notifications.showMessageNotification(ctx, MainActivityFragment.class, action, jsonMessage, title, message, url, R.drawable.logo_smal_notificationl);
                }
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();
        // Data messages without a jsonMessage entry are ignored.
        if (params.containsKey("jsonMessage")) {
            handleMessage(getApplicationContext(), "com.jallevo.uamegalot.DISPLAY_MESSAGE", params.get("jsonMessage"));
        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        AppUtils.log("GCM", "Refreshed token: " + newToken);
        // Each refreshed token is logged, then registered with the server using the application
        // context.
        Notifications.registerToken(getApplication().getApplicationContext(), newToken, "https://lottery-stats.example", false);
    }
}
