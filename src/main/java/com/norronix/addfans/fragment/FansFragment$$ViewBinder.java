/*
 * Binds the five TextViews of FansFragment's layout and sends clicks on each of them to the
 * fragment's onClick. For each one, bind looks up the required view by id, casts it to its field's
 * type and installs a debouncing listener. It also records the raw view on the FansUnbinder it
 * returns, so unbind can later remove the listener and set the field to null.
 */
package com.norronix.addfans.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class FansFragment$$ViewBinder<T extends FansFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so each view can be stored on it as soon as it is bound.
    FansFragment$$ViewBinder.FansUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Binding fails here with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.add_area, "field 'addArea' and method 'onClick'");
    target.addArea = finder.castView(view, R.id.add_area, "field 'addArea'");
    unbinder.addAreaView = view;
    // All five listeners forward to the same target.onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_industry, "field 'addIndustry' and method 'onClick'");
    target.addIndustry = finder.castView(view, R.id.add_industry, "field 'addIndustry'");
    unbinder.addIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_connections, "field 'addConnections' and method 'onClick'");
    target.addConnections = finder.castView(view, R.id.add_connections, "field 'addConnections'");
    unbinder.addConnectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_precise, "field 'addPrecise' and method 'onClick'");
    target.addPrecise = finder.castView(view, R.id.add_precise, "field 'addPrecise'");
    unbinder.addPreciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_backup, "field 'addBackup' and method 'onClick'");
    target.addBackup = finder.castView(view, R.id.add_backup, "field 'addBackup'");
    unbinder.addBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected FansFragment$$ViewBinder.FansUnbinder<T> createUnbinder(T target) {
    return new FansFragment$$ViewBinder.FansUnbinder<T>(target);
  }

  /**
   * Keeps the fragment until unbind is called, along with the five views whose click listeners it
   * must clear.
   */
  protected static class FansUnbinder<T extends FansFragment> implements Unbinder {
    private T target;

    View addAreaView;

    View addIndustryView;

    View addConnectionsView;

    View addPreciseView;

    View addBackupView;

    protected FansUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null at the end of the first unbind, so any later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * For each view in turn, removes the listener before setting the fragment's matching field to
     * null.
     */
    protected void unbindViews(T target) {
      addAreaView.setOnClickListener(null);
      target.addArea = null;
      addIndustryView.setOnClickListener(null);
      target.addIndustry = null;
      addConnectionsView.setOnClickListener(null);
      target.addConnections = null;
      addPreciseView.setOnClickListener(null);
      target.addPrecise = null;
      addBackupView.setOnClickListener(null);
      target.addBackup = null;
    }
  }
}
