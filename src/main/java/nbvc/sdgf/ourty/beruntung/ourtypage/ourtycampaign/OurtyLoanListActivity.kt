/*
 * Shows a list of loan platforms fetched from the network and opens a detail screen when one is
 * tapped. onInitView binds the adapter to marketLoanTempAllBeans and starts the fetch. A
 * successful onNext refills that same list in place and hands it to the adapter, and onItemClick
 * later reads taps back out of it. The right header button finishes the screen and posts two
 * EventBus messages, while the back button only finishes.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.toollibrary.entity.MessageEventEntity
import com.common.toollibrary.utils.JumpPageUtils

import java.util.HashMap

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.OurtyLoanAllListAdapter
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import org.greenrobot.eventbus.EventBus

import rx.Subscriber

class OurtyLoanListActivity: OurtyBaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener{

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_loan_list
    }

    override fun onLoadDataRemote() {
        // Listeners go on the header layouts, and onClick matches those layouts' ids.
        findViewById<RelativeLayout>(R.id.common_back_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.common_right_layout).setOnClickListener(this)
    }

    private var loanAllListAdapter : OurtyLoanAllListAdapter? = null

    /**
     * Backing list for the adapter and for onItemClick, so a row position in the list view indexes
     * straight into it.
     */
    private val marketLoanTempAllBeans = arrayListOf<SendiriLoanListEntity.ResponseBean.ContBean.MarketLoanTempAllBean>()

    override fun onInitView() {
        findViewById<ImageView>(R.id.common_back_img).setBackgroundResource(R.mipmap.ourty_back_black)
        findViewById<ImageView>(R.id.common_right_img).setBackgroundResource(R.mipmap.ourty_close_loan_bg)
        findViewById<TextView>(R.id.common_title).text = "Platform yang disukai"
        findViewById<TextView>(R.id.common_title).setTextColor(Color.BLACK)
        // The adapter is built around this same list instance, which onNext later clears and
        // refills instead of replacing.
        loanAllListAdapter = OurtyLoanAllListAdapter(marketLoanTempAllBeans,this)
        findViewById<ListView>(R.id.loan_listview).adapter = loanAllListAdapter
        findViewById<ListView>(R.id.loan_listview).onItemClickListener = this
        // The fetch starts only after the adapter and click listener are attached, so the result
        // lands in a list that is already bound.
        getLoanList()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Besides closing, posts "nocloseloan" and then "setHomeRlVisible" as
            // MessageEventEntity events for subscribers elsewhere.
            R.id.common_right_layout -> {
                finish()
                EventBus.getDefault().post(MessageEventEntity("nocloseloan"))
                EventBus.getDefault().post(MessageEventEntity("setHomeRlVisible"))
            }
            R.id.common_back_layout -> finish()
        }
    }

    private fun getLoanList() {
        // Loading is hidden again in either onCompleted or onError.
        showLoading()
        val params = HashMap<String,String>()
        NetWork.getInstance().getLoanList(object : Subscriber<SendiriLoanListEntity>() {

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                hideLoading()
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(loanListEntity: SendiriLoanListEntity?) {
                loanListEntity?.let {
                    // Only code 1 counts as success, and any other code is passed with its msg to
                    // CodeUtils.showCodeTips.
                    if (loanListEntity.code==1){
                        // A null or empty marketLoanTempAll leaves the current rows untouched,
                        // while a null response or cont makes the !! throw.
                        if (loanListEntity.response!!.cont!!.marketLoanTempAll!=null && loanListEntity.response!!.cont!!.marketLoanTempAll!!.size>0){
                            marketLoanTempAllBeans.clear()
                            marketLoanTempAllBeans.addAll(loanListEntity.response!!.cont!!.marketLoanTempAll!!)
                            loanAllListAdapter!!.beanList = marketLoanTempAllBeans
                        }

                    }else{
                        CodeUtils.showCodeTips(this@OurtyLoanListActivity,loanListEntity.code,loanListEntity.msg)
                    }

                }
            }

        },params)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The tapped bean goes under "detail" as a Serializable, together with "loantype" set to
        // 2.
        val bean = marketLoanTempAllBeans.get(position)
        val bundle = Bundle()
        bundle.putInt("loantype",2)
        bundle.putSerializable("detail",bean!!)
        JumpPageUtils.forward(this@OurtyLoanListActivity,OurtyLoanDetailActivity::class.java,bundle)
    }

}
