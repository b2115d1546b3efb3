/*
 * Attaches the money package screen's views to its activity fields once the layout is set. bind
 * looks up each required view by id, casts it into the matching field, and sends taps on the
 * cancel image to the activity's onClick. The returned Unbinder keeps the one view that got a
 * listener, so unbind can detach that listener and then null every field. Calling unbind a second
 * time throws.
 */
package com.norronix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class MoneyPackageInfoActivity$$ViewBinder<T extends MoneyPackageInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    MoneyPackageInfoActivity$Unbinder<T> viewBinding;
    viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception that quotes the description string when the id is
    // absent from the source, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.cancel_img, "field 'cancelImg' and method 'onClick'");
    target.cancelImg = finder.castView(view, R.id.cancel_img, "field 'cancelImg'");
    // Kept on the unbinder because the activity field is nulled on unbind, yet the listener still
    // has to be removed from this same view.
    viewBinding.cancelView = view;
    // The debouncing wrapper filters rapid repeated taps before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get fields but no listeners; the binder assigns the activity fields directly, so
    // those fields must stay non-private.
    view = finder.findRequiredView(source, R.id.money_top_textview, "field 'moneyTopTextview'");
    target.moneyTopTextview = finder.castView(view, R.id.money_top_textview, "field 'moneyTopTextview'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.lv_username, "field 'lv_username'");
    target.lv_username = finder.castView(view, R.id.lv_username, "field 'lv_username'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'textMoney'");
    target.textMoney = finder.castView(view, R.id.text_money, "field 'textMoney'");
    view = finder.findRequiredView(source, R.id.money_package_send_username, "field 'moneyPackageSendUsername'");
    target.moneyPackageSendUsername = finder.castView(view, R.id.money_package_send_username, "field 'moneyPackageSendUsername'");
    view = finder.findRequiredView(source, R.id.money_package_send_message, "field 'moneyPackageSendMessage'");
    target.moneyPackageSendMessage = finder.castView(view, R.id.money_package_send_message, "field 'moneyPackageSendMessage'");
    view = finder.findRequiredView(source, R.id.text_money_tips, "field 'textMoneyTips'");
    target.textMoneyTips = finder.castView(view, R.id.text_money_tips, "field 'textMoneyTips'");
    return viewBinding;
  }

  /**
   * An overridable factory, so a subclass binder can supply its own unbinder type.
   */
  protected MoneyPackageInfoActivity$Unbinder<T> createUnbinder(T target) {
    return new MoneyPackageInfoActivity$Unbinder<>(target);
  }

  protected static class MoneyPackageInfoActivity$Unbinder<T extends MoneyPackageInfoActivity> implements Unbinder {
    private T target;

    View cancelView;

    protected MoneyPackageInfoActivity$Unbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which is what makes a repeated call land here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // The listener is removed first because the anonymous click wrapper still refers to the
      // activity; then each bound field is cleared.
      cancelView.setOnClickListener(null);
      target.cancelImg = null;
      target.moneyTopTextview = null;
      target.userIcon = null;
      target.linearLayout2 = null;
      target.textView2 = null;
      target.lv_username = null;
      target.textMoney = null;
      target.moneyPackageSendUsername = null;
      target.moneyPackageSendMessage = null;
      target.textMoneyTips = null;
    }
  }
}
