/*
 * Adapter listing OtherUser records as rows with name, company, turnover, landline and mobile, and
 * also the OtherUsersSource that ContactImportTask reads. Each field is cleaned of spaces before
 * display, and the mobile number is normalized and cut to 11 characters. The showInfo flag, fixed
 * at construction, decides whether the name, company, turnover and landline fields are visible.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.OtherUser;

import java.util.ArrayList;

public class OtherUserAdapter extends BaseAdapter implements OtherUsersSource{
	
	private Activity activity;
	private ArrayList<OtherUser> users = new ArrayList<OtherUser>();
	/**
	 * When false, only the mobile field stays visible in each row, whatever the data holds.
	 */
	private boolean showInfo;
	
	public OtherUserAdapter(Activity activity, boolean isShowInfo) {
		super();
		this.activity = activity;
		this.showInfo = isShowInfo;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(
				activity).inflate(R.layout.search_other_user_item_view, null);
		TextView tv_company = (TextView) ViewFinder.find(itemView, R.id.search_other_company_text);
		TextView tv_turnover = (TextView) ViewFinder.find(itemView, R.id.search_other_turnover_text);
		TextView tv_mobile = (TextView) ViewFinder.find(itemView, R.id.search_other_user_mobile);
		TextView tv_phone = (TextView) ViewFinder.find(itemView, R.id.search_other_user_phone);
		TextView tv_name = (TextView) ViewFinder.find(itemView, R.id.search_other_user_name);
		
		// A non-blank name is shown as its first character followed by a fixed suffix. A null or
		// blank name hides the field.
		if(this.users.get(position).getUserName() != null && !this.users.get(position).getUserName().replace(" ", "").trim().equals("")){
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(this.users.get(position).getUserName().replace(" ", "").trim().substring(0, 1) + "经理:  ");
		}else{
			tv_name.setVisibility(View.GONE);
		}
		// Company, landline and mobile are only set when present. Otherwise the layout's default
		// text for that view stays in place, because each row is freshly inflated.
		if(this.users.get(position).getGsmc() != null && !this.users.get(position).getGsmc().equals("")){
			tv_company.setText(this.users.get(position).getGsmc().replace(" ", "").trim());
		}
		
		// Dashes are removed only for the emptiness test: a value of "---" counts as empty and
		// shows the fixed fallback turnover text, while real values are shown with spaces removed.
		if(this.users.get(position).getYye() != null && !this.users.get(position).getYye().trim().replace("-", "").equals("")){
			tv_turnover.setText("营业额:  " + this.users.get(position).getYye().replace(" ", "").trim());
		}else{
			tv_turnover.setText("营业额:  人民币 100万元/年-200万元/年");
		}
		
		if(this.users.get(position).getZjhm() != null && !this.users.get(position).getZjhm().equals("")){
			tv_phone.setText(this.users.get(position).getZjhm().replace(" ", "").trim());
		}
		
		String mobileString = users.get(position).getMobile();
		if(mobileString != null){
			mobileString = mobileString.toLowerCase().replace(" ", "").trim().replace("oo", "00");
		}
		
		// The length is checked after spaces are removed. Example: "138 oo12 3456" becomes
		// "138oo123456" and then "13800123456".
		if(mobileString != null && !mobileString.equals("") && mobileString.length() > 10){
			// Only the first 11 characters are kept. A cleaned string of 10 or fewer characters is
			// not shown at all.
			tv_mobile.setText(mobileString.substring(0, 11));
		}
		
		// This runs last and overrides the earlier name visibility. With showInfo true, the name
		// view becomes visible even when the name was blank and it was hidden above.
		if(this.showInfo){
			tv_company.setVisibility(View.VISIBLE);
			tv_turnover.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);
			tv_phone.setVisibility(View.VISIBLE);
		}else{
			tv_name.setVisibility(View.GONE);
			tv_company.setVisibility(View.GONE);
			tv_turnover.setVisibility(View.GONE);
			tv_phone.setVisibility(View.GONE);
		}
		
		return itemView;
	}

	/**
	 * Returns the same list instance as getUsers(), so edits through either affect the adapter.
	 */
	public ArrayList<OtherUser> getUserList() {
		return users;
	}

	public void setUsers(ArrayList<OtherUser> users) {
		this.users = users;
	}

	@Override
	public ArrayList<OtherUser> getUsers() {
		return users;
	}
	
}
