/*
 * Tells the user they are not logged in and offers a close area and a submit text. Both dismiss
 * the dialog, but only the submit text then notifies the registered NoLoginListener, leaving the
 * caller to decide how to start login. Touching outside the dialog also dismisses it without any
 * callback.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nbvc.sdgf.ourty.beruntung.R;

public class LoginDialog extends Dialog {

    private Context mcontext;
    TextView dialogBtn;
    RelativeLayout closeDialog;

    private NoLoginListener noLoginListener;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.mcontext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_nologin_tips);
        setCanceledOnTouchOutside(true);
        closeDialog = (RelativeLayout) findViewById(R.id.dialog_nologin_close);
        dialogBtn = (TextView) findViewById(R.id.dialog_nologin_submit);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the caller's login flow
                // starts with this dialog already closing.
                dismiss();
                // With no listener set, the click only dismisses the dialog.
                if (noLoginListener != null) {
                    noLoginListener.goLoginClick();
                }
            }
        });
    }


    public NoLoginListener getNoLoginListener() {
        return noLoginListener;
    }

    public void setNoLoginListener(NoLoginListener noLoginListener) {
        this.noLoginListener = noLoginListener;
    }

    public interface NoLoginListener {
        void goLoginClick();
    }

}
