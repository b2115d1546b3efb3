/*
 * Binds the learn_recyclerView view from a layout into a LearnFragment and returns an Unbinder
 * that clears that field again. bind looks the view up as required, casts it to XRecyclerView and
 * stores it on the target. createUnbinder is the hook a subclass can override to supply its own
 * unbinder.
 */
package com.norronix.addfans.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LearnFragment$$ViewBinder<T extends LearnFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    LearnFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.learn_recyclerView, "field 'learnRecyclerView'");
    target.learnRecyclerView = (XRecyclerView) finder.castView(view, R.id.learn_recyclerView, "field 'learnRecyclerView'");
    return unbinder;
  }

  protected LearnFragmentUnbinder<T> createUnbinder(T target) {
    return new LearnFragmentUnbinder<>(target);
  }

  protected static class LearnFragmentUnbinder<T extends LearnFragment> implements Unbinder {
    private T target;

    protected LearnFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.learnRecyclerView = null;
    }
  }
}
