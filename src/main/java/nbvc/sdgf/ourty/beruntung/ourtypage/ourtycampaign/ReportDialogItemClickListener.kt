/*
 * Handles a tap on an item of the host's options dialog, and the type given at construction picks
 * which field the tapped position fills. Types 3 to 9 copy the entry at that position from a list
 * in the host's option data into a text field. Types 10 and 11 do the same for two linked work
 * fields that may not hold the same value. Types 13 and 14 open either the photo screen or a
 * single-image gallery picker for one of two upload images. Every tap ends by dismissing the
 * dialog, so the host must already hold optionentity and optionsDialog, as both are
 * force-unwrapped.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.util.Log
import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.toollibrary.entity.IdentityOptionEntity
import com.common.toollibrary.utils.Jump
import nbvc.sdgf.ourty.beruntung.R

// 生命资料弹框点击事件
internal class ReportDialogItemClickListener(
    private val activity: OurtyLifeInfoActivity,
    private val type: Int
) : AdapterView.OnItemClickListener {

    /**
     * position is used as an index into the list for this type, so it must lie within that list,
     * or the lookup throws before the dialog is dismissed.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {


        // --------------------------------------------联系人1----------------------------------------------

        // 选中联系关系
        if (type == 3) {
            // Contacts one and two (types 3 and 4) choose from directList; contacts three and four
            // (types 5 and 6) choose from otherList.
            activity.findViewById<TextView>(R.id.autlife_relationship_value_one).text =
                    activity.optionentity!!.response.cont.linkmanMap.directList[position]
        }
        // --------------------------------------------联系人2---------------------------------------------

        // 选中联系关系
        else if (type == 4) {
            activity.findViewById<TextView>(R.id.autlife_relationship_value_two).text =
                    activity.optionentity!!.response.cont.linkmanMap.directList[position]
        }
        // --------------------------------------------联系人3---------------------------------------------

        // 选中联系关系
        else if (type == 5) {
            activity.findViewById<TextView>(R.id.autlife_relationship_value_three).text =
                    activity.optionentity!!.response.cont.linkmanMap.otherList[position]
        }
        // --------------------------------------------联系人4---------------------------------------------

        // 选中联系关系
        else if (type == 6) {
            activity.findViewById<TextView>(R.id.autlife_relationship_value_four).text =
                    activity.optionentity!!.response.cont.linkmanMap.otherList[position]
        }

        // --------------------------------------------当前职务-------------------------------------------

        else if (type == 7) {
            activity.findViewById<TextView>(R.id.autlife_your_jop_value).text =
                    activity.optionentity!!.response.cont.jobList[position]
        }
        // --------------------------------------------月收入---------------------------------------------

        else if (type == 8) {
            // Only the monthly income choice also keeps its position on the host, beside the shown
            // text.
            activity.moneyPosition = position
            activity.findViewById<TextView>(R.id.autlife_monthly_income_value).text =
                    activity.optionentity!!.response.cont.inComeList[position]
        }
        // --------------------------------------------月入账---------------------------------------------

        else if (type == 9) {
            activity.findViewById<TextView>(R.id.autlife_monthly_pay_off_value).text =
                    activity.optionentity!!.response.cont.moneyList[position]
        }
        // --------------------------------------------职务-------------------------------------------

        else if (type == 10) {
            // 另一项已选的值
            val other =
                activity.findViewById<TextView>(R.id.autlife_upload_imgtwotitle).text.toString().trim({ it <= ' ' })
            // The other field's text, trimmed of spaces and control characters, is compared with
            // the chosen entry. On a match this field is left unchanged, so picking the work entry
            // already shown in the second field only closes the dialog.
            if (other != activity.optionentity!!.response.cont.workList[position]) {
                // 所选的值与另一项不同时才设置
                activity.findViewById<TextView>(R.id.autlife_upload_imgonetitle).text =
                        activity.optionentity!!.response.cont.workList[position]
            }
        } else if (type == 11) {
            // Mirror of type 10 with the two work fields swapped.
            val other =
                activity.findViewById<TextView>(R.id.autlife_upload_imgonetitle).text.toString().trim({ it <= ' ' })
            if (other != activity.optionentity!!.response.cont.workList[position]) {
                // 所选的值与另一项不同时才设置
                activity.findViewById<TextView>(R.id.autlife_upload_imgtwotitle).text =
                        activity.optionentity!!.response.cont.workList[position]
            }
        }

        // --------------------------------------------图片1------------------------------------------------
        else if (type == 13) {
            // Position 0 opens the photo screen with request code 0 and a "type" extra of "one"
            // for the first image; any other position opens the gallery.
            if (position == 0) {
                val bundle = Bundle()
                bundle.putString("type", "one")
                Jump.forwardForResult(activity, OurtyTakePhotoActivity::class.java, 0, bundle)
            } else {
                // The gallery allows one image. Its result arrives later through the subscriber,
                // after this listener has already dismissed the dialog.
                RxGalleryFinal.with(activity)
                    .image()
                    .radio()
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                        @Throws(Exception::class)
                        override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {

                            Log.i("选中了图片路径", imageRadioResultEvent.result.originalPath)
                            // The chosen path is kept on the host as oneUrl and shown in the first
                            // image view, with memory and disk caching turned off so each load
                            // reads the file again.
                            activity.oneUrl = imageRadioResultEvent.result!!.originalPath
                            Glide.with(activity)
                                .load(activity.oneUrl)//图片地址
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(activity.findViewById<View>(R.id.autlife_upload_img_one) as ImageView)//图片在哪个控件上展示
                        }
                    })
                    .openGallery()
            }

        }
        // --------------------------------------------图片2---------------------------------------------

        else if (type == 14) {
            // Same as type 13, using "two", twoUrl and the second image view.
            if (position == 0) {
                val bundle = Bundle()
                bundle.putString("type", "two")
                Jump.forwardForResult(activity, OurtyTakePhotoActivity::class.java, 0, bundle)
            } else {
                RxGalleryFinal.with(activity)
                    .image()
                    .radio()
                    .imageLoader(ImageLoaderType.GLIDE)
                    .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                        @Throws(Exception::class)
                        override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {

                            Log.i("选中了图片路径", imageRadioResultEvent.result.originalPath)
                            activity.twoUrl = imageRadioResultEvent.result!!.originalPath
                            Glide.with(activity)
                                .load(activity.twoUrl)//图片地址
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(activity.findViewById<View>(R.id.autlife_upload_img_two) as ImageView)//图片在哪个控件上展示
                        }
                    })
                    .openGallery()
            }

        }

        // Runs for every type, including any value with no branch above, which then only closes
        // the dialog.
        activity.optionsDialog!!.dismiss()
    }
}
