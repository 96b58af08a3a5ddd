/*
 * Lets the user pick an address one level at a time (province, city, district, then street),
 * loading each level's entries from the network and returning the four chosen names to the caller.
 * pickType holds the current level. Each row pick in callBack moves pickType down one level and
 * then calls getCity with the picked id. When the response arrives, onNext stores it in the list
 * that matches pickType and hands it to the adapter, so pickType must change before the request is
 * sent. The tabs along the top let the user go back to an upper level, and clearView resets their
 * styling before one tab is highlighted.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.view.View
import butterknife.ButterKnife
import kotlinx.android.synthetic.main.activity_ourty_pickcity.*
import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.OurtyCityAdapter
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriCityEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import rx.Subscriber

/**
 * The activity is its own adapter callback and click listener, so row taps reach callBack and tab
 * taps reach onClick.
 */
class OurtyCityListActivity : OurtyBaseActivity(), OurtyCityAdapter.CityCallback, View.OnClickListener {
    /**
     * Read when a response arrives rather than when the request was sent, so its value at that
     * moment decides which list the response fills.
     */
    internal var pickType = 1  // 1 province  2 city 3 district 4 street
    /**
     * Each level keeps its last loaded entries so that a tab can show them again without a new
     * request; all four start empty.
     */
    internal var provinceList: List<SendiriCityEntity.ResponseBean.ListBean> = ArrayList()
    internal var cityList: List<SendiriCityEntity.ResponseBean.ListBean> = ArrayList()
    internal var districtList: List<SendiriCityEntity.ResponseBean.ListBean> = ArrayList()
    internal var streetList: List<SendiriCityEntity.ResponseBean.ListBean> = ArrayList()
    /**
     * Hold the picked province, city and district names until the street pick puts them in the
     * result; the street name comes straight from callBack.
     */
    protected var provincialStr = ""
    protected var cityStr = ""
    protected var areaStr = ""

    internal lateinit var pickCityAdapter: OurtyCityAdapter

    override fun setLayoutResource(): Int = R.layout.activity_ourty_pickcity


    override fun onInitView() {
        ButterKnife.bind(this)
        common_title.text = "Alamat"
        common_title.setTextColor(resources.getColor(R.color.black))
        common_back_img.setBackgroundResource(R.mipmap.ourty_back_black)
    }

    override fun onLoadDataRemote() {
        // The adapter and its callback must exist before the first getCity, because the response
        // handler calls pickCityAdapter.setList and the lateinit field would throw if it were read
        // unset.
        pickCityAdapter = OurtyCityAdapter(this)
        pickcity_lv.adapter = pickCityAdapter
        pickCityAdapter.cityCallback = this

        // This first request is made while pickType is still 1, so its response fills
        // provinceList.
        getCity("", "")

        common_back_layout.setOnClickListener(this)
        pickcity_province.setOnClickListener(this)
        pickcity_city.setOnClickListener(this)
        pickcity_district.setOnClickListener(this)
        pickcity_street.setOnClickListener(this)
    }


