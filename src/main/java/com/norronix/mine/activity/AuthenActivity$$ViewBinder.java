/*
 * Binds the authentication screen's views into AuthenActivity fields and wires its click targets,
 * in the form ButterKnife's generated binders take. bind looks up each required view by id in the
 * source and casts it into the matching field. For the seven clickable views it also records the
 * view on an unbinder and attaches a listener that forwards to the activity's onClick. The
 * unbinder holds the target and those views until unbind, which must run only once: it clears
 * every field, detaches the listeners and then refuses a second call.
 */
package com.norronix.mine.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

/**
 * T lets any subclass of AuthenActivity reuse these bindings, since every field it writes is
 * declared on AuthenActivity.
 */
public class AuthenActivity$$ViewBinder<T extends AuthenActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    AuthenActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id here
    // must exist in the inflated layout. castView likewise fails when the view is not of the
    // field's type.
    view = finder.findRequiredView(source, R.id.authen_name, "field 'authenName'");
    target.authenName = (EditText) finder.castView(view, R.id.authen_name, "field 'authenName'");
    view = finder.findRequiredView(source, R.id.authen_sfz, "field 'authenSfz'");
    target.authenSfz = (EditText) finder.castView(view, R.id.authen_sfz, "field 'authenSfz'");
    view = finder.findRequiredView(source, R.id.authen_mobile, "field 'authenMobile'");
    target.authenMobile = (EditText) finder.castView(view, R.id.authen_mobile, "field 'authenMobile'");
    view = finder.findRequiredView(source, R.id.authen_wechat, "field 'authenWechat'");
    target.authenWechat = (EditText) finder.castView(view, R.id.authen_wechat, "field 'authenWechat'");
    view = finder.findRequiredView(source, R.id.authen_company, "field 'authenCompany'");
    target.authenCompany = (EditText) finder.castView(view, R.id.authen_company, "field 'authenCompany'");
    view = finder.findRequiredView(source, R.id.authen_code, "field 'authenCode'");
    target.authenCode = (EditText) finder.castView(view, R.id.authen_code, "field 'authenCode'");
    // The description names both the field and the method because this view is also a click
    // source. Its reference is kept on the unbinder so unbindViews can remove the listener later.
    view = finder.findRequiredView(source, R.id.grid_image1, "field 'gridImage1' and method 'onClick'");
    target.gridImage1 = (ImageView) finder.castView(view, R.id.grid_image1, "field 'gridImage1'");
    unbinder.gridImage1View = view;
    // DebouncingOnClickListener drops clicks that arrive while one is already being handled, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grid_image2, "field 'gridImage2' and method 'onClick'");
    target.gridImage2 = (ImageView) finder.castView(view, R.id.grid_image2, "field 'gridImage2'");
    unbinder.gridImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grid_image3, "field 'gridImage3' and method 'onClick'");
    target.gridImage3 = (ImageView) finder.castView(view, R.id.grid_image3, "field 'gridImage3'");
    unbinder.gridImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grid_image4, "field 'gridImage4' and method 'onClick'");
    target.gridImage4 = (ImageView) finder.castView(view, R.id.grid_image4, "field 'gridImage4'");
    unbinder.gridImage4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pay grid gets no listener here; the activity wires its item clicks itself.
    view = finder.findRequiredView(source, R.id.authen_pay_grid, "field 'authenPayGrid'");
    target.authenPayGrid = (GridView) finder.castView(view, R.id.authen_pay_grid, "field 'authenPayGrid'");
    view = finder.findRequiredView(source, R.id.authen_commit, "field 'authenCommit' and method 'onClick'");
    target.authenCommit = (TextView) finder.castView(view, R.id.authen_commit, "field 'authenCommit'");
    unbinder.authenCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authen_checkbox, "field 'authenCheckbox' and method 'onClick'");
    target.authenCheckbox = (CheckBox) finder.castView(view, R.id.authen_checkbox, "field 'authenCheckbox'");
    unbinder.authenCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authen_money, "field 'authenMoney'");
    target.authenMoney = (TextView) finder.castView(view, R.id.authen_money, "field 'authenMoney'");
    view = finder.findRequiredView(source, R.id.authen_money_layout, "field 'authenMoneyLayout'");
    target.authenMoneyLayout = (RelativeLayout) finder.castView(view, R.id.authen_money_layout, "field 'authenMoneyLayout'");
    view = finder.findRequiredView(source, R.id.authen_protocol, "field 'authenProtocol' and method 'onClick'");
    target.authenProtocol = (TextView) finder.castView(view, R.id.authen_protocol, "field 'authenProtocol'");
    unbinder.authenProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle for releasing these bindings, so whoever calls bind
    // must keep it to unbind later.
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can supply its own unbinder type.
   */
  protected AuthenActivityUnbinder<T> createUnbinder(T target) {
    return new AuthenActivityUnbinder<T>(target);
  }

  /**
   * Holds the target and only the views that received listeners, since those are the only ones
   * that need more than a field set to null.
   */
  protected static class AuthenActivityUnbinder<T extends AuthenActivity> implements Unbinder {
    private T target;

    View gridImage1View;

    View gridImage2View;

    View gridImage3View;

    View gridImage4View;

    View authenCommitView;

    View authenCheckboxView;

    View authenProtocolView;

    protected AuthenActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Nulling the target drops the reference to the activity and arms the check above for any
      // later call.
      target = null;
    }

    protected void unbindViews(T target) {
      target.authenName = null;
      target.authenSfz = null;
      target.authenMobile = null;
      target.authenWechat = null;
      target.authenCompany = null;
      target.authenCode = null;
      // Clearing the listener matters because the anonymous listener captures the target. Each
      // field is nulled only after its view's listener has been removed.
      gridImage1View.setOnClickListener(null);
      target.gridImage1 = null;
      gridImage2View.setOnClickListener(null);
      target.gridImage2 = null;
      gridImage3View.setOnClickListener(null);
      target.gridImage3 = null;
      gridImage4View.setOnClickListener(null);
      target.gridImage4 = null;
      target.authenPayGrid = null;
      authenCommitView.setOnClickListener(null);
      target.authenCommit = null;
      authenCheckboxView.setOnClickListener(null);
      target.authenCheckbox = null;
      target.authenMoney = null;
      target.authenMoneyLayout = null;
      authenProtocolView.setOnClickListener(null);
      target.authenProtocol = null;
    }
  }
}
