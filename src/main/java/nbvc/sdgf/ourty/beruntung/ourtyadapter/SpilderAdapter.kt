/*
 * Shows SpilderEntity rows with a name, an image, a check mark and a gray overlay. The image is
 * found by the entity's imgname among this app's mipmap resources. setCheckTag writes isCheck on
 * the entities themselves so that at most one is checked, then redraws. getView reads isCheck and
 * isIfGray to set the check and overlay visibility. setmList replaces the whole list and redraws.
 */
package nbvc.sdgf.ourty.beruntung.ourtyadapter

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.common.toollibrary.entity.SpilderEntity

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp

class SpilderAdapter(internal var mContext: Context, internal var mList: List<SpilderEntity>) : BaseAdapter() {

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        // Returns the position, not the entity; callers read entities through getmList.
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    fun setmList(mList: List<SpilderEntity>) {
        this.mList = mList
        // Without this refresh the list view keeps drawing the old rows.
        notifyDataSetChanged()

    }

    fun getmList(): List<SpilderEntity> {
        return mList
    }

    fun setCheckTag(position: Int) {
        for (i in mList.indices) {
            // Changes the entities in place, so anyone holding the same list sees the new flags; a
            // position outside the list, such as -1, clears every check.
            mList[i].isCheck = i == position
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: Holder
        if (null == view) {
            holder = Holder()

            view = LayoutInflater.from(mContext).inflate(R.layout.item_spilder, null)
            holder.img = view!!.findViewById(R.id.item_spilder_img)
            holder.grayImg = view.findViewById(R.id.item_spilder_gray)
            holder.checkImg = view.findViewById(R.id.item_spilder_check)
            holder.name = view.findViewById(R.id.item_spilder_name)

            view.tag = holder
        } else {
            // A reused view carries the Holder stored as its tag, so the view lookups run once per
            // inflated view.
            holder = view.tag as Holder
        }

        holder.name!!.text = mList[position].name

        // Package info is fetched on every getView call only for the package name used in the
        // resource lookup below.
        val packageManager = OurtyApp.getInstance().packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(
                OurtyApp.getInstance().packageName, PackageManager.GET_ACTIVITIES
            )
            if (packageInfo != null) {
                // getIdentifier returns 0 when imgname names no mipmap, and a background resource
                // of 0 removes the background.
                holder.img!!.setBackgroundResource(
                    mContext.resources.getIdentifier(
                        mList[position].imgname, "mipmap", packageInfo.packageName
                    )
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // On failure the image keeps whatever background the view already had.
            e.printStackTrace()
        }

        // A checked row shows the check mark and no gray overlay; an unchecked row shows the
        // overlay when its source is done.
        if (mList[position].isCheck) {
            holder.checkImg!!.visibility = View.VISIBLE
            holder.grayImg!!.visibility = View.GONE
        } else {
            holder.checkImg!!.visibility = View.GONE
            if (mList[position].isIfGray) {
                holder.grayImg!!.visibility = View.VISIBLE
            } else {
                holder.grayImg!!.visibility = View.GONE
            }
        }

        return view
    }

    /**
     * Caches the four child views of one inflated row so getView can fill them without looking
     * them up again.
     */
    inner class Holder {
        internal var img: ImageView? = null
        internal var grayImg: ImageView? = null
        internal var checkImg: ImageView? = null
        internal var name: TextView? = null
    }

}
