/*
 * Binds PayPSWManagerActivity's five annotated views to its fields and sends clicks on three of
 * them to its onClick. It returns an Unbinder that undoes both steps. bind looks up each view by
 * id through the Finder and casts it into the target's field. For each clickable view, it records
 * the view in the unbinder and sets a debouncing listener on it. unbind clears those listeners,
 * nulls every field, then drops its target, so a second call throws.
 */
package com.norronix.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class PayPSWManagerActivity$$ViewBinder<T extends com.norronix.wallet.activity.PayPSWManagerActivity> implements ViewBinder<T> {
  /**
   * target is final because the three listener classes below capture it. Each listener forwards
   * the clicked view, so the activity can switch on the view's id.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    PayPSWManagerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is not found in
    // source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.change_password, "field 'changePassword'");
    target.changePassword = finder.castView(view, R.id.change_password, "field 'changePassword'");
    view = finder.findRequiredView(source, R.id.change_password_layout, "field 'changePasswordLayout' and method 'onClick'");
    target.changePasswordLayout = finder.castView(view, R.id.change_password_layout, "field 'changePasswordLayout'");
    // The view is kept only so unbindViews can remove this listener later. The same is done for
    // each clickable id.
    unbinder.changePasswordLayoutView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that comes too soon after another,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password_layout, "field 'forgetPasswordLayout' and method 'onClick'");
    target.forgetPasswordLayout = finder.castView(view, R.id.forget_password_layout, "field 'forgetPasswordLayout'");
    unbinder.forgetPasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.paypass_get_verificode, "field 'paypassGetVerificode' and method 'onClick'");
    target.paypassGetVerificode = finder.castView(view, R.id.paypass_get_verificode, "field 'paypassGetVerificode'");
    unbinder.paypassGetVerificodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The edit field gets no listener, so the unbinder keeps no view for it.
    view = finder.findRequiredView(source, R.id.paypass_verificode_editview, "field 'paypassVerificodeEditview'");
    target.paypassVerificodeEditview = finder.castView(view, R.id.paypass_verificode_editview, "field 'paypassVerificodeEditview'");
    return unbinder;
  }

  protected PayPSWManagerUnbinder<T> createUnbinder(
      T target) {
    return new PayPSWManagerUnbinder<>(target);
  }

  protected static class PayPSWManagerUnbinder<T extends PayPSWManagerActivity> implements Unbinder {
    private T target;

    View changePasswordLayoutView;

    View forgetPasswordLayoutView;

    View paypassGetVerificodeView;

    protected PayPSWManagerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: it is non-null until the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.changePassword = null;

      // Listeners are removed from the recorded views before the matching fields are nulled.
      changePasswordLayoutView.setOnClickListener(null);
      target.changePasswordLayout = null;

      forgetPasswordLayoutView.setOnClickListener(null);
      target.forgetPasswordLayout = null;

      paypassGetVerificodeView.setOnClickListener(null);
      target.paypassGetVerificode = null;
      target.paypassVerificodeEditview = null;
    }
  }
}
