/*
 * Wires the list and empty-text views of a MyMessageFragment. bind looks up each required view by
 * id in the source, casts it into the target's field, and returns an unbinder holding the target.
 * Calling unbind on that unbinder nulls both fields. A second call throws IllegalStateException
 * because the target reference is cleared after the first.
 */
package com.norronix.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class MyMessageFragment$$ViewBinder<T extends MyMessageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MyMessageFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.my_message_listview, "field 'myMessageListview'");
    target.myMessageListview = finder.castView(view, R.id.my_message_listview, "field 'myMessageListview'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    return unbinder;
  }

  protected MyMessageFragmentUnbinder<T> createUnbinder(T target) {
    return new MyMessageFragmentUnbinder<T>(target);
  }

  protected static class MyMessageFragmentUnbinder<T extends MyMessageFragment> implements Unbinder {
    private T target;

    protected MyMessageFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.myMessageListview = null;
      target.emptyView = null;
    }
  }
}
