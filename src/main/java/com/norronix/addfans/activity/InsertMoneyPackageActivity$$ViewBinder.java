/*
 * Connects every view in the InsertMoneyPackageActivity layout to the matching field of the
 * activity, and sends clicks on sixteen of those views to the activity's single onClick method.
 * bind looks up each ID through the Finder and casts the view to the field's declared type. For
 * clickable views it also records the view in a ViewUnbinder, which it creates first. The returned
 * ViewUnbinder is the only holder of those view references. Its one-shot unbind clears the
 * listeners and nulls every field that bind set, so bind must run before the activity touches any
 * bound field.
 */
package com.norronix.addfans.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Generic over the activity type so a subclass can be bound by the same code. Every step writes
 * package-visible fields of T directly, so the field names used here must match the activity's
 * declarations exactly.
 */
public class InsertMoneyPackageActivity$$ViewBinder<T extends com.norronix.addfans.activity.InsertMoneyPackageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found. createUnbinder is the hook through which a subclass can supply its own
    // unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the ID is absent from the source layout. The description string
    // only feeds that error message, naming the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks the found view against the field's type and fails with a similar message on
    // a mismatch. Changing a widget's class in the layout therefore requires changing the field
    // type too.
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    // Kept so releaseViews can later detach the click listener from this exact view, even after
    // the activity's field has been nulled.
    unbinder.backView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until its pending
    // re-enable runs on the main thread, so a rapid double tap reaches onClick once. Every
    // listener forwards the clicked view so the activity can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only assigned to fields. They get no unbinder entry
    // because nothing needs detaching from them.
    view = finder.findRequiredView(source, R.id.insert_message, "field 'insertMessage'");
    target.insertMessage = (EditText) finder.castView(view, R.id.insert_message, "field 'insertMessage'");
    view = finder.findRequiredView(source, R.id.insert_price, "field 'insertPrice'");
    target.insertPrice = (EditText) finder.castView(view, R.id.insert_price, "field 'insertPrice'");
    view = finder.findRequiredView(source, R.id.insert_num, "field 'insertNum'");
    target.insertNum = (EditText) finder.castView(view, R.id.insert_num, "field 'insertNum'");
    view = finder.findRequiredView(source, R.id.insert_total_price, "field 'insertTotalPrice'");
    target.insertTotalPrice = (TextView) finder.castView(view, R.id.insert_total_price, "field 'insertTotalPrice'");
    view = finder.findRequiredView(source, R.id.insert_serve_price, "field 'insertServePrice'");
    target.insertServePrice = (TextView) finder.castView(view, R.id.insert_serve_price, "field 'insertServePrice'");
    view = finder.findRequiredView(source, R.id.insert_pay_price, "field 'insertPayPrice'");
    target.insertPayPrice = (TextView) finder.castView(view, R.id.insert_pay_price, "field 'insertPayPrice'");
    // For a CheckBox the platform toggles the checked state before the click listener fires, so
    // the activity's onClick already sees the new state.
    view = finder.findRequiredView(source, R.id.insert_alipay_checkbox, "field 'insertAlipayCheckbox' and method 'onClick'");
    target.insertAlipayCheckbox = (CheckBox) finder.castView(view, R.id.insert_alipay_checkbox, "field 'insertAlipayCheckbox'");
    unbinder.alipayCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_package_checkbox, "field 'insertPackageCheckbox' and method 'onClick'");
    target.insertPackageCheckbox = (CheckBox) finder.castView(view, R.id.insert_package_checkbox, "field 'insertPackageCheckbox'");
    unbinder.packageCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert, "field 'insert' and method 'onClick'");
    target.insert = (TextView) finder.castView(view, R.id.insert, "field 'insert'");
    unbinder.insertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These label views are read-only bindings. A missing ID still aborts the whole bind with an
    // exception.
    view = finder.findRequiredView(source, R.id.insert_price_text, "field 'insertPriceText'");
    target.insertPriceText = (TextView) finder.castView(view, R.id.insert_price_text, "field 'insertPriceText'");
    view = finder.findRequiredView(source, R.id.insert_num_text, "field 'insertNumText'");
    target.insertNumText = (TextView) finder.castView(view, R.id.insert_num_text, "field 'insertNumText'");
    // The layouts around the input rows are clickable too. They give a larger touch target, which
    // the activity turns into focus on the contained field.
    view = finder.findRequiredView(source, R.id.insert_message_layout, "field 'insertMessageLayout' and method 'onClick'");
    target.insertMessageLayout = (RelativeLayout) finder.castView(view, R.id.insert_message_layout, "field 'insertMessageLayout'");
    unbinder.messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_price_text_layout, "field 'insertPriceTextLayout' and method 'onClick'");
    target.insertPriceTextLayout = (RelativeLayout) finder.castView(view, R.id.insert_price_text_layout, "field 'insertPriceTextLayout'");
    unbinder.priceTextLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_num_text_layout, "field 'insertNumTextLayout' and method 'onClick'");
    target.insertNumTextLayout = (RelativeLayout) finder.castView(view, R.id.insert_num_text_layout, "field 'insertNumTextLayout'");
    unbinder.numTextLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_package_balance, "field 'insertPackageBalance'");
    target.insertPackageBalance = (TextView) finder.castView(view, R.id.insert_package_balance, "field 'insertPackageBalance'");
    view = finder.findRequiredView(source, R.id.insert_money_package_tips, "field 'insertMoneyPackageTips'");
    target.insertMoneyPackageTips = (TextView) finder.castView(view, R.id.insert_money_package_tips, "field 'insertMoneyPackageTips'");
    view = finder.findRequiredView(source, R.id.insert_money_package_tip, "field 'insertMoneyPackageTip'");
    target.insertMoneyPackageTip = (TextView) finder.castView(view, R.id.insert_money_package_tip, "field 'insertMoneyPackageTip'");
    view = finder.findRequiredView(source, R.id.insert_wechat_checkbox, "field 'insertWechatCheckbox' and method 'onClick'");
    target.insertWechatCheckbox = (CheckBox) finder.castView(view, R.id.insert_wechat_checkbox, "field 'insertWechatCheckbox'");
    unbinder.wechatCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_money_active_pay_text, "field 'insertMoneyActivePayText'");
    target.insertMoneyActivePayText = (TextView) finder.castView(view, R.id.insert_money_active_pay_text, "field 'insertMoneyActivePayText'");
    view = finder.findRequiredView(source, R.id.insert_money_join_pay_text, "field 'insertMoneyJoinPayText'");
    target.insertMoneyJoinPayText = (TextView) finder.castView(view, R.id.insert_money_join_pay_text, "field 'insertMoneyJoinPayText'");
    view = finder.findRequiredView(source, R.id.insert_wechat_checkbox_layout, "field 'insertWechatCheckboxLayout' and method 'onClick'");
    target.insertWechatCheckboxLayout = (RelativeLayout) finder.castView(view, R.id.insert_wechat_checkbox_layout, "field 'insertWechatCheckboxLayout'");
    unbinder.wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_alipay_checkbox_layout, "field 'insertAlipayCheckboxLayout' and method 'onClick'");
    target.insertAlipayCheckboxLayout = (RelativeLayout) finder.castView(view, R.id.insert_alipay_checkbox_layout, "field 'insertAlipayCheckboxLayout'");
    unbinder.alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_package_checkbox_layout, "field 'insertPackageCheckboxLayout' and method 'onClick'");
    target.insertPackageCheckboxLayout = (RelativeLayout) finder.castView(view, R.id.insert_package_checkbox_layout, "field 'insertPackageCheckboxLayout'");
    unbinder.packageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_money_tips, "field 'insertMoneyTips' and method 'onClick'");
    target.insertMoneyTips = (TextView) finder.castView(view, R.id.insert_money_tips, "field 'insertMoneyTips'");
    unbinder.moneyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the other checkboxes: field assignment, unbinder entry and forwarding
    // listener. Forgetting the unbinder entry would leave a listener attached after unbind.
    view = finder.findRequiredView(source, R.id.insert_money_checkbox, "field 'insertMoneyCheckbox' and method 'onClick'");
    target.insertMoneyCheckbox = (CheckBox) finder.castView(view, R.id.insert_money_checkbox, "field 'insertMoneyCheckbox'");
    unbinder.moneyCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_money_setpay_password, "field 'insertMoneySetpayPassword' and method 'onClick'");
    target.insertMoneySetpayPassword = (TextView) finder.castView(view, R.id.insert_money_setpay_password, "field 'insertMoneySetpayPassword'");
    unbinder.setpayPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_money_verifi_checkbox, "field 'insertMoneyVerifiCheckbox' and method 'onClick'");
    target.insertMoneyVerifiCheckbox = (CheckBox) finder.castView(view, R.id.insert_money_verifi_checkbox, "field 'insertMoneyVerifiCheckbox'");
    unbinder.verifiCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insert_money_verifi_tips, "field 'insertMoneyVerifiTips' and method 'onClick'");
    target.insertMoneyVerifiTips = (TextView) finder.castView(view, R.id.insert_money_verifi_tips, "field 'insertMoneyVerifiTips'");
    unbinder.verifiTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last lookup, a plain container with no listener. The activity toggles its visibility in
    // onCreate.
    view = finder.findRequiredView(source, R.id.insert_money_verifi_layout, "field 'insertMoneyVerifiLayout'");
    target.insertMoneyVerifiLayout = (LinearLayout) finder.castView(view, R.id.insert_money_verifi_layout, "field 'insertMoneyVerifiLayout'");
    // From here on every field of target is set. The caller must keep the returned unbinder to
    // release them later.
    return unbinder;
  }

  /**
   * Returns a fresh unbinder tied to target, one per bind call.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the target and each view that received a click listener, so that unbind can undo exactly
   * what bind attached.
   */
  protected static class ViewUnbinder<T extends com.norronix.addfans.activity.InsertMoneyPackageActivity> implements Unbinder {
    /**
     * Each of these fields is written once in bind, and releaseViews dereferences all of them
     * without null checks. Any listener added in bind therefore needs both a field here and a
     * matching line in releaseViews.
     */
    View backView;
    View alipayCheckboxView;
    View packageCheckboxView;
    View insertView;
    View messageLayoutView;
    View priceTextLayoutView;
    View numTextLayoutView;
    View wechatCheckboxView;
    View wechatLayoutView;
    View alipayLayoutView;
    View packageLayoutView;
    View moneyTipsView;
    View moneyCheckboxView;
    View setpayPasswordView;
    View verifiCheckboxView;
    View verifiTipsView;

    /**
     * Non-null until unbind runs; null marks the bindings as already cleared.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails fast instead of touching fields that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Passing the target in keeps releaseViews overridable for a subclass that bound more
      // fields.
      releaseViews(target);
      // Clearing target after release drops the unbinder's reference to the activity and arms the
      // guard above for later calls.
      target = null;
    }

    protected void releaseViews(T target) {
      // Each listener is removed before its field is nulled. Every anonymous listener captures
      // target, so a listener left in place would keep the activity reachable from the view.
      backView.setOnClickListener(null);
      target.back = null;
      target.insertMessage = null;
      target.insertPrice = null;
      target.insertNum = null;
      target.insertTotalPrice = null;
      target.insertServePrice = null;
      target.insertPayPrice = null;
      alipayCheckboxView.setOnClickListener(null);
      target.insertAlipayCheckbox = null;
      packageCheckboxView.setOnClickListener(null);
      target.insertPackageCheckbox = null;
      insertView.setOnClickListener(null);
      target.insert = null;
      target.insertPriceText = null;
      target.insertNumText = null;
      messageLayoutView.setOnClickListener(null);
      target.insertMessageLayout = null;
      priceTextLayoutView.setOnClickListener(null);
      target.insertPriceTextLayout = null;
      numTextLayoutView.setOnClickListener(null);
      target.insertNumTextLayout = null;
      target.insertPackageBalance = null;
      target.insertMoneyPackageTips = null;
      target.insertMoneyPackageTip = null;
      wechatCheckboxView.setOnClickListener(null);
      target.insertWechatCheckbox = null;
      target.insertMoneyActivePayText = null;
      target.insertMoneyJoinPayText = null;
      wechatLayoutView.setOnClickListener(null);
      target.insertWechatCheckboxLayout = null;
      alipayLayoutView.setOnClickListener(null);
      target.insertAlipayCheckboxLayout = null;
      packageLayoutView.setOnClickListener(null);
      target.insertPackageCheckboxLayout = null;
      moneyTipsView.setOnClickListener(null);
      target.insertMoneyTips = null;
      moneyCheckboxView.setOnClickListener(null);
      target.insertMoneyCheckbox = null;
      setpayPasswordView.setOnClickListener(null);
      target.insertMoneySetpayPassword = null;
      verifiCheckboxView.setOnClickListener(null);
      target.insertMoneyVerifiCheckbox = null;
      verifiTipsView.setOnClickListener(null);
      target.insertMoneyVerifiTips = null;
      // Every field set in bind is nulled, including those without listeners. Any activity code
      // that touches a bound view after unbind therefore gets a NullPointerException.
      target.insertMoneyVerifiLayout = null;
    }
  }
}
