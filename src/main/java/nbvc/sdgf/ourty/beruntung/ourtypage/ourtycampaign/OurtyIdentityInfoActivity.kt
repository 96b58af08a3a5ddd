package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.toollibrary.entity.ALiImageEntity
import com.common.toollibrary.entity.IdentityOptionEntity
import com.common.toollibrary.entity.UserAutInfoEntity
import com.common.toollibrary.utils.NoFastClickUtils

import kotlinx.android.synthetic.main.activity_ourty_identity_info.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ImageUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.CustomDatePickerDialog
import nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog

import rx.Subscriber

import java.util.Locale

/**
 * Identity step, the first of identity → life info → video → bank card. autStatusNum is the last
 * step done: from 1 on the sent data is shown, and 4 leaves it read-only. Next uploads the two
 * photos, asks to confirm the ID data and sends the step; the life-info step follows.
 */
class OurtyIdentityInfoActivity : OurtyBaseActivity(), View.OnClickListener, ImageUploadHost {

    internal var autStatusNum = 0
    internal var optionsDialog: Dialog? = null
    internal var optionentity: IdentityOptionEntity? = null
    override var aLiImageEntity: ALiImageEntity? = null
    override var time = 0
    internal lateinit var promptlyDialog: PromptlyDialog

    /** The ID-front and hand-held photos: a local path until uploaded, then the URL. */
    internal var frontUrl = ""
    internal var handUrl = ""

    override fun setLayoutResource(): Int = R.layout.activity_ourty_identity_info

    override fun onInitView() {
        common_title.text = getString(R.string.aut_title)
        for (view in arrayOf(common_back_layout, autidentity_sex, autidentity_education, autidentity_marriage,
                autidentity_birthday, autidentity_front_img, autidentity_hand_img, autidentity_next_tv)) {
            view.setOnClickListener(this)
        }
    }

    override fun onLoadDataRemote() {
        promptlyDialog = PromptlyDialog(this)
        autStatusNum = intent.getIntExtra("autStatusNum", 0)
        // 0 means nothing has been sent yet, so the saved data is fetched only from 1 on.
        if (autStatusNum >= 1) {
            getAutIdentityInfo()
        }
        // In read-only mode, neither the options nor the upload parameters are fetched.
        if (autStatusNum == 4) {
            autidentity_next_tv.visibility = View.GONE
            for (view in arrayOf(autidentity_name, autidentity_idcard, autidentity_sex, autidentity_education,
                    autidentity_marriage, autidentity_birthday, autidentity_front_img, autidentity_hand_img)) {
                view.isEnabled = false
            }
        } else {
            loadIdentityOption(this) { optionentity = it }
            getImageUploadParams()
        }
    }

