/*
 * Shows a chooser of coupons in two tabs, where status 3 is the pickable tab and status 4 is view
 * only. onLoadDataRemote reads the loan id, length and apply time from the intent, then loads tab
 * 3 into a CouponAdapter. Each tab click sets type, sends a new request through getCoupon and
 * moves the underline. Tapping a row on tab 3 returns the coupon's id and reduce amount to the
 * caller and closes the screen.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import butterknife.ButterKnife

import kotlinx.android.synthetic.main.activity_ourty_selectcoupon.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.CouponAdapter
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils

import rx.Subscriber

class OurtySelectCouponActivity : OurtyBaseActivity(), View.OnClickListener {



    /**
     * Tab being shown, either 3 or 4, matching the status sent to the server; it starts at 3
     * because the first load asks for "3".
     */
    private var type = 3
    /**
     * Passed to the adapter with type on each successful load.
     */
    private var id: Int = 0
    private var LoanDate: Int = 0//贷款时长
    private var applyTime: String = ""// 实际申请时间
    private var couponAdapter: CouponAdapter? = null


    override fun onInitView() {
        ButterKnife.bind(this)
        common_title!!.text = "Pilih kupon"
        common_back_layout.setOnClickListener(this)
        coupon_can.setOnClickListener(this)
        coupon_uncan.setOnClickListener(this)
    }

    override fun onLoadDataRemote() {
        // The intent must carry these extras, since getCoupon reads applyTime and LoanDate from
        // them.
        id = intent.extras!!.getInt("id")
        LoanDate = intent.extras!!.getInt("LoanDate")
        applyTime = intent.extras!!.getString("applyTime")!!

        // Created before the first request so that onNext has an adapter to fill.
        couponAdapter = CouponAdapter(this)
        selectcoupon_lv!!.adapter = couponAdapter
        getCoupon("3")
        selectcoupon_lv!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // On tab 4, taps do nothing.
                if (type == 3) {
                    val intent = Intent()
                    intent.putExtra("id", couponAdapter!!.getmList()[position].id)
                    intent.putExtra("money", couponAdapter!!.getmList()[position].reduce)
                    // The caller gets result code 100, with "id" and "money" taken from the tapped
                    // coupon's id and reduce.
                    setResult(100, intent)
                    finish()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.common_back_layout -> finish()
            R.id.coupon_can -> {
                // type changes before the request starts, so a reply that arrives late for the
                // other tab is dropped.
                type = 3
                getCoupon("3")
                clearView()
                coupon_can_line!!.visibility = View.VISIBLE
            }
            R.id.coupon_uncan -> {
                type = 4
                getCoupon("4")
                clearView()
                coupon_uncan_line!!.visibility = View.VISIBLE

            }
        }

    }

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_selectcoupon
    }

    /**
     * Hides both underlines so the caller can then show just the chosen tab's one.
     */
    fun clearView() {
        coupon_can_line!!.visibility = View.GONE
        coupon_uncan_line!!.visibility = View.GONE
    }

    protected fun getCoupon(par: String) {
        showLoading()

        var resultParams = HashMap<String, String>();

        resultParams.put("status", par)
        resultParams.put("loanCreateTime", applyTime)
        // Sent as text, e.g. a LoanDate of 14 becomes "14".
        resultParams.put("loanDate", "" + LoanDate.toString())

        NetWork.getInstance().getCoupon(object : Subscriber<CouponEntity>() {
            override fun onCompleted() {
                hideLoading()
            }

            // On failure only the loading indicator goes away, and the list keeps what it showed
            // before.
            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(couponEntity: CouponEntity?) {
                // A reply for a tab no longer chosen is dropped.
                if (par != type.toString()) return
                try {
                    if (couponEntity != null && couponEntity.code == 1) {
                        if (couponEntity.response.list != null && couponEntity.response.list.size > 0) {
                            selectcoupon_lv!!.visibility = View.VISIBLE
                            coupon_empty!!.visibility = View.GONE
                            couponAdapter!!.setmList(couponEntity.response.list, type, id)
                        } else {
                            selectcoupon_lv!!.visibility = View.GONE
                            coupon_empty!!.visibility = View.VISIBLE
                        }
                    } else {
                        // Any code other than 1 is shown as a tip; a null couponEntity throws here
                        // and is caught below.
                        CodeUtils.showCodeTips(context, couponEntity!!.code,
                                couponEntity.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, resultParams)
    }


}
