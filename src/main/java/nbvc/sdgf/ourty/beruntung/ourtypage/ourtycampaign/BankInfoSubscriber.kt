/*
 * Receives the result of the bank card upload and decides where the user goes next. A code of 1
 * shows a success toast, logs the event, then reads two stored flags: with ifSpilder at 0 it
 * forwards to OurtySpilderActivity, otherwise with setDealPwd at 0 it shows the activity's
 * password prompt and wires its two listeners, else it closes the screen. Other codes go to
 * CodeUtils, and a null entity does nothing.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.util.Log

import com.common.toollibrary.entity.CommonEntity
import com.common.toollibrary.utils.Jump

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import rx.Subscriber

class BankInfoSubscriber(val activity: OurtyBankInfoActivity) : Subscriber<CommonEntity>() {
    override fun onCompleted() {
    }

    /**
     * Transport failures only log and toast, and the screen stays open so the user can tap next
     * again.
     */
    override fun onError(e: Throwable) {
        Log.i("getIdentityOption", e.toString())
        ToastUtil.show(R.string.network_error)
    }

    override fun onNext(commonEntity: CommonEntity?) {
        if (commonEntity != null) {
            if (commonEntity.code == 1) {
                ToastUtil.showInfo(activity.getString(R.string.video_aut_requestsuccess))
                activity.pushUserBehavior("log_bankinfo_successwindow", "弹出银行卡信息验证成功窗口");
                if (CashCookie.getInt(activity, "ifSpilder") == 0) {
                    Jump.forward(activity, OurtySpilderActivity::class.java, true)
                } else {
                    //获取是否设置交易密码
                    if (CashCookie.getInt(activity, "setDealPwd") == 0) {
                        activity.pushUserBehavior("log_myinfo_tpwwindow", "弹出我的认证-交易密码弹窗");
                        activity.promptlyDialog.setType(1)
                        activity.promptlyDialog.show()

                        activity.promptlyDialog.setOnDialogIfSetPwdListener(SetPwdDialogListener(this))

                        activity.promptlyDialog.setOnDismissListener(DialogDismissListener(this))

                    } else {
                        activity.finish()
                    }
                }
            } else {
                CodeUtils.showCodeTips(activity, commonEntity.code, commonEntity.msg)
            }
        }
    }
}
