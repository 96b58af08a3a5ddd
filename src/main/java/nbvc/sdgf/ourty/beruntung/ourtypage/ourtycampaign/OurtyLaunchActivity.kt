/*
 * Runs the app's launch screen, which shows one of two layouts depending on a stored "safety"
 * flag. When the flag is missing, a consent page with a web view is shown, and accepting it stores
 * the flag and restarts this activity. When the flag is set, the splash is shown, the advertising
 * ID is fetched once in the background, and permissions are requested. Granting them uploads the
 * push token, handles any push extras, and starts a handler countdown on the shared time field
 * that ends by opening the home page. onDestroy clears any pending countdown messages.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.ButterKnife

import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.JumpPageUtils
import com.common.toollibrary.utils.TimerUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.iid.FirebaseInstanceId

import java.io.IOException
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_ourty_launch.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie

import okhttp3.ResponseBody

import rx.Subscriber

/**
 * @Fuction: 启动开屏页
 */
class OurtyLaunchActivity : OurtyBaseActivity(), View.OnClickListener {
    /**
     * Created only on the agreed path, so it stays null on the consent page; onDestroy uses a safe
     * call for that reason.
     */
    internal var handler: Handler? = null
    private var timerUtil: TimerUtil? = null
    private var type = ""
    private var htmlUrl = ""
    private var times = 3
    internal var result = ""
    // 倒计时剩余秒数，归零后进入首页
    private var time = 3


    //启动开屏页
    override fun onInitView() {
        // Binds any ButterKnife-annotated views; the layout views used below come from the
        // synthetic import instead.
        ButterKnife.bind(this)
    }


