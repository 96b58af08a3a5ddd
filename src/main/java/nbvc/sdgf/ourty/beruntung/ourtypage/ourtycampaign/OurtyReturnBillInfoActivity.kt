/*
 * Shows the details of one loan bill and lets the user start repayment or pick a coupon. The bill
 * arrives as a serialized ListBean extra and the repay URL as a string extra, both read in
 * onLoadDataRemote, which then calls initView. initView branches on the bill's status (0 to 7),
 * fills one section of the layout, and stores the status in type. onClick later reads type,
 * couponId and url to build the repay request. Only status 2 asks the server for coupons and
 * records shouldRepay. A coupon chosen in the picker comes back through onActivityResult, which
 * strikes through the old amount and shows shouldRepay minus the coupon's money.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.toollibrary.entity.ShouldReturnBillListEntity
import com.common.toollibrary.utils.JumpPageUtils
import com.common.toollibrary.utils.NoFastClickUtils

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
 * The activity is its own click listener: initView registers it on the back layout, the action
 * button and the coupon button, and onClick tells them apart by view id.
 */
class OurtyReturnBillInfoActivity : OurtyBaseActivity(), View.OnClickListener {
    /**
     * Only sets the screen title here; the rest of the content depends on the bill extra and is
     * filled later by initView.
     */
    override fun onInitView() {
        val common_title = findViewById<View>(R.id.common_title) as TextView
        common_title.text = resources.getString(R.string.loan_record_info_title)
    }

    /**
     * Both extras are required. The cast throws if "info" is missing or of another type, and
     * listBean!! throws before initView runs if the bean is null.
     */
    override fun onLoadDataRemote() {
        listBean = intent.getSerializableExtra("info") as ShouldReturnBillListEntity.ResponseBean.ListBean
        url = intent.getStringExtra("repayUrl")
        listBean!!.let { initView() }
    }

