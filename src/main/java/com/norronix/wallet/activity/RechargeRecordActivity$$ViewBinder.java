/*
 * Binds RechargeRecordActivity's recycler field to the view with id recharge_record_recycler. It
 * returns an Unbinder that nulls the field again. The unbinder holds the target until its first
 * unbind, and a second unbind throws IllegalStateException.
 */
package com.norronix.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class RechargeRecordActivity$$ViewBinder<T extends com.norronix.wallet.activity.RechargeRecordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RechargeRecordUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Binding fails with an exception naming 'recycler' if the id is not found in source.
    view = finder.findRequiredView(source, R.id.recharge_record_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recharge_record_recycler, "field 'recycler'");
    return unbinder;
  }

  protected RechargeRecordUnbinder<T> createUnbinder(
      T target) {
    return new RechargeRecordUnbinder<>(target);
  }

  protected static class RechargeRecordUnbinder<T extends RechargeRecordActivity> implements Unbinder {
    private T target;

    protected RechargeRecordUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.recycler = null;
    }
  }
}
