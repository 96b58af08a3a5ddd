/*
 * Runs a three-step password reset: fetch an image captcha, request an SMS code with it, verify
 * that code, then submit a new password twice. Each step is one button click that validates fields
 * locally, then makes an RxJava subscriber call through NetWork. Server replies with code 1
 * advance the screen, and other replies show the server's message. The captchakey field links the
 * image fetch to the SMS request, and TimerUtil drives the countdown label on the get-code button
 * between a successful SMS request and its finish callback.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.view.View

import com.common.toollibrary.entity.LoginEntity
import com.common.toollibrary.utils.Base64Util
import com.common.toollibrary.utils.TimerUtil

import kotlinx.android.synthetic.main.activity_ourty_forget_pwd.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import okhttp3.ResponseBody

import org.json.JSONObject

import rx.Subscriber

class OurtyForgetPwdActivity :  OurtyBaseActivity(), TimerUtil.TimerListener, View.OnClickListener{

    private var timerUtil:TimerUtil? = null
    /**
     * Empty until an image-captcha fetch succeeds, then replaced on every successful refresh, so
     * getMsgCode sends the key for the image currently shown.
     */
    private var captchakey:String = ""


    override fun onInitView() {

        common_title.text = StringUtils.getString(R.string.forget_pwd_title)
        common_title.setTextColor(resources.getColor(R.color.app_color_black))
        common_back_img.setBackgroundResource(R.mipmap.ourty_back_black)
        // The tick and finish callbacks come back to onTimTick and onTimeFinish, because this
        // activity is registered as the listener on the next line.
        timerUtil =  TimerUtil(60,1)
        timerUtil?.setOnFinishListener(this)
        // Focusing the confirmation field checks the first password after trimming spaces and
        // control characters, so "  12345 " trims to length 5 and shows the tip. Losing focus
        // always hides the tip, whatever the length.
        forget_pwd_again_edit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                //获得焦点
                if ( forget_pwd_edit.text.toString().trim { it <= ' ' }.length < 6){
                    forget_pwd_error_tips.visibility = View.VISIBLE
                }
            }else{
                //失去焦点
                forget_pwd_error_tips.visibility = View.INVISIBLE
            }
        }

        common_back_layout.setOnClickListener(this)
        forget_pwd_getcode.setOnClickListener(this)
        forget_pwd_btn.setOnClickListener(this)
        forget_pwd_btn_else.setOnClickListener(this)

    }

    override fun onLoadDataRemote() {
        // Only the captcha image is loaded up front, because the phone-dependent requests need
        // user input first.
        getImgCode()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_back_layout -> {
                finish()
            }
            R.id.forget_pwd_getcode -> {
                pushUserBehavior("log_tpw_forget_getvcode","点击忘记密码页面-获取验证码")
                // These checks read the untrimmed text, so surrounding spaces count toward the
                // 11-character minimum even though getMsgCode sends the trimmed number. A
                // 10-character entry is rejected, while 11 or more passes.
                if (forget_pwd_phonenume.text.toString() == "") {//手机号为空
                    ToastUtil.show(R.string.login_phonenum_null)
                    return
                }
                if (forget_pwd_phonenume.text.toString().length < 11) {//手机号位数不够
                    ToastUtil.show(R.string.login_phonenum_length_low)
                    return
                }
                if (forget_pwd_imgcode.text.toString() == "") {//图片验证码为空
                    ToastUtil.show(R.string.login_pic_code_null)
                    return
                }
                getMsgCode()
            }
            R.id.forget_pwd_btn -> {
                pushUserBehavior("log_tpw_resetnow","点击忘记密码页面-重设密码")
                if (forget_pwd_phonenume.text.toString() == "") {//手机号为空
                    ToastUtil.show(R.string.login_phonenum_null)
                    return
                }
                if (forget_pwd_phonenume.text.toString().length < 11) {//手机号位数不够
                    ToastUtil.show(R.string.login_phonenum_length_low)
                    return
                }
                // The image-captcha field must still be filled here, although verificationMsgCode
                // sends only the SMS code and phone.
                if (forget_pwd_imgcode.text.toString() == "") {//图片验证码为空
                    ToastUtil.show(R.string.login_pic_code_null)
                    return
                }
                if (forget_pwd_msgcode.text.toString() == ""){
                    ToastUtil.show(R.string.set_transaction_pwd_toast)
                    return
                }
                verificationMsgCode()
            }
            R.id.forget_pwd_btn_else -> {//最后提交事物密码
                pushUserBehavior("log_tpw_forget_reset_ok","点击忘记密码页面-确认设置")
                // Both values are trimmed before comparison, so "abc " and "abc" count as equal
                // and both are submitted as "abc".
                val pwd = forget_pwd_edit.text.toString().trim { it <= ' ' }
                val pwdConfirm = forget_pwd_again_edit.text.toString().trim { it <= ' ' }
                if (pwd == "" || pwdConfirm == "") {//密码为空
                    ToastUtil.show(R.string.reset_transaction_pwd_toast)
                    return
                }
                if (pwd != pwdConfirm) {//密码两次不一致
                    ToastUtil.show(R.string.reset_transaction_pwd_toast_two)
                    return
                }
                rebuildTransactionPwd()

            }
        }
    }


    //获取图片验证码
    private fun getImgCode() {
        // The captcha request carries no parameters; an empty map is passed.
        val params = HashMap<String, String>()
        NetWork.getInstance().getImgCode(object : Subscriber<LoginEntity>() {

            override fun onCompleted() {
            }

            // A failure shows the network error; the captcha image stays blank or keeps its previous
            // content.
            override fun onError(e: Throwable) {
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(imgCodeEntity: LoginEntity?) {
                try {
                    // On success the key is stored before the image is decoded, so the key is kept
                    // even if Base64 decoding or bitmap creation then throws into the catch below.
                    if (imgCodeEntity != null && imgCodeEntity.code == 1) {
                        captchakey = imgCodeEntity.response.cont.captchakey
                        val imgbyte = Base64Util.decode(imgCodeEntity.response.cont.captchacont)
                        val bimap = Base64Util.bytes2Bimap(imgbyte)
                        forget_pwd_code_img.setImageBitmap(bimap)
                    } else {
                        ToastUtil.showInfo(imgCodeEntity!!.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, params)
    }


    //获取验证码
    private fun getMsgCode(){
        val params = HashMap<String, String>()
        params["phone"] = forget_pwd_phonenume.text.toString().trim { it <= ' ' }
        params["captcha"] = forget_pwd_imgcode.text.toString()
        params["captchakey"] = captchakey
        NetWork.getInstance().getMsgCode(object : Subscriber<LoginEntity>() {
            // Loading is shown on subscribe and hidden in onCompleted or onError, whichever ends
            // the stream.
            override fun onStart() {
                showLoading()
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(msg_code_entity:LoginEntity?) {
                try {
                    // Success disables the button until onTimeFinish re-enables it, which blocks
                    // repeat requests during the countdown.
                    if (msg_code_entity != null && msg_code_entity.code == 1) {
                        timerUtil!!.start()
                        forget_pwd_getcode.isEnabled = false
                    } else {
                        ToastUtil.showInfo(msg_code_entity!!.msg)
                        forget_pwd_getcode.isEnabled = true
                        forget_pwd_getcode.text = resources.getString(R.string.login_msg_code_text)
                        // After a rejected SMS request a fresh captcha is fetched, replacing both
                        // the image and captchakey, so the user retries with a new image.
                        getImgCode()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }, params)
    }


    //验证短信验证码
    private fun verificationMsgCode(){
        val params = HashMap<String, String>()
        params["code"] = forget_pwd_msgcode.text.toString().trim { it <= ' ' }
        params["phone"] = forget_pwd_phonenume.text.toString().trim { it <= ' ' }
        NetWork.getInstance().verificationMsgCode(object : Subscriber<ResponseBody>() {
            override fun onStart() {
                showLoading()
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(responseBody: ResponseBody) {
                try {
                    // The raw body is parsed by hand; a missing "code" or "msg" key makes getInt
                    // or getString throw, which the catch below absorbs without feedback.
                    val json = JSONObject(responseBody.string())
                    if (json.getInt("code") == 1) {
                        // Hiding layout one and showing layout two moves the user to the password
                        // entry form, where forget_pwd_btn_else becomes reachable.
                        forget_pwd_layout_one.visibility = View.GONE
                        forget_pwd_layout_two.visibility = View.VISIBLE
                    } else {
                        // Failures pass the numeric code and message to CodeUtils.showCodeTips
                        // rather than a plain toast.
                        CodeUtils.showCodeTips(this@OurtyForgetPwdActivity, json.getInt("code"), json.getString("msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }, params)
    }



    //重新设置事物密码
    private fun rebuildTransactionPwd(){
        val params = HashMap<String, String>()
        // Only the two passwords are sent; neither phone nor SMS code is part of this request.
        params["newpwd"] = forget_pwd_edit.text.toString().trim { it <= ' ' }
        params["confirmpwd"] = forget_pwd_again_edit.text.toString().trim { it <= ' ' }
        NetWork.getInstance().rebuildTransactionPwd(object : Subscriber<ResponseBody>() {
            override fun onStart() {
                showLoading()
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(responseBody: ResponseBody) {
                try {
                    val json = JSONObject(responseBody.string())
                    if (json.getInt("code") == 1) {
                        pushUserBehavior("log_tpw_forget_reset_successwindow","弹出交易密码重设成功弹窗")
                        // On success the user goes to OurtyBeruntungActivity and this screen
                        // finishes, so back does not return to the reset form.
                        val intent = Intent(this@OurtyForgetPwdActivity, OurtyBeruntungActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        CodeUtils.showCodeTips(this@OurtyForgetPwdActivity, json.getInt("code"), json.getString("msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }, params)
    }

    override fun onTimTick(time: Long) {
        // The tick value is shown with an "s" suffix, for example 42 becomes "42s".
        forget_pwd_getcode.text = time.toString()+"s"
    }

    override fun onTimeFinish() {
        // This restores the same enabled state and label that the SMS-request error path sets.
        forget_pwd_getcode.isEnabled = true
        forget_pwd_getcode.text = resources.getString(R.string.login_msg_code_text)
    }

    override fun setLayoutResource(): Int {
        // Supplies the layout whose views the synthetic imports above refer to.
        return R.layout.activity_ourty_forget_pwd
    }

    // A countdown still running must not outlive the screen it updates.
    override fun onDestroy() {
        timerUtil?.stop()
        super.onDestroy()
    }


}
