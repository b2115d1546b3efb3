/*
 * Fixed menu list adapter that builds nine rows, each a map with a name from string resources and
 * an icon drawable id, in a set display order. getView turns each map into a row layout with icon
 * and title. It also implements OtherUsersSource but supplies no user list from that method.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.OtherUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are static after construction. Nothing here adds or removes entries, so getCount is always
 * the nine built in the constructor unless a caller edits the public menuItems list.
 */
public class AddFansMenuAdapter extends BaseAdapter implements OtherUsersSource{

	private Activity activity;
	/**
	 * Each entry maps "add_fans_item_name" to a String and "add_fans_item_icon" to an Integer
	 * drawable id. getView casts both values, so entries added from outside must keep those types.
	 */
	public ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String,Object>>();	
	
	public AddFansMenuAdapter(Activity activity) {
		super();
		this.activity = activity;
		
		// The maps are built in one order but added to the list in another. The add calls below
		// set what the user sees, not this block.
		HashMap<String, Object> backup = new HashMap<String, Object>();
		backup.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_backup_title));
		backup.put("add_fans_item_icon", R.drawable.backup_icon);
		
		HashMap<String, Object> reduction = new HashMap<String, Object>();
		reduction.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_reduction_title));
		reduction.put("add_fans_item_icon", R.drawable.reduction_icon);
		
		HashMap<String, Object> addFans = new HashMap<String, Object>();
		addFans.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_fans_title));
		addFans.put("add_fans_item_icon", R.drawable.add_fans_icon);
		
		HashMap<String, Object> addGroup = new HashMap<String, Object>();
		addGroup.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_group_title));
		addGroup.put("add_fans_item_icon", R.drawable.add_group_icon);
		
		HashMap<String, Object> open = new HashMap<String, Object>();
		open.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_open_title));
		open.put("add_fans_item_icon", R.drawable.add_open_icon);
		
		HashMap<String, Object> selling = new HashMap<String, Object>();
		selling.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_selling_title));
		selling.put("add_fans_item_icon", R.drawable.add_selling_icon);
		
		HashMap<String, Object> precise = new HashMap<String, Object>();
		precise.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_precise_title));
		precise.put("add_fans_item_icon", R.drawable.add_precise_icon);
		
		HashMap<String, Object> area = new HashMap<String, Object>();
		area.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_area_title));
		area.put("add_fans_item_icon", R.drawable.add_area_icon);
		
		HashMap<String, Object> industry = new HashMap<String, Object>();
		industry.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_industry_title));
		industry.put("add_fans_item_icon", R.drawable.add_industry_icon);
		
		HashMap<String, Object> hongbao = new HashMap<String, Object>();
		hongbao.put("add_fans_item_name", AppUtils.getString(R.string.add_fans_list_item_bownden_title));
		hongbao.put("add_fans_item_icon", R.drawable.add_hongbao_icon);
		
		// List order is display order: position 0 is addFans, position 8 is selling. Click
		// handlers that switch on position depend on this sequence.
		this.menuItems.add(addFans);
		this.menuItems.add(area);
		this.menuItems.add(industry);
		this.menuItems.add(backup);
		this.menuItems.add(precise);
		this.menuItems.add(addGroup);
		this.menuItems.add(hongbao);
		this.menuItems.add(open);
		this.menuItems.add(selling);
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids shift if menuItems is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = null;
		// A row whose name equals the empty string gets the other layout, and no icon or text is
		// set on it. Every other row gets the icon and title layout. A new view is inflated on
		// every call and convertView is not reused.
		if (menuItems.get(position).get("add_fans_item_name").equals("")) {
			itemView = LayoutInflater.from(activity).inflate(
					R.layout.add_fans_activity_station_item_view, null);
		}else{
			itemView = LayoutInflater.from(activity).inflate(
					R.layout.add_fans_activity_item_view, null);
			
			ImageView iv_icon = (ImageView) ViewFinder.find(itemView,R.id.add_fans_item_icon);
			TextView tv_name = (TextView) ViewFinder.find(itemView, R.id.add_fans_item_name);
			
			// The icon value is cast to Integer and passed to getDrawable as a resource id. A
			// non-Integer value throws ClassCastException here.
			iv_icon.setBackgroundDrawable(activity.getResources().getDrawable(
					(Integer)menuItems.get(position).get("add_fans_item_icon")));
			tv_name.setText((CharSequence)menuItems.get(position).get("add_fans_item_name"));
		}
		
		return itemView;
	}

	/**
	 * Returns null, not an empty list, so callers of this interface method must check for null
	 * before iterating.
	 */
	@Override
	public ArrayList<OtherUser> getUsers() {
		return null;
	}
	
}