    override fun onClick(v: View?) {
        if (NoFastClickUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.common_back_layout -> finish()
            R.id.autidentity_sex -> chooseOption(0, autidentity_sex)
            R.id.autidentity_education -> chooseOption(1, autidentity_education)
            R.id.autidentity_marriage -> chooseOption(2, autidentity_marriage)
            // The picker opens at 1 January 1990. The month it reports is 0-based, so picking
            // March 5 gives "1990-03-05". Locale.US keeps the digits ASCII.
            R.id.autidentity_birthday -> CustomDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        autidentity_birthday.text = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                    }, 1990, 0, 1).show()
            R.id.autidentity_front_img -> showExample(3)
            R.id.autidentity_hand_img -> showExample(4)
            R.id.autidentity_next_tv -> next()
        }
    }

    /** Types 0, 1 and 2 of DialogOptionsAdapter: sex, education, marriage. */
    private fun chooseOption(type: Int, target: TextView) {
        // Does nothing until the options have arrived. type indexes [sex, edu, marry], so only 0
        // to 2 are valid.
        val cont = (optionentity ?: return).response.cont
        val list = arrayOf(cont.sexList, cont.eduList, cont.marryList)[type]
        optionsDialog = showOptionsDialog(this, optionentity!!, type, AdapterView.OnItemClickListener { _, _, position, _ ->
            optionsDialog!!.dismiss()
            // position indexes the list of this type, so the adapter's rows must follow that
            // list's order.
            target.text = list[position]
        })
    }

    /** The example of the photo to take (3 the ID front, 4 hand-held); its button opens the camera. */
    private fun showExample(type: Int) {
        val dialog = Dialog(this, R.style.options_dialog)
        dialog.setContentView(R.layout.dialog_aut_example)
        dialog.findViewById<ImageView>(R.id.dialog_example_img)
                .setImageResource(if (type == 3) R.mipmap.ourty_front_bg else R.mipmap.ourty_hand_bg)
        dialog.findViewById<TextView>(R.id.dialog_example_content)
                .setText(if (type == 3) R.string.aut_example_front else R.string.aut_example_hand)
        dialog.findViewById<TextView>(R.id.dialog_example_btn).setOnClickListener(ReportDialogClickListener(this, type))
        optionsDialog = dialog
        dialog.show()
    }

    private fun next() {
        val texts = arrayOf(autidentity_name, autidentity_idcard, autidentity_sex, autidentity_education,
                autidentity_marriage, autidentity_birthday).map { it.text.toString().trim() }
        // Any empty field or missing photo blocks the step. Prefilled photo URLs count as present.
        if (texts.contains("") || frontUrl.isEmpty() || handUrl.isEmpty()) {
            ToastUtil.showInfo(getString(R.string.aut_emptytoast))
            return
        }
        showLoading()
        // The returned URLs come in the order of the given paths. An empty string marks a photo
        // that failed.
        ImageUtils.uploadAuthImages(this, aLiImageEntity, listOf(frontUrl, handUrl)) { urls ->
            hideLoading()
            if (urls.contains("")) {
                ToastUtil.showInfo(getString(R.string.aut_upload_fail))
            } else {
                // Stored so that the step sends the uploaded URLs rather than the local paths.
                frontUrl = urls[0]
                handUrl = urls[1]
                confirm(texts)
            }
        }
    }

    /** The ID confirmation (PromptlyDialog type 6): name, ID number and sex; its button sends the step. */
    private fun confirm(texts: List<String>) {
        promptlyDialog.setType(6)
        promptlyDialog.setIdVerInfo(texts[0], texts[1], texts[2])
        promptlyDialog.setOnDialogIdVerListener(object : PromptlyDialog.onDialogIdVerListener {
            override fun close_onClick() {
                promptlyDialog.dismiss()
            }

            override fun next_onClick() {
                promptlyDialog.dismiss()
                val map = HashMap<String, String>()
                // Keys pair with texts by position, matching the order of the fields read in
                // next().
                for ((i, key) in arrayOf("name", "idCard", "sex", "education", "marriage", "birthday").withIndex()) {
                    map[key] = texts[i]
                }
                map["frontImg"] = frontUrl
                map["handImg"] = handUrl
                showLoading()
                NetWork.getInstance().requestUploadIdentityInfo(AutStepSubscriber(this@OurtyIdentityInfoActivity,
                        OurtyLifeInfoActivity::class.java, Math.max(autStatusNum, 1)), map)
            }
        })
        promptlyDialog.show()
    }

    private fun getAutIdentityInfo() {
        val map = HashMap<String, String>()
        map["type"] = "2"
        map["step"] = "userInfo"
        NetWork.getInstance().getUserAutInfo(object : Subscriber<UserAutInfoEntity>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Log.i("getUserAutInfo", e.toString())
            }

            override fun onNext(entity: UserAutInfoEntity?) {
                if (entity == null) {
                    return
                }
                if (entity.code != 1) {
                    CodeUtils.showCodeTips(this@OurtyIdentityInfoActivity, entity.code, entity.msg)
                    return
                }
                val basic = entity.response.cont.userBasic
                autidentity_name.setText(basic.name)
                autidentity_idcard.setText(basic.idCard)
                autidentity_sex.text = basic.sex
                autidentity_education.text = basic.education
                autidentity_marriage.text = basic.marriage
                autidentity_birthday.text = basic.birthday
                frontUrl = basic.frontImg
                handUrl = basic.handImg
                showPhoto(frontUrl, autidentity_front_img)
                showPhoto(handUrl, autidentity_hand_img)
            }
        }, map)
    }

    private fun showPhoto(path: String, view: ImageView) {
        // Caching is off, so a photo retaken at the same path shows the new image, not the old
        // one.
        Glide.with(this).load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view)
    }

    override fun getImageUploadParams() {
        NetWork.getInstance().getImageUploadParams(ImageUploadSubscriber(this), HashMap<String, String>())
    }

    /** The camera's photo ("type" front or hand, "imgPath"). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("imgPath")
        // Only request code 0 with RESULT_OK and an imgPath counts.
        if (requestCode != 0 || resultCode != Activity.RESULT_OK || path == null) {
            return
        }
        // Any type other than "front" is treated as the hand-held photo.
        if ("front" == data!!.getStringExtra("type")) {
            frontUrl = path
            showPhoto(path, autidentity_front_img)
        } else {
            handUrl = path
            showPhoto(path, autidentity_hand_img)
        }
    }
}
