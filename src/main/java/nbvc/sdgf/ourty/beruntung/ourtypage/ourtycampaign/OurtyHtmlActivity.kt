package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlinx.android.synthetic.main.activity_ourty_html.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity

/**
 * A web page under a title bar. Extras: url, title (the page's own title when empty), type
 * ("party", "repay" or ""); a repay page also gets orderNo, status and the coupon id.
 */
class OurtyHtmlActivity : OurtyBaseActivity() {

    override fun setLayoutResource(): Int = R.layout.activity_ourty_html

    override fun onInitView() {
        // Back steps through the web history first and closes the screen only when none is left.
        common_back_layout.setOnClickListener { if (html_webview.canGoBack()) html_webview.goBack() else finish() }
        common_title.text = intent.getStringExtra("title") ?: ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onLoadDataRemote() {
        html_webview.settings.javaScriptEnabled = true
        html_webview.settings.domStorageEnabled = true
        html_webview.webViewClient = WebViewClient()
        html_webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // The page's title is used only when no title extra was given, so a caller's title
                // is never replaced.
                if (TextUtils.isEmpty(intent.getStringExtra("title"))) common_title.text = title
            }
        }
        // Without a url extra, nothing loads and the page stays blank.
        val url = intent.getStringExtra("url") ?: return
        if ("repay" == intent.getStringExtra("type")) {
            // orderNo is always added, empty when missing. status and id are added only when
            // present, since a default 0 could not be told apart from a real 0.
            val builder = Uri.parse(url).buildUpon().appendQueryParameter("orderNo", intent.getStringExtra("orderNo") ?: "")
            if (intent.hasExtra("status")) builder.appendQueryParameter("status", intent.getIntExtra("status", 0).toString())
            if (intent.hasExtra("id")) builder.appendQueryParameter("id", intent.getIntExtra("id", 0).toString())
            html_webview.loadUrl(builder.build().toString())
        } else {
            html_webview.loadUrl(url)
        }
    }
}
