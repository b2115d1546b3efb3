/*
 * Adapter that renders FansData entries as rows with title, WeChat id and content text, plus a
 * thumbnail. The thumbnail is taken from the entry's first attached file and loaded asynchronously
 * through ImageLoader. Entries with no files get a fixed logo drawable instead.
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
import com.norronix.app.ApiConfig;
import com.norronix.bean.FansData;
import com.norronix.bean.FileBean;

import java.util.ArrayList;

public class FansDataAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<FansData> fansList = new ArrayList<FansData>();
	private ImageLoader imageLoader;

	public FansDataAdapter(Activity activity) {
		super();
		this.activity = activity;
		// One ImageLoader per adapter, shared by all rows it displays.
		this.imageLoader = new ImageLoader();
	}

	public ArrayList<FansData> getFansList() {
		return fansList;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged.
	 */
	public void setFansList(ArrayList<FansData> fansList) {
		this.fansList = fansList;
	}

	@Override
	public int getCount() {
		return fansList.size();
	}

	@Override
	public Object getItem(int position) {
		return fansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every call inflates a new row; convertView is ignored.
		View itemView = LayoutInflater.from(
				activity).inflate(R.layout.fans_data_view, null);
		
		ImageView iv_avatar = (ImageView) ViewFinder.find(itemView, R.id.fans_data_item_img);
		TextView tv_title = (TextView) ViewFinder.find(itemView, R.id.fans_data_item_title);
		TextView tv_weixinNo = (TextView) ViewFinder.find(itemView, R.id.fans_data_item_wechat_name);
		TextView tv_content = (TextView) ViewFinder.find(itemView, R.id.fans_data_item_content);
		
		// Each field is shown with a fixed label prefix. A null field value appears as the text
		// "null" after the prefix.
		tv_title.setText("标题：" + this.fansList.get(position).getTitle());
		tv_weixinNo.setText("微信号：" + this.fansList.get(position).getWeixinNo());
		tv_content.setText("内容：" + this.fansList.get(position).getContent());
		
		
		if(this.fansList.get(position).getFileList() != null){
			ArrayList<FileBean> array = this.fansList.get(position).getFileList();
			if(array.size() > 0){
				FileBean file = array.get(0);
				this.imageLoader.display(ApiConfig.webBaseUrl() 
						+ file.getUrl(),iv_avatar,R.drawable.register_logo);
			}else{
				iv_avatar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.register_logo));
			}
		}else{
			iv_avatar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.register_logo));
		}
		
		return itemView;
	}
	
}