    /**
     * Looks up each view by id and writes bill fields into it. Amounts go through
     * CashAutographUtils.replaceMoney and dates through showDateString or showDateUpload. Each
     * status value picks one section and its title background, and any status outside 0 to 7
     * leaves every section as the layout defines it.
     */
    private fun initView() {
        // Listeners are attached before the status branch, so they exist for every status, even
        // those whose action button is never made visible.
        val common_back_layout = findViewById<View>(R.id.common_back_layout) as RelativeLayout
        common_back_layout.setOnClickListener(this)
        val record_info_btn = findViewById<View>(R.id.record_info_btn) as TextView
        record_info_btn.setOnClickListener(this)
        val loan_record_coupon = findViewById<View>(R.id.loan_record_coupon) as TextView
        loan_record_coupon.setOnClickListener(this)
        // Kept in a field because onClick needs it later to decide which repay parameters to send.
        type = listBean!!.status
        val isOverDue = listBean!!.isOverDue
        // Only the value 1 shows the activity label; any other value, including 0, hides it.
        if (listBean!!.isActivity == 1) {
            val info_activity = findViewById<View>(R.id.info_activity) as TextView
            info_activity.visibility = View.VISIBLE
        } else {
            val info_activity = findViewById<View>(R.id.info_activity) as TextView
            info_activity.visibility = View.GONE
        }
        val info_orderid = findViewById<View>(R.id.info_orderid) as TextView
        info_orderid.text = listBean!!.auditOrderNo
        // Status 0 fills the dsh section with the received amount, loan amount, apply date, repay
        // amount and period. No action button is shown.
        if (type == 0) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title)
            val dsh_info_layout = findViewById<View>(R.id.dsh_info_layout) as LinearLayout
            dsh_info_layout.visibility = View.VISIBLE
            val dsh_info_arrival_account = findViewById<View>(R.id.dsh_info_arrival_account) as TextView
            dsh_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
            val dsh_info_loan_money = findViewById<View>(R.id.dsh_info_loan_money) as TextView
            dsh_info_loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
            val dsh_info_loan_date = findViewById<View>(R.id.dsh_info_loan_date) as TextView
            dsh_info_loan_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
            val dsh_info_should_return = findViewById<View>(R.id.dsh_info_should_return) as TextView
            dsh_info_should_return.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            val dsh_info_period = findViewById<View>(R.id.dsh_info_period) as TextView
            // loanDate is printed as its plain number, so a value of 14 shows as "14", with no
            // formatting applied.
            dsh_info_period.text = listBean!!.loanDate.toString() + ""
        } else if (type == 1) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_one)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_one)
            val dfk_info_layout = findViewById<View>(R.id.dfk_info_layout) as LinearLayout
            dfk_info_layout.visibility = View.VISIBLE
            val dfk_info_bank_name = findViewById<View>(R.id.dfk_info_bank_name) as TextView
            dfk_info_bank_name.text = listBean!!.bankName
            val dfk_info_bank_num = findViewById<View>(R.id.dfk_info_bank_num) as TextView
            dfk_info_bank_num.text = listBean!!.bankCardNo
            val dfk_info_loan_date = findViewById<View>(R.id.dfk_info_loan_date) as TextView
            dfk_info_loan_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
            val dfk_info_arrival_account = findViewById<View>(R.id.dfk_info_arrival_account) as TextView
            dfk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
            val dfk_info_loan_money = findViewById<View>(R.id.dfk_info_loan_money) as TextView
            dfk_info_loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
            val dfk_info_should_return_else = findViewById<View>(R.id.dfk_info_should_return_else) as TextView
            dfk_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            val dfk_info_loan_period = findViewById<View>(R.id.dfk_info_loan_period) as TextView
            dfk_info_loan_period.text = listBean!!.loanDate.toString() + ""
        } else if (type == 2) {
            // Status 2 is the only branch that sets shouldRepay. onActivityResult subtracts the
            // coupon value from it, so in every other status the subtraction starts from 0.
            shouldRepay = listBean!!.repayAmount
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_two)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_two)
            val dhk_info_layout = findViewById<View>(R.id.dhk_info_layout) as LinearLayout
            dhk_info_layout.visibility = View.VISIBLE
            val dhk_info_arrival_account = findViewById<View>(R.id.dhk_info_arrival_account) as TextView
            dhk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
            val dhk_info_should_return_else = findViewById<View>(R.id.dhk_info_should_return_else) as TextView
            dhk_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            val dhk_info_loan_money = findViewById<View>(R.id.dhk_info_loan_money) as TextView
            dhk_info_loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
            val dhk_info_loan_date = findViewById<View>(R.id.dhk_info_loan_date) as TextView
            dhk_info_loan_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
            val dhk_info_loan_time = findViewById<View>(R.id.dhk_info_loan_time) as TextView
            dhk_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
            val dhk_info_closing_date = findViewById<View>(R.id.dhk_info_closing_date) as TextView
            dhk_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)
            val dhk_info_period = findViewById<View>(R.id.dhk_info_period) as TextView
            dhk_info_period.text = listBean!!.loanDate.toString() + ""
            val dhk_info_bank_name = findViewById<View>(R.id.dhk_info_bank_name) as TextView
            dhk_info_bank_name.text = listBean!!.bankName
            val dhk_info_bank_num = findViewById<View>(R.id.dhk_info_bank_num) as TextView
            dhk_info_bank_num.text = listBean!!.bankCardNo
            // The action button is shown with the repayment label. onClick then sends status 1
            // plus the coupon id for this type.
            val record_info_btn = findViewById<View>(R.id.record_info_btn) as TextView
            record_info_btn.visibility = View.VISIBLE
            record_info_btn.text = resources.getString(R.string.loan_record_rending_repayment)
            // The coupon query runs only for status 2. It uses the apply date as the loan creation
            // time, and it may open the coupon notice dialog if the server returns any coupons.
            getCoupon(listBean!!.applyMoneyDate.toString() + "")
        } else if (type == 3) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_three)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_three)
            val hkz_info_layout = findViewById<View>(R.id.hkz_info_layout) as LinearLayout
            hkz_info_layout.visibility = View.VISIBLE
            // When overdue (flag 1), every hkz row is filled, including the penalty (fineAmount),
            // the closing date and the overdue days.
            if (isOverDue == 1) {
                val hkz_info_arrival_account = findViewById<View>(R.id.hkz_info_arrival_account) as TextView
                hkz_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
                val hkz_info_closing_date = findViewById<View>(R.id.hkz_info_closing_date) as TextView
                hkz_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)
                val hkz_info_money = findViewById<View>(R.id.hkz_info_money) as TextView
                hkz_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
                val hkz_info_penalty_interest = findViewById<View>(R.id.hkz_info_penalty_interest) as TextView
                hkz_info_penalty_interest.text = CashAutographUtils.replaceMoney(listBean!!.fineAmount)
                val hkz_info_period = findViewById<View>(R.id.hkz_info_period) as TextView
                hkz_info_period.text = listBean!!.loanDate.toString() + ""
                val hkz_info_should_return_else = findViewById<View>(R.id.hkz_info_should_return_else) as TextView
                hkz_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
                val hkz_info_overdue_days = findViewById<View>(R.id.hkz_info_overdue_days) as TextView
                hkz_info_overdue_days.text = listBean!!.overDueDays.toString() + ""
                val hkz_info_date = findViewById<View>(R.id.hkz_info_date) as TextView
                hkz_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
                val hkz_info_loan_time = findViewById<View>(R.id.hkz_info_loan_time) as TextView
                hkz_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
                val hkz_info_bank_name = findViewById<View>(R.id.hkz_info_bank_name) as TextView
                hkz_info_bank_name.text = listBean!!.bankName
                val hkz_info_bank_num = findViewById<View>(R.id.hkz_info_bank_num) as TextView
                hkz_info_bank_num.text = listBean!!.bankCardNo
            } else {
                val hkz_info_penalty_interest_lin = findViewById<View>(R.id.hkz_info_penalty_interest_lin) as LinearLayout
                hkz_info_penalty_interest_lin.visibility = View.GONE
                val hkz_info_closing_date_lin = findViewById<View>(R.id.hkz_info_closing_date_lin) as LinearLayout
                hkz_info_closing_date_lin.visibility = View.GONE
                val hkz_info_arrival_account = findViewById<View>(R.id.hkz_info_arrival_account) as TextView
                hkz_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
                val hkz_info_money = findViewById<View>(R.id.hkz_info_money) as TextView
                hkz_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
                val hkz_info_period = findViewById<View>(R.id.hkz_info_period) as TextView
                hkz_info_period.text = listBean!!.loanDate.toString() + ""
                val hkz_info_should_return_else = findViewById<View>(R.id.hkz_info_should_return_else) as TextView
                hkz_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
                val hkz_info_overdue_days = findViewById<View>(R.id.hkz_info_overdue_days) as TextView
                hkz_info_overdue_days.text = listBean!!.overDueDays.toString() + ""
                val hkz_info_date = findViewById<View>(R.id.hkz_info_date) as TextView
                hkz_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
                val hkz_info_loan_time = findViewById<View>(R.id.hkz_info_loan_time) as TextView
                hkz_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
                val hkz_info_bank_name = findViewById<View>(R.id.hkz_info_bank_name) as TextView
                hkz_info_bank_name.text = listBean!!.bankName
                val hkz_info_bank_num = findViewById<View>(R.id.hkz_info_bank_num) as TextView
                hkz_info_bank_num.text = listBean!!.bankCardNo
            }
            // Status 3 uses a different button label than statuses 2, 4 and 5. onClick sends
            // status 2 for it.
            val record_info_btn = findViewById<View>(R.id.record_info_btn) as TextView
            record_info_btn.visibility = View.VISIBLE
            record_info_btn.text = resources.getString(R.string.loan_record_rending)
        } else if (type == 4) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_four)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_four)
            val hkz_info_layout = findViewById<View>(R.id.hkz_info_layout) as LinearLayout
            hkz_info_layout.visibility = View.VISIBLE
            // Only the row container is hidden, so hkz_info_date is never written for this status.
            val hkz_info_date_lin = findViewById<View>(R.id.hkz_info_date_lin) as LinearLayout
            hkz_info_date_lin.visibility = View.GONE
            val hkz_info_arrival_account = findViewById<View>(R.id.hkz_info_arrival_account) as TextView
            hkz_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
            val hkz_info_closing_date = findViewById<View>(R.id.hkz_info_closing_date) as TextView
            hkz_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)
            val hkz_info_money = findViewById<View>(R.id.hkz_info_money) as TextView
            hkz_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
            val hkz_info_penalty_interest = findViewById<View>(R.id.hkz_info_penalty_interest) as TextView
            hkz_info_penalty_interest.text = CashAutographUtils.replaceMoney(listBean!!.fineAmount)
            val hkz_info_period = findViewById<View>(R.id.hkz_info_period) as TextView
            hkz_info_period.text = listBean!!.loanDate.toString() + ""
            val hkz_info_should_return_else = findViewById<View>(R.id.hkz_info_should_return_else) as TextView
            hkz_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            val hkz_info_overdue_days = findViewById<View>(R.id.hkz_info_overdue_days) as TextView
            hkz_info_overdue_days.text = listBean!!.overDueDays.toString() + ""
            val hkz_info_loan_time = findViewById<View>(R.id.hkz_info_loan_time) as TextView
            hkz_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
            val hkz_info_bank_name = findViewById<View>(R.id.hkz_info_bank_name) as TextView
            hkz_info_bank_name.text = listBean!!.bankName
            val hkz_info_bank_num = findViewById<View>(R.id.hkz_info_bank_num) as TextView
            hkz_info_bank_num.text = listBean!!.bankCardNo
            val record_info_btn = findViewById<View>(R.id.record_info_btn) as TextView
            record_info_btn.visibility = View.VISIBLE
            record_info_btn.text = resources.getString(R.string.loan_record_rending_repayment)
        } else if (type == 5) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_five)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_five)
            val dhk_info_layout = findViewById<View>(R.id.dhk_info_layout) as LinearLayout
            dhk_info_layout.visibility = View.VISIBLE
            val dhk_info_arrival_account = findViewById<View>(R.id.dhk_info_arrival_account) as TextView
            dhk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
            val dhk_info_should_return_else = findViewById<View>(R.id.dhk_info_should_return_else) as TextView
            dhk_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            val dhk_info_loan_money = findViewById<View>(R.id.dhk_info_loan_money) as TextView
            dhk_info_loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
            val dhk_info_loan_date = findViewById<View>(R.id.dhk_info_loan_date) as TextView
            dhk_info_loan_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
            val dhk_info_loan_time = findViewById<View>(R.id.dhk_info_loan_time) as TextView
            dhk_info_loan_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
            val dhk_info_closing_date = findViewById<View>(R.id.dhk_info_closing_date) as TextView
            dhk_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)
            val dhk_info_period = findViewById<View>(R.id.dhk_info_period) as TextView
            dhk_info_period.text = listBean!!.loanDate.toString() + ""
            val dhk_info_bank_name = findViewById<View>(R.id.dhk_info_bank_name) as TextView
            dhk_info_bank_name.text = listBean!!.bankName
            val dhk_info_bank_num = findViewById<View>(R.id.dhk_info_bank_num) as TextView
            dhk_info_bank_num.text = listBean!!.bankCardNo
            val record_info_btn = findViewById<View>(R.id.record_info_btn) as TextView
            record_info_btn.visibility = View.VISIBLE
            record_info_btn.text = resources.getString(R.string.loan_record_rending_repayment)
        } else if (type == 6) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_six)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_six)
            val shsb_info_layout = findViewById<View>(R.id.shsb_info_layout) as LinearLayout
            shsb_info_layout.visibility = View.VISIBLE
            val shsb_info_loan_date = findViewById<View>(R.id.shsb_info_loan_date) as TextView
            shsb_info_loan_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
            val shsb_info_loan_money = findViewById<View>(R.id.shsb_info_loan_money) as TextView
            shsb_info_loan_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
            val shsb_info_period = findViewById<View>(R.id.shsb_info_period) as TextView
            shsb_info_period.text = listBean!!.loanDate.toString() + ""
        } else if (type == 7) {
            val info_title_re = findViewById<View>(R.id.info_title_re) as RelativeLayout
            info_title_re.setBackgroundResource(R.drawable.ourty_loan_record_info_seven)
            val info_title = findViewById<View>(R.id.info_title) as TextView
            info_title.text = resources.getString(R.string.loan_record_title_seven)
            val yhk_info_layout = findViewById<View>(R.id.yhk_info_layout) as LinearLayout
            yhk_info_layout.visibility = View.VISIBLE
            // Overdue: the normal repay row is hidden and the repay amount goes into the "else"
            // row together with the penalty and overdue days.
            if (isOverDue == 1) {
                val yhk_info_should_return_normal_lin = findViewById<View>(R.id.yhk_info_should_return_normal_lin) as LinearLayout
                yhk_info_should_return_normal_lin.visibility = View.GONE
                val yhk_info_should_return_else = findViewById<View>(R.id.yhk_info_should_return_else) as TextView
                yhk_info_should_return_else.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
                val yhk_info_penalty_interest = findViewById<View>(R.id.yhk_info_penalty_interest) as TextView
                yhk_info_penalty_interest.text = CashAutographUtils.replaceMoney(listBean!!.fineAmount)
                val yhk_info_money = findViewById<View>(R.id.yhk_info_money) as TextView
                yhk_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
                val yhk_info_time = findViewById<View>(R.id.yhk_info_time) as TextView
                yhk_info_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
                val yhk_info_repayment_date = findViewById<View>(R.id.yhk_info_repayment_date) as TextView
                yhk_info_repayment_date.text = CashAutographUtils.showDateUpload(listBean!!.actualRepayMoneyDate)
                val yhk_info_closing_date = findViewById<View>(R.id.yhk_info_closing_date) as TextView
                yhk_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)
                val yhk_info_date = findViewById<View>(R.id.yhk_info_date) as TextView
                yhk_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
                val yhk_info_overdue_days = findViewById<View>(R.id.yhk_info_overdue_days) as TextView
                yhk_info_overdue_days.text = listBean!!.overDueDays.toString() + ""
                val yhk_info_arrival_account = findViewById<View>(R.id.yhk_info_arrival_account) as TextView
                yhk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
                val yhk_info_period = findViewById<View>(R.id.yhk_info_period) as TextView
                yhk_info_period.text = listBean!!.loanDate.toString() + ""
                val yhk_info_bank_name = findViewById<View>(R.id.yhk_info_bank_name) as TextView
                yhk_info_bank_name.text = listBean!!.bankName
                val yhk_info_bank_num = findViewById<View>(R.id.yhk_info_bank_num) as TextView
                yhk_info_bank_num.text = listBean!!.bankCardNo
            } else {
                val yhk_info_overdue_days_lin = findViewById<View>(R.id.yhk_info_overdue_days_lin) as LinearLayout
                yhk_info_overdue_days_lin.visibility = View.GONE
                val yhk_info_penalty_interest_lin = findViewById<View>(R.id.yhk_info_penalty_interest_lin) as LinearLayout
                yhk_info_penalty_interest_lin.visibility = View.GONE
                val yhk_info_should_return_else_lin = findViewById<View>(R.id.yhk_info_should_return_else_lin) as LinearLayout
                yhk_info_should_return_else_lin.visibility = View.GONE
                val yhk_info_money = findViewById<View>(R.id.yhk_info_money) as TextView
                yhk_info_money.text = CashAutographUtils.replaceMoney(listBean!!.loanAmount)
                val yhk_info_time = findViewById<View>(R.id.yhk_info_time) as TextView
                yhk_info_time.text = CashAutographUtils.showDateString(listBean!!.loanMoneyDate)
                val yhk_info_repayment_date = findViewById<View>(R.id.yhk_info_repayment_date) as TextView
                yhk_info_repayment_date.text = CashAutographUtils.showDateUpload(listBean!!.actualRepayMoneyDate)
                val yhk_info_closing_date = findViewById<View>(R.id.yhk_info_closing_date) as TextView
                yhk_info_closing_date.text = CashAutographUtils.showDateUpload(listBean!!.repayMoneyDate)
                val yhk_info_date = findViewById<View>(R.id.yhk_info_date) as TextView
                yhk_info_date.text = CashAutographUtils.showDateString(listBean!!.applyMoneyDate)
                val yhk_info_arrival_account = findViewById<View>(R.id.yhk_info_arrival_account) as TextView
                yhk_info_arrival_account.text = CashAutographUtils.replaceMoney(listBean!!.receiveAmount)
                val yhk_info_period = findViewById<View>(R.id.yhk_info_period) as TextView
                yhk_info_period.text = listBean!!.loanDate.toString() + ""
                val yhk_info_bank_name = findViewById<View>(R.id.yhk_info_bank_name) as TextView
                yhk_info_bank_name.text = listBean!!.bankName
                val yhk_info_bank_num = findViewById<View>(R.id.yhk_info_bank_num) as TextView
                yhk_info_bank_num.text = listBean!!.bankCardNo
                val yhk_info_should_return_normal = findViewById<View>(R.id.yhk_info_should_return_normal) as TextView
                yhk_info_should_return_normal.text = CashAutographUtils.replaceMoney(listBean!!.repayAmount)
            }
        }
    }

    /**
     * Id of the coupon chosen in the picker. It stays 0 until onActivityResult sets it, and it is
     * sent both back to the picker and with the status 2 repay request.
     */
    private var couponId = 0
    /**
     * Value of the chosen coupon, read as a long from the picker result and subtracted from
     * shouldRepay.
     */
    private var money: Long = 0
    /**
     * Asks the server for coupons that match this loan, using a fixed status of "3", the loan
     * period and applyTime. The answer only decides whether the coupon notice dialog appears;
     * nothing from the list is kept.
     */
    fun getCoupon(applyTime: String) {
        val params = HashMap<String, String>()
        params["status"] = "3"
        params["loanDate"] = listBean!!.loanDate.toString() + ""
        params["loanCreateTime"] = "" + applyTime
        // The Subscriber callbacks handle the response: onNext checks it, and onCompleted or
        // onError clears the loading state.
        NetWork.getInstance().getCoupon(object : Subscriber<CouponEntity?>() {
            override fun onCompleted() {
                // hideLoading is called on both completion and error, so the loading state is
                // cleared whichever way the call ends.
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }

            override fun onNext(couponEntity: CouponEntity?) {
                try {
                    // The dialog opens only when the code is 1 and the list has at least one
                    // entry. Code 1 with a null or empty list does nothing.
                    if (couponEntity != null && couponEntity.code == 1) {
                        if (couponEntity.response.list != null && couponEntity.response.list.size > 0) {
                            initReportDialog()
                        }
                    } else {
                        // Any other code is passed to CodeUtils.showCodeTips with the message. If
                        // the entity itself is null, couponEntity!! throws, and the catch below
                        // prints the stack trace instead of crashing.
                        CodeUtils.showCodeTips(context, couponEntity!!.code, couponEntity.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, params)
    }

    /**
     * Repay page URL from the "repayUrl" extra, sent as "url" when the action button opens the web
     * page.
     */
    private var url = ""
    internal var dialog: PromptlyDialog? = null
    /**
     * The bill being shown. It is set once in onLoadDataRemote and read with !! everywhere else,
     * so every reader assumes it has been loaded.
     */
    private var listBean: ShouldReturnBillListEntity.ResponseBean.ListBean? = null
    /**
     * Created on the first call to initReportDialog and reused after that. The same Dialog object
     * is shown again if the coupon query succeeds more than once.
     */
    private var phoneDialog: Dialog? = null
    private var dialog_btn: TextView? = null
    /**
     * Builds the coupon notice dialog once, centered, as wide as the screen and with a 0.4
     * background dim, then shows it. Its only button just dismisses it.
     */
    private fun initReportDialog() {
        // The null check keeps setup to a single time. Later calls skip straight to show(), so the
        // layout, window settings and listener are not applied again.
        if (null == phoneDialog) {
            phoneDialog = Dialog(this@OurtyReturnBillInfoActivity, R.style.phone_dialog)
            phoneDialog!!.setContentView(R.layout.dialog_couponcan)
            dialog_btn = phoneDialog!!.findViewById<View>(R.id.dialog_btn) as TextView
            val display = windowManager.defaultDisplay
            val window = phoneDialog!!.window
            val lp = window!!.attributes
            window.setWindowAnimations(R.style.PopupAnimation)
            window.setGravity(Gravity.CENTER)
            lp.dimAmount = 0.4f
            lp.width = display.width
            // The changed attributes must be assigned back to the window; editing lp alone does
            // not update the dialog's layout.
            window.attributes = lp
            dialog_btn!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    phoneDialog!!.dismiss()
                }
            })
        }
        phoneDialog!!.show()
    }

    /**
     * A null view or an unknown id falls to the empty else branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.common_back_layout -> finish()
            // Opens the coupon picker with request code 88. onActivityResult matches on that same
            // code, so the two values must stay equal. The current couponId is sent along, and it is 0
            // if nothing has been picked yet.
            R.id.loan_record_coupon -> {
                val bundle = Bundle()
                bundle.putInt("LoanDate", listBean!!.loanDate)
                bundle.putInt("id", couponId)
                bundle.putString("applyTime", listBean!!.applyMoneyDate.toString() + "")
                val mIntent = Intent(this@OurtyReturnBillInfoActivity, OurtySelectCouponActivity::class.java)
                mIntent.putExtras(bundle)
                startActivityForResult(mIntent,88)
            }
            R.id.record_info_btn -> {
                // Repeated taps within the fast-click window are dropped, so only one repay page
                // is opened.
                if (NoFastClickUtils.isFastClick2()) {
                    return
                }
                val parameters = Bundle()
                parameters.putString("url", url)
                parameters.putString("title", "")
                parameters.putString("type", "repay")
                parameters.putString("orderNo", listBean!!.auditOrderNo)
                // Status 4 and 2 send status 1, and only status 2 also sends couponId, which is 0
                // if no coupon was picked. Status 3 sends status 2. Status 5 and any other type
                // send no status key.
                if (type == 4 || type == 2) {
                    parameters.putInt("status", 1)
                    if (type == 2) {
                        parameters.putInt("id", couponId)
                    }
                } else if (type == 3) {
                    parameters.putInt("status", 2)
                }
                JumpPageUtils.forward(this@OurtyReturnBillInfoActivity, OurtyHtmlActivity::class.java, parameters)
                // The detail screen closes once the repay page is opened, so going back from that
                // page does not return here.
                finish()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold: request 88 from the coupon button, result 100, and a
        // non-null intent. Anything else leaves the displayed amounts unchanged.
        if(requestCode==88 && resultCode==100 && data!=null){
            // Only a picked coupon (result 100) brings extras; backing out of the picker does not.
            couponId = data.extras!!.getInt("id")
            money = data.extras!!.getLong("money")
            val dhk_info_should_return_else = findViewById<View>(R.id.dhk_info_should_return_else) as TextView
            // Assigning flags replaces every paint flag with just strike-through, which also
            // clears anti-aliasing. The next line turns it back on, so the order of these two
            // lines matters.
            dhk_info_should_return_else.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            dhk_info_should_return_else.paint.isAntiAlias = true
            val loan_record_dhk_couponmoney = findViewById<View>(R.id.loan_record_dhk_couponmoney) as TextView
            // The discounted amount is shouldRepay minus the coupon money. For example, 1500000
            // minus 200000 shows 1300000, formatted by StringUtils.replaceMoney rather than the
            // CashAutographUtils formatter used elsewhere.
            loan_record_dhk_couponmoney.text = StringUtils.replaceMoney(shouldRepay - money)
            val loan_record_coupon = findViewById<View>(R.id.loan_record_coupon) as TextView
            // The coupon button text is replaced with a fixed string that is not taken from
            // resources.
            loan_record_coupon.text = "Kupon yang dipilih"
        }
    }

    /**
     * Holds the bill status copied in initView. onClick reads it to choose the repay parameters,
     * so it has to be set before the action button can be used.
     */
    private var type = 0
    /**
     * The base activity gets the content layout from here, and every view id looked up in this
     * class must exist in that layout.
     */
    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_loan_record_info
    }

    /**
     * Repay amount that a coupon discount is taken from. Only the status 2 branch of initView sets
     * it, so for every other status it is 0.
     */
    private var shouldRepay: Long = 0
}
