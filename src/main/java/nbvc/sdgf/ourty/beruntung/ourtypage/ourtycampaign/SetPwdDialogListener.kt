/*
 * Handles the two buttons of the password prompt opened by BankInfoSubscriber. Both log the choice
 * and dismiss the dialog, which also fires DialogDismissListener and finishes the bank-info
 * screen. setPwdClick then forwards to OurtySetPwdActivity with a jumpInfo extra.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.os.Bundle

import com.common.toollibrary.utils.Jump

import nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog

internal class SetPwdDialogListener(private val subscriber: BankInfoSubscriber) : PromptlyDialog.onDialogIfSetPwdListener {

    override fun closePwdonClick() {
        subscriber.activity.promptlyDialog.dismiss()
        subscriber.activity.pushUserBehavior("log_myinfo_tpwset_cancel", "我的认证－点击交易密码弹窗暂不设置");

    }

    override fun setPwdClick() {
        subscriber.activity.promptlyDialog.dismiss()
        subscriber.activity.pushUserBehavior("log_myinfo_tpwset_go", "我的认证－点击交易密码弹窗去设置");

        val bundle = Bundle()
        bundle.putString("jumpInfo", "set_pwd_uthentication")
        Jump.forward(subscriber.activity, OurtySetPwdActivity::class.java, bundle, true)
    }
}
