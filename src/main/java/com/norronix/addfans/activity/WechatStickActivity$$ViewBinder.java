/*
 * Binds and releases WechatStickActivity's single list view. bind looks up R.id.stick_listview in
 * the source, casts it into the activity's stickListview field, and returns an unbinder that later
 * sets that field back to null.
 */
package com.norronix.addfans.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WechatStickActivity$$ViewBinder<T extends WechatStickActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.stick_listview, "field 'stickListview'");
    target.stickListview = finder.castView(view, R.id.stick_listview, "field 'stickListview'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder whose releaseViews also clears their own
   * bound fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends WechatStickActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call throws instead of clearing views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.stickListview = null;
    }
  }
}
