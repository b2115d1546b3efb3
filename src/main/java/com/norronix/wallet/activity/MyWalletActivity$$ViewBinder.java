/*
 * Attaches MyWalletActivity's wallet views to its fields in one pass over the layout ids and
 * returns the handle that detaches them. For each id, bind finds the view, casts it to the field's
 * type and assigns it. When the id is also a click source, bind stores the view on the unbinder
 * and gives it a debounced listener that forwards to target.onClick, where the switch on the view
 * id picks the action. bind must run after the layout is set. unbind may run once and clears
 * everything bind set.
 */
package com.norronix.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

/**
 * Binds eleven fields and routes clicks on seven of them to target.onClick. Each id must exist in
 * the layout, or findRequiredView fails with the quoted description.
 */
public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass of this binder can return its own unbinder
    // with extra clearing.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView casts the found view to the field's declared type. A view of the wrong type fails
    // with the quoted description rather than at first use.
    view = finder.findRequiredView(source, R.id.mybagac_back, "field 'mybagacBack' and method 'onClick'");
    target.mybagacBack = finder.castView(view, R.id.mybagac_back, "field 'mybagacBack'");
    unbinder.mybagacBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdrawal_button, "field 'withdrawalButton' and method 'onClick'");
    target.withdrawalButton = finder.castView(view, R.id.withdrawal_button, "field 'withdrawalButton'");
    unbinder.withdrawalButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_button, "field 'rechargeButton' and method 'onClick'");
    target.rechargeButton = finder.castView(view, R.id.recharge_button, "field 'rechargeButton'");
    unbinder.rechargeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is money but the field is tvMoney. The description names the field, so binding errors
    // point to the Java name.
    view = finder.findRequiredView(source, R.id.money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.my_bag_translist, "field 'myBagTranslist' and method 'onClick'");
    target.myBagTranslist = finder.castView(view, R.id.my_bag_translist, "field 'myBagTranslist'");
    unbinder.myBagTranslistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'alipayAccount'");
    target.alipayAccount = finder.castView(view, R.id.alipay_account, "field 'alipayAccount'");
    view = finder.findRequiredView(source, R.id.bag_binding_alipay, "field 'bagBindingAlipay' and method 'onClick'");
    target.bagBindingAlipay = finder.castView(view, R.id.bag_binding_alipay, "field 'bagBindingAlipay'");
    unbinder.bagBindingAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // change_password is only a label and gets no listener. Taps on that row are handled through
    // change_password_layout just below.
    view = finder.findRequiredView(source, R.id.change_password, "field 'changePassword'");
    target.changePassword = finder.castView(view, R.id.change_password, "field 'changePassword'");
    // The whole row layout is the click target, so taps anywhere on the row reach onClick with
    // this id.
    view = finder.findRequiredView(source, R.id.change_password_layout, "field 'changePasswordLayout' and method 'onClick'");
    target.changePasswordLayout = finder.castView(view, R.id.change_password_layout, "field 'changePasswordLayout'");
    unbinder.changePasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password_layout, "field 'forgetPasswordLayout' and method 'onClick'");
    target.forgetPasswordLayout = finder.castView(view, R.id.forget_password_layout, "field 'forgetPasswordLayout'");
    unbinder.forgetPasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // score is bound as a field only. No click listener is attached and the unbinder keeps no
    // view for it.
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    // The returned unbinder is the only handle that can undo these bindings.
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Holds the target and the seven clickable views, so listeners can be detached even after the
   * target's fields are cleared.
   */
  protected static class BindingUnbinder<T extends MyWalletActivity> implements Unbinder {
    private T target;

    View mybagacBackView;

    View withdrawalButtonView;

    View rechargeButtonView;

    View myBagTranslistView;

    View bagBindingAlipayView;

    View changePasswordLayoutView;

    View forgetPasswordLayoutView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are cleared through the stored views, not the target's fields, and each one before
     * its field is nulled. The four label fields get only a null assignment.
     */
    protected void unbindViews(T target) {
      mybagacBackView.setOnClickListener(null);
      target.mybagacBack = null;
      withdrawalButtonView.setOnClickListener(null);
      target.withdrawalButton = null;
      rechargeButtonView.setOnClickListener(null);
      target.rechargeButton = null;
      target.tvMoney = null;
      myBagTranslistView.setOnClickListener(null);
      target.myBagTranslist = null;
      target.alipayAccount = null;
      bagBindingAlipayView.setOnClickListener(null);
      target.bagBindingAlipay = null;
      target.changePassword = null;
      changePasswordLayoutView.setOnClickListener(null);
      target.changePasswordLayout = null;
      forgetPasswordLayoutView.setOnClickListener(null);
      target.forgetPasswordLayout = null;
      target.score = null;
    }
  }
}
