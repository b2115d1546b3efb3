/*
 * Supplies a list of three rows, each showing four banner images that open a web page in
 * WebActivity when tapped. The twelve target URLs come either from a file cache under the key
 * life_banner_content_url or, when the cache gives nothing usable, from a request with type 2
 * whose reply arrives in onResult. onResult splits the reply's desc field, writes the array to the
 * cache and calls buildBanners. buildBanners pairs each URL with an image path under BANNER/,
 * groups the pairs four per row and notifies the list.
 */
package unnamed;


import com.alibaba.fastjson.JSONArray;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.app.ApiConfig;
import com.norronix.bean.Response;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A row is one group list in groups; getView reads the first four maps of a row, so each group
 * must hold at least four entries before the list draws it.
 */
public class LifeBannerAdapter extends BaseAdapter implements NetworkCallback.ResultListener<JSONObject>{
	/**
	 * Row lists in display order; getCount is its size, so the list stays empty until buildBanners
	 * has run.
	 */
	private ArrayList<Object> groups = new ArrayList<Object>();
	/**
	 * Row 0 receives entries 0 to 3 of contentUrls, row 1 entries 4 to 7, row 2 entries 8 to 11.
	 */
	private ArrayList<HashMap<String, Object>> group1 = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> group2 = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> group3 = new ArrayList<HashMap<String,Object>>();
	/**
	 * Built with this adapter as listener, so replies to requestBanners come back through
	 * onResult.
	 */
	private NetworkCallback<JSONObject> requester;
	private Activity activity;
	private ImageLoader imageLoader;
	/**
	 * Prefix for banner images; buildBanners appends shop_itemN.png with N one-based.
	 */
	private String bannerBaseUrl = ApiConfig.webBaseUrl()+"BANNER/";
	/**
	 * Replaced in buildBanners by an array as long as contentUrls.
	 */
	private String[] imageUrls = new String[12];
	/**
	 * Tap targets, index i feeding slot i across the three rows; the cache read or onResult
	 * replaces this array.
	 */
	private String[] contentUrls = new String[12];
	public LifeBannerAdapter(Activity activity){
		this.activity = activity;
		imageLoader = new ImageLoader();
		requester = new NetworkCallback<JSONObject>(activity,false,this);
		// A copy written by an earlier onResult lets the banners show without waiting for the
		// network.
		if(ImageCache.isFileCached("life_banner_content_url"))
			contentUrls = (String[]) ImageCache.readObjectFile("life_banner_content_url");
		// A null array or a missing first entry counts as no data and starts a fetch; otherwise
		// rows are built straight from the cached array.
		if(null==contentUrls||contentUrls.equals("")||contentUrls[0]==null)
			requestBanners();
		else
			buildBanners();
	}
	
