/*
 * Shows a paged list of bills owed, fetched five rows at a time through NetWork.getBillList. Every
 * load goes through getInfo, which sends the current page number. Resuming the screen or pulling
 * down resets to page 1, which replaces the adapter's rows; pulling up moves to the next page,
 * which is appended. Each successful response is kept in entity, and a tapped row is passed to the
 * detail screen together with that response's cont value.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.toollibrary.adapter.ReturnBillListAdapter
import com.common.toollibrary.entity.ShouldReturnBillListEntity
import com.common.toollibrary.view.CustomListView

import java.util.HashMap

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil
import nbvc.sdgf.ourty.beruntung.ourtyview.OnRefreshListener
import nbvc.sdgf.ourty.beruntung.ourtyview.PullRefreshLayout

import rx.Subscriber

class OurtyReturnBillListActivity:OurtyBaseActivity(),OnRefreshListener, ReturnBillListAdapter.BillCallBcak{
    /**
     * The body is empty, so loading starts only from onResume and the two refresh callbacks.
     */
    override fun onLoadDataRemote() {

    }

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_loan_record_list
    }
    private var adapter: ReturnBillListAdapter? = null
    private val infoSize: Int = 5 //每页多少条数据
    private var infoNumber: Int = 1 //从第几页开始
    /**
     * Sent as the status parameter on every request and never changes.
     */
    private val infoStatus = -1

    /**
     * Overwritten by every response with code 1, so billCallBack reads cont from the most recently
     * loaded page.
     */
    private var entity: ShouldReturnBillListEntity? = null
    override fun onInitView() {
        (findViewById<View>(R.id.common_title) as TextView).text = resources.getString(R.string.return_bill_list_title)
        // The adapter must exist before any load, because onNext dereferences it with !!.
        adapter = ReturnBillListAdapter(this)
        (findViewById<View>(R.id.load_record_list) as CustomListView).adapter = adapter
        adapter!!.setBillCallBcak(this)
        (findViewById<View>(R.id.load_record_refresh) as PullRefreshLayout).setOnRefreshListener(this)
        (findViewById<View>(R.id.load_record_nodata_info) as TextView).setText(resources.getString(R.string.yinghuan_zanwushuju))
        (findViewById<View>(R.id.common_back_layout) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

    }

    override fun onPullDownRefresh() {
        // Page 1 makes onNext call setmList, so the old rows are replaced.
        infoNumber = 1
        getInfo()
    }


    override fun onPullUpRefresh() {
        // For example, going from page 2 to 3 requests rows 11 to 15; onError steps the page back
        // on failure.
        infoNumber+=1
        getInfo()

    }
    private fun getInfo() {
        val map =HashMap<String,String>()
        // The values go out as strings, for example status "-1", pageNo "2", pageSize "5".
        map.put("status", "" + infoStatus.toString())
        map.put("pageNo", "" + infoNumber.toString())
        map.put("pageSize", "" + infoSize.toString())

        val observer = object : Subscriber<ShouldReturnBillListEntity>() {
            // The loading indicator shown here is hidden in both onCompleted and onError.
            override fun onStart() {
                showLoading()
            }

            // Ending the refresh here and in onError means the pull animation stops whether or not
            // the request succeeds.
            override fun onCompleted() {
                hideLoading()
                (findViewById<View>(R.id.load_record_refresh) as PullRefreshLayout).onRefreshComplete()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                (findViewById<View>(R.id.load_record_refresh) as PullRefreshLayout).onRefreshComplete()
                // A failed further page is asked for again by the next pull-up.
                if (infoNumber > 1) infoNumber--
            }

            override fun onNext(mEntity: ShouldReturnBillListEntity) {
                try {
                    // Only code 1 counts as success; any other code goes to CodeUtils along with
                    // the server's msg.
                    if (1 == mEntity.code) {
                        entity = mEntity

                        // A null list is treated the same as an empty one.
                        if (null == entity!!.response.list || entity!!.response.list?.size == 0) {
                            // An empty first page means there are no bills at all, so the
                            // placeholder is shown; an empty later page just means the list has
                            // ended.
                            if (infoNumber == 1) {
                                //第一页无数据,显示空数据页
                                (findViewById<View>(R.id.load_record_nodata) as RelativeLayout).visibility = View.VISIBLE
                                (findViewById<View>(R.id.load_record_list) as CustomListView).visibility = View.GONE
                            } else {
                                (findViewById<View>(R.id.load_record_nodata) as RelativeLayout).visibility = View.GONE
                                (findViewById<View>(R.id.load_record_list) as CustomListView).visibility = View.VISIBLE
                                ToastUtil.show(R.string.loan_record_list_nodata_toast)
                            }
                        } else {
                            (findViewById<View>(R.id.load_record_nodata) as RelativeLayout).visibility = View.GONE
                            (findViewById<View>(R.id.load_record_list) as CustomListView).visibility = View.VISIBLE

                            //加载第一页的数据
                            if (infoNumber == 1) {
                                adapter!!.setmList(entity!!.response.list)
                            } else {
                                // Later pages are appended to the rows already shown.
                                adapter!!.addmDatas(entity!!.response.list)
                            }

                        }


                    } else {
                        //业务异常
                        CodeUtils.showCodeTips(context, mEntity.code, mEntity.msg)
                    }
                } catch (e: Exception) {
                    // Any exception while handling the response is printed, and the views keep
                    // whatever they showed before.
                    e.printStackTrace()
                }
            }
        }

        // The request is started here; the subscriber's callbacks then update the views.
        NetWork.getInstance().getBillList(observer, map)
    }

    /**
     * Called by the adapter when a row is tapped; opens the detail screen for that row.
     */
    override fun billCallBack(bean: ShouldReturnBillListEntity.ResponseBean.ListBean) {

        val intent = Intent(this, OurtyReturnBillInfoActivity::class.java)
        intent.putExtra("info", bean)
        //信息之外,把还款Url也传过去
        intent.putExtra("repayUrl",entity!!.response.cont)

        startActivity(intent)

    }
    override fun onResume() {
        // Because of this, every return to the screen starts a new load.
        super.onResume()
        // Reloads from page 1, so returning to this screen replaces the rows instead of appending.
        infoNumber = 1
        getInfo()
    }
}
