/*
 * Shows the file list fragment first and stacks later fragments over it with showFragment, each
 * new one hiding the previous. fragmentStack keeps the visible order, and currentFragment is set
 * to its top on each push and pop. Popping with only one fragment left closes the activity.
 * onResume shows the title bar's confirm button while an ImageInfoFragment is on top.
 */
package com.norronix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.norronix.R;

import java.util.ArrayList;
import java.util.Stack;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.FileListFragment;
import unnamed.ImageInfoFragment;

/**
 * Hosts a stack of fragments for picking files, with the file list at the bottom. The back button
 * or the Back key removes the top one.
 */
public class FileInfoActivity extends BaseActivity {
    public BaseFragment currentFragment;
    private int     fileType;
    public Stack<BaseFragment> fragmentStack = new Stack<BaseFragment>();
    public ArrayList<String> selectedPaths = new ArrayList<String>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.file_info_activity_layout);
		
        setActionBarTitle("选择照片");
        // Defaults to 1 when the extra is missing and is passed on to
        // FileListFragment.newInstance.
        fileType = getIntent().getIntExtra("fileType", 1);

        showFragment(FileListFragment.newInstance(fileType));
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragment();
            }
        });
	}

    public void showConfirmButton() {
        Button confirmButton = (Button)findViewById(R.id.titleRight);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void showFragment(final BaseFragment fragment) {
        fragmentStack.push(fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_layout, fragment);
        // The first fragment has nothing beneath it to hide, so it is only added.
        if (currentFragment != null) {
            ft.hide(currentFragment);
            ft.show(fragment);
        }

        currentFragment = fragment;

        ft.commit();
        // Rebuilds the options menu for the new top fragment.
        invalidateOptionsMenu();
    }

    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (fragmentStack.size() > 1) {
            // The popped fragment stays added to the fragment manager and is only hidden, never
            // removed.
            fragmentStack.pop();
            BaseFragment fragment = fragmentStack.peek();

            if (fragment != null) {
                ft.hide(currentFragment);
                ft.show(fragment);

                currentFragment = fragment;

                ft.commit();
                invalidateOptionsMenu();
            }
        } else {
            // With one fragment left, for example just the file list, it is hidden and the
            // activity finishes.
            ft.hide(currentFragment);

            ft.commit();
            invalidateOptionsMenu();
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the Back key pops one fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popFragment();
        }
        // Returns false for every key, the Back key included.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (currentFragment != null && currentFragment instanceof ImageInfoFragment) {
            showConfirmButton();
        }
    }
}
