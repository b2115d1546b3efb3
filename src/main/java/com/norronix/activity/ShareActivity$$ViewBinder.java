/*
 * Attaches the share screen's views to ShareActivity's fields. bind looks up each required id,
 * casts it into its field, and routes clicks on the invite code, invite and click views to the
 * activity's single onClick. The Unbinder records those three clickable views, so unbind can
 * detach their listeners before nulling all four fields, and it refuses to run twice.
 */
package com.norronix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ShareActivity$Unbinder<T> viewBinding;
    viewBinding = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw with this description, so the layout must contain
    // all four ids.
    view = finder.findRequiredView(source, R.id.share_activity_invite_code, "field 'shareActivityInviteCode' and method 'onClick'");
    target.shareActivityInviteCode = finder.castView(view, R.id.share_activity_invite_code, "field 'shareActivityInviteCode'");
    // Held on the unbinder so the listener can be removed from this same view after the field is
    // cleared.
    viewBinding.inviteCodeView = view;
    // Each wrapper filters rapid repeated taps and passes the view on; the activity tells the
    // three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_activity_invite, "field 'shareActivityInvite' and method 'onClick'");
    target.shareActivityInvite = finder.castView(view, R.id.share_activity_invite, "field 'shareActivityInvite'");
    viewBinding.inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.click, "field 'click' and method 'onClick'");
    target.click = finder.castView(view, R.id.click, "field 'click'");
    viewBinding.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image gets no listener from the binder; its long-click handler is set by the activity
    // itself.
    view = finder.findRequiredView(source, R.id.share_activity_img, "field 'shareActivityImg'");
    target.shareActivityImg = finder.castView(view, R.id.share_activity_img, "field 'shareActivityImg'");
    return viewBinding;
  }

  protected ShareActivity$Unbinder<T> createUnbinder(T target) {
    return new ShareActivity$Unbinder<>(target);
  }

  protected static class ShareActivity$Unbinder<T extends ShareActivity> implements Unbinder {
    private T target;

    View inviteCodeView;

    View inviteView;

    View clickView;

    protected ShareActivity$Unbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // Each listener is removed before its field is nulled, because the anonymous wrappers keep
      // the activity referenced.
      inviteCodeView.setOnClickListener(null);
      target.shareActivityInviteCode = null;
      inviteView.setOnClickListener(null);
      target.shareActivityInvite = null;
      clickView.setOnClickListener(null);
      target.click = null;
      target.shareActivityImg = null;
    }
  }
}
