package nbvc.sdgf.ourty.beruntung.ourtynetapi

import android.os.Handler
import android.os.Looper
import com.common.toollibrary.entity.ALiImageEntity
import com.common.toollibrary.entity.CommonEntity
import com.common.toollibrary.entity.HomePageBannerEntity
import com.common.toollibrary.entity.HomeUserAuthInfoEntity
import com.common.toollibrary.entity.IdentityOptionEntity
import com.common.toollibrary.entity.LoginEntity
import com.common.toollibrary.entity.MessageEntity
import com.common.toollibrary.entity.QueryAmountEntity
import com.common.toollibrary.entity.QueryAmountStatusEntity
import com.common.toollibrary.entity.ShouldReturnBillListEntity
import com.common.toollibrary.entity.TieDayEntity
import com.common.toollibrary.entity.UserAutInfoEntity
import com.google.gson.Gson
import nbvc.sdgf.ourty.beruntung.ourtyapplication.OurtyApp
import nbvc.sdgf.ourty.beruntung.ourtyentity.CouponEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriCityEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanBannerEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriLoanListEntity
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriUserInfoEntity
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashAutographUtils
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable
import rx.Subscriber
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The server's API: each call posts its params, signed, with the saved token, and hands the
 * reply to the subscriber on the main thread.
 */
class NetWork private constructor() {

    /**
     * There is one endpoint for every call. The method becomes the last path segment, for example
     * "api/getCoupon", and the params are sent form-encoded.
     */
    private interface Api {
        @FormUrlEncoded
        @POST("api/{method}")
        fun call(@Path("method") method: String, @FieldMap params: Map<String, String>): Observable<ResponseBody>
    }

