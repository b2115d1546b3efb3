/*
 * Binds the views of a SectionInfoActivity by looking each one up by id in the source, casting it
 * into the matching target field, and sending clicks from four of them to target.onClick. bind
 * fills a SectionInfoUnbinder as it goes, storing the four clickable views in it, and returns it.
 * unbind later uses those stored views to detach the listeners and then nulls every bound field.
 * The unbinder from createUnbinder must exist before any view is bound, and unbind may run only
 * once.
 */
package com.norronix.section.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;
import com.norronix.customview.CustomListView;

public class SectionInfoActivity$$ViewBinder<T extends SectionInfoActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description naming the field and method, which is used in
   * the error when the id is missing, so binding stops at the first missing view.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SectionInfoUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_info_title, "field 'sectionInfoTitle'");
    target.sectionInfoTitle = finder.castView(view, R.id.section_info_title, "field 'sectionInfoTitle'");
    view = finder.findRequiredView(source, R.id.section_info_avatar, "field 'sectionInfoAvatar' and method 'onClick'");
    target.sectionInfoAvatar = finder.castView(view, R.id.section_info_avatar, "field 'sectionInfoAvatar'");
    // The raw View is kept in the unbinder apart from the cast target field, so clearFields can
    // remove its listener through a reference the target does not own.
    unbinder.avatarView = view;
    // The debouncing listener drops a click that comes right after another before calling doClick.
    // All four click listeners forward to the single target.onClick, which tells the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.section_info_username, "field 'sectionInfoUsername'");
    target.sectionInfoUsername = finder.castView(view, R.id.section_info_username, "field 'sectionInfoUsername'");
    view = finder.findRequiredView(source, R.id.section_info_time, "field 'sectionInfoTime'");
    target.sectionInfoTime = finder.castView(view, R.id.section_info_time, "field 'sectionInfoTime'");
    view = finder.findRequiredView(source, R.id.section_info_content, "field 'sectionInfoContent'");
    target.sectionInfoContent = finder.castView(view, R.id.section_info_content, "field 'sectionInfoContent'");
    view = finder.findRequiredView(source, R.id.create_info_recycler, "field 'createInfoRecycler'");
    target.createInfoRecycler = finder.castView(view, R.id.create_info_recycler, "field 'createInfoRecycler'");
    view = finder.findRequiredView(source, R.id.section_info_action, "field 'sectionInfoAction' and method 'onClick'");
    target.sectionInfoAction = finder.castView(view, R.id.section_info_action, "field 'sectionInfoAction'");
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.section_info_comment, "field 'sectionInfoComment'");
    target.sectionInfoComment = finder.castView(view, R.id.section_info_comment, "field 'sectionInfoComment'");
    view = finder.findRequiredView(source, R.id.section_info_connect, "field 'sectionInfoConnect' and method 'onClick'");
    target.sectionInfoConnect = finder.castView(view, R.id.section_info_connect, "field 'sectionInfoConnect'");
    unbinder.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.section_info_getmonery, "field 'sectionInfoGetmonery' and method 'onClick'");
    target.sectionInfoGetmonery = finder.castView(view, R.id.section_info_getmonery, "field 'sectionInfoGetmonery'");
    unbinder.getMoneryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.section_info_weixinNo, "field 'sectionInfoWeixinNo'");
    target.sectionInfoWeixinNo = finder.castView(view, R.id.section_info_weixinNo, "field 'sectionInfoWeixinNo'");
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can return its own unbinder type that clears more
   * fields.
   */
  protected SectionInfoUnbinder<T> createUnbinder(T target) {
    return new SectionInfoUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views that got click listeners, for use when the bindings are
   * torn down.
   */
  protected static class SectionInfoUnbinder<T extends SectionInfoActivity> implements Unbinder {
    private T target;

    View avatarView;

    View actionView;

    View connectView;

    View getMoneryView;

    protected SectionInfoUnbinder(T target) {
      this.target = target;
    }

    /**
     * A non-null target marks live bindings. Nulling it after clearing makes a second call throw
     * instead of touching fields that are already cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, and each view field of the target is set to
     * null so the activity stops holding the views.
     */
    protected void clearFields(T target) {
      target.sectionInfoTitle = null;
      avatarView.setOnClickListener(null);
      target.sectionInfoAvatar = null;
      target.sectionInfoUsername = null;
      target.sectionInfoTime = null;
      target.sectionInfoContent = null;
      target.createInfoRecycler = null;
      actionView.setOnClickListener(null);
      target.sectionInfoAction = null;
      target.sectionInfoComment = null;
      connectView.setOnClickListener(null);
      target.sectionInfoConnect = null;
      getMoneryView.setOnClickListener(null);
      target.sectionInfoGetmonery = null;
      target.sectionInfoWeixinNo = null;
    }
  }
}
