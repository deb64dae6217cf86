/*
 * Polls a push server when a broadcast arrives and turns each returned push into a status-bar
 * notification. onReceive posts the stored push token, and the response callback parses each entry
 * into a PushEntity, which sendNotification maps to a tap target by its type. After the request is
 * issued, the check alarm is scheduled again while the network is connected, so polling continues
 * as a chain of alarms.
 */
package com.vallevel.oa.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.LoadUrlActivity;
import com.vallevel.oa.activity.TaskActivity;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTodoTaskReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "CheckWaitingForTaskReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(LOG_TAG, "CheckTodoTaskReceiver onReceive");

        // putOpt leaves pushId out of the request entirely when no token is stored and this is
        // null.
        String pushToken = SharedPreferenceUtils.getString(context, "xgToken");
        JSONObject json = new JSONObject();
        try {
            json.putOpt("clientId", "10102");
            json.putOpt("pushId", pushToken);
            NetworkUtils.httpPostBySilent(context,
                    "http://push.example:8080/pushservice-webapp/client/fetchPushes.do", json,
                    new SimpleCallback() {
                @Override
                public void doExtra(JSONObject json) {
                    // Only a response whose r field is the string "0" is parsed; any other value
                    // is dropped silently.
                    if ("0".equals(json.optString("r"))) {
                        try {
                            JSONArray array = json.getJSONArray("pushEntities");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    PushEntity pushEntity = new PushEntity();
                                    JSONObject ob = array.getJSONObject(i);
                                    pushEntity.title = ob.optString("title");
                                    pushEntity.content = ob.optString("content");
                                    // getJSONObject throws when an entry lacks customContent, and
                                    // since the whole loop sits in one try, later entries are
                                    // skipped while earlier ones are already shown; a missing url
                                    // or type becomes "".
                                    JSONObject custom = ob.getJSONObject("customContent");
                                    pushEntity.url = custom.optString("url");
                                    pushEntity.type = custom.optString("type");

                                    sendNotification(context, pushEntity);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Log.d(LOG_TAG, "CheckTodoTaskReceiver onReceive finally");
            if (NetworkUtils.isConnected()) {
                BrcLog.d(LOG_TAG, "createTaskCheckAlarm");
                AppContext.createTaskCheckAlarm(context.getApplicationContext());
            }
        }

    }


    /**
     * Type "1" opens LoadUrlActivity with the url, type "2" opens TaskActivity, and any other type
     * gets a PendingIntent over an empty Intent; the notification is cancelled when tapped.
     */
    private void sendNotification(Context context, PushEntity entity) {
        String title = entity.title;
        String content = entity.content;
        Intent intent;
        if ("1".equals(entity.type)) {
            intent = new Intent(context, LoadUrlActivity.class);
            intent.putExtra("url", entity.url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("2".equals(entity.type)) {
            intent = new Intent(context, TaskActivity.class);
        } else {
            intent = new Intent(context, LoadUrlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        PendingIntent pendingIntent;
        if ("1".equals(entity.type)) {
            if (!"".equals(entity.url)) {
                // Using the url's hash as the request code keeps PendingIntents for different urls
                // apart, so FLAG_UPDATE_CURRENT does not overwrite another notification's url
                // extra; url "a" gives request code 97.
                pendingIntent = PendingIntent
                        .getActivity(context, entity.url.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent
                        .getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if ("2".equals(entity.type)) {
            pendingIntent = PendingIntent
                    .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent
                    .getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setSmallIcon(R.mipmap.notificition_small_icon)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(title)
                        .setContentText(content)
                        .setTicker("员工生活家新消息")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pre-incrementing the shared counter gives each notification a new id, so a later push
        // does not replace an earlier one.
        mNotifyManager.notify(++AppConfig.pushId, mBuilder.build());
    }


    /**
     * Fields parsed from one pushEntities entry; type and url come from its customContent object.
     */
    class PushEntity {
        String title;
        String content;
        String type;
        String url;
    }
}
