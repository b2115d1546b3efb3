/*
 * Supplies a list of three rows, each showing six banner images that open a web page in
 * WebActivity when tapped. The eighteen target URLs come either from a file cache under the key
 * work_banner_content_url or, when the cache gives nothing usable, from a request with type 4
 * whose reply arrives in onResult. onResult splits the reply's desc field, writes the array to the
 * cache and calls buildBanners. buildBanners pairs each URL with an image path under BANNER/ and a
 * title, groups them six per row and notifies the list.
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
 * A row is one group list in groups; getView reads the first six maps of a row, so each group
 * needs at least six entries before the list draws it.
 */
public class WorkBannerAdapter extends BaseAdapter implements NetworkCallback.ResultListener<JSONObject>{
	/**
	 * Row lists in display order; getCount is its size, so nothing shows until buildBanners has
	 * run.
	 */
	private ArrayList<Object> groups = new ArrayList<Object>();
	/**
	 * Row 0 receives entries 0 to 5 of contentUrls, row 1 entries 6 to 11, row 2 entries 12 to 17.
	 */
	private ArrayList<HashMap<String, Object>> group1 = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> group2 = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> group3 = new ArrayList<HashMap<String,Object>>();
	/**
	 * Built with this adapter as listener, so replies to requestBanners return through onResult.
	 */
	private NetworkCallback<JSONObject> requester;
	private Activity activity;
	private ImageLoader imageLoader;
	/**
	 * Replaced in buildBanners by an array as long as contentUrls.
	 */
	private String[] imageUrls = new String[18];
	/**
	 * Tap targets, index i feeding slot i across the rows; the cache read or onResult replaces
	 * this array.
	 */
	private String[] contentUrls = new String[18];
	/**
	 * Prefix for banner images; buildBanners appends work_itemN.png with N one-based.
	 */
	private String bannerBaseUrl = ApiConfig.webBaseUrl()+"BANNER/";
	public WorkBannerAdapter(Activity activity){
		this.activity = activity;
		imageLoader = new ImageLoader();
		requester = new NetworkCallback<JSONObject>(activity,false,this);
		// An array written by an earlier onResult lets rows show without waiting for the network.
		if(ImageCache.isFileCached("work_banner_content_url"))
			contentUrls = (String[]) ImageCache.readObjectFile("work_banner_content_url");
		// A null array or a missing first entry counts as no data and starts a fetch; otherwise
		// rows are built straight from the cached array.
		if(null==contentUrls||contentUrls.equals("")||contentUrls[0]==null)
			requestBanners();
		else
			buildBanners();
	}
	
