/*
 * Shows three fixed tool groups in an expandable section list, using fields inherited from
 * SectionExpandableAdapter. Each group's child list is drawn as a single grid row through
 * ToolsAdapter.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.R;
import com.norronix.bean.GroupBean;
import com.norronix.customview.CustomGridView;
import com.norronix.customview.SectionExpandableAdapter;
import com.norronix.customview.SectionTitleListView;

import java.util.ArrayList;

public class ToolsSectionAdapter extends SectionExpandableAdapter {

	/**
	 * Public so that callers can fill each group's children after the groups are built.
	 */
	public GroupBean lifeGroup,baziGroup,parentingGroup;
	
	/**
	 * 初始化 
	 */
	public ToolsSectionAdapter(Activity activity, SectionTitleListView listView) {
		 this.activity = activity;
		this.listView = listView;
		groupStates = new SparseIntArray();
		initGroups();
	}

	public void initGroups(){
		// The existing list is reused and cleared, so calling initGroups again never adds the
		// groups twice. Fresh GroupBean objects replace any earlier ones and drop their children.
		if (groups == null) {
			groups = new ArrayList<GroupBean>();
		}
		groups.clear();
		lifeGroup = new GroupBean("生活大全");
		baziGroup = new GroupBean("八字算命");
		parentingGroup = new GroupBean("亲子专栏");
		// The display order is life, parenting, bazi, which differs from the order the groups are
		// created in.
		groups.add(lifeGroup);
		groups.add(parentingGroup);
		groups.add(baziGroup);
	}
	
	public Object getChildItem(int groupPosition, int childPosition) {
		Object obj = null;
		// Any failure, such as an index out of range, returns null.
		try {
			obj = groups.get(groupPosition).getChildrenList().get(childPosition);
		} catch (Exception ex) {

		}
		return obj;
	}

	class ToolsHolder{
		CustomGridView gridView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			 boolean isLastChild, View convertView, ViewGroup parent) {

		ToolsHolder holder;
		if(convertView ==null){
			holder = new ToolsHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.tools_section_item_view, null);
			holder.gridView = (CustomGridView) convertView.findViewById(R.id.tools_gridview);
			convertView.setTag(holder);
		}else{
			holder = (ToolsHolder) convertView.getTag();
		}

		// A new ToolsAdapter over the group's whole child list is attached on every bind, so all
		// of a group's children share one grid.
		holder.gridView.setAdapter(new ToolsAdapter(activity,groups.get(groupPosition).getChildrenList()));
		return convertView;
	}

}
