package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.common.toollibrary.adapter.DialogOptionsAdapter
import com.common.toollibrary.entity.CommonEntity
import com.common.toollibrary.entity.IdentityOptionEntity
import com.common.toollibrary.utils.Jump

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import rx.Subscriber

/**
 * The reply to a verification step's submission: on success the next step opens with the new
 * autStatusNum and this screen closes; otherwise the server's message is shown.
 */
internal class AutStepSubscriber(private val activity: OurtyBaseActivity, private val next: Class<*>,
                                 private val autStatusNum: Int) : Subscriber<CommonEntity>() {

    /**
     * The loading indicator is hidden here and in onError, so it goes away however the request
     * ends. onNext never hides it.
     */
    override fun onCompleted() {
        activity.hideLoading()
    }

    override fun onError(e: Throwable) {
        activity.hideLoading()
        ToastUtil.show(R.string.network_error)
    }

    override fun onNext(entity: CommonEntity?) {
        if (entity == null) {
            return
        }
        // Only code 1 counts as success. Any other code shows the server's message through
        // CodeUtils, and the screen stays open.
        if (entity.code == 1) {
            ToastUtil.showInfo(activity.getString(R.string.video_aut_requestsuccess))
            val bundle = Bundle()
            // The next step reads this same key, so the value passed in decides which mode that
            // screen opens in.
            bundle.putInt("autStatusNum", autStatusNum)
            Jump.forward(activity, next, bundle, true)
        } else {
            CodeUtils.showCodeTips(activity, entity.code, entity.msg)
        }
    }
}

/**
 * Asks the server for the option lists of the verification forms and hands them to loaded.
 */
internal fun loadIdentityOption(activity: Activity, loaded: (IdentityOptionEntity) -> Unit) {
    // Errors are only logged, so loaded is never called and the caller keeps whatever option data
    // it already had.
    NetWork.getInstance().getIdentityOption(object : Subscriber<IdentityOptionEntity>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            Log.i("getIdentityOption", e.toString())
        }

        override fun onNext(entity: IdentityOptionEntity?) {
            // A null reply is dropped without a message. A reply with a code other than 1 shows
            // the server's message instead of calling loaded.
            if (entity != null && entity.code == 1) {
                loaded(entity)
            } else if (entity != null) {
                CodeUtils.showCodeTips(activity, entity.code, entity.msg)
            }
        }
    }, HashMap<String, String>())
}

/**
 * Shows one option list (a DialogOptionsAdapter type) as a sheet at the bottom; picking a row goes
 * to listener, which dismisses the returned dialog.
 */
internal fun showOptionsDialog(activity: Activity, options: IdentityOptionEntity, type: Int,
                               listener: AdapterView.OnItemClickListener): Dialog {
    val dialog = Dialog(activity, R.style.options_dialog)
    dialog.setContentView(R.layout.dialog_options)
    val list = dialog.findViewById<ListView>(R.id.dialog_options_lv)
    list.adapter = DialogOptionsAdapter(activity, options, type)
    // Uses the bank screen's helper, so the sheet is never taller than four rows.
    OurtyBankInfoActivity.setListViewHeightBasedOnChildren(list)
    list.onItemClickListener = listener
    dialog.findViewById<TextView>(R.id.dialog_options_cancle).setOnClickListener { dialog.dismiss() }
    val window = dialog.window!!
    val lp = window.attributes
    window.setWindowAnimations(R.style.PopupAnimation)
    window.setGravity(Gravity.BOTTOM)
    lp.dimAmount = 0.4f
    // Full display width plus bottom gravity place the dialog as a sheet along the bottom edge.
    lp.width = activity.windowManager.defaultDisplay.width
    // The edited attributes take effect only once they are assigned back to the window.
    window.attributes = lp
    dialog.show()
    // Returned so the caller can dismiss it from inside listener.
    return dialog
}
