/*
 * Binds RegisterTipsActivity's register and login buttons. bind looks up each required view,
 * stores it in the target's field, keeps the raw view in the unbinder, and attaches a click
 * listener that forwards to the target's onClick. unbind clears both listeners and both fields and
 * may run only once; the cleared target makes a second call throw IllegalStateException.
 */
package com.norronix.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class RegisterTipsActivity$$ViewBinder<T extends RegisterTipsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RegisterTipsActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.register_tips_activity_button, "field 'registerTipsActivityButton' and method 'onClick'");
    target.registerTipsActivityButton = finder.castView(view, R.id.register_tips_activity_button, "field 'registerTipsActivityButton'");
    unbinder.registerTipsActivityButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick hands the view to
    // onClick, which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onClick'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected RegisterTipsActivityUnbinder<T> createUnbinder(T target) {
    return new RegisterTipsActivityUnbinder<T>(target);
  }

  protected static class RegisterTipsActivityUnbinder<T extends RegisterTipsActivity> implements Unbinder {
    private T target;

    View registerTipsActivityButtonView;

    View loginButtonView;

    protected RegisterTipsActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // Listeners are removed through the views kept at bind time, so this relies on bind having
      // stored both.
      registerTipsActivityButtonView.setOnClickListener(null);
      target.registerTipsActivityButton = null;

      loginButtonView.setOnClickListener(null);
      target.loginButton = null;
    }
  }
}
