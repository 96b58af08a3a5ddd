package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.SurfaceHolder

import com.common.toollibrary.utils.Config

import kotlinx.android.synthetic.main.activity_ourty_record_video.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CameraUtil
import nbvc.sdgf.ourty.beruntung.ourtyutils.FileUtils

import java.io.File

/**
 * Records the verification clip with the front camera: the button starts and stops, the seconds
 * run on top. Stopping returns RESULT_OK with "type" video, "filePath", "timeCount" (whole
 * seconds) and "tag" 0, with the preview frame from before the recording saved at
 * Config.CAPTURED_FRAME_FILE_PATH. When the camera or the recorder fails it returns -20, and the
 * caller records with OurtyRecordVideoActivity instead.
 */
class OurtyRecordVideoCustomActivity : OurtyBaseActivity(), SurfaceHolder.Callback {

    private var cameraId = 0
    private var orientation = 0
    private var camera: Camera? = null
    private var recorder: MediaRecorder? = null
    private var frame: ByteArray? = null
    private var startTime = 0L
    private var filePath = ""
    /**
     * Re-posts itself every second until stopRecording removes it. It shows whole seconds, so 2.5
     * s reads "2s".
     */
    private val ticker = object : Runnable {
        override fun run() {
            recordvideo_time.text = "${seconds()}s"
            recordvideo_time.postDelayed(this, 1000)
        }
    }

    override fun setLayoutResource(): Int = R.layout.activity_ourty_record_video

    override fun onInitView() {
        recordvideo_sf.holder.addCallback(this)
        // No recorder means idle, so the same button starts and stops.
        recordvideo_btn.setOnClickListener { if (recorder == null) startRecording() else stopRecording() }
        recordvideo_close.setOnClickListener { finish() }
    }

    override fun onLoadDataRemote() {
        for (id in 0 until Camera.getNumberOfCameras()) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(id, info)
            // Camera 0 is the fallback. Any front camera replaces it, and the last one found wins.
            if (id == 0 || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = id
                orientation = info.orientation
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            val camera = Camera.open(cameraId)
            this.camera = camera
            val parameters = camera.parameters
            val size = CameraUtil.getInstance().getPropSizeForHeight(parameters.supportedPreviewSizes, 480)
            parameters.setPreviewSize(size.width, size.height)
            camera.parameters = parameters
            CameraUtil.getInstance().setCameraDisplayOrientation(this, cameraId, camera)
            camera.setPreviewDisplay(holder)
            camera.startPreview()
            // Keeps only the newest preview frame, for the thumbnail taken when recording starts.
            camera.setPreviewCallback { data, _ -> frame = data }
        } catch (e: Exception) {
            cannotRecord()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Camera and recorder are freed whenever the surface goes. surfaceCreated opens the camera
        // again.
        release()
    }

    private fun seconds(): Long = (SystemClock.elapsedRealtime() - startTime) / 1000

    private fun startRecording() {
        val camera = camera ?: return
        try {
            // The frame is saved first, while it still holds the last preview, before the callback
            // is cleared and the camera handed over.
            saveFrame(camera)
            filePath = File(cacheDir, "aut_video_${System.currentTimeMillis()}.mp4").path
            camera.setPreviewCallback(null)
            // MediaRecorder.setCamera needs the camera unlocked first.
            camera.unlock()
            val recorder = MediaRecorder()
            this.recorder = recorder
            recorder.setCamera(camera)
            // MediaRecorder needs this order: sources, then output format, then encoders and file,
            // then prepare and start. A swap throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            recorder.setOrientationHint(orientation)
            recorder.setOutputFile(filePath)
            recorder.setPreviewDisplay(recordvideo_sf.holder.surface)
            recorder.prepare()
            recorder.start()
            // The clock starts only once recording runs, so setup time is not counted.
            startTime = SystemClock.elapsedRealtime()
            ticker.run()
        } catch (e: Exception) {
            cannotRecord()
        }
    }

    private fun stopRecording() {
        // The counter stops and the length is read before stop(), so the result matches what was
        // shown.
        recordvideo_time.removeCallbacks(ticker)
        val seconds = seconds()
        try {
            // stop() throws RuntimeException when no valid data was recorded, for example when
            // stopped at once. The partial file is then deleted and -20 returned.
            recorder!!.stop()
        } catch (e: RuntimeException) {
            File(filePath).delete()
            cannotRecord()
            return
        }
        release()
        val intent = Intent()
        intent.putExtra("type", "video")
        intent.putExtra("filePath", filePath)
        intent.putExtra("timeCount", seconds.toString())
        intent.putExtra("tag", "0")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /** The last preview frame (NV21), turned upright and saved as the clip's thumbnail. */
    private fun saveFrame(camera: Camera) {
        val data = frame ?: return
        val size = camera.parameters.previewSize
        val width = size.width
        val height = size.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Video-range Y (16 to 235) is stretched to 0 to 255, and anything below 16 counts
                // as black.
                val luma = 1.164f * Math.max((data[y * width + x].toInt() and 0xff) - 16, 0)
                // NV21: width*height Y bytes, then a V,U pair per 2x2 block. At 640x480, pixel (5,
                // 3) reads V at 307200 + 1*640 + 4 = 307844 and U at 307845.
                val uv = width * height + (y shr 1) * width + (x and 1.inv())
                val v = (data[uv].toInt() and 0xff) - 128
                val u = (data[uv + 1].toInt() and 0xff) - 128
                pixels[y * width + x] = Color.rgb(channel(luma + 1.596f * v), channel(luma - 0.813f * v - 0.391f * u),
                        channel(luma + 2.018f * u))
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        FileUtils.savejpge(this, CameraUtil.getInstance().setTakePicktrueOrientation(cameraId, bitmap),
                Config.CAPTURED_FRAME_FILE_PATH, 50)
    }

    /**
     * Clamps to 0 to 255: 300.4 gives 255, -3.2 gives 0.
     */
    private fun channel(value: Float): Int = Math.min(Math.max(value.toInt(), 0), 255)

    private fun cannotRecord() {
        release()
        setResult(-20)
        finish()
    }

    private fun release() {
        // The recorder is released before the camera it uses. Both are nulled, so a second call
        // does nothing.
        recorder?.release()
        recorder = null
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
