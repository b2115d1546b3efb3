/*
 * Connects the views of AdvertisementInfoActivity's layout to that activity's fields and click
 * handling, and can later undo the connection. bind looks up sixteen views by id, stores each in
 * the matching target field, and gives ten of them a listener that forwards to target.onClick. It
 * keeps those ten views in a ViewUnbinder and returns it. A later unbind call removes the
 * listeners and nulls every bound field, and a second unbind call throws. bind must run after the
 * activity's content view exists, because every lookup is required.
 */
package com.norronix.addfans.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

/**
 * bind does all of its work eagerly: it fills the target's fields before returning. The Unbinder
 * it returns is the only handle that can clear those fields again.
 */
public class AdvertisementInfoActivity$$ViewBinder<T extends AdvertisementInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it
    // the moment it is bound. The unbinder then holds exactly the views that got a listener.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the id is absent from source. The description string names
    // the field and method, so the error message shows which binding broke.
    view = finder.findRequiredView(source, R.id.advertisment_get_luckymoney, "field 'advertismentGetLuckymoney' and method 'onClick'");
    // castView converts the found view to the field's declared type, here a TextView. If the
    // layout uses an incompatible widget for this id, the cast fails with the field named in the
    // message.
    target.advertismentGetLuckymoney = finder.castView(view, R.id.advertisment_get_luckymoney, "field 'advertismentGetLuckymoney'");
    unbinder.luckyMoneyView = view;
    // Every listener installed here forwards to the same target.onClick, which tells the views
    // apart by id. DebouncingOnClickListener drops repeat clicks that arrive in quick succession,
    // so one tap cannot trigger an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_info_avatar, "field 'adInfoAvatar' and method 'onClick'");
    target.adInfoAvatar = finder.castView(view, R.id.ad_info_avatar, "field 'adInfoAvatar'");
    unbinder.avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are only displayed get a field assignment but no listener and no entry in the
    // unbinder. releaseViews therefore only nulls their fields.
    view = finder.findRequiredView(source, R.id.ad_info_username, "field 'adInfoUsername'");
    target.adInfoUsername = finder.castView(view, R.id.ad_info_username, "field 'adInfoUsername'");
    view = finder.findRequiredView(source, R.id.ad_info_connect, "field 'adInfoConnect' and method 'onClick'");
    target.adInfoConnect = finder.castView(view, R.id.ad_info_connect, "field 'adInfoConnect'");
    unbinder.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_info_content, "field 'adInfoContent'");
    target.adInfoContent = finder.castView(view, R.id.ad_info_content, "field 'adInfoContent'");
    view = finder.findRequiredView(source, R.id.ad_info_imageview, "field 'adInfoImageview'");
    // The ad image gets no listener from this binder. The activity sets its own click listener on
    // it after binding, and nothing here overwrites it.
    target.adInfoImageview = finder.castView(view, R.id.ad_info_imageview, "field 'adInfoImageview'");
    view = finder.findRequiredView(source, R.id.ad_info_weixinNo, "field 'adInfoWeixinNo' and method 'onClick'");
    target.adInfoWeixinNo = finder.castView(view, R.id.ad_info_weixinNo, "field 'adInfoWeixinNo'");
    unbinder.weixinNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_info_weixinNo_tips, "field 'adInfoWeixinNoTips' and method 'onClick'");
    target.adInfoWeixinNoTips = finder.castView(view, R.id.ad_info_weixinNo_tips, "field 'adInfoWeixinNoTips'");
    unbinder.weixinNoTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_info_goto_weixin, "field 'adInfoGotoWeixin' and method 'onClick'");
    target.adInfoGotoWeixin = finder.castView(view, R.id.ad_info_goto_weixin, "field 'adInfoGotoWeixin'");
    unbinder.gotoWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.touch_me, "field 'touchMe' and method 'onClick'");
    target.touchMe = finder.castView(view, R.id.touch_me, "field 'touchMe'");
    unbinder.touchMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_tutorial, "field 'allTutorial' and method 'onClick'");
    target.allTutorial = finder.castView(view, R.id.all_tutorial, "field 'allTutorial'");
    unbinder.allTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.manager_pass_textview, "field 'managerPassTextview' and method 'onClick'");
    target.managerPassTextview = finder.castView(view, R.id.manager_pass_textview, "field 'managerPassTextview'");
    unbinder.managerPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.manager_delete_textview, "field 'managerDeleteTextview' and method 'onClick'");
    target.managerDeleteTextview = finder.castView(view, R.id.manager_delete_textview, "field 'managerDeleteTextview'");
    unbinder.managerDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three lookups are container layouts the activity only shows or hides. They carry no
    // click handling.
    view = finder.findRequiredView(source, R.id.manager_layout, "field 'managerLayout'");
    target.managerLayout = finder.castView(view, R.id.manager_layout, "field 'managerLayout'");
    view = finder.findRequiredView(source, R.id.ad_userinfo_layout, "field 'adUserinfoLayout'");
    target.adUserinfoLayout = finder.castView(view, R.id.ad_userinfo_layout, "field 'adUserinfoLayout'");
    view = finder.findRequiredView(source, R.id.advertisment_get_luckymoney_layout, "field 'advertismentGetLuckymoneyLayout'");
    target.advertismentGetLuckymoneyLayout = finder.castView(view, R.id.advertisment_get_luckymoney_layout, "field 'advertismentGetLuckymoneyLayout'");
    // The caller must keep this object to release the bindings. Dropping it leaves the listeners
    // attached for as long as the views live.
    return unbinder;
  }

  /**
   * Returns the unbinder bind fills in. It is a protected hook, so a subclass binder can return a
   * ViewUnbinder subclass that also clears its own extra fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the ten views that received click listeners, plus the target whose fields bind filled.
   * It undoes both in one unbind call.
   */
  protected static class ViewUnbinder<T extends AdvertisementInfoActivity> implements Unbinder {
    /**
     * Each View field here is the same object that received a listener in bind. releaseViews uses
     * these references rather than the target's fields to detach the listeners.
     */
    View luckyMoneyView;

    View avatarView;

    View connectView;

    View weixinNoView;

    View weixinNoTipsView;

    View gotoWeixinView;

    View touchMeView;

    View allTutorialView;

    View managerPassView;

    View managerDeleteView;

    /**
     * Set in the constructor and nulled by unbind. A null target is how a second unbind call is
     * detected.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind is one-shot: the first call clears everything and nulls target, and any further
      // call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * For each clickable view, the listener is removed before the target field is nulled.
     * Display-only fields are simply nulled. Afterward no bound view still calls back into the
     * activity through a listener set by bind.
     */
    protected void releaseViews(T target) {
      luckyMoneyView.setOnClickListener(null);
      target.advertismentGetLuckymoney = null;
      avatarView.setOnClickListener(null);
      target.adInfoAvatar = null;
      target.adInfoUsername = null;
      connectView.setOnClickListener(null);
      target.adInfoConnect = null;
      target.adInfoContent = null;
      target.adInfoImageview = null;
      weixinNoView.setOnClickListener(null);
      target.adInfoWeixinNo = null;
      weixinNoTipsView.setOnClickListener(null);
      target.adInfoWeixinNoTips = null;
      gotoWeixinView.setOnClickListener(null);
      target.adInfoGotoWeixin = null;
      touchMeView.setOnClickListener(null);
      target.touchMe = null;
      allTutorialView.setOnClickListener(null);
      target.allTutorial = null;
      managerPassView.setOnClickListener(null);
      target.managerPassTextview = null;
      managerDeleteView.setOnClickListener(null);
      target.managerDeleteTextview = null;
      target.managerLayout = null;
      target.adUserinfoLayout = null;
      target.advertismentGetLuckymoneyLayout = null;
    }
  }
}
