/*
 * Searches by typed text, saved history or a fixed list of hot keywords, and shows everything
 * found in one list. Each search clears the shared results list, saves the keyword to a history
 * file and sends two requests: one for classified info and one for WeChat groups. onResult appends
 * whichever response arrives to the same list, so the shown order follows arrival. History is read
 * from ImageCache in onCreate and written back on every search.
 */
package com.norronix.activity;


import com.alibaba.fastjson.JSONArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.bean.Response;
import com.norronix.bean.WeChatGroup;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ClickCountReporter;
import unnamed.ImageCache;
import unnamed.JsonUtils;
import unnamed.MixedItemAdapter;
import unnamed.NetworkCallback;
import unnamed.SearchKeywordAdapter;

/**
 * 搜索界面
 *
 */
@SuppressWarnings("unchecked")
public class SearchActivity extends BaseActivity implements View.OnClickListener, NetworkCallback.ResultListener<JSONObject> {

    /**
     * GridView 搜索历史关键字
     */
    private GridView historyGrid, hotGrid;
    /**
     * 历史关键字适配器
     */
    private SearchKeywordAdapter historyAdapter, hotAdapter;
    /**
     * 历史关键字
     */
    private ArrayList<String> historyList = new ArrayList<String>(), hotKeywords = new ArrayList<String>();

    private ImageView searchButton;

    private EditText searchEdit;

    private TextView historyEmptyView;

    private Button backButton;

    private ListView resultList;

    private TextView resultEmptyView;

    private MixedItemAdapter resultAdapter;

    private LinearLayout historyLayout;
    
    private NetworkCallback<JSONObject> infoSearchRequest, groupSearchRequest;
    
