/*
 * Shows a frame animation inside a Dialog as a loading indicator. The constructor builds the
 * dialog and its content, but nothing appears until show() starts the animation and shows the
 * dialog. hide() stops the animation and dismisses the dialog. onDismiss stops the animation again
 * when the dialog is dismissed by any other path.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import nbvc.sdgf.ourty.beruntung.R;

public class LoadingDialog implements DialogInterface.OnDismissListener {

    private Context mContext;
    private ImageView imageView;
    private AnimationDrawable frameAnim;
    private Dialog dialog;

    public LoadingDialog(Context mContext) {
        this.mContext = mContext;
        dialog = new Dialog(mContext, R.style.monitor_dialog);
        // Registering this object means a dismissal not made through hide() still stops the
        // animation.
        dialog.setOnDismissListener(this);
        showRefreshDialog();
    }


    /**
     * Replaces the dialog content with a freshly inflated layout and a new animation drawable; the
     * constructor calls it once, and a later call reassigns imageView and frameAnim.
     */
    public void showRefreshDialog() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.refresh_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        imageView = (ImageView) view.findViewById(R.id.refresh_dialog_dialog);
        // The drawable is cast to AnimationDrawable, so that resource must be a frame animation or
        // a ClassCastException is thrown here.
        frameAnim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.ourty_dialog_loading);
        imageView.setBackgroundDrawable(frameAnim);
    }


    /**
     * 设置屏幕背景透明度
     * @param bgAlpha
     */
    private void setScreenBgDarken(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;//这句就是设置窗口里控件的透明度的．0.0全透明．1.0不透明．
        lp.dimAmount = bgAlpha;//背景透明度
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void hide() {
        // Any exception from stopping or dismissing is printed rather than thrown, so hide() never
        // fails for the caller.
        try {
            if (frameAnim != null && frameAnim.isRunning()) {
                frameAnim.stop();
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only whether the dialog is on screen, not whether the animation is running.
     */
    public boolean dialogStatus() {
        return dialog.isShowing();
    }


    public void show() {
        // The animation is started before the dialog is shown, so frames run as soon as it
        // appears; failures are printed, not thrown.
        try {
            if (frameAnim != null && !frameAnim.isRunning()) {
                frameAnim.start();
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (frameAnim != null && frameAnim.isRunning()) {
            frameAnim.stop();
        }
    }


}
