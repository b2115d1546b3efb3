/*
 * Looks up the sub-type names for a category code. Each code maps to a position in a typed array
 * of string-array resources. The list is filled once in the constructor and returned as it is by
 * getTypeList().
 */
package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;

import com.norronix.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sub-types of one main category, by its code (2..9, res/values/arrays_section.xml); an
 * unknown code has none.
 */
public class TypeDataLoader {

	private static final int FIRST_CODE = 2;

	private ArrayList<String> typeList = new ArrayList<String>();

	public TypeDataLoader(Activity activity, String code) {
		TypedArray lists = activity.getResources().obtainTypedArray(R.array.section_type_lists);
		try {
			// Code "2" maps to index 0 and "9" to 7. "1" gives -1 and is skipped by the range
			// check, and "abc" or null throws and is caught below, leaving the list empty.
			int index = Integer.parseInt(code) - FIRST_CODE;
			if (index >= 0 && index < lists.length()) {
				// The entry at the index is a resource id. Its string array is loaded and copied
				// into the list.
				typeList.addAll(Arrays.asList(activity.getResources().getStringArray(lists.getResourceId(index, 0))));
			}
		} catch (NumberFormatException e) {
			// no such category: no types
		} finally {
			// The TypedArray is recycled in every case, including a failed parse.
			lists.recycle();
		}
	}

	public ArrayList<String> getTypeList() {
		return typeList;
	}
}
