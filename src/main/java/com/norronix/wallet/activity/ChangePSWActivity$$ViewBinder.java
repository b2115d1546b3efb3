/*
 * Binds ChangePSWActivity's old, new and confirm password inputs, the layout around the
 * old-password input, and the confirm button. bind casts each required view into its field. For
 * the button, it also keeps the view in the unbinder and forwards debounced clicks to the target's
 * onClick. unbind nulls all five fields and removes the listener, once only; repeating it throws
 * IllegalStateException.
 */
package com.norronix.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class ChangePSWActivity$$ViewBinder<T extends ChangePSWActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ChangePSWActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ed_old_psw, "field 'edOldPsw'");
    target.edOldPsw = finder.castView(view, R.id.ed_old_psw, "field 'edOldPsw'");
    // The layout is bound as well as the input because the activity shows or hides the whole
    // old-password row.
    view = finder.findRequiredView(source, R.id.change_password_old_layout, "field 'changePasswordOldLayout'");
    target.changePasswordOldLayout = finder.castView(view, R.id.change_password_old_layout, "field 'changePasswordOldLayout'");
    view = finder.findRequiredView(source, R.id.ed_new_psw, "field 'edNewPsw'");
    target.edNewPsw = finder.castView(view, R.id.ed_new_psw, "field 'edNewPsw'");
    view = finder.findRequiredView(source, R.id.ed_con_psw, "field 'edConPsw'");
    target.edConPsw = finder.castView(view, R.id.ed_con_psw, "field 'edConPsw'");
    view = finder.findRequiredView(source, R.id.bt_con_psw, "field 'btConPsw' and method 'onClick'");
    target.btConPsw = finder.castView(view, R.id.bt_con_psw, "field 'btConPsw'");
    unbinder.btConPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ChangePSWActivityUnbinder<T> createUnbinder(T target) {
    return new ChangePSWActivityUnbinder<T>(target);
  }

  protected static class ChangePSWActivityUnbinder<T extends ChangePSWActivity> implements Unbinder {
    private T target;

    View btConPswView;

    protected ChangePSWActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.edOldPsw = null;
      target.changePasswordOldLayout = null;
      target.edNewPsw = null;
      target.edConPsw = null;
      // The button's listener is removed through the view stored at bind time, before the field is
      // nulled.
      btConPswView.setOnClickListener(null);
      target.btConPsw = null;
    }
  }
}
