/*
 * Binds loan entries to rows of an AdapterView. Each row shows a logo, name, description, up to
 * four tag labels, an amount and a pass-rate text. The list comes from the constructor and can be
 * swapped with setBeanList, which refreshes the view; getBeanList returns the list currently
 * bound. getView reuses row views through a Holder cached in each view's tag.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity
import nbvc.sdgf.ourty.beruntung.ourtyutils.GlideRoundTransform

/**
 * The list is kept by reference, not copied, so rows are drawn from whatever the given list holds
 * at that time.
 */
class OurtyLoanListAdapter constructor(internal var list: List<SendiriLoanListEntity.ResponseBean.ListBean>, internal var context: Context) : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Row ids are just positions, so an id changes when rows shift after setBeanList.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    fun setBeanList(list: List<SendiriLoanListEntity.ResponseBean.ListBean>) {
        // Replaces the reference. notifyDataSetChanged makes the AdapterView ask again for the
        // count and the row views.
        this.list = list
        notifyDataSetChanged()
    }

    fun getBeanList(): List<SendiriLoanListEntity.ResponseBean.ListBean> {
        return list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View{
        val holder: Holder
        var convertView = convertView
        // Child views are looked up once per inflated row and stored in the Holder; recycled rows
        // read them back from the tag.
        if (convertView == null) {
            holder = Holder()
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_hot_list_item, null)
            holder.loan_img = convertView!!.findViewById(R.id.loan_img)
            holder.loan_name = convertView.findViewById(R.id.loan_name)
            holder.loan_desc = convertView.findViewById(R.id.loan_desc)
            holder.loan_tag1 = convertView.findViewById(R.id.loan_tag1)
            holder.loan_tag2 = convertView.findViewById(R.id.loan_tag2)
            holder.loan_tag3 = convertView.findViewById(R.id.loan_tag3)
            holder.loan_tag4 = convertView.findViewById(R.id.loan_tag4)
            holder.loan_money = convertView.findViewById(R.id.loan_money)
            holder.loan_lilv = convertView.findViewById(R.id.loan_lilv)
            convertView.tag = holder
        } else {
            holder = convertView.tag as Holder
        }

        // Loads the entry's logo as a bitmap, center-crops it and then applies
        // GlideRoundTransform, in that order, before setting it into the row's image. dontAnimate
        // skips any transition, so a recycled row swaps its image at once.
        Glide.with(context)
            .load(list[position].logo)
            .asBitmap()
            .transform(CenterCrop(context), GlideRoundTransform(context, 3))
            .dontAnimate().into(holder.loan_img!!)
        holder.loan_name!!.text = list[position].name
        holder.loan_desc!!.text = list[position].loanDescribe
        // One tag view is shown per icon entry, up to four; more entries show the first four
        when (list[position].iconList.size) {
            // Every branch sets all four tag visibilities because the row view may be recycled.
            // For example, a view last used for an entry with four tags and then reused for one
            // with a single tag would otherwise keep tags 2 to 4 visible with the old text.
            0 -> {
                holder.loan_tag1!!.visibility = View.GONE
                holder.loan_tag2!!.visibility = View.GONE
                holder.loan_tag3!!.visibility = View.GONE
                holder.loan_tag4!!.visibility = View.GONE
            }
            1 -> {
                holder.loan_tag1!!.visibility = View.VISIBLE
                holder.loan_tag2!!.visibility = View.GONE
                holder.loan_tag3!!.visibility = View.GONE
                holder.loan_tag4!!.visibility = View.GONE
                holder.loan_tag1!!.text = list[position].iconList[0]
            }
            2 -> {
                holder.loan_tag1!!.visibility = View.VISIBLE
                holder.loan_tag2!!.visibility = View.VISIBLE
                holder.loan_tag3!!.visibility = View.GONE
                holder.loan_tag4!!.visibility = View.GONE
                holder.loan_tag1!!.text = list[position].iconList[0]
                holder.loan_tag2!!.text = list[position].iconList[1]
            }
            3 -> {
                holder.loan_tag1!!.visibility = View.VISIBLE
                holder.loan_tag2!!.visibility = View.VISIBLE
                holder.loan_tag3!!.visibility = View.VISIBLE
                holder.loan_tag4!!.visibility = View.GONE
                holder.loan_tag1!!.text = list[position].iconList[0]
                holder.loan_tag2!!.text = list[position].iconList[1]
                holder.loan_tag3!!.text = list[position].iconList[2]
            }
            else -> {
                holder.loan_tag1!!.visibility = View.VISIBLE
                holder.loan_tag2!!.visibility = View.VISIBLE
                holder.loan_tag3!!.visibility = View.VISIBLE
                holder.loan_tag4!!.visibility = View.VISIBLE
                holder.loan_tag1!!.text = list[position].iconList[0]
                holder.loan_tag2!!.text = list[position].iconList[1]
                holder.loan_tag3!!.text = list[position].iconList[2]
                holder.loan_tag4!!.text = list[position].iconList[3]
            }
        }
        // The amount and pass rate are set as given, with no formatting.
        holder.loan_money!!.text = list[position].money
        holder.loan_lilv!!.text = list[position].loanPassRate

        return convertView
    }

    /**
     * These fields stay null until getView fills them. The !! uses there expect loan_hot_list_item
     * to contain every one of these ids.
     */
    inner class Holder {
        var loan_img: ImageView? = null
        var loan_name: TextView? = null
        var loan_desc: TextView? = null
        var loan_tag1: TextView? = null
        var loan_tag2: TextView? = null
        var loan_tag3: TextView? = null
        var loan_tag4: TextView? = null
        var loan_money: TextView? = null
        var loan_lilv: TextView? = null
    }
}
