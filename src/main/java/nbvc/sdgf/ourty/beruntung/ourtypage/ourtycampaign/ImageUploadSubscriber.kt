/*
 * Takes upload parameters from an Rx stream and stores them on the host. A response with code 1
 * starts a one-second timer on the host's counter, while a null or any other response makes the
 * host fetch again at once. The host owns both the stored entity and the counter, so the timer and
 * the refetch both go through it.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.os.Handler
import android.util.Log
import com.common.toollibrary.entity.ALiImageEntity
import rx.Subscriber

/**
 * A screen that uploads verification files: it keeps the upload parameters, which
 * ImageUploadSubscriber refreshes every 10 minutes while the screen is open.
 */
interface ImageUploadHost {
    var aLiImageEntity: ALiImageEntity?
    var time: Int
    fun getImageUploadParams()
    fun isFinishing(): Boolean
}

// 获取图片上传参数的订阅者
class ImageUploadSubscriber(private val activity: ImageUploadHost) :
    Subscriber<ALiImageEntity>() {

    override fun onCompleted() {

    }

    /**
     * Errors are only logged; unlike a failed response, they trigger no new fetch.
     */
    override fun onError(e: Throwable) {
        // 错误接受
        Log.i("getIdentityOption", e.toString())
    }


    override fun onNext(aLiEntity: ALiImageEntity?) {
        // 处理返回的上传参数，失败时重新获取
        if (null != aLiEntity) {
            if (aLiEntity.code == 1) {
                activity.aLiImageEntity = aLiEntity
                // 每秒计数一次，计满600次时重新获取上传参数
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        activity.time++

                        if (activity.time == 600) {
                            activity.time = 0
                            activity.getImageUploadParams()
                        } else if (!activity.isFinishing()) {
                            // Re-posts itself only while the host is not finishing.
                            Handler().postDelayed(this, 1000)
                        }
                    }
                }, 1000)
            } else {
                activity.getImageUploadParams()
            }
        } else {
            activity.getImageUploadParams()
        }
    }
}
