package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.toollibrary.entity.TieDayEntity
import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import okhttp3.ResponseBody
import org.json.JSONObject
import rx.Subscriber

/**
 * The loan about to be applied for, as the limit screen hands it over (user, bank card, amount and
 * the chosen term); confirm sends the application, which opens an order under review.
 */
class OurtyProductDetailsActivity : OurtyBaseActivity(), View.OnClickListener {

    private var money: Long = 0
    private var info: TieDayEntity.ResponseBean.ContBean? = null

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_product_details
    }

    override fun onInitView() {
        findViewById<TextView>(R.id.common_title).setText(R.string.product_details_title)
        findViewById<RelativeLayout>(R.id.common_back_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.product_btn).setOnClickListener(this)
    }

    override fun onLoadDataRemote() {
        // Only this amount and the term from info are sent. The other extras are just displayed.
        money = intent.getLongExtra("money", 0)
        info = intent.getSerializableExtra("info") as TieDayEntity.ResponseBean.ContBean
        findViewById<TextView>(R.id.product_username).text = intent.getStringExtra("username")
        findViewById<TextView>(R.id.product_msg).text = intent.getStringExtra("msg")
        findViewById<TextView>(R.id.product_bankname).text = intent.getStringExtra("bankname")
        findViewById<TextView>(R.id.product_banknum).text = intent.getStringExtra("banknum")
        findViewById<TextView>(R.id.product_money).text = "Rp " + StringUtils.replaceMoney(money)
        // loanDate is the term in days.
        findViewById<TextView>(R.id.product_day).text = info!!.loanDate.toString() + " Hari"
        // dayRate is a fraction: 0.008 times 100 gives 0.8, shown with a percent sign.
        findViewById<TextView>(R.id.product_lilv).text = StringUtils.getTwoDecimal(info!!.dayRate * 100) + "%"
        findViewById<TextView>(R.id.product_dz_money).text = "Rp " + StringUtils.replaceMoney(info!!.receiveAmount)
        findViewById<TextView>(R.id.product_yh_money).text = "Rp " + StringUtils.replaceMoney(info!!.repayAmount)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_back_layout -> finish()
            R.id.product_btn -> applyLoan()
        }
    }

    /**
     * On success the home is told to reload (the "order" flag) and this screen closes.
     */
    private fun applyLoan() {
        showLoading()
        // The request carries only amount and term.
        val map = HashMap<String, String?>()
        map["loanAmount"] = money.toString()
        map["loanDate"] = info!!.loanDate.toString()
        NetWork.getInstance().applyLoan(object : Subscriber<ResponseBody>() {
            override fun onCompleted() {
                // Loading is hidden at the end of the call, in onCompleted or onError, not in
                // onNext.
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(responseBody: ResponseBody) {
                // A reply without "code" or "msg" makes getInt or getString throw JSONException.
                val json = JSONObject(responseBody.string())
                if (json.getInt("code") == 1) {
                    ToastUtil.showInfo(json.getString("msg"))
                    // The "order" flag is what tells the home screen to reload.
                    CashCookie.saveBoolean(context, "order", true)
                    finish()
                } else {
                    CodeUtils.showCodeTips(context, json.getInt("code"), json.getString("msg"))
                }
            }
        }, map)
    }
}
