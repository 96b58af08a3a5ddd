/*
 * Shows a full-screen camera preview with an overlay guide, takes one JPEG, saves it to a file and
 * returns that file's path with the requested kind to the caller. The "type" extra picks the
 * overlay, the save path and, for "hand", camera index 1. The camera follows the surface and the
 * activity: surfaceCreated opens it and starts the preview, surfaceChanged restarts the preview,
 * and surfaceDestroyed and onPause release it. onResume and onRequestPermissionsResult open it
 * again. The shutter is refused until the first preview frame arrives. Below KitKat the saved file
 * is returned directly; from KitKat on, Luban compresses it and the compressed file's path is
 * returned instead.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.toollibrary.utils.Config;
import com.common.toollibrary.utils.NoFastClickUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CameraUtil;
import nbvc.sdgf.ourty.beruntung.ourtyutils.FileUtils;

/**
 * 拍摄图片
 */

public class OurtyTakePhotoActivity extends OurtyBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Holder of surfaceView, with this activity registered as its callback; every startPreview
     * call draws into it.
     */
    private SurfaceHolder mHolder;
    private SurfaceView surfaceView;
    /**
     * The one open camera, or null while released. surfaceCreated, onResume and
     * onRequestPermissionsResult open a camera only when this is null, and switchCamera releases
     * it before opening another.
     */
    private Camera mCamera;
    private ImageView imgBtn, imgSwitch;
    private ImageView imageView;
    private String TAG = "SendiriTakePhotoActivity";
    private int screenWidth;
    private int screenHeight;
    /**
     * Index passed to Camera.open. switchCamera cycles it through the available cameras, and
     * surfaceCreated sets it to 1 for "hand".
     */
    private int mCameraId = 0;        //前后摄像头
    private int picHeight;      //照片的真正高度
    /**
     * Read from the intent's "type" extra; the code compares it with "front", "side", "hand",
     * "one" and "two".
     */
    private String type = "";
    /**
     * Cleared when a capture starts and set back only when its compression fails, so each screen
     * instance returns only one picture.
     */
    private boolean safeToTakePicture = true;
    /**
     * Set to true by the first preview frame and not cleared anywhere here, so it stays true after
     * a camera switch.
     */
    private boolean isStartEnable = false;
    /**
     * Whether the preview surface exists: a pause that leaves it in place brings no new
     * surfaceCreated.
     */
    private boolean surfaceAlive = false;
    /**
     * Chosen from type in the picture callback; it stays empty for any type outside the five
     * handled.
     */
    String img_path = "";


    @Override
    public int setLayoutResource() {
        return R.layout.activity_ourty_camera;
    }

    @Override
    protected void onInitView() {
        surfaceView = findViewById(R.id.camera_surfaceView);
        imgBtn = findViewById(R.id.camera_btn);
        imageView = findViewById(R.id.camera_cover);
        imgSwitch = findViewById(R.id.camera_frontback);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);      //设置Holder自身的Callback
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        imgBtn.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        // The launching intent must carry extras, and the type read here drives the overlay, the
        // save path and the first camera.
        type = getIntent().getExtras().getString("type");
    }

    @Override
    protected void onLoadDataRemote() {
        // Only "front" and "hand" get an overlay image; the other types keep whatever the layout
        // shows.
        if (type.equals("front")) {
            imageView.setBackgroundResource(R.mipmap.ourty_front_bg);
        } else if (type.equals("hand")) {
            imageView.setBackgroundResource(R.mipmap.ourty_hand_bg);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_close:
                finish();
                break;

            case R.id.camera_btn:
                // A capture is refused while another is in progress, before a camera is open, or
                // before any preview frame has arrived.
                if (!safeToTakePicture || mCamera == null || !isStartEnable) {
                    return;
                }
                showLoading();
                captrue();
                // takePicture only queues the capture, so this flag is already cleared when the
                // picture callback later runs.
                safeToTakePicture = false;
                break;
            case R.id.camera_frontback:
                if (mCamera == null || !isStartEnable) {
                    return;
                }
                // Rapid repeated taps are dropped so the camera is not released and reopened over
                // and over.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // With fewer than two cameras there is nothing to switch to, so the tap does
                // nothing.
                int cameraCount = Camera.getNumberOfCameras();
                if (cameraCount >= 2) {
                    switchCamera();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera released by onPause opens again here when the surface outlived the pause.
        if (surfaceAlive && mCamera == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCamera = getCamera(mCameraId);
            if (mCamera != null) {
                startPreview(mCamera, mHolder);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause; it opens again in onResume, or in surfaceCreated
        // when the surface is rebuilt.
        releaseCamera();                     //释放照相机
    }

    /**
     * 打开camera
     *
     * @return {android.hardware.Camera}
     */
    private Camera getCamera(int id) {
        // Returns null in two cases. When the CAMERA permission is missing, it requests it with
        // code 1 and onRequestPermissionsResult opens the camera later. When Camera.open throws,
        // the shutter and the overlay are disabled.
        Camera camera = null;
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                camera = Camera.open(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("异常" + e.getMessage());
            imgBtn.setEnabled(false);
            imageView.setEnabled(false);
        } finally {
            try {
                if (mCamera != null) {
                    mCamera.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return camera;
    }

    /**
     * 照相
     */
    private void captrue() {
        // Only the JPEG callback is given. The preview stops after the picture is taken, which is
        // why the error path restarts it.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                // The JPEG from the hardware is decoded in full, rotated for the lens facing, then
                // scaled to the screen width, keeping its proportions, before saving.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap rotatedBitmap = CameraUtil.getInstance().setTakePicktrueOrientation(mCameraId, bitmap);
                // Each type maps to its own path in Config, so pictures of different kinds are
                // saved to different files.
                if (type.equals("front")) {
                    img_path = Config.CAPTURED_FRAME_FRONTIMG_PATH;
                } else if (type.equals("side")) {
                    img_path = Config.CAPTURED_FRAME_SIDEIMG_PATH;
                } else if (type.equals("hand")) {
                    img_path = Config.CAPTURED_FRAME_HANDIMG_PATH;
                } else if (type.equals("one")) {
                    img_path = Config.CAPTURED_FRAME_ONEIMG_PATH;
                } else if (type.equals("two")) {
                    img_path = Config.CAPTURED_FRAME_TWOIMG_PATH;
                }
                // The height keeps the aspect ratio; for example, a 3000x4000 rotated image with
                // screenWidth 1080 becomes 1080 by 1080*4000/3000 = 1440.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, screenWidth,
                        screenWidth * rotatedBitmap.getHeight() / rotatedBitmap.getWidth(), true);
                // savejpge gets 100 here, or 50 below KitKat, where the Luban step below is
                // skipped.
                int gear = 100;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    gear = 50;
                }
                FileUtils.savejpge(context, scaledBitmap, img_path, gear);
                // The decoded and scaled bitmaps are recycled once the file is written, because
                // full-size camera frames take a lot of memory.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (!scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
                // Below KitKat the saved file is returned as is and the screen closes here,
                // without compression.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("imgPath", img_path);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // Luban compresses the saved file at THIRD_GEAR and reports the result through the
                // listener below.
                Luban.compress(OurtyTakePhotoActivity.this, new File(img_path))
                        .putGear(Luban.THIRD_GEAR)      // Set the compression level
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(List<File> list) {
                                hideLoading();
                                if (list == null) {
                                    return;
                                }
                                // The uncompressed file is deleted, and the first compressed
                                // file's absolute path goes back under "imgPath".
                                FileUtils.deleteFile(img_path);
                                Intent intent = new Intent();
                                intent.putExtra("type", type);
                                intent.putExtra("imgPath", list.get(0).getAbsolutePath());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i(TAG, "------------>" + e.getMessage());
                                // No result: the loader goes down and the user can shoot again,
                                // once the preview that the picture stopped is started again.
                                hideLoading();
                                if (mCamera != null) {
                                    mCamera.startPreview();
                                }
                                safeToTakePicture = true;
                            }
                        });

            }
        });

    }

    /**
     * 设置照相机的参数
     *
     * @param camera
     */
    private void setupCamera(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            //获取照相机支持的所有尺寸，选取适合的尺寸。
            //选取合适的预览尺寸
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                //continuous-picture(连续对焦)
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            Camera.Size optionSize = CameraUtil.getInstance().getPropSizeForHeight(parameters.getSupportedPreviewSizes(), screenWidth);
            parameters.setPreviewSize(optionSize.width, optionSize.height);

            //选取合适的照片尺寸

            Camera.Size pictureSize = CameraUtil.getInstance().getPropSizeForHeight(parameters.getSupportedPictureSizes(), screenWidth);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
            //照片的真正高度
            picHeight = ((screenWidth * pictureSize.width / pictureSize.height));
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            surfaceView.setLayoutParams(linearParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        // The preview callback is cleared before the camera is stopped and released, so no frame
        // arrives on a released camera. Setting the field to null afterwards lets the open paths
        // run again.
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动手机照相机预览
     *
     * @param camera The Camera
     * @param holder The SurfaceHolder
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        // Runs in this order: parameters, then the display surface, then orientation, then start.
        // The surface must be set before startPreview so frames have somewhere to be drawn. Each
        // frame then sets isStartEnable.
        try {
            setupCamera(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, camera);
            camera.startPreview();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    isStartEnable = true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAlive = true;
        // A camera is opened here only if none is held, for example when an earlier open is still
        // pending on the permission dialog.
        if (mCamera == null) {
            // "hand" switches to index 1 only at this first open; an index chosen later by
            // switchCamera is kept while the camera is merely released.
            if (type.equals("hand")) {
                mCameraId = 1;
            }
            mCamera = getCamera(mCameraId);
            if (mHolder != null) {
                if (mCamera != null) {
                    try {
                        startPreview(mCamera, mHolder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no camera held there is nothing to restart. Otherwise the preview is stopped and
        // restarted, so the parameters are applied again for the new surface size.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            startPreview(mCamera, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared so onResume does not reopen the camera onto a surface that no longer
        // exists.
        surfaceAlive = false;
        releaseCamera();
    }

    public void switchCamera() {
        releaseCamera();
        // Wraps around, for example: with 2 cameras, index 1 becomes (1+1)%2 = 0.
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        mCamera = getCamera(mCameraId);
        // getCamera returns null on a permission or open failure; then there is no preview.
        if (mHolder != null && mCamera != null) {
            startPreview(mCamera, mHolder);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera that getCamera asked the permission for opens once the user allows it.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && mCamera == null && mHolder != null) {
            mCamera = getCamera(mCameraId);
            if (mCamera != null) {
                startPreview(mCamera, mHolder);
            }
        }
    }
}
