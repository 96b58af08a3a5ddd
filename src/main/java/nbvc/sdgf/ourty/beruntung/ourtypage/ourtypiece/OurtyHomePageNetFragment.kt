/*
 * Loads the home and loan screens' data from the server and switches their views to match the
 * user's state. OurtyHomePageNetFragment extends OurtyHomePageFragment, sharing its state fields,
 * banner lists and views. getUserInfo fetches the account state, saves parts of it to CashCookie,
 * then either shows the loan list or hands off to showHomeView. showHomeView shows one panel
 * chosen by loginStatus, userStatus and orderStatus. getUserAutStatus may start a polling chain:
 * queryAmountStatus, then queryAmount, repeated once a second by runnable until the amount is
 * ready or retryCount reaches 15. The loadingTag and loanLoadingTag flags stop duplicate refreshes
 * and repeated spinners, and onDestroy undoes what initData registered.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.common.toollibrary.entity.HomePageBannerEntity
import com.common.toollibrary.entity.MessageEventEntity
import com.common.toollibrary.entity.QueryAmountEntity
import com.common.toollibrary.entity.QueryAmountStatusEntity
import com.common.toollibrary.livemsg.SimplifySpanBuild
import com.common.toollibrary.livemsg.SpecialTextUnit
import com.common.toollibrary.utils.DateUtils
import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.JumpPageUtils
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanBannerEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriUserInfoEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyBankInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyHtmlActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLifeInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLiftingAmountActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyVideoInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyIdentityInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.PhoneUtil
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.DragFloatActionButton
import nbvc.sdgf.ourty.beruntung.ourtyview.LogUtils
import nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder.CBViewHolderCreator
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder.Holder
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.listener.OnItemClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

/**
 * 首页网络请求类
 */
class OurtyHomePageNetFragment : OurtyHomePageFragment(){

    /**
     * Created in initData and used by getUserAutStatus for the type 3 prompt. It is null until
     * initData runs, so the dialog!! calls in getUserAutStatus depend on initData having run
     * first.
     */
    var dialog: PromptlyDialog? = null

    /**
     * Set by getUserInfo from isViewMarket (1 gives true). showHomeView reads it to decide whether
     * the draggable floating button is shown.
     */
    private var suspend = false //判断是否展示悬浮按钮
    /**
     * Private and only read in getUserInfo, so it stays false there. As a result, the first
     * marketing-mode load always saves the showHomeView flag.
     */
    private var whereget = false

    /**
     * Log tag passed to LogUtils.showLog in queryAmount.
     */
    val TAG = "TanganHomePageNetFragment"
    /**
     * Attempt counter for the queryAmount polling loop. queryAmountStatus sets it to 1 before the
     * first attempt, and each failed or not-ready attempt adds one after posting a retry. runnable
     * gives up once it reaches 15, so at most 14 queryAmount calls run per chain: attempt 1 at
     * count 1, attempt 14 at count 14, then the 14th retry sees 15 and stops.
     */
    private var retryCount = 1
    /**
     * Runs super.initData first, then registers with EventBus so reLoadingData receives events.
     * The matching unregister is in onDestroy, and a second register on the same instance would
     * make EventBus throw.
     */
    override fun initData() { //进入页面优先走
        super.initData()
        EventBus.getDefault().register(this)
        dialog = PromptlyDialog(activity)
    }

