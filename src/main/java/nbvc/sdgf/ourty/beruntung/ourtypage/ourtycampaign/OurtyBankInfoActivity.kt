/*
 * Collects a user's bank card details, checks them locally and uploads them, or shows an already
 * saved card read-only. The launching intent's autStatusNum picks the mode in onLoadDataRemote: 4
 * loads the saved card and locks the form, and anything else prefills the name and fetches the
 * bank list that the bottom picker dialog needs. Tapping next trims the fields into the four
 * string properties, validates them and hands the upload to BankInfoSubscriber. That subscriber
 * reads promptlyDialog and may finish this activity, so onLoadDataRemote must have run before any
 * upload result arrives.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.common.toollibrary.adapter.DialogOptionsAdapter
import com.common.toollibrary.entity.IdentityOptionEntity
import com.common.toollibrary.entity.UserAutInfoEntity
import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.NoFastClickUtils
import com.common.toollibrary.view.ForbidMenuEditText

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog

import rx.Subscriber

class OurtyBankInfoActivity : OurtyBaseActivity(), View.OnClickListener {

    private var optionsDialog: Dialog? = null
    internal lateinit var optionsAdapter: DialogOptionsAdapter

    private var dialogOptionsLv: ListView? = null
    private var dialogOptionsCancle: TextView? = null
    /**
     * Bank list from the server; it stays null until getIdentityOption succeeds, and while it is
     * null, taps on the bank name do nothing.
     */
    internal var optionentity: IdentityOptionEntity? = null

    /**
     * Copied from the intent extra, where 4 selects read-only mode; the value is handed on when
     * leaving for the video screen.
     */
    internal var autStatusNum: Int = 0
    /**
     * Created in onLoadDataRemote; BankInfoSubscriber and both dialog listeners reach it through
     * this activity.
     */
    internal lateinit var promptlyDialog: PromptlyDialog

    internal var nameStr: String = ""
    internal var bankNameStr: String = ""
    internal var bankNumberStr: String = ""
    internal var affirmNumberStr: String = ""

    /**
     * Holds the last response with code 1 from getAutBankInfo.
     */
    internal var autInfoEntity: UserAutInfoEntity? = null

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_autbank
    }

    override fun onInitView() {
        ButterKnife.bind(this)

        val title = findViewById(R.id.common_title) as TextView
        title.text = getString(R.string.aut_title)
        val backbtn = findViewById(R.id.common_back_forklayout) as RelativeLayout
        backbtn.visibility = View.VISIBLE

    }

    override fun onLoadDataRemote() {
        promptlyDialog = PromptlyDialog(this)

        autStatusNum = intent.getIntExtra("autStatusNum", 0)
        // Mode 4 shows the stored card: the next button is hidden and all four inputs lose focus
        // and are disabled, so the form cannot be submitted again.
        if (autStatusNum == 4) {
            getAutBankInfo("userBankCard")

            val nextBtn = findViewById(R.id.aut_bank_next_tv) as TextView
            nextBtn.visibility = View.GONE

            (findViewById(R.id.aut_bank_banknumber) as ForbidMenuEditText).clearFocus()
            (findViewById(R.id.aut_bank_affirmnumber) as ForbidMenuEditText).clearFocus()

            (findViewById(R.id.aut_bank_name) as TextView).isEnabled = false
            (findViewById(R.id.aut_bank_bankname) as TextView).isEnabled = false
            (findViewById(R.id.aut_bank_banknumber) as ForbidMenuEditText).isEnabled = false
            (findViewById(R.id.aut_bank_affirmnumber) as ForbidMenuEditText).isEnabled = false

        } else {
            // Other modes only prefill the name; the bank list is fetched separately because the
            // picker depends on it.
            getAutBankInfo("userInfo")
            //接口获取银行列表信息
            getIdentityOption()
        }

        (findViewById(R.id.aut_bank_bankname) as TextView).setOnClickListener(this)
        (findViewById(R.id.common_back_layout) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.common_back_forklayout) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.aut_bank_next_tv) as TextView).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Drops taps that NoFastClickUtils treats as too quick, so one press cannot start two
        // uploads or open two pickers.
        if (NoFastClickUtils.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.aut_bank_bankname ->
                if (optionentity != null) {
                    initReportDialog(12)
                }
            R.id.common_back_layout -> {//返回
                finish()
            }
            R.id.common_back_forklayout -> {//视频上传
                // Passes autStatusNum on to OurtyVideoInfoActivity, then closes this screen.
                val bundle = Bundle()
                bundle.putInt("autStatusNum", autStatusNum)
                Jump.forward(this, OurtyVideoInfoActivity::class.java, bundle, true, R.anim.ourty_in_left, R.anim.ourty_out_right)
                finish()
            }
            R.id.aut_bank_next_tv -> {//输入结果下一步
                // The trim predicate drops leading and trailing chars up to and including a space,
                // which covers spaces, tabs and newlines.
                nameStr = (findViewById(R.id.aut_bank_name) as TextView).text.toString().trim { it <= ' ' }
                bankNameStr = (findViewById(R.id.aut_bank_bankname) as TextView).text.toString().trim { it <= ' ' }
                bankNumberStr = (findViewById(R.id.aut_bank_banknumber) as ForbidMenuEditText).text.toString().trim { it <= ' ' }
                affirmNumberStr = (findViewById(R.id.aut_bank_affirmnumber) as ForbidMenuEditText).text.toString().trim { it <= ' ' }

                // The name is read but not checked here; bank name, number and confirmation must
                // be non-empty, and the two numbers must match exactly, so 6222 against 6223 gives
                // the mismatch toast.
                if (StringUtils.isEmpty(bankNameStr) || StringUtils.isEmpty(bankNumberStr) || StringUtils.isEmpty(affirmNumberStr)) {
                    ToastUtil.showInfo(getString(R.string.aut_emptytoast))
                } else {
                    if (bankNumberStr == affirmNumberStr) {
                        requestLoadBankInfo()
                    } else
                        ToastUtil.showInfo(getString(R.string.aut_bankaffirmfailtoast))
                }

            }
        }

    }

    /**
     * Sends name, bank name and card number, but not the confirmation copy; the response goes to
     * BankInfoSubscriber, which handles the navigation that follows.
     */
    private fun requestLoadBankInfo() {
        val map = HashMap<String, String>()
        map.put("realName", nameStr)
        map.put("bankName", bankNameStr)
        map.put("bankCardNo", bankNumberStr)

        NetWork.getInstance().requestUploadBankCardInfo(BankInfoSubscriber(this), map)
    }

    /**
     * Fetches saved user data for the step named by the caller, with the type entry always "2".
     * Errors only log, leaving the fields as they were.
     */
    private fun getAutBankInfo(type: String) {
        val map = HashMap<String, String>()
        map.put("type", "2")
        map.put("step", type)
        NetWork.getInstance().getUserAutInfo(object : Subscriber<UserAutInfoEntity>() {
            override fun onError(e: Throwable) {
                Log.i("getIdentityOption", e.toString())
            }

            override fun onNext(userAutInfoEntity: UserAutInfoEntity?) {
                if (userAutInfoEntity != null) {
                    if (userAutInfoEntity.code == 1) {
                        autInfoEntity = userAutInfoEntity
                        // The saved card fills both number fields with the same value, so the
                        // read-only page shows matching entries.
                        if ("userBankCard" == type) {
                            (findViewById(R.id.aut_bank_name) as TextView).text = userAutInfoEntity.response.cont.realName
                            (findViewById(R.id.aut_bank_bankname) as TextView).text = userAutInfoEntity.response.cont.bankName
                            (findViewById(R.id.aut_bank_banknumber) as ForbidMenuEditText).setText(userAutInfoEntity.response.cont.bankCardNo)
                            (findViewById(R.id.aut_bank_affirmnumber) as ForbidMenuEditText).setText(userAutInfoEntity.response.cont.bankCardNo)
                        } else {
                            (findViewById(R.id.aut_bank_name) as TextView).text = userAutInfoEntity.response.cont.userBasic.name
                        }

                    } else {
                        CodeUtils.showCodeTips(this@OurtyBankInfoActivity, userAutInfoEntity.code, userAutInfoEntity.msg)
                    }
                }
            }

            override fun onCompleted() {

            }
        }, map)
    }

    //获取银行列表信息
    private fun getIdentityOption() {
        val map = HashMap<String, String>()
        NetWork.getInstance().getIdentityOption(object : Subscriber<IdentityOptionEntity>() {
            override fun onError(e: Throwable) {
                Log.i("getIdentityOption", e.toString())
                // Retries every 5 s while the screen is open, so the list still arrives once the
                // network is back.
                Handler().postDelayed({ if (!isFinishing) getIdentityOption() }, 5000)
            }

            override fun onNext(identityOptionentity: IdentityOptionEntity?) {
                if (identityOptionentity != null) {
                    if (identityOptionentity.code == 1) {
                        optionentity = identityOptionentity
                    } else {
                        CodeUtils.showCodeTips(this@OurtyBankInfoActivity, identityOptionentity.code, identityOptionentity.msg)
                    }
                }
            }

            override fun onCompleted() {

            }
        }, map)
    }

    /**
     * Builds a new dialog on each call, listing optionentity's banks through DialogOptionsAdapter
     * with the given type.
     */
    private fun initReportDialog(type: Int) {

        optionsDialog = Dialog(this, R.style.options_dialog)
        optionsDialog!!.setContentView(R.layout.dialog_options)
        dialogOptionsLv = optionsDialog!!.findViewById(R.id.dialog_options_lv) as ListView
        dialogOptionsCancle = optionsDialog!!.findViewById(R.id.dialog_options_cancle) as TextView

        optionsAdapter = DialogOptionsAdapter(this, optionentity, type)
        dialogOptionsLv!!.adapter = optionsAdapter
        // Sizes the list from its rows before showing, using the companion helper.
        setListViewHeightBasedOnChildren(dialogOptionsLv!!)

        val display = windowManager.defaultDisplay
        val window = optionsDialog!!.window
        val lp = window!!.attributes

        window.setWindowAnimations(R.style.PopupAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM)
        // Dims the screen behind to 40%; the width below is set to the full display width so the
        // sheet spans edge to edge at the bottom.
        lp.dimAmount = 0.4f

        lp.width = display.width //设置宽度
        optionsDialog!!.window!!.attributes = lp

        dialogOptionsCancle!!.setOnClickListener { optionsDialog!!.dismiss() }

        // The row position indexes bankList directly, so the adapter's rows must be in bankList
        // order.
        dialogOptionsLv!!.setOnItemClickListener { parent, view, position, id ->
            optionsDialog!!.dismiss()
            (findViewById(R.id.aut_bank_bankname) as TextView).text = optionentity!!.response.cont.bankList[position]
        }

        optionsDialog!!.show()
    }

    companion object {

        /**
         * Sums the measured heights of at most the first four rows, then adds dividers using the
         * adapter's full count. For example, 10 rows of 50 px with 1 px dividers give 4 × 50 + 9 ×
         * 1 = 209 px. With no adapter, the list is left untouched.
         */
        fun setListViewHeightBasedOnChildren(listView: ListView) {
            val listAdapter = listView.adapter ?: return
            var totalHeight = 0
            val COUNT = listAdapter.count
            var i = 0
            while (i < COUNT && i != 4) {
                val listItem = listAdapter.getView(i, null, listView)
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
                ++i
            }

            val params = listView.layoutParams
            params.height = totalHeight + listView.dividerHeight * (listAdapter
                    .count - 1)
            listView.layoutParams = params
        }
    }
}
