/*
 * Turns incoming Firebase data messages into system notifications. The "kind" value picks the
 * text: 0 formats an operation-ended message with area_name, 1 uses the training-ended message,
 * and any other or missing kind (parsed as -1) leaves the text empty. The notification opens
 * MainActivity with the message and kind as extras. Sound and vibration follow stored settings
 * that default to on, and lights are always requested.
 */
package jp.co.ralberix.android.Bokumaka;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Library.Common.Utils;

public class FCMMessagingService extends FirebaseMessagingService {
    /**
     * Stored through the static setter but not read by this class.
     */
    private static OnFCMRegistrationChangedListener _listener = null;
    public static void setOnRegistrationChangedListener(OnFCMRegistrationChangedListener listener) {
        _listener = listener;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(Utils.getTag(), "onMessageReceived");
        Map<String, String> data = remoteMessage.getData();
        String kind_str = data.get("kind");
        // A missing or non-numeric kind becomes -1, so it falls to the default case.
        int kind = Define.parseInt(kind_str, -1);
        String msg = "";
        switch(kind) {
            case 0: {
                String area_name = data.get("area_name");
                msg = String.format(getString(R.string.MSG_PUSH_OPERATION_ENDED), area_name);
                break;
            }
            case 1: {
                msg = getString(R.string.MSG_PUSH_TRAINING_ENDED);
                break;
            }
            default:;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // APIバージョン26以上の場合・・・通知チャンネルの設定を行う
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知チャンネルの設定
            String channelId = getString(R.string.ID_NOTIFICATION_CHANNEL);
            String channelName = getString(R.string.NAME_NOTIFICATION_CHANNEL);
            // Low importance, and creating a channel that already exists with the same settings
            // has no effect, so this can run on every message.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // 通知チャンネルの登録
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("GCM_MESSAGE", msg);
        notificationIntent.putExtra("kind", kind);
        // The kind is the request code, so each kind has its own pending intent, and
        // FLAG_UPDATE_CURRENT puts the latest message's extras into it; FLAG_IMMUTABLE is required
        // for pending intents on Android 12 and later.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, kind, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses the same channel id as above; on versions before API 26 the id is ignored.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.ID_NOTIFICATION_CHANNEL));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setTicker(msg);
        notificationBuilder.setSmallIcon(R.drawable.notification);

        notificationBuilder.setContentTitle(getText(R.string.app_name));
        notificationBuilder.setContentText(msg);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        notificationBuilder.setWhen(System.currentTimeMillis());
        // Lights are always on; sound and vibration are added when their settings are 1, the
        // default, so a stored 0 turns each off.
        int soundFlg = Notification.DEFAULT_LIGHTS;
        if (Setting.getInt(this, "SETTING_PUSH_SOUND", 1) == 1) {
            soundFlg |= Notification.DEFAULT_SOUND;
        }
        if (Setting.getInt(this, "SETTING_PUSH_VIBRATION", 1) == 1) {
            soundFlg |= Notification.DEFAULT_VIBRATE;
        }
        notificationBuilder.setDefaults(soundFlg);
        notificationBuilder.setAutoCancel(true);

        Notification mNotification = notificationBuilder.build();

        // The kind is also the notification id, so a new message of the same kind replaces the
        // earlier notification instead of adding another.
        notificationManager.notify(kind, mNotification);
    }

    public interface OnFCMRegistrationChangedListener {
    }
}
