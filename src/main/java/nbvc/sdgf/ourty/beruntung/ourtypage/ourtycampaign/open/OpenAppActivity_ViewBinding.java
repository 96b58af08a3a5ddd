/*
 * Binds the tab bar and fragment container of OpenAppActivity to its fields and sends clicks on
 * the three tab labels to onViewClicked, which picks the tab by view id. The constructor does
 * every lookup and listener setup. unbind clears the fields and detaches the three listeners, and
 * it may run only once.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.open;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nbvc.sdgf.ourty.beruntung.R;

public class OpenAppActivity_ViewBinding implements Unbinder {
  private OpenAppActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity fields are nulled.
   */
  private View viewOnePage;

  private View viewTwoPage;

  private View viewThreeUser;

  @UiThread
  public OpenAppActivity_ViewBinding(OpenAppActivity target) {
    // Searches from the decor view so the whole window's layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenAppActivity_ViewBinding(final OpenAppActivity target, View source) {
    this.target = target;

    View view;
    target.appHomeFragment = Utils.findRequiredViewAsType(source, R.id.app_home_fragment, "field 'appHomeFragment'", FrameLayout.class);
    // If this id is missing from the layout, the lookup throws with this description, naming the
    // field and the click method that required it.
    view = Utils.findRequiredView(source, R.id.one_page, "field 'onePage' and method 'onViewClicked'");
    target.onePage = Utils.castView(view, R.id.one_page, "field 'onePage'", TextView.class);
    viewOnePage = view;
    // The debouncing listener suppresses quick repeated taps on a tab label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_page, "field 'twoPage' and method 'onViewClicked'");
    target.twoPage = Utils.castView(view, R.id.two_page, "field 'twoPage'", TextView.class);
    viewTwoPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_user, "field 'threeUser' and method 'onViewClicked'");
    target.threeUser = Utils.castView(view, R.id.three_user, "field 'threeUser'", TextView.class);
    viewThreeUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, since the activity declares no click handler for this view.
    target.appHomeRe = Utils.findRequiredViewAsType(source, R.id.app_home_re, "field 'appHomeRe'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenAppActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appHomeFragment = null;
    target.onePage = null;
    target.twoPage = null;
    target.threeUser = null;
    target.appHomeRe = null;

    viewOnePage.setOnClickListener(null);
    viewOnePage = null;
    viewTwoPage.setOnClickListener(null);
    viewTwoPage = null;
    viewThreeUser.setOnClickListener(null);
    viewThreeUser = null;
  }
}
