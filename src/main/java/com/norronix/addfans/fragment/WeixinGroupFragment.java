/*
 * Shows one page of WeChat groups in a RecyclerView, as a two-column grid or as a vertical list,
 * with filters for industry, city and status. Data comes from GroupLoader. loadGroups sends
 * userId, page, industry, city and group type, while loadGroupsByStatus sends userId, page and
 * status. Both callbacks fill the adapter for the current mode, keep the result in groups and post
 * to imageHandler, which rebuilds imageUrls. Page changes arrive as EventBus events, filter
 * choices come back through onActivityResult, and onClick handles the header buttons. imageUrls is
 * shared by the item click listeners, which pass it to the detail screen, and by the download
 * button.
 */
package com.norronix.addfans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.activity.SelectProvinceActivity;
import com.norronix.addfans.activity.CreateGroupActivity;
import com.norronix.addfans.activity.IndustrySelectActivity;
import com.norronix.addfans.activity.WeiXinGroupInfoActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.app.ApiConfig;
import com.norronix.base.BaseFragment;
import com.norronix.base.BasicActivity;
import com.norronix.bean.FileBean;
import com.norronix.bean.WeChatGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import unnamed.GroupGridAdapter;
import unnamed.GroupListAdapter;
import unnamed.GroupLoader;
import unnamed.MessageEvent;
import unnamed.OnImageClickListener;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppUtils;
import unnamed.FileUtils;

/**
 * Weixin群列表页面
 */
public class WeixinGroupFragment extends BaseFragment {
    /**
     * The lowest page number. A "preview" event never moves page below it, and a create-group
     * result resets page to it.
     */
    public static final int FIRST_PAGE = 1;

    private BasicActivity activity;
    private String userId;//对象坚定是否是当前用户
    /**
     * Null until a city is picked and returned through request code 2. After that it goes with
     * every loadGroups call.
     */
    private String cityName;
    /**
     * Null until an industry is returned through request code 1. After that it is passed to every
     * loadGroups call.
     */
    private String industryName;
    /**
     * Used as a suffix for the analytics page names and to pick an initial qrcode visibility. It
     * is set only inside onCreate's null-or-empty userId branch.
     */
    private boolean isSelf = false;
    private String groupType;//群类型
    /**
     * Set to "1", "2" or "3" by the three status buttons. Only loadGroupsByStatus reads it.
     */
    private String status;

    /**
     * The two adapters are created lazily by setupRecyclerView. After a mode switch both may be
     * non-null, and onMessageEvent updates the page of each one that exists.
     */
    private GroupListAdapter listAdapter;
    private GroupGridAdapter gridAdapter;

    /**
     * The page currently requested from GroupLoader. It starts at FIRST_PAGE, changes through
     * EventBus events, and is kept when a filter changes.
     */
    private int page = FIRST_PAGE;

    @BindView(R.id.get_qrcode)
    TextView getQrcode;

    @BindView(R.id.add_group_activity_listview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.select_industry_textview)
    TextView selectIndustryTextview;
    @BindView(R.id.select_industry_layout)
    RelativeLayout selectIndustryLayout;

    @BindView(R.id.select_order_textview)
    TextView selectOrderTextview;
    @BindView(R.id.select_order_layout)
    RelativeLayout selectOrderLayout;

    @BindView(R.id.select_city_textview)
    TextView selectCityTextview;
    @BindView(R.id.select_city_layout)
    RelativeLayout selectCityLayout;

    @BindView(R.id.add_group_status1)
    TextView addGroupStatus1;
    @BindView(R.id.add_group_status2)
    TextView addGroupStatus2;
    @BindView(R.id.add_group_status3)
    TextView addGroupStatus3;

    @BindView(R.id.add_group_manager_layout)
    LinearLayout addGroupManagerLayout;

    /**
     * Replaced by each load callback with the list it receives. imageHandler reads it to build
     * imageUrls.
     */
    private ArrayList<WeChatGroup> groups = new ArrayList<>();
    /**
     * Holds one URL for each group on the loaded page that has at least one file. It is cleared
     * and refilled after every load.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Decides which adapter setupRecyclerView creates and which one the load callbacks fill. Only
     * the order button toggles it.
     */
    private boolean isGridMode = true;//默认是大图模式

