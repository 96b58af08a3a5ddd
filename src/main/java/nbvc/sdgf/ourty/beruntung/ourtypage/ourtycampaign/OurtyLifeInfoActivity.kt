package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.toollibrary.entity.ALiImageEntity
import com.common.toollibrary.entity.IdentityOptionEntity
import com.common.toollibrary.entity.UserAutInfoEntity
import com.common.toollibrary.utils.Jump
import com.common.toollibrary.utils.NoFastClickUtils

import kotlinx.android.synthetic.main.activity_ourty_life_info.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ImageUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import rx.Subscriber

/**
 * Life-info step (after identity): the address from the address picker, four emergency contacts
 * (relation from the option lists, the person from the contacts picker), job, monthly income and
 * pay-off, two work photos (camera or gallery) with their titles. Next uploads the photos and
 * sends the step; the video step follows. autStatusNum from 2 on shows what was sent, 4 read-only.
 */
class OurtyLifeInfoActivity : OurtyBaseActivity(), View.OnClickListener, ImageUploadHost {

    internal var autStatusNum = 0
    internal var optionsDialog: Dialog? = null
    internal var optionentity: IdentityOptionEntity? = null
    /** The position of the chosen monthly income in inComeList. */
    internal var moneyPosition = 0
    /** The work photos: a local path until uploaded, then the URL. */
    internal var oneUrl = ""
    internal var twoUrl = ""
    override var aLiImageEntity: ALiImageEntity? = null
    override var time = 0

    /** Province, city, district and village from the address picker. */
    private val address = arrayOf("", "", "", "")
    /** Name and phone of each contact. */
    private val linkmanNames = arrayOf("", "", "", "")
    private val linkmanPhones = arrayOf("", "", "", "")

    /**
     * Index i is contact i+1 everywhere: these views, relationViews, linkmanNames and
     * linkmanPhones share positions 0 to 3.
     */
    private val linkmanViews by lazy {
        arrayOf(autlife_linkman_value_one, autlife_linkman_value_two, autlife_linkman_value_three, autlife_linkman_value_four)
    }
    private val relationViews by lazy {
        arrayOf(autlife_relationship_value_one, autlife_relationship_value_two, autlife_relationship_value_three,
                autlife_relationship_value_four)
    }

    /** The DialogOptionsAdapter type each choice opens (13 and 14: camera or gallery). */
    private val optionTypes by lazy {
        // Keyed by the views themselves, so onClick finds the type from the clicked view. A view
        // not listed here opens no options dialog.
        mapOf(autlife_relationship_value_one to 3, autlife_relationship_value_two to 4,
                autlife_relationship_value_three to 5, autlife_relationship_value_four to 6,
                autlife_your_jop_value to 7, autlife_monthly_income_value to 8, autlife_monthly_pay_off_value to 9,
                autlife_upload_imgonetitle to 10, autlife_upload_imgtwotitle to 11,
                autlife_upload_img_one to 13, autlife_upload_img_two to 14)
    }

    override fun setLayoutResource(): Int = R.layout.activity_ourty_life_info

    override fun onInitView() {
        common_title.text = getString(R.string.aut_title)
        // Every view that onClick handles needs its listener set here. One left out never reaches
        // onClick.
        for (view in optionTypes.keys + linkmanViews + arrayOf(common_back_layout, autlife_address_value, autlife_next_tv)) {
            view.setOnClickListener(this)
        }
    }

    override fun onLoadDataRemote() {
        autStatusNum = intent.getIntExtra("autStatusNum", 0)
        // From 2 on, the step was sent before, so its answers are fetched and shown. Below 2 the
        // form starts empty.
        if (autStatusNum >= 2) {
            getAutLifeInfo()
        }
        // At 4 the step is read-only: Next is hidden and every field disabled, so the option lists
        // and upload parameters are not loaded.
        if (autStatusNum == 4) {
            autlife_next_tv.visibility = View.GONE
            for (view in optionTypes.keys + linkmanViews + autlife_address_value) {
                view.isEnabled = false
            }
        } else {
            loadIdentityOption(this) { optionentity = it }
            getImageUploadParams()
        }
    }

    override fun onClick(v: View?) {
        // A repeated tap inside the fast-click window is dropped, so a dialog or picker opens only
        // once.
        if (v == null || NoFastClickUtils.isFastClick()) {
            return
        }
        val type = optionTypes[v]
        val linkman = linkmanViews.indexOf(v)
        when {
            v.id == R.id.common_back_layout -> finish()
            // Until the option lists arrive, a tap on a choice opens nothing.
            type != null -> if (optionentity != null) {
                optionsDialog = showOptionsDialog(this, optionentity!!, type, ReportDialogItemClickListener(this, type))
            }
            v.id == R.id.autlife_address_value -> Jump.forwardForResult(this, OurtyCityListActivity::class.java, 1, null)
            linkman >= 0 -> obtainPermission(object : ObtainPermListener {
                override fun superPermission() {
                    val bundle = Bundle()
                    // The contacts picker gets 1 to 4. onActivityResult subtracts 1 to get the
                    // index back.
                    bundle.putString("type", (linkman + 1).toString())
                    Jump.forwardForResult(this@OurtyLifeInfoActivity, OurtyContactsActivity::class.java, 2, bundle)
                }
            }, R.string.read_phone, Manifest.permission.READ_CONTACTS)
            v.id == R.id.autlife_next_tv -> next()
        }
    }

