/*
 * Shows one of seven alternative panels from a single dialog layout: password entry, set-password
 * prompt, notice or not-logged-in, not-verified, cost explanation, limit reached, and identity
 * confirmation. The integer type picks the panel. Nothing is inflated until the first setType
 * call, which runs initView to set the content view and find every view, then initEvent to wire
 * each button to its optional listener. The content setters write into views that initView
 * assigns, so setType must be called before any of them. The password field is mirrored into
 * pwdString, and the submit handler and dismiss handler read it. setWindowAlpa dims the host
 * activity's window and expects the context to be an Activity.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil;

public class PromptlyDialog extends Dialog {
    /**
     * Kept for Glide image loading and for setWindowAlpa, which casts it to Activity.
     */
    private Context mcontext;
    private onDialogInputListener onDialogInputListener;//输入密码回调
    private onDialogIfSetPwdListener onDialogIfSetPwdListener;//是否设置密码回调

    private onDialogNoLoginListener onDialogNoLoginListener;//未登录回调
    private onDialogLimitListener onDialogLimitListener;//达到限制回调
    private onDialogNoAUTListener onDialogNoAUTListener;//未认证回调
    private onDialogCostListener onDialogCostListener;//费用说明回调
    private onDialogIdVerListener onDialogIdVerListener;//身份证信息回调
    /**
     * Views of the password panel (type 0); like every view field below, they stay null until
     * initView runs.
     */
    LinearLayout promptlyInputLayout;
    RelativeLayout promptlyClose;
    EditText promptlyPwd;
    TextView promptlySubmit;
    TextView promptlyForget;

    LinearLayout promptlyNoLoginLayout;
    TextView nologinContent;
    RelativeLayout promptlyNoLoginClose;
    TextView promptlyNoLoginSubmit;
    ImageView nologinImg;

    LinearLayout promptlyIfLayout;
    TextView promptlyIfCancle;
    TextView promptlyIfSet;
    RelativeLayout promptly_ifsetpwd_close;

    LinearLayout promptlyLimitLayout;
    TextView limitContent;
    RelativeLayout promptlyLimitClose;
    TextView promptlyLimitSubmit;

    LinearLayout promptlyNoAutLayout;
    TextView promptlyNoAutGo;

    LinearLayout costLayout;
    RelativeLayout costClose;
    TextView costOne, costTwo, costThree, costSubmit;

    LinearLayout idver_layout;
    RelativeLayout idver_back;
    TextView idver_name, idver_idcard, idver_sex, idver_affirm;

    /**
     * Latest text of the password field, rewritten by the text watcher on every change; starting
     * empty means submit rejects until six characters are typed.
     */
    String pwdString = "";
    /**
     * Panel selector: 0 password, 1 set-password prompt, 2 notice or not logged in, 3 not
     * verified, 4 cost, 5 limit, 6 identity confirmation; any other value matches no branch, so
     * visibility stays as the layout declares it.
     */
    int type = 0;

    /**
     * Back and confirm of the identity panel (type 6); like all listeners here, no handler
     * dismisses the dialog, so the listener must do it if needed.
     */
    public interface onDialogIdVerListener {
        void close_onClick();

        void next_onClick();
    }

    /**
     * pwdonClick comes from the close button, next_onClick only from submit with a six-character
     * password, and getPwdClick from the text watcher whenever the text reaches six characters.
     */
    public interface onDialogInputListener {
        void pwdonClick();

        void next_onClick();

        void forget_onClick();

        void getPwdClick(String pwd);
    }

    /**
     * Both the cancel text and the top-right close of the set-password panel call closePwdonClick,
     * so the listener cannot tell them apart.
     */
    public interface onDialogIfSetPwdListener {
        void closePwdonClick();

        void setPwdClick();
    }

    /**
     * closeXeonClick comes from the limit panel's close button, goClick from its submit button.
     */
    public interface onDialogLimitListener {
        void closeXeonClick();

        void goClick();
    }

    /**
     * Fired by the single go button on the not-verified panel (type 3).
     */
    public interface onDialogNoAUTListener {
        void goAUTClick();
    }

    /**
     * Close and submit of the notice panel (type 2).
     */
    public interface onDialogNoLoginListener {
        void close_onClick();

        void goLoginClick();
    }

    /**
     * Both the close and submit buttons of the cost panel call infoOnClick.
     */
    public interface onDialogCostListener {
        void infoOnClick();
    }

    /**
     * Listener setters only store the reference; handlers read the field at click time, so setting
     * a listener before or after setType both work.
     */
    public void setOnDialogIdVerListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogIdVerListener onDialogIdVerListener) {
        this.onDialogIdVerListener = onDialogIdVerListener;
    }

    public void setOnDialogInputListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogInputListener onDialogInputListener) {
        this.onDialogInputListener = onDialogInputListener;
    }

    public void setOnDialogIfSetPwdListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogIfSetPwdListener onDialogIfSetPwdListener) {
        this.onDialogIfSetPwdListener = onDialogIfSetPwdListener;
    }

    public void setOnDialogNoLoginListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogNoLoginListener onDialogNoLoginListener) {
        this.onDialogNoLoginListener = onDialogNoLoginListener;
    }

    public void setOnDialogLimitListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogLimitListener onDialogLimitListener) {
        this.onDialogLimitListener = onDialogLimitListener;
    }

    public void setOnDialogNoAUTListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogNoAUTListener onDialogNoAUTListener) {
        this.onDialogNoAUTListener = onDialogNoAUTListener;
    }

    public void setOnDialogCostListener(nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog.onDialogCostListener onDialogCostListener) {
        this.onDialogCostListener = onDialogCostListener;
    }

    /**
     * The first call finds the panel fields null and inflates everything; later calls only toggle
     * visibility. Exactly one panel ends VISIBLE and the other six GONE, e.g. setType(4) shows
     * only costLayout.
     */
    public void setType(int type) {
        this.type = type;
        if (promptlyInputLayout == null || promptlyIfLayout == null || promptlyNoLoginLayout == null
                || promptlyNoAutLayout == null || idver_layout == null || costLayout == null
                || promptlyLimitLayout == null) {
            // initView also runs initEvent, which applies the same visibility branch with the type
            // already stored above, so the branch below repeats it with no change.
            initView();

        }
        // This chain mirrors the one at the end of initEvent; a new panel has to be added to both
        // and hidden in every existing branch.
        if (type == 0) {
            promptlyInputLayout.setVisibility(View.VISIBLE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
        } else if (type == 1) {
            promptlyIfLayout.setVisibility(View.VISIBLE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
        } else if (type == 2) {
            promptlyNoLoginLayout.setVisibility(View.VISIBLE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
        } else if (type == 3) {
            promptlyNoAutLayout.setVisibility(View.VISIBLE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
        } else if (type == 4) {
            costLayout.setVisibility(View.VISIBLE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
        } else if (type == 5) {
            promptlyLimitLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
        } else if (type == 6) {
            idver_layout.setVisibility(View.VISIBLE);
            promptlyLimitLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only applies the MyDialog style; no content view is set here, so the content setters cannot
     * be used until setType has run.
     */
    public PromptlyDialog(Context context) {
        super(context, R.style.MyDialog);
        mcontext = context;
    }

    /**
     * Inflates dialog_promptly and assigns every view field; it is reached only from setType.
     */
    private void initView() {
        setContentView(R.layout.dialog_promptly);
        // Touching outside cancels the dialog, which also dismisses it and so runs the dismiss
        // listener set in initEvent.
        setCanceledOnTouchOutside(true);
        //输入密码布局
        promptlyInputLayout = (LinearLayout) findViewById(R.id.promptly_input_pwdLayout);
        promptlyClose = (RelativeLayout) findViewById(R.id.promptly_input_close);
        promptlyPwd = (EditText) findViewById(R.id.promptly_input_pwd);
        promptlySubmit = (TextView) findViewById(R.id.promptly_input_submit);
        promptlyForget = (TextView) findViewById(R.id.promptly_input_forget);

        //确认个人认证信息
        idver_layout = (LinearLayout) findViewById(R.id.dialog_idver_layout);
        idver_back = (RelativeLayout) findViewById(R.id.dialog_idver_back);
        idver_name = (TextView) findViewById(R.id.dialog_idver_name);
        idver_idcard = (TextView) findViewById(R.id.dialog_idver_idcard);
        idver_sex = (TextView) findViewById(R.id.dialog_idver_sex);
        idver_affirm = (TextView) findViewById(R.id.dialog_idver_affirm);

        //是否设置密码布局
        promptlyIfLayout = (LinearLayout) findViewById(R.id.promptly_ifsetpwd_layout);
        promptlyIfCancle = (TextView) findViewById(R.id.promptly_ifsetpwd_cancle);
        promptlyIfSet = (TextView) findViewById(R.id.promptly_ifsetpwd_set);
        promptly_ifsetpwd_close = (RelativeLayout) findViewById(R.id.promptly_ifsetpwd_close);//右上角关闭

        //未登录布局
        promptlyNoLoginLayout = (LinearLayout) findViewById(R.id.promptly_nologin_pwdLayout);
        nologinContent = (TextView) findViewById(R.id.promptly_nologin_content);
        promptlyNoLoginClose = (RelativeLayout) findViewById(R.id.promptly_nologin_close);
        promptlyNoLoginSubmit = (TextView) findViewById(R.id.promptly_nologin_submit);
        nologinImg = (ImageView) findViewById(R.id.promptly_nologin_img);

        //达到限制布局
        promptlyLimitLayout = (LinearLayout) findViewById(R.id.promptly_limit_Layout);
        limitContent = (TextView) findViewById(R.id.promptly_limit_content);
        promptlyLimitClose = (RelativeLayout) findViewById(R.id.promptly_limit_close);
        promptlyLimitSubmit = (TextView) findViewById(R.id.promptly_limit_submit);

        //未认证布局
        promptlyNoAutLayout = (LinearLayout) findViewById(R.id.promptly_noaut_layout);
        promptlyNoAutGo = (TextView) findViewById(R.id.promptly_noaut_go);

        //费用说明布局
        costLayout = (LinearLayout) findViewById(R.id.promptly_cost_Layout);
        costClose = (RelativeLayout) findViewById(R.id.promptly_cost_close);
        costOne = (TextView) findViewById(R.id.promptly_cost_one);
        costTwo = (TextView) findViewById(R.id.promptly_cost_two);
        costThree = (TextView) findViewById(R.id.promptly_cost_three);
        costSubmit = (TextView) findViewById(R.id.promptly_cost_submit);
        initEvent();
    }

    /**
     * Attaches click and text handlers; each handler forwards only when its listener is non-null,
     * so a click with no listener does nothing.
     */
    private void initEvent() {
        promptlyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogInputListener != null) {
                    onDialogInputListener.pwdonClick();
                }
            }
        });
        promptlySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogInputListener != null) {
                    // The check sits inside the listener null test, so with no input listener
                    // there is no toast either. For example, "12345" shows the format toast and
                    // "123456" calls next_onClick.
                    if (!pwdString.equals("") && pwdString.length() == 6) {
                        onDialogInputListener.next_onClick();
                    } else {
                        ToastUtil.showInfo("Format kata sandi salah");
                    }
                }

            }
        });
        promptlyForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogInputListener != null) {
                    onDialogInputListener.forget_onClick();
                }
            }
        });

        promptlyPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit; getPwdClick fires each time an edit leaves exactly six
                // characters, so deleting the sixth character and typing it again fires it a
                // second time.
                pwdString = charSequence.toString();
                if (pwdString.length() == 6) {
                    if (onDialogInputListener != null) {
                        onDialogInputListener.getPwdClick(pwdString);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Back on the identity panel maps to close_onClick, confirm to next_onClick.
        idver_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogIdVerListener != null) {
                    onDialogIdVerListener.close_onClick();
                }
            }
        });
        idver_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogIdVerListener != null) {
                    onDialogIdVerListener.next_onClick();
                }
            }
        });
        // Same callback as the top-right close registered below.
        promptlyIfCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogIfSetPwdListener != null) {
                    onDialogIfSetPwdListener.closePwdonClick();
                }
            }
        });

        //是否设置密码的对话框，右上角关闭
        promptly_ifsetpwd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogIfSetPwdListener != null) {
                    onDialogIfSetPwdListener.closePwdonClick();
                }
            }
        });
        promptlyIfSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogIfSetPwdListener != null) {
                    onDialogIfSetPwdListener.setPwdClick();
                }
            }
        });
        // Close and submit of the notice panel; the submit label comes from setNoticeContent or
        // setContent.
        promptlyNoLoginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogNoLoginListener != null) {
                    onDialogNoLoginListener.close_onClick();
                }
            }
        });
        promptlyNoLoginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogNoLoginListener != null) {
                    onDialogNoLoginListener.goLoginClick();
                }
            }
        });
        // Limit panel buttons; the submit label is set by setLimitContent.
        promptlyLimitClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogLimitListener != null) {
                    onDialogLimitListener.closeXeonClick();
                }
            }
        });
        promptlyLimitSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogLimitListener != null) {
                    onDialogLimitListener.goClick();
                }
            }
        });
        // The not-verified panel has only this button wired.
        promptlyNoAutGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogNoAUTListener != null) {
                    onDialogNoAUTListener.goAUTClick();
                }
            }
        });
        // Close and submit of the cost panel share one callback.
        costClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogCostListener != null) {
                    onDialogCostListener.infoOnClick();
                }
            }
        });
        costSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogCostListener != null) {
                    onDialogCostListener.infoOnClick();
                }
            }
        });


        // Same mapping as setType; because initView is reached only from setType after type is
        // stored, this shows the panel setType asked for.
        if (type == 0) {
            promptlyInputLayout.setVisibility(View.VISIBLE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
        } else if (type == 1) {
            promptlyIfLayout.setVisibility(View.VISIBLE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
        } else if (type == 2) {
            promptlyNoLoginLayout.setVisibility(View.VISIBLE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
        } else if (type == 3) {
            promptlyNoAutLayout.setVisibility(View.VISIBLE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
        } else if (type == 4) {
            costLayout.setVisibility(View.VISIBLE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
            promptlyLimitLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
        } else if (type == 5) {
            promptlyLimitLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            idver_layout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
        } else if (type == 6) {
            idver_layout.setVisibility(View.VISIBLE);
            promptlyLimitLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
            promptlyNoAutLayout.setVisibility(View.GONE);
            promptlyInputLayout.setVisibility(View.GONE);
            promptlyIfLayout.setVisibility(View.GONE);
            promptlyNoLoginLayout.setVisibility(View.GONE);
        }

        // Dialog keeps a single dismiss listener, so a caller that later sets its own replaces
        // this one and the password is no longer cleared.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //关闭时清空输入的密码
                if (type == 0) {
                    // setText("") triggers the watcher, which resets pwdString to empty; length 0
                    // does not fire getPwdClick, and a reopened dialog rejects submit until six
                    // characters are typed again.
                    promptlyPwd.setText("");
                }

            }
        });

    }

    /**
     * Fills the notice panel (type 2). The image is shown and loaded only for a non-empty URL; an
     * empty URL leaves the image view's visibility as it was. Content is parsed as HTML, and
     * LinkMovementMethod makes its links respond to taps.
     */
    public void setNoticeContent(String content, String buttonText, String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            nologinImg.setVisibility(View.VISIBLE);
            Glide.with(mcontext).load(imgUrl).into(nologinImg);
        }
        nologinContent.setText(Html.fromHtml(content));
        nologinContent.setMovementMethod(LinkMovementMethod.getInstance());
        promptlyNoLoginSubmit.setText(buttonText);
    }

    /**
     * Writes the same two views as setNoticeContent but as plain text without HTML parsing, and
     * leaves the image untouched.
     */
    public void setContent(String content, String buttonText) {
        nologinContent.setText(content);
        promptlyNoLoginSubmit.setText(buttonText);
    }

    /**
     * Fills the identity panel (type 6) shown before next_onClick confirms it.
     */
    public void setIdVerInfo(String name, String idcard, String sex) {
        idver_name.setText(name);
        idver_idcard.setText(idcard);
        idver_sex.setText(sex);
    }

    /**
     * Only calls super; the layout is set in initView, which setType triggers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rates are taken as fractions and multiplied by 100 before StringUtils.getTwoDecimal formats
     * them, e.g. interest 0.25 becomes 25.0 and its formatted text is followed by %. costTwo is
     * not changed here.
     */
    public void setValue(double interest, double penalty) {
        costOne.setText("Bunga adalah bunga harian yang dibayarkan oleh peminjam kepada pemberi pinjaman " + StringUtils.getTwoDecimal(interest * 100) + "%");
        costThree.setText("Biaya keterlambatan = Pokok pinjaman * Penalti bunga keterlambatan Penalti bunga harian dihitung berdasarkan pokok pinjaman " + StringUtils.getTwoDecimal(penalty * 100) + "%");
    }

    /**
     * Fills the limit panel (type 5) message and its submit label.
     */
    public void setLimitContent(String content, String buttonText) {
        limitContent.setText(content);
        promptlyLimitSubmit.setText(buttonText);
    }

    /**
     * Dims the host activity's window, not the dialog's: isShow true animates its alpha from 1.0
     * to 0.5 over 400 ms, and false animates back. ValueAnimator is available only from API 11, so
     * older versions return without dimming.
     */
    public void setWindowAlpa(boolean isShow) {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }

        // A context that is not an Activity makes this cast throw ClassCastException.
        final Window window = ((Activity) mcontext).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND is set on the activity window on both the show and hide paths, and this
        // method never clears it.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ValueAnimator valueAnimator;
        if (isShow) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        valueAnimator.setDuration(400);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The same params object is reused each frame: the animated value goes
                        // into alpha and the window is updated. With the default
                        // accelerate-decelerate timing, showing reaches 0.75 at 200 ms.
                        lp.alpha = (Float) animation.getAnimatedValue();
                        window.setAttributes(lp);
                    }
                });
        valueAnimator.start();
    }

}
