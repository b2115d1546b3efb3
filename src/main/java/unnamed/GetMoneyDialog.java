/*
 * Builds and shows the packet dialog in its constructor, naming the creator and the ad. A tap on
 * the open button closes the dialog and hands the ad and creator to LuckyMoneyHelper, whose
 * constructor sends the claim.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.bean.AdBean;
import com.norronix.bean.User;

/**
 * The red packet of a post (type "2") or an ad: shows whose packet it is and, on "开", claims it
 * for the logged-in user (LuckyMoneyHelper, which then opens the claim records). It shows itself.
 */
public class GetMoneyDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private String type;
	private AdBean ad;
	private User creator;

	public GetMoneyDialog(Activity activity, String type, AdBean ad, User creator) {
		super(activity, R.style.dialog);
		this.activity = activity;
		this.type = type;
		this.ad = ad;
		this.creator = creator;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_money_dialog_layout);
		// The shown sender is empty without a creator; otherwise it is the name, falling back to
		// the mobile phone when the name is null or empty.
		String from = creator == null ? "" : (creator.getName() == null || creator.getName().equals("") ? creator.getMobilePhone() : creator.getName());
		((TextView) findViewById(R.id.get_money_name)).setText(activity.getString(R.string.get_money_from, from));
		((TextView) findViewById(R.id.get_money_title)).setText(ad.getName());
		findViewById(R.id.get_money_open).setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the claim starts, so it is gone whatever the claim's result.
		dismiss();
		new LuckyMoneyHelper(activity, ad, creator);
	}
}
