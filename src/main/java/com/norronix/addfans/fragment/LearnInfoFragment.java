/*
 * Shows the details of one Learns item, chosen by the id and type that newInstance puts in the
 * arguments, and acts on taps on the path, password, phone and WeChat rows. onActivityCreated
 * starts a LearnInfoLoader. Its callback stores the item in learn and sends an empty message, and
 * the handler then copies the item's fields into the bound TextViews. The path row opens the
 * item's dataPath, the password row copies the shown text to the clipboard, the phone row starts a
 * call, and the WeChat row copies a fixed id and launches WeChat when it is installed. Pressing
 * home pops the activity's fragment stack and calls refreshOnReturn on the fragment beneath.
 */
package com.norronix.addfans.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.addfans.bean.Learns;
import com.norronix.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import unnamed.LearnInfoLoader;
import android.support.annotation.Nullable;
import unnamed.ToastUtil;
import unnamed.AppUtils;

public class LearnInfoFragment extends BaseFragment {

    @BindView(R.id.learn_info_title)
    TextView learnInfoTitle;
    @BindView(R.id.learn_info_content)
    TextView learnInfoContent;
    @BindView(R.id.learn_info_flow_count)
    TextView learnInfoFlowCount;
    @BindView(R.id.learn_info_path)
    TextView learnInfoPath;
    @BindView(R.id.learn_info_webpass)
    TextView learnInfoWebpass;
    @BindView(R.id.learn_info_phone)
    TextView learnInfoPhone;
    @BindView(R.id.learn_info_wechat)
    TextView learnInfoWechat;

    /**
     * Read from the arguments in onCreate and passed to LearnInfoLoader to choose the item.
     */
    private String learnId;
    /**
     * Null until the loader calls back. onClick checks it before using the path, while
     * handleMessage expects it to be set already.
     */
    private Learns learn;
    private int fragmentType;

    /**
     * A Handler built without a looper argument is tied to the looper of the thread that created
     * the fragment, so the view updates run on that thread whatever thread the loader calls back
     * on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            learnInfoTitle.setText(learn.getDataName());
            learnInfoContent.setText(learn.getMiaoshu());
            learnInfoWebpass.setText(learn.getWebpass());
            // The download count sits between two fixed pieces of text; for example, a count of 5
            // yields the first piece, then 5, then the second piece.
            learnInfoFlowCount.setText("已有"+learn.getFlowCount() + "人下载");
            SpannableString msp = new SpannableString("点击打开资源地址");
            msp.setSpan(new URLSpan(learn.getDataPath()), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            learnInfoPath.setText(msp.toString());
        }
    };

    private AddFansListActivity activity;

    public static LearnInfoFragment newInstance(String id,int type) {
        LearnInfoFragment learnFragment = new LearnInfoFragment();
        Bundle args = new Bundle();
        args.putString("learnId", id);
        args.putInt("fragmentType", type);
        learnFragment.setArguments(args);
        return learnFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AddFansListActivity. The reference is used for the
        // loader, the intents, the clipboard and the fragment stack.
        activity = (AddFansListActivity) getActivity();
        learnId = getArguments().getString("learnId");
        fragmentType = getArguments().getInt("fragmentType");

        // Same title rule as the list: type 1 uses the learn title and any other type uses the
        // tools title.
        if (fragmentType == 1) {
            activity.getActionBar().setTitle(AppUtils.getString(R.string.add_fans_list_item_learn_title));
        }else{
            activity.getActionBar().setTitle(AppUtils.getString(R.string.add_fans_list_item_tools_title));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader gets the activity and learnId, and learn stays null until its callback runs.
        new LearnInfoLoader(activity, learnId, new LearnInfoLoader.Callback() {
            @Override
            public void onLoaded(Learns data) {
                learn = data;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learn_info_fragment_layout, null);
        // Binds the seven TextViews and the four click listeners that lead to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.learn_info_path, R.id.learn_info_webpass, R.id.learn_info_phone, R.id.learn_info_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.learn_info_path:
                // Does nothing until learn has loaded, or if dataPath is null or empty. Otherwise
                // the path is opened with ACTION_VIEW.
                if (learn != null && learn.getDataPath() != null&&!learn.getDataPath().equals("")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(learn.getDataPath());
                    intent.setData(contentUrl);
                    activity.startActivity(intent);
                }
                break;
            case R.id.learn_info_webpass:
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text;
                // Takes the displayed text rather than learn's field and strips a fixed label
                // prefix, so only the value after the label is copied.
                text = learnInfoWebpass.getText().toString().replaceAll("密码：", "");
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(activity, "密码复制成功", Toast.LENGTH_LONG).show();
                break;
            case R.id.learn_info_phone:
                // ACTION_CALL places the call straight away rather than opening the dialer.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12345678900"));
                activity.startActivity(callIntent);
                break;
            case R.id.learn_info_wechat:
                ClipboardManager wechatClipboard;
                wechatClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                ClipData wechatClip;
                String wechatNo;
                wechatNo = "example_wechat";
                wechatClip = ClipData.newPlainText("text", wechatNo);
                wechatClipboard.setPrimaryClip(wechatClip);
                Toast.makeText(activity, "复制成功，去微信添加吧!", Toast.LENGTH_LONG).show();
                // WeChat is launched only when AppUtils reports it as installed; otherwise a toast
                // is shown. The id is on the clipboard in either case.
                if (AppUtils.isWeChatInstalled(activity)) {
                    Intent intent = new Intent();
                    // Names WeChat's launcher activity explicitly, the same entry point a
                    // home-screen tap opens.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showToast(activity, "微信客户端未安装");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled. The top of fragmentStack is popped, and the new top is
        // shown and told to refresh, which lets LearnFragment mark the opened item as downloaded.
        if (item.getItemId() == android.R.id.home) {
            activity.fragmentStack.pop();
            BaseFragment base = activity.fragmentStack.peek();
            showFragment(base);
            base.refreshOnReturn();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked per type, matching the name that onPause ends.
        MobclickAgent.onPageStart("LearnInfoFragment" + fragmentType);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LearnInfoFragment" + fragmentType);
    }
}
