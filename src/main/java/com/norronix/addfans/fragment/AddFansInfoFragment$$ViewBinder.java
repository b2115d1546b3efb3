/*
 * Connects AddFansInfoFragment's view fields and click handler to an inflated layout, and later
 * undoes that link. bind looks up each required view by id in source, casts it and stores it in
 * the matching fragment field. The avatar, action and connect views also get a click listener that
 * forwards to the fragment's onClick. Those three views are kept in the unbinder so that unbind
 * can detach their listeners before nulling every field. unbind can run only once after bind.
 */
package com.norronix.addfans.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class AddFansInfoFragment$$ViewBinder<T extends AddFansInfoFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the given field description when the id
   * is absent from source, so every one of these views must exist in the layout; the one view
   * variable is reused for each lookup.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.addfans_info_avatar, "field 'addfansInfoAvatar' and method 'onClick'");
    target.addfansInfoAvatar = finder.castView(view, R.id.addfans_info_avatar, "field 'addfansInfoAvatar'");
    // Kept so clearViews can remove this listener later, because by then the fragment field has
    // been nulled and can no longer reach the view.
    unbinder.avatarView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap on the
    // avatar reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_info_username, "field 'addfansInfoUsername'");
    target.addfansInfoUsername = finder.castView(view, R.id.addfans_info_username, "field 'addfansInfoUsername'");
    view = finder.findRequiredView(source, R.id.addfans_info_content, "field 'addfansInfoContent'");
    target.addfansInfoContent = finder.castView(view, R.id.addfans_info_content, "field 'addfansInfoContent'");
    view = finder.findRequiredView(source, R.id.addfans_info_recycler, "field 'addfansInfoRecycler'");
    target.addfansInfoRecycler = finder.castView(view, R.id.addfans_info_recycler, "field 'addfansInfoRecycler'");
    view = finder.findRequiredView(source, R.id.addfans_info_time, "field 'addfansInfoTime'");
    target.addfansInfoTime = finder.castView(view, R.id.addfans_info_time, "field 'addfansInfoTime'");
    view = finder.findRequiredView(source, R.id.addfans_info_action, "field 'addfansInfoAction' and method 'onClick'");
    target.addfansInfoAction = finder.castView(view, R.id.addfans_info_action, "field 'addfansInfoAction'");
    // Same pattern as the avatar: the view is kept for clearViews, and the listener routes to the
    // same onClick, which tells views apart by id.
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_info_comment, "field 'addfansInfoComment'");
    target.addfansInfoComment = finder.castView(view, R.id.addfans_info_comment, "field 'addfansInfoComment'");
    view = finder.findRequiredView(source, R.id.addfans_info_connect, "field 'addfansInfoConnect' and method 'onClick'");
    target.addfansInfoConnect = finder.castView(view, R.id.addfans_info_connect, "field 'addfansInfoConnect'");
    unbinder.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.addfans_userinfo_layout, "field 'addfansUserinfoLayout'");
    target.addfansUserinfoLayout = finder.castView(view, R.id.addfans_userinfo_layout, "field 'addfansUserinfoLayout'");
    view = finder.findRequiredView(source, R.id.addfans_info_scrollview, "field 'addfansInfoScrollview'");
    target.addfansInfoScrollview = finder.castView(view, R.id.addfans_info_scrollview, "field 'addfansInfoScrollview'");
    view = finder.findRequiredView(source, R.id.addfans_info_weixinNo, "field 'addfansInfoWeixinNo'");
    target.addfansInfoWeixinNo = finder.castView(view, R.id.addfans_info_weixinNo, "field 'addfansInfoWeixinNo'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose listeners must be removed; a null
   * target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends AddFansInfoFragment> implements Unbinder {
    private T target;

    View avatarView;

    View actionView;

    View connectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Being final keeps the guard in place: a second unbind throws instead of touching fields that
     * are already nulled, and target is nulled only after clearViews completes.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Detaches each listener before nulling the matching field, so no view keeps a reference back
     * to the fragment through its click listener.
     */
    protected void clearViews(T target) {
      avatarView.setOnClickListener(null);
      target.addfansInfoAvatar = null;
      target.addfansInfoUsername = null;
      target.addfansInfoContent = null;
      target.addfansInfoRecycler = null;
      target.addfansInfoTime = null;
      actionView.setOnClickListener(null);
      target.addfansInfoAction = null;
      target.addfansInfoComment = null;
      connectView.setOnClickListener(null);
      target.addfansInfoConnect = null;
      target.addfansUserinfoLayout = null;
      target.addfansInfoScrollview = null;
      target.addfansInfoWeixinNo = null;
    }
  }
}
