package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nbvc.sdgf.ourty.beruntung.R;

/**
 * Routes the video player's back click to its onViewClicked; unbind() undoes it.
 */
public class OurtyPlayVideoActivity_ViewBinding implements Unbinder {
  private OurtyPlayVideoActivity target;

  private View viewCommonBackLayout;

  @UiThread
  public OurtyPlayVideoActivity_ViewBinding(OurtyPlayVideoActivity target) {
    // Binds against the activity's whole window, so the back layout is found anywhere in its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OurtyPlayVideoActivity_ViewBinding(final OurtyPlayVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_back_layout, "method 'onViewClicked'");
    viewCommonBackLayout = view;
    // Drops a click that follows another before the first has been handled, so onViewClicked runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCommonBackLayout.setOnClickListener(null);
    viewCommonBackLayout = null;
  }
}
