/*
 * Shows the current user's items page by page in a pull-to-refresh XListView. A refresh and every
 * onResume clear the list and start again at page 1, while load-more moves to the next page. Each
 * reply to onResult adds entries that have a createUser to messages. It then turns load-more on or
 * off by whether the page came back full, and shows either the list or the empty view.
 */
package com.norronix.user;


import com.alibaba.fastjson.JSONArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.app.ApiConfig;
import com.norronix.bean.BaseBean;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.norronix.pullrefreshview.XListView;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.JsonUtils;
import unnamed.MixedItemAdapter;

public class MyMessageActivity extends BaseActivity implements NetworkCallback.ResultListener<JSONObject>{
	
	private XListView listView;
	private TextView emptyView;
	private MixedItemAdapter adapter;
	private NetworkCallback<JSONObject> requester;
	
	/**
	 * Collects items across all loaded pages; it is cleared only on refresh and in onResume, and
	 * is handed whole to the adapter after each reply.
	 */
	private ArrayList<Object> messages = new ArrayList<Object>();
	
	/**
	 * Page numbers start at 1; refresh and onResume set this back to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int failCount = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_activity_layout);
        mActivity.getActionBar().setTitle(AppUtils.getString2(R.string.my_fragment_list_item_title_9));
       
        requester = new NetworkCallback<JSONObject>(MyMessageActivity.this, true, MyMessageActivity.this);  
        
        listView = (XListView) findViewById(R.id.my_message_listview);
        emptyView = (TextView)findViewById(R.id.empty_view);
        adapter = new MixedItemAdapter(mActivity, new ArrayList<String>());
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            	messages.clear();
        		pageIndex = 1;
        		pageSize = 10;
        		loadMessages();
                // The refresh indicators stop as soon as the request is issued, before its reply
                // arrives.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(DateUtils.getCurrentTime());
            }

            @Override
            public void onLoadMore() {
                // The next page's entries are appended, since messages is not cleared here.
                pageIndex += 1;
                loadMessages();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(DateUtils.getCurrentTime());
            }
        });
        
    }
	
	public void loadMessages(){
    	HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("createUser", AppUtils.getCurrentUserId());
		params.put("pageIndex", pageIndex);
    	params.put("pageSize", pageSize);
		requester.request(ApiConfig.classifyDataSelectUrl, params,
				JSONObject.class);
    }
    
	@Override
    public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog loadingDialog) {
        if(object != null){
			Response response =  JsonUtils.parseObject(object.toString(), Response.class);
			if(response.isSuccess()){
				// The page's items are the "list" array inside the response data object.
				JSONArray data = (JSONArray)(((com.alibaba.fastjson.JSONObject)response.getData()).get("list"));
	            for(int i=0;i<data.size();i++){
					BaseBean baseBean =  JsonUtils.parseObject(data.getString(i), BaseBean.class);
					// Entries with a null or empty createUser are dropped and not added to
					// messages.
					if(baseBean.getCreateUser() !=null && !baseBean.getCreateUser().equals("")){
						messages.add(baseBean);
					}
	            }
	            // The full-page test uses the raw page count before filtering. With pageSize 10, a
	            // reply of 7 items turns load-more off, and a reply of 10 keeps it on.
	            if(data.size()<pageSize){
	            	listView.setPullLoadEnable(false);
	            }else{
	            	listView.setPullLoadEnable(true);
	            }
	            // Whether the empty view shows depends on everything loaded so far, not only this
	            // page.
	            if(messages.size() == 0){
	            	listView.setVisibility(View.GONE);
	            	emptyView.setVisibility(View.VISIBLE);
	    		}else{
	    			listView.setVisibility(View.VISIBLE);
	    			emptyView.setVisibility(View.GONE);
	    		}
	            adapter.setItems(messages);
			    adapter.notifyDataSetChanged();
	               
	    	}
		}else{
			// Retry the failed request up to two times.
			failCount++;
			// failCount is shared by all pages and never reset here, so after two retries later
			// null replies are not retried.
			if(failCount<=2){
				loadMessages();
			}
		}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first page is loaded here rather than in
		// onCreate.
		if(messages!=null){
			messages.clear();
		}
		pageIndex = 1;
		loadMessages();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}

		return true;
	}
	
}
