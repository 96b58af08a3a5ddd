/*
 * Lets the user change their transaction password by entering the old password, a new one and a
 * confirmation. onInitView styles the shared title bar, wires the click targets and attaches a
 * focus hint for the new password. onClick routes the back, forgot-password and submit buttons. A
 * submit that passes the local checks reaches resetPwd, which sends the three trimmed values
 * through NetWork. A reply code of 1 records "setDealPwd" and opens OurtyBeruntungActivity; any
 * other code is passed with its message to CodeUtils. Entry and submit taps are also reported
 * through pushUserBehavior.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import java.util.HashMap

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.LogUtils

import okhttp3.ResponseBody

import org.json.JSONObject

import rx.Subscriber

class OurtyResetPwdActivity : OurtyBaseActivity(), View.OnClickListener {
    override fun onInitView() {
        findViewById<TextView>(R.id.common_title).setTextColor(resources.getColor(R.color.app_color_black))
        findViewById<TextView>(R.id.common_title).setText(StringUtils.getString(R.string.reset_transaction_pwd_title))
        findViewById<ImageView>(R.id.common_back_img).setBackgroundResource(R.mipmap.ourty_back_black)
        // When the confirm field gains focus, the error tip is shown if the trimmed new password
        // is under 6 characters; for example, "abc12" (5) shows it. When focus leaves, the tip is
        // always hidden.
        findViewById<EditText>(R.id.reset_pwdagain_new_edit).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Trimming drops leading and trailing characters whose code is at or below
                    // space, control characters included.
                    val value = findViewById<EditText>(R.id.reset_pwd_new_edit).text.toString().trim { it <= ' ' }
                    if (value.length < 6) {
                        findViewById<TextView>(R.id.reset_pwd_error_tips).visibility=View.VISIBLE
                    }
                }else{
                    findViewById<TextView>(R.id.reset_pwd_error_tips).visibility=View.INVISIBLE
                }
            }

        }

        findViewById<RelativeLayout>(R.id.common_back_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.reset_pwd_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.reset_pwd_forget).setOnClickListener(this)

    }


    override fun onLoadDataRemote() {
        pushUserBehavior("log_tpw_reset_entry", "进入重设交易密码页面")
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_back_layout -> {
                finish()
            }
            R.id.reset_pwd_forget -> {
                startActivity(Intent(this, OurtyForgetPwdActivity::class.java))
                // Finishing this screen means Back from the forgot-password screen does not return
                // here.
                finish()
            }
            R.id.reset_pwd_btn -> {
                // The event is logged before validation, so attempts that fail the checks are
                // counted too.
                pushUserBehavior("log_tpw_reset_ok", "点击重设密码页面-确认设置")
                // The checks run in order. If any field is blank after trimming, the first toast
                // shows. Otherwise, if the new and confirm values differ, for example "123456" and
                // "123457", the second toast shows. Only emptiness and equality are checked before
                // sending.
                if (findViewById<EditText>(R.id.reset_pwd_old_edit).text.toString().trim { it <= ' ' } == ""
                    || findViewById<EditText>(R.id.reset_pwd_new_edit).text.toString().trim { it <= ' ' } == ""
                    || findViewById<EditText>(R.id.reset_pwdagain_new_edit).text.toString().trim { it <= ' ' } == "") {
                    ToastUtil.show(R.string.reset_transaction_pwd_toast)

                } else if (findViewById<EditText>(R.id.reset_pwd_new_edit).text.toString().trim { it <= ' ' } != findViewById<EditText>(R.id.reset_pwdagain_new_edit).text.toString().trim { it <= ' ' }) {
                    ToastUtil.show(R.string.reset_transaction_pwd_toast_two)
                } else {
                    resetPwd()
                }
            }
        }

    }

    private fun resetPwd() {
        val map = HashMap<String, String>()
        // The values are trimmed the same way as in the checks in onClick, so the strings sent are
        // the ones that were validated.
        map["pwd"] = findViewById<EditText>(R.id.reset_pwd_old_edit).text.toString().trim { it <= ' ' }
        map["newpwd"] = findViewById<EditText>(R.id.reset_pwd_new_edit).text.toString().trim { it <= ' ' }
        map["confirmpwd"] = findViewById<EditText>(R.id.reset_pwdagain_new_edit).text.toString().trim { it <= ' ' }
        // The loading indicator is shown in onStart and hidden in either onCompleted or onError,
        // whichever ends the request.
        NetWork.instance.resetTransactionPwd(object : Subscriber<ResponseBody>() {
            override fun onStart() {
                showLoading()
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                // A network failure is only logged, and no toast is shown to the user.
                LogUtils.showLog("ResetTransactionPwdActivity", "------------->${e.message}")
            }

            override fun onNext(body: ResponseBody) {
                try {
                    // body.string() consumes the response, so it is read once here. A missing
                    // "code" or "msg" throws a JSONException, which the catch below absorbs.
                    val json = JSONObject(body.string())
                    if (json.getInt("code") == 1) {
                        // Saving the flag as 1 marks locally that a transaction password is set,
                        // before moving to OurtyBeruntungActivity and closing this screen.
                        CashCookie.saveInt(this@OurtyResetPwdActivity, "setDealPwd", 1)
                        val intent = Intent(this@OurtyResetPwdActivity, OurtyBeruntungActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        CodeUtils.showCodeTips(this@OurtyResetPwdActivity, json.getInt("code"), json.getString("msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }, map)
    }

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_reset_pwd
    }
}