    /**
     * type names the level of the picked parent and id is that parent's id; the response is filed
     * under the current pickType, not under type.
     */
    private fun getCity(type: String, id: String) {

        // hideLoading is called in both onError and onNext, since onCompleted does nothing.
        showLoading()
        val param = HashMap<String, String>()
        param.put("type", type)
        param.put("id", id)

        NetWork.getInstance().getCityData(object : Subscriber<SendiriCityEntity>() {
            override fun onCompleted() {

            }

            // An error takes the loading indicator down, says so, and goes back to the level
            // whose list is still shown.
            override fun onError(e: Throwable) {
                hideLoading()
                ToastUtil.show(R.string.network_error)
                backToShownLevel()
            }

            override fun onNext(pickCityEntity: SendiriCityEntity) {
                hideLoading()
                // Only code 1 replaces a list; any other code shows a tip and goes back to the
                // previous level, whose entries the adapter still shows.
                if (pickCityEntity.code == 1) {

                    // For example, after a province pick callBack has already set pickType to 2,
                    // so this response is stored in cityList and shown.
                    if (pickType == 1) {
                        provinceList = pickCityEntity.response.list
                        pickCityAdapter.setList(provinceList)
                    } else if (pickType == 2) {
                        cityList = pickCityEntity.response.list
                        pickCityAdapter.setList(cityList)

                    } else if (pickType == 3) {
                        districtList = pickCityEntity.response.list
                        pickCityAdapter.setList(districtList)
                    } else if (pickType == 4) {
                        streetList = pickCityEntity.response.list
                        pickCityAdapter.setList(streetList)
                    }

                } else {
                    CodeUtils.showCodeTips(this@OurtyCityListActivity, pickCityEntity.code, pickCityEntity.msg);
                    backToShownLevel()
                }

            }
        }, param)

    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.common_back_layout -> { //返回
                finish()
            }
            R.id.pickcity_province -> { //省
                // clearView(true) hides all four tabs, and each branch then shows its own tab and
                // the ones above it. Tapping the city tab, for instance, leaves only the province
                // and city tabs visible, while the deeper lists stay stored.
                clearView(true)
                pickType = 1
                // Each list is assigned once its response has arrived; a tab whose list never
                // loaded shows an empty list.
                pickCityAdapter.setList(provinceList)
                pickcity_province.visibility = View.VISIBLE

                pickcity_province.setTextColor(resources.getColor(R.color.app_color_aut_city))
                pickcity_province.setBackgroundResource(R.drawable.ourty_city_kuang)

            }
            R.id.pickcity_city -> { //城市
                clearView(true)
                pickType = 2
                pickCityAdapter.setList(cityList)
                pickcity_province.visibility = View.VISIBLE
                pickcity_city.visibility = View.VISIBLE

                pickcity_city.setTextColor(resources.getColor(R.color.app_color_aut_city))
                pickcity_city.setBackgroundResource(R.drawable.ourty_city_kuang)

            }
            R.id.pickcity_district -> { // 县
                clearView(true)
                pickType = 3
                pickCityAdapter.setList(districtList)

                pickcity_province.visibility = View.VISIBLE
                pickcity_city.visibility = View.VISIBLE
                pickcity_district.visibility = View.VISIBLE

                pickcity_district.setTextColor(resources.getColor(R.color.app_color_aut_city))
                pickcity_district.setBackgroundResource(R.drawable.ourty_city_kuang)
            }
            R.id.pickcity_street -> { // 街道
                clearView(true)
                pickType = 4
                pickCityAdapter.setList(streetList)

                pickcity_province.visibility = View.VISIBLE
                pickcity_city.visibility = View.VISIBLE
                pickcity_district.visibility = View.VISIBLE
                pickcity_street.visibility = View.VISIBLE

                pickcity_street.setTextColor(resources.getColor(R.color.app_color_aut_city))
                pickcity_street.setBackgroundResource(R.drawable.ourty_city_kuang)
            }
        }
    }

    /**
     * A level that could not be loaded gives way to its parent level, whose list is still shown,
     * so a row tapped there is read at its own level.
     */
    private fun backToShownLevel() {
        when (pickType) {
            2 -> onClick(pickcity_province)
            3 -> onClick(pickcity_city)
            4 -> onClick(pickcity_district)
        }
    }

    /**
     * With tag false only the colour and background are reset and the tabs stay visible, which is
     * how callBack uses it; true also hides every tab.
     */
    fun clearView(tag: Boolean) {
        pickcity_province.setTextColor(resources.getColor(R.color.app_color_aut_city_nomarl))
        pickcity_city.setTextColor(resources.getColor(R.color.app_color_aut_city_nomarl))
        pickcity_district.setTextColor(resources.getColor(R.color.app_color_aut_city_nomarl))
        pickcity_street.setTextColor(resources.getColor(R.color.app_color_aut_city_nomarl))

        pickcity_province.background = null
        pickcity_city.background = null
        pickcity_district.background = null
        pickcity_street.background = null
        if (tag) {
            pickcity_province.visibility = View.GONE
            pickcity_city.visibility = View.GONE
            pickcity_district.visibility = View.GONE
            pickcity_street.visibility = View.GONE
        }
    }

    /**
     * Each pick moves one level down: province 1 to city 2 to district 3 to street 4. The chosen
     * id is sent as the parent id for the next level, e.g. picking a province with id 11
     * requests type "province", id "11".
     */
    override fun callBack(position: Int, cityName: String, id: Int) {
        // The level moves down before getCity is called, so the reply fills the next level's list
        // rather than overwriting the current one.
        if (pickType == 1) {
            pickType = 2
            provincialStr = cityName
            pickcity_province.text = cityName
            // clearView(false) keeps the province tab visible with its new name and removes its
            // highlight, so only the newly shown city tab is highlighted.
            clearView(false)
            pickcity_city.visibility = View.VISIBLE
            pickcity_city.setText(R.string.city_city)
            pickcity_city.setTextColor(resources.getColor(R.color.app_color_aut_city))
            pickcity_city.setBackgroundResource(R.drawable.ourty_city_kuang)
            // The request type names the level just picked ("province") and carries that entry's
            // id.
            getCity("province", "" + id)

        } else if (pickType == 2) {
            pickType = 3
            cityStr = cityName
            pickcity_city.text = cityName
            clearView(false)
            pickcity_district.visibility = View.VISIBLE
            pickcity_district.setText(R.string.city_area)
            pickcity_district.setTextColor(resources.getColor(R.color.app_color_aut_city))
            pickcity_district.setBackgroundResource(R.drawable.ourty_city_kuang)
            getCity("city", "" + id)


        } else if (pickType == 3) {
            pickType = 4
            areaStr = cityName
            pickcity_district.text = cityName
            clearView(false)
            pickcity_street.visibility = View.VISIBLE
            pickcity_street.setText(R.string.city_street)
            pickcity_street.setTextColor(resources.getColor(R.color.app_color_aut_city))
            pickcity_street.setBackgroundResource(R.drawable.ourty_city_kuang)
            getCity("district", "" + id)


        } else if (pickType == 4) {

            // At the street level no further request is made; the three stored names and the
            // tapped street name go back to the caller.
            val intent = Intent()
            intent.putExtra("provincialName", provincialStr)
            intent.putExtra("cityName", cityStr)
            intent.putExtra("areaName", areaStr)
            intent.putExtra("streetName", cityName)


            // Result code 8 is used instead of RESULT_OK, so a caller must check for 8 to read
            // these extras.
            setResult(8, intent)
            // Finishing here ends the picker right after the result is set, so no later tab tap
            // can change the returned names.
            finish()
        }

    }

}
