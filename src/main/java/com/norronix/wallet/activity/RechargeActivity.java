/*
 * Recharge screen offering preset amounts in a grid and a free amount field. Both open a
 * RechargeDialogFragment tagged "pay". A grid tap passes the adapter's Integer amount at that
 * position. The button parses the typed text and opens the dialog only for values of at least 1;
 * otherwise it shows a toast.
 */
package com.norronix.wallet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.base.BasicActivity;

import unnamed.RechargeAmountAdapter;
import unnamed.RechargeDialogFragment;
import unnamed.ToastUtil;

public class RechargeActivity extends BasicActivity {
	private GridView gridView;
	private EditText amountEdit;
	private TextView rechargeButton;
	private RechargeAmountAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_activity_layout);
		getActionBar().setTitle("充值");

		// Views are found by id here rather than through ButterKnife.bind, so these lookups must
		// follow setContentView.
		gridView = (GridView) findViewById(R.id.recharge_gridview);
		rechargeButton = (TextView) findViewById(R.id.recharge);
		amountEdit = (EditText) findViewById(R.id.recharge_amount_edit);
		adapter = new RechargeAmountAdapter(this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RechargeDialogFragment fragment = RechargeDialogFragment.newInstance(
						false, ((Integer) adapter.getAmounts().get(position)).intValue(), true);
				fragment.show(getSupportFragmentManager(), "pay");
			}
		});
		rechargeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text gets its own toast before any parsing is tried.
				if (amountEdit.getText().toString() != null
						&& !amountEdit.getText().toString().equals("")) {
					// Text that is not a number, such as ".", counts as 0. "1.5" gives 1.5.
					Float amout;
					try {
						amout = Float.parseFloat(amountEdit.getText().toString());
					} catch (NumberFormatException e) {
						amout = 0f;
					}
					// Example: "0.5" parses to 0.5 and gets the minimum-amount toast, while "1"
					// opens the dialog with 1.0.
					if (amout >= 1) {
						RechargeDialogFragment fragment = RechargeDialogFragment.newInstance(
								false, amout.floatValue(), true);
						fragment.show(getSupportFragmentManager(), "pay");
					} else {
						ToastUtil.showToast(mActivity, "充值金额不小于1元");
					}
				} else {
					ToastUtil.showToast(mActivity, "请先输入充值金额");
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// false is returned even after home has closed the screen.
		return false;
	}
}
