/*
 * Drives the paging bar under a people list. It finds its views inside the activity's
 * add_fans_bottom_layout, takes the page size from the number input and keeps the zero-based page
 * index. On previous or next it moves that index and asks the PageRequestListener to load the page
 * again. The people come from the OtherUsersSource, whose getUsers() feeds both the per-page count
 * label and the import; when the source is also an Adapter, its data-set changes refresh the
 * labels. The lists must set hasMore after each load, because the next button relies only on that
 * flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.PayActiveActivity;
import com.norronix.app.AlsdApplication;
import com.norronix.bean.OtherUser;

import java.util.ArrayList;

/**
 * The bottom bar of the add-fans lists (addfans_bottom_layout in AddFansListActivity): page size
 * input, previous and next page (currentPage, then listener.reloadPage()), and the import of the
 * current page's people into the phone contacts (ContactImportTask). A user who is not activated
 * may take up to 1000 people (AlsdApplication.launchCount, counted by the lists' searches); then
 * the pay-to-activate screen opens instead.
 */
public class AddFansBottomController implements View.OnClickListener {

	/** Largest page size the input accepts. */
	private static final int MAX_PAGE_SIZE = 50;

	/**
	 * Root of the bar; the constructor looks up every child view inside it, so the activity's
	 * content view must already contain add_fans_bottom_layout.
	 */
	public View bindViews;
	/**
	 * Page size input; its watcher writes pageSize, and clearing the text never resets pageSize.
	 */
	public EditText searchNumInput;
	/** People per page. */
	public int pageSize = MAX_PAGE_SIZE;
	/** 0 is the first page. */
	public int currentPage = 0;
	/** Set by the lists after each page: false when the page came back short. */
	public boolean hasMore;

	private Activity activity;
	/**
	 * Gives the people of the loaded page; when it is null the count shows 0 and import refuses.
	 */
	private OtherUsersSource source;
	private PageRequestListener listener;
	private TextView totalView;
	private TextView pageView;

	public AddFansBottomController(Activity activity, OtherUsersSource source, PageRequestListener listener) {
		this.activity = activity;
		this.source = source;
		this.listener = listener;
		bindViews = activity.findViewById(R.id.add_fans_bottom_layout);
		searchNumInput = (EditText) bindViews.findViewById(R.id.add_fans_bottom_search_num);
		totalView = (TextView) bindViews.findViewById(R.id.add_fans_bottom_total_user);
		pageView = (TextView) bindViews.findViewById(R.id.add_fans_bottom_tip);
		Button previous = (Button) bindViews.findViewById(R.id.add_fans_bottom_search_previous);
		Button next = (Button) bindViews.findViewById(R.id.add_fans_bottom_search_next);
		Button addUser = (Button) bindViews.findViewById(R.id.add_fans_bottom_add_user);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		addUser.setOnClickListener(this);

		// Cleared before the watcher is added, so this clear does not pass through it and pageSize
		// starts at MAX_PAGE_SIZE.
		searchNumInput.setText("");
		searchNumInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Blank or non-numeric text throws NumberFormatException; e.g. "30" gives 30,
					// "80" is capped to 50, and "0" or "-5" fail the check and change nothing.
					int size = Integer.parseInt(s.toString().trim());
					if (size > 0) {
						pageSize = Math.min(size, MAX_PAGE_SIZE);
					}
				} catch (NumberFormatException e) {
					// not a number: the page size stays as it was
				}
			}
		});

		// Lists that are adapters keep the bar's count of people on the page up to date.
		if (source instanceof Adapter) {
			((Adapter) source).registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Runs on every notifyDataSetChanged, so the count label follows each new
					// page.
					showState();
				}
			});
		}
		// Draws the labels once at start: the source's current size (or 0) and page 1.
		showState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_fans_bottom_search_previous:
			// Page 0 is the floor; below it only a toast shows and nothing reloads.
			if (currentPage > 0) {
				currentPage--;
				// Labels change before reloadPage, so the page number moves while the list is
				// still loading.
				showState();
				listener.reloadPage();
			} else {
				Toast.makeText(activity, "已经是第一页了！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.add_fans_bottom_search_next:
			// hasMore comes from the last load and starts false, so next is refused until the
			// lists set it true.
			if (hasMore) {
				currentPage++;
				showState();
				listener.reloadPage();
			} else {
				Toast.makeText(activity, "已无更多数据！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.add_fans_bottom_add_user:
			importUsers();
			break;
		}
	}

	/**
	 * Imports the people of the current page. A user who is not activated is refused once the
	 * trial's 1000 are used (the lists count them at each search or selection).
	 */
	private void importUsers() {
		ArrayList<OtherUser> users = source == null ? null : source.getUsers();
		// An empty or missing page stops here, before the trial check or the task.
		if (users == null || users.size() == 0) {
			Toast.makeText(activity, "当前页没有可导入的号码！", Toast.LENGTH_LONG).show();
			return;
		}
		// Only status "1" counts as activated; no cached user counts as not activated, and each
		// getCurrentUser call reads the cached file again.
		boolean activated = AppUtils.getCurrentUser() != null
				&& "1".equals(AppUtils.getCurrentUser().getActivateStatus());
		if (!activated) {
			// The check is >=, so at launchCount 999 the import still starts and at 1000 the pay
			// screen opens instead.
			if (AlsdApplication.launchCount >= 1000) {
				Toast.makeText(activity, "想要继续操作，请先付费激活！", Toast.LENGTH_LONG).show();
				activity.startActivity(new Intent(activity, PayActiveActivity.class));
				return;
			}
		}
		// Reached by activated users and by others still under the limit.
		new ContactImportTask(activity, null, source).execute();
	}

	private void showState() {
		ArrayList<OtherUser> users = source == null ? null : source.getUsers();
		totalView.setText("本页" + (users == null ? 0 : users.size()) + "人");
		// currentPage is zero-based, so index 0 shows as page 1.
		pageView.setText("第" + (currentPage + 1) + "页");
	}

	/**
	 * The list behind the bar loads the page currentPage again.
	 */
	public interface PageRequestListener {
		void reloadPage();
	}
}
