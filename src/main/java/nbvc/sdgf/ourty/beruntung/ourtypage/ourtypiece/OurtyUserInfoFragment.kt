/*
 * Drives a user-centre screen. It wires fifteen rows and buttons to one click handler, which opens
 * other screens, shows a contact dialog, shows toasts or logs out. Seven Int fields hold the
 * account state that the handler reads. They start at 0 and change only when one of two requests
 * started by changeInfo returns code 1. changeInfo runs on every resume and every un-hide, and
 * fetches only while a stored token exists. Without a token, every click except the agreement link
 * goes to the login flow, so values left from an earlier session are never acted on.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.toollibrary.entity.HomeUserAuthInfoEntity
import com.common.toollibrary.entity.MessageEventEntity
import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.JumpPageUtils

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriUserInfoEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseFragment
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyAgreeHtmlActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyBankInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyFeedbackActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLifeInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyLoanRecordListActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyMessageActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyResetPwdActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyReturnBillListActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtySetPwdActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtySpilderActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyUpdateBankCardActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyVideoInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.OurtyIdentityInfoActivity
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon.OurtyCouponActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.CustomDialog

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rx.Subscriber

class OurtyUserInfoFragment : OurtyBaseFragment(), View.OnClickListener {

    /**
     * Nullable because it is created in onInitView rather than at construction. onClick reaches it
     * only through safe calls, so a null dialog makes the contact row do nothing.
     */
    private var dialog: CustomDialog? = null
    override fun setLayoutResource(): Int {
        return R.layout.fragment_home_user
    }

    /**
     * The !! on activity throws NullPointerException if the fragment is not attached when setup
     * runs.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        // Built once per view setup; its number is set from the stored servicePhone each time it is shown.
        dialog = CustomDialog(activity!!, 2)

    }

    override fun initData() {

    }

    /**
     * All fifteen targets share this fragment as listener and onClick tells them apart by view id,
     * so a new row needs both a line here and a branch there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.home_user_msg).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.home_user_kf).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.home_user_agreement).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.home_user_login_btn).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.home_user_aut_identity).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.home_user_aut_life).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.home_user_aut_video).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.home_user_aut_bankcard).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_record).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_bill).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_feedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_setbankcard).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_reptile).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_setPwd).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.home_user_coupon).setOnClickListener(this)
    }
    /**
     * Overall verification state from getUserAutInfo. A value of 1 opens the stored-info screens,
     * 0 walks the step-by-step flow, and any other value shows the frozen-days toast; the reptile
     * row blocks only on -1.
     */
    private var authStatus: Int = 0
    /**
     * Each step flag counts as done only when it equals 1. The flags gate the next step in onClick
     * and choose autStatusNum in jumpTo.
     */
    private var userInfo: Int = 0
    private var lifeInfo: Int = 0
    private var userVideo: Int = 0
    private var userBankCard: Int = 0
    /**
     * Read only to build the frozen toast text.
     */
    private var frozenDays: Int = 0
    /**
     * Filled by getUserInfo. Only the values 1 and 3 have their own branch, in the
     * bank-card-change row.
     */
    private var userStatus: Int = 0
    override fun onClick(v: View?) {

        // Shared by most branches so the prefilled autStatusNum reaches them. Branches that add
        // keys extend it, so with authStatus 1 the set-password screen receives both autStatusNum
        // 4 and jumpInfo.
        val bundle = Bundle()
        // Without a token, a click on anything but the agreement link, or a null view, starts the
        // login flow and stops here. The agreement page stays reachable while logged out.
        if ((StringUtils.isEmpty(CashCookie.getToken(activity)))) {
            if (v == null || v.id != R.id.home_user_agreement) {
                goLoginClick()
                return
            }
        }

        // With authStatus 1 every step is treated as complete, so each stored-info screen opens
        // with the last step number, 4.
        if(authStatus == 1){
            bundle.putInt("autStatusNum",4)
        }
        // v?.id is null only for a null view, which matches no branch.
        when (v?.id) {
            R.id.home_user_coupon -> {
                JumpPageUtils.forward(activity, OurtyCouponActivity::class.java)
            }
            R.id.home_user_msg -> {
                JumpPageUtils.forward(activity, OurtyMessageActivity::class.java)
            }
            R.id.home_user_agreement -> {
                // A fresh bundle shadows the shared one, so the agreement page gets only type 0
                // and no autStatusNum.
                val bundle = Bundle()
                bundle.putInt("type", 0)
                JumpPageUtils.forward(activity, OurtyAgreeHtmlActivity::class.java, bundle)
            }
            R.id.home_user_kf -> {
                dialog?.setTextInfo(CashCookie.getString(activity, "servicePhone"))
                dialog?.show()
            }
            R.id.home_user_login_btn -> {
                // Reached only with a token present, because the check above sends token-less
                // clicks to goLoginClick first.
                appLoginOut()
            }
            R.id.home_user_aut_identity -> {
                // Logged before the status check, so every tap is recorded whatever the outcome.
                pushUserBehavior("log_myinfo_identify", "我的认证-点击身份信息")
                if(authStatus == 1 ){
                    Jump.forward(activity, OurtyIdentityInfoActivity::class.java,bundle)
                }
                else if(authStatus == 0){
                    // Identity is the first step, so with status 0 it opens with no prerequisite.
                    jumpTo(1)
                }else{
                    // For example, with frozenDays 5 the toast reads the first string, then " 5 ",
                    // then the second string.
                    ToastUtil.showInfo(this.getResources().getString(R.string.user_info_aut_toast) + " " + frozenDays + " " + this.getResources().getString(R.string.user_info_aut_toast_two))
                }
            }
            R.id.home_user_aut_life -> {
                pushUserBehavior("log_myinfo_daily", "我的认证－点击生活信息")
                if(authStatus == 1 ){
                    Jump.forward(activity, OurtyLifeInfoActivity::class.java,bundle)
                }
                else if(authStatus == 0){
                    // Steps unlock in order: life needs identity, video needs life, and bank card
                    // needs video. A missing earlier step gives the aut_notips toast instead.
                    if(userInfo==1){

                        jumpTo(2)
                    }else{
                        ToastUtil.showInfo(getString(R.string.aut_notips))
                    }

                }else{
                    ToastUtil.showInfo(this.getResources().getString(R.string.user_info_aut_toast) + " " + frozenDays + " " + this.getResources().getString(R.string.user_info_aut_toast_two))
                }

            }
            R.id.home_user_aut_video -> {
                pushUserBehavior("log_myinfo_videorecode", "我的认证－点击视频信息")
                if(authStatus == 1) {
                    Jump.forward(activity, OurtyVideoInfoActivity::class.java,bundle)
                }
                else if(authStatus == 0){
                    if(lifeInfo == 1){
                        jumpTo(3)
                    }else{
                        ToastUtil.showInfo(getString(R.string.aut_notips))
                    }

                }else{
                    ToastUtil.showInfo(this.getResources().getString(R.string.user_info_aut_toast) + " " + frozenDays + " " + this.getResources().getString(R.string.user_info_aut_toast_two))
                }
            }
            R.id.home_user_aut_bankcard -> {
                pushUserBehavior("log_myinfo_bankcard", "我的认证－点击银行卡信息")
                if(authStatus == 1) {
                    bundle.putInt("autStatusNum",4)
                    Jump.forward(activity, OurtyBankInfoActivity::class.java,bundle)
                }
                else if(authStatus == 0){
                    if (userVideo == 1) {
                        jumpTo(4)
                    }else{
                        ToastUtil.showInfo(getString(R.string.aut_notips))
                    }

                }else{
                    ToastUtil.showInfo(this.getResources().getString(R.string.user_info_aut_toast) + " " + frozenDays + " " + this.getResources().getString(R.string.user_info_aut_toast_two))
                }
            }
            R.id.home_user_record -> {
                pushUserBehavior("log_center_applyrecord","个人中心借款记录点击")
                JumpPageUtils.forward(activity, OurtyLoanRecordListActivity::class.java)
            }
            R.id.home_user_bill -> {
                pushUserBehavior("log_center_bill","个人中心应还账单点击")
                JumpPageUtils.forward(activity, OurtyReturnBillListActivity::class.java)
            }
            R.id.home_user_feedback -> {
                pushUserBehavior("log_center_advice","个人中心意见反馈点击")
                JumpPageUtils.forward(activity, OurtyFeedbackActivity::class.java)
            }
            R.id.home_user_setbankcard ->{
                // userStatus is still 0 if getUserInfo has not answered or has failed, and that
                // case lands in the last branch.
                if(userStatus == 1){
                    ToastUtil.show(R.string.user_info_aut_toast_three)
                }else if(userStatus == 3){
                    JumpPageUtils.forward(activity, OurtyUpdateBankCardActivity::class.java)
                }else{
                    ToastUtil.show(R.string.user_info_aut_toast_four)
                }

            }
            R.id.home_user_reptile ->{
                // Unlike the verification rows, only -1 is blocked here. Other statuses besides 0
                // and 1 fall through to the checks below.
                if(authStatus == -1){
                    ToastUtil.showInfo(this.getResources().getString(R.string.user_info_aut_toast) + " " + frozenDays + " " + this.getResources().getString(R.string.user_info_aut_toast_two))
                    return
                }
                if(userInfo == 1){
                    Jump.forward(activity, OurtySpilderActivity::class.java)
                }else{
                    // Overwrites any prefilled 4, so from this row the identity screen always
                    // starts at step 0.
                    bundle.putInt("autStatusNum",0)
                    Jump.forward(activity, OurtyIdentityInfoActivity::class.java,bundle)
                }
            }
            R.id.home_user_setPwd ->{
                pushUserBehavior("log_center_tpw","个人中心交易密码点击")
                // A stored setDealPwd of 0 opens the set-password screen tagged with its jumpInfo.
                // Any other value opens the reset screen.
                if (CashCookie.getInt(activity,"setDealPwd")==0){
                    bundle.putString("jumpInfo", "set_pwd_usercenter")
                    JumpPageUtils.forward(activity, OurtySetPwdActivity::class.java,bundle)
                }else{
                    JumpPageUtils.forward(activity, OurtyResetPwdActivity::class.java)
                }
            }
        }
    }
    /**
     * Builds the step number for the verification screens. Later checks overwrite earlier ones, so
     * autStatusNum ends as the last flag equal to 1 in the order identity, life, video, bank card.
     * For example, userInfo 1, lifeInfo 1 and userVideo 0 give 2, and no flags set leaves the key
     * out. A type outside 1 to 4 opens nothing.
     */
    private fun jumpTo(type:Int){
        val bundle = Bundle()
        if(userInfo == 1) {
            bundle.putInt("autStatusNum", 1)
        }
        if(lifeInfo == 1) {
            bundle.putInt("autStatusNum", 2)
        }
        if(userVideo == 1) {
            bundle.putInt("autStatusNum", 3)
        }
        if(userBankCard == 1) {
            bundle.putInt("autStatusNum", 4)
        }
        if(type == 1) {
            Jump.forward(activity, OurtyIdentityInfoActivity::class.java, bundle)
        }else if(type == 2){
            Jump.forward(activity, OurtyLifeInfoActivity::class.java, bundle)
        }else if(type == 3){
            Jump.forward(activity, OurtyVideoInfoActivity::class.java, bundle)
        }else if(type == 4){
            Jump.forward(activity, OurtyBankInfoActivity::class.java, bundle)
        }
    }
    /**
     * Entry to the login flow. If the stored agreement flag is true, a goLogin event is posted on
     * the default EventBus for its subscribers to handle. Otherwise the agreement page opens
     * first, with type 1.
     */
    fun goLoginClick(){
        pushUserBehavior("log_tab1_click_login", "点击登陆弹窗的去登陆")
        if(CashCookie.getBoolean(activity, "agreement")){
            EventBus.getDefault().post(MessageEventEntity("goLogin"))
        }else{
            val bundle = Bundle()
            bundle.putInt("type",1)
            JumpPageUtils.forward(activity, OurtyAgreeHtmlActivity::class.java,bundle)
        }
    }
    //注销登陆
    private fun appLoginOut() {
        // Sends an empty parameter map to the logout call. On code 1 it clears the stored session
        // and redraws; other codes are ignored without a message. A network failure shows
        // network_error, and a body that fails to parse is only printed.
        val map = HashMap<String,String>()
        NetWork.instance.outLogin(object :Subscriber<ResponseBody>(){
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(t: ResponseBody) {
                try {
                    val jsonObject = JSONObject(t.string())
                    val code = jsonObject.getInt("code")
                    if (code==1){
                        // The token must be cleared because changeInfo and onClick decide
                        // logged-in state from it alone. The uid is reset to 0 and chang_token is
                        // set before out_of_login is posted.
                        CashCookie.saveToken(activity,"")
                        CashCookie.savePhonenum(activity,"")
                        CashCookie.saveUid(activity,0L)
                        CashCookie.saveBoolean(activity,"chang_token",true)
                        EventBus.getDefault().post(MessageEventEntity("out_of_login"))
                        // Redraws the header in its logged-out form; the state fields keep their
                        // values but are unreachable until the next login.
                        changeInfo()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

        },map)
    }

    //获取用户认证信息
    private fun getUserAutInfo() {

        // Sends type "1". Fields are copied only on code 1, and other codes go to
        // CodeUtils.showCodeTips. Errors and null replies are dropped, so onClick keeps the
        // previous values, which are 0 on a first load.
        val map = HashMap<String,String>()
        map["type"] = "1"
        NetWork.instance.getHomeUserAutInfo(object :Subscriber<HomeUserAuthInfoEntity>(){
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(userAutInfoEntity: HomeUserAuthInfoEntity?) {
                if (userAutInfoEntity != null) {
                    if (1 == userAutInfoEntity.code) {
                        authStatus = userAutInfoEntity.response.cont.authStatus
                        userInfo = userAutInfoEntity.response.cont.userInfo //是否认证了身份信息 1已认证
                        lifeInfo = userAutInfoEntity.response.cont.lifeInfo // 是否认证了生活信息 1已认证
                        userVideo = userAutInfoEntity.response.cont.userVideo //是否认证了视频信息 1已认证
                        userBankCard = userAutInfoEntity.response.cont.userBankCard //是否添加了银行卡 1已添加
                        frozenDays = userAutInfoEntity.response.cont.frozenDays //剩余冻结天数

                    } else {
                        CodeUtils.showCodeTips(activity, userAutInfoEntity.code, userAutInfoEntity.msg)
                    }
                }
            }

        },map)




    }

    //获取用户信息
    private fun getUserInfo() {
        // Sends fixed spilderVersion and authVersion values and keeps only userStatus from the
        // reply. Failures and null replies leave the previous userStatus in place, and codes other
        // than 1 go to CodeUtils.showCodeTips.
        val map = HashMap<String,String>()
        map["spilderVersion"] = "v4"
        map["authVersion"] = "v2"
        NetWork.instance.getUserInfo(object : Subscriber<SendiriUserInfoEntity>() {
            override fun onNext(t: SendiriUserInfoEntity?) {
                if (t!=null && t.code == 1){
                    userStatus = t.response.cont.userStatus

                }else if (t != null){
                    CodeUtils.showCodeTips(activity, t.code, t.msg)
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }
        },map)
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so this refresh keeps the header and
     * state current when the screen is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            changeInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        changeInfo()
    }
    /**
     * Both branches look views up with requireView, which throws IllegalStateException if the
     * fragment has no view. An empty token clears and hides the phone number and sets the button
     * text. A present token shows the stored number and refetches both state requests.
     */
    private fun changeInfo(){

        if (StringUtils.isEmpty(CashCookie.getToken(activity))){
            requireView().findViewById<TextView>(R.id.home_user_phonenum)?.text = ""
            requireView().findViewById<TextView>(R.id.home_user_phonenum)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.home_user_login_btn)?.text = this.resources.getString(R.string.home_user_outlogin)

        }else{
            requireView().findViewById<TextView>(R.id.home_user_phonenum)?.text = CashCookie.getPhonenum(activity)
            requireView().findViewById<TextView>(R.id.home_user_phonenum)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.home_user_login_btn)?.text = this.resources.getString(R.string.home_user_login)
            getUserAutInfo()
            getUserInfo()
        }
    }


}
