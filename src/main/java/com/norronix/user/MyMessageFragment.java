/*
 * Shows a user's messages in a pull-to-refresh, load-more list. newInstance stores the user id,
 * onCreate compares it with the signed-in id, onCreateView binds the views, and onActivityCreated
 * attaches the adapter, configures the list and runs the first load. Refresh and load-more both go
 * through loadData, which fetches the current page from MyMessageAction and then replaces or
 * appends the adapter's data. Image clicks open a section page or a web page depending on the
 * clicked bean.
 */
package com.norronix.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.base.BaseFragment;
import com.norronix.bean.BaseBean;
import com.norronix.section.activity.SectionInfoActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.MyMessageAction;
import unnamed.MyMessageAdapter;
import android.support.annotation.Nullable;
import unnamed.OnImageClickListener;
import unnamed.AppUtils;

public class MyMessageFragment extends BaseFragment {

    @BindView(R.id.my_message_listview)
    XRecyclerView myMessageListview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    private MyMessageAdapter adapter;
    /**
     * Page requested by the next loadData. Refresh resets it to 1, load-more raises it, and it
     * drops back again when a load-more page comes back empty.
     */
    private int page = 1;
    private Activity activity;
    /**
     * The user id is kept in the arguments, so a fragment the system recreates has it too. onCreate
     * reads it and derives isCurrentUser from it.
     */
    public static MyMessageFragment newInstance(String userId) {
        MyMessageFragment messageFragment = new MyMessageFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        messageFragment.setArguments(args);
        return messageFragment;
    }
    private boolean isCurrentUser;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        userId = getArguments().getString("userId");
        // isCurrentUser is true only when a user is signed in and the argument id is non-null and
        // equal to that user's id. A missing id or no signed-in user both give false.
        if(AppUtils.getUserId() != null){
            if(userId != null && AppUtils.getUserId().equals(userId)){
                isCurrentUser = true;
            }else {
                isCurrentUser = false;
            }
        }else{
            isCurrentUser = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound list view already exists when the adapter is
        // attached.
        adapter = new MyMessageAdapter(activity);
        myMessageListview.setAdapter(adapter);

        setupRecyclerView();
        loadData(true);

        adapter.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                if (adapter.getDatas() != null){
                    // The click position is one higher than the data index: position 1 maps to the
                    // first bean.
                    BaseBean bean = (BaseBean) adapter.getDatas().get(position - 1);
                    // A bean with a non-empty creator opens SectionInfoActivity with its file list
                    // and the bean itself; otherwise its address decides.
                    if(bean.getCreateUser() != null && !bean.getCreateUser().equals("")) {
                        Intent intent = new Intent(activity, SectionInfoActivity.class);
                        intent.putExtra("shop_info_url", bean.getFileList());
                        intent.putExtra("shop_info_bean", bean);
                        activity.startActivity(intent);
                    }else{
                        if(bean.getAddress().contains("http://") || bean.getAddress().contains("https://")){
                            Intent intent = new Intent(activity,WebActivity.class);
                            intent.putExtra("url", bean.getAddress());
                            intent.putExtra("title", bean.getName());
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then ButterKnife fills myMessageListview and emptyView from
        // it before the view is returned.
        View view = inflater.inflate(R.layout.my_message_fragment_layout,null);
        ButterKnife.bind(this,view);
        return view;
    }

    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        myMessageListview.setLayoutManager(llm);
        myMessageListview.setRefreshProgressStyle(22);
        myMessageListview.setLoadingMoreProgressStyle(0);
        myMessageListview.setArrowImageView(R.drawable.iconfont_downgrey);
        myMessageListview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData(false);
            }
        });
    }

    public void loadData(final boolean isRefresh){
        MyMessageAction action = new MyMessageAction(activity);
        action.loadMessages(userId,page, new MyMessageAction.Callback() {
            @Override
            public void onResult(ArrayList<BaseBean> datas) {
                if(isRefresh) {
                    // An empty first page shows emptyView in place of the list, while a non-empty
                    // one replaces the adapter's data. refreshComplete is called in both cases.
                    if(datas.size() > 0) {
                        adapter.setDatas(datas);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        myMessageListview.setVisibility(View.GONE);
                    }
                    myMessageListview.refreshComplete();
                }else{
                    if(datas.size() > 0) {
                        adapter.addDatas(datas);
                    }else{
                        // An empty load-more page steps page back, so the next load-more asks for
                        // the same page again. For example, if page 3 comes back empty, page
                        // returns to 2 and the next scroll requests 3.
                        page--;
                    }
                    myMessageListview.loadMoreComplete();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name ends in " me" or " other" depending on isCurrentUser. onPause
        // ends the same name, so the two strings must stay in step.
        MobclickAgent.onPageStart("MyMessageFragment" + (isCurrentUser? " me" : " other") );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyMessageFragment" + (isCurrentUser? " me" : " other"));
    }
}
