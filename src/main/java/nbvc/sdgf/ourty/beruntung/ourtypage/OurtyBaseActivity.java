package nbvc.sdgf.ourty.beruntung.ourtypage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil;
import nbvc.sdgf.ourty.beruntung.ourtyview.LoadingDialog;

/**
 * Base of every screen: sets the layout, then calls onInitView and onLoadDataRemote; holds the
 * loading dialog, the event reporting and the runtime-permission flow.
 */
public abstract class OurtyBaseActivity extends FragmentActivity {

    /**
     * Only results with this code are handled here. A subclass asking with another code gets its
     * results through its own override.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * This is the concrete screen's class name, sent as the event category.
     */
    public String TAG = getClass().getSimpleName();
    public Context context;
    private LoadingDialog loadingDialog;
    private ObtainPermListener permListener;
    private int permRationale;

    public interface ObtainPermListener {
        void superPermission();
    }

    public abstract int setLayoutResource();

    protected abstract void onInitView();

    protected abstract void onLoadDataRemote();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered here and removed in onDestroy, so the app's list holds exactly the live
        // screens.
        OurtyApp.getInstance().addActivity(this);
        // Order matters here: the layout must exist before onInitView finds its views, and
        // onInitView runs before onLoadDataRemote fills them.
        setContentView(setLayoutResource());
        onInitView();
        onLoadDataRemote();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // This removal matches the addActivity call in onCreate.
        OurtyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showLoading() {
        // The dialog work is posted to the UI thread, so this may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing is skipped while the screen is finishing, because its window is going
                // away.
                if (isFinishing()) {
                    return;
                }
                // The dialog is made on first use and reused afterward.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(OurtyBaseActivity.this);
                }
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            }
        });
    }

    /**
     * Sends a user-behaviour event (key and description) to the analytics tracker.
     */
    public void pushUserBehavior(String eventKey, String description) {
        Map<String, String> event = new HashMap<>();
        // &t, &ec, &ea and &el are the hit's type, category, action and label. The category is the
        // screen's class name.
        event.put("&t", "event");
        event.put("&ec", TAG);
        event.put("&ea", eventKey);
        event.put("&el", description);
        OurtyApp.getInstance().getDefaultTracker().send(event);
    }

    /**
     * Calls the listener once every permission is granted, asking for the missing ones first; a
     * refusal shows the rationale and calls cancelPermission.
     */
    public void obtainPermission(ObtainPermListener listener, @StringRes int rationale, String... permissions) {
        // The listener is kept for onRequestPermissionsResult. A second call before the result
        // arrives replaces it.
        permListener = listener;
        permRationale = rationale;
        // With no permissions given, this stays true and the listener is called at once.
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission must already be granted. A single missing one sends the whole set
            // to the request.
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.superPermission();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permListener == null) {
            return;
        }
        // An empty result means the request was cancelled, and that counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permListener.superPermission();
        } else {
            // The message is the string resource given to obtainPermission.
            ToastUtil.show(permRationale);
            cancelPermission();
        }
    }

    /**
     * This is a hook for subclasses to react to a refusal. It does nothing here.
     */
    public void cancelPermission() {
    }

    /**
     * Opens this app's system settings page, where the user can grant the permissions.
     */
    public void getPermissions() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI points the settings screen at this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
