/*
 * Builds lists of OtherUser entries, each with a mobile made of the typed keyword plus a random
 * four-digit number, and pages through them with the bottom bar. A search click validates the
 * keyword, fills allUsers through generateMockUsers and shows one page through reloadPage. Users
 * whose activate status is "1" search without limit. Others are metered by a launch count saved in
 * shared preferences, and are sent to the payment screen once that count reaches 1000.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.PayActiveActivity;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.OtherUser;

import java.util.ArrayList;

public class PreciseSearchFragment extends BaseFragment implements
		View.OnClickListener, AddFansBottomController.PageRequestListener {

	private EditText keywordInput;
	private ImageView searchButton;
	private ListView resultList;
	private OtherUserAdapter adapter;
	private AddFansBottomController pager;
	private ArrayList<OtherUser> shownUsers = new ArrayList<OtherUser>();
	/**
	 * Holds every generated entry; shownUsers holds only the slice for the bar's current page.
	 */
	private ArrayList<OtherUser> allUsers = new ArrayList<OtherUser>();
	private AddFansListActivity activity;
	/**
	 * Holds the highest page index reloadPage will still show, whatever its name suggests; 19 fits
	 * 1000 entries at 50 per page.
	 */
	private int pageSize = 19;
	private String keyword;
	/**
	 * False for an activated user, whose searches are not counted. True for anyone else, including
	 * when no user is signed in.
	 */
	private boolean canSearch;// 不能查询的情况

	public static PreciseSearchFragment newInstance() {
		return new PreciseSearchFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AddFansListActivity) getActivity();
		actionBar.setTitle(AppUtils.getString2(R.string.precise_title));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		searchButton.setOnClickListener(this);
		adapter = new OtherUserAdapter(activity, false);
		resultList.setAdapter(adapter);
		pager = new AddFansBottomController(activity, adapter, this);
		pager.bindViews.setVisibility(View.VISIBLE);
		pager.hasMore = true;
		
		if (AppUtils.getCurrentUser()!=null&&AppUtils.getCurrentUser().getActivateStatus().equals("1")) {
			canSearch = false;//已经激活了
		}else {
			canSearch = true;//还未激活
		}
		ClickCountReporter reporter=new ClickCountReporter(activity);
		reporter.reportClick(actionBar.getTitle().toString(), "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.precise_fragment_layout, null);
		keywordInput = (EditText) v.findViewById(R.id.precise_activity_keyword);
		resultList = (ListView) v
				.findViewById(R.id.precise_activity_result_listview);
		searchButton = (ImageView) v.findViewById(R.id.precise_activity_search);
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.removeGroup(0);
		menu.add(0, 1, 0,
				getResources().getString(R.string.clear_contact_title))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showClearContactDialog();
			return true;
		}
		return false;
	}

	/**
	 * The typed count sets items per page, capped at 50; a count of 0 leaves it as it was. The
	 * count field takes digits only. The last page index is 1000/count − 1: 50 gives 19, 20 gives
	 * 49. After that, 1000 numbers are appended.
	 */
	public void generateMockUsers() {
		if (!pager.searchNumInput.getText().toString().equals("")
				&& Integer.parseInt(pager.searchNumInput.getText().toString()) > 0) {
			pager.pageSize = Integer.parseInt(pager.searchNumInput.getText().toString());
			if ( pager.pageSize>50 ) {
				pager.pageSize=50;
				pageSize = 19;
				Toast.makeText(activity, AppUtils.getString2(R.string.search_num_tips), Toast.LENGTH_LONG).show();
			}
			pageSize = (int)(1000/pager.pageSize)-1;//1000条数据
		}
		
		for (int i=0;i<1000;i++) {
			// Math.random() lies in [0,1), so the value falls in 1000–9999 and always adds four
			// digits; keyword "1381234" yields mobiles such as "13812345678".
			int temp = (int) ((Math.random() * 9 + 1) * 1000);
			OtherUser o = new OtherUser();
			o.setMobile(keyword+temp);
			allUsers.add(o);
		}
	}

	@Override
	public void reloadPage() {
		// A page past the limit only shows a toast; an empty keyword returns without touching the
		// list.
		if (pager.currentPage > pageSize) {
			Toast.makeText(activity, "已无更多数据！", Toast.LENGTH_LONG).show();
		} else if (keyword == null || keyword.equals("")) {
			return;
		} else {
			shownUsers.clear();
			if (allUsers.size()==0) {
				for (int i = 0; i < pager.pageSize*10; i++) {
					int temp = (int) ((Math.random() * 9 + 1) * 1000);
					OtherUser o = new OtherUser();
					o.setMobile(keyword+temp);
					allUsers.add(o);
				}
			}
			
			// Page n covers indexes n·size to (n+1)·size − 1; with size 20 and currentPage 2, that
			// is entries 40 to 59.
			for (int i = pager.currentPage * pager.pageSize; i < (pager.currentPage + 1)
					* pager.pageSize; i++) {
					shownUsers.add(allUsers.get(i));
			}
			adapter.setUsers(shownUsers);
			adapter.notifyDataSetChanged();
			resultList.setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.precise_activity_search:
			shownUsers.clear();
			allUsers.clear();
			AppUtils.hideKeyboard(activity, keywordInput);
			keyword = keywordInput.getText().toString();
			// The keyword plus four digits must form an 11-digit mobile number. "1381234" gives
			// "13812344536", which passes, while a keyword of any other length fails.
			if (isValidMobile(keyword+"4536")) {
				if (!canSearch) {
					generateMockUsers();
					reloadPage();
				}else {
					// Unactivated users spend the bar's page size per search: at 20 per search,
					// fifty searches take the count from 0 to 1000, after which the payment screen
					// opens instead.
					if (AlsdApplication.launchCount < 1000) {
						generateMockUsers();
						reloadPage();
						AlsdApplication.launchCount = AlsdApplication.launchCount + pager.pageSize;
						SharedPrefs.putString(activity,SharedPrefs.dataAccountKey, AlsdApplication.launchCount + "");
					}else{
						//试用结束
						Toast.makeText(activity,"想要继续操作，请先付费激活！", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(activity, PayActiveActivity.class);
						activity.startActivity(intent);
					}
				}
			} else {
				Toast.makeText(activity, "请输入正确的手机格式！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isValidMobile(String mobile) {
		// Eleven characters: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. matches() needs
		// the whole string to fit, and null or empty returns false first.
		String mobileCheck = "[1][34578]\\d{9}";
		if (TextUtils.isEmpty(mobile))
			return false;
		else
			return mobile.matches(mobileCheck);
	}

	@Override
	public void onShown() {
		// Unlike the group list, this screen keeps the bottom bar visible whenever it is shown.
		if (pager != null) {
			pager.bindViews.setVisibility(View.VISIBLE);
		}
	}

}
