package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Records the verification clip with the phone's own camera app, for phones where the custom
 * recorder cannot: the clip is copied into the app's files and returned with RESULT_OK, "type"
 * video, "filePath" and "tag" 1 (the caller reads the length and a frame from the file).
 */
class OurtyRecordVideoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the camera app was already started. Launching it again would record a
        // second clip.
        if (savedInstanceState != null) {
            return
        }
        try {
            // Quality 0 asks the camera app for low quality.
            startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0), 0)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show(R.string.video_record_fail)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            val file = File(cacheDir, "aut_video_${System.currentTimeMillis()}.mp4")
            try {
                contentResolver.openInputStream(uri)!!.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
                val intent = Intent()
                intent.putExtra("type", "video")
                intent.putExtra("filePath", file.path)
                // Left empty: the caller measures the length from the file.
                intent.putExtra("timeCount", "")
                intent.putExtra("tag", "1")
                setResult(Activity.RESULT_OK, intent)
            } catch (e: IOException) {
                Log.i("OurtyRecordVideo", "cannot copy the clip: $e")
            }
        }
        // Always closes. Without setResult, as on cancel or a failed copy, the caller gets
        // RESULT_CANCELED.
        finish()
    }
}
