/*
 * Shows a four-row settings list built from localized titles: clear cache (with the current cache
 * size), about, QR code and share. Taps are dispatched by comparing the row title with those same
 * strings, so the titles set in loadItems and checked in the click listener must stay identical.
 * After confirmation, clearing the cache wipes CacheUtils data, blanks the saved login name and
 * rebuilds the list so the size row refreshes. The back key and the title's right button set
 * RESULT_OK for the caller.
 */
package com.norronix.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.activity.AboutActivity;
import com.norronix.activity.QRcodeActivity;
import com.norronix.bean.TabItem;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CacheUtils;
import unnamed.ShareFragment;
import unnamed.SharedPrefs;
import unnamed.TabItemAdapter;

public class SettingsActivity extends BaseActivity {
    private ListView listView;
    private TabItemAdapter adapter;
    /**
     * Backing list shared with the adapter. loadItems only appends, so the list must be cleared
     * before a reload or the four rows appear twice.
     */
    private ArrayList<TabItem> tabItems = new ArrayList<TabItem>();

    /**
     * Kept so refreshFragments can remove the share dialog last shown.
     */
    private ShareFragment shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);
        mActivity.getActionBar().setTitle("设置");

        listView = (ListView) findViewById(R.id.settings_activity_listview);
        adapter = new TabItemAdapter(this);
        listView.setAdapter(adapter);

        loadItems();

        Button right = (Button) findViewById(R.id.titleRight);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets RESULT_OK without finishing; the result reaches the caller whenever the
                // screen later closes.
                mActivity.setResult(RESULT_OK);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String title = tabItems.get(position).getTitle();
                if (title.equals(AppUtils.getString2(R.string.settings_list_item_title_1))) {// 清除缓存
                    new AlertDialog.Builder(mActivity).setTitle("警告").setMessage("此操作将清楚所有缓存数据,操作完成之后将要重新登录才能使用！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CacheUtils.clearCache(mActivity);
                            SharedPrefs.putString(mActivity, SharedPrefs.loginUsernameKey, "");
                            // Cleared first so the reload replaces the rows and the first one
                            // shows the new cache size, instead of a second set of four being
                            // appended.
                            tabItems.clear();
                            loadItems();
                        }
                    }).setNegativeButton("取消", null).create().show();
                } else if (title.equals(AppUtils.getString2(R.string.settings_list_item_title_2))) {// 关于
                    Intent intent = new Intent(mActivity, AboutActivity.class);
                    intent.putExtra("is_about_file", true);
                    startActivity(intent);
                } else if (title.equals(AppUtils.getString2(R.string.settings_list_item_title_3))) {// 二维码
                    Intent intent = new Intent(mActivity, QRcodeActivity.class);
                    startActivity(intent);
                } else if (title.equals(AppUtils.getString2(R.string.settings_list_item_title_4))) {// 分享
                    shareDialog = ShareFragment.newInstance();
                    shareDialog.show(getSupportFragmentManager(), "share");
                }
            }
        });

    }

    /**
     * Removes the share dialog fragment if one was ever shown; does nothing otherwise.
     */
    public void refreshFragments() {
        if (shareDialog != null) {
            this.getSupportFragmentManager().beginTransaction().remove(shareDialog).commit();
        }
    }

    public void loadItems() {
        TabItem item1 = new TabItem();
        // If reading the cache size throws, the stack trace prints and the row is still added with
        // whatever was set before the exception.
        try {
            item1.setTitle(AppUtils.getString2(R.string.settings_list_item_title_1));
            item1.setInfo(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        item1.setShowIcon(false);
        item1.setShowRow(true);

        TabItem item2 = new TabItem();
        item2.setTitle(AppUtils.getString2(R.string.settings_list_item_title_2));
        item2.setShowIcon(false);
        item2.setShowRow(true);

        TabItem item3 = new TabItem();
        item3.setTitle(AppUtils.getString2(R.string.settings_list_item_title_3));
        item3.setShowIcon(false);
        item3.setShowRow(true);

        TabItem item4 = new TabItem();
        item4.setTitle(AppUtils.getString2(R.string.settings_list_item_title_4));
        item4.setShowIcon(false);
        item4.setShowRow(true);

        tabItems.add(item1);
        tabItems.add(item2);
        tabItems.add(item3);
        tabItems.add(item4);

        // The same list instance is handed over on every load; the notify call redraws the rows.
        adapter.setTabs(tabItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK and finishes. Returning false for every key reports the event as
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mActivity.setResult(RESULT_OK);
            this.finish();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
