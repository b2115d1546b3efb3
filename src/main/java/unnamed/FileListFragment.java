/*
 * Lists files of one type in a ListView inside FileInfoActivity. newInstance stores the type.
 * onCreate reads the type and the host activity, onCreateView inflates the list, and
 * onActivityCreated builds a FileBrowserAdapter and attaches the click listener. For type 1, a tap
 * opens an ImageInfoFragment for the entry's "file_all_directory" value, and other types ignore
 * taps.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.activity.FileInfoActivity;

public class FileListFragment extends BaseFragment {
	private FileInfoActivity activity;
	private ListView listView;
	private int type;
	private FileBrowserAdapter adapter;

	
	public static FileListFragment newInstance(int type) {
		FileListFragment fileFragment = new FileListFragment();
		// The type is kept in the arguments, so a recreated fragment gets it back.
		Bundle args = new Bundle();
		args.putInt("type", type);
		fileFragment.setArguments(args);
		return fileFragment;
	}

	/**
	 * The listener reads adapter.fileList only at tap time, so it depends on the adapter built in
	 * onActivityCreated and not yet dropped in onDestroyView.
	 */
	public void setItemClickListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type == 1) {
					activity.showFragment(ImageInfoFragment
							.newInstance(adapter.fileList.get(position).get("file_all_directory")));
				} 
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a FileInfoActivity, or this cast throws.
		activity = (FileInfoActivity) getActivity();
		type = getArguments().getInt("type");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already run by this point, so listView is set when it is passed to the
		// adapter.
		adapter = new FileBrowserAdapter(activity,type,listView);
		setItemClickListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_fragment_layout, null);
		listView = (ListView) view.findViewById(R.id.file_fragment_listview);

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the whole activity. Every item returns true, which marks it as handled
		// even when nothing was done.
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// The adapter is dropped with the view and rebuilt in onActivityCreated.
			adapter = null;
		}
	}
}
