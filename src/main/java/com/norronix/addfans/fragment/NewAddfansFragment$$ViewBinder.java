/*
 * Wires the fragment's layout views into its fields and sends taps on eight of them to its single
 * onClick method, then undoes both when unbound. bind looks up each view by id in source and casts
 * it into the matching target field. For each clickable view it also records the view in the
 * returned unbinder and installs a debouncing listener that forwards to target.onClick. The
 * unbinder holds the target until unbind clears every listener and field; a second unbind call
 * fails.
 */
package com.norronix.addfans.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

/**
 * Generic over T so that subclasses of NewAddfansFragment reuse the same bindings; the target
 * fields are package-visible, which lets this class assign them directly.
 */
public class NewAddfansFragment$$ViewBinder<T extends NewAddfansFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the description string when an id is absent, so a
   * layout missing any of these ten ids cannot be bound; each view is looked up before its
   * listener is set.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded in it as soon as it is wired.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Display-only views such as this one get no listener and are not stored in the unbinder;
    // unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.addfans_surplus, "field 'addfansSurplus'");
    target.addfansSurplus = finder.castView(view, R.id.addfans_surplus, "field 'addfansSurplus'");
    view = finder.findRequiredView(source, R.id.addfans_get, "field 'addfansGet' and method 'onClick'");
    target.addfansGet = finder.castView(view, R.id.addfans_get, "field 'addfansGet'");
    // Kept in the unbinder so that unbind can remove this listener without reading the target's
    // field.
    unbinder.fansGetButton = view;
    // The debouncing listener drops a burst of repeated taps after the first, so a double tap
    // reaches onClick once; every clickable view forwards itself, and onClick tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_delete, "field 'addfansDelete' and method 'onClick'");
    target.addfansDelete = finder.castView(view, R.id.addfans_delete, "field 'addfansDelete'");
    unbinder.fansDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_add, "field 'addfansAdd' and method 'onClick'");
    target.addfansAdd = finder.castView(view, R.id.addfans_add, "field 'addfansAdd'");
    unbinder.fansAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_info, "field 'addfansInfo' and method 'onClick'");
    target.addfansInfo = finder.castView(view, R.id.addfans_info, "field 'addfansInfo'");
    unbinder.fansInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.select_area, "field 'selectArea' and method 'onClick'");
    target.selectArea = finder.castView(view, R.id.select_area, "field 'selectArea'");
    unbinder.selectAreaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_industry, "field 'addfansIndustry' and method 'onClick'");
    target.addfansIndustry = finder.castView(view, R.id.addfans_industry, "field 'addfansIndustry'");
    unbinder.fansIndustryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_tips, "field 'addfansTips' and method 'onClick'");
    target.addfansTips = finder.castView(view, R.id.addfans_tips, "field 'addfansTips'");
    unbinder.fansTipsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_share, "field 'addfansShare' and method 'onClick'");
    target.addfansShare = finder.castView(view, R.id.addfans_share, "field 'addfansShare'");
    unbinder.fansShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The last two views are display-only; the fragment fills them from the loaded user record.
    view = finder.findRequiredView(source, R.id.addfans_user_type, "field 'addfansUserType'");
    target.addfansUserType = finder.castView(view, R.id.addfans_user_type, "field 'addfansUserType'");
    view = finder.findRequiredView(source, R.id.addfans_user_info, "field 'addfansUserInfo'");
    target.addfansUserInfo = finder.castView(view, R.id.addfans_user_info, "field 'addfansUserInfo'");
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass binder return its own unbinder subclass, for example one
   * that overrides unbindViews.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  /**
   * Holds the bound target and the eight clickable views; bind writes the package-visible view
   * fields directly.
   */
  protected static class ViewBinderUnbinder<T extends NewAddfansFragment> implements Unbinder {
    private T boundTarget;
    View fansGetButton;
    View fansDeleteButton;
    View fansAddButton;
    View fansInfoButton;
    View selectAreaButton;
    View fansIndustryButton;
    View fansTipsButton;
    View fansShareButton;

    protected ViewBinderUnbinder(T target) {
      boundTarget = target;
    }

    @Override public final void unbind() {
      // boundTarget also serves as the already-unbound flag: it is null after the first unbind, so
      // a repeated call throws instead of touching cleared state.
      if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(boundTarget);

      boundTarget = null;
    }

    /**
     * Removes every listener that bind installed, so the views stop calling into target, and nulls
     * every field that bind set, including the display-only ones.
     */
    protected void unbindViews(T target) {
      target.addfansSurplus = null;
      fansGetButton.setOnClickListener(null);
      target.addfansGet = null;
      fansDeleteButton.setOnClickListener(null);
      target.addfansDelete = null;
      fansAddButton.setOnClickListener(null);
      target.addfansAdd = null;
      fansInfoButton.setOnClickListener(null);
      target.addfansInfo = null;
      selectAreaButton.setOnClickListener(null);
      target.selectArea = null;
      fansIndustryButton.setOnClickListener(null);
      target.addfansIndustry = null;
      fansTipsButton.setOnClickListener(null);
      target.addfansTips = null;
      fansShareButton.setOnClickListener(null);
      target.addfansShare = null;
      target.addfansUserType = null;
      target.addfansUserInfo = null;
    }
  }
}
