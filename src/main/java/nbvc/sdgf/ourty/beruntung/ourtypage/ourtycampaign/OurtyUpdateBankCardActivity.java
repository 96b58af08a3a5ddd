/*
 * Shows the user's bank card read-only, lets the user unlock it with the title bar's right button,
 * pick a bank from a server-supplied list, type the card number twice and submit it. At start, two
 * requests run: one loads the current card into the fields and into bankEntity, and the other
 * builds the bank picker. On submit, the two numbers must match and the pair must differ from the
 * loaded card before uploadBackCard sends bankName and bankCardNo. A reply with code 1 closes the
 * screen.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.toollibrary.entity.IdentityOptionEntity;
import com.common.toollibrary.entity.UserAutInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriAutValueEntity;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CodeUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ConstantUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil;
import nbvc.sdgf.ourty.beruntung.ourtyview.LogUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 修改
 */

public class OurtyUpdateBankCardActivity extends OurtyBaseActivity {
    /**
     * Tag under which failed requests are logged.
     */
    private static final String TAG = "KekayaanUpdateBankCard" +
            "Activity";
    @BindView(R.id.common_back_img)
    ImageView commonBackImg;
    @BindView(R.id.common_back_layout)
    RelativeLayout commonBackLayout;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_screen_img)
    ImageView commonScreenImg;
    @BindView(R.id.common_right_text)
    TextView commonScreeningText;
    @BindView(R.id.common_screen)
    RelativeLayout commonScreen;
    @BindView(R.id.bankcard_investor_bank_name)
    TextView bankcardInvestorBankName;
    @BindView(R.id.bankcard_investor_bank_name_choice_img)
    ImageView bankcardInvestorBankNameChoiceImg;
    @BindView(R.id.bankcard_investor_bank_number)
    EditText bankcardInvestorBankNumber;
    @BindView(R.id.bankcard_investor_bank_number_again)
    EditText bankcardInvestorBankNumberAgain;
    @BindView(R.id.bankcard_investor_next_tv)
    TextView bankcardInvestorNextTv;
    /**
     * Stays null until the option request succeeds; until then, tapping the bank name does
     * nothing.
     */
    private OptionsPickerView bankCardOptions;
    /**
     * The last successful card response, used on submit to reject an unchanged card.
     */
    private UserAutInfoEntity bankEntity;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_ourty_uplate_bankcard;
    }

    @Override
    protected void onInitView() {
        ButterKnife.bind(this);
        // Starts read-only: the fields are disabled and the picker arrow is hidden until the right
        // title button is pressed.
        bankcardInvestorBankNameChoiceImg.setVisibility(View.INVISIBLE);
        commonScreen.setVisibility(View.VISIBLE);
        commonScreenImg.setVisibility(View.GONE);
        commonScreeningText.setVisibility(View.VISIBLE);
        commonScreeningText.setText(getResources().getString(R.string.update_bankcard_right_btn));
        commonBackImg.setBackgroundResource(R.mipmap.ourty_back_black);
        commonTitle.setTextColor(getResources().getColor(R.color.black));
        commonTitle.setText(getResources().getString(R.string.update_bankcard_title));
        bankcardInvestorBankName.setEnabled(false);
        bankcardInvestorBankNumber.setEnabled(false);
        bankcardInvestorBankNumberAgain.setEnabled(false);
        bankcardInvestorBankName.setEnabled(false);
        getAuthenticationInfo();
        getOptionInfo();
    }

    @Override
    protected void onLoadDataRemote() {

    }

    @OnClick({R.id.common_back_layout, R.id.common_screen, R.id.bankcard_investor_bank_name, R.id
            .bankcard_investor_next_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back_layout:
                finish();
                break;
            case R.id.common_screen:
                // Unlocks the name and both number fields, and shows the arrow and the submit
                // button.
                bankcardInvestorBankName.setEnabled(true);
                bankcardInvestorBankNumber.setEnabled(true);
                bankcardInvestorBankNumberAgain.setEnabled(true);
                bankcardInvestorBankNameChoiceImg.setVisibility(View.VISIBLE);
                bankcardInvestorNextTv.setVisibility(View.VISIBLE);
                break;
            case R.id.bankcard_investor_bank_name:
                if (bankCardOptions != null) {
                    bankCardOptions.show();
                }
                break;
            case R.id.bankcard_investor_next_tv:
                // A plain string comparison, so two empty fields also pass this check.
                if (!bankcardInvestorBankNumber.getText().toString().equals(bankcardInvestorBankNumberAgain.getText().toString())) {
                    ToastUtil.showInfo(getResources().getString(R.string.update_bankcard_toast_one));
                    return;
                }
                // Rejects a submit that changes nothing; with no current card loaded there is
                // nothing to compare.
                if (bankEntity != null && bankEntity.getResponse().getCont().getBankCardNo().equals(bankcardInvestorBankNumber.getText().toString()) && bankEntity.getResponse().getCont().getBankName().equals(bankcardInvestorBankName.getText().toString())) {
                    ToastUtil.showInfo(getResources().getString(R.string.update_bankcard_toast_two));
                    return;
                }
                uploadBackCard();
                break;
        }
    }

    //获取用户信息
    private void getAuthenticationInfo() {
        // These two entries tell getUserAutInfo to return the stored bank card step.
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("step", "userBankCard");
        NetWork.Companion.getInstance().getUserAutInfo(new Subscriber<UserAutInfoEntity>() {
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
                LogUtils.showLog(TAG, e.getMessage());
            }

            @Override
            public void onNext(UserAutInfoEntity userAutInfoEntity) {
                // Code 1 fills the bank name and puts the card number into both number fields, so
                // submitting without edits passes the match check and is then stopped by the
                // unchanged check. Any other code is shown through CodeUtils.
                if (userAutInfoEntity.getCode() == 1) {
                    bankEntity = userAutInfoEntity;
                    bankcardInvestorBankName.setText(bankEntity.getResponse().getCont().getBankName());
                    bankcardInvestorBankNumberAgain.setText(bankEntity.getResponse().getCont().getBankCardNo());
                    bankcardInvestorBankNumber.setText(bankEntity.getResponse().getCont().getBankCardNo());
                } else {
                    CodeUtils.showCodeTips(context, userAutInfoEntity.getCode(), userAutInfoEntity.getMsg());
                }

            }
        }, map);
    }

    //上传修改银行卡
    private void uploadBackCard() {
        // The loader is shown here and again in the subscriber's onStart.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("bankName", bankcardInvestorBankName.getText().toString());
        map.put("bankCardNo", bankcardInvestorBankNumber.getText().toString());
        NetWork.Companion.getInstance().uploadBankcardInfo(new Subscriber<ResponseBody>() {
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
                LogUtils.showLog(TAG, e.getMessage());
                ToastUtil.showInfo(getResources().getString(R.string.network_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read as JSON with "code" and "msg". Code 1 shows a success toast
                    // and closes the screen, and any other code is shown through CodeUtils. A
                    // parse failure is only printed.
                    JSONObject object = new JSONObject(responseBody.string());
                    if (object.getInt("code") == 1) {
                        ToastUtil.showInfo(getResources().getString(R.string.update_bankcard_toast_three));
                        finish();
                    } else {
                        CodeUtils.showCodeTips(context, object.getInt("code"), object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, map);
    }

    //获取选项
    protected void getOptionInfo() {
        // The option request is sent with no parameters.
        HashMap<String, String> requestMap = new HashMap<>();
        NetWork.Companion.getInstance().getIdentityOption(new Subscriber<IdentityOptionEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.showLog(TAG, e.getMessage());
            }

            @Override
            public void onNext(IdentityOptionEntity response) {
                try {
                    // On code 1, the bank list is converted by ConstantUtils.getListValue and
                    // handed to getBackCard to build the picker.
                    if (response != null && response.getCode() == 1) {
                        List<SendiriAutValueEntity> list = ConstantUtils.getListValue(response.getResponse().getCont().getBankList());
                        getBackCard(list);
                    } else {
                        CodeUtils.showCodeTips(context, response.getCode(), response.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, requestMap);
    }

    /**
     * Builds a single-level picker. options1 indexes the same list passed to setPicker, so the
     * chosen entry's text becomes the bank name. Tapping outside does not dismiss it.
     */
    private void getBackCard(List<SendiriAutValueEntity> list) {
        bankCardOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                bankcardInvestorBankName.setText(list.get(options1).getPickerViewText());
            }
        }).setTitleText(getResources().getString(R.string.bank_card_name))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(17)
                .setTitleSize(13)
                .setSubCalSize(11)
                .setOutSideCancelable(false)
                .setSubmitText(getResources().getString(R.string.queding))
                .setCancelText(getResources().getString(R.string.text_btn_cancel))
                .build();
        bankCardOptions.setPicker(list);//一级选择器
    }
}
