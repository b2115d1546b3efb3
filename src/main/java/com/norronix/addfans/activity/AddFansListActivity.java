/*
 * Hosts the add-fans screens as a stack of fragments, starting with AddFansFragment2 in onCreate.
 * pushFragment adds a fragment to the stack and shows it. goBack, reached from the home button or
 * the back key, pops the top fragment, shows and reloads the one below and calls its onShown; with
 * only one fragment left it finishes the activity instead. Activity results are handed to the
 * current fragment when it is a create-info fragment.
 */
package com.norronix.addfans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.norronix.R;
import com.norronix.bean.FansData;

import java.util.Stack;

import unnamed.AddFansFragment2;
import unnamed.AddFansListFragment;
import unnamed.AddGroupFragment;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.CreateInfoFragment;
import unnamed.CreateInfoFragment2;
import unnamed.FansInfoFragment;
import unnamed.FansListFragment;

/**
 * 加粉功能列表
 */
public class AddFansListActivity extends ClearContactActivity {
	public static final String STACK_TAG = "all_addfans_statck_tag";
	public FansData fansData;
	public boolean needsRefresh;
	/**
	 * The bottom entry is the first fragment, and goBack never pops it; it finishes the activity
	 * instead.
	 */
	public Stack<BaseFragment> fragmentStack = new Stack<BaseFragment>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_fans_list_activity_layout);
		pushFragment(AddFansFragment2.newInstance(),STACK_TAG);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			goBack();
		}
		// Returns false even after handling home.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
		}
		// Every key-up is reported as handled, not only back.
		return true;
    }
	
	public void goBack() {
        if(fragmentStack.size() > 1) {
        	// The top is popped before peek, so the fragment shown next is the one pushed before
        	// it.
        	fragmentStack.pop();
        	BaseFragment fragment=fragmentStack.peek();
        	// The revealed fragment is shown first, then reloaded through refreshCurrentFragment,
        	// then told through onShown.
        	showToFront(fragment); 
        	refreshCurrentFragment();
        	fragment.onShown();
        	AppUtils.hideKeyboard(this);
        }else{
        	finish();
        }
	}
	
	public void pushFragment(BaseFragment newFragment,String tag) {
		fragmentStack.push(newFragment);
		showToFront(newFragment);
	}
	
	public void refreshCurrentFragment() {
		if(currentFragment instanceof FansListFragment) {
			// The two list fragments set needsRefresh and reload their fans; the info fragment
			// only refills its views and leaves the flag alone.
			needsRefresh = true;
			((FansListFragment) currentFragment).loadFans();
		}else if(currentFragment instanceof AddFansListFragment) {
			needsRefresh = true;
			((AddFansListFragment) currentFragment).loadFans();
		}else if(currentFragment instanceof FansInfoFragment) {
			((FansInfoFragment) currentFragment).fillViews();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(currentFragment instanceof CreateInfoFragment) {
			((CreateInfoFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
		}else if(!(currentFragment instanceof AddGroupFragment) && currentFragment instanceof CreateInfoFragment2) {
			((CreateInfoFragment2) currentFragment).onActivityResult(requestCode, resultCode, data);
		}
	}
}