    override fun onLoadDataRemote() {
        //记录启动的时间
        CashCookie.saveLong(this, "startingTime", System.currentTimeMillis())
        // Logged on every launch, before the consent check, so launches on the consent page are
        // counted too.
        pushUserBehavior("log_app_start", "app启动")
        // The flag is written only by the agree button, so first launches and users who cancelled
        // always land on the consent branch.
        if (CashCookie.getBoolean(this, "safety")) {
            startup_page!!.visibility = View.VISIBLE
            startup_agreement_layout!!.visibility = View.GONE
            // The ID is looked up only while no value is stored.
            if (CashCookie.getString(this@OurtyLaunchActivity, "advertising_id") == "") {
                // The Play services lookup blocks, so it runs on its own thread; its failures are
                // only printed and do not affect the countdown.
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@OurtyLaunchActivity)
                            val impadid = advertisingIdInfo.id //广告ID
                            // A null ID is not stored, so a later launch fetches it again.
                            if (impadid != null) {
                                CashCookie.saveString(this@OurtyLaunchActivity, "advertising_id", "" + impadid)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: GooglePlayServicesNotAvailableException) {
                            e.printStackTrace()
                        } catch (e: GooglePlayServicesRepairableException) {
                            e.printStackTrace()
                        }
                    }
                }).start()
            }


            // Each message advances one second of the countdown. Traced from time = 3 and the
            // first message sent after permission: the messages at 1s, 2s and 3s take time to 2, 1
            // and 0, and the fourth at 4s opens the home page, so the jump comes about four
            // seconds after the grant.
            handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Once this page is finishing (a push launch opened the home already, or the
                    // user left), the countdown stops.
                    if (isFinishing) return
                    if (time == 0) {
                        //跳转
                        Jump.forward(this@OurtyLaunchActivity, OurtyBeruntungActivity::class.java, true)
                    } else {
                        time--
                        handler!!.sendEmptyMessageDelayed(1, 1000)
                    }
                }
            }
            // The countdown, token upload and push routing start only once permissions are
            // granted, so the splash waits on the permission dialog.
            obtainPermission(object : ObtainPermListener {
                override fun superPermission() {
                    upLoadPushToken()
                    // Runs before the first tick is queued; if it finishes the page, the later
                    // ticks stop at the isFinishing check.
                    pushIntentTO()
                    handler!!.sendEmptyMessageDelayed(1, 1000)

                }

            }, R.string.read_phone, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION)

        } else {
            // Hides the splash so only the consent layout and its buttons are usable.
            startup_page!!.visibility = View.GONE
            startup_agreement_layout!!.visibility = View.VISIBLE
            agreement_cancel.setOnClickListener(this)
            agreement_sure.setOnClickListener(this)
            // The web view is set up only on this branch; on the agreed path it is left unloaded.
            initWebView()
        }

    }

    /**
     * 展示网页
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {

        // Caching is turned off for page content and the app cache is enabled with private
        // directories, so the consent page is fetched fresh on each show.
        val settings = startup_webview!!.settings
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(false) // 不支持缩放
        settings.cacheMode = WebSettings.LOAD_NO_CACHE // 不加载缓存内容
        settings.textSize = WebSettings.TextSize.NORMAL // 设置标准字号大小
        settings.setBuiltInZoomControls(false) // 不支持缩放
        settings.useWideViewPort = true // 自适应屏幕
        settings.setSupportMultipleWindows(false)
        settings.setAppCacheEnabled(true)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        // The directories come from getDir in private mode and are created if absent.
        val appCachePath = this.getDir("appcacheh", Context.MODE_PRIVATE).path
        settings.setAppCachePath(appCachePath)
        val databasePath = this.getDir("database", Context.MODE_PRIVATE).path
        settings.setDatabasePath(databasePath)
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        // Both clients must be set before loadUrl so the first page already uses them.
        startup_webview!!.webViewClient = Webclient()
        startup_webview!!.webChromeClient = web
        startup_webview!!.loadUrl(FixedUtils.START_UP_WEB)
    }

    private inner class Webclient : WebViewClient() {
        /**
         * Returning true after loading the URL here keeps every followed link inside this web view
         * instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

    }

    /**
     * Held in a field so the same client instance is given to the web view in initWebView.
     */
    private val web = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            return true
        }
    }

    override fun onClick(view: View?) {


        when (view?.id) {
            R.id.agreement_cancel -> {
                finish()
            }
            // After the flag is saved, the relaunched activity takes the splash branch, and this
            // consent instance finishes.
            R.id.agreement_sure -> {
                CashCookie.saveBoolean(this, "safety", true)
                JumpPageUtils.forward(this, OurtyLaunchActivity::class.java)
                finish()
            }

        }
    }


    /**
     * Push launches put their data in the intent extras; only a "detail" key changes the route,
     * and other keys are ignored.
     */
    private fun pushIntentTO() {
        if (intent.extras != null) {
            val bundle = intent.extras
            for (key in bundle!!.keySet()) {
                when (key) {
                    "detail" -> {
                        // Clearing the top in a new task gives home as the root, with the message
                        // page started above it by the same startActivities call, so back from
                        // messages returns home.
                        val firstIntent = Intent(context, OurtyBeruntungActivity::class.java)
                        firstIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        val secondIntent = Intent(context, OurtyMessageActivity::class.java)
                        val intents = arrayOf(firstIntent, secondIntent)
                        startActivities(intents)
                        finish()//杀掉本页面
                    }

                }
            }
        }
    }

    /**
     * 上传推送 token
     */
    private fun upLoadPushToken() {
        // A null token leaves the map empty, and the upload is still sent.
        val map = HashMap<String, String>()
        val token = FirebaseInstanceId.getInstance().token

        if (token != null) {
            map.put("pushToken", token)
        }
        // All callbacks are empty, so a failed upload is dropped without retry and the launch goes
        // on.
        NetWork.getInstance().uploadPushToken(object : Subscriber<ResponseBody>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {


            }

            override fun onNext(responseBody: ResponseBody) {

            }
        }, map)

    }

    /**
     * Asks for the same permissions as the splash path and, once they are granted, only logs the
     * home-entry event.
     */
    private fun intoActivity() {
        obtainPermission(object : ObtainPermListener {
            override fun superPermission() {
                pushUserBehavior("log_start_tab1", "启动后进入首页")

            }
        }, R.string.read_phone, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION)

    }

    /**
     * Finishes this page after the base class's handling, so the launch goes no further.
     */
    override fun cancelPermission() {
        super.cancelPermission()
        finish()
    }

    /**
     * Supplies the layout that holds both the splash and the consent views used above.
     */
    override fun setLayoutResource(): Int = R.layout.activity_ourty_launch

    /**
     * A page destroyed during the countdown drops its pending ticks, so it never jumps to the home.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
