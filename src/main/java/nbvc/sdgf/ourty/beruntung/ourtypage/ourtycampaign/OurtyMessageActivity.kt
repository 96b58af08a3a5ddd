/*
 * Shows the user's message list. onLoadDataRemote attaches a MessageAdapter to message_listView
 * and then requests the list from the server. A successful response with records fills the
 * adapter, and a successful empty one swaps the list for the no-data view. Other codes are passed
 * to CodeUtils.showCodeTips. The loading indicator appears when the subscription starts and is
 * hidden on completion or error.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.view.View

import com.common.toollibrary.adapter.MessageAdapter
import com.common.toollibrary.entity.MessageEntity

import kotlinx.android.synthetic.main.activity_ourty_msg.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils

import rx.Subscriber

/**
 * 消息界面
 */
class OurtyMessageActivity: OurtyBaseActivity() {

    private var adapter: MessageAdapter? = null

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_msg
    }

    override fun onInitView() {
        common_back_layout.setOnClickListener { finish() }
        common_title.text = resources.getString(R.string.message_list_title)
    }

    override fun onLoadDataRemote() {
        // The adapter must be attached before getMessageList, since onNext writes straight into
        // it.
        adapter = MessageAdapter(this)
        message_listView.adapter = adapter
        getMessageList()
    }


    /**
     * 获取消息列表
     */
    private fun getMessageList() {
        val mapParams = mutableMapOf<String, String>()
        NetWork.getInstance().getMessageList(object : Subscriber<MessageEntity>() {
            override fun onNext(messageEntity: MessageEntity) {
                try {
                    if (messageEntity.code == 1) {
                        // Null and zero-size records are handled alike: the list is hidden and the
                        // empty-state view is shown.
                        if (messageEntity.response.cont.records != null && messageEntity.response.cont.records.size > 0) {
                            adapter!!.setList(messageEntity.response.cont.records)
                        } else {
                            message_no_data.visibility = View.VISIBLE
                            message_listView.visibility = View.GONE
                        }
                    } else {
                        // Any code other than 1 is handed over with the server's own message.
                        CodeUtils.showCodeTips(this@OurtyMessageActivity, messageEntity.code, messageEntity.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }

            override fun onCompleted() {
                hideLoading()
            }

            override fun onError(e: Throwable) {
                // An error only hides the loader; no message is shown and the list keeps its
                // current state.
                hideLoading()
            }

            override fun onStart() {
                showLoading()
            }

        }, mapParams)
    }

}
