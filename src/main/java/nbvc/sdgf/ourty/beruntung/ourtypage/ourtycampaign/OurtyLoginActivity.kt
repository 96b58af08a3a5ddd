/*
 * Runs a phone-number sign-in screen through three server calls. An image captcha is loaded when
 * data loading starts. A text code is then requested with the phone number, the typed captcha and
 * the stored captcha key. Login sends that code with the phone, a push token and location details.
 * captchakey links the first two calls, and timerUtil keeps the send-code button disabled for a
 * countdown after a code is accepted. A successful login stores the token, phone and uid, posts a
 * home-page refresh event and opens OurtyBeruntungActivity.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.location.Location
import android.view.View

import com.common.toollibrary.entity.LoginEntity
import com.common.toollibrary.entity.MessageEventEntity
import com.common.toollibrary.utils.Base64Util
import com.common.toollibrary.utils.GPSLocationUtils
import com.common.toollibrary.utils.NoFastClickUtils
import com.common.toollibrary.utils.TimerUtil
import com.google.firebase.iid.FirebaseInstanceId

import kotlinx.android.synthetic.main.activity_ourty_login.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.LocationUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.PhoneUtil
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import org.greenrobot.eventbus.EventBus

import rx.Subscriber

/**
 * 登入和註冊
 */
class OurtyLoginActivity : OurtyBaseActivity(), TimerUtil.TimerListener, View.OnClickListener {

    /**
     * Created in onLoadDataRemote as TimerUtil(60, 1) and started only after the server accepts a
     * code request; its callbacks arrive in onTimTick and onTimeFinish because this activity is
     * registered as its listener.
     */
    private var timerUtil: TimerUtil? = null
    /**
     * Key of the captcha image on screen. It is replaced on each successful getImgCode and sent
     * back with the typed captcha in getMsgCode, so both must come from the same image.
     */
    private var captchakey = ""
    /**
     * Created in onLoadDataRemote and read in appLogin for coordinates and the address lookup.
     */
    private var gps: GPSLocationUtils? = null

    override fun onInitView() {
        // All three buttons share this activity as listener, and onClick dispatches by view id.
        app_login_btn!!.setOnClickListener(this)
        app_login_back.setOnClickListener(this)
        app_login_getcode.setOnClickListener(this)
    }

    override fun onLoadDataRemote() {
        gps = GPSLocationUtils(this)
        timerUtil = TimerUtil(60, 1)
        timerUtil!!.setOnFinishListener(this)
        // The first captcha is fetched here; until it arrives captchakey is still empty.
        getImgCode()

    }


