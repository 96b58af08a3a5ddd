/*
 * Runs a home screen that switches between a home layout and a loan page inside one fragment,
 * while every data request is left to subclasses through empty protected hooks. onInitView builds
 * the loading dialog, onViewCreated wires click listeners and the loan list adapter, and initData
 * fires the four loading hooks. The loan list adapter shares the mLoanList instance, so subclasses
 * fill that list and the adapter reads it. Any click from a user with no stored token is routed to
 * the login flow before any button acts. The coupon dialog is built and shown in one call, and it
 * leads to the coupon page.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.common.toollibrary.entity.HomePageBannerEntity
import com.common.toollibrary.entity.MessageEventEntity
import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.JumpPageUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_sendiri_home_page.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.OurtyLoanListAdapter
import nbvc.sdgf.ourty.beruntung.ourtyadapter.RecyCouponAdapter
import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanBannerEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseFragment
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyAgreeHtmlActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanDetailActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanListActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordListActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon.OurtyCouponActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.LoadingView
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.ConvenientBanner

import org.greenrobot.eventbus.EventBus

/**
 * Open so that subclasses supply the network work and view states; this class only routes clicks,
 * swaps the two layouts and builds dialogs.
 */
open class OurtyHomePageFragment : OurtyBaseFragment(), View.OnClickListener {
    protected var loadingTag = false
    protected lateinit var loadingViewDialog: Dialog
    protected var step: Int = 0
    protected var userStatus: Int = 0
    protected var isNewUserStatus: Int = 0
    private var couponDialog: Dialog? = null
    protected var handler: Handler? = null
    protected var loginStatus: Int = 0

    protected var orderStatus: Int = 0
    private var recyCouponAdapter: RecyCouponAdapter? = null
    private var dialog_couponrv: RecyclerView? = null
    private var dialog_couponbtn: TextView? = null
    private var couponlinearLayoutManager: LinearLayoutManager? = null

    protected var mBannerDataList = ArrayList<HomePageBannerEntity.ResponseBean.ListBean>()//banner
    /**
     * This exact instance is handed to the adapter in onViewCreated and indexed by the item click,
     * so subclasses must change it in place; assigning a new list would leave the adapter and
     * clicks on the old one.
     */
    protected var mLoanList = ArrayList<SendiriLoanListEntity.ResponseBean.ListBean>()//款项
    protected var mLoanBannerDataList = ArrayList<SendiriLoanBannerEntity.ResponseBean.ListBean>()//款项banner
    //loading
    protected lateinit var loadingView: LoadingView
    //banner
    protected lateinit var banner: ConvenientBanner<HomePageBannerEntity.ResponseBean.ListBean>//首页banner
    //款项list
    protected lateinit var loanListAdapter: OurtyLoanListAdapter
    //款项banner
    protected lateinit var loan_banner: ConvenientBanner<SendiriLoanBannerEntity.ResponseBean.ListBean>//款项页banner

    /**
     * Raised by the floating-button path just before it requests the loan list and loan banner;
     * the shown code never lowers it.
     */
    protected var loanLoadingTag = false
    override fun setLayoutResource(): Int {
        return R.layout.fragment_sendiri_home_page
    }

