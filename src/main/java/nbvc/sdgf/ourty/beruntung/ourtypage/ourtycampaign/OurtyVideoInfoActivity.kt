/*
 * Runs the video verification step: it shows a video the server already has, or lets the user
 * record one, then uploads it and reports it to the server. onLoadDataRemote picks the start state
 * from autStatusNum, loads any saved video and fetches the upload parameters. A recording comes
 * back through onActivityResult, which fills videoPath, timeCount and videoImgPath and shows the
 * play, reset and next controls. On next, asynTask uploads the thumbnail and the video in the
 * background, then requestuploadVideoInfo sends the resulting URLs, and on success the flow moves
 * on to the bank info screen. The click handlers, the upload task and the network callbacks all
 * share videoPath, videoImgPath, timeCount and autStatusNum, so each of them sees the others'
 * latest values.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.toollibrary.entity.ALiImageEntity
import com.common.toollibrary.entity.CommonEntity
import com.common.toollibrary.entity.UserAutInfoEntity
import com.common.toollibrary.utils.Config
import com.common.toollibrary.utils.DateUtils
import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.NoFastClickUtils
import com.common.toollibrary.utils.RomUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_ourty_video_record.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.FileUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ImageUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import rx.Subscriber

/*********************************
 * 视频认证
 *
 *********************************/

class OurtyVideoInfoActivity : OurtyBaseActivity(), View.OnClickListener, ImageUploadHost {
    /**
     * Step status passed in by the caller and forwarded to the next or previous screen. Above 2, a
     * saved video is loaded from the server. At exactly 4, the screen is read-only. A successful
     * submit raises it to at least 3.
     */
    internal var autStatusNum = 0

    private var phoneDialog: Dialog? = null
    private var dialogvideoBack: RelativeLayout? = null
    private var dialogContent: TextView? = null
    private var dialogAffirm: TextView? = null

    /**
     * Holds either a local file path from the recorder or a server URL. Every branch below tells
     * the two apart by the "http" text in it.
     */
    internal var videoPath = ""
    internal var videoImgPath = ""
    /**
     * Flag from the recorder result. "1" means the duration and thumbnail must be read from the
     * file itself, while any other value means the recorder already gave the duration and a
     * captured frame.
     */
    internal var tag = "0"
    /**
     * Upload parameters (bucket and temporary credentials). They are set through the
     * ImageUploadHost interface, not assigned in this class; asynTask dereferences them and needs
     * them to be non-null.
     */
    override var aLiImageEntity: ALiImageEntity? = null
    /**
     * Server response for a saved video, used to tell whether videoPath is still the server's own
     * URL.
     */
    internal var autInfoEntity: UserAutInfoEntity? = null
    /**
     * Created anew in each getVideoInfo call and released at its end.
     */
    internal lateinit var retriever: MediaMetadataRetriever
    /**
     * Video length in whole seconds, kept as text; the next button turns it into an Int to check
     * the minimum length.
     */
    internal var timeCount = ""
    override var time = 0

    override fun setLayoutResource(): Int = R.layout.activity_ourty_video_record

    /**
     * autStatusNum must be read before anything else here, since both branches below depend on it.
     */
    override fun onLoadDataRemote() {
        autStatusNum = intent.getIntExtra("autStatusNum", 0)

        // With a saved video, the next button is shown at once; the thumbnail and the hiding of
        // begin are left to getAutVideoInfo's callback.
        if (this.autStatusNum > 2) {
            this.getAutVideoInfo()
            val tv = findViewById<TextView>(R.id.aut_video_next_tv)
            tv.visibility = View.VISIBLE
        } else {
            val begin = findViewById<ImageView>(R.id.aut_video_begin)
            begin.visibility = View.VISIBLE
        }
        // Status 4 skips fetching upload parameters and disables begin, play and reset, so nothing
        // new can be recorded or uploaded.
        if (this.autStatusNum != 4) {
            this.getImageUploadParams()
        } else {
            val tv = findViewById<TextView>(R.id.aut_video_next_tv)
            tv.setVisibility(View.GONE)
            val begin = findViewById<ImageView>(R.id.aut_video_begin)
            begin.isEnabled = false
            val play = findViewById<ImageView>(R.id.aut_video_play)
            play.isEnabled = false

            val reset = findViewById<ImageView>(R.id.aut_video_reset)
            reset.isEnabled = false

        }

        common_back_forklayout.setOnClickListener(this)
        aut_video_begin.setOnClickListener(this)
        aut_video_play.setOnClickListener(this)
        aut_video_reset.setOnClickListener(this)
        common_back_layout.setOnClickListener(this)
        aut_video_next_tv.setOnClickListener(this)
    }

