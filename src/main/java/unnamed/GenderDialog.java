/*
 * Lets the user pick one of two gender values in a dialog and saves the choice. The constructor
 * shows the dialog, sets the radio layout as window content and routes clicks from all four views
 * to onClick. Radio taps only change selectedGender. Confirm saves the choice under the map's key
 * with the current user id, closes the dialog, and sends the Handler the caller's position and a
 * display label.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norronix.R;

import java.util.HashMap;

public class GenderDialog implements OnClickListener{
	
	private String title;
	private String key;
	private TextView cancelView,confirmView;
	AlertDialog dialog;
	Activity activity;
	private RadioButton manButton,womanButton;
	private Handler handler;
	private int position;
	/**
	 * Because it starts at 0, confirming without tapping either button saves 0, whatever the
	 * layout shows as checked.
	 */
	private int selectedGender = 0;   //0 woman,1 man
	
	public GenderDialog(Context context,HashMap<String, String> map,int position,Handler handler){
		this.activity = (Activity) context;
		title = map.get("title");
		key = map.get("key");
		this.position = position;
		this.handler = handler;
	    dialog = new AlertDialog.Builder(context).create();
	    dialog.setView(LayoutInflater.from(context).inflate(R.layout.modify_user_gender_view, null));
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	    dialog.getWindow().clearFlags
	            (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
	             WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    Window window = dialog.getWindow();
	    window.setContentView(R.layout.modify_user_gender_view);
	    cancelView = (TextView) window.findViewById(R.id.dialog_cancle);
	    confirmView = (TextView) window.findViewById(R.id.dialog_confirm);
	    manButton = (RadioButton) window.findViewById(R.id.gender_man);
	    womanButton = (RadioButton) window.findViewById(R.id.gender_woman);
	    cancelView.setOnClickListener(this);
	    confirmView.setOnClickListener(this);
	    manButton.setOnClickListener(this);
	    womanButton.setOnClickListener(this);
	}
	
	public void dismiss(){
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// A radio tap only records the choice and leaves the dialog open.
		case R.id.gender_man:
			selectedGender = 1;
			break;
		case R.id.gender_woman:
			selectedGender = 0;
			break;
		case R.id.dialog_cancle:
			this.dismiss();
			break;
		case R.id.dialog_confirm:
			UserInfoLoader loader = new UserInfoLoader(activity);
			HashMap<String,Object> params = new HashMap<String, Object>();
			// The server gets the int 0 or 1, while the Handler's message gets the text label
			// chosen from the same value.
			params.put(key, selectedGender);
			params.put("id", AppUtils.getCurrentUserId());
			loader.saveUser(params);
			dismiss();
			Message msg = new Message();
			msg.what = position;
			msg.obj = selectedGender == 1 ? "男" : "女";
			handler.sendMessage(msg);
			break;
		}
	}

}
