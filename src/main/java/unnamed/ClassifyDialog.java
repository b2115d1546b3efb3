/*
 * Shows a list of strings in an AlertDialog and reports the tapped one to a Handler. The
 * constructor builds and shows the dialog, clears the window flags that block focus and the soft
 * keyboard, then swaps in the list layout and attaches the inner adapter, which reads the same
 * datas list. A tap sends one Message and dismisses the dialog, so one dialog reports at most one
 * choice.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.R;

import java.util.ArrayList;

public class ClassifyDialog {
	private ListView listView;
    private ArrayList<String> datas = new ArrayList<String>();
    private ClassifyAdapter adapter;
	AlertDialog dialog;
	Activity activity;
	
	/**
	 * The context must be an Activity, because it is cast without a check. The adapter reads the
	 * list passed in here when it draws rows, not a copy of it.
	 */
	public ClassifyDialog(Context context,ArrayList<String> datas,final Handler handler){
		this.datas = datas;
		activity = (Activity) context;
	    dialog = new AlertDialog.Builder(context).create();
	    dialog.setView(LayoutInflater.from(context).inflate(R.layout.select_classify_dialog_view, null));
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	    dialog.getWindow().clearFlags
	            (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
	             WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    // The window is set up after show(), and setContentView replaces whatever setView supplied
	    // with a new copy of the same layout.
	    Window window = dialog.getWindow();
	    window.setContentView(R.layout.select_classify_dialog_view);
	    listView =  (ListView) window.findViewById(R.id.select_classify_listview);
	    adapter = new ClassifyAdapter();
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {			
				// what stays 0; the handler gets the string in obj and its position in arg1.
				Message msg = new Message();
				msg.obj = ClassifyDialog.this.datas.get(position);
				msg.arg1 = position;
				handler.sendMessage(msg);
				dismiss();
			}
	    });
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public class ClassifyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so the handler's arg1 and the id match.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row inflates a new view and leaves convertView unused.
			View view = LayoutInflater.from(activity).inflate(R.layout.classify_item_view,null);
			TextView textView = (TextView) view.findViewById(R.id.classify_name);
			textView.setText(datas.get(position));
			return view;
		}
		
	}

}
