/*
 * Shows a list of city names in an AdapterView and reports which row the user taps. The caller
 * fills the rows with setList and sets cityCallback; a tap on a row passes that row's position,
 * name and id to the callback.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriCityEntity

class  OurtyCityAdapter constructor(  private val mContext: Context) : BaseAdapter() {


    var cityCallback: CityCallback? = null

    interface CityCallback {
        fun callBack(position: Int, cityName: String, id: Int)
    }

    /**
     * This is the adapter's own list. setList clears it and adds the given items, so later changes
     * to the caller's list are not seen here.
     */
    private val list = mutableListOf<SendiriCityEntity.ResponseBean.ListBean>()

    fun setList(list: List<SendiriCityEntity.ResponseBean.ListBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View{
        val holder: Holder
        var convertView = convertView
        // A row view is inflated only when none is recycled. Its TextView is kept in a Holder
        // stored as the view's tag.
        if (convertView == null) {
            holder = Holder()
            convertView = LayoutInflater.from(mContext).inflate(
                R.layout.item_pickcity, null
            )
            holder.textView = convertView!!.findViewById(R.id.item_cityname)
            convertView.tag = holder
        } else {
            holder = convertView.tag as Holder
        }

        // The listener is set on every bind, not only at inflation. This way a recycled view
        // reports its current position rather than the one it was first built for.
        convertView.setOnClickListener { cityCallback?.callBack(position,list[position].name,list[position].id) }

        holder.textView!!.text = list[position].name
        return convertView
    }

    inner class Holder {
        var textView: TextView? = null
    }
}
