/*
 * Shows a paged list of loan records filtered by a status chosen in a CustomDialog. Pull-down, a
 * status choice and onResume all reset to page 1, while pull-up asks for the next page. Each
 * request sends the status, page number and page size. Page 1 replaces the adapter's rows and
 * later pages are appended. The last successful response is kept in entity so that a tapped record
 * can be opened together with that response's cont as "repayUrl".
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.toollibrary.adapter.LoanRecordListAdapter
import com.common.toollibrary.entity.ShouldReturnBillListEntity
import com.common.toollibrary.view.CustomListView

import java.util.HashMap

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.CustomDialog
import nbvc.sdgf.ourty.beruntung.ourtyview.OnRefreshListener
import nbvc.sdgf.ourty.beruntung.ourtyview.PullRefreshLayout

import rx.Subscriber

class OurtyLoanRecordListActivity: OurtyBaseActivity() , OnRefreshListener , CustomDialog.ListCallBack , LoanRecordListAdapter.RecordCallBcak , View.OnClickListener {
    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_loan_record_list
    }

    override fun onLoadDataRemote() {
        findViewById<RelativeLayout>(R.id.common_back_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.common_right_layout).setOnClickListener(this)
    }

    private var adapter: LoanRecordListAdapter? = null
    private var dialog: CustomDialog? = null
    /**
     * Page size sent with every request, so each page holds up to 5 records.
     */
    private val infoSize = 5
    /**
     * 1-based page number shared by the request and onNext, which uses it to decide whether to
     * replace or append rows.
     */
    private var infoNumber = 1
    /**
     * Sent as the status filter until the dialog reports a choice through listCallBack.
     */
    private var infoStatus = -1
    /**
     * Last successful response, which recordCallBack reads, so a tap before any successful load
     * throws on the !!.
     */
    private var entity: ShouldReturnBillListEntity? = null

    override fun onInitView() {

        findViewById<ImageView>(R.id.common_right_img).setBackgroundResource(R.mipmap.ourty_loan_record_screen)
        findViewById<TextView>(R.id.common_title).text = resources.getString(R.string.loan_record_list_title)
        dialog = CustomDialog(this, 0)
        // Routes the dialog's status choice into listCallBack.
        dialog!!.listCallBack = this
        adapter = LoanRecordListAdapter(this)
        findViewById<CustomListView>(R.id.load_record_list).adapter = adapter
        adapter!!.setRecordCallBcak(this)
        findViewById<PullRefreshLayout>(R.id.load_record_refresh).setOnRefreshListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.common_back_layout -> finish()
            // Opens the status filter dialog.
            R.id.common_right_layout -> dialog!!.show()
        }
    }

    override fun onPullDownRefresh() {
        infoNumber = 1
        getInfo()
    }

    override fun onPullUpRefresh() {
        // The page number is raised before the request, so a pull-up from page 2 asks for page 3,
        // and onError returns it to 2.
        infoNumber++
        getInfo()
    }


    override fun listCallBack(status: Int) {
        // A new status always restarts at page 1, so its rows replace those of the old filter.
        infoStatus = status
        infoNumber = 1
        getInfo()
    }

    private fun getInfo() {
        val params = HashMap<String, String>()
        // All values go as strings, so the first load sends status "-1", pageNo "1" and pageSize
        // "5".
        params["status"] = "" + infoStatus
        params["pageNo"] = "" + infoNumber
        params["pageSize"] = "" + infoSize
        NetWork.getInstance().getLoanRecordList(object : Subscriber<ShouldReturnBillListEntity>() {
            // Loading is shown when the subscription starts, and both onCompleted and onError hide
            // it and stop the pull-refresh animation.
            override fun onStart() {
                showLoading()
            }

            override fun onCompleted() {
                hideLoading()
                findViewById<PullRefreshLayout>(R.id.load_record_refresh).onRefreshComplete()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                findViewById<PullRefreshLayout>(R.id.load_record_refresh).onRefreshComplete()
                // A failed further page is asked for again by the next pull-up.
                if (infoNumber > 1) infoNumber--
            }

            override fun onNext(entity: ShouldReturnBillListEntity) {
                try {
                    if (1 == entity.code) {
                        this@OurtyLoanRecordListActivity.entity = entity
                        if (entity.response!!.list!=null && entity.response!!.list!!.size>0) {
                            findViewById<RelativeLayout>(R.id.load_record_nodata).visibility = View.GONE
                            findViewById<CustomListView>(R.id.load_record_list).visibility = View.VISIBLE
                            // Page 1 replaces the adapter's rows, while a later page is appended
                            // after them.
                            if (infoNumber == 1) {
                                adapter!!.setmList(entity!!.response!!.list!!)
                            } else {
                                adapter!!.addmDatas(entity!!.response!!.list!!)
                            }
                        } else {
                            // An empty first page swaps in the no-data view, but an empty later
                            // page keeps the loaded rows and only shows a toast.
                            if (infoNumber == 1) {
                                findViewById<RelativeLayout>(R.id.load_record_nodata).visibility = View.VISIBLE
                                findViewById<CustomListView>(R.id.load_record_list).visibility = View.GONE
                            } else {
                                findViewById<RelativeLayout>(R.id.load_record_nodata).visibility = View.GONE
                                findViewById<CustomListView>(R.id.load_record_list).visibility = View.VISIBLE
                                ToastUtil.show(R.string.loan_record_list_nodata_toast)
                            }
                        }
                    } else {
                        // Any code other than 1 goes with its msg to CodeUtils.showCodeTips.
                        CodeUtils.showCodeTips(context,entity.code,entity.msg)
                    }
                } catch (e: Exception) {
                    // Any exception while handling the response, including a null response hitting
                    // the !!, is only printed here.
                    e.printStackTrace()
                }

            }
        }, params)
    }

    override fun recordCallBack(bean: ShouldReturnBillListEntity.ResponseBean.ListBean) {
        val intent = Intent(this, OurtyLoanRecordInfoActivity::class.java)
        intent.putExtra("info", bean)
        // The repay URL comes from the most recent successful response, whichever page that was.
        intent.putExtra("repayUrl", entity!!.response!!.cont)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Loads page 1 of the current status on every resume, and onInitView does not load itself.
        infoNumber = 1
        getInfo()
    }
}