	/**
	 * Image URLs follow the index, so index 0 gives BANNER/shop_item1.png under the web base URL.
	 * The method then fills the three groups in index order and reads indexes 0 to 11, so
	 * contentUrls needs at least twelve slots.
	 */
	public void buildBanners(){
		if(null!=contentUrls){
			imageUrls = new String[contentUrls.length];
			for(int i=0;i<contentUrls.length;i++){
				imageUrls[i] = bannerBaseUrl+"shop_item"+(i+1)+".png";
			}
			// Each map keeps the tap target under url and the picture under image; getView and the
			// click handlers read these two keys.
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("url", contentUrls[0]);
			map1.put("image", imageUrls[0]);
			group1.add(map1);
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("url", contentUrls[1]);
			map2.put("image", imageUrls[1]);
			group1.add(map2);
			HashMap<String, Object> map3 = new HashMap<String, Object>();
			map3.put("url", contentUrls[2]);
			map3.put("image", imageUrls[2]);
			group1.add(map3);
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("url", contentUrls[3]);
			map4.put("image", imageUrls[3]);
			group1.add(map4);
			HashMap<String, Object> map5 = new HashMap<String, Object>();
			map5.put("url", contentUrls[4]);
			map5.put("image", imageUrls[4]);
			group2.add(map5);
			HashMap<String, Object> map6 = new HashMap<String, Object>();
			map6.put("url", contentUrls[5]);
			map6.put("image", imageUrls[5]);
			group2.add(map6);
			HashMap<String, Object> map7 = new HashMap<String, Object>();
			map7.put("url", contentUrls[6]);
			map7.put("image", imageUrls[6]);
			group2.add(map7);
			HashMap<String, Object> map8 = new HashMap<String, Object>();
			map8.put("url", contentUrls[7]);
			map8.put("image", imageUrls[7]);
			group2.add(map8);
			HashMap<String, Object> map9 = new HashMap<String, Object>();
			map9.put("url", contentUrls[8]);
			map9.put("image", imageUrls[8]);
			group3.add(map9);
			HashMap<String, Object> map10 = new HashMap<String, Object>();
			map10.put("url", contentUrls[9]);
			map10.put("image", imageUrls[9]);
			group3.add(map10);
			HashMap<String, Object> map11 = new HashMap<String, Object>();
			map11.put("url", contentUrls[10]);
			map11.put("image", imageUrls[10]);
			group3.add(map11);
			HashMap<String, Object> map12 = new HashMap<String, Object>();
			map12.put("url", contentUrls[11]);
			map12.put("image", imageUrls[11]);
			group3.add(map12);
			
			// Added in order, so list position 0 shows entries 0 to 3.
			groups.add(group1);
			groups.add(group2);
			groups.add(group3);
			// Needed because this can run after the list is already shown, when the network reply
			// arrives; the list then asks getCount again and redraws.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row's group list, not a single banner.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on each call without reusing convertView, loads four images and wires
	 * four tap handlers for the row at position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked")
		final ArrayList<HashMap<String, Object>> item = (ArrayList<HashMap<String,Object>>)groups.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.main_list_item_custom_view, null);
		ImageView iv_item1 = (ImageView) ViewFinder.find(view, R.id.left_item1);
		ImageView iv_item2 = (ImageView) ViewFinder.find(view, R.id.left_item2);
		ImageView iv_item3 = (ImageView) ViewFinder.find(view, R.id.left_item3);
		ImageView iv_item4 = (ImageView) ViewFinder.find(view, R.id.left_item4);
		
		// Image slot k in the layout shows entry k of the row's group.
		imageLoader.display(item.get(0).get("image").toString(), iv_item1,R.color.transparent);
		imageLoader.display(item.get(1).get("image").toString(), iv_item2,R.color.transparent);
		imageLoader.display(item.get(2).get("image").toString(), iv_item3,R.color.transparent);
		imageLoader.display(item.get(3).get("image").toString(), iv_item4,R.color.transparent);
		
		// Each handler captures the final item list, so a tap opens the url of the entry in that
		// slot, with the same fixed title for every slot.
		iv_item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("url", (String) item.get(0).get("url"));
				intent.putExtra("title", "推广");
				activity.startActivity(intent);
			}
		});
		iv_item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("url", (String) item.get(1).get("url"));
				intent.putExtra("title", "推广");
				activity.startActivity(intent);
			}
		});
		iv_item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("url", (String) item.get(2).get("url"));
				intent.putExtra("title", "推广");
				activity.startActivity(intent);
			}
		});
		iv_item4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("url", (String) item.get(3).get("url"));
				intent.putExtra("title", "推广");
				activity.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * The reply is handled later in onResult, so the rows stay empty until it arrives.
	 */
	public void requestBanners(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "2");
		requester.request(ApiConfig.descSelectUrl, params, JSONObject.class);
	}
	@Override
	public void onResult(String url, JSONObject json, AjaxStatus status, LoadingDialog dialog) {
		if(null!=json){
			Response response = JsonUtils.fromJson(json.toString(), Response.class);
			if(response.isSuccess()){
				// The data is cast to a fastjson JSONArray, and the first object's desc holds the
				// comma-separated URL list.
				JSONArray arrays = (JSONArray) response.getData();
				String desc = arrays.getJSONObject(0).getString("desc");
				if(desc!=null&&!desc.equals("")){
					// String.split drops trailing empty strings, so "a,b," yields two entries
					// while "a,,b" keeps an empty middle one. A shorter list is padded with nulls
					// to the twelve entries that buildBanners reads.
					contentUrls = Arrays.copyOf(desc.split(","), 12);
					// Caching before building means the next construction finds a first entry and
					// skips the request.
					ImageCache.writeObjectFile("life_banner_content_url", contentUrls);
					buildBanners();
				}
			}
		}
	}
}
