package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import com.common.toollibrary.entity.SpilderEntity
import com.ralvetec.client.manager.MoxieSDK

import kotlinx.android.synthetic.main.activity_ourty_spilder.*

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtyadapter.SpilderAdapter
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriUserInfoEntity
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil

import rx.Subscriber

import java.util.Locale

/**
 * Data authorisation: the required and optional data sources of getUserInfo's userSpilderVo in two
 * grids, a done source grey. Tapping another one checks it and runs its task through the Moxie
 * SDK, which reports the finished task to the server; then the grids and userSpilder follow.
 */
class OurtySpilderActivity : OurtyBaseActivity() {

    private lateinit var requireAdapter: SpilderAdapter
    private lateinit var optAdapter: SpilderAdapter

    override fun setLayoutResource(): Int = R.layout.activity_ourty_spilder

    override fun onInitView() {
        common_title.text = getString(R.string.spilder_title)
        common_back_layout.setOnClickListener { finish() }
        requireAdapter = SpilderAdapter(this, ArrayList())
        optAdapter = SpilderAdapter(this, ArrayList())
        spilder_require_grid.adapter = requireAdapter
        spilder_opt_grid.adapter = optAdapter
        spilder_require_grid.setOnItemClickListener { _, _, position, _ -> choose(requireAdapter, optAdapter, REQUIRED, position) }
        spilder_opt_grid.setOnItemClickListener { _, _, position, _ -> choose(optAdapter, requireAdapter, OPTIONAL, position) }
    }

    override fun onLoadDataRemote() {
        getUserInfo()
    }

    private fun choose(adapter: SpilderAdapter, other: SpilderAdapter, group: Array<Pair<String, String>>, position: Int) {
        if (adapter.getmList()[position].isIfGray) {
            ToastUtil.show(R.string.spilder_done)
            return
        }
        adapter.setCheckTag(position)
        other.setCheckTag(-1)
        showLoading()
        MoxieSDK.start(this, CashCookie.getUid(this).toString(), group[position].first) { _, success ->
            hideLoading()
            ToastUtil.show(if (success) R.string.spilder_success else R.string.spilder_fail)
            getUserInfo()
        }
    }

    private fun sources(group: Array<Pair<String, String>>, done: IntArray): List<SpilderEntity> =
            group.mapIndexed { i, source ->
                SpilderEntity(source.second, "ourty_spilder_" + source.second.toLowerCase(Locale.US), false, done[i] == 1)
            }

    private fun getUserInfo() {
        val map = HashMap<String, String>()
        map["spilderVersion"] = "v4"
        map["authVersion"] = "v2"
        NetWork.getInstance().getUserInfo(object : Subscriber<SendiriUserInfoEntity>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                ToastUtil.show(R.string.network_error)
            }

            override fun onNext(entity: SendiriUserInfoEntity?) {
                if (entity == null) {
                    return
                }
                if (entity.code != 1) {
                    CodeUtils.showCodeTips(this@OurtySpilderActivity, entity.code, entity.msg)
                    return
                }
                val cont = entity.response.cont
                CashCookie.saveInt(this@OurtySpilderActivity, "ifSpilder", cont.userSpilder)
                val required = cont.userSpilderVo.requireChooseBean
                val optional = cont.userSpilderVo.optChooseBean
                spilder_require_tip.text = required.tip
                spilder_opt_tip.text = optional.tip
                requireAdapter.setmList(sources(REQUIRED, intArrayOf(required.telkmsel, required.gojek, required.whatsapp)))
                optAdapter.setmList(sources(OPTIONAL, intArrayOf(optional.indost, optional.lazada, optional.xl,
                        optional.grab, optional.tokopedia)))
            }
        }, map)
    }

    companion object {
        /** Each source's task type (its userSpilderVo field) and the name shown. */
        private val REQUIRED = arrayOf("telkmsel" to "Telkomsel", "gojek" to "Gojek", "whatsapp" to "WhatsApp")
        private val OPTIONAL = arrayOf("indost" to "Indosat", "lazada" to "Lazada", "xl" to "XL", "grab" to "Grab",
                "tokopedia" to "Tokopedia")
    }
}
