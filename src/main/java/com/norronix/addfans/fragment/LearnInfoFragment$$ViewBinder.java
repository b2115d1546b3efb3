/*
 * Binds the seven TextViews of the learn detail layout into a LearnInfoFragment and sends clicks
 * on four of them to the fragment's single onClick. For each clickable view, bind keeps the raw
 * View on the unbinder, because clearViews needs it to remove the listener after the target's
 * field has been nulled. Clicks go through DebouncingOnClickListener, so a second tap that follows
 * straight after the first is dropped. The returned unbinder can be unbound only once: afterwards
 * its target is null and another call throws.
 */
package com.norronix.addfans.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class LearnInfoFragment$$ViewBinder<T extends LearnInfoFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    LearnInfoFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.learn_info_title, "field 'learnInfoTitle'");
    target.learnInfoTitle = (TextView) finder.castView(view, R.id.learn_info_title, "field 'learnInfoTitle'");
    view = finder.findRequiredView(source, R.id.learn_info_content, "field 'learnInfoContent'");
    target.learnInfoContent = (TextView) finder.castView(view, R.id.learn_info_content, "field 'learnInfoContent'");
    view = finder.findRequiredView(source, R.id.learn_info_flow_count, "field 'learnInfoFlowCount'");
    target.learnInfoFlowCount = (TextView) finder.castView(view, R.id.learn_info_flow_count, "field 'learnInfoFlowCount'");
    view = finder.findRequiredView(source, R.id.learn_info_path, "field 'learnInfoPath' and method 'onClick'");
    target.learnInfoPath = (TextView) finder.castView(view, R.id.learn_info_path, "field 'learnInfoPath'");
    // Stored on the unbinder so that clearViews can detach the listener later. The same pattern
    // repeats for the webpass, phone and wechat views.
    unbinder.pathView = view;
    // All four listeners call the same target.onClick, which tells them apart by switching on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.learn_info_webpass, "field 'learnInfoWebpass' and method 'onClick'");
    target.learnInfoWebpass = (TextView) finder.castView(view, R.id.learn_info_webpass, "field 'learnInfoWebpass'");
    unbinder.webpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.learn_info_phone, "field 'learnInfoPhone' and method 'onClick'");
    target.learnInfoPhone = (TextView) finder.castView(view, R.id.learn_info_phone, "field 'learnInfoPhone'");
    unbinder.phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.learn_info_wechat, "field 'learnInfoWechat' and method 'onClick'");
    target.learnInfoWechat = (TextView) finder.castView(view, R.id.learn_info_wechat, "field 'learnInfoWechat'");
    unbinder.wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected LearnInfoFragmentUnbinder<T> createUnbinder(T target) {
    return new LearnInfoFragmentUnbinder<>(target);
  }

  protected static class LearnInfoFragmentUnbinder<T extends LearnInfoFragment> implements Unbinder {
    private T target;

    /**
     * These four are set only in bind and are read in clearViews to remove the click listeners.
     */
    View pathView;

    View webpassView;

    View phoneView;

    View wechatView;

    protected LearnInfoFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind. target is nulled after clearing, so the unbinder no longer
      // holds the fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.learnInfoTitle = null;
      target.learnInfoContent = null;
      target.learnInfoFlowCount = null;
      // Each listener is removed together with its field, so the view no longer calls into the
      // fragment after unbinding.
      pathView.setOnClickListener(null);
      target.learnInfoPath = null;
      webpassView.setOnClickListener(null);
      target.learnInfoWebpass = null;
      phoneView.setOnClickListener(null);
      target.learnInfoPhone = null;
      wechatView.setOnClickListener(null);
      target.learnInfoWechat = null;
    }
  }
}