    /**
     * Shared by both requests and handed to resultAdapter; cleared at the start of every search.
     */
    private ArrayList<Object> results = new ArrayList<Object>();
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity_layout);

        mActivity.getActionBar().hide();

        historyGrid = (GridView) findViewById(R.id.search_activity_history);
        hotGrid = (GridView) findViewById(R.id.search_activity_hot);
        searchButton = (ImageView) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        historyEmptyView = (TextView) findViewById(R.id.search_activity_empty);
        historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        resultEmptyView = (TextView) findViewById(R.id.search_result_empty);

        backButton = (Button) findViewById(R.id.ibBack);
        backButton.setOnClickListener(this);

        // Starts empty; the real items arrive through setItems in onResult.
        resultAdapter = new MixedItemAdapter(mActivity, new ArrayList<String>());
        // The two helpers differ only in their second constructor argument: true for the info
        // search and false for the group search.
        infoSearchRequest = new NetworkCallback<JSONObject>(this, true, this);
        groupSearchRequest = new NetworkCallback<JSONObject>(this, false, this);

        resultList = (ListView) findViewById(R.id.search_result_listview);
        resultList.setAdapter(resultAdapter);

        // History survives restarts through the "search_history_data" cache file; without that
        // file the list stays empty.
        if (ImageCache.isFileCached("search_history_data")) {
            historyList = (ArrayList<String>) ImageCache.readObjectFile("search_history_data");
        }

        historyAdapter = new SearchKeywordAdapter(mActivity);
        historyAdapter.setKeywords(historyList);
        historyAdapter.notifyDataSetChanged();

        hotAdapter = new SearchKeywordAdapter(mActivity);

        historyGrid.setAdapter(historyAdapter);
        hotGrid.setAdapter(hotAdapter);

        // The hot keywords are fixed in code, not fetched from the server.
        loadHotKeywords();

        // An empty history hides the grid and shows the empty hint; this check runs only here, in
        // onCreate.
        if (historyList.size() == 0) {
            historyGrid.setVisibility(View.GONE);
            historyEmptyView.setVisibility(View.VISIBLE);
        } else {
            historyGrid.setVisibility(View.VISIBLE);
            historyEmptyView.setVisibility(View.GONE);
        }

        bindItemClicks();

        //点击量统计
        new ClickCountReporter(this).reportClick("搜索界面", "2");


    }

    /**
     * 绑定搜索关键字按钮点击事件
     */
    public void bindItemClicks() {
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historyList directly, so the adapter must show that list in
                // the same order.
                search(historyList.get(position));
            }

        });

        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(hotKeywords.get(position));
            }
        });
    }

    public void saveHistory(String keyword) {
        // Newest first: a new keyword goes to index 0, and once the list reaches 16 the last entry
        // is dropped. For example, 15 entries plus one makes 16, and removing the last brings it
        // back to 15. A repeated keyword keeps its old place, and the file is rewritten either
        // way.
        if (!historyList.contains(keyword)) {
            historyList.add(0, keyword);
            if (historyList.size() >= 16) {
                historyList.remove(historyList.size() - 1);
            }
        }
        ImageCache.writeObjectFile("search_history_data", historyList);
    }

    public void loadHotKeywords() {
        hotKeywords.add("酒店");
        hotKeywords.add("电影城");
        hotKeywords.add("学校");
        hotKeywords.add("茶馆");
        hotAdapter.setKeywords(hotKeywords);
    }

    /**
     * 搜索
     * 
     * @param keyword
     */
    public void search(String keyword) {
        // Null or empty keywords are ignored. Text tapped from a grid arrives untrimmed, so the
        // trimming happens below.
        if (keyword != null && !keyword.equals("")) {
            // A new search replaces the shown results, also when a history or hot word is tapped.
            results.clear();
            resultAdapter.notifyDataSetChanged();
            saveHistory(keyword.replace("\n", "").trim());
            // 搜索
            historyLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The info search strips all newlines and then trims; the group search only trims. So
            // "hotel\n" becomes "hotel" for both, but "ho\ntel" reaches the group search
            // unchanged. Both ask for page 1 with 10 items.
            params.put("keyword", keyword.replace("\n", "").trim());
            params.put("pageIndex", 1);
            params.put("pageSize", 10);
            infoSearchRequest.request(ApiConfig.classifyDataSelectUrl, params, JSONObject.class);
            
            HashMap<String, Object> groupParams = new HashMap<String, Object>();
            groupParams.put("keyword", keyword.trim());
            groupParams.put("pageIndex", 1);
            groupParams.put("pageSize", 10);
            groupSearchRequest.request(ApiConfig.groupSelectUrl, groupParams, JSONObject.class);
            
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The results are cleared here, and search clears them again for a non-empty
                // keyword.
                results.clear();
                search(searchEdit.getText().toString().trim());
                break;
            case R.id.ibBack:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter searches the edited text and back finishes; returning false reports the key as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            results.clear();
            search(searchEdit.getText().toString().trim());
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog) {
        if (object != null) {
            Response response = JsonUtils.fromJson(object.toString(), Response.class);
            
            if (response.isSuccess()) {
                // The data must be a fastjson object that holds a "list" array.
                com.alibaba.fastjson.JSONObject map = (com.alibaba.fastjson.JSONObject)response.getData();
                JSONArray array = (JSONArray)map.get("list");
                int size = array.size();
                // The URL decides the item type: rows from classifydata/select become BaseBean
                // through JsonUtils, and all other rows become WeChatGroup through fastjson. Both
                // go into the same list.
                if(url.contains("classifydata/select")){
                	for(int i = 0 ; i < size ; i++){
                		BaseBean bean = JsonUtils.fromJson(array.getString(i), BaseBean.class);
                		results.add(bean);
                	}
                }else{
                	for(int i = 0 ; i < size ; i++){
                		WeChatGroup group = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString(), WeChatGroup.class);
                		results.add(group);
                	}
                }
                // The empty view appears only when no response so far has added items, and a later
                // response can switch it back.
                if(results.size() > 0){
                	resultEmptyView.setVisibility(View.GONE);
                	resultList.setVisibility(View.VISIBLE);
                }else{
                	resultEmptyView.setVisibility(View.VISIBLE);
                	resultList.setVisibility(View.GONE);
                }
                // The adapter always gets the same results list, so items from both responses show
                // together.
                resultAdapter.setItems(results);
                resultAdapter.notifyDataSetChanged();
            }
           
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
