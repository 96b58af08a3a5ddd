/*
 * Runs a screen for asking for a higher limit. It reads a QueryAmountEntity from the JSON in the
 * "response" extra and fills the amount grid from it. A tap on an amount loads that amount's term
 * options through getDayData. A tap on a term shows its rate, received amount and repay amount,
 * and sets state. The confirm button goes on only while state is set. It then passes the user and
 * bank fields, the chosen amount and the chosen term item to OurtyProductDetailsActivity, and
 * closes this screen.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.common.toollibrary.adapter.TiEDayAdapter
import com.common.toollibrary.adapter.TiEMoneyAdapter
import com.common.toollibrary.entity.QueryAmountEntity
import com.common.toollibrary.entity.TieDayEntity
import com.common.toollibrary.utils.NoFastClickUtils
import com.google.gson.Gson
import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import rx.Subscriber

class OurtyLiftingAmountActivity : OurtyBaseActivity(), View.OnClickListener {

    private var tiEMoneyAdapter: TiEMoneyAdapter? = null
    private var tiEDayAdapter: TiEDayAdapter? = null
    /**
     * Index of the tapped amount in tiEMoneyAdapter's list. It starts at 0 even before any tap.
     */
    private var position: Int = 0
    /**
     * Index of the tapped term in tiEDayAdapter's list.
     */
    private var dayPosition: Int = 0
    /**
     * Stays null when the "response" extra is absent, and then the amount grid stays empty.
     */
    private var queryAmountBean: QueryAmountEntity? = null
    /**
     * True only after a term has been tapped since the last amount tap. The confirm button checks
     * it.
     */
    private var state = false

    override fun onInitView() {
        ButterKnife.bind(this)
        findViewById<TextView>(R.id.common_title)!!.text = "Ajukan peningkatan limit"
        findViewById<TextView>(R.id.tie_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.common_back_layout).setOnClickListener(this)
    }

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_quota_up
    }

    override fun onLoadDataRemote() {
        tiEMoneyAdapter = TiEMoneyAdapter(this)
        tiEDayAdapter = TiEDayAdapter(this)
        val tiemoneyGv = findViewById<GridView>(R.id.tie_moneygv)
        if (tiemoneyGv != null) {
            tiemoneyGv.adapter = tiEMoneyAdapter
        }
        val tiedayGv = findViewById<GridView>(R.id.tie_daygv)
        if (tiedayGv != null) {
            tiedayGv.adapter = tiEDayAdapter
        }
        // The !! throws if the activity was started with no extras at all. A missing "response"
        // key only skips the block below.
        val responseJson = intent.extras!!.getString("response")
        if (responseJson != null) {
            queryAmountBean = Gson().fromJson(responseJson, QueryAmountEntity::class.java)
            tiEMoneyAdapter!!.setmList(queryAmountBean!!.response.cont.loanAmountList)
            // A stored value of 0 hides the emoji row. Any other value shows it. A type other than
            // -1, 0 or 1 leaves the row visible without setting an image.
            if (CashCookie.getInt(this, "isNewUserStatus") == 0) {
                val tieEmojilayoutHide = findViewById<LinearLayout>(R.id.tie_emojilayout)
                tieEmojilayoutHide.visibility = View.GONE
            } else {
                val tieEmojilayout = findViewById<LinearLayout>(R.id.tie_emojilayout)
                tieEmojilayout.visibility = View.VISIBLE
                if (queryAmountBean!!.response.cont.type == -1) {
                    findViewById<ImageView>(R.id.tie_emoji).setBackgroundResource(R.mipmap.ourty_quota_up_fail)
                } else if (queryAmountBean!!.response.cont.type == 0) {
                    findViewById<ImageView>(R.id.tie_emoji).setBackgroundResource(R.mipmap.ourty_quota_up_nochange)
                } else if (queryAmountBean!!.response.cont.type == 1) {
                    findViewById<ImageView>(R.id.tie_emoji).setBackgroundResource(R.mipmap.ourty_quota_up_happy)
                }
            }
        }
        findViewById<GridView>(R.id.tie_moneygv).onItemClickListener = object : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                // Fast taps are dropped here but not on the term grid. This limits repeated term
                // fetches.
                if (NoFastClickUtils.isFastClick2()) {
                    return
                }
                position = index
                tiEMoneyAdapter!!.selectTag = index
                // Term options depend on the chosen amount, so they are fetched again for every
                // amount tap. The old amount's terms and the fields below are cleared until a term
                // of this amount is chosen.
                tiEDayAdapter!!.setmList(ArrayList())
                getDayData(tiEMoneyAdapter!!.getmList()[index].loanAmount)
                findViewById<TextView>(R.id.tie_lilv).text = ""
                findViewById<TextView>(R.id.tie_dz_money).text = ""
                findViewById<TextView>(R.id.tie_yh_money).text = ""
                state = false
            }
        }
        findViewById<GridView>(R.id.tie_daygv).onItemClickListener = object : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                state = true
                dayPosition = index
                tiEDayAdapter!!.selectTag = index
                // The rate is scaled to a percentage before formatting, so a dayRate of 0.0015 is
                // passed in as 0.15 and shown with a trailing "%".
                findViewById<TextView>(R.id.tie_lilv).text = StringUtils.getTwoDecimal(tiEDayAdapter!!.getmList()[index].dayRate * 100) + "%"
                findViewById<TextView>(R.id.tie_dz_money).text = StringUtils.replaceMoney(tiEDayAdapter!!.getmList()[index].receiveAmount)
                findViewById<TextView>(R.id.tie_yh_money).text = StringUtils.replaceMoney(tiEDayAdapter!!.getmList()[index].repayAmount)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_back_layout -> finish()
            // Without a chosen term, a toast appears and nothing is started.
            R.id.tie_btn -> if (!state) {
                ToastUtil.show(R.string.lifting_amount_toast)
            } else {
                val intent = Intent(this, OurtyProductDetailsActivity::class.java)
                intent.putExtra("username", queryAmountBean!!.response.cont.userName)
                intent.putExtra("msg", queryAmountBean!!.response.cont.msg)
                intent.putExtra("bankname", queryAmountBean!!.response.cont.bankName)
                intent.putExtra("banknum", queryAmountBean!!.response.cont.bankCardNo)
                // position and dayPosition index the current adapter lists. The term list is
                // emptied on each amount tap and filled by that amount's fetch, so dayPosition is
                // only valid because state was reset on that amount tap.
                intent.putExtra("money", (tiEMoneyAdapter!!.getItem(position)).loanAmount)
                intent.putExtra("info", tiEDayAdapter!!.getItem(dayPosition))
                startActivity(intent)
                // Closing after the start means Back from the details screen does not return here.
                finish()
            }
        }
    }

    /**
     * Loads the term list for the given amount. Network errors and completion are ignored
     * silently, which leaves the term list empty; a reply for an amount no longer chosen is
     * dropped.
     */
    private fun getDayData(amount: Long) {
        val map = HashMap<String, String?>()
        // The amount is sent as its decimal string, so 500000 is sent as "500000".
        map["amount"] = amount.toString()
        NetWork.getInstance().getDayData(object : Subscriber<TieDayEntity>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
            override fun onNext(tieDayEntity: TieDayEntity?) {
                try {
                    // The reply is kept only if the amount at the current position still equals
                    // the amount this request was made for. If two list items share the same
                    // loanAmount, a reply for either one is accepted. Exceptions in this handling,
                    // such as a missing response body, are caught and only printed.
                    if (tieDayEntity != null && tiEMoneyAdapter!!.getItem(position).loanAmount == amount) {
                        // A code of 1 fills the term grid. Any other code is shown through
                        // CodeUtils with the server's message, and the term list stays empty.
                        if (tieDayEntity.code == 1) {
                            tiEDayAdapter!!.setmList(tieDayEntity.response.cont)
                        } else {
                            CodeUtils.showCodeTips(this@OurtyLiftingAmountActivity, tieDayEntity.code, tieDayEntity.msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, map)
    }
}
