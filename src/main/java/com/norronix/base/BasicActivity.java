/*
 * Base activity whose setup runs on every screen that extends it. onCreate styles and configures
 * the action bar, stores the display size and density in static fields, installs a debug crash
 * handler, warns when no network is available and registers the activity with the application.
 * onDestroy takes it out of that registry again, and onResume and onPause report to the analytics
 * agent. Subclasses use it to put titles on a custom header, show toasts, check that a user is
 * signed up, and swap fragments in R.id.fragment_layout, with currentFragment tracking which one
 * is showing.
 */
package com.norronix.base;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.user.RegisterTipsActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import unnamed.ActionBarStyler;
import unnamed.DebugCrashHelper;
import unnamed.SharedPrefs;
import unnamed.ToastUtil;
import unnamed.AppUtils;

public class BasicActivity extends FragmentActivity {

    /**
     * Holds DisplayMetrics.density, the scale factor (for example 2.0 where 1dp is 2px), not a dpi
     * count; all three statics are shared by every instance and overwritten by each getScreen
     * call.
     */
    public static  float densityDpi;//屏幕密度
    public static int sheight; // 屏幕尺寸
    public static int swidth;
    /**
     * Null until the first showToFront call, which is why that call adds the fragment without
     * hiding anything.
     */
    public BaseFragment currentFragment;
    public ActionBar actionbar;
    public BasicActivity mActivity;

    private AlsdApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place when the window and
        // action bar are created.
        ActionBarStyler.applyTheme(this);

        super.onCreate(savedInstanceState);
        mActivity = this;
        actionbar = getActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(true);
        // 获取窗口的尺寸
        getScreen();
        DebugCrashHelper.installDebugHandler(this);
        if(!AppUtils.isNetworkAvailable()){
            Toast.makeText(this, "当前网络状态不可用！", Toast.LENGTH_LONG).show();
        }

        // Kept in a field so onDestroy can remove this same activity from the application's list.
        app= (AlsdApplication)getApplicationContext();
        app.addActivity(this);

    }
    /**
     * Only works after a layout containing ibBack and tv_title has been set; the back button
     * finishes this activity.
     */
    public void setActionBarTitle(String title) {
        findViewById(R.id.ibBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.tv_title)).setText(title);

    }
    /**
     * 获取屏幕尺寸
     */
    public void getScreen() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        swidth = metric.widthPixels; // 屏幕宽度（像素）
        sheight = metric.heightPixels; // 屏幕高度（像素）
        densityDpi = metric.density;  // 屏幕密度
    }

    /**
     * 显示右上角基本设置
     */
    public void showOverFlow() {
        // Setting the private sHasPermanentMenuKey flag of the shared ViewConfiguration to false
        // makes the action bar show its overflow button even on devices with a hardware menu key;
        // if the field cannot be reached, the exception is dropped and the menu stays as it was.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
    }
    public void showAlertToast(String mes){
        ToastUtil.showAlert(mes);
    }
    public void showAlertToast(int resId){
        ToastUtil.showAlert(getResources().getString(resId));
    }
    public void showToast(String mes){
        ToastUtil.show(this,mes);
    }
    public void showToast(int resId){
        ToastUtil.show(this,getResources().getString(resId));
    }
    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 身份验证
     */
    public boolean checkActive()
    {
        // Returns true if either the stored login username or the user id is non-empty; only when
        // both are null or "" does it open RegisterTipsActivity and return false, so username ""
        // with userId null gives false.
        boolean flag = true;
        String userId = AppUtils.getUserId();
        String username = SharedPrefs.getString(mActivity, SharedPrefs.loginUsernameKey);

        if((username == null || username.equals("")) && (userId == null || userId.equals(""))){
            // 未激活
            Intent intent = new Intent(this, RegisterTipsActivity.class);
            startActivity(intent);
            flag = false;
        }
        return flag;

    }
    /**
     * 显示指定的Fragment，并隐藏当前的Fragment
     */
    public void showToFront(BaseFragment fragment){
        // Each fragment is tagged with its hashCode as a string so the same instance can be found
        // again; an already added fragment is only shown, a new one is added first, and the
        // current one is hidden in both cases.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (currentFragment == null) {
                ft.add(R.id.fragment_layout, fragment,String.valueOf(fragment.hashCode()));
            } else {
                if (getSupportFragmentManager().findFragmentByTag(String.valueOf(fragment.hashCode())) != null) {
                    ft.hide(currentFragment);
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fragment_layout, fragment,String.valueOf(fragment.hashCode()));
                    ft.hide(currentFragment);
                    ft.show(fragment);
                }
            }
            currentFragment = fragment;
            ft.commit();
            // invalidateOptionsMenu exists from API 11 and rebuilds the options menu for the newly
            // shown fragment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                invalidateOptionsMenu();
            }
        }catch (Exception ex){}
    }
}
