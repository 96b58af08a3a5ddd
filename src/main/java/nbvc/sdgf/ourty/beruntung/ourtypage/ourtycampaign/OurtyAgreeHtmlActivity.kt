package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.view.View
import android.webkit.WebViewClient

import com.common.toollibrary.entity.MessageEventEntity

import kotlinx.android.synthetic.main.activity_ourty_agree_html.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie

import org.greenrobot.eventbus.EventBus

/**
 * The service agreement. Type 1 (before a login) lets the user accept it, which is remembered and
 * goes on to the login; type 0 only shows it.
 */
class OurtyAgreeHtmlActivity : OurtyBaseActivity() {

    override fun setLayoutResource(): Int = R.layout.activity_ourty_agree_html

    override fun onInitView() {
        common_title.text = getString(R.string.agreement_title)
        common_back_layout.setOnClickListener { finish() }
        // A missing type reads as 0, so the accept button stays hidden unless the caller passes 1.
        agree_sure.visibility = if (intent.getIntExtra("type", 0) == 1) View.VISIBLE else View.GONE
        agree_sure.setOnClickListener {
            // The flag is stored before goLogin is posted. The home screen answers goLogin by
            // starting the login request.
            CashCookie.saveBoolean(this, "agreement", true)
            EventBus.getDefault().post(MessageEventEntity("goLogin"))
            finish()
        }
    }

    override fun onLoadDataRemote() {
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        agree_webview.webViewClient = WebViewClient()
        agree_webview.loadUrl(FixedUtils.AGREEMENT_URL)
    }
}
