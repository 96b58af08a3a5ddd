package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.toollibrary.entity.LoginEntity;
import com.common.toollibrary.entity.MessageEventEntity;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.OurtyHomePageNetFragment;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.OurtyUserInfoFragment;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * The home: a bottom tab bar over one fragment container (the home tab and the user centre, each
 * added once and then hidden and shown). It answers the screens' EventBus messages and finishes
 * the AccountKit login.
 */
public class OurtyBeruntungActivity extends OurtyBaseActivity {

    /**
     * Request code of the AccountKit login page.
     */
    public int APP_REQUEST_CODE = 99;

    public interface Callback {
        void onCallback();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_ourty_beruntung;
    }

    private OurtyHomePageNetFragment homeFragment;
    private OurtyUserInfoFragment userFragment;
    /**
     * The fragment now visible. It is hidden at the start of the next showTab, so only one
     * fragment shows at a time.
     */
    private Fragment shown;
    /**
     * Starts at 0, so the first back press always only warns.
     */
    private long intervalTime = 0;

    @Override
    protected void onInitView() {
        // Unregistered in onDestroy. Otherwise the bus would keep delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        findViewById(R.id.home_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        findViewById(R.id.user_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
    }

    @Override
    protected void onLoadDataRemote() {
        showTab(true);
    }

    private void showTab(boolean home) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            ft.hide(shown);
        }
        // Each fragment is created and added only the first time it is shown. Later it is only
        // shown again, so it keeps its state.
        if (home && homeFragment == null) {
            homeFragment = new OurtyHomePageNetFragment();
            ft.add(R.id.app_home_fragment, homeFragment);
        } else if (!home && userFragment == null) {
            userFragment = new OurtyUserInfoFragment();
            ft.add(R.id.app_home_fragment, userFragment);
        } else {
            ft.show(home ? homeFragment : userFragment);
        }
        // Allowing state loss lets a switch triggered by an event run after onSaveInstanceState
        // without throwing. Such a switch may be lost on restore.
        ft.commitAllowingStateLoss();
        shown = home ? homeFragment : userFragment;
        tabLook(R.id.home_page, home, R.mipmap.app_home_select, R.mipmap.app_home_normal);
        tabLook(R.id.user_page, !home, R.mipmap.app_user_select, R.mipmap.app_user_normal);
    }

    private void tabLook(int tabId, boolean selected, int selectedIcon, int normalIcon) {
        TextView tab = findViewById(tabId);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? selectedIcon : normalIcon, 0, 0);
        tab.setTextColor(Color.parseColor(selected ? "#F4A126" : "#B5B5B5"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A first press, or one after a longer gap, only
            // warns and restarts the window.
            if (System.currentTimeMillis() - intervalTime > 2 * 1000) {
                ToastUtil.showInfo(StringUtils.getString(R.string.will_exit));
                intervalTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is consumed, so super never closes the activity on a single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery lets posts from background threads still touch views here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventEntity event) {
        switch (event.getMessage()) {
            // Posted by the agreement screen after the user accepts.
            case "goLogin":
                showLoading();
                NetWork.getInstance().getLoginWay(new HomeLoginSubscriber(this), new HashMap<String, String>());
                break;
            case "setHomeRlGone":
                findViewById(R.id.app_home_re).setVisibility(View.GONE);
                break;
            case "setHomeRlVisible":
                findViewById(R.id.app_home_re).setVisibility(View.VISIBLE);
                break;
            case "out_of_login":
                showTab(true);
                // After logout the home tab is brought forward and told to reload.
                EventBus.getDefault().post(new MessageEventEntity("upload_home_page"));
                break;
            case "callPhone":
                // The call starts only once CALL_PHONE is granted. The number is read from the
                // saved servicePhone at that moment.
                obtainPermission(new ObtainPermListener() {
                    @Override
                    public void superPermission() {
                        startActivity(new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + CashCookie.getString(context, "servicePhone"))));
                    }
                }, R.string.read_phonenum, Manifest.permission.CALL_PHONE);
                break;
            default:
                break;
        }
    }

    /**
     * A confirmed AccountKit login becomes the same server login and session as the SMS login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or no data, fall through to super only.
        if (requestCode != APP_REQUEST_CODE || data == null) {
            return;
        }
        AccountKitLoginResult result = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
        // A cancelled or missing result ends here without any message.
        if (result == null || result.wasCancelled()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "accountkit");
        params.put("accountKitCode", result.getAuthorizationCode());
        params.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        NetWork.getInstance().appLogin(new Subscriber<LoginEntity>() {
            @Override
            public void onStart() {
                // onStart runs before the request is made. Both onCompleted and onError hide the
                // indicator again.
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onNext(LoginEntity entity) {
                if (entity.getCode() == 1) {
                    ToastUtil.show(R.string.login_success);
                    CashCookie.saveToken(context, entity.getResponse().getCont().getToken());
                    CashCookie.savePhonenum(context, entity.getResponse().getCont().getPhone());
                    CashCookie.saveUid(context, entity.getResponse().getCont().getUid());
                    // The session is saved before upload_home_page is posted, so the home page
                    // reloads with the new login.
                    CashCookie.saveBoolean(context, "chang_token", true);
                    EventBus.getDefault().post(new MessageEventEntity("upload_home_page"));
                } else {
                    ToastUtil.showInfo(entity.getMsg());
                }
            }
        }, params);
    }
}
