/*
 * Receives Firebase Cloud Messaging data messages and turns each into a system notification that
 * opens OurtyMessageActivity when tapped. onMessageReceived parses the "detail" entry of the data
 * payload as JSON into a PushEntity. It posts a notification from that entity's title and body
 * through sendNotification. It then hands the same entity to a Handler under message code 1, which
 * calls getWindow with it. A static counter gives each notification its id, and the
 * notificationManager field is filled on the first notification and reused by the getter.
 */
package nbvc.sdgf.ourty.beruntung.ourtyservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.common.toollibrary.entity.PushEntity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyMessageActivity;

public class OurtyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "ourty_message";
    /**
     * Shared by every instance in the process and pre-incremented before use, so the first id is 1
     * and a later notification never replaces an earlier one.
     */
    private static int notificationId;
    /**
     * Assigned only inside sendNotification, so getNotificationManager returns null until a first
     * notification has been posted.
     */
    NotificationManager notificationManager;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        System.out.println("收到消息: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            System.out.println("收到消息1: " + remoteMessage.getData());
            // Only the "detail" entry is read; a data message without it, or whose text is not
            // JSON, gives no entity and posts nothing.
            String pushObjectStr = remoteMessage.getData().get("detail");
            System.out.println("detail: "+ pushObjectStr);

            PushEntity pushEntity;
            try {
                pushEntity = new Gson().fromJson(pushObjectStr, PushEntity.class);
            } catch (JsonSyntaxException e) {
                pushEntity = null;
            }
            if (pushEntity == null) {
                return;
            }
            // The intent carries no extras, so tapping any notification opens the activity without
            // telling it which message was tapped.
            Intent intent = new Intent(getApplicationContext(), OurtyMessageActivity.class);
            sendNotification(pushEntity.title, pushEntity.body, intent);
            // Message code 1 is the only one handleMessage acts on; the entity travels as msg.obj
            // and is cast back there.
            myHandler.sendMessage(myHandler.obtainMessage(1,pushEntity));
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, so
     * handleMessage runs there rather than on the messaging callback's thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    PushEntity pushEntity = (PushEntity) msg.obj;
                    getWindow(pushEntity);
                    break;
            }
        }
    };

    private void getWindow(PushEntity pushEntity) {
    }

    private void sendNotification(String title, String messageBody, Intent intent) {
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings an
        // existing instance forward and closes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, the newest intent replacing the older one; FLAG_IMMUTABLE is added only
        // from API 23, where it exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only in a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Runs on every notification; creating a channel whose id already exists keeps that
            // channel and its importance.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.message_list_title), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(++notificationId, builder.build());
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
