/*
 * Binds WeixinGroupFragment's view fields to the views of its inflated layout, connects seven of
 * those views to the fragment's onClick, and undoes both on unbind. bind looks up each view by id
 * as a required view, casts it into the matching field, and for each clickable view also stores it
 * in the ViewUnbinder and attaches a debouncing listener that calls target.onClick. The returned
 * ViewUnbinder keeps the target and those seven views. Its releaseViews method uses the stored
 * views to drop the listeners and sets every field that bind filled back to null. unbind works
 * once, and a second call throws.
 */
package com.norronix.addfans.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class WeixinGroupFragment$$ViewBinder<T extends WeixinGroupFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is bound.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and method in that error. A missing view therefore stops binding at that point
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.get_qrcode, "field 'getQrcode' and method 'onClick'");
    target.getQrcode = finder.castView(view, R.id.get_qrcode, "field 'getQrcode'");
    unbinder.qrcodeView = view;
    // ButterKnife's debouncing listener ignores a click that comes straight after another one, so
    // a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views without a click handler go only into the target field. The unbinder has nothing to
    // detach for them, so they are not stored there.
    view = finder.findRequiredView(source, R.id.add_group_activity_listview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.add_group_activity_listview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.select_industry_textview, "field 'selectIndustryTextview'");
    target.selectIndustryTextview = finder.castView(view, R.id.select_industry_textview, "field 'selectIndustryTextview'");
    view = finder.findRequiredView(source, R.id.select_industry_layout, "field 'selectIndustryLayout' and method 'onClick'");
    target.selectIndustryLayout = finder.castView(view, R.id.select_industry_layout, "field 'selectIndustryLayout'");
    unbinder.industryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.select_order_textview, "field 'selectOrderTextview'");
    target.selectOrderTextview = finder.castView(view, R.id.select_order_textview, "field 'selectOrderTextview'");
    view = finder.findRequiredView(source, R.id.select_order_layout, "field 'selectOrderLayout' and method 'onClick'");
    target.selectOrderLayout = finder.castView(view, R.id.select_order_layout, "field 'selectOrderLayout'");
    unbinder.orderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.select_city_textview, "field 'selectCityTextview'");
    target.selectCityTextview = finder.castView(view, R.id.select_city_textview, "field 'selectCityTextview'");
    view = finder.findRequiredView(source, R.id.select_city_layout, "field 'selectCityLayout' and method 'onClick'");
    target.selectCityLayout = finder.castView(view, R.id.select_city_layout, "field 'selectCityLayout'");
    unbinder.cityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_group_status1, "field 'addGroupStatus1' and method 'onClick'");
    target.addGroupStatus1 = finder.castView(view, R.id.add_group_status1, "field 'addGroupStatus1'");
    unbinder.status1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_group_status2, "field 'addGroupStatus2' and method 'onClick'");
    target.addGroupStatus2 = finder.castView(view, R.id.add_group_status2, "field 'addGroupStatus2'");
    unbinder.status2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_group_status3, "field 'addGroupStatus3' and method 'onClick'");
    target.addGroupStatus3 = finder.castView(view, R.id.add_group_status3, "field 'addGroupStatus3'");
    unbinder.status3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // addGroupManagerLayout is bound last. The fragment's onActivityCreated changes its
    // visibility, so it must exist before that runs.
    view = finder.findRequiredView(source, R.id.add_group_manager_layout, "field 'addGroupManagerLayout'");
    target.addGroupManagerLayout = finder.castView(view, R.id.add_group_manager_layout, "field 'addGroupManagerLayout'");
    return unbinder;
  }

  /**
   * Being protected, this can be overridden to return a subclass of ViewUnbinder with extra
   * release steps.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds what unbinding needs: the target, whose fields are cleared, and the views whose
   * listeners must be removed.
   */
  protected static class ViewUnbinder<T extends WeixinGroupFragment> implements Unbinder {
    /**
     * Non-null until unbind runs, and null afterwards. The null check in unbind relies on this.
     */
    private T target;

    /**
     * The seven stored views are exactly the ones given a click listener in bind. After unbinding,
     * the unbinder still holds them, because only target is cleared.
     */
    View qrcodeView;

    View industryLayoutView;

    View orderLayoutView;

    View cityLayoutView;

    View status1View;

    View status2View;

    View status3View;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a repeated call fails here instead of
      // releasing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // releaseViews receives the target before the field is cleared. Reversing the two lines
      // would pass null and fail on the first field write.
      releaseViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the views stored in the unbinder and not through the target's
     * fields, which this same method sets to null. Each listener is cleared before or next to its
     * field, so none stays attached to a view the fragment no longer references.
     */
    protected void releaseViews(T target) {
      qrcodeView.setOnClickListener(null);
      target.getQrcode = null;
      target.recyclerView = null;
      target.emptyView = null;
      target.selectIndustryTextview = null;
      industryLayoutView.setOnClickListener(null);
      target.selectIndustryLayout = null;
      target.selectOrderTextview = null;
      orderLayoutView.setOnClickListener(null);
      target.selectOrderLayout = null;
      target.selectCityTextview = null;
      cityLayoutView.setOnClickListener(null);
      target.selectCityLayout = null;
      status1View.setOnClickListener(null);
      target.addGroupStatus1 = null;
      status2View.setOnClickListener(null);
      target.addGroupStatus2 = null;
      status3View.setOnClickListener(null);
      target.addGroupStatus3 = null;
      target.addGroupManagerLayout = null;
    }
  }
}
