/*
 * Handles the reply to the home login request from an Rx stream. A code of 1 saves the service
 * phone, then the gateway value picks the next screen: "facebook" builds a phone login through
 * Facebook Account Kit, and any other non-empty value opens OurtyLoginActivity. LoginCallback then
 * starts the Account Kit intent for a result on the activity under APP_REQUEST_CODE. Completion or
 * error only hides the loading indicator.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.text.TextUtils

import com.common.toollibrary.entity.LoginEntity
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.google.gson.Gson

import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyview.LogUtils

import rx.Subscriber

class HomeLoginSubscriber(internal val activity: OurtyBeruntungActivity) : Subscriber<LoginEntity>() {

    override fun onNext(bean: LoginEntity) {
        try {
            LogUtils.showLog(activity.TAG, Gson().toJson(bean))
            if (1 == bean.code) {
                // Saved under "servicePhone", the key OurtyFeedbackActivity reads to show and dial
                // this number.
                CashCookie.saveString(activity,"servicePhone",bean.response.cont.servicePhone)
                // An empty gateway opens no screen at all, even when the code is 1.
                if (!TextUtils.isEmpty(bean.response.cont.gateWay)) {
                    if ("facebook" == bean.response.cont.gateWay) {
                        activity.pushUserBehavior("log_login_entryfb", "跳转facebook页面")
                        val intent = Intent(activity.context, AccountKitActivity::class.java)
                        val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.CODE)
                        configurationBuilder.setDefaultCountryCode("ID")
                        // comma-separated list of country codes allowed for SMS login
                        val whiteList = bean.response.cont.countryCode
                        if (!StringUtils.isEmpty(whiteList)) {
                            // For example "ID,MY," becomes ["ID","MY"], because trailing empty
                            // pieces are dropped. An empty or missing list leaves the whitelist
                            // unset.
                            val countryCodes = whiteList.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            configurationBuilder.setSMSWhitelist(countryCodes)
                        }
                        val configuration = configurationBuilder.build()
                        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration)
                        // The login result arrives in the activity's onActivityResult, tagged with
                        // APP_REQUEST_CODE.
                        LoginCallback(this, intent).onCallback()
                    } else {
                        val intent = Intent(activity.context, OurtyLoginActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a missing response part, is only printed. No screen opens and
            // no message is shown.
            e.printStackTrace()
        }

    }

    override fun onCompleted() {
        activity.hideLoading()
    }

    /**
     * The error is dropped without any message to the user.
     */
    override fun onError(e: Throwable) {
        activity.hideLoading()
    }
}
