package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.Manifest
import android.os.Bundle
import android.view.View

import com.common.toollibrary.utils.Jump

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity

/**
 * Description : 上报信息弹窗点击事件
 */
internal class ReportDialogClickListener(private val activity: OurtyIdentityInfoActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The options dialog is assumed open; a null optionsDialog throws before the permission
        // request.
        activity.optionsDialog!!.dismiss()
        // The camera is launched only from superPermission, i.e. after CAMERA is granted, with
        // request code 0 for the result.
        activity.obtainPermission(object : OurtyBaseActivity.ObtainPermListener{
            override fun superPermission() {
                var bundle: Bundle = Bundle()
                // type 3 is the ID-front example: it logs the front event and sends "front"; every
                // other type is the hand-held example, logged as such and sent as "hand".
                if (type == 3) {
                    activity.pushUserBehavior("log_TPCfront_Ikonw", "点击身份证证证面示例页面“我知道了”")
                    bundle.putString("type", "front")
                    Jump.forwardForResult(activity, OurtyTakePhotoActivity::class.java, 0, bundle)
                } else {
                    activity.pushUserBehavior("log_andleTPC_Ikonw", "点击手持身份证示例页面“我知道了”")
                    bundle.putString("type", "hand")
                    Jump.forwardForResult(activity, OurtyTakePhotoActivity::class.java, 0, bundle)

                }
            }
        },R.string.read_phone, Manifest.permission.CAMERA)

    }
}
