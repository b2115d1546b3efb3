/*
 * Shows the user from the intent extra "user" as a list of profile rows and lets those fields be
 * edited. A tap records the row position, then opens EditInfoDialog or GenderDialog with a map of
 * field key and title, that position and the shared handler. The handler treats message.what as
 * the row index and obj as the new text. Name and WeChat edits are also copied into the user
 * object, whose name goes back as "user_name" with RESULT_OK when leaving by back or home. A
 * certificate row appears only when the current user's isJoin is 1, and it opens
 * CertificateActivity once a name and a weixinNo are set.
 */
package com.norronix.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.CertificateActivity;
import com.norronix.bean.TabItem;
import com.norronix.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.EditInfoDialog;
import unnamed.GenderDialog;
import unnamed.TabItemAdapter;

public class UserInfoActivity extends BaseActivity {
    private ListView listView;
    private TabItemAdapter adapter;
    private User user;
    /**
     * Row order fixes the positions: 0 phone, 1 name, 2 gender, 3 occupation, 4 email, 5
     * zfbAccount, 6 weixinNo, and 7 certificate when it is shown.
     */
    private ArrayList<TabItem> items = new ArrayList<TabItem>();
    /**
     * -1 until the first tap; passed to the dialogs as the row to update.
     */
    private int clickedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity_layout);
        mActivity.getActionBar().setTitle("我的资料");

        // May be null. Every read of user below is guarded, and the rows then show no info.
        user = (User) this.getIntent().getSerializableExtra("user");
        listView = (ListView) this.findViewById(R.id.user_info_activity_listview);
        adapter = new TabItemAdapter(this);
        listView.setAdapter(adapter);
        initItems();
        setItemClickListener();
    }

    public void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                clickedPosition = position;
                // Dispatches by title text, which must match the titles set in initItems. The
                // phone row at position 0 has no branch, so tapping it does nothing.
                String title = items.get(position).getTitle();
                if (title.equals(AppUtils.getString2(R.string.user_info_activity_item3))) {// 用户昵称
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", "name");
                    map.put("title", title);
                    openEditDialog(map);
                } else if (title.equals(AppUtils.getString2(R.string.user_info_activity_item4))) { // 用户性别
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", "gender");
                    map.put("title", title);
                    // Gender uses its own dialog with the same map, position and handler.
                    new GenderDialog(mActivity, map, clickedPosition, handler);
                } else if (title.equals(AppUtils.getString2(R.string.user_info_activity_item5))) {// 职业
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", "occupation");
                    map.put("title", title);
                    openEditDialog(map);
                } else if (title.equals(AppUtils.getString2(R.string.user_info_activity_item6))) {// 邮箱
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", "email");
                    map.put("title", title);
                    openEditDialog(map);
                } else if (title.equals(AppUtils.getString2(R.string.user_info_activity_item7))) {// 支付宝
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", "zfbAccount");
                    map.put("title", title);
                    openEditDialog(map);
                } else if (title.equals(AppUtils.getString2(R.string.user_info_activity_item9))) {// 微信号
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", "weixinNo");
                    map.put("title", title);
                    openEditDialog(map);
                } else if (title.equals(AppUtils.getString2(R.string.user_info_activity_item10))) {
                    // The certificate screen requires a non-empty name first and then a non-empty
                    // weixinNo; each missing value gets its own toast.
                    if (user != null && !user.getName().equals("")) {
                        if (!user.getWeixinNo().equals("")) {
                            Intent intent = new Intent(mActivity, CertificateActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, "请设置用户微信号！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "请设置用户姓名！", Toast.LENGTH_LONG).show();

                    }

                }
            }
        });
    }

    public void initItems() {
        TabItem item0 = new TabItem();
        item0.setTitle(AppUtils.getString2(R.string.user_info_activity_item2));
        item0.setShowIcon(false);
        item0.setShowRow(false);
        if (user != null)
            item0.setInfo(user.getMobilePhone());

        TabItem item1 = new TabItem();
        item1.setTitle(AppUtils.getString2(R.string.user_info_activity_item3));
        item1.setShowIcon(false);
        item1.setShowRow(true);
        if (user != null)
            item1.setInfo(user.getName());

        TabItem item2 = new TabItem();
        item2.setTitle(AppUtils.getString2(R.string.user_info_activity_item4));
        item2.setShowIcon(false);
        item2.setShowRow(true);
        if (user != null)
            item2.setInfo("1".equals(user.getGender()) ? "男" : "女");

        TabItem item3 = new TabItem();
        item3.setTitle(AppUtils.getString2(R.string.user_info_activity_item5));
        item3.setShowIcon(false);
        item3.setShowRow(true);
        if (user != null)
            item3.setInfo(user.getOccupation());

        TabItem item4 = new TabItem();
        item4.setTitle(AppUtils.getString2(R.string.user_info_activity_item6));
        item4.setShowIcon(false);
        item4.setShowRow(true);
        if (user != null)
            item4.setInfo(user.getEmail());

        TabItem item5 = new TabItem();
        item5.setTitle(AppUtils.getString2(R.string.user_info_activity_item7));
        item5.setShowIcon(false);
        item5.setShowRow(true);
        if (user != null)
            item5.setInfo(user.getZfbAccount());

        TabItem item6 = new TabItem();
        item6.setTitle(AppUtils.getString2(R.string.user_info_activity_item9));
        item6.setShowIcon(false);
        item6.setShowRow(true);
        if (user != null)
            item6.setInfo(user.getWeixinNo());

        TabItem item7 = new TabItem();
        item7.setTitle(AppUtils.getString2(R.string.user_info_activity_item10));
        item7.setShowIcon(false);
        item7.setShowRow(true);

        items.add(item0);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        // The certificate row is added last, and only for a current user with isJoin 1, so it
        // never shifts the positions of the other rows.
        if ((AppUtils.getCurrentUser() != null && AppUtils.getCurrentUser().getIsJoin() == 1))
            items.add(item7);

        adapter.setTabs(items);
        adapter.notifyDataSetChanged();
    }

    public void openEditDialog(HashMap<String, String> map) {
        // The dialog receives clickedPosition so its reply updates the row that was tapped.
        new EditInfoDialog(mActivity, map, clickedPosition, handler);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // message.what indexes items directly: editing email at position 4 sends what 4 and
            // updates items.get(4).
            items.get(message.what).setInfo((String) message.obj);
            String title = items.get(message.what).getTitle();
            // Only name and weixinNo are copied back into user, since the certificate check and
            // the returned user_name read those fields; other edits change only the row text.
            if (user != null && title.equals(AppUtils.getString2(R.string.user_info_activity_item3)))
                user.setName((String) message.obj);
            else if (user != null && title.equals(AppUtils.getString2(R.string.user_info_activity_item9)))
                user.setWeixinNo((String) message.obj);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with a user returns RESULT_OK carrying the possibly edited name; without a user it
        // finishes with no result set. Returning true for every key reports all key-up events as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (user != null) {
                Intent intent = new Intent();
                intent.putExtra("user_name", user.getName());
                this.setResult(RESULT_OK, intent);
            }
            this.finish();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The same result as the back key is returned before closing.
            if (user != null) {
                Intent intent = new Intent();
                intent.putExtra("user_name", user.getName());
                mActivity.setResult(RESULT_OK, intent);
            }
            finish();
        }
        return true;
    }
}
