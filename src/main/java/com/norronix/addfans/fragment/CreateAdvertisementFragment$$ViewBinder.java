/*
 * Binds the views of CreateAdvertisementFragment's layout to its fields and wires three of them to
 * its onClick handler. bind looks up nine required views by id and casts each one to its field's
 * type. For the image, insert-money and tips views it also installs a debouncing listener that
 * forwards clicks to target.onClick. Those three views are kept in the FragmentUnbinder that bind
 * returns, so unbind can later remove their listeners and set every bound field on the fragment
 * back to null.
 */
package com.norronix.addfans.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norronix.R;

public class CreateAdvertisementFragment$$ViewBinder<T extends CreateAdvertisementFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is bound; createUnbinder is protected, so a subclass can supply its own unbinder.
    CreateAdvertisementFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the source has no view with this id,
    // so a layout missing any of these ids stops binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.advertisment_fragment_title_textview, "field 'advertismentFragmentTitleTextview'");
    target.advertismentFragmentTitleTextview = finder.castView(view, R.id.advertisment_fragment_title_textview, "field 'advertismentFragmentTitleTextview'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_title, "field 'advertismentFragmentTitle'");
    target.advertismentFragmentTitle = finder.castView(view, R.id.advertisment_fragment_title, "field 'advertismentFragmentTitle'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_weixinNo_textview, "field 'advertismentFragmentWeixinNoTextview'");
    target.advertismentFragmentWeixinNoTextview = finder.castView(view, R.id.advertisment_fragment_weixinNo_textview, "field 'advertismentFragmentWeixinNoTextview'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_content, "field 'advertismentFragmentContent'");
    target.advertismentFragmentContent = finder.castView(view, R.id.advertisment_fragment_content, "field 'advertismentFragmentContent'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_imageview, "field 'imageView' and method 'onClick'");
    target.imageView = finder.castView(view, R.id.advertisment_fragment_imageview, "field 'imageView'");
    // The raw view is kept on the unbinder so unbindViews can remove this listener without going
    // through the fragment's field.
    unbinder.imageButton = view;
    // DebouncingOnClickListener passes each accepted click to doClick; all three listeners call
    // the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.advertisment_fragment_insert_money, "field 'advertismentFragmentInsertMoney' and method 'onClick'");
    target.advertismentFragmentInsertMoney = finder.castView(view, R.id.advertisment_fragment_insert_money, "field 'advertismentFragmentInsertMoney'");
    unbinder.insertMoneyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.advertisment_fragment_command, "field 'advertismentFragmentCommand'");
    target.advertismentFragmentCommand = finder.castView(view, R.id.advertisment_fragment_command, "field 'advertismentFragmentCommand'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_weixinNo, "field 'advertismentFragmentWeixinNo'");
    target.advertismentFragmentWeixinNo = finder.castView(view, R.id.advertisment_fragment_weixinNo, "field 'advertismentFragmentWeixinNo'");
    view = finder.findRequiredView(source, R.id.advertisment_fragment_tips, "field 'advertismentFragmentTips' and method 'onClick'");
    target.advertismentFragmentTips = finder.castView(view, R.id.advertisment_fragment_tips, "field 'advertismentFragmentTips'");
    unbinder.tipsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected CreateAdvertisementFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new CreateAdvertisementFragment$$ViewBinder.FragmentUnbinder<T>(target);
  }

  /**
   * Holds the fragment until unbind is called, along with the three clickable views whose
   * listeners it must clear.
   */
  protected static class FragmentUnbinder<T extends CreateAdvertisementFragment> implements Unbinder {
    private T target;

    View imageButton;

    View insertMoneyButton;

    View tipsButton;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null at the end of the first unbind, so any later call throws instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Sets every bound field to null and removes the click listeners from the stored views, which
     * drops the references that bind created.
     */
    protected void unbindViews(T target) {
      target.advertismentFragmentTitleTextview = null;
      target.advertismentFragmentTitle = null;
      target.advertismentFragmentWeixinNoTextview = null;
      target.advertismentFragmentContent = null;
      imageButton.setOnClickListener(null);
      target.imageView = null;
      insertMoneyButton.setOnClickListener(null);
      target.advertismentFragmentInsertMoney = null;
      target.advertismentFragmentCommand = null;
      target.advertismentFragmentWeixinNo = null;
      tipsButton.setOnClickListener(null);
      target.advertismentFragmentTips = null;
    }
  }
}
