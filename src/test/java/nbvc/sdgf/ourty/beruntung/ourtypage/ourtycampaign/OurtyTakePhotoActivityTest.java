package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.toollibrary.utils.Config;
import com.common.toollibrary.utils.NoFastClickUtils;

import java.io.File;
import java.util.ArrayList;

import nbvc.sdgf.ourty.beruntung.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OurtyTakePhotoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        // Every test sees exactly two cameras: id 0 facing back at 90°, id 1 facing front at 270°.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    }

    @Test
    public void theShotIsSavedCompressedAndReturnedWithItsType() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        OurtyTakePhotoActivity activity = open("front");
        // The cover follows the "type" extra.
        assertEquals(R.mipmap.ourty_front_bg, shadowOf(activity.findViewById(R.id.camera_cover).getBackground()).getCreatedFromResId());
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        // One preview frame is delivered before the shot; 640 × 480 × 3 / 2 = 460800 bytes is the
        // size of a 640×480 YUV 4:2:0 frame.
        shadowOf(camera(activity)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);

        activity.findViewById(R.id.camera_btn).performClick();
        waitFor("the result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("front", result.getStringExtra("type"));
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.getStringExtra("imgPath"), saved);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, saved.outWidth);
        assertEquals(screen.widthPixels, saved.outHeight); // the camera's square test picture keeps its shape
        // Only the compressed copy is handed back; the raw capture for this type must be gone.
        assertFalse(new File(Config.CAPTURED_FRAME_FRONTIMG_PATH).exists());
    }

    @Test
    public void aFailedCompressionTakesTheLoaderDownAndAllowsAnotherShot() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File target = new File(Config.CAPTURED_FRAME_ONEIMG_PATH);
        target.delete();
        assertTrue(target.mkdirs()); // a folder where the photo goes: it cannot be saved nor compressed
        OurtyTakePhotoActivity activity = open("one");
        shadowOf(camera(activity)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);

        activity.findViewById(R.id.camera_btn).performClick();
        camera(activity).stopPreview(); // the platform's part: a picture stops the preview
        // A failed save must dismiss the loader, keep the screen open and restart the preview so
        // the user can shoot again.
        waitFor("the loader to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(camera(activity)).isPreviewing());

        // Removing the folder lets the second shot be saved.
        assertTrue(target.delete());
        activity.findViewById(R.id.camera_btn).performClick();
        waitFor("the result", activity::isFinishing);
        assertEquals("one", shadowOf(activity).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void theCameraOpensOnceAllowedAndASwitchWithoutThePermissionDoesNotCrash() throws Exception {
        OurtyTakePhotoActivity activity = open("hand");
        // Without the permission no camera is opened and CAMERA is requested instead.
        assertNull(camera(activity));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        allowCamera(activity);
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        // This type opens camera 1, the front-facing one added in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        shadowOf(camera(activity)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Clears the static last-click time so the switch click is not dropped as too fast after
        // the earlier one.
        ReflectionHelpers.setStaticField(NoFastClickUtils.class, "lastClickTime", 0L);
        activity.findViewById(R.id.camera_frontback).performClick();
        // Switching without the permission releases the camera and does not open another.
        assertNull(camera(activity));
        allowCamera(activity);
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        // Once allowed again, the switch lands on camera 0, the back-facing one.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void aPauseThatKeepsTheSurfaceOpensTheCameraAgainOnResume() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<OurtyTakePhotoActivity> controller = Robolectric.buildActivity(OurtyTakePhotoActivity.class,
                new Intent(app, OurtyTakePhotoActivity.class).putExtra("type", "front")).setup();
        OurtyTakePhotoActivity activity = open(controller);
        controller.pause();
        // A pause releases the camera.
        assertNull(camera(activity));
        controller.resume();
        // The surface still exists on resume and no surface callback fires again, so the activity
        // must reopen the camera on its own.
        assertNotNull(camera(activity));
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }

    private OurtyTakePhotoActivity open(String type) {
        Intent intent = new Intent(app, OurtyTakePhotoActivity.class).putExtra("type", type);
        return open(Robolectric.buildActivity(OurtyTakePhotoActivity.class, intent).setup());
    }

    private static OurtyTakePhotoActivity open(ActivityController<OurtyTakePhotoActivity> controller) {
        OurtyTakePhotoActivity activity = controller.get();
        // Robolectric's surface is never created by itself: do the platform's part.
        SurfaceView surface = activity.findViewById(R.id.camera_surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied first, since a callback may add or remove callbacks while they
        // are being called.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    private void allowCamera(OurtyTakePhotoActivity activity) {
        // The grant comes first so a permission check inside the result handler agrees with the
        // granted result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static Camera camera(OurtyTakePhotoActivity activity) {
        // The field is read directly; it is null whenever no camera is held.
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
