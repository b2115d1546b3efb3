/*
 * Scans one directory with MediaFileScanner into ImageInfo items and shows them in a GridView. The
 * directory comes from newInstance, or from saved state after recreation. onActivityCreated loads
 * the items once, attaches ImageInfoAdapter, refreshes the options menu and hooks taps. Each tap
 * flips one item's selection and mirrors it into the host activity's selectedPaths, which outlives
 * this fragment. Finish returns those paths, and home pops back through the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.activity.FileInfoActivity;
import com.norronix.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of images from one directory for picking. Selected paths are kept in the activity's
 * selectedPaths.
 */
public class ImageInfoFragment extends BaseFragment {
	public static final int MENU_FINISH = 1;
	private FileInfoActivity activity;
	private GridView gridView = null;
	private String directory;
	private ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
	private ImageInfoAdapter adapter;

	public static ImageInfoFragment newInstance(String directory) {
		ImageInfoFragment imageInfoFragment = new ImageInfoFragment();
		// The directory is stored on the field rather than in arguments, so after recreation it
		// comes back only through onSaveInstanceState.
		imageInfoFragment.directory = directory;
		return imageInfoFragment;
	}
	


	public void loadImages() {
		// Appends one ImageInfo per returned path, in list order. It adds to imageInfos rather
		// than replacing it, so a second call would list each image twice.
		ArrayList<String> list = MediaFileScanner.collectMediaPaths(new File(directory), new ArrayList<String>(), 1);
		for (int i = 0; i < list.size(); i++) {
			ImageInfo info = new ImageInfo();
			info.setPath(list.get(i));
			imageInfos.add(info);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity = (FileInfoActivity) getActivity();
		// A recreated fragment lacks the field set by newInstance, so it reads the directory back
		// from the key written in onSaveInstanceState.
		if (savedInstanceState != null) {
			directory = savedInstanceState
					.getString("image_info_filedirectory");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("image_info_filedirectory", directory);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// imageInfos lives on the instance, so when only the view is rebuilt the earlier scan and
		// its selections are reused. An empty result is scanned again each time.
		if (imageInfos == null || imageInfos.size() <= 0) {
			loadImages();
		}
		adapter = new ImageInfoAdapter(activity, imageInfos);
		gridView.setAdapter(adapter);
		// Rebuilds the menu so onCreateOptionsMenu puts this fragment's Finish item in place.
		activity.invalidateOptionsMenu();
		setItemClickListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_info_layout, null);
		gridView = (GridView) view.findViewById(R.id.image_info_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing group 0 first means rebuilding the menu never adds a second Finish item.
		menu.removeGroup(0);
		menu.add(0, MENU_FINISH, 0, "完成").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_FINISH) {
			// The limit is 6. With 1 to 6 images selected, Finish returns their paths as
			// "select_image_uri" with RESULT_OK and finishes the activity.
			if (activity.selectedPaths.size() > 6) {
				Toast.makeText(activity, "最多选择6张图片", Toast.LENGTH_LONG)
						.show();
			} else if (activity.selectedPaths.size() == 0) {
				Toast.makeText(activity, "请选择图片", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("select_image_uri", activity.selectedPaths);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} else if (item.getItemId() == android.R.id.home) {
			// Home pops this fragment through the activity, which returns to the list without
			// finishing.
			activity.popFragment();
		}
		return true;
	}

	public void setItemClickListener() {
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the selection, redraws, then keeps selectedPaths in step with the new
				// state.
				adapter.items.get(position).setSelected(
						!adapter.items.get(position).isSelected());
				adapter.notifyDataSetChanged();
				// The state is read after the toggle. True means the item was just selected, so
				// its path is added, and a second tap removes it again.
				if (adapter.items.get(position).isSelected()) {
					activity.selectedPaths.add(adapter.items.get(position)
							.getPath());
				} else {
					activity.selectedPaths.remove(adapter.items.get(position)
							.getPath());
				}
			}

		});
	}
}
