package com.norronix.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

/**
 * Binds TransListActivity's transListview field to the view with id trans_listview. It returns an
 * Unbinder that nulls the field again. The unbinder holds the target until its first unbind, and a
 * second unbind throws IllegalStateException.
 */
public class TransListActivity$$ViewBinder<T extends com.norronix.wallet.activity.TransListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    TransListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Binding fails with an exception naming 'transListview' if the id is not found in source.
    view = finder.findRequiredView(source, R.id.trans_listview, "field 'transListview'");
    target.transListview = finder.castView(view, R.id.trans_listview, "field 'transListview'");
    return unbinder;
  }

  protected TransListUnbinder<T> createUnbinder(
      T target) {
    return new TransListUnbinder<>(target);
  }

  protected static class TransListUnbinder<T extends TransListActivity> implements Unbinder {
    private T target;

    protected TransListUnbinder(T target) {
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
      target.transListview = null;
    }
  }
}
