/*
 * Shows the add-fans menu as a grid, and turns each tapped cell into a screen pushed onto the
 * hosting AddFansListActivity. onCreateView inflates the layout and keeps the grid.
 * onActivityCreated then builds the adapter and a bottom controller and wires the click handler,
 * so the view must already exist when the adapter is attached. Each tap reads the cell's display
 * name and compares it with localized strings to pick the next fragment. Every choice is pushed
 * under the same back-stack tag. onShown restores the title and hides the controller's bottom
 * views when this screen comes back into view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFansFragment2 extends BaseFragment implements AddFansBottomController.PageRequestListener {

	private AddFansListActivity activity;
	private AddFansBottomController loader;
	private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String,Object>>();
	private GridView gridView;
	private AddFansMenuAdapter listAdapter;
	
	private LoadingDialog dialog;

	public AddFansFragment2() {}
	
	public static AddFansFragment2 newInstance() {
		return new AddFansFragment2();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an AddFansListActivity: any other host makes this cast throw, and every
		// later push goes through this reference.
		activity = (AddFansListActivity) getActivity();
		activity.getActionBar().setTitle(AppUtils.getString2(R.string.main_item_addfans_text));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listAdapter = new AddFansMenuAdapter(activity);
		// In this class the controller is used only for its bindViews, which the menu keeps hidden
		// both here and in onShown.
		this.loader = new AddFansBottomController(activity, listAdapter, this);
		loader.bindViews.setVisibility(View.GONE);
		
		
		gridView.setAdapter(listAdapter);
	
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch goes by the visible item name, so each adapter entry's
				// "add_fans_item_name" must equal one of these localized strings exactly. A name
				// that matches none of them does nothing.
				String itemName = (String) listAdapter.menuItems.get(position).get("add_fans_item_name");
				if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_backup_title))) {
					activity.pushFragment(InternationalFansFragment.newInstance(), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_reduction_title))){
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_fans_title))) {
					activity.pushFragment(AddFansFragment.newInstance(), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_group_title))) {
					activity.pushFragment(AddGroupFragment.newInstance(), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_precise_title))) {
					activity.pushFragment(PreciseSearchFragment.newInstance(), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_area_title))) {
					// The same UserListFragment serves two entries: true opens the area search and
					// false opens the industry search.
					activity.pushFragment(UserListFragment.newInstance(true), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_industry_title))) {
					activity.pushFragment(UserListFragment.newInstance(false), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_bownden_title))) {
					activity.pushFragment(FansListFragment.newInstance(), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_open_title))) {
					activity.pushFragment(InfoListFragment.newInstance(), "all_addfans_statck_tag");
				} else if (itemName.equals(AppUtils.getString2(R.string.add_fans_list_item_selling_title))) {
					activity.pushFragment(AddFansListFragment.newInstance(), "all_addfans_statck_tag");
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_fans_list_fragment_layout, null);
		// The grid is only captured here; onActivityCreated, which runs after this, attaches the
		// adapter and the click listener to it.
		gridView = (GridView) view.findViewById(R.id.add_fans_activity_gridview);
		return view;
	}

	@Override
	public void reloadPage() {
	}

	@Override
	public void onShown() {
		// The null checks cover onShown arriving before onCreate or onActivityCreated has set
		// these fields.
		if (loader != null) {
			loader.bindViews.setVisibility(View.GONE);
		}
		if (activity != null) {
			activity.getActionBar().setTitle(
					AppUtils.getString2(R.string.main_item_addfans_text));
		}
	}
	
}
