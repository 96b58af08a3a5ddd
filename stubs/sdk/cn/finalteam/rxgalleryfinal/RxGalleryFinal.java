// Replacement for RxGalleryFinal (not served here): a single-image picker over the device's images
// (MediaActivity); the pick is answered through the subscribed bus disposable.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

/** Only images, one pick at a time, Glide thumbnails: the choices below are the only ones there are. */
public class RxGalleryFinal {

    private static RxBusResultDisposable<ImageRadioResultEvent> subscriber;

    private final Context context;
    private RxBusResultDisposable<ImageRadioResultEvent> pending;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    /**
     * This stub ignores the type, unlike RxGalleryFinal, which uses it to choose the thumbnail
     * loader.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> disposable) {
        pending = disposable;
        return this;
    }

    /** Opens the picker; its answer goes to the disposable subscribed here. */
    public void openGallery() {
        subscriber = pending;
        Intent intent = new Intent(context, MediaActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the picker with the chosen image's path. */
    public static void answer(String path) {
        RxBusResultDisposable<ImageRadioResultEvent> target = subscriber;
        subscriber = null;
        if (target != null) {
            target.onNext(new ImageRadioResultEvent(new ImageCropBean(path)));
        }
    }
}
