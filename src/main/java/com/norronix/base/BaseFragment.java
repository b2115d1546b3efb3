/*
 * Base for fragments that add items to their host's options menu. onCreate opts in, so the host
 * calls their onCreateOptionsMenu.
 */
package com.norronix.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base fragment of the screens hosted by a BasicActivity (the newer generation; the older
 * screens use unnamed.BaseFragment with an unnamed.BaseActivity host). It turns on the options
 * menu, so the subclasses' onCreateOptionsMenu overrides are called.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host never asks the fragment for menu items, and subclass menu
        // overrides are ignored.
        setHasOptionsMenu(true);
    }
}
