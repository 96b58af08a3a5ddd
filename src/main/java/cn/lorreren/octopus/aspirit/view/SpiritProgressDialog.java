package cn.lorreren.octopus.aspirit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorreren.octopus.aspirit.R;

/**
 * 进度条dialog
 *
 */
public class SpiritProgressDialog {

    private TextView msgTxt = null;
    private Dialog progressDialog;

    /**
     * progressDialog is always null here in a new instance, so the inflate branch is the one that
     * runs.
     */
    public SpiritProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);

            View view = LayoutInflater.from(context).inflate(
                    R.layout.octopus_item_progress, null);

            msgTxt = (TextView) view.findViewById(R.id.progress_msg_tv);

            progressDialog.addContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            msgTxt = (TextView) progressDialog
                    .findViewById(R.id.progress_msg_tv);
        }

        msgTxt.setText("数据加载中...");

        // The dialog cannot be dismissed by the back key or an outside tap; only hide() closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * @param msg 设置文字信息
     */
    public void show(String msg) {
        // A null or empty msg keeps the current text, which starts as the default loading message.
        if (msg != null && !"".equals(msg)) {
            if (msgTxt != null) {
                msgTxt.setText(msg);
            }
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * 设置dialog按键监听器
     */
    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        // A null listener is ignored rather than clearing one set earlier.
        if (progressDialog != null) {
            if (keyListener != null) {
                progressDialog.setOnKeyListener(keyListener);
            }
        }
    }

    /**
     * @param msg 设置文字信息
     */
    public void setMsg(String msg) {
        if (msgTxt != null) {
            msgTxt.setText(msg);
        }
    }

    /**
     * 隐藏dialog
     */
    public void hide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
