/*
 * Starts the intent passed in on the subscriber's activity for a result, using that activity's
 * APP_REQUEST_CODE.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.Intent

class LoginCallback(private val subscriber: HomeLoginSubscriber, private val intent: Intent) : OurtyBeruntungActivity.Callback {

    override fun onCallback() {
        subscriber.activity.startActivityForResult(intent, subscriber.activity.APP_REQUEST_CODE)
    }

}
