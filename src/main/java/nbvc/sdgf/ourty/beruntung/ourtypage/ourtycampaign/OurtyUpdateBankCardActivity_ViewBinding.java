/*
 * Connects the views of the bank-card update screen to fields of OurtyUpdateBankCardActivity and
 * sends clicks on four of them to that activity's onViewClicked. The constructor looks up every
 * view once from a root view and stores it in the activity. unbind reverses this by clearing those
 * fields and removing the listeners. The constructor must run before unbind, and unbind may run
 * only once.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nbvc.sdgf.ourty.beruntung.R;

public class OurtyUpdateBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks this binding as already
   * released.
   */
  private OurtyUpdateBankCardActivity target;

  /**
   * The four clickable views are kept separately so unbind can remove their listeners after the
   * activity's own fields have been cleared.
   */
  private View viewCommonBackLayout;

  private View viewCommonScreen;

  private View viewBankName;

  private View viewNextTv;

  @UiThread
  public OurtyUpdateBankCardActivity_ViewBinding(OurtyUpdateBankCardActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OurtyUpdateBankCardActivity_ViewBinding(final OurtyUpdateBankCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.commonBackImg = Utils.findRequiredViewAsType(source, R.id.common_back_img, "field 'commonBackImg'", ImageView.class);
    // The description names both the field and the click method, so the exception thrown when this
    // id is absent from the layout says which binding needed it.
    view = Utils.findRequiredView(source, R.id.common_back_layout, "field 'commonBackLayout' and method 'onViewClicked'");
    target.commonBackLayout = Utils.castView(view, R.id.common_back_layout, "field 'commonBackLayout'", RelativeLayout.class);
    viewCommonBackLayout = view;
    // Debouncing suppresses quick repeated taps. All four listeners call the same onViewClicked,
    // so that method has to tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_screen, "field 'commonScreen' and method 'onViewClicked'");
    target.commonScreen = Utils.castView(view, R.id.common_screen, "field 'commonScreen'", RelativeLayout.class);
    viewCommonScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commonScreenImg = Utils.findRequiredViewAsType(source, R.id.common_screen_img, "field 'commonScreenImg'", ImageView.class);
    // The commonScreeningText field is filled from the common_right_text view, not from a view
    // whose id matches the field name.
    target.commonScreeningText = Utils.findRequiredViewAsType(source, R.id.common_right_text, "field 'commonScreeningText'", TextView.class);
    target.bankcardInvestorBankNameChoiceImg = Utils.findRequiredViewAsType(source, R.id.bankcard_investor_bank_name_choice_img, "field 'bankcardInvestorBankNameChoiceImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bankcard_investor_bank_name, "field 'bankcardInvestorBankName' and method 'onViewClicked'");
    target.bankcardInvestorBankName = Utils.castView(view, R.id.bankcard_investor_bank_name, "field 'bankcardInvestorBankName'", TextView.class);
    viewBankName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two card-number inputs are only looked up here; no listener is attached to them.
    target.bankcardInvestorBankNumber = Utils.findRequiredViewAsType(source, R.id.bankcard_investor_bank_number, "field 'bankcardInvestorBankNumber'", EditText.class);
    target.bankcardInvestorBankNumberAgain = Utils.findRequiredViewAsType(source, R.id.bankcard_investor_bank_number_again, "field 'bankcardInvestorBankNumberAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bankcard_investor_next_tv, "field 'bankcardInvestorNextTv' and method 'onViewClicked'");
    target.bankcardInvestorNextTv = Utils.castView(view, R.id.bankcard_investor_next_tv, "field 'bankcardInvestorNextTv'", TextView.class);
    viewNextTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OurtyUpdateBankCardActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBackImg = null;
    target.commonBackLayout = null;
    target.commonTitle = null;
    target.commonScreen = null;
    target.commonScreenImg = null;
    target.commonScreeningText = null;
    target.bankcardInvestorBankNameChoiceImg = null;
    target.bankcardInvestorBankName = null;
    target.bankcardInvestorBankNumber = null;
    target.bankcardInvestorBankNumberAgain = null;
    target.bankcardInvestorNextTv = null;

    // Removing the listeners drops the anonymous listeners, which capture target, so these views
    // no longer keep the activity reachable.
    viewCommonBackLayout.setOnClickListener(null);
    viewCommonBackLayout = null;
    viewCommonScreen.setOnClickListener(null);
    viewCommonScreen = null;
    viewBankName.setOnClickListener(null);
    viewBankName = null;
    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
  }
}
