/*
 * Shows the detail page for one loan record passed in through the intent, and lets the user open a
 * rate dialog, pick a coupon or go on to repay. onLoadDataRemote reads the record and the repay
 * URL from the intent extras and hands off to initView. initView uses the record's status code (0
 * to 7) to pick one of several layout blocks, fill its fields, and decide whether the right header
 * button and the bottom action button appear. For status 2 it also asks the server for coupons and
 * shows a notice dialog when any exist. A coupon picked in OurtySelectCouponActivity comes back
 * through onActivityResult, which updates couponId, money and the discounted amount. onClick sends
 * the repay action to OurtyHtmlActivity with the order number, the URL and extras that depend on
 * the status, then closes this page.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.toollibrary.entity.ShouldReturnBillListEntity
import com.common.toollibrary.utils.JumpPageUtils
import com.common.toollibrary.utils.NoFastClickUtils
import java.util.HashMap
import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon.OurtySelectCouponActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashAutographUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog
import rx.Subscriber

/**
 * Acts as its own View.OnClickListener, so every clickable view wired at the end of initView
 * shares one onClick, which dispatches by view id.
 */
class OurtyLoanRecordInfoActivity : OurtyBaseActivity(), View.OnClickListener {


    /**
     * Rate dialog, built on the first showDialog call and then reused.
     */
    internal var dialog: PromptlyDialog? = null
    /**
     * Close button inside the coupon notice dialog, looked up once when initReportDialog builds
     * that dialog.
     */
    private var dialog_btn: TextView? = null
    /**
     * The record from the "info" extra. initView, getCoupon, and the coupon and repay click cases
     * all dereference it with !!, so they depend on onLoadDataRemote having set it.
     */
    private var listBean: ShouldReturnBillListEntity.ResponseBean.ListBean? = null
    /**
     * Repay page address from the "repayUrl" extra, forwarded unchanged as "url" when the repay
     * button is tapped.
     */
    private var url = ""
    /**
     * Status code copied from the record in initView. It selects the layout branch there and the
     * "status" extra in onClick.
     */
    private var type :Int = 0
    /**
     * Notice dialog shown when coupons are available, built once in initReportDialog.
     */
    private var phoneDialog:Dialog? = null
    /**
     * dayRate and punishRate are copied from the record in initView and handed to PromptlyDialog
     * only when it is first built. A value changed later would not reach a dialog that already
     * exists.
     */
    private var dayRate: Double = 0.0
    private var punishRate: Double = 0.0
    /**
     * Id of the chosen coupon. It is 0 until onActivityResult receives a pick, and it is sent both
     * to the coupon picker and, for status 2, to the repay page.
     */
    private var couponId :Int = 0
    /**
     * Repay amount used as the base for the coupon discount. It is assigned only in the status 2
     * branch of initView, so it stays 0 for every other status.
     */
    private var shouldRepay = 0L
    /**
     * Coupon amount returned by the picker, subtracted from shouldRepay when the discounted total
     * is shown.
     */
    private var money = 0L

    override fun setLayoutResource(): Int = R.layout.activity_ourty_loan_record_info

