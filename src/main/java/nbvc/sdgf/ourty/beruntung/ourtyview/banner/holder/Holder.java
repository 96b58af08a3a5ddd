package nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one banner page's view, then shows a data item in it.
 */
public interface Holder<T> {

    /**
     * Called once per page, before UpdateUI fills it.
     */
    View createView(Context context);

    /**
     * Gets the data item at this page's position.
     */
    void UpdateUI(Context context, int position, T data);
}
