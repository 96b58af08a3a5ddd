// Replacement for RxGalleryFinal's bus subscriber (not served here): the gallery hands it the user's pick once.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    private boolean disposed;

    protected abstract void onEvent(T t) throws Exception;

    /** Delivers the event, unless one was delivered already. */
    public final void onNext(T t) {
        if (disposed) {
            return;
        }
        disposed = true;
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxBusResultDisposable", "onEvent failed", e);
        }
    }
}