    /**
     * Builds the loading dialog so that loadingViewDialog and loadingView, both lateinit, are set
     * before any subclass shows them.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        initLoadingViewDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        home_page_btn.setOnClickListener(this)
        suspend_button.setOnClickListener(this)
        home_page_statusbtn.setOnClickListener(this)
        see_more_buttom.setOnClickListener(this)
        see_more_top.setOnClickListener(this)
        close_loan.setOnClickListener(this)
        banner = view.findViewById(R.id.home_page_banner)
        loan_banner = view.findViewById(R.id.loan_banner)
        // Uses activity!!, so this throws if the fragment is not attached when its view is
        // created.
        loanListAdapter = OurtyLoanListAdapter(mLoanList, activity!!)
        loan_listview.adapter = loanListAdapter

        // The row position i indexes mLoanList directly, and the chosen item goes to the detail
        // page as a Serializable with loantype 1.
        loan_listview.setOnItemClickListener { adapterView, view, i, l ->
            val bundle = Bundle()
            bundle.putInt("loantype", 1)
            bundle.putSerializable("detail", mLoanList[i])
            JumpPageUtils.forward(activity!!, OurtyLoanDetailActivity::class.java, bundle)
        }
        // Reads the app's own package info; on NameNotFoundException the trace is only printed and
        // packageName keeps its initial value.
        try {
            val packageInfo = OurtyApp.getInstance().packageManager.getPackageInfo(OurtyApp.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                packageName = packageInfo.packageName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }


    /**
     * Signed-out gate: with an empty token, every button only starts the login flow and returns.
     */
    override fun onClick(v: View?) {
        if (StringUtils.isEmpty(CashCookie.getToken(activity!!))) {
            goLoginClick()
            return
        }
        when (v?.id) {

            R.id.home_page_btn -> {
                getUserAutStatus()//首页主按钮点击事件
            }
            // Switches to the loan page: tells listeners to hide the home area, lets the subclass
            // hide its views, shows the loan layout and bottom "more" button, then reloads list
            // and banner.
            R.id.suspend_button -> {
                //悬浮按钮
                EventBus.getDefault().post(MessageEventEntity("setHomeRlGone"))
                goneView()
                loan_rl!!.visibility = View.VISIBLE
                see_more_buttom!!.visibility = View.VISIBLE
                loanLoadingTag = true
                getLoanList()
                getLoanPageBanner()

                // The stored flag splits first and repeat opens: on the first tap it is false, so
                // it is saved as true and the uv event is sent; every later tap finds it true and
                // sends the pv event.
                if (CashCookie.getBoolean(activity!!, "suspend_button")) {
                    pushUserBehavior("log_Pinjaman_homepv", "贷超首页pv")//贷款页面pv
                } else {
                    CashCookie.saveBoolean(activity!!, "suspend_button", true)
                    pushUserBehavior("log_Pinjaman_homeuv", "贷超首页uv")//贷款页面uv
                }
            }
            R.id.home_page_statusbtn -> {
                JumpPageUtils.forward(activity!!, OurtyLoanRecordListActivity::class.java)
            }
            R.id.see_more_buttom, R.id.see_more_top -> {//更多
                JumpPageUtils.forward(activity!!, OurtyLoanListActivity::class.java)
            }
            // Reverses the floating-button path: posts the event to show the home area again,
            // hides views through goneView, and restores the floating button and home layout.
            R.id.close_loan -> {
                //关闭贷款页
                EventBus.getDefault().post(MessageEventEntity("setHomeRlVisible"))
                goneView()
                suspend_button!!.visibility = View.VISIBLE
                home_rl!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fires the four hooks in this order; in this class they are all empty, so nothing loads
     * unless a subclass overrides them.
     */
    override fun initData() {
        getUserInfo()
        getHomePageBanner()
        getLoanList()
        getLoanPageBanner()
    }


    internal var packageName = ""

    /*******************************************************************************************数据请求*/
    protected open fun getUserInfo() {
        //子类重写
    }

    protected open fun getHomePageBanner() {
        //子类重写，用于更新首页banner

    }

    protected open fun getLoanPageBanner() {
        //子类重写，用于贷款页banner

    }

    protected open fun getLoanList() {
        //子类重写，用于刷新贷款列表

    }

    /**
     * Both the floating-button and close paths call this before setting their own views visible,
     * so whatever an override hides stays hidden except for those views.
     */
    protected open fun goneView() {
        //子类重写

    }

    /**
     * The main home button calls this hook; it does nothing here.
     */
    protected open fun getUserAutStatus() {

    }

    /*******************************************************************************************一些界面上的逻辑*/
    //隐藏各状态布局，并恢复首页背景色
    protected fun cancelView() {
        // Any view access failure, such as a missing layout, is swallowed so one absent view never
        // stops the caller, though the resets after it are skipped.
        try {
            home_page_layout_yrz.visibility = View.GONE
            home_page_dfk_layout.visibility = View.GONE
            home_page_rzzdongjz_layout.visibility = View.GONE
            home_page_yuqi_layout.visibility = View.GONE
            home_page_dhy_layout.visibility = View.GONE
            home_page_hkz_layout!!.visibility = View.GONE
            home_page_biglayout.setBackgroundColor(resources.getColor(R.color.app_color_home_bg))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /************************************************************************************************loading*/
    protected fun initLoadingViewDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so whoever shows it must
        // also dismiss it.
        loadingViewDialog = Dialog(activity!!, R.style.Custom_Progress)
        loadingViewDialog.setContentView(R.layout.dialog_loadingview)
        // Must follow setContentView, because the loading view is looked up inside the dialog's
        // own layout.
        loadingView = loadingViewDialog.findViewById(R.id.promptly_loading_view)
        loadingViewDialog.setCanceledOnTouchOutside(false)
        loadingViewDialog.setCancelable(false)
        val defaultDisplay = activity!!.windowManager.defaultDisplay
        val dialogWindow = loadingViewDialog.window
        val lp = dialogWindow!!.attributes
        dialogWindow.setWindowAnimations(R.style.Custom_Progress)
        dialogWindow.setGravity(Gravity.CENTER)
        lp.dimAmount = 0.2f
        // Stretches the dialog window to the full display width, with a light 0.2 dim behind it.
        lp.width = defaultDisplay.width
        dialogWindow.attributes = lp
    }

    //未登录点登陆逻辑
    fun goLoginClick() {
        pushUserBehavior("log_tab1_click_login", "点击登陆弹窗的去登陆")//埋点
        // The stored "agreement" flag picks the path: when true, a goLogin event is posted for
        // listeners to open login; otherwise the agreement page opens with type 1.
        if (CashCookie.getBoolean(activity!!, "agreement")) {
            EventBus.getDefault().post(MessageEventEntity("goLogin"))
        } else {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            JumpPageUtils.forward(activity!!, OurtyAgreeHtmlActivity::class.java, bundle)
        }
    }

    //弹窗
    fun initReportDialog(mList: List<CouponEntity.ResponseBean.ListBean>) {
        // A new Dialog is built on each call and replaces the field, so calling this twice shows a
        // second dialog over the first.
        couponDialog = Dialog(activity!!, R.style.Custom_Progress)
        couponDialog!!.setContentView(R.layout.dialog_coupon)
        if (couponDialog != null) {
            dialog_couponrv = couponDialog!!.findViewById(R.id.dialog_couponrv)
            dialog_couponbtn = couponDialog!!.findViewById(R.id.dialog_couponbtn)
            couponlinearLayoutManager = LinearLayoutManager(activity!!)
            // Horizontal layout, so the coupons from mList scroll sideways inside the dialog.
            couponlinearLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
            dialog_couponrv!!.layoutManager = couponlinearLayoutManager
            recyCouponAdapter = RecyCouponAdapter(activity!!, mList)
            dialog_couponrv!!.adapter = recyCouponAdapter
            val defaultDisplay = activity!!.windowManager.defaultDisplay
            val dialogWindow = couponDialog!!.window
            val lp = dialogWindow!!.attributes
            dialogWindow.setWindowAnimations(R.style.Custom_Progress)//添加动画
            dialogWindow.setGravity(Gravity.CENTER)
            lp.dimAmount = 0.4f//设置背景透明度(0.0f-1.0f、  1.0表示一点都不透明，0.0f表示全透明)
            lp.width = defaultDisplay.width
            dialogWindow.attributes = lp
            // The button and any coupon item do the same thing: dismiss the dialog, then open the
            // coupon page.
            dialog_couponbtn!!.setOnClickListener {
                couponDialog!!.dismiss()
                Jump.forward(activity!!, OurtyCouponActivity::class.java)
            }
            recyCouponAdapter!!.setOnItemClickLitener(object : RecyCouponAdapter.OnItemClickLitener {
                override fun onItemClick(view: View, position: Int) {
                    couponDialog!!.dismiss()
                    Jump.forward(activity!!, OurtyCouponActivity::class.java)
                }

            })
        }
        couponDialog!!.show()
    }
}
