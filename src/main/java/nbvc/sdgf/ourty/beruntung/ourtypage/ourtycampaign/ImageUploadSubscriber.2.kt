package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.os.Handler
import android.util.Log

import com.common.toollibrary.entity.ALiImageEntity

import rx.Subscriber

/**
 * Description : 阿里图片上传
 */
class ImageUploadSubscriber(private val activity: OurtyidentityInfoActivity) : Subscriber<ALiImageEntity>() {
    /**
     * On code 1, saves the entity and, after 1 s, increments activity.time once; params are
     * refetched only if that single tick reaches 600. Any other code, or null, refetches at once.
     */
    override fun onNext(aLiEntity: ALiImageEntity?) {
        if (null != aLiEntity) {
            if (aLiEntity.code == 1) {
                activity.aLiImageEntity = aLiEntity
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        activity.time++
                        //调用图片上传参数接口
                        if (activity.time == 10 * 60) {
                            activity.time = 0
                            activity.getImageUploadParams()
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

    /**
     * Errors are only logged; nothing is retried from here.
     */
    override fun onError(e: Throwable) {
        Log.i("getIdentityOption", e.toString())
    }

    override fun onCompleted() {

    }
}