    private fun next() {
        // This order fixes the indices used below: 0 to 3 relations, 4 job, 5 income, 6 pay-off, 7
        // and 8 the photo titles.
        val choices = (relationViews + arrayOf(autlife_your_jop_value, autlife_monthly_income_value,
                autlife_monthly_pay_off_value, autlife_upload_imgonetitle, autlife_upload_imgtwotitle))
                .map { it.text.toString().trim() }
        // Only the province stands for the address. Any nameless contact, blank choice or missing
        // photo stops here, before the loading view is shown.
        if (address[0].isEmpty() || linkmanNames.contains("") || choices.contains("") || oneUrl.isEmpty() || twoUrl.isEmpty()) {
            ToastUtil.showInfo(getString(R.string.aut_emptytoast))
            return
        }
        showLoading()
        ImageUtils.uploadAuthImages(this, aLiImageEntity, listOf(oneUrl, twoUrl)) { urls ->
            if (urls.contains("")) {
                hideLoading()
                ToastUtil.showInfo(getString(R.string.aut_upload_fail))
                return@uploadAuthImages
            }
            oneUrl = urls[0]
            twoUrl = urls[1]
            val map = HashMap<String, String>()
            for ((i, key) in arrayOf("provincialName", "cityName", "areaName", "streetName").withIndex()) {
                map[key] = address[i]
            }
            // The four contacts go as one JSON array field, each with relation, name and phone.
            map["linkmans"] = CashCookie.gson.toJson((0..3).map {
                mapOf("relation" to choices[it], "name" to linkmanNames[it], "phone" to linkmanPhones[it])
            })
            map["job"] = choices[4]
            map["monthlyIncome"] = choices[5]
            map["monthlyPayOff"] = choices[6]
            map["workImgOne"] = oneUrl
            map["workImgOneTitle"] = choices[7]
            map["workImgTwo"] = twoUrl
            map["workImgTwoTitle"] = choices[8]
            // The status passed on never drops below 2: 0 becomes 2, 3 stays 3.
            NetWork.getInstance().requestUploadLifeInfo(AutStepSubscriber(this,
                    OurtyVideoInfoActivity::class.java, Math.max(autStatusNum, 2)), map)
        }
    }

    private fun showAddress(names: Array<String>) {
        names.copyInto(address)
        // Shown smallest first: village, district, city, province.
        autlife_address_value.text = address.reversed().joinToString(", ")
    }

    private fun showLinkman(index: Int, name: String, phone: String) {
        linkmanNames[index] = name
        linkmanPhones[index] = phone
        linkmanViews[index].text = "$name $phone"
    }

    private fun showPhoto(path: String, view: ImageView) {
        // Both caches are off, so every load reads the path or URL itself.
        Glide.with(this).load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view)
    }

    private fun getAutLifeInfo() {
        val map = HashMap<String, String>()
        map["type"] = "2"
        map["step"] = "lifeInfo"
        NetWork.getInstance().getUserAutInfo(object : Subscriber<UserAutInfoEntity>() {
            override fun onCompleted() {
            }

            // A failed fetch is only logged, and the form stays as it was.
            override fun onError(e: Throwable) {
                Log.i("getUserAutInfo", e.toString())
            }

            override fun onNext(entity: UserAutInfoEntity?) {
                if (entity == null) {
                    return
                }
                if (entity.code != 1) {
                    CodeUtils.showCodeTips(this@OurtyLifeInfoActivity, entity.code, entity.msg)
                    return
                }
                val cont = entity.response.cont
                showAddress(arrayOf(cont.provincialName, cont.cityName, cont.areaName, cont.streetName))
                for ((i, linkman) in cont.linkmans.withIndex()) {
                    relationViews[i].text = linkman.relation
                    showLinkman(i, linkman.name, linkman.phone)
                }
                autlife_your_jop_value.text = cont.job
                autlife_monthly_income_value.text = cont.monthlyIncome
                autlife_monthly_pay_off_value.text = cont.monthlyPayOff
                autlife_upload_imgonetitle.text = cont.workImgOneTitle
                autlife_upload_imgtwotitle.text = cont.workImgTwoTitle
                oneUrl = cont.workImgOne
                twoUrl = cont.workImgTwo
                showPhoto(oneUrl, autlife_upload_img_one)
                showPhoto(twoUrl, autlife_upload_img_two)
            }
        }, map)
    }

    override fun getImageUploadParams() {
        NetWork.getInstance().getImageUploadParams(ImageUploadSubscriber(this), HashMap<String, String>())
    }

    /**
     * Request 0: the camera's work photo ("type" one or two, "imgPath"); 1: the address picker
     * (result 8); 2: the contacts picker ("type" 1 to 4, "position" in "contactsList").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No data, as from a cancelled picker, changes nothing.
        if (data == null) {
            return
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            val path = data.getStringExtra("imgPath") ?: return
            // Any type other than "one" fills the second photo.
            if ("one" == data.getStringExtra("type")) {
                oneUrl = path
                showPhoto(path, autlife_upload_img_one)
            } else {
                twoUrl = path
                showPhoto(path, autlife_upload_img_two)
            }
        } else if (requestCode == 1 && resultCode == 8) {
            // A missing extra becomes "". When that is the province, next() treats it as no
            // address.
            showAddress(arrayOf("provincialName", "cityName", "areaName", "streetName").map { data.getStringExtra(it) ?: "" }.toTypedArray())
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            val contacts = data.getSerializableExtra("contactsList") as List<SendiriPhoneEntity>
            // Without "position", the first entry of the list is taken.
            val contact = contacts[data.getIntExtra("position", 0)]
            showLinkman(data.getStringExtra("type")!!.toInt() - 1, contact.name, contact.phone)
        }
    }
}
