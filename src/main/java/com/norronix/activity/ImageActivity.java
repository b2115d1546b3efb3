/*
 * Previews a list of image URLs passed in the intent as swipeable pages and offers to download
 * them. onCreate reads the list and a 1-based start page, loadPages builds one ImageView per URL
 * up front, and ImagePagerAdapter hands those same views to the ViewPager. PageChangeListener
 * keeps currentPage and the "n/total" label in step with the page shown.
 */
package com.norronix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.ImageLoader;

public class ImageActivity extends BaseActivity {
    private Activity activity;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private ArrayList<ImageView> imageViews;
    private TextView pageText;

    private ImageLoader imageLoader;
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * 1-based for the label, while ViewPager positions start at 0.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        activity.getActionBar().setTitle("图片预览");
        setContentView(R.layout.image_activity_layout);

        imageLoader = new ImageLoader();
        // The intent must carry this list, since loadPages and the page label iterate and count
        // it.
        imageUrls = getIntent().getStringArrayListExtra("display_image_list");
        currentPage = getIntent().getIntExtra("display_image_page", 1);

        viewPager = (ViewPager) findViewById(R.id.viewPagers);
        // pageText has to be found before loadPages, which writes the first label into it.
        pageText = (TextView) findViewById(R.id.image_page);

        loadPages();
        ImagePagerAdapter adapter = new ImagePagerAdapter(imageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // For a start page of 3 in a list of 5 URLs, item 2 is shown and the label reads "3/5".
        viewPager.setCurrentItem(currentPage - 1);
    }

    private ArrayList<ImageView> loadPages() {
        // Every page view is created here at once, so memory grows with the number of URLs.
        imageViews = new ArrayList<ImageView>();

        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);
            ImageView image = new ImageView(this);
            image.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            imageLoader.display(imageUrl, image, R.drawable.logo);

            imageViews.add(image);
        }
        // Set once for the start page; later changes come from onPageSelected.
        pageText.setText(currentPage + "/" + imageUrls.size());

        return imageViews;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The list is cleared and dropped, so nothing that runs after destroy may read imageUrls.
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.removeGroup(0);
        menu.add(0, 1, 0, getResources().getString(R.string.download_image)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean delegate = true;
        switch (item.getItemId()) {

            // Item 1 is the download action added in onCreateOptionsMenu; it downloads every URL,
            // not only the page shown, and catches each failure so the remaining images are still
            // tried.
            case 1:
                for (int i = 0; i < imageUrls.size(); i++) {
                    try {
                        FileUtils.downloadImage(activity, imageUrls.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case android.R.id.home:
                // Without a break this case continues into default, so Home finishes the screen
                // and the method returns false.
                finish();

            default:
                delegate = false;
                break;
        }

        return delegate;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions start at 0, so position 4 shows "5/total".
            currentPage = position + 1;
            pageText.setText(currentPage + "/" + imageUrls.size());
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        /**
         * The activity's list of prebuilt views, so a page removed in destroyItem keeps its view
         * and is added again on the next instantiateItem.
         */
        private ArrayList<ImageView> imageViews = null;

        public ImagePagerAdapter(ArrayList<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position), 0);
            // Returns the view itself, which is the object isViewFromObject compares by identity.
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches only its own ImageView, since each item object is the view.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
}
