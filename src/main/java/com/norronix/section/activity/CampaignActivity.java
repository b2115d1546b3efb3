/*
 * Shows a campaign screen with four underlined text views and lets the user pick a category before
 * creating an entry. onCreate binds the views, sets the action-bar title, underlines the texts and
 * fills categoryNames with eight localized labels in a fixed order. Clicking the button opens a
 * ClassifyDialog over those labels with sectionHandler. When a message reaches the handler, it
 * loads type data keyed from msg.arg1 and starts CreateInfoActivity with msg.obj and the loaded
 * type list.
 */
package com.norronix.section.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.base.BasicActivity;

import java.util.ArrayList;

import unnamed.ClassifyDialog;
import unnamed.TypeDataLoader;
import unnamed.AppUtils;

public class CampaignActivity extends BasicActivity {

    @BindView(R.id.campaign_why)
    TextView campaignWhy;
    @BindView(R.id.campaign_what)
    TextView campaignWhat;
    @BindView(R.id.campaign_how)
    TextView campaignHow;
    @BindView(R.id.campaign_button)
    TextView campaignButton;
    @BindView(R.id.campaign_price)
    TextView campaignPrice;

    private String draftTitle;
    private String draftContent;
    private String draftPhone;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Replaced on each handler message and read only right after it is built.
     */
    private TypeDataLoader sectionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign_activity_layout);
        // Must follow setContentView so the bound ids exist in the inflated layout. The underline
        // code below depends on the fields filled here.
        ButterKnife.bind(this);
        mActivity.getActionBar().setTitle(AppUtils.getString(R.string.main_item_campaign_text));
        // setFlags replaces the paint's whole flag set, so anti-aliasing has to be switched back
        // on in the next line.
        campaignWhy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        campaignWhy.getPaint().setAntiAlias(true);

        campaignWhat.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        campaignWhat.getPaint().setAntiAlias(true);

        campaignHow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        campaignHow.getPaint().setAntiAlias(true);

        campaignPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        campaignPrice.getPaint().setAntiAlias(true);
        loadCategories();
    }

    /**
     * Appends without clearing, so each call adds eight more entries. The handler turns msg.arg1
     * into a loader key by adding 2, so if arg1 is a position in this list, 0 gives "2" and 7
     * gives "9".
     */
    public void loadCategories () {
        categoryNames.add(AppUtils.getString(R.string.main_item_startup_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_securities_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_rental_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_pays_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_other_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_healthy_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_leisure_text));
        categoryNames.add(AppUtils.getString(R.string.main_item_education_text));
    }
    @OnClick({R.id.campaign_why, R.id.campaign_what, R.id.campaign_how, R.id.campaign_button})
    public void onClick(View view) {
        // Only campaign_button has a case. Clicks on the other three bound views reach this method
        // and do nothing.
        switch (view.getId()) {
            case R.id.campaign_button:
                new ClassifyDialog(mActivity, categoryNames, sectionHandler);
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the home item closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
    /**
     * Created while the activity is constructed on the main thread, so it handles messages on that
     * thread's looper.
     */
    Handler sectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The key is arg1 plus 2 written as a decimal string. For example, arg1 1 gives "3".
            sectionData = new TypeDataLoader(mActivity,""+(msg.arg1+2));
            Intent intent = new Intent(mActivity,CreateInfoActivity.class);
            // obj must be a String or this cast throws. It becomes the classify1 extra that
            // CreateInfoActivity stores as firstClassify.
            intent.putExtra("classify1", (String) msg.obj);
            // CreateInfoActivity reads this back with getSerializableExtra("type_datas") and casts
            // it to ArrayList<String>.
            intent.putExtra("type_datas",sectionData.getTypeList());
            startActivity(intent);
        }
    };
}
