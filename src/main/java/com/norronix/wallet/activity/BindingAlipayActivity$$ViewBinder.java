/*
 * Binds the five views of BindingAlipayActivity: the account and name inputs, the bind button, and
 * the bound-account text and its layout. bind looks each one up by id and casts it into the
 * target's field. For the button alone, it also keeps the view in the unbinder and forwards
 * debounced clicks to the target's onClick. The returned unbinder clears the fields once; a second
 * unbind throws IllegalStateException.
 */
package com.norronix.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class BindingAlipayActivity$$ViewBinder<T extends BindingAlipayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingAlipayActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.binding_acount, "field 'bindingAcount'");
    target.bindingAcount = finder.castView(view, R.id.binding_acount, "field 'bindingAcount'");
    view = finder.findRequiredView(source, R.id.binding_username, "field 'bindingUsername'");
    target.bindingUsername = finder.castView(view, R.id.binding_username, "field 'bindingUsername'");
    view = finder.findRequiredView(source, R.id.binding_button, "field 'bindingButton' and method 'onClick'");
    target.bindingButton = finder.castView(view, R.id.binding_button, "field 'bindingButton'");
    // Only the button view is kept, because it is the one view whose listener must be removed on
    // unbind.
    unbinder.bindingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.binding_my_account, "field 'bindingMyAccount'");
    target.bindingMyAccount = finder.castView(view, R.id.binding_my_account, "field 'bindingMyAccount'");
    view = finder.findRequiredView(source, R.id.binding_my_account_layout, "field 'bindingMyAccountLayout'");
    target.bindingMyAccountLayout = finder.castView(view, R.id.binding_my_account_layout, "field 'bindingMyAccountLayout'");
    return unbinder;
  }

  protected BindingAlipayActivityUnbinder<T> createUnbinder(T target) {
    return new BindingAlipayActivityUnbinder<T>(target);
  }

  protected static class BindingAlipayActivityUnbinder<T extends BindingAlipayActivity> implements Unbinder {
    private T target;

    View bindingButtonView;

    protected BindingAlipayActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // The fields and the button listener are cleared in bind order. The unbinder's own reference
      // to the target is dropped afterwards in unbind.
      target.bindingAcount = null;
      target.bindingUsername = null;
      bindingButtonView.setOnClickListener(null);
      target.bindingButton = null;
      target.bindingMyAccount = null;
      target.bindingMyAccountLayout = null;
    }
  }
}