    @SuppressLint("SetTextI18n")
    override fun onInitView() {
        val titile_name = findViewById<TextView>(R.id.common_title)
        titile_name.text = resources.getString(R.string.loan_record_info_title)

        val im = findViewById<ImageView>(R.id.common_right_img)
        im.setBackgroundResource(R.mipmap.ourty_loan_record_info_zd)

        val re_ri = findViewById<RelativeLayout>(R.id.common_right_layout)
        re_ri.visibility = View.GONE

        val tv_cou = findViewById<TextView>(R.id.loan_record_coupon)
        // Assigning paint.flags replaces the whole flag set, which also clears anti-aliasing. That
        // is why the next line turns anti-aliasing back on.
        tv_cou.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.loan_record_coupon).paint.isAntiAlias = true
    }

    /**
     * Loads the record and URL from the launching intent instead of the network, then fills the
     * page only when a record is present.
     */
    override fun onLoadDataRemote() {

        // The "info" extra must hold a serialized ListBean for this cast to succeed.
        listBean = intent.getSerializableExtra("info") as ShouldReturnBillListEntity.ResponseBean.ListBean
        url = intent.getStringExtra("repayUrl")


        if (listBean != null) {
            initView()
        }

    }

    /**
     * Fills the page from listBean according to its status. Every branch formats amounts with
     * CashAutographUtils.replaceMoney, apply and loan dates with showDateString, and due or repaid
     * dates with showDateUpload. loanDate is shown as a plain number. A status outside 0 to 7
     * makes no block visible, and the code at the end still attaches the click listeners.
     */
    private fun initView() {
        type = listBean!!.status
        val isOverDue = listBean!!.isOverDue
        dayRate = listBean!!.dayRate
        punishRate = listBean!!.punishRate
        // An isActivity of 1 shows the activity marker. Any other value, including 0, hides it.
        if (listBean!!.isActivity == 1){
            findViewById<TextView>(R.id.info_activity).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.info_activity).visibility = View.GONE
        }

        val info_order = findViewById<TextView>(R.id.info_orderid)
        info_order.text = listBean!!.auditOrderNo


        // Status 0 uses the dsh block: received amount, loan amount, apply date, repay amount and
        // period, with no bank details, due date or action button.
        if (type == 0) {
            //待审核
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title)


            val lin_dsh = findViewById<LinearLayout>(R.id.dsh_info_layout)
            lin_dsh.visibility = View.VISIBLE

            val arrival = findViewById<TextView>(R.id.dsh_info_arrival_account)
            arrival.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

            val loan_money = findViewById<TextView>(R.id.dsh_info_loan_money)
            loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

            val date = findViewById<TextView>(R.id.dsh_info_loan_date)
            date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

            val should_return = findViewById<TextView>(R.id.dsh_info_should_return)
            should_return.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)

            val period = findViewById<TextView>(R.id.dsh_info_period)
            period.text = listBean!!.loanDate.toString() + ""

        } else if (type == 1) {
            //放款中
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            // Status 1 uses the dfk block, which adds bank name and card number but still shows no
            // due date and no action button.
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_one)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_one)


            val lin_dfk = findViewById<LinearLayout>(R.id.dfk_info_layout)
            lin_dfk.visibility = View.VISIBLE

            val bank_name = findViewById<TextView>(R.id.dfk_info_bank_name)
            bank_name.text = listBean!!.bankName

            val bank_num = findViewById<TextView>(R.id.dfk_info_bank_num)
            bank_num.text = listBean!!.bankCardNo

            val date = findViewById<TextView>(R.id.dfk_info_loan_date)
            date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

            val arrival = findViewById<TextView>(R.id.dfk_info_arrival_account)
            arrival.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

            val loan_money = findViewById<TextView>(R.id.dfk_info_loan_money)
            loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

            val should_return = findViewById<TextView>(R.id.dfk_info_should_return_else)
            should_return.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)

            val period = findViewById<TextView>(R.id.dfk_info_loan_period)
            period.text = listBean!!.loanDate.toString() + ""
        } else if (type == 2) {
            //待还款
            shouldRepay = listBean!!.repayAmount
            // Status 2 uses the dhk block with every field, including loan time and due date. It
            // is the only branch that sets shouldRepay and fetches coupons.
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_two)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_two)

            val lin_dhk = findViewById<LinearLayout>(R.id.dhk_info_layout)
            lin_dhk.visibility = View.VISIBLE

            val arrival = findViewById<TextView>(R.id.dhk_info_arrival_account)
            arrival.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

            val should_return = findViewById<TextView>(R.id.dhk_info_should_return_else)
            should_return.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)

            val loan_money = findViewById<TextView>(R.id.dhk_info_loan_money)
            loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

            val date = findViewById<TextView>(R.id.dhk_info_loan_date)
            date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

            val dhk_info_loan_time = findViewById<TextView>(R.id.dhk_info_loan_time)
            dhk_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

            val closing = findViewById<TextView>(R.id.dhk_info_closing_date)
            // The due date goes through showDateUpload, while the apply and loan dates above go
            // through showDateString.
            closing.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)

            val dhk_info_period = findViewById<TextView>(R.id.dhk_info_period)
            dhk_info_period.text = listBean!!.loanDate.toString() + ""

            val bank_name = findViewById<TextView>(R.id.dhk_info_bank_name)
            bank_name.text = listBean!!.bankName

            val bank_num = findViewById<TextView>(R.id.dhk_info_bank_num)
            bank_num.text = listBean!!.bankCardNo

            val re_ri = findViewById<RelativeLayout>(R.id.common_right_layout)
            // Showing the right layout makes the rate dialog reachable, since its click opens
            // showDialog.
            re_ri.visibility = View.VISIBLE

            val re_btn = findViewById<TextView>(R.id.record_info_btn)
            re_btn.visibility = View.VISIBLE
            re_btn.text = resources.getString(R.string.loan_record_rending_repayment)

            // The coupon lookup is keyed by the record's apply date, turned into a string. The
            // same string is later sent to the coupon picker as "applyTime".
            getCoupon(listBean!!.applyMoneyDate.toString() + "")

        } else if (type == 3) {
            // Status 3 uses the hkz block. isOverDue then decides whether the penalty and due date
            // rows are filled or hidden. Overdue days are filled in both cases.
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_three)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_three)

            val hkz_info_layout = findViewById<LinearLayout>(R.id.hkz_info_layout)
            hkz_info_layout.visibility = View.VISIBLE

            // An isOverDue of exactly 1 is treated as overdue. Any other value takes the else
            // branch, which hides the penalty and due date rows.
            if (isOverDue == 1) {
                //滞纳 -- 展示罚息
                val hkz_info_arrival_account = findViewById<TextView>(R.id.hkz_info_arrival_account)
                hkz_info_arrival_account.text =
                    CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

                val hkz_info_closing_date = findViewById<TextView>(R.id.hkz_info_closing_date)
                hkz_info_closing_date.text =
                    CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)

                val hkz_info_money = findViewById<TextView>(R.id.hkz_info_money)
                hkz_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

                val hkz_info_penalty_interest = findViewById<TextView>(R.id.hkz_info_penalty_interest)
                hkz_info_penalty_interest.text =
                    CashAutographUtils.replaceMoney(listBean!!.fineAmount)

                val hkz_info_period = findViewById<TextView>(R.id.hkz_info_period)
                hkz_info_period.text = listBean!!.loanDate.toString() + ""

                val hkz_info_should_return = findViewById<TextView>(R.id.hkz_info_should_return_else)
                hkz_info_should_return.text =
                    CashAutographUtils.replaceMoney(listBean!!.repayAmount)

                val hkz_info_overdue_days = findViewById<TextView>(R.id.hkz_info_overdue_days)
                hkz_info_overdue_days.text = listBean!!.overDueDays.toString() + ""

                val hkz_info_date = findViewById<TextView>(R.id.hkz_info_date)
                hkz_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

                val hkz_info_loan_time = findViewById<TextView>(R.id.hkz_info_loan_time)
                hkz_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

                val hkz_info_bank_name = findViewById<TextView>(R.id.hkz_info_bank_name)
                hkz_info_bank_name.text = listBean!!.bankName

                val hkz_info_bank_num = findViewById<TextView>(R.id.hkz_info_bank_num)
                hkz_info_bank_num.text = listBean!!.bankCardNo

            } else {
                //不滞纳 -- 不展示罚息
                val hkz_info_penalty_interest_lin = findViewById<LinearLayout>(R.id.hkz_info_penalty_interest_lin)
                // Only these two rows are hidden. The overdue days row stays visible and is still
                // filled below.
                hkz_info_penalty_interest_lin.visibility = View.GONE

                val hkz_info_closing_date_lin = findViewById<LinearLayout>(R.id.hkz_info_closing_date_lin)
                hkz_info_closing_date_lin.visibility = View.GONE

                val hkz_info_arrival_account = findViewById<TextView>(R.id.hkz_info_arrival_account)
                hkz_info_arrival_account.text =
                    CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

                val hkz_info_money = findViewById<TextView>(R.id.hkz_info_money)
                hkz_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

                val hkz_info_period = findViewById<TextView>(R.id.hkz_info_period)
                hkz_info_period.text = listBean!!.loanDate.toString() + ""

                val hkz_info_should_return = findViewById<TextView>(R.id.hkz_info_should_return_else)
                hkz_info_should_return.text =
                    CashAutographUtils.replaceMoney(listBean!!.repayAmount)

                val hkz_info_overdue_days = findViewById<TextView>(R.id.hkz_info_overdue_days)
                hkz_info_overdue_days.text = listBean!!.overDueDays.toString() + ""

                val hkz_info_date = findViewById<TextView>(R.id.hkz_info_date)
                hkz_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

                val hkz_info_loan_time = findViewById<TextView>(R.id.hkz_info_loan_time)
                hkz_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

                val hkz_info_bank_name = findViewById<TextView>(R.id.hkz_info_bank_name)
                hkz_info_bank_name.text = listBean!!.bankName

                val hkz_info_bank_num = findViewById<TextView>(R.id.hkz_info_bank_num)
                hkz_info_bank_num.text = listBean!!.bankCardNo

            }

            val re_ri = findViewById<RelativeLayout>(R.id.common_right_layout)
            re_ri.visibility = View.VISIBLE

            val re_btn = findViewById<TextView>(R.id.record_info_btn)
            re_btn.visibility = View.VISIBLE
            // Status 3 gets a different button label from statuses 2, 4 and 5, and onClick sends
            // it "status" 2.
            re_btn.text = resources.getString(R.string.loan_record_rending)

        } else if (type == 4) {
            // Status 4 reuses the hkz block but hides the apply date row, and it fills penalty and
            // due date without checking isOverDue.
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_four)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_four)

            val hkz_info_layout = findViewById<LinearLayout>(R.id.hkz_info_layout)
            hkz_info_layout.visibility = View.VISIBLE

            val hkz_info_date_lin = findViewById<LinearLayout>(R.id.hkz_info_date_lin)
            hkz_info_date_lin.visibility = View.GONE

            val hkz_info_arrival_account = findViewById<TextView>(R.id.hkz_info_arrival_account)
            hkz_info_arrival_account.text =
                CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

            val hkz_info_closing_date = findViewById<TextView>(R.id.hkz_info_closing_date)
            hkz_info_closing_date.text =
                CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)

            val hkz_info_money = findViewById<TextView>(R.id.hkz_info_money)
            hkz_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

            val hkz_info_penalty_interest = findViewById<TextView>(R.id.hkz_info_penalty_interest)
            hkz_info_penalty_interest.text =
                CashAutographUtils.replaceMoney(listBean!!.fineAmount)

            val hkz_info_period = findViewById<TextView>(R.id.hkz_info_period)
            hkz_info_period.text = listBean!!.loanDate.toString() + ""

            val hkz_info_should_return = findViewById<TextView>(R.id.hkz_info_should_return_else)
            hkz_info_should_return.text =
                CashAutographUtils.replaceMoney(listBean!!.repayAmount)

            val hkz_info_overdue_days = findViewById<TextView>(R.id.hkz_info_overdue_days)
            hkz_info_overdue_days.text = listBean!!.overDueDays.toString() + ""

            val hkz_info_loan_time = findViewById<TextView>(R.id.hkz_info_loan_time)
            hkz_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

            val hkz_info_bank_name = findViewById<TextView>(R.id.hkz_info_bank_name)
            hkz_info_bank_name.text = listBean!!.bankName

            val hkz_info_bank_num = findViewById<TextView>(R.id.hkz_info_bank_num)
            hkz_info_bank_num.text = listBean!!.bankCardNo

            val re_ri = findViewById<RelativeLayout>(R.id.common_right_layout)
            re_ri.visibility = View.VISIBLE

            val re_btn = findViewById<TextView>(R.id.record_info_btn)
            re_btn.visibility = View.VISIBLE
            re_btn.text = resources.getString(R.string.loan_record_rending_repayment)

        } else if (type == 5) {
            // Status 5 fills the same dhk block as status 2. It does not set shouldRepay, fetch
            // coupons or show the right layout, and onClick sends it no "status" extra.
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_five)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_five)

            val lin_dhk = findViewById<LinearLayout>(R.id.dhk_info_layout)
            lin_dhk.visibility = View.VISIBLE

            val arrival = findViewById<TextView>(R.id.dhk_info_arrival_account)
            arrival.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

            val should_return = findViewById<TextView>(R.id.dhk_info_should_return_else)
            should_return.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)

            val loan_money = findViewById<TextView>(R.id.dhk_info_loan_money)
            loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

            val date = findViewById<TextView>(R.id.dhk_info_loan_date)
            date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

            val dhk_info_loan_time = findViewById<TextView>(R.id.dhk_info_loan_time)
            dhk_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

            val closing = findViewById<TextView>(R.id.dhk_info_closing_date)
            closing.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)

            val dhk_info_period = findViewById<TextView>(R.id.dhk_info_period)
            dhk_info_period.text = listBean!!.loanDate.toString() + ""

            val bank_name = findViewById<TextView>(R.id.dhk_info_bank_name)
            bank_name.text = listBean!!.bankName

            val bank_num = findViewById<TextView>(R.id.dhk_info_bank_num)
            bank_num.text = listBean!!.bankCardNo

            val re_btn = findViewById<TextView>(R.id.record_info_btn)
            re_btn.visibility = View.VISIBLE
            re_btn.text = resources.getString(R.string.loan_record_rending_repayment)

        } else if (type == 6) {
            //审核失败
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            // Status 6 uses the shsb block, which shows only apply date, loan amount and period.
            // No action button is made visible.
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_six)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_six)

            val lin_shsb = findViewById<LinearLayout>(R.id.shsb_info_layout)
            lin_shsb.visibility = View.VISIBLE

            val date = findViewById<TextView>(R.id.shsb_info_loan_date)
            date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

            val loan_money = findViewById<TextView>(R.id.shsb_info_loan_money)
            loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

            val shsb_info_period = findViewById<TextView>(R.id.shsb_info_period)
            shsb_info_period.text = listBean!!.loanDate.toString() + ""

        } else if (type == 7) {
            //已还款
            val re_info = findViewById<RelativeLayout>(R.id.info_title_re)
            // Status 7 uses the yhk block. isOverDue decides which of the two repay amount rows is
            // kept: the "else" row together with penalty and overdue days, or the "normal" row on
            // its own.
            re_info.setBackgroundResource(R.drawable.ourty_loan_record_info_seven)

            val info_title = findViewById<TextView>(R.id.info_title)
            info_title.text = resources.getString(R.string.loan_record_title_seven)

            val lin_yhk = findViewById<LinearLayout>(R.id.yhk_info_layout)
            lin_yhk.visibility = View.VISIBLE
            if (isOverDue == 1) {
                //滞纳 -- 展示应还款和罚息
                val lin_yhk_should_return_normal_lin = findViewById<LinearLayout>(R.id.yhk_info_should_return_normal_lin)
                // When the loan was overdue, the plain repay row is hidden, and the amount is
                // shown in the "else" row beside the penalty.
                lin_yhk_should_return_normal_lin.visibility = View.GONE

                val yhk_should_return = findViewById<TextView>(R.id.yhk_info_should_return_else)
                yhk_should_return.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)

                val yhk_info_penalty_interest = findViewById<TextView>(R.id.yhk_info_penalty_interest)
                yhk_info_penalty_interest.text = CashAutographUtils.replaceMoney(listBean!!.fineAmount)

                val money = findViewById<TextView>(R.id.yhk_info_money)
                money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

                val yhk_info_loan_time = findViewById<TextView>(R.id.yhk_info_time)
                yhk_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

                val yhk_info_repayment_date = findViewById<TextView>(R.id.yhk_info_repayment_date)
                yhk_info_repayment_date.text = CashAutographUtils.showDateUpload(listBean!!.actualRepayMoneyDate)

                val yhk_info_closing_date = findViewById<TextView>(R.id.yhk_info_closing_date)
                yhk_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)

                val yhk_info_date = findViewById<TextView>(R.id.yhk_info_date)
                yhk_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

                val yhk_info_overdue_days = findViewById<TextView>(R.id.yhk_info_overdue_days)
                yhk_info_overdue_days.text = listBean!!.overDueDays.toString() + ""

                val yhk_info_arrival_account = findViewById<TextView>(R.id.yhk_info_arrival_account)
                yhk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

                val yhk_info_period = findViewById<TextView>(R.id.yhk_info_period)
                yhk_info_period.text = listBean!!.loanDate.toString() + ""

                val yhk_info_bank_name = findViewById<TextView>(R.id.yhk_info_bank_name)
                yhk_info_bank_name.text = listBean!!.bankName

                val yhk_info_bank_num = findViewById<TextView>(R.id.yhk_info_bank_num)
                yhk_info_bank_num.text = listBean!!.bankCardNo

            } else {
                //不滞纳 -- 不展示罚息和滞纳天数
                val yhk_info_overdue_days_lin = findViewById<LinearLayout>(R.id.yhk_info_overdue_days_lin)
                // When it was not overdue, the overdue days, penalty and "else" repay rows are all
                // hidden, and the amount is filled into the "normal" row at the end of this
                // branch.
                yhk_info_overdue_days_lin.visibility = View.GONE

                val yhk_info_penalty_interest_lin = findViewById<LinearLayout>(R.id.yhk_info_penalty_interest_lin)
                yhk_info_penalty_interest_lin.visibility = View.GONE

                val yhk_info_should_return_else_lin = findViewById<LinearLayout>(R.id.yhk_info_should_return_else_lin)
                yhk_info_should_return_else_lin.visibility = View.GONE

                val money = findViewById<TextView>(R.id.yhk_info_money)
                money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)

                val yhk_info_loan_time = findViewById<TextView>(R.id.yhk_info_time)
                yhk_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)

                val yhk_info_repayment_date = findViewById<TextView>(R.id.yhk_info_repayment_date)
                yhk_info_repayment_date.text = CashAutographUtils.showDateUpload(listBean!!.actualRepayMoneyDate)

                val yhk_info_closing_date = findViewById<TextView>(R.id.yhk_info_closing_date)
                yhk_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)

                val yhk_info_date = findViewById<TextView>(R.id.yhk_info_date)
                yhk_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)

                val yhk_info_arrival_account = findViewById<TextView>(R.id.yhk_info_arrival_account)
                yhk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)

                val yhk_info_period = findViewById<TextView>(R.id.yhk_info_period)
                yhk_info_period.text = listBean!!.loanDate.toString() + ""

                val yhk_info_bank_name = findViewById<TextView>(R.id.yhk_info_bank_name)
                yhk_info_bank_name.text = listBean!!.bankName

                val yhk_info_bank_num = findViewById<TextView>(R.id.yhk_info_bank_num)
                yhk_info_bank_num.text = listBean!!.bankCardNo

                val yhk_info_should_return_normal = findViewById<TextView>(R.id.yhk_info_should_return_normal)
                yhk_info_should_return_normal.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            }

        }


        // The listeners below are attached for every status, even to views a branch left hidden. A
        // view set to GONE receives no taps, so the button and right layout only respond where a
        // branch made them visible.
        val re_back = findViewById<RelativeLayout>(R.id.common_back_layout)
        re_back.setOnClickListener(this)


        val re_ri = findViewById<RelativeLayout>(R.id.common_right_layout)
        re_ri.setOnClickListener(this)


        val repayment = findViewById<TextView>(R.id.record_info_btn)
        repayment.setOnClickListener(this)

        // The coupon link is wired for every status. The result it brings back only shows a
        // discount based on shouldRepay, which only status 2 sets.
        findViewById<TextView>(R.id.loan_record_coupon).setOnClickListener(this)
    }


    /**
     * Dispatches by view id. A null view or an unknown id falls through to the empty else branch.
     */
    override fun onClick(view: View?) {

        when (view?.id) {

            R.id.common_back_layout -> //返回

                finish()

            // Opens the coupon picker for a result. The reply is handled by onActivityResult,
            // which updates couponId and the displayed total.
            R.id.loan_record_coupon ->{
                val bundle = Bundle()
                // The picker gets the loan period, the currently chosen coupon id (0 if none) and
                // the apply date string that getCoupon also sent as "loanCreateTime".
                bundle.putInt("LoanDate",listBean!!.loanDate)
                bundle.putInt("id",couponId)
                bundle.putString("applyTime", listBean!!.applyMoneyDate.toString() + "")
                val intent = Intent(this@OurtyLoanRecordInfoActivity, OurtySelectCouponActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(intent, 88)
            }

            R.id.common_right_layout ->
                showDialog()

            R.id.record_info_btn ->{ //立即还款
                // When NoFastClickUtils.isFastClick2 reports a fast repeat, the tap is dropped
                // before any bundle is built, so the repay page is not opened twice.
                if (NoFastClickUtils.isFastClick2()) return
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("title", "")
                bundle.putString("type", "repay")
                bundle.putString("orderNo", listBean!!.auditOrderNo)
                // The repay page gets status 1 for statuses 2 and 4, status 2 for status 3, and no
                // status for anything else. Only status 2 sends the chosen coupon id, because
                // coupons are only fetched in that branch. couponId stays 0 until a coupon is picked.
                if (type == 4 || type == 2){
                    bundle.putInt("status",1)
                    if (type == 2){
                        bundle.putInt("id",couponId)
                    }
                }else if (type == 3){
                    bundle.putInt("status",2)
                }
                // This page finishes right after forwarding, so backing out of the web page does
                // not return to this detail view.
                JumpPageUtils.forward(this@OurtyLoanRecordInfoActivity, OurtyHtmlActivity::class.java, bundle)
                finish()
            }


            else -> {}
        }
    }





    /**
     * Builds the rate dialog once, with the day and penalty rates captured from the record, and
     * shows the same instance on every later tap. Its info button only dismisses it.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = PromptlyDialog(this)
            dialog!!.setType(4)
            dialog!!.setValue(dayRate,punishRate)
            dialog!!.setOnDialogCostListener(object : PromptlyDialog.onDialogCostListener {
                override fun infoOnClick() {
                    dialog!!.dismiss()
                }
            })
        }
        dialog!!.show()
    }

    /**
     * Asks the server for coupons that apply to this loan, sending a fixed status of "3", the loan
     * period and the apply time. It is called only from the status 2 branch of initView. It does
     * not return the list; it only decides whether the coupon notice dialog opens.
     */
    fun getCoupon(applyTime: String) {
        val map = HashMap<String, String>()
        map["status"] = "3"
        map["loanDate"] = listBean!!.loanDate.toString() + ""
        map["loanCreateTime"] = "" + applyTime
        // hideLoading runs on both completion and error, so either outcome leaves no loading
        // indicator behind.
        NetWork.getInstance().getCoupon(object : Subscriber<CouponEntity>() {
            override fun onCompleted() {

                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(couponEntity: CouponEntity?) {
                try {
                    // Code 1 counts as success. A successful reply with a null or empty list shows
                    // nothing, and only a non-empty list opens the notice dialog.
                    if (couponEntity != null && couponEntity.code == 1) {
                        if (couponEntity.response.list != null && couponEntity.response.list.size > 0){
                            initReportDialog()

                        }

                    } else {
                        // Any other code is passed with its message to CodeUtils.showCodeTips. If
                        // couponEntity itself is null, the !! here throws inside the try block
                        // instead.
                        CodeUtils.showCodeTips(context, couponEntity!!.code, couponEntity.msg)
                    }
                } catch (e: Exception) {
                    // Every exception raised while handling the reply is caught here and only
                    // printed, so a malformed reply never reaches the subscriber's onError.
                    e.printStackTrace()
                }

            }
        }, map)
    }

    /**
     * Creates the coupon notice dialog on the first call, using the phone_dialog style and the
     * dialog_couponcan layout. Later calls only show the existing instance again.
     */
    private fun initReportDialog() {
        if (phoneDialog == null){
            phoneDialog = Dialog(this@OurtyLoanRecordInfoActivity, R.style.phone_dialog)
            phoneDialog!!.setContentView(R.layout.dialog_couponcan)
            dialog_btn = phoneDialog!!.findViewById<View>(R.id.dialog_btn) as TextView
            val d = windowManager.defaultDisplay
            val lp = phoneDialog!!.window!!.attributes
            val window = phoneDialog!!.window
            window!!.setWindowAnimations(R.style.PopupAnimation)
            window.setGravity(Gravity.CENTER)
            // A dimAmount of 0.4 darkens the screen behind the dialog to 40 percent of full
            // dimming.
            lp.dimAmount = 0.4f
            // Setting the width to the display width stretches the dialog across the screen, while
            // the gravity set above keeps it vertically centred.
            lp.width = d.width//设置dialog的宽
            phoneDialog!!.window!!.attributes = lp
            // The close button only dismisses the dialog and keeps the instance in phoneDialog, so
            // the next show reuses it.
            dialog_btn!!.setOnClickListener {
                phoneDialog!!.dismiss() }
        }

        phoneDialog!!.show()
    }

    /**
     * Applies a coupon picked in OurtySelectCouponActivity: it stores the id and amount, strikes
     * through the original repay amount and shows the discounted total. Any other request or
     * result code leaves the page unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 88 && resultCode == 100 && data != null){
           // Request code 88 must match the one used when launching OurtySelectCouponActivity. Only
           // a picked coupon (result 100) brings the "id" and "money" extras; backing out brings none.
           couponId = data.extras!!.getInt("id")
           money = data.extras!!.getLong("money")
            // Assigning the flags replaces the whole set, including anti-aliasing, so the next
            // line restores it. The strike-through goes on the status 2 amount field, the only one
            // tied to shouldRepay.
            findViewById<TextView>(R.id.dhk_info_should_return_else).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.dhk_info_should_return_else).paint.isAntiAlias = true
            val can = findViewById<TextView>(R.id.loan_record_dhk_couponmoney)
            // The total is shouldRepay minus the coupon money. For example, a repay amount of
            // 500000 with a coupon of 50000 shows 450000, formatted by StringUtils.replaceMoney.
            can.text = StringUtils.replaceMoney(shouldRepay - money)
            val cun = findViewById<TextView>(R.id.loan_record_coupon)
            // The coupon link's text is replaced by a fixed label once a coupon has been picked.
            cun.text = "Kupon yang dipilih"
        }
    }



}
