/*
 * Binds the fragment's list view and its three status text views from a layout into the fragment's
 * fields, and sends clicks on those three text views to the fragment's onClick. bind finds each
 * view by id, casts it, stores it on the target and keeps the clickable views in the unbinder so
 * that their listeners can be removed later. The returned unbinder reverses all of this, and it
 * can be used only once.
 */
package com.norronix.addfans.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AdvertisementListFragment$$ViewBinder<T extends AdvertisementListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.lucky_money_recycler, "field 'luckyMoneyRecycler'");
    target.luckyMoneyRecycler = (XRecyclerView) finder.castView(view, R.id.lucky_money_recycler, "field 'luckyMoneyRecycler'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_status1, "field 'advertismentFragmentStatus1' and method 'onClick'");
    target.advertismentFragmentStatus1 = (TextView) finder.castView(view, R.id.advertisment_fragment_status1, "field 'advertismentFragmentStatus1'");
    // The unbinder keeps the view itself, so releaseViews can still clear its listener after the
    // fragment's field has been set to null.
    unbinder.status1View = view;
    // The debouncing listener drops a quick repeat tap, so one burst of taps triggers onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.advertisment_fragment_status2, "field 'advertismentFragmentStatus2' and method 'onClick'");
    target.advertismentFragmentStatus2 = (TextView) finder.castView(view, R.id.advertisment_fragment_status2, "field 'advertismentFragmentStatus2'");
    unbinder.status2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.advertisment_fragment_status3, "field 'advertismentFragmentStatus3' and method 'onClick'");
    target.advertismentFragmentStatus3 = (TextView) finder.castView(view, R.id.advertisment_fragment_status3, "field 'advertismentFragmentStatus3'");
    unbinder.status3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return its own ViewUnbinder subclass.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends AdvertisementListFragment> implements Unbinder {
    private T target;

    View status1View;

    View status2View;

    View status3View;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is cleared after the first unbind, so a second call fails fast here instead of
      // touching stale fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulling the fields and removing the listeners stops the views and the fragment from keeping
     * each other alive after the views are discarded.
     */
    protected void releaseViews(T target) {
      target.luckyMoneyRecycler = null;
      status1View.setOnClickListener(null);
      target.advertismentFragmentStatus1 = null;
      status2View.setOnClickListener(null);
      target.advertismentFragmentStatus2 = null;
      status3View.setOnClickListener(null);
      target.advertismentFragmentStatus3 = null;
    }
  }
}
