/*
 * Feeds a sectioned list with pinned section headers. sectionTitles sets the order of sections.
 * groupedItems maps each title to an ArrayList of rows, and each row is either a BaseBean that
 * builds its own view or a PoiInfo search result. Tapping a row opens MapViewActivity with the
 * address, phone and title as extras, plus coordinates for a PoiInfo that has a location. Rows
 * come in through setGroupedData; the titles are fixed by the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.BaseBean;
import com.norronix.map.MapViewActivity;
import com.norronix.pinnedListView.PinnedListAdapter;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POI，发现，带固定项Listview数据适配器
 */
public class PoiPinnedListAdapter extends PinnedListAdapter {
    /**
     * Each value must be an ArrayList, because every reader casts it. A title with no entry counts
     * as a section with no children.
     */
    private HashMap<String, Object> groupedItems = new HashMap<>();
    private ArrayList<String> sectionTitles = new ArrayList<String>();
    private Activity activity;
    private ImageLoader imageLoader;

    public PoiPinnedListAdapter(Activity activity, ArrayList<String> titles) {
        this.activity = activity;
        this.sectionTitles = titles;
        imageLoader = new ImageLoader();
    }

    @Override
    public Object getChild(int section, int position) {
        // Unlike getChildrenCount, this does not check for null, so the section's title must have
        // a list in the map.
        return ((ArrayList) groupedItems.get(sectionTitles.get(section))).get(position);
    }

    @Override
    public long getChildId(int section, int position) {
        return position;
    }

    @Override
    public int getGroupCount() {
        return sectionTitles.size();
    }

    @Override
    public int getChildrenCount(int section) {
        // With titles ["A", "B"] and a map holding 3 items only under "A", section 0 reports 3 and
        // section 1 reports 0.
        return groupedItems.get(sectionTitles.get(section)) != null ? ((ArrayList) groupedItems.get(sectionTitles.get(section))).size() : 0;
    }

    @Override
    public View getChildView(int section, int position, View convertView,
                             ViewGroup parent) {
        ArrayList datas = (ArrayList) groupedItems.get(sectionTitles.get(section));
        View view = null;
        // A missing or empty list yields a bare, empty TextView with no click handling.
        if (datas != null && datas.size() > 0) {
            // Declared final so the click listener below can capture it.
            final Object object = datas.get(position);
            if (object instanceof BaseBean) {
                // The bean builds its own row and is given the recycled view and the shared image
                // loader.
                view = ((BaseBean) object).getView(activity, position, convertView, parent, imageLoader);
            } else {
                // Any row that is not a BaseBean is cast to PoiInfo, so any other type throws
                // ClassCastException here.
                PoiInfo poiInfo = (PoiInfo) object;
                view = LayoutInflater.from(activity).inflate(R.layout.point_item_view, null);
                TextView tv_title = (TextView) ViewFinder.findView(view, R.id.point_item_title);
                TextView tv_address = (TextView) ViewFinder.findView(view, R.id.point_item_address);
                TextView tv_content = (TextView) ViewFinder.findView(view, R.id.point_item_content);
                tv_title.setText(poiInfo.name);
                tv_address.setText(poiInfo.address);
                tv_content.setText("电话: " + poiInfo.phoneNum);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MapViewActivity.class);
                    // BaseBean rows pass no "lat"/"lng" extras. Only PoiInfo rows with a location
                    // supply coordinates.
                    if (object instanceof BaseBean) {
                        BaseBean bean = (BaseBean) object;
                        intent.putExtra("add", bean.getAddress());
                        intent.putExtra("tel", bean.getMobile());
                        intent.putExtra("title", bean.getName());
                    } else {
                        PoiInfo poi = (PoiInfo) object;
                        if (poi.location != null) {
                            // Extras are added only when location is present; without it the map
                            // screen receives no "lat"/"lng" keys.
                            intent.putExtra("lat", poi.location.latitude);
                            intent.putExtra("lng", poi.location.longitude);
                        }
                        intent.putExtra("add", poi.address);
                        intent.putExtra("tel", poi.phoneNum);
                        intent.putExtra("title", poi.name);
                    }
                    activity.startActivity(intent);
                }
            });
        } else {
            view = new TextView(activity);
        }
        return view;
    }

    @Override
    public View getGroupView(int section, View convertView, ViewGroup parent) {
        LinearLayout categoryView;
        if (convertView == null) {
            // A header view is inflated only when no recycled view is available; a recycled one
            // must already be a LinearLayout.
            categoryView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.group_list_item_top_view, null);
        } else {
            categoryView = (LinearLayout) convertView;
        }
        // Keeps the header from consuming clicks on its own.
        categoryView.setClickable(false);
        TextView textView = (TextView) categoryView.findViewById(R.id.group_list_title_view);
        textView.setText(sectionTitles.get(section));
        return categoryView;
    }

    public HashMap<String, Object> getGroupedData() {
        return groupedItems;
    }

    /**
     * Replaces the map without refreshing, so the list needs notifyDataSetChanged afterwards.
     */
    public void setGroupedData(HashMap<String, Object> groupedItems) {
        this.groupedItems = groupedItems;
    }
}