    /**
     * Gson is thread-safe, so this one instance serves every io thread.
     */
    private val gson = Gson()
    /**
     * The executor posts to the main looper, so onNext, onError and onCompleted run on the main
     * thread and may touch views.
     */
    private val mainThread = Schedulers.from(object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    })
    /**
     * Retrofit requires a base URL that ends in "/". BASE_URL's default keeps it, so "api/..."
     * resolves under it.
     */
    private val api: Api = Retrofit.Builder()
            .baseUrl(FixedUtils.BASE_URL)
            .client(OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        val token = CashCookie.getToken(OurtyApp.getContext()) ?: ""
                        // The token is read on every request, so a token saved at login applies to
                        // the next call without rebuilding the client. With no saved token, an
                        // empty header is sent.
                        chain.proceed(chain.request().newBuilder().header("token", token).build())
                    }
                    .build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(Api::class.java)

    /**
     * For ResponseBody, the raw body is handed over unread, and the subscriber reads and closes
     * it. For any other type, the body is parsed from JSON.
     */
    private fun <T> request(method: String, subscriber: Subscriber<in T>, params: Map<String, String?>, type: Class<T>) {
        // Null values are dropped before signing, so the sign covers exactly the fields that are
        // sent.
        val signed = HashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) signed[key] = value
        }
        // The sign is put in last, so it is computed over the other fields only. A caller's own
        // "sign" param is overwritten.
        signed["sign"] = CashAutographUtils.getSign(signed)
        // Nothing is sent until subscribe. Parsing runs on the io thread, so network failures and
        // JSON failures both reach onError on the main thread.
        api.call(method, signed)
                .map(Func1<ResponseBody, T> { body -> type.cast(if (type == ResponseBody::class.java) body else gson.fromJson(body.string(), type)) })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(subscriber)
    }

    fun uploadPushToken(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("uploadPushToken", subscriber, params, ResponseBody::class.java)

    fun getMessageList(subscriber: Subscriber<in MessageEntity>, params: Map<String, String?>) =
            request("getMessageList", subscriber, params, MessageEntity::class.java)

    fun getLoginWay(subscriber: Subscriber<in LoginEntity>, params: Map<String, String?>) =
            request("getLoginWay", subscriber, params, LoginEntity::class.java)

    fun getImgCode(subscriber: Subscriber<in LoginEntity>, params: Map<String, String?>) =
            request("getImgCode", subscriber, params, LoginEntity::class.java)

    fun getMsgCode(subscriber: Subscriber<in LoginEntity>, params: Map<String, String?>) =
            request("getMsgCode", subscriber, params, LoginEntity::class.java)

    fun appLogin(subscriber: Subscriber<in LoginEntity>, params: Map<String, String?>) =
            request("appLogin", subscriber, params, LoginEntity::class.java)

    fun verificationMsgCode(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("verificationMsgCode", subscriber, params, ResponseBody::class.java)

    fun rebuildTransactionPwd(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("rebuildTransactionPwd", subscriber, params, ResponseBody::class.java)

    fun setTransactionPwd(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("setTransactionPwd", subscriber, params, ResponseBody::class.java)

    fun resetTransactionPwd(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("resetTransactionPwd", subscriber, params, ResponseBody::class.java)

    fun getCityData(subscriber: Subscriber<in SendiriCityEntity>, params: Map<String, String?>) =
            request("getCityData", subscriber, params, SendiriCityEntity::class.java)

    fun getImageUploadParams(subscriber: Subscriber<in ALiImageEntity>, params: Map<String, String?>) =
            request("getImageUploadParams", subscriber, params, ALiImageEntity::class.java)

    fun getLoanList(subscriber: Subscriber<in SendiriLoanListEntity>, params: Map<String, String?>) =
            request("getLoanList", subscriber, params, SendiriLoanListEntity::class.java)

    /**
     * This reply has the same shape as getLoanList's and is parsed into the same class.
     */
    fun addRecord(subscriber: Subscriber<in SendiriLoanListEntity>, params: Map<String, String?>) =
            request("addRecord", subscriber, params, SendiriLoanListEntity::class.java)

    fun getDayData(subscriber: Subscriber<in TieDayEntity>, params: Map<String, String?>) =
            request("getDayData", subscriber, params, TieDayEntity::class.java)

    fun applyLoan(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("applyLoan", subscriber, params, ResponseBody::class.java)

    fun getHomePageBanner(subscriber: Subscriber<in HomePageBannerEntity>, params: Map<String, String?>) =
            request("getHomePageBanner", subscriber, params, HomePageBannerEntity::class.java)

    fun getLoanPageBanner(subscriber: Subscriber<in SendiriLoanBannerEntity>, params: Map<String, String?>) =
            request("getLoanPageBanner", subscriber, params, SendiriLoanBannerEntity::class.java)

    fun queryAmountStatus(subscriber: Subscriber<in QueryAmountStatusEntity>, params: Map<String, String?>) =
            request("queryAmountStatus", subscriber, params, QueryAmountStatusEntity::class.java)

    fun queryAmount(subscriber: Subscriber<in QueryAmountEntity>, params: Map<String, String?>) =
            request("queryAmount", subscriber, params, QueryAmountEntity::class.java)

    fun getHomeUserAutInfo(subscriber: Subscriber<in HomeUserAuthInfoEntity>, params: Map<String, String?>) =
            request("getHomeUserAutInfo", subscriber, params, HomeUserAuthInfoEntity::class.java)

    fun outLogin(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("outLogin", subscriber, params, ResponseBody::class.java)

    // Feedback
    fun uploadFeedbackInfo(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("uploadFeedbackInfo", subscriber, params, ResponseBody::class.java)

    // loan records, bills and coupons
    fun getLoanRecordList(subscriber: Subscriber<in ShouldReturnBillListEntity>, params: Map<String, String?>) =
            request("getLoanRecordList", subscriber, params, ShouldReturnBillListEntity::class.java)

    fun getBillList(subscriber: Subscriber<in ShouldReturnBillListEntity>, params: Map<String, String?>) =
            request("getBillList", subscriber, params, ShouldReturnBillListEntity::class.java)

    fun getCoupon(subscriber: Subscriber<in CouponEntity>, params: Map<String, String?>) =
            request("getCoupon", subscriber, params, CouponEntity::class.java)

    /**
     * A deletion's reply is parsed as a coupon list, and that list may be absent.
     */
    fun getCouponElse(subscriber: Subscriber<in CouponEntity>, params: Map<String, String?>) =
            request("getCouponElse", subscriber, params, CouponEntity::class.java)

    // ---- verification steps: identity, life info, video, bank card, data authorisation ----

    fun getIdentityOption(subscriber: Subscriber<in IdentityOptionEntity>, params: Map<String, String?>) =
            request("getIdentityOption", subscriber, params, IdentityOptionEntity::class.java)

    fun getUserAutInfo(subscriber: Subscriber<in UserAutInfoEntity>, params: Map<String, String?>) =
            request("getUserAutInfo", subscriber, params, UserAutInfoEntity::class.java)

    fun requestUploadIdentityInfo(subscriber: Subscriber<in CommonEntity>, params: Map<String, String?>) =
            request("requestUploadIdentityInfo", subscriber, params, CommonEntity::class.java)

    fun requestUploadLifeInfo(subscriber: Subscriber<in CommonEntity>, params: Map<String, String?>) =
            request("requestUploadLifeInfo", subscriber, params, CommonEntity::class.java)

    fun requestUploadVideoInfo(subscriber: Subscriber<in CommonEntity>, params: Map<String, String?>) =
            request("requestUploadVideoInfo", subscriber, params, CommonEntity::class.java)

    fun requestUploadBankCardInfo(subscriber: Subscriber<in CommonEntity>, params: Map<String, String?>) =
            request("requestUploadBankCardInfo", subscriber, params, CommonEntity::class.java)

    fun getUserInfo(subscriber: Subscriber<in SendiriUserInfoEntity>, params: Map<String, String?>) =
            request("getUserInfo", subscriber, params, SendiriUserInfoEntity::class.java)

    fun uploadBankcardInfo(subscriber: Subscriber<in ResponseBody>, params: Map<String, String?>) =
            request("uploadBankcardInfo", subscriber, params, ResponseBody::class.java)

    /**
     * There is one shared instance, so the whole app uses one OkHttp client and its connection
     * pool.
     */
    companion object {
        // @JvmField and @JvmStatic let Java reach both NetWork.instance and NetWork.getInstance().
        @JvmField
        val instance = NetWork()

        @JvmStatic
        fun getInstance(): NetWork = instance
    }
}
