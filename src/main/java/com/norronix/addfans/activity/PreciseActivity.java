/*
 * Turns a phone number prefix typed by the user into a list of random full numbers. A search tap
 * checks the prefix and calls generateUsers, which reads the count field of the paging controller
 * and fills generatedUsers for the adapter. reloadPage, called by the controller, repeats that
 * with the stored keyword.
 */
package com.norronix.addfans.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.bean.OtherUser;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AddFansBottomController;
import unnamed.AppUtils;
import unnamed.OtherUserAdapter;

public class PreciseActivity extends ClearContactActivity implements View.OnClickListener, AddFansBottomController.PageRequestListener
{

	private EditText keywordInput;
	private ImageView searchButton;
	private String keyword;
	private ListView resultListView;
	private OtherUserAdapter userAdapter;
	private ArrayList<OtherUser> searchResults = new ArrayList<OtherUser>();
	private ArrayList<OtherUser> generatedUsers = new ArrayList<OtherUser>();
	private AddFansBottomController paging;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.precise_activity_layout);
		mActivity.setActionBarTitle(AppUtils.getString2(R.string.precise_title));

		keywordInput = (EditText) findViewById(R.id.precise_activity_keyword);
		resultListView = (ListView) findViewById(R.id.precise_activity_result_listview);
		searchButton = (ImageView) findViewById(R.id.precise_activity_search);

		searchButton.setOnClickListener(this);

		userAdapter = new OtherUserAdapter(mActivity, false);
		resultListView.setAdapter(userAdapter);

		paging = new AddFansBottomController(mActivity, userAdapter, this);
		paging.bindViews.setVisibility(View.VISIBLE);
		paging.hasMore = true;

		setupClearButton();
	}

	// Builds random numbers from the entered prefix, ten per requested entry (capped at 200)
	public void generateUsers()
	{
		// With the count field empty, pageSize keeps its current value.
		if (!paging.searchNumInput.getText().toString().equals(""))
		{
			paging.pageSize = Integer.parseInt(paging.searchNumInput.getText().toString());
			if (paging.pageSize > 200)
			{
				paging.pageSize = 200;
				Toast.makeText(mActivity, AppUtils.getString2(R.string.search_num_tips), Toast.LENGTH_LONG).show();
			}
		}
		// Ten entries per unit of pageSize, e.g. 200 gives 2000 numbers; the same suffix can come
		// up more than once.
		for (int i = 0; i < paging.pageSize * 10; i++)
		{
			// Math.random() is in [0,1), so (r*9+1)*1000 falls in [1000,10000) and the cast gives
			// a four-digit suffix from 1000 to 9999; r = 0.5 gives 5500.
			int suffix = (int) ((Math.random() * 9 + 1) * 1000);
			OtherUser user = new OtherUser();
			user.setMobile(keyword + suffix);
			generatedUsers.add(user);
		}
		userAdapter.setUsers(generatedUsers);
		userAdapter.notifyDataSetChanged();
	}

	@Override
	public void reloadPage()
	{
		// Appending four digits makes the 11-digit check pass only for a 7-digit prefix such as
		// 1381234 (giving 13812344536), matching the four digits generateUsers adds.
		if (keyword != null && isValidMobile(keyword + "4536"))
		{
			generatedUsers.clear();
			generateUsers();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.precise_activity_search:
			searchResults.clear();
			generatedUsers.clear();

			keyword = keywordInput.getText().toString();
			if (isValidMobile(keyword + "4536"))
			{
				generateUsers();
			} else
			{
				Toast.makeText(mActivity, "请输入正确的手机格式！", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	public static boolean isValidMobile(String mobile)
	{
		Pattern pattern = null;
		Matcher matcher = null;
		boolean valid = false;
		// matches() needs the whole string: 1, then 3, 4, 5, 7 or 8, then nine more digits, 11
		// digits in all.
		pattern = Pattern.compile("[1][34578]\\d{9}");
		if (TextUtils.isEmpty(mobile))
		{
			valid = false;
		} else
		{
			matcher = pattern.matcher(mobile);
			valid = matcher.matches();
		}
		return valid;
	}
}
