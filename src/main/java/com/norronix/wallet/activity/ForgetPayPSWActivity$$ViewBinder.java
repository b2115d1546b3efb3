/*
 * Wires ForgetPayPSWActivity's eight bound views from its inflated layout into the activity's
 * fields and hands back an object that undoes that wiring. bind looks up each id in source, casts
 * it to the field's type and stores it. Four of the views also get debounced click listeners that
 * all call target.onClick, and those views are recorded on the unbinder as they are found. The
 * layout must already be set before bind runs. The returned unbinder may be used once: unbind
 * detaches the four listeners and nulls every field.
 */
package com.norronix.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class ForgetPayPSWActivity$$ViewBinder<T extends ForgetPayPSWActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not in source, and its message uses the quoted
    // description, so a missing view fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.edi_codenumber, "field 'editCodenumber'");
    target.editCodenumber = finder.castView(view, R.id.edi_codenumber, "field 'editCodenumber'");
    // but_code is both a field and a click source, so its view is kept on the unbinder for
    // removing the listener later.
    view = finder.findRequiredView(source, R.id.but_code, "field 'butCode' and method 'onClick'");
    target.butCode = finder.castView(view, R.id.but_code, "field 'butCode'");
    unbinder.butCodeView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before it re-enables
    // itself on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_word, "field 'editWord'");
    target.editWord = finder.castView(view, R.id.edit_word, "field 'editWord'");
    // Although password_check is a check box, its clicks are also routed to target.onClick.
    view = finder.findRequiredView(source, R.id.password_check, "field 'passwordCheck' and method 'onClick'");
    target.passwordCheck = finder.castView(view, R.id.password_check, "field 'passwordCheck'");
    unbinder.passwordCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_sure, "field 'passwordSure'");
    target.passwordSure = finder.castView(view, R.id.password_sure, "field 'passwordSure'");
    view = finder.findRequiredView(source, R.id.password_check_sure, "field 'passwordCheckSure' and method 'onClick'");
    target.passwordCheckSure = finder.castView(view, R.id.password_check_sure, "field 'passwordCheckSure'");
    unbinder.passwordCheckSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'onClick'");
    target.resetPassword = finder.castView(view, R.id.reset_password, "field 'resetPassword'");
    unbinder.resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and keeps its own references to the clickable views, so their
   * listeners can still be removed by view rather than through the target's fields.
   */
  protected static class BindingUnbinder<T extends ForgetPayPSWActivity> implements Unbinder {
    private T target;

    View butCodeView;

    View passwordCheckView;

    View passwordCheckSureView;

    View resetPasswordView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as cleared, so a second unbind throws instead of touching
      // stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * For each clickable view the listener is removed before the matching field is nulled. The
     * plain fields are only nulled.
     */
    protected void unbindViews(T target) {
      target.editPhone = null;
      target.editCodenumber = null;
      butCodeView.setOnClickListener(null);
      target.butCode = null;
      target.editWord = null;
      passwordCheckView.setOnClickListener(null);
      target.passwordCheck = null;
      target.passwordSure = null;
      passwordCheckSureView.setOnClickListener(null);
      target.passwordCheckSure = null;
      resetPasswordView.setOnClickListener(null);
      target.resetPassword = null;
    }
  }
}
