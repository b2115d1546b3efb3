/*
 * Fills the home screen's category menu from a list of TypeItems, which stays empty until setItems
 * is called. Each row shows the item's name. When the item has a picture URL, the image is loaded
 * through ImageLoader. Otherwise a bundled icon is chosen by comparing the name with a fixed set
 * of string resources.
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
import com.norronix.bean.TypeItem;

import java.util.ArrayList;

/**
 * 首页导航分类，数据适配器
 *
 */
public class MainMenuAdapter extends BaseAdapter {
	
	/**
	 * Empty until setItems, so getCount is 0 and no rows are drawn before then.
	 */
	private ArrayList<TypeItem> items = new ArrayList<TypeItem>();
	private Activity activity;
	private ImageLoader imageLoader;

	public MainMenuAdapter(Activity activity){
		this.activity = activity;
		 imageLoader = new ImageLoader();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeItem item = items.get(position);
		// A new view is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(activity).inflate(R.layout.main_item_view, null);
		TextView tv_item = (TextView) ViewFinder.findView(view, R.id.main_item_textview);
		ImageView iv_item = (ImageView) ViewFinder.findView(view, R.id.main_item_imgview);
		tv_item.setText(item.getName());
		
		// A null or empty picUrl falls through to the name lookup below.
		if(item.getPicUrl()!=null&&!item.getPicUrl().equals("")){
			imageLoader.display(item.getPicUrl(), iv_item, R.drawable.main_item_securities);
		}else{
			// The first name that matches decides the icon. For example, an item whose name equals
			// main_item_pays_text gets main_item_pays. A name that matches none of the ten strings
			// leaves the image view as the layout defines it.
			if(item.getName().equals(AppUtils.getString2(R.string.main_item_addfans_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_addfans));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_startup_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_startup));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_pays_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_pays));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_rental_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_rental));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_securities_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_securities));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_other_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_other));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_healthy_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_healthy));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_leisure_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_leisure));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_education_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_education));
			}else if(item.getName().equals(AppUtils.getString2(R.string.main_item_tools_text))){
				iv_item.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.main_item_tools));
			}
		}
		return view;
	}

	/**
	 * Returns the live list, so changes made to it show up after the next refresh.
	 */
	public ArrayList<TypeItem> getItems() {
		return items;
	}

	/**
	 * Swaps the reference only; the view keeps old rows until notifyDataSetChanged is called.
	 */
	public void setItems(ArrayList<TypeItem> items) {
		this.items = items;
	}

}
