/*
 * Shows a paged, pull-to-refresh list of WeChat groups and reacts to payment events that raise a
 * group's top status. onCreate binds views, registers with EventBus, builds the adapter and loads
 * page 1. The list's refresh and load-more callbacks adjust page and call loadGroups, which either
 * replaces or appends to the adapter's data. Tapping an item opens WeiXinGroupInfoActivity with
 * the group and its first jpg image. onPayEvent either asks TopRequest to raise the top status
 * after a successful payment or opens a recharge dialog for the event's group.
 */
package com.norronix.addfans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronix.R;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.FileBean;
import com.norronix.bean.User;
import com.norronix.bean.WeChatGroup;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import unnamed.GroupLoader;
import unnamed.OnImageClickListener;
import unnamed.PayEvent;
import unnamed.SharedPrefs;
import unnamed.RechargeDialogFragment;
import unnamed.StickAdapter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TopRequest;
import unnamed.AppUtils;

public class WechatStickActivity extends BasicActivity {
    @BindView(R.id.stick_listview)
    XRecyclerView stickListview;

    private StickAdapter stickAdapter;
    private User user;
    /**
     * 1-based page number sent to the loader; a reset to 1 always goes with a reload in refresh
     * mode (also after a paid pin, TopRequest).
     */
    public int page = 1;

    /**
     * Set by a non-success PayEvent and read when a later success event arrives, so the success
     * path works on the group stored by the earlier event.
     */
    private WeChatGroup selectedGroup;
    private TopRequest topRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_stick_activity);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        actionbar = getActionBar();
        actionbar.setTitle("我要置顶");
        user = AppUtils.getUser();
        topRequest = new TopRequest(mActivity);
        stickAdapter = new StickAdapter(mActivity);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        stickListview.setLayoutManager(llm);
        stickListview.setAdapter(stickAdapter);
        setupItemClick();
        // The first load uses refresh mode, so the adapter's list is replaced rather than appended
        // to.
        loadGroups(true);
        stickListview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadGroups(true);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before loading because loadGroups reads the field when it
                // builds the request. For example, page 1 becomes 2, and the second page is
                // appended.
                page++;
                loadGroups(false);
            }
        });
    }

    public void loadGroups(final boolean isRefresh) {
        // The callback uses the captured isRefresh to decide whether the result replaces or
        // extends the adapter's list. It then ends the matching refresh or load-more indicator on
        // the list view.
        new GroupLoader(mActivity).load(user.getId(), page, "2", new GroupLoader.OnGroupsLoadedListener() {
            @Override
            public void onGroupsLoaded(ArrayList<WeChatGroup> datas) {
                if (isRefresh) {
                    // A refresh replaces the list, with an empty result too.
                    stickAdapter.setDatas(datas);
                    stickAdapter.notifyDataSetChanged();
                    stickListview.refreshComplete();
                } else {
                    // Appends to the list returned by getDatas, so load-more results show after
                    // the earlier pages.
                    stickAdapter.getDatas().addAll(datas);
                    stickAdapter.notifyDataSetChanged();
                    stickListview.loadMoreComplete();
                }
            }
        });
    }

    public void setupItemClick() {
        stickAdapter.setOnItemClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                // Item positions are one greater than data indices, so position 1 maps to the
                // first group. The same shifted index is sent as wechat_group_all_image_position.
                WeChatGroup group = stickAdapter.getDatas().get(position - 1);
                Intent intent = new Intent(mActivity, WeiXinGroupInfoActivity.class);
                intent.putExtra("wechat_group_bean", group);
                if (group.getFileList() != null) {
                    ArrayList<FileBean> array = group.getFileList();
                    if (array.size() > 0) {
                        // Only the first file whose suffix is exactly "jpg" is used, and its URL
                        // is prefixed with webBaseUrl. If no file matches, no image extras are
                        // added.
                        for (int i = 0; i < array.size(); i++) {
                            FileBean file = array.get(i);
                            if (file.getSuffix().equals("jpg")) {
                                String imageUrl = ApiConfig.webBaseUrl() + file.getUrl();
                                intent.putExtra("wechat_group_image_url", imageUrl);
                                intent.putExtra("wechat_group_image_name", file.getName());
                                break;
                            }
                        }
                    }
                }
                intent.putExtra("wechat_group_all_image_position", position - 1);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns false even after handling home, so the event is reported as unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPayEvent(PayEvent eventBus) {
        // On success the stored top status is parsed and incremented, so "2" becomes "3". A null
        // or empty status starts at "1".
        if (eventBus.getStatus().equals("success")) {
            if (selectedGroup.getTopStatus() != null
                    && !selectedGroup.getTopStatus().equals("")) {
                topRequest.updateTopStatus(selectedGroup.getId(), Integer
                        .parseInt(selectedGroup.getTopStatus()) + 1 + "");
            } else {
                topRequest.updateTopStatus(selectedGroup.getId(), 1 + "");
            }
        } else {
            // Any status other than "success" opens the recharge dialog. Its price is the
            // wechat_stick_price preference parsed as a float, and isPaying is set once the dialog
            // is shown.
            selectedGroup = eventBus.getGroup();
            RechargeDialogFragment fragment = RechargeDialogFragment
                    .newInstance(
                            false,
                            Float.parseFloat(SharedPrefs.getString(mActivity,
                                    "wechat_stick_price")), true);
            fragment.show(getSupportFragmentManager(), "pay");
            AlsdApplication.isPaying = true;
        }
    }
}
