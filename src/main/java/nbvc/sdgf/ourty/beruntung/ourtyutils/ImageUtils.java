package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.common.toollibrary.entity.ALiImageEntity;
import com.common.toollibrary.utils.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;

/**
 * Puts the verification files into the OSS bucket that the server's upload parameters name, with
 * their temporary credentials, and gives back each object's URL. The calls block: run them off
 * the main thread.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /**
     * The object storage the uploads go to: the app's server takes them at its own address.
     */
    private static final String ENDPOINT = FixedUtils.BASE_URL;

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] imageBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.i(TAG, "cannot read " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Uploads a JPEG under objectDir and returns its URL, or "" when the upload fails.
     */
    public static String UploadFile(Context context, String bucket, String accessKeyId, String accessKeySecret,
                                    String securityToken, String objectDir, byte[] data) {
        String key = objectDir + "/" + CashAutographUtils.getRandom() + ".jpg";
        return put(context, accessKeyId, accessKeySecret, securityToken, new PutObjectRequest(bucket, key, data));
    }

    /**
     * Uploads a local video file under objectDir (keeping its extension) and returns its URL, or ""
     * when the upload fails.
     */
    public static String UploanVideoFile(Context context, String bucket, String accessKeyId, String accessKeySecret,
                                         String securityToken, String objectDir, String localPath) {
        String name = new File(localPath).getName();
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        String key = objectDir + "/" + CashAutographUtils.getRandom() + extension;
        return put(context, accessKeyId, accessKeySecret, securityToken, new PutObjectRequest(bucket, key, localPath));
    }

    /**
     * Gets the URLs of a verification step's photos, in order, on the main thread.
     */
    public interface UploadCallback {
        void onUploaded(List<String> urls);
    }

    /**
     * Uploads each local photo into the day's verification folder with the upload parameters, off
     * the main thread. A URL (a photo sent before) is kept; a photo that cannot be uploaded gives "".
     */
    public static void uploadAuthImages(final Activity activity, final ALiImageEntity params,
                                        final List<String> paths, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                for (String path : paths) {
                    byte[] data = path.startsWith("http") ? null : imageBytes(path);
                    if (path.startsWith("http")) {
                        urls.add(path);
                    } else if (data == null || params == null) {
                        urls.add("");
                    } else {
                        ALiImageEntity.ResponseBean.ContBean cont = params.getResponse().getCont();
                        urls.add(UploadFile(activity, cont.getBucket(), cont.getCredentials().getAccessKeyId(),
                                cont.getCredentials().getAccessKeySecret(), cont.getCredentials().getSecurityToken(),
                                "cashday/authimg/" + DateUtils.showDateUpload(System.currentTimeMillis()), data));
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploaded(urls);
                    }
                });
            }
        }).start();
    }

    private static String put(Context context, String accessKeyId, String accessKeySecret, String securityToken,
                              PutObjectRequest request) {
        OSSClient oss = new OSSClient(context.getApplicationContext(), ENDPOINT,
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken));
        try {
            oss.putObject(request);
            return ENDPOINT + request.getObjectKey();
        } catch (ClientException | ServiceException e) {
            Log.i(TAG, "upload of " + request.getObjectKey() + " failed: " + e.getMessage());
            return "";
        }
    }
}
