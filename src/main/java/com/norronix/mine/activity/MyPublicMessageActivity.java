/*
 * Runs a two-page screen. A ViewPager holds the pages from the adapter below, and two radio
 * buttons above it act as tabs. The tabs and the pager keep each other in step: checking a button
 * moves the pager, and selecting a page checks the matching button. Each time, both tabs are first
 * cleared with resetIndicators and then one is highlighted. findViews must run before the adapter
 * and the listeners are attached, because they use the view fields it fills.
 */
package com.norronix.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.addfans.fragment.WeixinGroupFragment;
import com.norronix.base.BasicActivity;
import com.norronix.user.MyMessageFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public class MyPublicMessageActivity extends BasicActivity {

    private FragmentManager fragmentManager;
    /**
     * Holds this same instance; it is used only to reach the action bar.
     */
    private Activity activity;

    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * The marks under each tab. After a recognised tab change, one is VISIBLE and the other
     * INVISIBLE, which keeps its space in the layout.
     */
    private TextView indicator1, indicator2;

    private MyPublicMessagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_public_message_activity_layout);
        activity = this;
        // The return value is used directly, so the theme must provide a framework action bar.
        activity.getActionBar().setTitle("我的发布");
        // Must run before the code below, which dereferences the view fields this assigns.
        findViews();


        fragmentManager = getSupportFragmentManager();

        // The adapter creates both fragments in its constructor, so they exist before the pager
        // first asks for a page.
        pagerAdapter = new MyPublicMessagePagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing both tabs first ensures only the newly chosen tab ends up highlighted.
                resetIndicators();
                switch (checkedId) {
                    case R.id.radioButton1:
                        // Moving the pager fires onPageSelected, which calls setChecked on this
                        // already checked button. A checked button sends no new change event, so
                        // the two listeners do not call each other in a loop.
                        viewPager.setCurrentItem(0);
                        indicator1.setVisibility(View.VISIBLE);
                        radioButton1.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        break;
                    case R.id.radioButton2:
                        viewPager.setCurrentItem(1);
                        indicator2.setVisibility(View.VISIBLE);
                        radioButton2.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // onPageSelected restyles the tab for page index position. Only 0 and 1 have a tab, so any other index
            // leaves both tabs reset.
            @Override
            public void onPageSelected(int position) {
                resetIndicators();
                switch (position) {
                    case 0:
                        indicator1.setVisibility(View.VISIBLE);
                        radioButton1.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        // Checking the button also fires onCheckedChanged above. That repeats this
                        // styling and asks for the page already shown, which the pager ignores.
                        radioButton1.setChecked(true);
                        break;
                    case 1:
                        indicator2.setVisibility(View.VISIBLE);
                        radioButton2.setTextColor(getResources().getColor(R.color.textview_button_bg_color));
                        radioButton2.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Returns both tabs to the unselected look: marks hidden but still taking space, labels black.
     * Both listeners call this before highlighting one tab.
     */
    private void resetIndicators() {
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        radioButton1.setTextColor(getResources().getColor(R.color.black));
        radioButton2.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Looks up the six views by id in the layout set in onCreate. An id missing from that layout
     * leaves its field null.
     */
    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        indicator1 = (TextView) findViewById(R.id.indicator1);
        indicator2 = (TextView) findViewById(R.id.indicator2);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Both fragments are built once, up front, from the AppUtils id. They always show the
     * signed-in user, unlike UserCentreActivity, which takes its id from the intent.
     */
    private class MyPublicMessagePagerAdapter extends FragmentPagerAdapter {

        /**
         * List index is the page index. Index 0 holds the WeixinGroupFragment and index 1 the
         * MyMessageFragment, matching radioButton1 and radioButton2.
         */
        List<Fragment> fragments;

        public MyPublicMessagePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(WeixinGroupFragment.newInstance(AppUtils.getUserId(), ""));
            fragments.add(MyMessageFragment.newInstance(AppUtils.getUserId()));
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one. A position outside 0 to size
            // minus 1 throws IndexOutOfBoundsException.
            return fragments.get(position);
        }
    }
}
