/*
 * Shows the service phone saved under "servicePhone", dials it once CALL_PHONE is granted, and
 * sends typed feedback. The text is trimmed and sent only when non-empty, as a single "content"
 * entry. If the JSON reply has code 1, a success toast is shown and the screen closes. Other codes
 * go to CodeUtils with the server's message. Loading is shown before the request and hidden on
 * completion or error.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View

import butterknife.ButterKnife

import java.io.IOException
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_ourty_feedback.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.LogUtils

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber

class OurtyFeedbackActivity : OurtyBaseActivity(), View.OnClickListener {
    private var customerService = ""
    private var content = ""
    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_feedback
    }

    override fun onInitView() {
        ButterKnife.bind(this)
        common_title.text = "Umpan balik"
    }

    override fun onLoadDataRemote() {
        // The stored value is both displayed and used later as the number that gets dialled.
        customerService = CashCookie.getString(context, "servicePhone")
        feedback_phone.text = customerService
        common_back_layout.setOnClickListener(this)
        app_feedback_btn.setOnClickListener(this)
        feedback_phone.setOnClickListener(this)
    }

    /**
     * ACTION_CALL places the call directly, without the dialer. That needs CALL_PHONE, which
     * obtainPermission requests before running the callback.
     */
    @SuppressLint("MissingPermission")
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.common_back_layout -> finish()
            R.id.feedback_phone -> {
                obtainPermission(object : ObtainPermListener {
                    override fun superPermission() {
                        // The URI is built from the stored string as is, for example "tel:"
                        // followed by the saved number.
                        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$customerService")))
                    }
                }, R.string.read_phonenum, Manifest.permission.CALL_PHONE)
            }
            R.id.app_feedback_btn -> {
                // Trimming removes every character up to a space, including tabs and newlines. For
                // example "  hi\n" becomes "hi", and whitespace-only input becomes empty.
                content = app_feedback_edit.text.toString().trim { it <= ' ' }
                if (content != "") {
                    uploadFeedback()
                } else {
                    ToastUtil.showInfo("Harap isi informasi dengan lengkap")
                }
            }
        }
    }

    /**
     * The text being sent comes from the content field, which onClick sets just before calling
     * this method.
     */
    private fun uploadFeedback() {
        showLoading()
        val map: MutableMap<String, String> = HashMap()
        map["content"] = content
        NetWork.getInstance().uploadFeedbackInfo(object : Subscriber<ResponseBody>() {
            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                LogUtils.showLog(TAG, e.message)
            }

            override fun onNext(responseBody: ResponseBody) {
                try {
                    // The body is read in full once here. A read failure lands in the IOException
                    // branch.
                    val json = JSONObject(responseBody.string())
                    if (json.getInt("code") == 1) {
                        ToastUtil.showInfo("Kirim berhasil")
                        finish()
                    } else {
                        // Non-success codes are passed with the server's "msg" so CodeUtils can
                        // choose what to show.
                        CodeUtils.showCodeTips(context, json.getInt("code"), json.getString("msg"))
                    }
                } catch (e: JSONException) {
                    // A malformed reply is only printed. The screen stays open and the loading
                    // indicator is still hidden by onCompleted.
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }, map)
    }

    companion object {
        /**
         * Used only as the tag for the error log in uploadFeedback.
         */
        private var TAG = "AppFeedbackActivity"
    }
}
