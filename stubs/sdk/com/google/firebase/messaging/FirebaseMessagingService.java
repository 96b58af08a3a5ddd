// Stand-in for Firebase messaging's service base (not served here), with the delivery that Firebase does on the device.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivers a data message sent to a registration token, as Firebase does: if the token is this
     * installation's ({@link FirebaseInstanceId}), the app's service declared for MESSAGING_EVENT
     * is created on the main thread and gets it in onMessageReceived. False for another token.
     */
    public static boolean deliver(String token, final String from, final Map<String, String> data) {
        if (token == null || !token.equals(FirebaseInstanceId.getInstance().getToken())) {
            return false;
        }
        final Application app = ActivityThread.currentApplication();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                try {
                    FirebaseMessagingService service =
                            (FirebaseMessagingService) Class.forName(info.serviceInfo.name).newInstance();
                    service.attachBaseContext(app);
                    service.onCreate();
                    service.onMessageReceived(new RemoteMessage(from, data));
                    service.onDestroy();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot start " + info.serviceInfo.name, e);
                }
            }
        });
        return true;
    }
}
