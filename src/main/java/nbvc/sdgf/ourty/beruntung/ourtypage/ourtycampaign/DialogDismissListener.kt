/*
 * Finishes the bank-info activity whenever the prompt it is attached to is dismissed, by any
 * route.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.content.DialogInterface

internal class DialogDismissListener(private val subscriber: BankInfoSubscriber) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        subscriber.activity.finish()
    }
}
