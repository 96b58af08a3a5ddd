/*
 * Lets the user set a transaction password using two entry fields, an agreement checkbox and a
 * sentence with two tappable agreement links. A button click checks the input, then sends both
 * trimmed values through NetWork's setTransactionPwd; the subscriber shows loading from start
 * until it completes or fails. The launch extra jumpInfo decides which behavior event names are
 * logged on entry, on confirm and on success. On success the authentication path also stores type
 * "aut", every path stores setDealPwd as 1, and the page closes.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.common.toollibrary.livemsg.OnClickableSpanListener
import com.common.toollibrary.livemsg.SimplifySpanBuild
import com.common.toollibrary.livemsg.SpecialTextUnit
import com.common.toollibrary.utils.JumpPageUtils

import kotlinx.android.synthetic.main.activity_ourty_set_pwd.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils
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

class OurtySetPwdActivity : OurtyBaseActivity(), View.OnClickListener {
    /**
     * The checkbox image is only swapped in onClick, so this flag is what submission reads; it
     * starts false, so the agreement must be tapped once before the password is sent.
     */
    private var agreeState: Boolean = false
    /**
     * Stays empty until onLoadDataRemote reads the extra; only "set_pwd_usercenter" and
     * "set_pwd_uthentication" select special event names, and any other value takes the default
     * ones.
     */
    private var jumpInfo: String = ""

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_set_pwd
    }

    /**
     * 初始化view
     */
    override fun onInitView() {
        //初始化文字信息
        initTextInfo()

        // When the confirm field gains focus while the first field, trimmed, is shorter than 6
        // characters, the tip is shown; for example "12345" has length 5 and shows it. At 6 or
        // more the tip's visibility is left as it is, and losing focus always hides it.
        set_pwdagain_edit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (set_pwd_edit.text.toString().trim().length < 6) {
                    set_pwd_error_tips.visibility = View.VISIBLE
                }
            } else {
                set_pwd_error_tips.visibility = View.INVISIBLE
            }
        }

        // All three clickable views share this activity's onClick, which tells them apart by view
        // id.
        common_back_layout.setOnClickListener(this)
        set_pwd_btn.setOnClickListener(this)
        set_pwd_agreement.setOnClickListener(this)
    }

    /**
     * 加载数据
     */
    override fun onLoadDataRemote() {
        common_back_img.setBackgroundResource(R.mipmap.ourty_back_black)
        common_title.setTextColor(resources.getColor(R.color.app_color_black))
        common_title.text = StringUtils.getString(R.string.set_transaction_pwd_title)

        // Chooses the entry event logged below; the same value is checked again on confirm and on
        // success.
        jumpInfo = intent.getStringExtra("jumpInfo")
        if (jumpInfo == "set_pwd_usercenter") {
            pushUserBehavior("log_center_settpaw", "个人中心进入设置交易密码页面")
        } else if (jumpInfo == "set_pwd_uthentication") {
            pushUserBehavior("log_myinfo_tpwset_entry", "我的认证－进入设置交易密码页面")
        } else {
            pushUserBehavior("log_tpwset_entry", "进入设置交易密码页面")
        }
    }

    /**
     * 初始化控件信息
     */
    private fun initTextInfo() {
        var agreement: TextView = set_pwd_agreement_info
        var builderTwo: SimplifySpanBuild = SimplifySpanBuild(context, agreement)
        // The sentence is built from four units in order: lead-in text, first link, middle text,
        // second link. Only the two link units get a listener and the orange color; the plain
        // units pass a null listener and the dark color.
        builderTwo.appendSpecialUnit(SpecialTextUnit(StringUtils.getString(R.string.set_pwd_agreement_tou) + " ").setOnClickListener(false, -1028767, null).setSpecialTextColor(resources.getColor(R.color.app_color_3D)))
                .appendSpecialUnit(SpecialTextUnit(StringUtils.getString(R.string.set_pwd_agreement_one)).setOnClickListener(false, -1028767, object : OnClickableSpanListener {
                    override fun onClick(view: TextView?, tag: String?) {
                        var bundle: Bundle = Bundle()
                        // Each link opens OurtyHtmlActivity with the page url and a title passed
                        // as "url" and "title" in a Bundle; only the url constant and title string
                        // differ between the two links.
                        bundle.putString("url", FixedUtils.SETTING_PWD_URL)
                        bundle.putString("title", StringUtils.getString(R.string.set_transaction_pwd_agreement_htmltitle))
                        JumpPageUtils.forward(this@OurtySetPwdActivity, OurtyHtmlActivity::class.java, bundle)
                    }
                }).setSpecialTextColor(resources.getColor(R.color.transaction_pwd_orange)))
                .appendSpecialUnit(SpecialTextUnit(" " + StringUtils.getString(R.string.set_pwd_agreement_middie) + " ").setOnClickListener(false, -1028767, null).setSpecialTextColor(resources.getColor(R.color.app_color_3D)))
                .appendSpecialUnit(SpecialTextUnit(StringUtils.getString(R.string.set_pwd_agreement_two)).setOnClickListener(false, -1028767, object : OnClickableSpanListener {
                    override fun onClick(view: TextView?, tag: String?) {
                        var bundle: Bundle = Bundle()
                        bundle.putString("url", FixedUtils.SETTING_PWD_NAME_URL)
                        bundle.putString("title", StringUtils.getString(R.string.set_transaction_pwd_agreement_htmltitle_two))
                        JumpPageUtils.forward(this@OurtySetPwdActivity, OurtyHtmlActivity::class.java, bundle)
                    }
                }).setSpecialTextColor(resources.getColor(R.color.transaction_pwd_orange)))

        // Nothing is shown until the built spannable is set here.
        agreement.setText(builderTwo.build())
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_layout -> {
                finish()
            }
            R.id.set_pwd_agreement -> {
                // Tapping flips the flag and swaps the image to match, so two taps return to
                // unchecked.
                if (agreeState) {
                    agreeState = false
                    set_pwd_agreement.setImageResource(R.mipmap.ourty_check_nomarl)
                } else {
                    agreeState = true
                    set_pwd_agreement.setImageResource(R.mipmap.ourty_check_select)
                }
            }
            R.id.set_pwd_btn -> {
                // The click is logged before validation, so rejected attempts are recorded too.
                if (jumpInfo == "set_pwd_uthentication") {
                    pushUserBehavior("log_myinfo_tpwset", "我的认证－点击交易密码确认设置")
                } else {
                    pushUserBehavior("log_tpwset", "点击交易密码确认设置")
                }
                // Both checks use trimmed text, so "abc " and "abc" count as equal and an
                // all-blank entry counts as empty.
                if (set_pwd_edit.text.toString().trim() == "" || set_pwdagain_edit.text.toString().trim() == "") {
                    // The checks run in order: empty, then mismatch, then agreement. For example,
                    // "abc" and "abd" give the mismatch toast even while the box is unchecked.
                    ToastUtil.show(R.string.set_transaction_pwd_toast)
                } else if (set_pwd_edit.text.toString().trim() != set_pwdagain_edit.text.toString().trim()) {
                    ToastUtil.show(R.string.set_transaction_pwd_toast_two)
                } else if (!agreeState) {
                    ToastUtil.show(R.string.set_transaction_pwd_toast_three)
                } else {
                    setTransactionPwd()
                }
            }
        }
    }

    /**
     * 设置交易密码接口
     */
    private fun setTransactionPwd() {
        var map: HashMap<String, String> = HashMap()
        // Both trimmed values are sent; the checks in onClick ensure they are equal and non-blank.
        map["dealPwd"] = set_pwd_edit.text.toString().trim()
        map["confirmDealPwd"] = set_pwdagain_edit.text.toString().trim()
        // Loading is shown in onStart and hidden in onCompleted or onError, so one of those must
        // end each request.
        NetWork.getInstance().setTransactionPwd(object : Subscriber<ResponseBody>() {
            override fun onCompleted() {
                hideLoading()
            }

            override fun onStart() {
                showLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                // A failed request is only logged; the user sees no message and the page stays
                // open.
                LogUtils.showLog("SetTransactionPwdActivity", "------>" + e.message)
            }

            override fun onNext(responseBody: ResponseBody) {
                try {
                    // The body is read once and parsed. A code of 1 means success; any other code
                    // is passed with its msg to CodeUtils. A parse failure or a missing field
                    // lands in the catch below and leaves the page open.
                    var json = JSONObject(responseBody.string())
                    if (json.getInt("code") == 1) {
                        if (jumpInfo == "set_pwd_uthentication") {
                            CashCookie.saveString(this@OurtySetPwdActivity, "type", "aut")
                            pushUserBehavior("log_myinfo_tpwset_successwindow", "我的认证－弹出交易密码设置成功窗口")
                        } else {
                            pushUserBehavior("log_tpwset_successwindow", "弹出交易密码设置成功窗口")
                        }
                        // Stored on both success paths before the page closes.
                        CashCookie.saveInt(this@OurtySetPwdActivity, "setDealPwd", 1)
                        finish()
                    } else {
                        CodeUtils.showCodeTips(context, json.getInt("code"), json.getString("msg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, map)
    }

}
