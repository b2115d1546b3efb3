/*
 * Builds a fixed list of the app's user levels. onCreate inflates one row for each index of four
 * parallel resource arrays and adds the rows to the level_content container. The action bar's home
 * button closes the screen, and nothing is loaded from the server.
 */
package com.norronix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.R;

import unnamed.BaseActivity;

/**
 * The user level screen opened from the "My" tab: one row per level of the app (logged-in user,
 * activated user, agent) with its badge, its name, how it is reached and what it gives.
 */
public class GradeActivity extends BaseActivity {
	/**
	 * Badge drawables. Index i here and in the three string arrays below describes the same level,
	 * so all four must keep one length and one order.
	 */
	private static final int[] LEVEL_IMAGES = new int[] {
		R.drawable.level1, R.drawable.level2, R.drawable.level3
	};
	private static final int[] LEVEL_NAMES = new int[] {
		R.string.grade_level1_name, R.string.grade_level2_name, R.string.grade_level3_name
	};
	private static final int[] LEVEL_QUES = new int[] {
		R.string.grade_level1_ques, R.string.grade_level2_ques, R.string.grade_level3_ques
	};
	private static final int[] LEVEL_CONTENTS = new int[] {
		R.string.grade_level1_content, R.string.grade_level2_content, R.string.grade_level3_content
	};

	private LinearLayout levelContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_activity_layout);
		actionbar.setTitle(R.string.grade_activity_title);
		levelContent = (LinearLayout) findViewById(R.id.level_content);
		// The loop bound comes from LEVEL_IMAGES alone, so a shorter name, question or content
		// array would throw ArrayIndexOutOfBoundsException at its missing index.
		for (int i = 0; i < LEVEL_IMAGES.length; i++) {
			// Inflating against levelContent with attachToRoot false gives the row the container's
			// layout params; addView below then attaches it.
			View item = getLayoutInflater().inflate(R.layout.grade_activity_item_view, levelContent, false);
			((ImageView) item.findViewById(R.id.grade_item_img)).setImageResource(LEVEL_IMAGES[i]);
			((TextView) item.findViewById(R.id.grade_item_name)).setText(LEVEL_NAMES[i]);
			((TextView) item.findViewById(R.id.grade_item_ques)).setText(LEVEL_QUES[i]);
			((TextView) item.findViewById(R.id.grade_item_content)).setText(LEVEL_CONTENTS[i]);
			levelContent.addView(item);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow in the action bar just finishes, which returns to the screen that opened
		// this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
