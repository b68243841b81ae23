/*
 * Connects PurseOrderDetailActivity's view fields to views in its layout and its back button to
 * onViewClicked, and unbind undoes all of it. The one-argument constructor searches under the
 * window's decor view, while the two-argument one takes any root view. Each lookup throws if the
 * id is missing or the view has another type, and the message quotes the field or method name.
 */
package com.jaltarel.weiyu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltarel.weiyu.R;

public class PurseOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PurseOrderDetailActivity target;

  /**
   * Kept so unbind can take the back button's listener off again.
   */
  private View view2131230884;

  @UiThread
  public PurseOrderDetailActivity_ViewBinding(PurseOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurseOrderDetailActivity_ViewBinding(PurseOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCashNumber = Utils.findRequiredViewAsType(source, R.id.tv_cash_number, "field 'tvCashNumber'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvAccountingTime = Utils.findRequiredViewAsType(source, R.id.tv_accounting_time, "field 'tvAccountingTime'", TextView.class);
    target.tvCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_cash_label, "field 'tvCashLabel'", TextView.class);
    target.tvTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_label, "field 'tvTimeLabel'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customerName, "field 'tvCustomerName'", TextView.class);
    target.rlCustomerName = Utils.findRequiredViewAsType(source, R.id.rl_customerName, "field 'rlCustomerName'", RelativeLayout.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customerAddress, "field 'tvCustomerAddress'", TextView.class);
    target.rlCustomerAddress = Utils.findRequiredViewAsType(source, R.id.rl_customerAddress, "field 'rlCustomerAddress'", RelativeLayout.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230884 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurseOrderDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to its views.
    target.tvTitle = null;
    target.tvCashNumber = null;
    target.tvOrderNumber = null;
    target.tvStatus = null;
    target.tvAccount = null;
    target.tvAccountingTime = null;
    target.tvCashLabel = null;
    target.tvTimeLabel = null;
    target.tvCustomerName = null;
    target.rlCustomerName = null;
    target.tvCustomerAddress = null;
    target.rlCustomerAddress = null;
    target.rlAccount = null;

    // Removing the listener breaks the click listener's hold on target.
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
  }
}
