/*
 * Shows one list that mixes BaseBean, WeChatGroup and map PoiInfo rows. BaseBean and WeChatGroup
 * items build their own views with a shared ImageLoader, while PoiInfo rows are inflated here. A
 * click listener on each row chooses which screen to open from the item's type and contents, and
 * typeDatas is passed on to the shop screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.activity.ShopInfoActivity;
import com.norronix.activity.WebActivity;
import com.norronix.bean.BaseBean;
import com.norronix.bean.FileBean;
import com.norronix.bean.WeChatGroup;
import com.norronix.addfans.activity.WeiXinGroupInfoActivity;
import com.norronix.map.MapViewActivity;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class MixedItemAdapter extends BaseAdapter {
	private Activity activity;
	private ImageLoader imageLoader;
	private ArrayList<Object> items = new ArrayList<Object>();
	private ArrayList<String> typeDatas;

	public MixedItemAdapter(Activity activity, ArrayList<String> datas) {
		this.activity = activity;
		this.typeDatas = datas;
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
	public int getViewTypeCount() {
		// Three view types match the values 0 to 2 from getItemViewType, so the list hands back a
		// recycled convertView only to an item of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof BaseBean) {
			return 0;
		} else if (item instanceof WeChatGroup) {
			return 1;
		} else {
			// Any item that is neither BaseBean nor WeChatGroup is treated as a PoiInfo here and
			// in getView, so the list must hold only these three types, or the cast throws.
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root;
		final Object item = items.get(position);
		if (item instanceof BaseBean) {
			root = ((BaseBean) items.get(position)).getView(activity, position,
					convertView, parent, imageLoader);
		}
		else if (item instanceof WeChatGroup){
			root = ((WeChatGroup) items.get(position)).getView(activity,
					position, convertView, parent, imageLoader);
		}
		else {
			// A PoiInfo row is inflated new on every call, without using convertView.
			PoiInfo info = (PoiInfo) item;
			root = LayoutInflater.from(activity).inflate(
					R.layout.point_item_view, null);
			TextView tv_title = (TextView) ViewFinder.find(root,
					R.id.point_item_title);
			TextView tv_address = (TextView) ViewFinder.find(root,
					R.id.point_item_address);
			TextView tv_content = (TextView) ViewFinder.find(root,
					R.id.point_item_content);

			tv_title.setText(info.name);
			tv_address.setText(info.address);
			// The phone line is hidden when the number is null or empty. Otherwise it is shown
			// again, because the row may have been hidden before.
			if (info.phoneNum == null || info.phoneNum.equals("")) {
				tv_content.setVisibility(View.GONE);
			} else {
				tv_content.setText("电话: " + info.phoneNum);
				tv_content.setVisibility(View.VISIBLE);
			}
		}
		// A BaseBean with a creator opens shop info. One whose address holds a web scheme opens a
		// web page. A WeChatGroup opens its detail. Anything else opens the map, and PoiInfo items with
		// a location also pass their coordinates.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map intent is built up front but is started only in the branches that fall
				// through to the map.
				Intent mapIntent = new Intent(activity, MapViewActivity.class);
				if (item instanceof BaseBean) {
					BaseBean bean = (BaseBean) item;
					if (bean.getCreateUser() != null
							&& !bean.getCreateUser().equals("")) {
						Intent intent = new Intent(activity,
								ShopInfoActivity.class);
						// Only the first file's URL is passed as the shop image; a null or empty
						// file list passes none.
						if (bean.getFileList() != null) {
							ArrayList<FileBean> files = bean.getFileList();
							if (files.size() > 0) {
								intent.putExtra("shop_info_url", files.get(0)
										.getUrl());
							}
						}
						intent.putExtra("shop_info_bean", bean);
						intent.putExtra("type_datas", typeDatas);
						activity.startActivity(intent);
					} else {
						// A BaseBean without a creator is treated as a link when its address
						// contains an http or https scheme. Otherwise it is shown on the map,
						// tagged as type "POI".
						if (bean.getAddress().contains("http://")
								|| bean.getAddress().contains("https://")) {
							Intent intent = new Intent(activity,
									WebActivity.class);
							intent.putExtra("url", bean.getAddress());
							intent.putExtra("title", bean.getName());
							activity.startActivity(intent);
						} else {
							mapIntent.putExtra("add", bean.getAddress());
							mapIntent.putExtra("tel", bean.getMobile());
							mapIntent.putExtra("title", bean.getName());
							mapIntent.putExtra("type", "POI");
							activity.startActivity(mapIntent);
						}
					}
				} else if (item instanceof WeChatGroup) {
					Intent intent = new Intent(activity, WeiXinGroupInfoActivity.class);
					intent.putExtra("wechat_group_bean", (WeChatGroup) item);
					activity.startActivity(intent);
				} else {
					PoiInfo bean = (PoiInfo) item;
					// Coordinates are passed only when the POI has a location. The address, phone
					// and name are always passed.
					if (bean.location != null) {
						mapIntent.putExtra("lat", bean.location.latitude);
						mapIntent.putExtra("lng", bean.location.longitude);
					}
					mapIntent.putExtra("add", bean.address);
					mapIntent.putExtra("tel", bean.phoneNum);
					mapIntent.putExtra("title", bean.name);
					activity.startActivity(mapIntent);
				}

			}
		});
		return root;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}
}
