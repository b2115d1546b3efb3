/*
 * Shows one main section, passed in through intent extras, as a category list beside a paged,
 * pull-to-refresh item list with keyword search. Shared state in the fields pageIndex, pageSize,
 * currentType and keyword feeds loadData. Category taps, refresh, load-more, search text changes
 * and returns from the create screen each adjust that state and then call loadData, whose callback
 * replaces or appends items. Tapping an item opens a detail screen for user-posted items, or a web
 * page for link items. The detail screen's result patches the tapped item in place, and onResume
 * refreshes each category's remaining count.
 */
package com.norronix.section.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.base.BasicActivity;
import com.norronix.bean.BaseBean;
import com.norronix.section.bean.SectionTypeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.OnImageClickListener;
import unnamed.SectionListRequest;
import unnamed.SectionTypeRequest;
import unnamed.SectionTypeAdapter;
import unnamed.SectionListAdapter;
import unnamed.AppUtils;

/**
 * 分区界面
 */
public class SectionActivity extends BasicActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    private String mainItemTitle, mainItemId;//分区标题、分区id
    private SectionListAdapter sectionAdapter;//分区列表适配器
    private SectionTypeAdapter typeAdapter;//分类列表适配器
    /**
     * pageIndex counts from 1. selectedItemIndex is an index into the adapter's item list, and -1
     * means no item has been opened yet.
     */
    private int pageIndex = 1, pageSize = 10, selectedTypeIndex = 0, selectedItemIndex = -1;//请求页码、请求条目数、选中分类位置、选中条目位置
    private SearchView searchView;
    /**
     * currentType is sent as classify2 in every request. A null or empty keyword means no keyword
     * filter.
     */
    private String selectedType, currentType, keyword;
    /**
     * These codes let onActivityResult tell a return from the create screen apart from a return
     * from the detail screen.
     */
    public static final int REQUEST_CREATE_INFO = 996, REQUEST_SECTION_INFO = 997;//发布界面请求码、详情界面请求码
    @BindView(R.id.left_listview) ListView leftListview;//分类列表
    @BindView(R.id.pinnedListView) XRecyclerView recycler;//分区列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_activity_layout);
        // The bind call must come before any use of leftListview or recycler, since it assigns
        // both.
        ButterKnife.bind(this);
        mActivity = this;
        actionbar = this.getActionBar();
        mainItemTitle = this.getIntent().getStringExtra("main_item_title");
        mainItemId = this.getIntent().getStringExtra("main_item_id");
        mActivity.getActionBar().setTitle(mainItemTitle);
        typeAdapter = new SectionTypeAdapter(mActivity, mainItemId);
        leftListview.setAdapter(typeAdapter);
        sectionAdapter = new SectionListAdapter(mActivity);
        recycler.setAdapter(sectionAdapter);
        setupRecycler();
        // The first category is chosen before the first load, so the opening request is filtered
        // by it; an empty type list would throw here.
        currentType = typeAdapter.getTypes().get(selectedTypeIndex);
        loadData(true);
        bindListeners();
    }

    /**
     * 加载列表数据
     *
     * @param isRefresh true：刷新列表 false：更多列表
     */
    public void loadData(final boolean isRefresh) {
        // The request reads pageIndex when it is built, so every caller sets the page first.
        HashMap<String, Object> params = new HashMap<>();
        params.put("classify1", mainItemTitle);
        params.put("classify2", currentType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("userId", AppUtils.getUserId());
        // The keyword is sent only when non-empty, so clearing the search box returns to plain
        // category results.
        if (keyword != null && !keyword.equals(""))
            params.put("keyword", keyword);
        new SectionListRequest(mActivity, params, new SectionListRequest.Callback() {
            @Override
            public void onLoaded(ArrayList<BaseBean> datas) {
                // isRefresh picks both the spinner to stop and whether items are replaced or
                // appended.
                if (isRefresh) {
                    recycler.refreshComplete();
                    sectionAdapter.setItems(datas);
                } else {
                    recycler.loadMoreComplete();
                    sectionAdapter.addItems(datas);
                }
            }
        });
    }

    /**
     * 初始化上拉下拉刷新控件
     */
    private void setupRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        recycler.setLayoutManager(llm);
        recycler.setRefreshProgressStyle(22);
        recycler.setLoadingMoreProgressStyle(0);
        recycler.setArrowImageView(R.drawable.iconfont_downgrey);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1. Load-more advances first, so from page 1 the next
                // request asks for page 2.
                pageIndex = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData(false);
            }
        });
    }

    public void bindListeners() {
        //分区列表点击事件
        sectionAdapter.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View v, int position) {
                // Positions here run one ahead of the item list: tapping the first item arrives as
                // position 1 and reads item 0.
                selectedItemIndex = position - 1;
                BaseBean item = sectionAdapter.getItems().get(position - 1);
                //用户发布的条目
                if (item.getCreateUser() != null && !item.getCreateUser().equals("")) {
                    //详情界面
                    Intent intent = new Intent(mActivity, SectionInfoActivity.class);
                    intent.putExtra("shop_info_url", item.getFileList());
                    intent.putExtra("shop_info_bean", item);
                    intent.putExtra("type_datas", typeAdapter.getTypes());
                    mActivity.startActivityForResult(intent, REQUEST_SECTION_INFO);
                } else {
                    //处理跳转链接
                    if (item.getAddress().contains("http://") || item.getAddress().contains("https://")) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("url", item.getAddress());
                        intent.putExtra("title", item.getName());
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
        //分类点击事件
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A category tap drops any keyword and clears the list before loading the new
                // category from page 1.
                selectedTypeIndex = position;
                keyword = "";
                sectionAdapter.clearItems();
                // Child indexes count from the first visible row, so with row 3 at the top,
                // tapping position 5 highlights child 2.
                int visiblePosition = leftListview.getFirstVisiblePosition();
                for (int i = 0; i < leftListview.getChildCount(); i++) {
                    if (i == position - visiblePosition) {
                        leftListview.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 0));
                        typeAdapter.selectedPosition = position;
                        typeAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        currentType = typeAdapter.getTypes().get(position);
                        loadData(true);
                        selectedType = typeAdapter.getTypes().get(position);
                    } else {
                        leftListview.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    //创建顶部菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The group is removed before adding, so recreating the menu does not duplicate the create
        // item, whose id 1 is matched in onOptionsItemSelected.
        menu.removeGroup(0);
        menu.add(0, 1, 0,
                getResources().getString(R.string.create_info_activity_title)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.searchable, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager =
                (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    //点击顶部菜单事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isconsumed = false;
        switch (item.getItemId()) {
            case 1:// 发布界面
                Intent intent = new Intent(mActivity, CreateInfoActivity.class);
                intent.putExtra("classify1", mainItemTitle);
                intent.putExtra("type_datas", typeAdapter.getTypes());
                mActivity.startActivityForResult(intent, REQUEST_CREATE_INFO);
                isconsumed = true;
                break;
            // After finish the switch falls through to default, so isconsumed stays false.
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return isconsumed;
    }

    /**
     * 按关键字搜索
     *
     * @param searchKeyWord 关键字
     */
    public void search(String searchKeyWord) {
        // A search keeps the current category and restarts at page 1.
        keyword = searchKeyWord;
        pageIndex = 1;
        loadData(true);
    }

    @OnClick(R.id.search)
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close behaviour after the up arrow
        // is turned back on.
        actionbar = this.getActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting hides the keyboard and drops focus from the search box. Returning false lets
        // the SearchView do its default submit action. Searching itself is done on each text change.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change reloads page 1 with the new keyword; the box keeps the keyboard for
        // the next letter.
        search(newText);
        actionbar = this.getActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    //获取请求的编码与请求的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the result code is not looked at.
        switch (requestCode) {
            case REQUEST_CREATE_INFO://从发布界面返回，刷新列表
                pageIndex = 1;
                loadData(true);
                break;
            case REQUEST_SECTION_INFO://从详情界面返回
                // A detail screen closed without result data leaves the list unchanged.
                if (data == null)
                    return;
                // The item is patched only if the list still has items and one was opened; each
                // field changes only when its extra is present.
                if (sectionAdapter.getItems().size() > 0 && selectedItemIndex >= 0) {
                    if (data.hasExtra("isRecord") && data.getStringExtra("isRecord") != null)
                        sectionAdapter.getItems().get(selectedItemIndex).getAdList().setIsRecord(data.getStringExtra("isRecord"));
                    if (data.hasExtra("section_item_laud"))
                        sectionAdapter.getItems().get(selectedItemIndex).setLaudCount(String.valueOf(data.getIntExtra("section_item_laud", 0)));
                    if (data.hasExtra("section_item_report"))
                        sectionAdapter.getItems().get(selectedItemIndex).setReport(data.getIntExtra("section_item_report", 0));
                    if (data.hasExtra("section_comment_count"))
                        sectionAdapter.getItems().get(selectedItemIndex).setCommentCount(data.getIntExtra("section_comment_count", 0));
                    // After the patches, refresh is called so the changed item is shown with its
                    // new values.
                    sectionAdapter.refresh();
                }
                break;
        }
    }

    /**
     * 刷新各分类的剩余数量（界面返回时执行）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first start as well as on each return, so counts stay current after posting
        // or browsing.
        new SectionTypeRequest(mActivity, mainItemTitle, new SectionTypeRequest.Callback() {
            @Override
            public void onLoaded(ArrayList<SectionTypeBean> datas) {
                // Counts are matched to categories by name and stored in the adapter's type order.
                // For types [A, B, C] with only B returned, and B's surplus 4, the counts become
                // ["0", "4", "0"].
                if (typeAdapter != null) {
                    boolean found;
                    ArrayList<String> typeCounts = new ArrayList<>();
                    for (int i = 0; i < typeAdapter.getTypes().size(); i++) {
                        found = false;
                        for (int j = 0; j < datas.size(); j++)
                            if (typeAdapter.getTypes().get(i).equals(datas.get(j).getClassify2())) {
                                typeCounts.add(datas.get(j).getSurplusNum() + "");
                                found = true;
                            }
                        if (!found)
                            typeCounts.add(0 + "");
                    }
                    typeAdapter.setTypeCounts(typeCounts);
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
