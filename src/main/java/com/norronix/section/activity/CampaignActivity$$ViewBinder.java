/*
 * Binds the five TextViews of a CampaignActivity from a view source and sends clicks on four of
 * them to its onClick, returning an Unbinder that undoes both. bind finds each required view and
 * casts it into the target's field. For the four clickable views it also records the view in the
 * unbinder and attaches a debouncing click listener. The price view gets a field but no listener
 * and no record. The unbinder holds the target until unbind, which clears listeners and fields
 * once and throws if called a second time.
 */
package com.norronix.section.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class CampaignActivity$$ViewBinder<T extends CampaignActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as it is bound.
    // Subclasses can supply their own through createUnbinder.
    CampaignActivity$$ViewBinder.CampaignUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the id is absent from source, so a layout
    // missing any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.campaign_why, "field 'campaignWhy' and method 'onClick'");
    target.campaignWhy = finder.castView(view, R.id.campaign_why, "field 'campaignWhy'");
    unbinder.whyView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been handled, so rapid taps produce one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.campaign_what, "field 'campaignWhat' and method 'onClick'");
    target.campaignWhat = finder.castView(view, R.id.campaign_what, "field 'campaignWhat'");
    unbinder.whatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.campaign_how, "field 'campaignHow' and method 'onClick'");
    target.campaignHow = finder.castView(view, R.id.campaign_how, "field 'campaignHow'");
    unbinder.howView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.campaign_button, "field 'campaignButton' and method 'onClick'");
    target.campaignButton = finder.castView(view, R.id.campaign_button, "field 'campaignButton'");
    unbinder.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // campaignPrice is bound as a field only. No listener is set, so the unbinder keeps no
    // reference to its view.
    view = finder.findRequiredView(source, R.id.campaign_price, "field 'campaignPrice'");
    target.campaignPrice = finder.castView(view, R.id.campaign_price, "field 'campaignPrice'");
    return unbinder;
  }

  protected CampaignUnbinder<T> createUnbinder(T target) {
    return new CampaignUnbinder<>(target);
  }

  /**
   * Keeps the target and the four clickable views so their listeners can be removed later. A null
   * target marks the bindings as already cleared.
   */
  protected static class CampaignUnbinder<T extends CampaignActivity> implements Unbinder {
    private T target;

    View whyView;

    View whatView;

    View howView;

    View buttonView;

    protected CampaignUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target releases the activity and makes the check above catch any repeat call.
      target = null;
    }

    /**
     * Runs while the target is still set. Each of the four recorded views loses its listener
     * before its field is nulled, and the price field is only nulled.
     */
    protected void unbindViews(T target) {
      whyView.setOnClickListener(null);
      target.campaignWhy = null;

      whatView.setOnClickListener(null);
      target.campaignWhat = null;

      howView.setOnClickListener(null);
      target.campaignHow = null;

      buttonView.setOnClickListener(null);
      target.campaignButton = null;

      target.campaignPrice = null;
    }
  }
}
