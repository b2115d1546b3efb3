/*
 * Base for the app's fragment-hosting activities: it sets up the action bar, records screen size
 * in static fields, reports title clicks and registers itself with the application while alive.
 * showToFront switches the visible fragment in R.id.fragment_layout. It only adds, hides and shows
 * fragments, and it tracks the visible one in currentFragment, which fragments such as
 * AddFansListFragment read. checkActive opens LoginActivity when neither a username nor a user id
 * is stored.
 */
package unnamed;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.user.LoginActivity;

import java.lang.reflect.Field;

public class BaseActivity extends FragmentActivity  {

    public ActionBar actionbar;

    /**
     * The fragment last passed to showToFront; it is set before the transaction commits.
     */
    public BaseFragment currentFragment;


    protected void onCreate(Bundle savedInstanceState) {
        ActionBarStyler.applyTheme(this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Built here, once the base context is attached, so the reporter's requests carry the token header.
        clickReporter = new ClickCountReporter(BaseActivity.this);
        actionbar = getActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(true);
        // Fills the static swidth, sheight and densityDpi, so each activity creation overwrites
        // the values every class reads.
        getScreen();
        DebugCrashHelper.installDebugHandler(this);
        if (!AppUtils.isNetworkAvailable()) {
            Toast.makeText(BaseActivity.this, "当前网络状态不可用！", Toast.LENGTH_LONG).show();
        }
        // Paired with removeActivity in onDestroy, which runs before super.onDestroy.
        app = (AlsdApplication) getApplicationContext();
        app.addActivity(this);
    }
    public BaseActivity mActivity;

    private ClickCountReporter clickReporter;

    private AlsdApplication app;

    public void setActionBarTitle(String title) {
        // The layout must contain ibBack and tv_title; the back view only finishes this activity.
        View back = findViewById(R.id.ibBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);
        setUserClick();
    }

    public void setUserClick() {
        // Reads tv_title at call time, so calling it after setActionBarTitle reports the new
        // title.
        clickReporter.reportClick(((TextView) findViewById(R.id.tv_title)).getText().toString(), 1 + "");
    }

    /**
     * Gets screen information through a display metrics object.
     */
    public void getScreen() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        swidth = metric.widthPixels; // 宽度（PX）
        sheight = metric.heightPixels; // 高度（PX）
        densityDpi = metric.density; // 屏幕密度（0.75/1.0/1.5）
    }

    /**
     * Static, so they are shared by all activities and hold whatever the latest getScreen call
     * wrote.
     */
    public static int swidth, sheight;
    public static float densityDpi;

    /**
     * Forces the overflow button on the action bar by clearing the hidden permanent-menu-key flag. Warning: Accessing
     * hidden fields may not succeed on some devices.
     */
    public void showOverFlow() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }
    }


    public void showAlertToast(String mes) {
        ToastUtil.showAlert(mes);
    }

    public void showAlertToast(int resId) {
        ToastUtil.showAlert(getResources().getString(resId));
    }

    public void showToast(String mes) {
        ToastUtil.showLong(this, mes);
    }

    public void showToast(int resId) {
        ToastUtil.showLong(this, getResources().getString(resId));
    }


    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    /**
     * To decide whether a user has logged in and is still active.
     * 
     * @return
     *          false/inactive    when both userId and username are empty; the login screen is opened then
     */
    public boolean checkActive() {
        // Only a missing username together with a missing user id counts as logged out; either one
        // alone keeps ret true.
        boolean ret = true;
        String userId = AppUtils.getCurrentUserId();
        String username = SharedPrefs.getString(mActivity, SharedPrefs.loginUsernameKey);
        if (username == null || username.equals("")) {
            if (userId == null || userId.equals("")) {
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP brings an existing LoginActivity in the task forward and closes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ret = false;
            }
        }
        return ret;
    }

    public void showToFront(BaseFragment fragment) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // For the first fragment nothing is shown yet, so it is added without a hide.
            if (currentFragment == null) {
                // The hashCode tag lets a later call with the same instance find it and only show
                // it again.
                ft.add(R.id.fragment_layout, fragment, String.valueOf(fragment.hashCode()));
            } else {
                Fragment tempFragment = manager.findFragmentByTag(String.valueOf(fragment.hashCode()));
                if (tempFragment != null) {
                    ft.hide(currentFragment);
                    ft.show(fragment);
                } else {
                    // A new fragment is added and the old one is hidden, not removed, so the old
                    // fragment keeps its views and state.
                    ft.add(R.id.fragment_layout, fragment, String.valueOf(fragment.hashCode()));
                    ft.hide(currentFragment);
                    ft.show(fragment);
                }
            }
            this.currentFragment = fragment;
            ft.commit();
            // Rebuilds the options menu so the newly shown fragment's items replace those of the
            // hidden one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) invalidateOptionsMenu();
        } catch (Exception e) {
        }
    }

}
