package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nbvc.sdgf.ourty.beruntung.R;

/**
 * Routes the coupon screen's back and tab clicks to its onViewClicked; unbind() undoes it.
 */
public class OurtyCouponActivity_ViewBinding implements Unbinder {
  private OurtyCouponActivity target;

  private View viewCommonBackLayout;

  private View viewCouponUnused;

  private View viewCouponUsed;

  private View viewCouponExpired;

  @UiThread
  public OurtyCouponActivity_ViewBinding(OurtyCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OurtyCouponActivity_ViewBinding(final OurtyCouponActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_back_layout, "method 'onViewClicked'");
    viewCommonBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_unused, "method 'onViewClicked'");
    viewCouponUnused = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_used, "method 'onViewClicked'");
    viewCouponUsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_expired, "method 'onViewClicked'");
    viewCouponExpired = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCommonBackLayout.setOnClickListener(null);
    viewCommonBackLayout = null;
    viewCouponUnused.setOnClickListener(null);
    viewCouponUnused = null;
    viewCouponUsed.setOnClickListener(null);
    viewCouponUsed = null;
    viewCouponExpired.setOnClickListener(null);
    viewCouponExpired = null;
  }
}
