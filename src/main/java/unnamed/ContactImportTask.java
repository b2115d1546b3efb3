/*
 * Background task that saves each user from an OtherUsersSource into the device contacts, with a
 * non-cancelable loading dialog shown during the work. The AsyncTask order matters: onPreExecute
 * creates and shows the dialog on the UI thread. doInBackground saves the contacts off the UI
 * thread, then onPostExecute dismisses the dialog and shows a success toast.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norronix.R;
import com.norronix.customview.LoadingDialog;

public class ContactImportTask extends AsyncTask<Void, Integer, Void>{
 
    private Activity activity;
    private LoadingDialog progressDialog;
	private OtherUsersSource contacts;
	
	public ContactImportTask(Activity activity,LoadingDialog progressDialog,OtherUsersSource contacts){
        this.activity = activity;
        // This dialog is replaced in onPreExecute before the task runs, so the passed-in instance
        // is never shown by this class.
        this.progressDialog = progressDialog;
        this.contacts = contacts;
    }
 
    @Override
    protected Void doInBackground(Void... params) {
    	// A null source skips the loop, but the task still finishes and reports success.
    	if(contacts != null){
	    	// getUsers() is called again on every iteration and must not return null. Spaces are
	    	// stripped from each mobile number before saving, for example "138 0012 3456" becomes
	    	// "13800123456".
	    	for(int i=0;i<contacts.getUsers().size();i++){
	    		ContactSaver.saveContact(contacts.getUsers().get(i).getUserName(), 
	    				contacts.getUsers().get(i).getMobile().replace(" ", "").trim());
	    	}
    	}
        return null;
    }
 
    @Override
    protected void onPostExecute(Void result) {
        // After onPreExecute the dialog is non-null, so the success toast is shown whenever the
        // task runs its normal course.
        if(progressDialog != null){ 
        	progressDialog.dismiss();
        	Toast.makeText(activity, "导入成功！", Toast.LENGTH_LONG).show();
        }
    }
    
	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity,R.style.dialog);
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
 
    @Override
    protected void onProgressUpdate(Integer... values) {
    }
}
