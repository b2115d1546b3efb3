/*
 * Wires an activity's category list, item list and search button from a Finder, and returns an
 * unbinder that later undoes the wiring. The unbinder keeps the target and the search view; unbind
 * nulls the two list fields and removes the click listener. It may run only once.
 */
package com.norronix.section.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SectionActivity$$ViewBinder<T extends SectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so it can keep the search view found below.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.left_listview, "field 'leftListview'");
    target.leftListview = finder.castView(view, R.id.left_listview, "field 'leftListview'");
    view = finder.findRequiredView(source, R.id.pinnedListView, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.pinnedListView, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    // The view is kept so clearBindings can detach this listener later.
    unbinder.view = view;
    // Each click goes to the activity's onClick, and ButterKnife's debouncing base drops rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends SectionActivity> implements Unbinder {
    private T target;

    View view;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared, so a second unbind throws instead of
      // touching the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.leftListview = null;
      target.recycler = null;

      // This depends on bind having set view; an unbinder that bind never filled would fail here.
      view.setOnClickListener(null);
    }
  }
}
