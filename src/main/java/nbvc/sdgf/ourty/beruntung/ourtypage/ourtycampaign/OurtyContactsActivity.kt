/*
 * Shows a loading indicator, loads every contact on an AsyncTask, sorts them and fills the list. A
 * click returns the picked contact along with the caller's "type" extra. A null load result is
 * treated as missing permission, so getPermissions runs and the screen closes. An empty result
 * just hides the loading indicator and leaves the list blank.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import java.util.Collections

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.OurtyPhoneAdapter
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.PhoneUtil
import nbvc.sdgf.ourty.beruntung.ourtyutils.PinyinComparator

/**
 * Lists device contacts sorted by PinyinComparator and returns the picked one to the caller.
 */
class OurtyContactsActivity : OurtyBaseActivity() {
    /**
     * Assigned in onLoadDataRemote before the task starts, because onPostExecute sorts with it.
     */
    internal lateinit var pinyinComparator: PinyinComparator
    internal lateinit var contactsAdapter: OurtyPhoneAdapter
    /**
     * Read from the launching intent and echoed back unchanged, so the caller can tell which
     * request the result answers.
     */
    internal var type: String? = ""

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_contacts
    }

    override fun onInitView() {
        ButterKnife.bind(this)
        // The !! throws if the activity was started without extras. A missing "type" key leaves
        // this null.
        type = intent.extras!!.getString("type")
        findViewById<TextView>(R.id.common_title).text = "kontak"
        findViewById<TextView>(R.id.common_title).setTextColor(resources.getColor(R.color.black))
        findViewById<ImageView>(R.id.common_back_img).setBackgroundResource(R.mipmap.ourty_back_black)
    }

    override fun onLoadDataRemote() {
        pinyinComparator = PinyinComparator()
        contactsAdapter = OurtyPhoneAdapter(this)
        findViewById<ListView>(R.id.contacts_lv).adapter = contactsAdapter
        showLoading()
        // The adapter is attached before the task runs, so onPostExecute only has to hand it the
        // sorted list.
        asynTask().execute()

        findViewById<ListView>(R.id.contacts_lv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent()
                intent.putExtra("type", type)
                // Only the picked contact is returned, as a one-entry list at index 0, so a large
                // address book does not travel in the result.
                intent.putExtra("position", 0)
                // The click position indexes the adapter's list, which holds the contacts in their
                // sorted order.
                intent.putExtra("contactsList", arrayListOf(contactsAdapter.list!![position]))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    // remembers that the user left the app while picking a contact
    override fun onUserLeaveHint() {
        // The value 1 is stored under "loanContactOut". Nothing in this class resets it.
        CashCookie.saveInt(this, "loanContactOut", 1)
        super.onUserLeaveHint()
    }

    @OnClick(R.id.common_back_layout)
    fun onViewClicked() {
        finish()
    }

    private inner class asynTask : AsyncTask<String, String, List<SendiriPhoneEntity>?>() {
        protected override fun doInBackground(vararg strings: String): List<SendiriPhoneEntity>? {
            return PhoneUtil.getAllContact(this@OurtyContactsActivity)
        }

        protected override fun onPostExecute(contactInfos: List<SendiriPhoneEntity>?) {
            super.onPostExecute(contactInfos)
            hideLoading()
            // Only a non-empty list is sorted and shown. Null and empty results are handled
            // differently.
            if (contactInfos != null && contactInfos.isNotEmpty()) {
                Collections.sort(contactInfos, pinyinComparator)
                contactsAdapter.setList(contactInfos)
            } else if (contactInfos == null) {
                // getPermissions is called and the screen is closed, so the user has to open the
                // picker again.
                getPermissions()
                finish()
            }

        }
    }
}
