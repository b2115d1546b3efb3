/*
 * Base for fragments hosted in a BaseActivity: it caches the host and its action bar, turns on
 * options menus, and offers a child-fragment switcher and a confirm dialog for clearing contacts.
 * onCreate and onActivityCreated both refresh hostActivity and actionBar, so subclasses can use
 * them from onCreate on once they have called super. onShown is an empty hook that subclasses
 * override, for example to reset the title when shown again.
 */
package unnamed;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.addfans.activity.AddFansListActivity;
import com.norronix.customview.LoadingDialog;

public class BaseFragment extends Fragment {

    public BaseActivity hostActivity;

    public BaseFragment childFragment;

    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActionBarStyler.applyTheme(getActivity());
        super.onCreate(savedInstanceState);
        // The cast requires the host to extend BaseActivity.
        hostActivity = (BaseActivity) getActivity();
        actionBar = hostActivity.getActionBar();
        // Without this, the framework would not call the fragment's onCreateOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment outlives its first host: each new host replaces it here.
        hostActivity = (BaseActivity) getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) actionBar = getActivity().getActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Follows the same show/hide scheme as BaseActivity.showToFront, but in this fragment's child
     * manager, and uses replace rather than add for a fragment not found by tag.
     */
    public void showChildFragment(BaseFragment fragment) {
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (childFragment == null) {
                ft.replace(R.id.fragment_layout, fragment, String.valueOf(fragment.hashCode()));
            } else {
                Fragment tempFragment = manager.findFragmentByTag(String.valueOf(fragment.hashCode()));
                if (tempFragment != null) {
                    ft.hide(childFragment);
                    ft.show(fragment);
                } else {
                    ft.replace(R.id.fragment_layout, fragment, String.valueOf(fragment.hashCode()));
                    ft.hide(childFragment);
                    ft.show(fragment);
                }
            }
            this.childFragment = fragment;
            ft.commit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
        }
    }


    public void onShown(){}


    public void showClearContactDialog() {
        // Not cancelable, so the user cannot dismiss the wait dialog while the contacts are being
        // cleared.
        final LoadingDialog progressDialog = new LoadingDialog(hostActivity, R.style.dialog);
        progressDialog.setCancelable(false);
        new AlertDialog.Builder(hostActivity)
           .setTitle(AppUtils.getString2(R.string.tips))
           .setMessage(AppUtils.getString2(R.string.clear_contact_message))
           .setPositiveButton(AppUtils.getString2(R.string.clear_contact_return), new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                   // Acts only in AddFansListActivity. Its goBack pops the top fragment and shows the
                   // new top of the stack.
                   if (hostActivity instanceof AddFansListActivity) {
                       ((AddFansListActivity) hostActivity).goBack();
                   }
               }
           })
           .setNegativeButton(AppUtils.getString2(R.string.clear_contact_next), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   progressDialog.show();
                   // The Handler binds to the click's thread, the main thread. The clearing and
                   // the toast therefore run there 300 ms later, after the loading dialog has
                   // appeared.
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {

                       @Override
                       public void run() {
                           ContactSaver.clearContacts();
                           progressDialog.dismiss();
                           Toast.makeText(hostActivity, "已清空通讯录!", Toast.LENGTH_LONG).show();

                       }
                   }, 300);
               }
           }).create().show();
    }

}
