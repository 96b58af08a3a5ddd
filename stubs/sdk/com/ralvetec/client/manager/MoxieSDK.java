// Stand-in for the Moxie data-authorisation SDK's entry point (not served here): start() runs one data
// source's task and, as the service does when a task ends, reports it to the app's server (the
// notify address set up for the app: the setting ourty.base.url + "moxie/notify"), then tells the app.
package com.ralvetec.client.manager;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MoxieSDK {

    /** Told on the main thread when a task has ended. */
    public interface MoxieCallBack {
        void onResult(String taskType, boolean success);
    }

    public static void init(Application application) {
    }

    /** Runs the task of one data source (taskType) for the app's user userId. */
    public static void start(final Activity activity, final String userId, final String taskType,
                             final MoxieCallBack callBack) {
        new Thread(() -> {
            // No Moxie screen is shown; every task is reported as done with result=true.
            final boolean success = report(userId, taskType, UUID.randomUUID().toString());
            activity.runOnUiThread(() -> callBack.onResult(taskType, success));
        }).start();
    }

    /** The service's notification of a finished task; true when the app's server accepted it. */
    private static boolean report(String userId, String taskType, String taskId) {
        String url = System.getProperty("ourty.base.url", "http://localhost:18080/") + "moxie/notify";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "user_id=" + URLEncoder.encode(userId, "UTF-8") + "&task_id=" + taskId
                    + "&task_type=" + URLEncoder.encode(taskType, "UTF-8") + "&result=true";
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8")).getInt("code") == 1;
        } catch (Exception e) {
            Log.i("MoxieSDK", "task " + taskType + " not reported: " + e);
            return false;
        }
    }
}
