/*
 * Binds a UserCentreActivity's view fields to views found in source and hooks five of those views
 * to the activity's onClick. bind returns an Unbinder that undoes the work. For each id, bind
 * calls findRequiredView, which throws if the view is absent, and casts the result into the field.
 * For clickable views it also saves the view on the unbinder and sets a DebouncingOnClickListener
 * that forwards to target.onClick. The unbinder keeps the target and those five views; unbind
 * clears the fields and listeners once, and a second call throws.
 */
package com.norronix.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

/**
 * Generic over T so that subclasses of UserCentreActivity bind with the same code. Every field
 * written here must be at least package-visible in the activity.
 */
public class UserCentreActivity$$ViewBinder<T extends UserCentreActivity> implements ViewBinder<T> {
  /**
   * The local variable view is reused for each lookup. Each clickable view must therefore be
   * stored on the unbinder before view is reassigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    UserCentreViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The string names the field in the error raised when the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.user_centre_avatar, "field 'userCentreAvatar'");
    target.userCentreAvatar = finder.castView(view, R.id.user_centre_avatar, "field 'userCentreAvatar'");
    view = finder.findRequiredView(source, R.id.user_centre_username, "field 'userCentreUsername'");
    target.userCentreUsername = finder.castView(view, R.id.user_centre_username, "field 'userCentreUsername'");
    view = finder.findRequiredView(source, R.id.user_centre_wechat, "field 'userCentreWechat'");
    target.userCentreWechat = finder.castView(view, R.id.user_centre_wechat, "field 'userCentreWechat'");
    // The sign view id is bound to the field userCentreBar; the description string names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.user_centre_sign, "field 'userCentreBar'");
    target.userCentreBar = finder.castView(view, R.id.user_centre_sign, "field 'userCentreBar'");
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.indicator1, "field 'indicator1'");
    target.indicator1 = finder.castView(view, R.id.indicator1, "field 'indicator1'");
    view = finder.findRequiredView(source, R.id.indicator2, "field 'indicator2'");
    target.indicator2 = finder.castView(view, R.id.indicator2, "field 'indicator2'");
    view = finder.findRequiredView(source, R.id.linearLayout_indicator, "field 'linearLayoutIndicator'");
    target.linearLayoutIndicator = finder.castView(view, R.id.linearLayout_indicator, "field 'linearLayoutIndicator'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.user_centre_laud, "field 'userCentreLaud'");
    target.userCentreLaud = finder.castView(view, R.id.user_centre_laud, "field 'userCentreLaud'");
    // This description also names onClick, because this same view gets a click listener a few
    // lines below.
    view = finder.findRequiredView(source, R.id.user_centre_laud_layout, "field 'userCentreLaudLayout' and method 'onClick'");
    target.userCentreLaudLayout = finder.castView(view, R.id.user_centre_laud_layout, "field 'userCentreLaudLayout'");
    // Kept on the unbinder because view is overwritten by the next lookup, and unbindFields needs
    // this exact view to remove its listener.
    unbinder.laudLayoutView = view;
    // DebouncingOnClickListener ignores clicks on every bound view until the re-enable it posted
    // to the main thread has run. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // All five listeners call the same target.onClick with the clicked view, and the activity
        // branches on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_centre_comment, "field 'userCentreComment'");
    target.userCentreComment = finder.castView(view, R.id.user_centre_comment, "field 'userCentreComment'");
    view = finder.findRequiredView(source, R.id.user_centre_comment_layout, "field 'userCentreCommentLayout' and method 'onClick'");
    target.userCentreCommentLayout = finder.castView(view, R.id.user_centre_comment_layout, "field 'userCentreCommentLayout'");
    unbinder.commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_centre_report, "field 'userCentreReport'");
    target.userCentreReport = finder.castView(view, R.id.user_centre_report, "field 'userCentreReport'");
    view = finder.findRequiredView(source, R.id.user_centre_report_layout, "field 'userCentreReportLayout' and method 'onClick'");
    target.userCentreReportLayout = finder.castView(view, R.id.user_centre_report_layout, "field 'userCentreReportLayout'");
    unbinder.reportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_centre_back, "field 'userCentreBack' and method 'onClick'");
    target.userCentreBack = finder.castView(view, R.id.user_centre_back, "field 'userCentreBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_centre_authen, "field 'userCentreAuthen' and method 'onClick'");
    target.userCentreAuthen = finder.castView(view, R.id.user_centre_authen, "field 'userCentreAuthen'");
    unbinder.authenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own unbinder type.
   */
  protected UserCentreViewBinderUnbinder<T> createUnbinder(T target) {
    return new UserCentreViewBinderUnbinder<T>(target);
  }

  /**
   * Holds what is needed after bind returns: the target until unbind runs, plus the five views
   * whose click listeners must be removed.
   */
  protected static class UserCentreViewBinderUnbinder<T extends UserCentreActivity> implements Unbinder {
    private T target;

    View laudLayoutView;

    View commentLayoutView;

    View reportLayoutView;

    View backView;

    View authenView;

    protected UserCentreViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag. It is set to null after the first unbind, so a second
      // call throws here instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Sets every field that bind wrote to null. For each clickable view it removes the listener
     * first, using the view saved on the unbinder, then clears the matching field.
     */
    protected void unbindFields(T target) {
      target.userCentreAvatar = null;
      target.userCentreUsername = null;
      target.userCentreWechat = null;
      target.userCentreBar = null;
      target.radioButton1 = null;
      target.radioButton2 = null;
      target.radioGroup = null;
      target.indicator1 = null;
      target.indicator2 = null;
      target.linearLayoutIndicator = null;
      target.viewPager = null;
      target.userCentreLaud = null;
      laudLayoutView.setOnClickListener(null);
      target.userCentreLaudLayout = null;
      target.userCentreComment = null;
      commentLayoutView.setOnClickListener(null);
      target.userCentreCommentLayout = null;
      target.userCentreReport = null;
      reportLayoutView.setOnClickListener(null);
      target.userCentreReportLayout = null;
      backView.setOnClickListener(null);
      target.userCentreBack = null;
      authenView.setOnClickListener(null);
      target.userCentreAuthen = null;
    }
  }
}
