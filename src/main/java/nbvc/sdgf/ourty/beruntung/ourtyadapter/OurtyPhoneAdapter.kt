/*
 * Shows phone entities as list rows with a name, a number and a letter header, where the header
 * appears only on the earliest row whose firstLetter starts with that letter. For each row,
 * getView asks getSectionForPosition for the row's section, which is the char code of the
 * uppercased first character. It then asks getPositionForSection where that code first occurs, and
 * shows the header only when that is the current row. setList swaps the data and redraws.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity

class OurtyPhoneAdapter constructor(private val mContext: Context) : BaseAdapter(), SectionIndexer {

    /**
     * Starts empty so getCount returns 0 before setList is called; every reader uses !!, so a null
     * list makes them throw.
     */
    internal var list: List<SendiriPhoneEntity>? = ArrayList()

    /**
     * 通过这个方法 传递List
     *
     * @param list
     */
    fun setList(list: List<SendiriPhoneEntity>) {
        this.list = list
        // Without this refresh the list view keeps drawing the old rows.
        notifyDataSetChanged()
    }

    fun getList(): List<SendiriPhoneEntity>? {
        return list
    }

    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): SendiriPhoneEntity {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: Helper
        var view: View? = convertView
        if (view == null) {
            holder = Helper()

            view = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, null)
            holder.textSpell = view!!.findViewById<View>(R.id.item_contacts_spell) as TextView
            holder.textName = view.findViewById<View>(R.id.item_contacts_username) as TextView
            holder.textPhonenum = view.findViewById<View>(R.id.item_contacts_num) as TextView

            view.tag = holder
        } else {
            // A reused view carries the Helper stored as its tag when it was first inflated, so
            // the view lookups run once per inflated view.
            holder = convertView!!.tag as Helper
        }

        val section = getSectionForPosition(position)
        // Example with letters A, A, B: position 1 gives section 65, which is first found at 0, so
        // its header is hidden; position 2 gives 66, found at 2, so its header is shown.
        if (position == getPositionForSection(section)) {
            holder.textSpell!!.visibility = View.VISIBLE
            holder.textSpell!!.text = list!![position].firstLetter
        } else {
            holder.textSpell!!.visibility = View.GONE
        }

        holder.textPhonenum!!.text = list!![position].phone
        holder.textName!!.text = list!![position].name

        return view
    }

    /**
     * 根据位置获取首字母的char值
     *
     * @param position
     * @return
     */
    override fun getSectionForPosition(position: Int): Int {
        // firstLetter must be non-empty or [0] throws; "b" yields 66.
        return list!![position].firstLetter.toUpperCase()[0].toInt()
    }

    override fun getSections(): Array<Any> {
        // No section objects are supplied; sections exist only as the char codes used by the two
        // methods around this one.
        return arrayOf()
    }

    /**
     * 根据首字母的char值获取其第一次出现的位置
     *
     * @param section
     * @return
     */
    override fun getPositionForSection(section: Int): Int {

        // A linear scan on each call, so each getView costs time proportional to the list size;
        // returns -1 when no row starts with that code.
        for (i in 0 until count) {
            val firstChar = list!![i].firstLetter.toUpperCase()[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }

    private inner class Helper {
        internal var textSpell: TextView? = null                //手机号首字母
        internal var textName: TextView? = null                 //姓名
        internal var textPhonenum: TextView? = null             //手机号
    }
}
