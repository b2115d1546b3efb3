/*
 * Pages through a fixed list of ready-made guide views and also listens for page changes.
 * instantiateItem adds the view for a position to the pager and returns that view as the page key.
 * isViewFromObject matches by identity, and destroyItem removes the view for the position. The
 * indicator dots and currentPage only update if the caller registers this object as the
 * ViewPager's page change listener.
 */
package unnamed;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norronix.R;

import java.util.ArrayList;

/**
 * app导航页，adapter
 */
public class GuidePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final String PREFS_NAME = "my_pref";
    private static final String PREF_KEY_GUIDE = "guide_activity";
    public int currentPage = 0;
    private ArrayList<View> pageViews;
    private Activity activity;
    private boolean lastPageSeen;
    private ImageView[] indicators;
    private boolean showButton;
    private ViewPager viewPager;

    public GuidePagerAdapter(Activity activity, ArrayList<View> pageViews, ImageView[] indicators, boolean showButton, ViewPager viewPager) {
        this.activity = activity;
        this.pageViews = pageViews;
        this.indicators = indicators;
        this.showButton = showButton;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged does
        // not rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // The same View instance is returned every time, so a position's view must not already be
        // attached when the pager asks for it again.
        return pageViews.get(position);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState does nothing, so pages come back in their initial
        // state.
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // lastPageSeen is false only while the user is dragging.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:

                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !lastPageSeen) {

                }

                lastPageSeen = true;
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:

                lastPageSeen = false;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:

                lastPageSeen = true;
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Records the selected page for callers; nothing in this class reads it.
        currentPage = index;
        for (int j = 0; j < indicators.length; j++) {
            // The index passed in must be a valid indicator index. With 3 indicators and index 1,
            // indicator 1 is set to focused and 0 and 2 to unfocused. With an empty array the loop
            // body never runs.
            indicators[index].setBackgroundResource(R.drawable.page_indicator_focused);


            if (index != j) {
                indicators[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

        }
    }
}
