/*
 * Shows one loan product's detail screen, built from a serialized bean passed in the launching
 * intent, and opens the product's external link when the user taps apply. onInitView reads
 * "loantype" to choose which of two bean types the "detail" extra is cast to. It then reports a
 * view through addRecord, fills the text fields and up to four tag labels, and passes up to three
 * non-empty picture URLs to the banner. onLoadDataRemote registers the click listeners and caches
 * the package name, which onClick appends, with the user id and channel, to the selected bean's
 * link. The type field and the two nullable bean fields are the shared state.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.view.ViewPager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import java.util.ArrayList
import java.util.HashMap

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.GlideRoundTransform
import nbvc.sdgf.ourty.beruntung.ourtyutils.PhoneUtil
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.ConvenientBanner
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder.CBViewHolderCreator
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder.Holder

import rx.Subscriber

/**
 * Layout, view setup and remote loading are split across the three overrides, whose call order is
 * set by OurtyBaseActivity; this class also listens for its own back and apply clicks.
 */
class OurtyLoanDetailActivity : OurtyBaseActivity(), View.OnClickListener {


    /**
     * Assigned at the start of onInitView; setBannerDataList dereferences it, so the banner must
     * be bound before pages are set.
     */
    private lateinit var loan_detail_banner: ConvenientBanner<String>

    /**
     * Only the bean matching type is ever assigned, so for type 1 this is set and
     * marketLoanTempAllBean stays null, and the reverse for type 2.
     */
    private var listBean: SendiriLoanListEntity.ResponseBean.ListBean? = null
    private var marketLoanTempAllBean: SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean? = null


    /**
     * Holds the "loantype" extra: 1 selects listBean, 2 selects marketLoanTempAllBean, and any
     * other value leaves both beans null, so onClick does nothing on apply.
     */
    internal var type: Int = 0

