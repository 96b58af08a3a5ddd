package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import android.content.Intent;

import com.common.toollibrary.entity.LoginEntity;
import com.common.toollibrary.entity.MessageEventEntity;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBasecampaign;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * The home: a bottom tab bar over one fragment container. It answers the screens' EventBus
 * messages and finishes the AccountKit login.
 */
public class OurtyBeruntungActivity extends OurtyBasecampaign {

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

    @Override
    protected void onInitView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadDataRemote() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventEntity event) {
        if ("goLogin".equals(event.getMessage())) {
            showLoading();
            NetWork.getInstance().getLoginWay(new HomeLoginSubscriber(this), new HashMap<String, String>());
        }
    }

    /**
     * A confirmed AccountKit login becomes the same server login and session as the SMS login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != APP_REQUEST_CODE || data == null) {
            return;
        }
        AccountKitLoginResult result = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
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
                    CashCookie.saveBoolean(context, "chang_token", true);
                    EventBus.getDefault().post(new MessageEventEntity("upload_home_page"));
                } else {
                    ToastUtil.showInfo(entity.getMsg());
                }
            }
        }, params);
    }
}