    /**
     * The values are kept in the arguments Bundle, so a fragment that the system rebuilds still has
     * them; onCreate reads them back.
     */
    public static WeixinGroupFragment newInstance(String userId, String groupType) {
        WeixinGroupFragment fragment = new WeixinGroupFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("groupType", groupType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy unregisters. Between the two calls, onMessageEvent
        // receives page events.
        EventBus.getDefault().register(this);

        // The host is cast to BasicActivity, so the fragment only works inside one. The cast fails
        // with any other host.
        activity = (BasicActivity) getActivity();
        userId = getArguments().getString("userId");
        groupType = getArguments().getString("groupType");

        // The title update and the isSelf comparison run only when no userId argument was given.
        // When a userId is present, isSelf keeps its default of false.
        if (userId == null || userId.equals("")) {
            updateTitle();

            if (AppUtils.getUserId() != null && AppUtils.getUserId().equals(userId)) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before loadGroups runs, because the load callback writes into the
        // adapter for the current mode.
        setupRecyclerView();
        loadGroups();

        // The label matches the current mode, which is grid ("大图") unless isGridMode has been
        // switched off.
        if (!isGridMode) {
            selectOrderTextview.setText("列表");
        } else {
            selectOrderTextview.setText("大图");
        }

        if (isSelf) {
            getQrcode.setVisibility(View.GONE);
        } else {
            getQrcode.setVisibility(View.VISIBLE);
        }

        // The manager check runs after the isSelf check, so in both branches it sets the final
        // visibility of getQrcode.
        if (AlsdApplication.isManager) {
            getQrcode.setVisibility(View.GONE);
            addGroupManagerLayout.setVisibility(View.VISIBLE);
            addGroupManagerLayout.bringToFront();
        } else {
            getQrcode.setVisibility(View.VISIBLE);
            addGroupManagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the annotated fields to this view. From here on they are usable, which
        // onActivityCreated relies on.
        View view = inflater.inflate(R.layout.weixin_group_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Each call builds a new adapter and layout manager for the current mode. The click listener
     * is attached to that new adapter, so the earlier adapter's listener is no longer reachable
     * from the list.
     */
    private void setupRecyclerView() {
        if (isGridMode) {
            gridAdapter = new GroupGridAdapter(activity);
            final GridLayoutManager mgr = new GridLayoutManager(activity, 2);
            mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An item the grid adapter marks as full span takes both columns. Other items
                    // take one. For example, two ordinary items share a row, while a full-span
                    // item sits alone.
                    return gridAdapter.isFullSpan(position) ? mgr.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(mgr);
            recyclerView.setAdapter(gridAdapter);
            setGridItemClickListener();
        } else {
            listAdapter = new GroupListAdapter(activity);
            LinearLayoutManager llm = new LinearLayoutManager(activity);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(listAdapter);
            setListItemClickListener();
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // "preview" goes back one page but stops at FIRST_PAGE. From page 3 it loads page 2, and
        // on page 1 nothing happens. "next" has no upper limit in this code. Both branches scroll
        // to the top after starting the load.
        if (event.getAction().equals("preview")) {
            if (page > FIRST_PAGE) {
                page--;

                if (gridAdapter != null) {
                    gridAdapter.setPage(page);
                }

                if (listAdapter != null) {
                    listAdapter.setPage(page);
                }

                loadGroups();

                recyclerView.scrollToPosition(0);
            }
        } else if (event.getAction().equals("next")) {
            page++;

            if (gridAdapter != null) {
                gridAdapter.setPage(page);
            }

            if (listAdapter != null) {
                listAdapter.setPage(page);
            }

            loadGroups();

            recyclerView.scrollToPosition(0);
        }
    }

    public void setListItemClickListener() {
        listAdapter.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                // The position is checked against the adapter's current data, so a click on a
                // position beyond the list is ignored.
                if (position < listAdapter.getDatas().size()) {
                    WeChatGroup group = listAdapter.getDatas().get(position);

                    Intent intent = new Intent(activity, WeiXinGroupInfoActivity.class);
                    intent.putExtra("wechat_group_bean", group);

                    if (group.getFileList() != null) {
                        ArrayList<FileBean> array = group.getFileList();
                        if (array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                FileBean file = array.get(i);
                                // The first file with a URL supplies the image URL and name,
                                // whatever its suffix. If no file has one, those extras are left
                                // out of the intent.
                                if (file.getUrl() != null) {
                                    String imageUrl = ApiConfig.webBaseUrl() + file.getUrl();
                                    intent.putExtra("wechat_group_image_url", imageUrl);
                                    intent.putExtra("wechat_group_image_name", file.getName());
                                    break;
                                }
                            }
                        }
                    }

                    // The whole imageUrls list and the clicked position are passed along with the
                    // group bean. The list has entries only for groups that have files.
                    intent.putExtra("wechat_group_all_image_url", imageUrls);
                    intent.putExtra("wechat_group_all_image_position", position);

                    activity.startActivity(intent);
                }
            }
        });
    }

    public void setGridItemClickListener() {
        gridAdapter.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                // The guard here matches the list listener, but the lookup reads the grid
                // adapter's data.
                if (position < gridAdapter.getDatas().size()) {
                    WeChatGroup group = gridAdapter.getDatas().get(position);

                    Intent intent = new Intent(activity, WeiXinGroupInfoActivity.class);
                    intent.putExtra("wechat_group_bean", group);

                    if (group.getFileList() != null) {
                        ArrayList<FileBean> array = group.getFileList();
                        if (array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                FileBean file = array.get(i);
                                // Same rule as the list listener: the first file with a URL is
                                // used.
                                if (file.getUrl() != null) {
                                    String imageUrl = ApiConfig.webBaseUrl() + file.getUrl();
                                    intent.putExtra("wechat_group_image_url", imageUrl);
                                    intent.putExtra("wechat_group_image_name", file.getName());
                                    break;
                                }
                            }
                        }
                    }

                    intent.putExtra("wechat_group_all_image_url", imageUrls);
                    intent.putExtra("wechat_group_all_image_position", position);

                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only item id 99 is handled, and it returns true. Any other item returns false, so
        // another handler can take it.
        boolean result = false;
        switch (item.getItemId()) {
            case 99:
                Intent intent = new Intent(activity, CreateGroupActivity.class);
                intent.putExtra("type", groupType);
                // Request code 0 leads to onActivityResult case 0, which goes back to the first
                // page and reloads.
                activity.startActivityForResult(intent, 0);
                result = true;
                break;
        }
        return result;
    }

    public void loadGroups() {
        // The fragment's current filters and page are read when the call is made, and the listener
        // acts on whatever list comes back.
        new GroupLoader(activity).load(userId, page, industryName, cityName, groupType, new GroupLoader.OnGroupsLoadedListener() {
            @Override
            public void onGroupsLoaded(ArrayList<WeChatGroup> datas) {
                // An empty result hides the RecyclerView but leaves the adapter's previous data in
                // place. A later non-empty load shows the list again with new data.
                if (datas.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (isGridMode) {
                        gridAdapter.setDatas(datas);
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.setDatas(datas);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                // groups is replaced even when the result is empty. imageHandler then builds an
                // empty imageUrls.
                groups = datas;

                // imageUrls is rebuilt through the handler's queue, so the rebuild runs after this
                // callback returns and not inside it.
                imageHandler.sendEmptyMessage(0);
            }
        });
    }

    public void loadGroupsByStatus() {
        // This overload sends only userId, page and status. The chosen industry and city are not
        // part of a status query.
        new GroupLoader(activity).load(userId, page, status, new GroupLoader.OnGroupsLoadedListener() {
            @Override
            public void onGroupsLoaded(ArrayList<WeChatGroup> datas) {
                if (datas.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (isGridMode) {
                        gridAdapter.setDatas(datas);
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.setDatas(datas);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                groups = datas;

                imageHandler.sendEmptyMessage(0);
            }
        });
    }

    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only the first file of each group is added, whatever its suffix. Groups with a null
            // or empty file list add nothing. imageUrls holds the loaded page's URLs only.
            imageUrls.clear();
            // Example: with three groups holding 2, 0 and 1 files, imageUrls gets two entries.
            // They are the first file of group one and of group three.
            for (WeChatGroup group : groups) {
                if (group.getFileList() != null) {
                    ArrayList<FileBean> array = group.getFileList();
                    if (array.size() > 0) {
                        imageUrls.add(ApiConfig.webBaseUrl() + group.getFileList().get(0).getUrl());
                    }
                }
            }
        }
    };

    /**
     * The title is set only when no userId was given. A groupType outside "0" to "3" leaves the
     * current title unchanged.
     */
    public void updateTitle() {
        if (userId == null || userId.equals("")) {
            if (groupType.equals("0")) {
                //微信群(非红包群)
                activity.getActionBar().setTitle("微信群");
            } else if (groupType.equals("1")) {
                //红包群
                activity.getActionBar().setTitle("红包群");
            } else if (groupType.equals("2")) {
                //个人微信
                activity.getActionBar().setTitle("个人微信");
            } else if (groupType.equals("3")) {
                //公众号
                activity.getActionBar().setTitle("公众号");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case is chosen by request code alone and resultCode is not checked. Cases 1 and 2
        // act whenever data is non-null, and they keep the current page.
        switch (requestCode) {
            case 0:
                page = FIRST_PAGE;
                loadGroups();
                break;
            case 1:
                if (data != null) {
                    industryName = data.getStringExtra("industry_select_name");
                    selectIndustryTextview.setText(industryName);
                    loadGroups();
                }
                break;
            case 2:
                if (data != null) {
                    cityName = data.getStringExtra("city_name");
                    selectCityTextview.setText(cityName);
                    loadGroups();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same name is built in onPause, so each onPageStart is paired with an onPageEnd of
        // matching text.
        MobclickAgent.onPageStart("WeixinGroupFragment" + (isSelf ? " me" : " other"));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WeixinGroupFragment" + (isSelf ? " me" : " other"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate. Without it, EventBus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.select_order_layout, R.id.select_city_layout,
            R.id.get_qrcode, R.id.select_industry_layout,
            R.id.add_group_status1, R.id.add_group_status2, R.id.add_group_status3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_industry_layout:
                Intent industryIntent = new Intent(activity, IndustrySelectActivity.class);
                startActivityForResult(industryIntent, 1);
                break;
            // Switching mode builds the other adapter and reloads. The new adapter starts empty
            // until the load callback fills it.
            case R.id.select_order_layout:
                if (isGridMode) {
                    isGridMode = false;
                    selectOrderTextview.setText("列表");
                } else {
                    isGridMode = true;
                    selectOrderTextview.setText("大图");
                }
                setupRecyclerView();
                loadGroups();
                break;
            case R.id.select_city_layout:
                Intent intent = new Intent(activity, SelectProvinceActivity.class);
                intent.putExtra("wechat_select_city", true);
                // Request code 2 matches case 2 in onActivityResult, which reads "city_name" from
                // the returned intent.
                startActivityForResult(intent, 2);
                break;
            case R.id.get_qrcode:
                // The download covers whatever imageUrls holds from the last load. That is one
                // image per group with files on the current page, or nothing if no load has
                // finished.
                for (final String url : imageUrls) {
                    try {
                        // Each collected URL is saved in turn. A failure is logged and the loop
                        // carries on with the next URL.
                        FileUtils.downloadImage(activity, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.add_group_status1:
                // Each status button sets its own value and reloads with the current page, without
                // the industry and city filters.
                status = "1";
                loadGroupsByStatus();
                break;
            case R.id.add_group_status2:
                status = "2";
                loadGroupsByStatus();
                break;
            case R.id.add_group_status3:
                status = "3";
                loadGroupsByStatus();
                break;
            default:
                break;
        }
    }
}