    /**
     * 獲取圖碼
     */
    private fun getImgCode() {
        // No parameters are added, so the captcha request goes out with an empty map.
        val mapParams = mutableMapOf<String, String>()
        NetWork.getInstance().getImgCode(object : Subscriber<LoginEntity>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(t: LoginEntity?) {
                try {
                    // A code of 1 marks success in every response handled in this file.
                    if (t != null && t.code == 1) {
                        captchakey = t.response.cont.captchakey
                        // captchacont arrives as Base64 text, and the decoded bytes are turned
                        // into a bitmap for the image view.
                        val bytes = Base64Util.decode(t.response.cont.captchacont)
                        app_login_picture_code!!.setImageBitmap(Base64Util.bytes2Bimap(bytes))
                    } else {
                        ToastUtil.showInfo(t!!.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }, mapParams)
    }

    /**
     * 獲取驗證碼
     */
    private fun getMsgCode() {
        val mapParams = mutableMapOf<String, String>()

        mapParams["phone"] = app_login_phonenum!!.text.toString().trim { it <= ' ' }
        mapParams["captcha"] = app_login_imgcode!!.text.toString()
        mapParams["captchakey"] = captchakey
        NetWork.getInstance().getMsgCode(object : Subscriber<LoginEntity>() {
            override fun onCompleted() {}

            // The request may have used up the captcha on the server, so a fresh one is loaded.
            override fun onError(e: Throwable) {
                ToastUtil.show(R.string.network_error)
                getImgCode()
            }

            override fun onNext(t: LoginEntity?) {
                try {
                    if (t != null && t.code == 1) {
                        // Starting the countdown and disabling the button together block repeat
                        // requests until onTimeFinish re-enables it.
                        timerUtil!!.start()
                        app_login_getcode.isEnabled = false
                    } else {
                        ToastUtil.showInfo(t!!.msg)
                        app_login_getcode.isEnabled = true
                        app_login_getcode.text = "Dapatkan"
                        // After a rejected request a new captcha is loaded, so the retry uses a
                        // fresh image and key.
                        getImgCode()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }, mapParams)
    }

    /**
     * 進行登入操作
     */
    private fun appLogin() {
        val mapParams = mutableMapOf<String, String>()
        mapParams["code"] = app_login_msgcode!!.text.toString().trim { it <= ' ' }
        mapParams["phone"] = app_login_phonenum!!.text.toString().trim { it <= ' ' }
        mapParams["type"] = "native"
        mapParams["pushToken"] = FirebaseInstanceId.getInstance().token
        // When gps is null, the keys are still sent, with empty strings as values.
        if (gps != null) {
            mapParams["longitude"] = gps!!.longitude.toString() + ""
            mapParams["latitude"] = gps!!.latitude.toString() + ""
        } else {
            mapParams["longitude"] = ""
            mapParams["latitude"] = ""
        }
        // The GPS status is read through the application context, not this activity.
        mapParams["gpsActive"] = PhoneUtil.getGPSStatus(OurtyApp.getInstance())

        // 获取最佳的位置信息
        val thisLocation: Location?
        thisLocation = LocationUtils.getBestLocation(context)
        // A second location source, independent of gps, fills the separate gpsLongitude and
        // gpsLatitude keys.
        if (thisLocation != null) {
            mapParams["gpsLongitude"] = thisLocation.longitude.toString() + ""
            mapParams["gpsLatitude"] = thisLocation.latitude.toString() + ""
        } else {
            mapParams["gpsLongitude"] = ""
            mapParams["gpsLatitude"] = ""

        }
        mapParams["address"] = PhoneUtil.getLocationAddress(gps!!.location)
        mapParams["isSimulator"] = PhoneUtil.isEmulator().toString()

        val openTime = System.currentTimeMillis()
        var startTime = CashCookie.getLong(this, "startingTime")
        // Sent as the milliseconds between now and the stored "startingTime"; for example, stored
        // 1000 and now 61000 gives "60000".
        mapParams["regOpenTime"] = (openTime - startTime).toString() + ""

        NetWork.getInstance().appLogin(object : Subscriber<LoginEntity>() {
            override fun onError(e: Throwable) {
                ToastUtil.show(R.string.network_error)
            }

            override fun onCompleted() {

            }

            override fun onNext(t: LoginEntity?) {
                try {
                    if (t != null && t.code == 1) {
                        ToastUtil.showInfo(resources.getString(R.string.login_success))
                        CashCookie.saveToken(this@OurtyLoginActivity, t.response.cont.token)
                        CashCookie.savePhonenum(this@OurtyLoginActivity, t.response.cont.phone)
                        CashCookie.saveUid(this@OurtyLoginActivity, t.response.cont.uid)
                        // Sets the "chang_token" flag to true after the session values are stored.
                        CashCookie.saveBoolean(
                            this@OurtyLoginActivity,
                            "chang_token",
                            true
                        )
                        // The event is posted before the next screen starts. This activity is not
                        // finished, so it stays on the back stack.
                        EventBus.getDefault().post(MessageEventEntity("upload_home_page"))
                        val intent = Intent(this@OurtyLoginActivity, OurtyBeruntungActivity::class.java)
                        startActivity(intent)
                    } else {
                        ToastUtil.showInfo(t!!.msg)
                        // On rejection the send-code button is re-enabled and relabelled so that a
                        // new code can be requested.
                        app_login_getcode.isEnabled = true
                        app_login_getcode.text =
                            StringUtils.getString(R.string.login_msg_code_text)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }, mapParams)
    }

    /**
     * activity_ourty_login 點擊事件
     */
    override fun onClick(v: View?) {
        // Taps that come too close together are dropped before any branch runs.
        if (NoFastClickUtils.isFastClick2()) {
            return
        }
        when (v?.id) {
            R.id.app_login_getcode -> {
                // Checks run in order: empty phone, fewer than 11 characters, then empty captcha.
                // The first check that fails shows a toast and stops. Length counts the untrimmed
                // text, so a 10-digit number is rejected.
                if (app_login_phonenum.text.toString() == "") {
                    ToastUtil.show(R.string.login_phonenum_null)
                    return
                }
                if (app_login_phonenum.text.toString().length < 11) {
                    ToastUtil.show(R.string.login_phonenum_length_low)
                    return
                }
                if (app_login_imgcode.text.toString() == "") {
                    ToastUtil.show(R.string.login_pic_code_null)
                    return
                }
                getMsgCode()
            }
            // No field checks run here; empty inputs reach the server as empty strings.
            R.id.app_login_btn -> //点击登录
                appLogin()
            R.id.app_login_back -> finish()
        }
    }

    override fun onTimTick(time: Long) {
        // The remaining time is shown as given with an "s" suffix, e.g. 42 becomes "42s".
        app_login_getcode.text = "${time}s"
    }

    override fun onTimeFinish() {
        // When the countdown ends, the button is restored to its default label so another code can
        // be requested.
        app_login_getcode.isEnabled = true
        app_login_getcode.text = StringUtils.getString(R.string.login_msg_code_text)
    }

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_login
    }

    // A countdown still running must not outlive the screen it updates.
    override fun onDestroy() {
        timerUtil?.stop()
        super.onDestroy()
    }
}
