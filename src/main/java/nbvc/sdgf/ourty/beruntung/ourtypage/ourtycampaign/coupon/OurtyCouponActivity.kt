/*
 * Shows the user's coupons from the server in one list, split into three status tabs, and lets a
 * coupon on the used or expired tab be deleted by long-press. Tapping a tab sets typetag, requests
 * that status through getCoupon and moves the underline to that tab. The reply either fills the
 * shared CouponAdapter or shows the empty layout. A long-press opens a bottom dialog from
 * initReportDialog, whose confirm button sends the coupon id to getCouponElse, and a successful
 * reply removes that coupon from the adapter's list.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import java.util.HashMap
import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.CouponAdapter
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import rx.Subscriber

class OurtyCouponActivity : OurtyBaseActivity(), View.OnClickListener {

    /**
     * Created in onLoadDataRemote and used with !! after that, so every reply handler relies on
     * that method having run first.
     */
    private var couponAdapter : CouponAdapter? = null
    /**
     * typetag holds the status of the tab last tapped. onNext reads it when the reply arrives and
     * drops a reply of another status, so it has to be set before getCoupon is called.
     */
    private var typetag : Int = 0
    /**
     * These dialog fields are rebuilt on every long-press, so they always point at the dialog
     * currently shown.
     */
    private var phoneDialog : Dialog? = null;                //自定义Dialog
    private var dialogPhoneNum : TextView? = null;
    private var dialogCancle : TextView? = null;             //取消
    /**
     * Long-press stores the list row here; getCouponElse's reply removes the coupon by its id, not
     * by this row.
     */
    private var deletePosition : Int = 0

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_coupon
    }

    /**
     * Binds ButterKnife first and then sets this activity as the click listener for the back
     * button and the three tabs.
     */
    override fun onInitView() {

        ButterKnife.bind(this)

        findViewById<TextView>(R.id.common_title).setText("Kupon")
        findViewById<RelativeLayout>(R.id.common_back_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.coupon_unused).setOnClickListener(this)
        findViewById<TextView>(R.id.coupon_used).setOnClickListener(this)
        findViewById<TextView>(R.id.coupon_expired).setOnClickListener(this)
    }

    /**
     * The adapter is attached before the first request so that the reply has a list to fill; the
     * request for status "0" matches typetag's starting value of 0.
     */
    override fun onLoadDataRemote() {

        couponAdapter = CouponAdapter(this)
        findViewById<ListView>(R.id.coupon_lv).adapter = couponAdapter
        getCoupon("0")

        // Only the used (2) and expired (1) tabs offer deletion, so a long-press on the unused tab
        // does nothing. Returning false leaves the event unconsumed.
        findViewById<ListView>(R.id.coupon_lv).setOnItemLongClickListener { adapterView, view, i, l ->

            if (typetag == 2 || typetag == 1) {
                initReportDialog(couponAdapter!!.getmList()[i].id, i)
            }
            false
        }
    }

    /**
     * Each tab maps to one status code: unused is "0", used is "2" and expired is "1". The same
     * number goes into typetag and into the request.
     */
    override fun onClick(v: View?) {
        when(v?.id) {

            R.id.common_back_layout -> finish()
            R.id.coupon_unused -> {
                typetag = 0
                getCoupon("0")
                // clearView hides all three underlines, and the next line shows only the tapped
                // tab's underline, so exactly one stays visible.
                clearView()
                findViewById<ImageView>(R.id.coupon_unused_line).visibility = View.VISIBLE
            }
            R.id.coupon_used -> {
                typetag = 2
                getCoupon("2")
                clearView()
                findViewById<ImageView>(R.id.coupon_used_line).visibility = View.VISIBLE
            }
            R.id.coupon_expired -> {
                typetag = 1
                getCoupon("1")
                clearView()
                findViewById<ImageView>(R.id.coupon_expired_line).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Has the same branches as onClick, so a change to a tab's status code or underline must be
     * made in both.
     */
    @OnClick(R.id.common_back_layout, R.id.coupon_unused, R.id.coupon_used, R.id.coupon_expired)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.common_back_layout -> finish()
            R.id.coupon_unused -> {
                typetag = 0
                getCoupon("0")
                clearView()
                findViewById<ImageView>(R.id.coupon_unused_line).visibility = View.VISIBLE
            }
            R.id.coupon_used -> {
                typetag = 2
                getCoupon("2")
                clearView()
                findViewById<ImageView>(R.id.coupon_used_line).visibility = View.VISIBLE
            }
            R.id.coupon_expired -> {
                typetag = 1
                getCoupon("1")
                clearView()
                findViewById<ImageView>(R.id.coupon_expired_line).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets the tab indicator so that the caller can then show a single underline.
     */
    fun clearView() {

        findViewById<ImageView>(R.id.coupon_unused_line).visibility = View.GONE
        findViewById<ImageView>(R.id.coupon_used_line).visibility = View.GONE
        findViewById<ImageView>(R.id.coupon_expired_line).visibility = View.GONE
    }

    /**
     * Fetches the coupons whose "status" equals par. A loading view is shown here and hidden when
     * the request completes or fails.
     */
    private fun getCoupon(par: String)
    {
        showLoading()
        val params = HashMap<String, String>()
        params.put("status", par)

        NetWork.getInstance().getCoupon(object : Subscriber<CouponEntity>() {
            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                // The failed tab shows no coupons of another tab, and says why.
                if (par != typetag.toString()) return
                findViewById<ListView>(R.id.coupon_lv).visibility = View.GONE
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(couponEntity: CouponEntity?) {
                // A reply for a tab no longer chosen is dropped.
                if (par != typetag.toString()) return
                try {
                    // A code of 1 counts as success. Any other code is passed, together with its
                    // message, to CodeUtils.showCodeTips.
                    if (couponEntity != null && couponEntity.code == 1) {

                        // A missing or empty list swaps the ListView for the coupon_empty layout.
                        // A non-empty list does the reverse.
                        if (couponEntity.response.list != null && couponEntity.response.list.size > 0) {
                            findViewById<ListView>(R.id.coupon_lv).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.coupon_empty).visibility = View.GONE

                            // typetag is passed along with the list, so the adapter knows which
                            // tab's coupons it is given.
                            couponAdapter!!.setmList(couponEntity.response.list, typetag)

                        } else {
                            findViewById<ListView>(R.id.coupon_lv).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.coupon_empty).visibility = View.VISIBLE
                        }

                    } else {
                        CodeUtils.showCodeTips(context, couponEntity!!.code, couponEntity!!.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, params)
    }

    /**
     * Sends the coupon id as the "id" parameter. A successful reply removes that coupon locally
     * and does not reload the tab.
     */
    private fun getCouponElse(par: String)
    {
        val params = HashMap<String, String>()
        params.put("id", par)

        NetWork.getInstance().getCouponElse(object : Subscriber<CouponEntity>() {
            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(couponEntity: CouponEntity?) {
                try {
                    if (couponEntity != null && couponEntity.code == 1) {

                        // This removes the deleted coupon by its id, wherever the list now holds
                        // it, since a tab switch or reload may have moved the long-pressed row.
                        couponAdapter!!.getmList().removeAll { it.id.toString() == par }
                        couponAdapter!!.notifyDataSetChanged()

                    } else {
                        CodeUtils.showCodeTips(context, couponEntity!!.code, couponEntity!!.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, params)
    }

    /**
     * Builds a fresh bottom sheet from the dialog_terobosan_phone layout and reuses its
     * dialog_phonenum text as the "Delete" button.
     */
    private fun initReportDialog(id : Int, position : Int) {
        deletePosition = position

        phoneDialog = Dialog(this, R.style.phone_dialog);
        phoneDialog!!.setContentView(R.layout.dialog_terobosan_phone);
        dialogPhoneNum = phoneDialog!!.findViewById<View>(R.id.dialog_phonenum) as TextView;
        dialogCancle = phoneDialog!!.findViewById<View>(R.id.dialog_cancel) as TextView;
        dialogPhoneNum!!.setText("Delete")

        // The window is made as wide as the default display, anchored to the bottom, with a dim of
        // 0.4 behind it.
        val d = windowManager.defaultDisplay

        val p = phoneDialog!!.window!!.attributes;
        val dialogWindow = phoneDialog!!.window
        dialogWindow!!.setWindowAnimations(R.style.PopupAnimation);
        dialogWindow!!.setGravity(Gravity.BOTTOM);

        p.dimAmount = 0.4f
        p.width = d.width
        dialogWindow!!.setAttributes(p)


        dialogPhoneNum!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The id is sent as a string, for example 57 becomes "57". The reply handler
                // compares this same string with each coupon's id.toString() to find the one to
                // remove.
                getCouponElse("" + id.toString())
                phoneDialog!!.dismiss()
            }
        })

        // Cancel only closes the dialog and sends no request.
        dialogCancle!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                phoneDialog!!.dismiss();
            }
        })

        phoneDialog!!.show()
    }

}