    /**
     * Sets loadingTag before the request so onHiddenChanged will not start a second call while
     * this one is in flight. getCoupon is fired alongside and is independent of the user info
     * result.
     */
    override fun getUserInfo() {
        loadingTag = true
        showLoading()

        getCoupon()
        val map = HashMap<String, String>()
        // Version parameters sent only by this request. getUserAutStatus calls the same endpoint
        // with an empty map.
        map["spilderVersion"] = "v4"
        map["authVersion"] = "v2"

        NetWork.getInstance().getUserInfo(object : Subscriber<SendiriUserInfoEntity>() {
            override fun onNext(userInfoEntity: SendiriUserInfoEntity) {
                try {
                    // Code 1 is success. Any other code is shown to the user through
                    // CodeUtils.showCodeTips, and no view changes are made.
                    if (1 == userInfoEntity.code) {
                        isNewUserStatus = userInfoEntity.response.cont.isNewUserStatus //是否是新用户1是老用户，0是新用🆕
                        loginStatus = userInfoEntity.response.cont.loginStatus //登录状态1登录0未登录
                        userStatus = userInfoEntity.response.cont.userStatus// 用户状态 2冻结期用户 3用户半路放弃 4其他状态 1登录失效 5提现金额已经确定
                        step = userInfoEntity.response.cont.step // 用户待上传认证信息步骤

                        // Repayment settings are stored under fixed key strings. Any code reading
                        // them back through CashCookie must use the same keys.
                        CashCookie.saveString(activity, "bankName", userInfoEntity.response.cont.repayConfig.bankName)
                        CashCookie.saveString(activity, "bankCode", userInfoEntity.response.cont.repayConfig.bankCode)
                        CashCookie.saveString(activity, "channel", userInfoEntity.response.cont.repayConfig.channel)

                        // The whole response is serialised to JSON under autInfo, next to the
                        // individual flags saved as ints.
                        CashCookie.saveString(activity, "autInfo", Gson().toJson(userInfoEntity))
                        CashCookie.saveInt(activity, "ifSpilder", userInfoEntity.response.cont.userSpilder)
                        CashCookie.saveInt(activity, "setDealPwd", userInfoEntity.response.cont.isSetDealPwd)
                        CashCookie.saveInt(activity, "isNewUserStatus", isNewUserStatus)


                        // Marketing mode. The first time, when showHomeView is not yet stored, it
                        // saves the flag and shows the loan list with "see more" instead of the
                        // home panel. Any later load with isViewMarket 1 finds the flag true and
                        // goes to showHomeView with the floating button enabled. Example: first
                        // load gives the loan list, the next refresh gives the home view with the
                        // button.
                        if (userInfoEntity.response.cont.isViewMarket == 1) {
                            suspend = true
                            if (!CashCookie.getBoolean(activity, "showHomeView")) {
                                if (!whereget) {//判断是否在申请页面获取
                                    //第一次false
                                    CashCookie.saveBoolean(activity, "showHomeView", true)
                                }
                                goneView()
                                // Broadcast to other EventBus subscribers. reLoadingData in this
                                // class ignores it, since it only reacts to upload_home_page.
                                EventBus.getDefault().post(MessageEventEntity("setHomeRlGone"))
                                // These two must come after goneView, which hides see_more_buttom
                                // and loan_rl along with the home containers.
                                requireView().findViewById<TextView>(R.id.see_more_buttom).visibility = View.VISIBLE//查看更多
                                requireView().findViewById<RelativeLayout>(R.id.loan_rl).visibility = View.VISIBLE
                            } else {
                                showHomeView(userInfoEntity)
                            }
                        } else {
                            suspend = false//悬浮按钮不显示
                            showHomeView(userInfoEntity)//正常情况下进首页（没有营销）
                        }
                    } else {
                        CodeUtils.showCodeTips(activity, userInfoEntity.code, userInfoEntity.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideLoading()
                }

                // Cleared after every onNext, whether it succeeded or failed, so the next
                // onHiddenChanged can refresh again.
                loadingTag = false

            }

            // onCompleted only hides the spinner. onError also clears loadingTag, because onNext
            // never ran to clear it.
            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                loadingTag = false
                hideLoading()
            }
        }, map)
    }

    /**
     * Resets the top-level containers, shows home_rl, then shows the one panel that matches the
     * state fields set by the caller. The userStatus checks are separate ifs, but each compares
     * one value, so at most one of them matches.
     */
    @SuppressLint("SetTextI18n")
    private fun showHomeView(userInfoEntity: SendiriUserInfoEntity) {
        // Counterpart of the setHomeRlGone event posted in marketing mode. Other subscribers can
        // use the pair to track which container is visible.
        EventBus.getDefault().post(MessageEventEntity("setHomeRlVisible"))
        goneView()

        if (suspend) {
            requireView().findViewById<DragFloatActionButton>(R.id.suspend_button).visibility =
                View.VISIBLE
        }
        requireView().findViewById<RelativeLayout>(R.id.home_rl).visibility = View.VISIBLE
        // Called after home_rl is made visible and before any state panel is shown, so the
        // visibility changes below are applied after whatever it does.
        cancelView()


        // loginStatus 1 and 0 choose the panels. Any other value falls to the last branch, which
        // calls showCodeTips with a response whose code was already 1.
        if (loginStatus == 1) {//已登录
            // Frozen account: greyed background and a sentence built from two string resources
            // around frozenDays. For example, 30 gives home_dj_tips_one + "30" + home_dj_tips_two.
            if (userStatus == 2) {
                //冻结
                requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                    .setBackgroundColor(
                        resources.getColor(R.color.app_color_home_elsebg)
                    )
                requireView().findViewById<LinearLayout>(R.id.home_page_rzzdongjz_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.home_page_rzzdongjz_te).text =
                    resources.getString(R.string.home_dj_tips_one) + userInfoEntity.response.cont.frozenDays +
                            resources.getString(R.string.home_dj_tips_two)
            }
            // Status 3 (gave up part way) and status 1 share the unverified layout.
            // isNewUserStatus 0 shows the new-user image and default tip, and any other value
            // shows the returning-user card.
            if (userStatus == 3 || userStatus == 1) {//完成用户半路放弃或多次上传失败
                requireView()
                    .findViewById<LinearLayout>(R.id.home_page_layout_yrz).visibility =
                    View.VISIBLE
                if (isNewUserStatus == 0) {
                    requireView().findViewById<ImageView>(R.id.home_page_new_userlayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.home_page_old_userlayout).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.home_page_notice).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.home_page_tip).text =
                        resources.getString(R.string.home_page_tips)
                } else {
                    /*老用户*/
                    requireView().findViewById<ImageView>(R.id.home_page_new_userlayout).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.home_page_old_userlayout).visibility =
                        View.VISIBLE
                    // Last order amount is prefixed with "Rp" and no space, and without
                    // StringUtils.replaceMoney, unlike the repayment amounts further down.
                    requireView().findViewById<TextView>(R.id.home_page_money).text =
                        "Rp" + userInfoEntity.response.cont.lastOrderAmount
                    requireView().findViewById<TextView>(R.id.home_page_notice).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_notice).text =
                        "Halo！" + CashCookie.getPhonenum(activity) + " Selamat datang kembali!"
                    // Builds a two-colour span into home_page_tip: a greeting line in one colour
                    // followed by the paragraph in another. The text is assigned to the view once
                    // the spans are built.
                    val build = SimplifySpanBuild(
                        activity,
                        requireView().findViewById<TextView>(R.id.home_page_tip)
                    )
                    build.appendSpecialUnit(
                        SpecialTextUnit("Halo, pengguna lama!\n").setSpecialTextColor(
                            Color.parseColor("#B65C3B")
                        )
                    )
                        .appendSpecialUnit(
                            SpecialTextUnit("Kami akan merekomendasikan jumlah pinjaman yang sesuai berdasarkan informasi yang Anda berikan. Jumlah pinjaman minimum adalah Rp 1.200.000. Jika kredibilitas Anda baik, jumlah pinjaman akan lebih tinggi.").setSpecialTextColor(
                                Color.parseColor("#FF9300")
                            )
                        )
                    requireView().findViewById<TextView>(R.id.home_page_tip).text =
                        build.build()
                }
            }
            // Active-order state. The background is set to white first, and the orderStatus
            // branches below may override it. A status outside 0 to 4 leaves the white background
            // and shows no order panel.
            if (userStatus == 4) {//其他状态
                requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                    .setBackgroundColor(
                        resources.getColor(R.color.white)
                    )
                // Read without a null check. A null loanAuditOrderVo, or a null field behind any
                // !! below, throws into getUserInfo's catch block.
                val loanAuditOrderVo = userInfoEntity.response.cont.loanAuditOrderVo
                orderStatus = loanAuditOrderVo.status
                // Pending review: grey background and the shared dfk layout, with the review text
                // and icon.
                if (orderStatus == 0) {//待审核
                    requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                        .setBackgroundColor(
                            resources.getColor(R.color.app_color_home_elsebg)
                        )
                    requireView().findViewById<LinearLayout>(R.id.home_page_dfk_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_dfkdsh_te).text =
                        resources.getText(R.string.home_dsh_tips)
                    requireView().findViewById<ImageView>(R.id.home_page_dfkdsh_img)
                        .setBackgroundResource(R.mipmap.ourty_home_page_dsh)
                } else if (orderStatus == 1) {//待放款
                    requireView().findViewById<LinearLayout>(R.id.home_page_dfk_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                        .setBackgroundColor(
                            resources.getColor(R.color.white)
                        )
                    requireView().findViewById<TextView>(R.id.home_page_dfkdsh_te).text =
                        resources.getText(R.string.home_dfk_tips)
                    requireView().findViewById<ImageView>(R.id.home_page_dfkdsh_img)
                        .setBackgroundResource(R.mipmap.ourty_home_page_dfk)
                } else if (orderStatus == 2) {//待还款
                    requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                        .setBackgroundColor(resources.getColor(R.color.app_color_home_elsebg))
                    requireView().findViewById<TextView>(R.id.home_page_info).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_info)
                        .setText(resources.getString(R.string.home_dhk_tips))


                    requireView().findViewById<LinearLayout>(R.id.home_page_hkz_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.home_page_dhy_layout).visibility =
                        View.VISIBLE

                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkrq)
                        .setText(DateUtils.showDateUpload(loanAuditOrderVo.repayMoneyDate!!))
                    requireView().findViewById<TextView>(R.id.home_page_hkz_money)
                        .setText(
                            "Rp " + StringUtils.replaceMoney(
                                loanAuditOrderVo.repayAmount!!
                            )
                        )
                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkr)
                        .setText(loanAuditOrderVo.repayDays.toString() + " days")
                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkr).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkrTag).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.home_page_hkrlayout).visibility =
                        View.VISIBLE
                } else if (orderStatus == 3) {//还款中
                    requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                        .setBackgroundColor(resources.getColor(R.color.app_color_home_elsebg))
                    requireView().findViewById<TextView>(R.id.home_page_info).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_info)
                        .setText(resources.getString(R.string.home_hkz_tips))


                    requireView().findViewById<LinearLayout>(R.id.home_page_hkz_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.home_page_dhy_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.home_page_hkrlayout).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkr).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkrTag).visibility =
                        View.INVISIBLE

                    requireView().findViewById<TextView>(R.id.home_page_hkz_hkrq)
                        .setText(DateUtils.showDateUpload(loanAuditOrderVo.repayMoneyDate!!))
                    requireView().findViewById<TextView>(R.id.home_page_hkz_money)
                        .setText(
                            "Rp " + StringUtils.replaceMoney(
                                loanAuditOrderVo.repayAmount!!
                            )
                        )
                } else if (orderStatus == 4) {//逾期
                    requireView().findViewById<RelativeLayout>(R.id.home_page_biglayout)
                        .setBackgroundColor(resources.getColor(R.color.app_color_home_elsebg))
                    requireView().findViewById<TextView>(R.id.home_page_info).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.home_page_info)
                        .setText(resources.getString(R.string.home_yyq_tips))

                    requireView().findViewById<LinearLayout>(R.id.home_page_dhy_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.home_page_yuqi_layout).visibility =
                        View.VISIBLE

                    requireView().findViewById<TextView>(R.id.super_yuqi_yhrq)
                        .setText(DateUtils.showDateUpload(loanAuditOrderVo.repayMoneyDate!!))
                    requireView().findViewById<TextView>(R.id.super_yuqi_money)
                        .setText(
                            "Rp " + StringUtils.replaceMoney(
                                loanAuditOrderVo.repayAmount!!
                            )
                        )
                    requireView().findViewById<TextView>(R.id.super_yuqi_lixi)
                        .setText(
                            "Rp " + StringUtils.replaceMoney(
                                loanAuditOrderVo.fineAmount!!
                            )
                        )
                    requireView().findViewById<TextView>(R.id.super_yuqi_yqday)
                        .setText(loanAuditOrderVo.overDueDays.toString() + " days")
                }
            }
        } else if (loginStatus == 0) {//未登录
            requireView()
                .findViewById<LinearLayout>(R.id.home_page_layout_yrz).visibility =
                View.VISIBLE//未认证
            if (isNewUserStatus == 0) {
                requireView().findViewById<ImageView>(R.id.home_page_new_userlayout).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.home_page_old_userlayout).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.home_page_notice).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.home_page_tip).text =
                    resources.getString(R.string.home_page_tips)
            } else {
                /*老用户*/
                requireView().findViewById<ImageView>(R.id.home_page_new_userlayout).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.home_page_old_userlayout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.home_page_notice).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.home_page_tip).text =
                    resources.getString(R.string.home_page_tips_else)
            }
        } else {
            CodeUtils.showCodeTips(activity, userInfoEntity.code, userInfoEntity.msg)
        }
    }

    /**
     * Hides the loan list, the home container, the floating button and "see more". Callers run
     * this before showing one of them, so only the chosen container stays visible.
     */
    override fun goneView() {
        requireView().findViewById<RelativeLayout>(R.id.loan_rl).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.home_rl).visibility = View.GONE
        requireView().findViewById<DragFloatActionButton>(R.id.suspend_button).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.see_more_buttom).visibility = View.GONE
    }

    /**
     * 检验用户认证状态接口
     */
    override fun getUserAutStatus() {
        // Fetches the same user info as getUserInfo but without version parameters, and updates
        // the shared state fields. userStatus 1 opens the identity prompt, 3 starts the amount
        // polling chain, and any other status only refreshes the fields. loadingTag is not touched
        // here.
        showLoading()
        val map = HashMap<String, String>()
        NetWork.getInstance().getUserInfo(object : Subscriber<SendiriUserInfoEntity?>() {
            override fun onNext(userInfoEntity: SendiriUserInfoEntity?) {
                // A null response is ignored; onCompleted still hides the spinner.
                if (userInfoEntity != null) {
                    try {
                        if (1 == userInfoEntity.code) {
                            isNewUserStatus = userInfoEntity.response.cont.isNewUserStatus
                            loginStatus = userInfoEntity.response.cont.loginStatus
                            userStatus = userInfoEntity.response.cont.userStatus
                            step = userInfoEntity.response.cont.step
                            CashCookie.saveInt(
                                activity,
                                "setDealPwd",
                                userInfoEntity.response.cont.isSetDealPwd
                            )
                            // Behaviour events are reported when the prompt opens and again when
                            // the user accepts it.
                            if (userStatus == 1) {
                                pushUserBehavior("log_identifywindow", "首页触发身份认证弹窗")
                                dialog!!.setType(3)
                                dialog!!.show()
                                // A fresh listener is attached each time status 1 is seen, after
                                // the dialog is shown.
                                dialog!!.setOnDialogNoAUTListener(object: PromptlyDialog.onDialogNoAUTListener {
                                    override fun goAUTClick() {
                                        pushUserBehavior("log_idfwgo", "点击身份认证弹窗去认证")
                                        dialog!!.dismiss()
                                        val bundle = Bundle()
                                        // The next page is chosen by step - 1: 0 identity, 1 life
                                        // info, 2 video, 3 bank. For example, step 2 gives status
                                        // 1 and opens OurtyLifeInfoActivity. Any other step only
                                        // dismisses the dialog.
                                        bundle.putInt("type", step)//type=step status=上一步
                                        bundle.putInt("status", step - 1)
                                        bundle.putString("jump", "home")
                                        if (step - 1 == 0) {
                                            JumpPageUtils.forward(
                                                activity,
                                                OurtyIdentityInfoActivity::class.java,
                                                bundle
                                            )
                                        } else if (step - 1 == 1) {
                                            JumpPageUtils.forward(
                                                activity,
                                                OurtyLifeInfoActivity::class.java,
                                                bundle
                                            )
                                        } else if (step - 1 == 2) {
                                            JumpPageUtils.forward(
                                                activity,
                                                OurtyVideoInfoActivity::class.java,
                                                bundle
                                            )
                                        } else if (step - 1 == 3) {
                                            JumpPageUtils.forward(
                                                activity,
                                                OurtyBankInfoActivity::class.java,
                                                bundle
                                            )
                                        }
                                    }
                                })
                            } else if (userStatus == 3) {
                                // This loading dialog stays up until the chain ends.
                                // queryAmountStatus or queryAmount dismiss it on error codes,
                                // queryAmount on success, and runnable when retries run out.
                                loadingViewDialog.show()
                                loadingView.start()
                                queryAmountStatus()
                            }
                        } else {
                            CodeUtils.showCodeTips(
                                activity,
                                userInfoEntity.code,
                                userInfoEntity.msg
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }
        }, map)
    }

    /**
     * 申请页面顶部轮播图
     */
    override fun getLoanPageBanner() {
        // The spinner shows only while loanLoadingTag is set. getLoanList clears that flag, so
        // later banner reloads are silent.
        if (loanLoadingTag) {
            showLoading()
        }
        val map = HashMap<String, String>()
        NetWork.getInstance().getLoanPageBanner(object : Subscriber<SendiriLoanBannerEntity>() {
            override fun onNext(loanBannerEntity: SendiriLoanBannerEntity?) {
                // A failed code, a null list or an empty list leaves mLoanBannerDataList and the
                // banner exactly as they were.
                if (loanBannerEntity != null && loanBannerEntity.code == 1) {
                    if (loanBannerEntity.response.list != null) {
                        if (loanBannerEntity.response.list.size > 0) {
                            // The contents are replaced in place rather than assigning a new list,
                            // so the reference the banner was given stays the same.
                            mLoanBannerDataList.clear()
                            mLoanBannerDataList.addAll(loanBannerEntity.response.list)
                            setLoanBannerDataList()
                        }
                    }
                }
            }

            // Clears loadingTag as well as hiding the spinner. onError only hides the spinner.
            override fun onCompleted() {
                hideLoading()
                loadingTag = false
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }
        }, map)
    }

    /**
     * Configures loan_banner from mLoanBannerDataList: a holder per page, normal and selected dot
     * drawables, a page transformer, auto-turning and click handling. It runs after each
     * successful banner load, so it is called again on every reload.
     */
    private fun setLoanBannerDataList() {
        loan_banner.setPages(object : CBViewHolderCreator<Any?> {
            override fun createHolder(): LoanBannerNetworkImageHolderView {
                return LoanBannerNetworkImageHolderView()
            }

        }, mLoanBannerDataList)
            .setPageIndicator(
                intArrayOf(
                    R.drawable.ourty_home_page_point_nomarl,
                    R.drawable.ourty_home_page_point_selected
                )
            )
            .setPageTransformer(object : ViewPager.PageTransformer {
                override fun transformPage(view: View, position: Float) {
                    // Pages fully off screen, at position below -1 or above 1, are reset to full
                    // scale.
                    if (position < -1) { // [-Infinity,-1)
                        // This page is way off-screen to the left.左侧的页面离屏幕太远
                        view.scaleX = 1f
                        view.scaleY = 1f
                    } else if (position <= 1) { // [-1,1]
                        // The factor is always 1 because the position term is multiplied by 0. For
                        // example, position -0.4 gives 0.6 * 0 + 1 = 1. Visible pages keep full
                        // size and are only nudged 2 px toward the centre: -2 for pages on the
                        // right, +2 for pages on the left. Position exactly 0 leaves translationX
                        // unchanged.
                        val scaleFactor: Float = (1 - Math.abs(position)) * 0f + 1f
                        view.scaleX = scaleFactor
                        if (position > 0) {
                            view.translationX = -scaleFactor * 2
                        } else if (position < 0) {
                            view.translationX = scaleFactor * 2
                        }
                        view.scaleY = scaleFactor
                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.右侧页面页离屏幕太远
                        view.scaleX = 1f
                        view.scaleY = 1f
                    }
                }
            })
        // Auto-turning every 5000 ms and the dots are enabled only for two or more pages. A single
        // page shows no indicator.
        if (mLoanBannerDataList != null && mLoanBannerDataList.size > 1) {
            loan_banner.startTurning(5000)
            loan_banner.setPointViewVisible(true)
        } else {
            loan_banner.setPointViewVisible(false)
        }
        loan_banner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Clicks need a stored token. Without one, the user is sent to login and the
                // banner type is never read.
                if (StringUtils.isEmpty(CashCookie.getToken(activity))) {
                    goLoginClick()
                } else {
                    val bean = mLoanBannerDataList[position]
                    // bannerType 1 opens the URL inside OurtyHtmlActivity titled "Aktivitas". Type
                    // 2 opens it outside the app. Any other type does nothing.
                    if (1 == bean.bannerType) {//内页
                        val bundle = Bundle()
                        bundle.putString("url", bean.bannerUrl)
                        bundle.putString("title", "Aktivitas")
                        bundle.putString("type", "")
                        Jump.forward(activity, OurtyHtmlActivity::class.java, bundle)
                    } else if (2 == bean.bannerType) {//外链
                        val intent = Intent(Intent.ACTION_VIEW)
                        // The parameters are joined onto bannerUrl with "&" and no "?" is added.
                        // For example, a URL ending in "?a=1" becomes
                        // "...?a=1&uid=<uid>&bag=<package>&channel=<channel>".
                        intent.data = Uri.parse(
                            bean.bannerUrl + "&uid=" + CashCookie.getUid(activity) + "&bag=" +
                                    packageName + "&channel=" + PhoneUtil.getChannelName()
                        )
                        // resolveActivity is checked before startActivity, so no
                        // ActivityNotFoundException is thrown. If no app handles the link, a fixed
                        // store URI is tried, and if that also resolves to nothing the click is
                        // dropped.
                        if (intent.resolveActivity(activity!!.packageManager) != null) {
                            startActivity(intent)
                        } else {
                            intent.data = Uri.parse("https://play.google.com/store/apps/details")
                            if (intent.resolveActivity(activity!!.packageManager) != null) {
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 申请页面贷款列表
     */
    override fun getLoanList() {
        // Same spinner rule as getLoanPageBanner. This method's onCompleted is the one that clears
        // loanLoadingTag.
        if (loanLoadingTag) {
            showLoading()
        }
        val map = HashMap<String, String>()
        NetWork.getInstance().getLoanList(object : Subscriber<SendiriLoanListEntity>() {
            override fun onNext(loanListEntity: SendiriLoanListEntity?) {
                // Only a non-empty successful list replaces mLoanList; otherwise the adapter keeps
                // its old rows.
                if (loanListEntity != null && loanListEntity.code == 1) {
                    if (loanListEntity.response.list != null) {
                        if (loanListEntity.response.list.size > 0) {
                            mLoanList.clear()
                            mLoanList.addAll(loanListEntity.response.list)
                            // The adapter is handed the refreshed list after the in-place replace.
                            loanListAdapter.setBeanList(mLoanList)
                        }
                    }
                }
            }

            override fun onCompleted() {
                hideLoading()
                loadingTag = false
                loanLoadingTag = false
            }

            override fun onError(e: Throwable) {
                hideLoading()
            }
        }, map)
    }

    /**
     * 首页轮播图接口
     */
    override fun getHomePageBanner() {
        // Loads the home banner for the position "home_page_banner". It shows no spinner, and
        // errors and completion are ignored.
        val map: MutableMap<String, String> = HashMap()
        map["position"] = "home_page_banner"
        NetWork.getInstance()
            .getHomePageBanner(object : Subscriber<HomePageBannerEntity>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(homePageBannerEntity: HomePageBannerEntity?) {
                    // Same rule as the loan banner: only a non-empty successful list rebuilds the
                    // banner.
                    if (homePageBannerEntity != null && homePageBannerEntity.code == 1) {
                        if (homePageBannerEntity.response.list != null) {
                            if (homePageBannerEntity.response.list.size > 0) {
                                mBannerDataList.clear()
                                mBannerDataList.addAll(homePageBannerEntity.response.list)
                                setBannerDataList()
                            }
                        }
                    }
                }
            }, map)
    }


    /**
     * Same setup as setLoanBannerDataList for the home banner, including the identical transformer
     * and the rule of turning only with two or more pages. Clicks differ: only type "h5" opens a
     * page, with an empty title and type "party".
     */
    protected fun setBannerDataList() {
        banner.setPages(object : CBViewHolderCreator<Any?> {
            override fun createHolder(): NetworkImageHolderView {
                return NetworkImageHolderView()
            }
        }, mBannerDataList)
            .setPageIndicator(
                intArrayOf(
                    R.drawable.ourty_home_page_point_nomarl,
                    R.drawable.ourty_home_page_point_selected
                )
            )
            .setPageTransformer(object : ViewPager.PageTransformer {
                override fun transformPage(view: View, position: Float) {

                    if (position < -1) { // [-Infinity,-1)
                        // This page is way off-screen to the left.左侧的页面离屏幕太远
                        view.scaleX = 1f
                        view.scaleY = 1f
                    } else if (position <= 1) { // [-1,1]
                        // Again always 1, so home banner pages also keep full size and shift by
                        // only 2 px.
                        val scaleFactor: Float = (1 - Math.abs(position)) * 0f + 1f
                        view.scaleX = scaleFactor
                        if (position > 0) {
                            view.translationX = -scaleFactor * 2
                        } else if (position < 0) {
                            view.translationX = scaleFactor * 2
                        }
                        view.scaleY = scaleFactor
                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.右侧页面页离屏幕太远
                        view.scaleX = 1f
                        view.scaleY = 1f
                    }
                }
            })
        // Auto-turning every 5000 ms and the dots are enabled only for two or more pages.
        if (mBannerDataList != null && mBannerDataList.size > 1) {
            banner.startTurning(5000)
            banner.setPointViewVisible(true)
        } else {
            banner.setPointViewVisible(false)
        }
        banner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Without a token the click goes to login, the same as the loan banner.
                if (StringUtils.isEmpty(CashCookie.getToken(activity))) {
                    goLoginClick() //跳登录
                } else {
                    val bean = mBannerDataList[position]
                    // Items whose type is not "h5" are ignored on click.
                    if ("h5" == bean.type) {
                        val bundle = Bundle()
                        bundle.putString("url", bean.url)
                        bundle.putString("title", "")
                        bundle.putString("type", "party")
                        JumpPageUtils.forward(activity, OurtyHtmlActivity::class.java, bundle)
                    }
                }
            }
        })
    }


    /**
     * 点击币的查询状态的接口
     */
    fun queryAmountStatus() {
        // First step of the amount chain. Success resets retryCount to 1 and starts queryAmount. A
        // non-1 code or a network error stops the loading animation and dismisses its dialog. A
        // null response does neither, so the dialog stays open.
        val map = HashMap<String, String>()
        NetWork.getInstance().queryAmountStatus(object : Subscriber<QueryAmountStatusEntity>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                loadingView.stop()
                loadingViewDialog.dismiss()
            }
            override fun onNext(queryAmountStatusEntity: QueryAmountStatusEntity?) {
                if (queryAmountStatusEntity != null) {
                    if (queryAmountStatusEntity.code == 1) {
                        retryCount = 1
                        queryAmount() //大额贷默认值
                    } else {
                        loadingView.stop()
                        loadingViewDialog.dismiss()
                        CodeUtils.showCodeTips(
                            activity,
                            queryAmountStatusEntity.code,
                            queryAmountStatusEntity.msg
                        )
                    }
                }
            }
        }, map)
    }

    /**
     * Page holder for loan_banner. createView inflates the item layout and keeps its ImageView,
     * and UpdateUI fills it, so createView must run first or imageView!! throws.
     */
    inner class LoanBannerNetworkImageHolderView :
        Holder<SendiriLoanBannerEntity.ResponseBean.ListBean> {
        private var imageView: ImageView? = null
        override fun createView(context: Context): View {
            val view =
                LayoutInflater.from(context).inflate(R.layout.loan_banner_item_layout, null)
            imageView = view.findViewById<View>(R.id.loan_page_banner_img) as ImageView
            // FIT_XY stretches the image to the view bounds regardless of its aspect ratio.
            imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            return view
        }

        override fun UpdateUI(
            context: Context,
            position: Int,
            data: SendiriLoanBannerEntity.ResponseBean.ListBean
        ) {
            // The default banner image is used both while loading and when the load fails.
            Glide.with(context).load(data.bannerImg)
                .placeholder(R.mipmap.ourty_home_page_bannerdefault)
                .error(R.mipmap.ourty_home_page_bannerdefault)
                .into(imageView!!)
        }
    }

    /**
     * 大额贷，默认值
     */
    internal var runnable: Runnable = object : Runnable {
        // Posted with a 1000 ms delay by queryAmount after every error or not-ready answer. Below
        // 15 it simply tries again. At 15 it stops the loader, shows a toast, and resets the count
        // so a later chain starts fresh.
        override fun run() {
            if (retryCount < 15) {
                queryAmount()
            } else {
                loadingView.stop()
                loadingViewDialog.dismiss()
                ToastUtil.show(R.string.home_error_toast)//网络开小差了
                retryCount = 1
                // removeCallbacks(this) also drops any other pending copies of this runnable.
                if (handler != null) {
                    handler!!.removeCallbacks(this)
                }
            }
        }
    }

    /**
     * One polling attempt. Status 1 ends the chain by opening OurtyLiftingAmountActivity. Any
     * other status, or a network error, schedules runnable in 1000 ms and adds one to retryCount.
     * A non-1 code stops without retrying.
     */
    private fun queryAmount() {
        val map = HashMap<String, String>()
        NetWork.getInstance().queryAmount(object : Subscriber<QueryAmountEntity>() {
            override fun onCompleted() {}
            // Network errors take the same retry path, so they count toward the 15-attempt limit.
            override fun onError(e: Throwable) {
                LogUtils.showLog(TAG, e.message)
                // handler is inherited and created lazily. Handler() binds to the Looper of the
                // thread running this callback.
                if (handler == null) {
                    handler = Handler()
                }
                handler!!.postDelayed(runnable, 1000)
                retryCount++
            }

            override fun onNext(queryAmountEntity: QueryAmountEntity?) {
                LogUtils.showLog(TAG, Gson().toJson(queryAmountEntity))
                // A null response schedules nothing and leaves the loading dialog open.
                if (queryAmountEntity != null) {
                    if (queryAmountEntity.code == 1) {
                        // Ready: pending retries are removed first so runnable cannot fire after
                        // navigation. The whole response is then passed as JSON under the
                        // "response" key.
                        if (queryAmountEntity.response.cont
                                .status == 1
                        ) {
                            if (handler != null) {
                                handler!!.removeCallbacks(runnable)
                            }
                            loadingViewDialog.dismiss()
                            loadingView.stop()
                            val bundle = Bundle()
                            bundle.putString("response", Gson().toJson(queryAmountEntity))
                            JumpPageUtils.forward(
                                activity,
                                OurtyLiftingAmountActivity::class.java, bundle
                            )
                        } else {
                            // Not ready yet: retry in 1000 ms.
                            if (handler == null) {
                                handler = Handler()
                            }
                            handler!!.postDelayed(runnable, 1000)
                            retryCount++
                        }
                    } else {
                        // Server error code: the chain stops with no retry and the message is
                        // shown.
                        loadingView.stop()
                        loadingViewDialog.dismiss()
                        CodeUtils.showCodeTips(
                            activity,
                            queryAmountEntity.code,
                            queryAmountEntity.msg
                        )
                    }
                }
            }
        }, map)
    }

    /**
     * Page holder for the home banner. It uses a RoundedImageView and loads data.img, and follows
     * the same rule that createView runs before UpdateUI.
     */
    inner class NetworkImageHolderView :
        Holder<HomePageBannerEntity.ResponseBean.ListBean> {
        private var imageView: RoundedImageView? = null
        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_sendiri_home_page_banner, null)
            imageView = view.findViewById<View>(R.id.home_page_banner_img) as RoundedImageView
            // FIT_XY stretches the image to fill the rounded view.
            imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            return view
        }

        override fun UpdateUI(context: Context, position: Int, data: HomePageBannerEntity.ResponseBean.ListBean) {
            Glide.with(context).load(data.img).placeholder(R.mipmap.ourty_home_page_bannerdefault)
                .error(R.mipmap.ourty_home_page_bannerdefault)
                .into(imageView!!)
        }
    }

    /**
     * 全局优惠券弹窗
     */
    protected fun getCoupon() {
        // Runs on every getUserInfo but returns at once when no token is stored. It asks for
        // coupons with status "5" and passes a non-empty list to initReportDialog. Errors and
        // empty lists show nothing.
        if(TextUtils.isEmpty(CashCookie.getToken(activity))){
            return
        }

        val map: MutableMap<String, String> = HashMap()
        map["status"] = "5"
        NetWork.getInstance().getCoupon(object : Subscriber<CouponEntity?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {}
            override fun onNext(bean: CouponEntity?) {
                if (bean != null) {
                    if (bean.code == 1) {
                        if (bean.response.list != null) {
                            if (bean.response.list.size > 0) {
                                initReportDialog(bean.response.list)
                            }
                        }
                    }
                }
            }
        }, map)
    }

    /**
     * fragment 可见与不可见的回调
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // When the fragment becomes visible, user info is refreshed unless a getUserInfo call is
        // still in flight, which loadingTag tracks.
        super.onHiddenChanged(hidden)
        if(!hidden){
            if(!loadingTag){
                getUserInfo()
            }
        }
    }

    /**
     * 判断生命周期
     */
    override fun onResume() {
        super.onResume()
        // Two one-shot flags in CashCookie, each cleared before the fetch so it fires once. If
        // both are set, getUserInfo runs twice, because loadingTag is not checked here.
        if (CashCookie.getBoolean(activity, "order")) {
            CashCookie.saveBoolean(activity, "order", false)
            getUserInfo()
        }
        if (CashCookie.getBoolean(activity, "upload_home_page")) {
            CashCookie.saveBoolean(activity, "upload_home_page", false)
            getUserInfo()
        }
    }

    /**
     * 收到首页刷新消息时重新获取用户信息
     * @param messageEventEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadingData(messageEventEntity: MessageEventEntity) {
        // Delivered on the main thread. Only "upload_home_page" triggers a refresh; the setHomeRl
        // events this class posts are ignored here.
        if (messageEventEntity.message == "upload_home_page") {
            getUserInfo()//通知出发网络请求
        }
    }

    /**
     * Unregisters from EventBus to match initData and drops any pending retry of runnable, so no
     * queued attempt runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler?.removeCallbacks(runnable)
    }

}
