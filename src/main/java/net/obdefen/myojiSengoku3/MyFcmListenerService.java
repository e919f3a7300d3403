/*
 * Handles Firebase Cloud Messaging callbacks for the app. onMessageReceived turns each data
 * message into a notification titled with the app name; its text is the data's message value and
 * tapping it opens SplashActivity. onNewToken sends each new registration token with appName to
 * the push registration endpoint through PushRegistrar, then records the token in the app's shared
 * preferences.
 */
package net.obdefen.myojiSengoku3;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
    public final String appName = "myojiSengoku3";
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Firebaseからの通知は data キーの Map で送られてくる
        String from = message.getFrom();
        Map<String, String> data = message.getData();
        Log.d("MyFcmListenerService", "from:" + from);
        Log.d("MyFcmListenerService", "data:" + data.toString());

        // A data payload with no message key gives an empty notification text.
        String msg = data.getOrDefault("message", "").toString();

        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP brings an existing SplashActivity forward and finishes the activities above
        // it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String title = this.getResources().getString(R.string.app_name);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_IMMUTABLE);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8.0 and later the notification appears only if a channel with this id exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channelId");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.new_obdefen));
        notificationBuilder.setContentText(msg);
        notificationBuilder.setTicker(Utils.concat3(title, ":", msg));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public final void onNewToken(String regId) {
        // 新しく取得できたトークンをセット
        String url = this.getText(R.string.url).toString() + "www2.push-service.example/mapp/userPushRegist.htm?";
        try {
            ArrayList params = new ArrayList<>();
            params.add(new BasicNameValuePair("regId", regId));
            params.add(new BasicNameValuePair("appName", appName));
            Log.v("regId", "regId POST!");
            // Preferences are written only if this request returns without throwing; any exception
            // skips them and is only printed.
            new PushRegistrar().request(url, params);
            SharedPreferences sharedPreferences = getSharedPreferences(getText(R.string.preferences_name).toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
            // oldregId keeps the last token sent, and unRegCheck is reset to an empty string.
            sharedPreferenceEditor.putString("oldregId", regId);
            sharedPreferenceEditor.putString("unRegCheck", "");
            // commit() writes synchronously before onNewToken returns.
            sharedPreferenceEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