	/**
	 * Image URLs follow the index, so index 17 gives BANNER/work_item18.png under the web base
	 * URL. The method reads indexes 0 to 17, so contentUrls needs at least eighteen slots.
	 */
	public void buildBanners(){
		if(null!=contentUrls){
			imageUrls = new String[contentUrls.length];
			for(int i=0;i<contentUrls.length;i++){
				imageUrls[i] = bannerBaseUrl+"work_item"+(i+1)+".png";
			}
			// Each map carries url and image, which getView and the tap handlers read, plus a
			// display title.
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("url", contentUrls[0]);
			map1.put("image", imageUrls[0]);
			map1.put("title", "示例商户A");
			group1.add(map1);
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("url", contentUrls[1]);
			map2.put("image", imageUrls[1]);
			map2.put("title", "百姓网");
			group1.add(map2);
			HashMap<String, Object> map3 = new HashMap<String, Object>();
			map3.put("url", contentUrls[2]);
			map3.put("image", imageUrls[2]);
			// This title comes from the app_name string resource instead of a fixed literal.
			map3.put("title", AppUtils.getString2(R.string.app_name));
			group1.add(map3);
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("url", contentUrls[3]);
			map4.put("image", imageUrls[3]);
			map4.put("title", "示例商户B");
			HashMap<String, Object> map5 = new HashMap<String, Object>();
			map5.put("url", contentUrls[4]);
			map5.put("image", imageUrls[4]);
			map5.put("title", "示例商户C");
			HashMap<String, Object> map6 = new HashMap<String, Object>();
			map6.put("url", contentUrls[5]);
			map6.put("image", imageUrls[5]);
			map6.put("title", "示例商户D");
			// Maps 4 to 6 are built before they are added, but the adds still follow index order,
			// so slots 3 to 5 of row 0 match entries 3 to 5.
			group1.add(map4);
			group1.add(map5);
			group1.add(map6);
			
			// Row 1 takes entries 6 to 11; maps 10 to 12 are added after all three are built,
			// keeping index order.
			HashMap<String, Object> map7 = new HashMap<String, Object>();
			map7.put("url", contentUrls[6]);
			map7.put("image", imageUrls[6]);
			map7.put("title", "示例商户E");
			group2.add(map7);
			HashMap<String, Object> map8 = new HashMap<String, Object>();
			map8.put("url", contentUrls[7]);
			map8.put("image", imageUrls[7]);
			map8.put("title", "示例商户F");
			group2.add(map8);
			HashMap<String, Object> map9 = new HashMap<String, Object>();
			map9.put("url", contentUrls[8]);
			map9.put("image", imageUrls[8]);
			map9.put("title", "示例商户G");
			group2.add(map9);
			HashMap<String, Object> map10 = new HashMap<String, Object>();
			map10.put("url", contentUrls[9]);
			map10.put("image", imageUrls[9]);
			map10.put("title", "示例商户H");
			HashMap<String, Object> map11 = new HashMap<String, Object>();
			map11.put("url", contentUrls[10]);
			map11.put("image", imageUrls[10]);
			map11.put("title", "示例商户I");
			HashMap<String, Object> map12 = new HashMap<String, Object>();
			map12.put("url", contentUrls[11]);
			map12.put("image", imageUrls[11]);
			map12.put("title", "国家图书馆");
			group2.add(map10);
			group2.add(map11);
			group2.add(map12);
			
			// Row 2 takes entries 12 to 17, again added in index order so slot k matches entry 12
			// plus k.
			HashMap<String, Object> map13 = new HashMap<String, Object>();
			map13.put("url", contentUrls[12]);
			map13.put("image", imageUrls[12]);
			map13.put("title", "示例商户J");
			HashMap<String, Object> map14 = new HashMap<String, Object>();
			map14.put("url", contentUrls[13]);
			map14.put("image", imageUrls[13]);
			map14.put("title", "示例商户K");
			group3.add(map13);
			group3.add(map14);
			HashMap<String, Object> map15 = new HashMap<String, Object>();
			map15.put("url", contentUrls[14]);
			map15.put("image", imageUrls[14]);
			map15.put("title", "58同城");
			group3.add(map15);
			HashMap<String, Object> map16 = new HashMap<String, Object>();
			map16.put("url", contentUrls[15]);
			map16.put("image", imageUrls[15]);
			map16.put("title", "示例商户L");
			HashMap<String, Object> map17 = new HashMap<String, Object>();
			map17.put("url", contentUrls[16]);
			map17.put("image", imageUrls[16]);
			map17.put("title", "付费通");
			HashMap<String, Object> map18 = new HashMap<String, Object>();
			map18.put("url", contentUrls[17]);
			map18.put("image", imageUrls[17]);
			map18.put("title", "示例商户M");
			group3.add(map16);
			group3.add(map17);
			group3.add(map18);
			
			// Added in order, so list position 0 shows entries 0 to 5.
			groups.add(group1);
			groups.add(group2);
			groups.add(group3);
			// Needed because this can run after the list is shown, when the network reply arrives;
			// the list then asks getCount again and redraws.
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
	 * Inflates a fresh row on each call without reusing convertView, loads six images and wires
	 * six tap handlers for the row at position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked")
		final ArrayList<HashMap<String, Object>> item = (ArrayList<HashMap<String,Object>>)groups.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.main_work_list_item_view, null);
		ImageView iv_item1 = (ImageView) ViewFinder.find(view, R.id.work_item1);
		ImageView iv_item2 = (ImageView) ViewFinder.find(view, R.id.work_item2);
		ImageView iv_item3 = (ImageView) ViewFinder.find(view, R.id.work_item3);
		ImageView iv_item4 = (ImageView) ViewFinder.find(view, R.id.work_item4);
		ImageView iv_item5 = (ImageView) ViewFinder.find(view, R.id.work_item5);
		ImageView iv_item6 = (ImageView) ViewFinder.find(view, R.id.work_item6);
		
		// Image slot k in the layout shows entry k of the row's group.
		imageLoader.display(item.get(0).get("image").toString(), iv_item1,R.color.transparent);
		imageLoader.display(item.get(1).get("image").toString(), iv_item2,R.color.transparent);
		imageLoader.display(item.get(2).get("image").toString(), iv_item3,R.color.transparent);
		imageLoader.display(item.get(3).get("image").toString(), iv_item4,R.color.transparent);
		imageLoader.display(item.get(4).get("image").toString(), iv_item5,R.color.transparent);
		imageLoader.display(item.get(5).get("image").toString(), iv_item6,R.color.transparent);
		
		// Each handler captures the final item list and starts WebActivity with that entry's url
		// and the same fixed title; the map's own title is not passed.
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
		iv_item5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("url", (String) item.get(4).get("url"));
				intent.putExtra("title", "推广");
				activity.startActivity(intent);
			}
		});
		iv_item6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra("url", (String) item.get(5).get("url"));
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
		params.put("type", "4");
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
					// String.split drops trailing empty fields, so a list ending in a comma loses
					// that slot; a shorter list is padded with nulls to eighteen entries.
					contentUrls = Arrays.copyOf(desc.split(","), 18);
					// Caching before building means the next construction finds a first entry and
					// skips the request.
					ImageCache.writeObjectFile("work_banner_content_url", contentUrls);
					buildBanners();
				}
			}
		}
	}
}
