/*
 * Lets the user edit one field of the current user in a dialog. The map supplies the title for the
 * heading and the key under which the typed text is saved. Confirming with non-empty text saves it
 * through UserInfoLoader with the current user id, closes the dialog and sends the Handler the
 * caller's position and the text. Cancel only closes the dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.R;

import java.util.HashMap;

public class EditInfoDialog implements OnClickListener {
	private TextView titleView,cancelView,confirmView;
	private EditText editText;
	private String title;
	private String key;
	private int position;
	
	/**
	 * 对话框
	 */
	AlertDialog dialog;
	
	/**
	 * 当前的Activity
	 */
	Activity activity;
	
	private Handler handler;
	
	/**
	 * The context must be an Activity, because it is cast without a check. If the map lacks
	 * "title" or "key", those fields stay null.
	 */
	public EditInfoDialog(Context context,HashMap<String, String> map,int position,Handler handler){
		activity = (Activity) context;
		title = map.get("title");
		key = map.get("key");
		this.position = position;
		this.handler = handler;
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(LayoutInflater.from(context).inflate(R.layout.modify_userinfo_dialog_view, null));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	    dialog.getWindow().clearFlags
	            (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
	             WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.modify_userinfo_dialog_view);
		titleView = (TextView) window.findViewById(R.id.dialog_title);
		editText = (EditText) window.findViewById(R.id.dialog_eidt);
		cancelView = (TextView) window.findViewById(R.id.dialog_cancle);
		confirmView = (TextView) window.findViewById(R.id.dialog_confirm);	
		titleView.setText("修改" + title);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}
	
	public void dismiss(){
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_cancle:
			this.dismiss();
			break;
		case R.id.dialog_confirm:
			Message msg = new Message();
			String text = editText.getText().toString();
			// Empty input makes no save and sends no message, and the dialog stays open.
			if(text == null || text.equals("")){
				
			}
			else{
				UserInfoLoader loader = new UserInfoLoader(activity);
				HashMap<String,Object> params = new HashMap<String, Object>();
				params.put(key, text);
				params.put("id", AppUtils.getCurrentUserId());
				loader.saveUser(params);
				dismiss();
				// The what field carries the caller's row position, not a message code, so the
				// receiver can update that row with obj.
				msg.what = position;
				msg.obj = text;
				handler.sendMessage(msg);
			}
			break;
		}
	}
}