    /**
     * Filled in order pictureA, pictureB, pictureC, skipping empty ones, so it holds zero to three
     * URLs and a missing pictureA shifts the later pictures forward.
     */
    private val mBannerDataList = ArrayList<String>()
    /**
     * Stays at its initial value until onLoadDataRemote reads it from the package manager; onClick
     * sends it as the "bag" query parameter.
     */
    internal var packageName = ""


    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_loan_detail
    }


    /**
     * Recolours the shared header, then fills every field from the bean chosen by the intent
     * extras; with no extras, nothing beyond the header is touched and the banner is never
     * configured.
     */
    override fun onInitView() {
        loan_detail_banner = findViewById(R.id.loan_detail_banner) as ConvenientBanner<String>
        var back_black = findViewById(R.id.common_back_img) as ImageView
        back_black!!.setBackgroundResource(R.mipmap.ourty_back_black)
        var common_title = findViewById(R.id.common_title) as TextView
        common_title.setTextColor((0xffffffff).toInt())
        // All bean reads and the banner setup sit inside this check, so a launch without extras
        // shows the bare layout.
        if (intent.extras != null) {
            val extras = intent.extras
            // getInt returns 0 when the key is absent, which matches neither branch below.
            type = extras!!.getInt("loantype")
            if (1 == type) {
                // The cast throws if the "detail" extra is not a ListBean, so the sender must pair
                // loantype 1 with that class.
                listBean = extras!!.getSerializable("detail") as SendiriLoanListEntity.ResponseBean.ListBean
                // Logs the view of this loan to the server as soon as the bean is read, before any
                // field is shown; the response is ignored.
                addRecord(listBean!!.id, "loan")
                // Each picture is added only when StringUtils.isEmpty rejects it, so blank slots
                // never become blank banner pages.
                if (!StringUtils.isEmpty(listBean!!.pictureA)) {
                    mBannerDataList.add(listBean!!.pictureA)
                }
                if (!StringUtils.isEmpty(listBean!!.pictureB)) {
                    mBannerDataList.add(listBean!!.pictureB)
                }
                if (!StringUtils.isEmpty(listBean!!.pictureC)) {
                    mBannerDataList.add(listBean!!.pictureC)
                }

                (findViewById(R.id.product_name) as TextView).text = (listBean!!.name)
                (findViewById(R.id.common_title) as TextView).text = (listBean!!.name)
                (findViewById(R.id.borrow_money) as TextView).text = (listBean!!.money)
                (findViewById(R.id.borrow_lilv) as TextView).text = (listBean!!.loanPassRate)
                (findViewById(R.id.borrow_time) as TextView).text = (listBean!!.loanTerm)
                (findViewById(R.id.arrival_time) as TextView).text = (listBean!!.payTime)
                (findViewById(R.id.pruduct_detail_desc) as TextView).text = (Html.fromHtml(listBean!!.loanIntroduce))
                (findViewById(R.id.apply_conditions) as TextView).text = (Html.fromHtml(listBean!!.applyRequire))
                // Each branch sets all four tag views, so no tag keeps visibility from the layout;
                // a list of two, for example, shows tags 1 and 2 with iconList[0] and iconList[1]
                // and hides tags 3 and 4.
                val iconList = listBean!!.iconList
                // Only sizes zero to four have a branch; a larger list matches none, so the tag
                // views keep their layout state.
                when (iconList.size) {
                    0 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                    }
                    1 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                    }
                    2 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                        (findViewById(R.id.loan_tag2) as TextView).text = (iconList[1])
                    }
                    3 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                        (findViewById(R.id.loan_tag2) as TextView).text = (iconList[1])
                        (findViewById(R.id.loan_tag3) as TextView).text = (iconList[2])
                    }
                    4 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                        (findViewById(R.id.loan_tag2) as TextView).text = (iconList[1])
                        (findViewById(R.id.loan_tag3) as TextView).text = (iconList[2])
                        (findViewById(R.id.loan_tag4) as TextView).text = (iconList[3])
                    }
                }
            } else if (2 == extras!!.getInt("loantype")) {
                // Mirrors the type 1 branch field for field, but reads from MarketLoanTempAllBean;
                // the cast throws if the extra has another class.
                marketLoanTempAllBean = extras.getSerializable("detail") as SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean

                addRecord(marketLoanTempAllBean!!.id, "loan")

                if (!StringUtils.isEmpty(marketLoanTempAllBean!!.pictureA)) {
                    mBannerDataList.add(marketLoanTempAllBean!!.pictureA)
                }
                if (!StringUtils.isEmpty(marketLoanTempAllBean!!.pictureB)) {
                    mBannerDataList.add(marketLoanTempAllBean!!.pictureB)
                }
                if (!StringUtils.isEmpty(marketLoanTempAllBean!!.pictureC)) {
                    mBannerDataList.add(marketLoanTempAllBean!!.pictureC)
                }
                (findViewById(R.id.product_name) as TextView).text = (marketLoanTempAllBean!!.name)
                (findViewById(R.id.common_title) as TextView).text = (marketLoanTempAllBean!!.name)
                (findViewById(R.id.borrow_money) as TextView).text = (marketLoanTempAllBean!!.money)
                (findViewById(R.id.borrow_lilv) as TextView).text = (marketLoanTempAllBean!!.loanPassRate)
                (findViewById(R.id.borrow_time) as TextView).text = (marketLoanTempAllBean!!.loanTerm)
                (findViewById(R.id.arrival_time) as TextView).text = (marketLoanTempAllBean!!.payTime)
                (findViewById(R.id.pruduct_detail_desc) as TextView).text = (Html.fromHtml(marketLoanTempAllBean!!.loanIntroduce))
                (findViewById(R.id.apply_conditions) as TextView).text = (Html.fromHtml(marketLoanTempAllBean!!.applyRequire))
                // Same tag rule as the type 1 branch: tags up to the list size are shown in order
                // and the rest are hidden.
                val iconList = marketLoanTempAllBean!!.iconList
                when (iconList.size) {
                    0 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                    }
                    1 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                    }
                    2 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                        (findViewById(R.id.loan_tag2) as TextView).text = (iconList[1])
                    }
                    3 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.GONE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                        (findViewById(R.id.loan_tag2) as TextView).text = (iconList[1])
                        (findViewById(R.id.loan_tag3) as TextView).text = (iconList[2])
                    }
                    4 -> {
                        (findViewById(R.id.loan_tag1) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag2) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag3) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag4) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.loan_tag1) as TextView).text = (iconList[0])
                        (findViewById(R.id.loan_tag2) as TextView).text = (iconList[1])
                        (findViewById(R.id.loan_tag3) as TextView).text = (iconList[2])
                        (findViewById(R.id.loan_tag4) as TextView).text = (iconList[3])
                    }
                }
            }
            // Runs for any extras, even when loantype matched neither branch, in which case the
            // banner gets an empty list and no indicator.
            setBannerDataList()
        }
    }

    /**
     * Configures the banner pages, indicator drawables and page transformer from mBannerDataList,
     * then turns auto-scrolling and dots on only when there is something to scroll between.
     */
    private fun setBannerDataList() {
        // The creator returns a fresh NetworkImageHolderView for each page holder, and the list
        // supplies each page's URL to UpdateUI.
        loan_detail_banner!!.setPages(object : CBViewHolderCreator<Any> {
            override fun createHolder(): NetworkImageHolderView {
                return NetworkImageHolderView()
            }
        }, mBannerDataList)
                .setPageIndicator(intArrayOf(R.drawable.ourty_home_page_point_nomarl, R.drawable.ourty_home_page_point_selected))

                .setPageTransformer(object : ViewPager.PageTransformer {
                    // Position is the page offset from the centre: 0 is centred, and -1 or 1 is
                    // one page away to either side.
                    override fun transformPage(view: View, position: Float) {


                        // Pages farther than one page away are reset to full scale so reused views
                        // don't keep a leftover scale.
                        if (position < -1) { // [-Infinity,-1)
                            // This page is way off-screen to the left.
                            view.scaleX = 1f
                            view.scaleY = 1f
                        } else if (position <= 1) { // [-1,1]
                            // the scale factor works out to 1.0; only a small horizontal shift is applied
                            val scaleValue = (1 - Math.abs(position)) * 0.0f + 1.0f
                            view.scaleX = scaleValue
                            // Pages to the right shift left by 2 and pages to the left shift right
                            // by 2; the centred page at exactly 0 keeps its current translation.
                            if (position > 0) {
                                view.translationX = -scaleValue * 2
                            } else if (position < 0) {
                                view.translationX = scaleValue * 2
                            }
                            view.scaleY = scaleValue
                        } else { // (1,+Infinity]
                            view.scaleX = 1f
                            view.scaleY = 1f
                        }
                    }
                })

        // With a single picture, for example, the banner neither auto-turns nor shows dots.
        if (mBannerDataList.size > 1) {
            loan_detail_banner!!.startTurning(5000)
            loan_detail_banner!!.setPointViewVisible(true)
        } else {
            loan_detail_banner!!.setPointViewVisible(false)
        }

    }


    /**
     * Registering the listeners here, before the package lookup in the same call, means any later
     * click reads whatever packageName this method has left.
     */
    override fun onLoadDataRemote() {
        val back_layout = findViewById(R.id.common_back_layout) as RelativeLayout
        back_layout.setOnClickListener(this)
        (findViewById(R.id.borrow_now) as TextView).setOnClickListener(this)
        // The lookup uses the application's own package name, so the result names the running app.
        try {
            val packageManager = OurtyApp.getInstance().getPackageManager()
            val packageInfo = packageManager.getPackageInfo(OurtyApp.getInstance().packageName, PackageManager.GET_ACTIVITIES)
            // On NameNotFoundException the stack trace is printed and packageName keeps its
            // initial value.
            if (packageInfo != null) {
                packageName = packageInfo.packageName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * A null view id matches neither branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_back_layout -> {
                finish()
            }
            // Both type branches build the same URL and fallback and differ only in which bean
            // supplies linkUrl; a bean that was never assigned throws on !!.
            R.id.borrow_now -> {
                if (type == 1) {
                    // Appends three parameters with "&", so linkUrl must already contain a query
                    // string; for example "x?a=1" with uid 7 becomes "x?a=1&uid=7&bag=" followed
                    // by the package name and "&channel=" with the channel name.
                    val intentn = Intent("android.intent.action.VIEW")
                    intentn.data = Uri.parse(listBean!!.linkUrl +
                            "&uid=" + CashCookie.getUid(this) + "&bag=" + packageName + "&channel=" + PhoneUtil.getChannelName())
                    // Starting the activity only after resolveActivity finds a handler avoids
                    // ActivityNotFoundException when nothing can open the URI.
                    if (intentn.resolveActivity(packageManager) != null) {
                        startActivity(intentn)
                    } else {
                        // Reuses the same intent with the store details URI; if that also resolves
                        // to nothing, the tap has no effect.
                        intentn.data = Uri.parse("https://play.google.com/store/apps/details")
                        if (intentn.resolveActivity(packageManager) != null) {
                            startActivity(intentn)
                        }
                    }
                } else if (type == 2) {
                    // Same flow as type 1, reading linkUrl from marketLoanTempAllBean.
                    val intentn = Intent("android.intent.action.VIEW")
                    intentn.data = Uri.parse(marketLoanTempAllBean!!.linkUrl +
                            "&uid=" + CashCookie.getUid(this) + "&bag=" + packageName + "&channel=" + PhoneUtil.getChannelName())
                    if (intentn.resolveActivity(packageManager) != null) {
                        startActivity(intentn)
                    } else {
                        intentn.data = Uri.parse("https://play.google.com/store/apps/details")
                        if (intentn.resolveActivity(packageManager) != null) {
                            startActivity(intentn)
                        }
                    }
                }
            }
        }
    }


    /**
     * Inner class so the creator in setBannerDataList can build it; each holder owns the single
     * ImageView of one banner page.
     */
    inner class NetworkImageHolderView : Holder<String> {
        private var imageView: ImageView? = null
        /**
         * Inflates the page layout without a parent and keeps its image view, which UpdateUI later
         * needs, so createView must run first.
         */
        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.loan_banner_item_layout, null)
            imageView = view!!.findViewById<View>(R.id.loan_page_banner_img) as ImageView
            imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            return view
        }

        /**
         * Loads the URL into the held view, applying a centre crop and then GlideRoundTransform;
         * the same default image is shown while loading and on failure.
         */
        override fun UpdateUI(context: Context, position: Int, data: String) {
            Glide.with(context).load(data)
                    .transform(CenterCrop(context), GlideRoundTransform(context, 4))
                    .placeholder(R.mipmap.ourty_home_page_bannerdefault)
                    .error(R.mipmap.ourty_home_page_bannerdefault)
                    .into(imageView!!)
        }

    }

    /**
     * Builds a two-entry map of the loan id as a string and the position label, and sends it
     * through NetWork.addRecord.
     */
    private fun addRecord(loanId: Long, position: String) {
        val map = HashMap<String, String>()
        map.put("loanId", "" + loanId.toString())
        map.put("position", position)
        // Every callback of the subscriber is empty, so success, errors and the returned entity
        // are all ignored and the screen never waits on this call.
        NetWork.getInstance().addRecord(object : Subscriber<SendiriLoanListEntity>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {

            }

            override fun onNext(loanListEntity: SendiriLoanListEntity) {

            }

        }, map)
    }


}
