/*
 * Binds the lucky_money_recycler view into a LuckyMoneyFragment as an XRecyclerView and returns an
 * Unbinder that clears that field. createUnbinder is the hook a subclass can override to supply
 * the unbinder. unbind works only once: it nulls its target, so a second call throws
 * IllegalStateException.
 */
package com.norronix.addfans.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LuckyMoneyFragment$$ViewBinder<T extends LuckyMoneyFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    LuckyMoneyFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lucky_money_recycler, "field 'luckyMoneyRecycler'");
    target.luckyMoneyRecycler = (XRecyclerView) finder.castView(view, R.id.lucky_money_recycler, "field 'luckyMoneyRecycler'");
    return unbinder;
  }

  protected LuckyMoneyFragmentUnbinder<T> createUnbinder(T target) {
    return new LuckyMoneyFragmentUnbinder<>(target);
  }

  protected static class LuckyMoneyFragmentUnbinder<T extends LuckyMoneyFragment> implements Unbinder {
    private T target;

    protected LuckyMoneyFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      // Only the one bound field needs clearing, because bind attaches no listeners.
      target.luckyMoneyRecycler = null;
    }
  }
}