    override fun onInitView() {
        ButterKnife.bind(this)
        common_title.text = getString(R.string.aut_title)
        common_back_forklayout.visibility = View.VISIBLE
    }

    /**
     * Every action is ignored when NoFastClickUtils reports a fast click, which keeps a double tap
     * from opening two dialogs or starting two uploads.
     */
    override fun onClick(v: View?) {
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.common_back_forklayout-> {
                finish()
            }
            R.id.aut_video_begin -> {
                initDialog(0)
            }
            // Puts the screen back to its begin state. Only a local recording is deleted from
            // disk; a server URL is left in videoPath.
            R.id.aut_video_reset -> {
                aut_video_img.setImageDrawable(null)
                aut_video_begin.visibility = View.VISIBLE
                aut_video_play.visibility = View.GONE
                aut_video_reset.visibility = View.GONE
                aut_video_next_tv.visibility = View.GONE
                if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http")) {
                    File(videoPath).delete()
                    videoPath = ""
                    aut_video_img.setImageResource(0)
                }
                // Without autInfoEntity, an http path left here counts as not yet accepted by the
                // server in the http branch of "next".
                autInfoEntity = null
                aut_video_time.text = ""

            }
            R.id.aut_video_play -> {
                pushUserBehavior("log_playvideo", "点击播放")
                // Only local files are played. For a server URL, the tap is logged but nothing
                // else happens.
                if (!this.videoPath.contains("http")) {
                    val bundle = Bundle()
                    bundle.putString("videoPath", this.videoPath)
                    Jump.forward(this@OurtyVideoInfoActivity, OurtyPlayVideoActivity::class.java, bundle)
                }
            }
            R.id.aut_video_next_tv -> {
                if (TextUtils.isEmpty(this.videoPath)) {
                    ToastUtil.showInfo(getString(R.string.aut_emptytoast))
                    return
                }
                // An "http" path is a server URL. If it still equals the URL the server returned,
                // nothing new was recorded, so the flow moves on without uploading. Any other URL
                // was uploaded already but not yet accepted, so only the server call is sent again.
                if (this.videoPath.contains("http")) {
                    // cont is null when autInfoEntity was never loaded or was cleared by reset, so
                    // any http path then counts as new.
                    val cont = this.autInfoEntity?.response?.cont
                    if (this.videoPath != cont?.videoUrl) {
                        this.showLoading()
                        requestuploadVideoInfo()
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("autStatusNum", autStatusNum)
                        Jump.forward(this@OurtyVideoInfoActivity, OurtyBankInfoActivity::class.java, bundle, true)
                    }
                } else {
                    // A recording under 6 seconds (for example 5) opens the type 1 dialog, which
                    // tells the user to record again, instead of uploading.
                    if (this.timeCount.toInt() < 6) {
                        initDialog(1)
                        return
                    }
                    // Without upload parameters (their request failed) nothing can be uploaded.
                    if (aLiImageEntity == null) {
                        ToastUtil.showInfo(getString(R.string.video_aut_requestempty))
                        return
                    }
                    // The loading indicator stays up until onPostExecute or
                    // requestuploadVideoInfo's callbacks hide it.
                    showLoading()
                    asynTask().execute("")
                }
            }
            // Back goes to the previous step with the current status and a left-to-right
            // animation, then this screen closes.
            R.id.common_back_layout -> {
                val bundle = Bundle()
                bundle.putInt("autStatusNum", autStatusNum)
                Jump.forward(this@OurtyVideoInfoActivity, OurtyLifeInfoActivity::class.java, bundle, true, R.anim.ourty_in_left, R.anim.ourty_out_right)
                this.finish()
            }
        }

    }

    /*********************************
     * 上传视频信息
     *
     *********************************/
    private fun requestuploadVideoInfo() {
        // Sends the current duration, video URL and thumbnail URL, so it must run only after both
        // uploads have replaced the local paths, or when videoPath is already a URL.
        val requestMap = HashMap<String, String>()
        requestMap["videoTime"] = this.timeCount
        requestMap["videoUrl"] = this.videoPath
        requestMap["videoImg"] = this.videoImgPath
        NetWork.getInstance().requestUploadVideoInfo(object : Subscriber<CommonEntity>() {
            override fun onError(e: Throwable) {
                Log.i("getIdentityOption", e.toString())
                hideLoading()
                ToastUtil.showInfo(getString(R.string.network_error))
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onNext(entity: CommonEntity?) {
                if (entity != null) {
                    // Code 1 is the only success. Any other code is shown through CodeUtils, and
                    // the user stays on this screen.
                    if (entity.code == 1) {
                        ToastUtil.showInfo(getString(R.string.video_aut_requestsuccess))
                        pushUserBehavior("log_videomaking_successwindow", "弹出视频上传成功窗口")
                        // The status is never lowered: 3 or 4 is passed on unchanged, while 0 to 2
                        // becomes 3.
                        if (autStatusNum < 3) {
                            autStatusNum = 3
                        }
                        val bundle = Bundle()
                        bundle.putInt("autStatusNum", autStatusNum)
                        Jump.forward(this@OurtyVideoInfoActivity, OurtyBankInfoActivity::class.java, bundle, true)
                    } else {
                        CodeUtils.showCodeTips(this@OurtyVideoInfoActivity, entity.code, entity.msg)
                    }
                }
            }
        }, requestMap)
    }

    /*********************************
     * 获取视频认证信息
     *
     *********************************/
    private fun getAutVideoInfo() {
        // Asks for the saved video of the userVideo step. Errors are only logged, so the screen
        // keeps its begin state.
        val requestMap = HashMap<String, String>()
        requestMap["type"] = "2"
        requestMap["step"] = "userVideo"
        NetWork.getInstance().getUserAutInfo(object : Subscriber<UserAutInfoEntity>() {
            override fun onError(e: Throwable) {
                Log.i("getIdentityOption", e.toString())
            }

            override fun onCompleted() {
            }

            override fun onNext(entity: UserAutInfoEntity?) {
                if (entity != null) {
                    if (entity.code == 1) {
                        this@OurtyVideoInfoActivity.autInfoEntity = entity
                        // The saved URL and thumbnail replace the local values, so a later next
                        // tap takes the http branch.
                        val cont = entity.response.cont
                        this@OurtyVideoInfoActivity.videoPath = cont.videoUrl
                        this@OurtyVideoInfoActivity.videoImgPath = cont.videoImg
                        // Caching is off so that a new thumbnail at the same path is not shown
                        // from cache.
                        Glide.with(this@OurtyVideoInfoActivity).load(cont.videoImg).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.aut_video_img))
                        findViewById<ImageView>(R.id.aut_video_play).visibility = View.GONE
                        val rest = findViewById<ImageView>(R.id.aut_video_reset)
                        // Play stays hidden for a server video because playback is only done for
                        // local files. Reset is hidden in read-only status 4.
                        if (this@OurtyVideoInfoActivity.autStatusNum == 4) {
                            rest.visibility = View.GONE
                        } else {
                            rest.visibility = View.VISIBLE
                        }
                        val begin = findViewById<ImageView>(R.id.aut_video_begin)
                        begin.visibility = View.GONE

                    } else {
                        CodeUtils.showCodeTips(this@OurtyVideoInfoActivity, entity.code, entity.msg)
                    }
                }
            }
        }, requestMap)
    }


    /*********************************
     * 获取oss图片上传权限
     *
     *********************************/
    override fun getImageUploadParams() {
        // The request carries no parameters; the response is handled by ImageUploadSubscriber with
        // this activity as its host.
        val requestMap = HashMap<String, String>()
        NetWork.getInstance().getImageUploadParams(ImageUploadSubscriber(this), requestMap)
    }

    /**
     * Builds a fresh dialog on each call. Type 0 asks to start recording, and any other type (1
     * from the next button) asks to record again after a too-short video.
     */
    private fun initDialog(type: Int) {
        phoneDialog = Dialog(this, R.style.options_dialog)
        phoneDialog!!.setContentView(R.layout.dialog_aut_video)
        dialogvideoBack = phoneDialog!!.findViewById(R.id.dialog_autvideo_back) as RelativeLayout
        dialogContent = phoneDialog!!.findViewById(R.id.dialog_autvideo_content) as TextView
        dialogAffirm = phoneDialog!!.findViewById(R.id.dialog_autvideo_affirm) as TextView
        if (type == 0) {
            dialogContent!!.text = getString(R.string.video_aut_dialogcontent1)
            dialogAffirm!!.text = getString(R.string.video_aut_dialogbtn1)
        } else {
            dialogContent!!.text = getString(R.string.video_aut_dialogcontent2)
            dialogAffirm!!.text = getString(R.string.video_aut_dialogbtn2)
        }

        val display = windowManager.defaultDisplay

        val lp = phoneDialog!!.window!!.attributes
        phoneDialog!!.window!!.setGravity(Gravity.CENTER)
        lp.dimAmount = 0.4f
        // The dialog is stretched to the full display width and dims the screen behind it to 40%.
        lp.width = display.width //设置宽度
        phoneDialog!!.window!!.attributes = lp

        // The back area only closes the dialog; nothing else changes.
        dialogvideoBack!!.setOnClickListener {
            phoneDialog!!.dismiss()
        }
        dialogAffirm!!.setOnClickListener {
            phoneDialog!!.dismiss()
            if (type == 0) {
                obtainPermission(object : ObtainPermListener {
                    override fun superPermission() {
                        // On Meizu ROMs or below API 18 the plain recorder is started, otherwise
                        // the custom one. Both use request code 0 and return to onActivityResult.
                        if (RomUtils.checkIsMeizuRom() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            Jump.startActivityForResul(this@OurtyVideoInfoActivity, OurtyRecordVideoActivity::class.java, 0)
                        } else {
                            Jump.startActivityForResul(this@OurtyVideoInfoActivity, OurtyRecordVideoCustomActivity::class.java, 0)
                        }
                        pushUserBehavior("log_videomaking_entry", "进入录制视频页面")
                    }
                }, R.string.read_phone, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            } else {
                // Confirming the retry clears the recording state, so the next tap on begin starts
                // over. The file on disk is not deleted here, unlike in reset.
                videoPath = ""
                aut_video_time.text = ""
                aut_video_img.setImageDrawable(null)
                aut_video_begin.visibility = View.VISIBLE
                aut_video_reset.visibility = View.GONE
                aut_video_play.visibility = View.GONE
                phoneDialog!!.dismiss()
            }
        }
        phoneDialog!!.show()
    }

    /**
     * Branches on the result code alone, not on the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    // Results not marked "video" are ignored, which leaves the current state
                    // unchanged.
                    if (data.getStringExtra("type") != "video") {
                        return
                    }
                    this.videoPath = data.getStringExtra("filePath")
                    this.timeCount = data.getStringExtra("timeCount")
                    this.tag = data.getStringExtra("tag")
                    // With tag "1", getVideoInfo fills timeCount, the thumbnail and videoImgPath.
                    // Otherwise the recorder's timeCount is used and its captured frame file
                    // becomes the thumbnail.
                    if (this.tag == "1") {
                        this.getVideoInfo()
                    } else {
                        this.aut_video_time.text = timeCount + "s"
                        this.videoImgPath = Config.CAPTURED_FRAME_FILE_PATH;
                        Glide.with(this@OurtyVideoInfoActivity).load(Config.CAPTURED_FRAME_FILE_PATH).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.aut_video_img))
                    }
                    val rest = findViewById<ImageView>(R.id.aut_video_reset)
                    rest.visibility = View.VISIBLE
                    val play = findViewById<ImageView>(R.id.aut_video_play)
                    play.visibility = View.VISIBLE
                    val begin = findViewById<ImageView>(R.id.aut_video_begin)
                    begin.visibility = View.GONE
                    val next = findViewById<TextView>(R.id.aut_video_next_tv)
                    next.visibility = View.VISIBLE
                }
            }
            -20 -> {
                // A result code of -20 reopens the plain recorder after the permission check,
                // whatever recorder sent it.
                obtainPermission(object : ObtainPermListener {
                    override fun superPermission() {
                        Jump.startActivityForResul(this@OurtyVideoInfoActivity, OurtyRecordVideoActivity::class.java, 0)
                        pushUserBehavior("log_videomaking_entry", "进入录制视频页面")
                    }
                }, R.string.read_phone, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

            }
        }
    }

    /*********************************
     * 获取视频信息
     *
     *********************************/
    private fun getVideoInfo() {
        // The retriever is stored in the field and then read back inside the block.
        retriever = MediaMetadataRetriever()
        runOnUiThread({
            if (!TextUtils.isEmpty(this@OurtyVideoInfoActivity.videoPath)) {
                try {
                    val retriever = this@OurtyVideoInfoActivity.retriever
                    retriever.setDataSource(this@OurtyVideoInfoActivity.videoPath)
                    // The duration comes in milliseconds and integer division truncates it, so
                    // "12345" becomes "12" and is shown as "12s".
                    this@OurtyVideoInfoActivity.timeCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    this@OurtyVideoInfoActivity.timeCount = (this@OurtyVideoInfoActivity.timeCount.toInt() / 1000).toString()
                    aut_video_time.text = timeCount  + "s"

                    // The frame is encoded to PNG bytes for display only; the copy saved below is
                    // written separately with quality 50.
                    val thumbnail = ThumbnailUtils.createVideoThumbnail(this@OurtyVideoInfoActivity.videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                    val baos = ByteArrayOutputStream()
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    Glide.with(this@OurtyVideoInfoActivity).load(baos.toByteArray()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<ImageView>(R.id.aut_video_img))
                    // The thumbnail is saved to the same fixed path used by the recorder's
                    // captured frame, which asynTask later uploads.
                    this@OurtyVideoInfoActivity.videoImgPath = Config.CAPTURED_FRAME_FILE_PATH
                    FileUtils.savejpge(this@OurtyVideoInfoActivity.context, thumbnail, this@OurtyVideoInfoActivity.videoImgPath, 50)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Release runs after the try and catch, so it also runs when reading the file fails.
            this@OurtyVideoInfoActivity.retriever.release()
        })
    }

    /**
     * Runs both uploads off the main thread and hands over to requestuploadVideoInfo on the main
     * thread. It reads aLiImageEntity with !!, so it is started only after the next button has
     * checked that field.
     */
    inner class asynTask : AsyncTask<String, Int, String>() {
        override fun doInBackground(vararg strings: String): String {
            // The thumbnail is uploaded first. videoImgPath is replaced with whatever UploadFile
            // returns. If the image bytes are null it is emptied, so onPostExecute reports the
            // failed upload instead of sending the local path; the video upload below still runs.
            val byte = ImageUtils.imageBytes(this@OurtyVideoInfoActivity.videoImgPath)
            if (byte == null) {
                this@OurtyVideoInfoActivity.videoImgPath = ""
            } else {
                this@OurtyVideoInfoActivity.videoImgPath = ImageUtils.UploadFile(this@OurtyVideoInfoActivity, this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.bucket,
                        this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.credentials.accessKeyId,
                        this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.credentials.accessKeySecret,
                        this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.credentials.securityToken,
                        "cashday/authimg/" + DateUtils.showDateUpload(System.currentTimeMillis()), byte)
            }

            // videoPath is overwritten with the upload result, so after this it holds the remote
            // location, or whatever UploanVideoFile returns on failure.
            this@OurtyVideoInfoActivity.videoPath = ImageUtils.UploanVideoFile(this@OurtyVideoInfoActivity, this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.bucket,
                    this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.credentials.accessKeyId,
                    this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.credentials.accessKeySecret,
                    this@OurtyVideoInfoActivity.aLiImageEntity!!.response.cont.credentials.securityToken,
                    "cashday/authvideo/" + DateUtils.showDateUpload(System.currentTimeMillis()), this@OurtyVideoInfoActivity.videoPath)

            // The result carries nothing; the outcome is passed through the activity's fields.
            return ""
        }

        /**
         * Runs on the main thread after both uploads have finished.
         */
        override fun onPostExecute(s: String) {
            super.onPostExecute(s)
            // When OurtyApp.netOk is false, only the loading indicator is hidden and no message is
            // shown.
            if (OurtyApp.netOk) {
                // An empty result from either upload counts as a failure, so the server is never
                // told about a missing thumbnail or video.
                if (TextUtils.isEmpty(this@OurtyVideoInfoActivity.videoImgPath) || TextUtils.isEmpty(this@OurtyVideoInfoActivity.videoPath)) {
                    ToastUtil.showInfo(getString(R.string.video_aut_requestempty))
                    this@OurtyVideoInfoActivity.hideLoading()
                    return
                }
                this@OurtyVideoInfoActivity.requestuploadVideoInfo()
            } else {
                this@OurtyVideoInfoActivity.hideLoading()
            }

        }


    }
}
