/*
 * Sets up a batch of packages from a per-item price and a count. As the user types, it computes
 * the base sum, a 15% service fee and the amount to pay. It then charges that amount through
 * Alipay, WeChat Pay or the account's point balance. onCreate binds the views, requests the
 * current user over the network and installs text watchers. onResult stores that user and hands
 * off to messageHandler, which sets the balance label, the pay-password flag and the discount
 * flags that the watchers and payWithPoints read. Every payment path ends in finishWithResult,
 * which returns the totals and message to the caller and closes the screen; WeChat completions
 * arrive as a broadcast through payResultReceiver.
 */
package com.norronix.addfans.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norronix.R;
import com.norronix.activity.WebActivity;
import com.norronix.app.ApiConfig;
import com.norronix.base.BasicActivity;
import com.norronix.bean.Response;
import com.norronix.bean.User;
import com.norronix.customview.LoadingDialog;
import com.androidquery.callback.AjaxStatus;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AdDialog;
import unnamed.NetworkCallback;
import unnamed.CryptoUtil;
import unnamed.PasswordInputDialog;
import unnamed.PayManager;
import unnamed.PayPasswordChecker;
import unnamed.WeChatPayHelper;
import unnamed.SharedPrefs;
import unnamed.SetPayPasswordDialog;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.VerifyDialog;

/**
 * Serves as both the click handler for all bound views and the listener for every response from
 * requestClient.
 */
public class InsertMoneyPackageActivity extends BasicActivity  implements View.OnClickListener,NetworkCallback.ResultListener<JSONObject>{
	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.insert_message)
	EditText insertMessage;
	@BindView(R.id.insert_price)
	EditText insertPrice;
	@BindView(R.id.insert_num)
	EditText insertNum;
	@BindView(R.id.insert_total_price)
	TextView insertTotalPrice;
	@BindView(R.id.insert_serve_price)
	TextView insertServePrice;
	@BindView(R.id.insert_pay_price)
	TextView insertPayPrice;
	@BindView(R.id.insert_alipay_checkbox)
	CheckBox insertAlipayCheckbox;
	@BindView(R.id.insert_package_checkbox)
	CheckBox insertPackageCheckbox;
	@BindView(R.id.insert)
	TextView insert;
	@BindView(R.id.insert_price_text)
	TextView insertPriceText;
	@BindView(R.id.insert_num_text)
	TextView insertNumText;
	@BindView(R.id.insert_message_layout)
	RelativeLayout insertMessageLayout;
	@BindView(R.id.insert_price_text_layout)
	RelativeLayout insertPriceTextLayout;
	@BindView(R.id.insert_num_text_layout)
	RelativeLayout insertNumTextLayout;
	@BindView(R.id.insert_package_balance)
	TextView insertPackageBalance;
	@BindView(R.id.insert_money_package_tips)
	TextView insertMoneyPackageTips;
	@BindView(R.id.insert_money_package_tip)
	TextView insertMoneyPackageTip;
	@BindView(R.id.insert_wechat_checkbox)
	CheckBox insertWechatCheckbox;
	@BindView(R.id.insert_money_active_pay_text)
	TextView insertMoneyActivePayText;
	@BindView(R.id.insert_money_join_pay_text)
	TextView insertMoneyJoinPayText;
	@BindView(R.id.insert_wechat_checkbox_layout)
	RelativeLayout insertWechatCheckboxLayout;
	@BindView(R.id.insert_alipay_checkbox_layout)
	RelativeLayout insertAlipayCheckboxLayout;
	@BindView(R.id.insert_package_checkbox_layout)
	RelativeLayout insertPackageCheckboxLayout;
	@BindView(R.id.insert_money_tips)
	TextView insertMoneyTips;
	@BindView(R.id.insert_money_checkbox)
	CheckBox insertMoneyCheckbox;
	@BindView(R.id.insert_money_setpay_password)
	TextView insertMoneySetpayPassword;
	@BindView(R.id.insert_money_verifi_checkbox)
	CheckBox insertMoneyVerifiCheckbox;
	@BindView(R.id.insert_money_verifi_tips)
	TextView insertMoneyVerifiTips;
	@BindView(R.id.insert_money_verifi_layout)
	LinearLayout insertMoneyVerifiLayout;
	/**
	 * Pattern "0" formats with no fraction digits and rounds half-even, so 56.3 becomes "56" and
	 * 55.6 also becomes "56". It also produces the strings that are parsed back into totalPrice.
	 */
	public DecimalFormat priceFormat;
	private Activity activity;
	/**
	 * packageNum, packagePrice, moneyPrice, serviceFee and totalPrice are written only by the text
	 * watchers. submitPayment and finishWithResult read them, so they hold the last edit in which
	 * both fields were non-empty.
	 */
	private int packageNum;
	private int packagePrice;
	private int totalPrice;
	private int moneyPrice;
	private int serviceFee;
	/**
	 * Minimums enforced by submitPayment, set in onCreate according to isAddfansPackage.
	 */
	private int minPackagePrice;
	private int minPackageNum;
	/**
	 * One client serves both the user lookup and the WeChat order request. Because this activity
	 * is its single listener, onResult tells the two answers apart by URL.
	 */
	private NetworkCallback<JSONObject> requestClient;
	/**
	 * Null until the user lookup answers. messageHandler and payWithPoints read it.
	 */
	private User user;
	/**
	 * hasPayPassword, activateStatus and isJoin are filled by messageHandler from the loaded user.
	 * Until then they are false, null and 0, so no discount applies.
	 */
	private boolean hasPayPassword;
	private boolean isAddfansPackage;
	private String activateStatus;
	private int isJoin;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_money_package_activity_layout);
		// Binding must come before every access to the annotated view fields below.
		ButterKnife.bind(this);
		activity=this;
		// The intent extra chooses between the two minimum rules and decides whether the
		// verification row is shown. If the extra is absent it defaults to false.
		isAddfansPackage=getIntent().getBooleanExtra("is_addfans_package",false);
		getActionBar().hide();
		priceFormat=new DecimalFormat("0");
		// Created before loadUserInfo, which uses it immediately.
		requestClient = new NetworkCallback<>(activity, false, this);
		activity=this;
		// The request is asynchronous; user data arrives later through onResult.
		loadUserInfo();
		// The watchers are added before any user data exists. They read activateStatus and isJoin
		// on each edit, so discounts only affect edits made after the user has loaded.
		addPriceWatchers();
		applyPriceStyles();
		// Underlines the set-pay-password link text and turns on anti-aliasing for it.
		insertMoneySetpayPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		insertMoneySetpayPassword.getPaint().setAntiAlias(true);
		if (isAddfansPackage)
		{
			minPackageNum=5;
			minPackagePrice=10;
			insertPrice.setHint("不低于10");
			insertNum.setHint("不低于5");
			insertMoneyVerifiLayout.setVisibility(View.VISIBLE);

		}else
		{
			minPackageNum=10;
			minPackagePrice=5;
			insertPrice.setHint("不低于5");
			insertNum.setHint("不低于10");
			insertMoneyVerifiLayout.setVisibility(View.GONE);
		}
		IntentFilter updatefilter = new IntentFilter();
		updatefilter.addAction("com.norronix.wechat_pay_result");
		// The receiver is registered at the highest priority and stays registered until onDestroy.
		// This lets a WeChat result broadcast close the screen at any time while the activity
		// exists.
		updatefilter.setPriority(Integer.MAX_VALUE);
		activity. registerReceiver(payResultReceiver,updatefilter);
	}

	/**
	 * Colors numbers inside four texts. For the first two, a number is formatted into a string
	 * resource and then located with indexOf. The highlighted span is therefore the first
	 * occurrence of that digit anywhere in the formatted text.
	 */
	public void applyPriceStyles()
	{
		int moneyNum=9;
		String moneyText=activity.getResources().getString(R.string.insert_money_active_text);
		moneyText=String.format(moneyText,moneyNum);
		SpannableStringBuilder builder=new SpannableStringBuilder(moneyText);
		int[] index=new int[1];
		index[0]=moneyText.indexOf("9");
		ForegroundColorSpan redSpan=new ForegroundColorSpan(0xFFFF0000);
		// The span runs from the digit's index to the index plus the number's length (1 here). It
		// is red, and AbsoluteSizeSpan with a single argument sizes it at 48 pixels.
		builder.setSpan(redSpan,index[0],index[0]+ String.valueOf(moneyNum).length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(48);
		builder.setSpan(sizeSpan,index[0],index[0]+ String.valueOf(moneyNum).length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		insertMoneyActivePayText.setText(builder);

		int moneyNum2=8;
		String moneyText2=activity.getResources().getString(R.string.insert_money_join_text);
		// Same procedure as above, with 8 as the number formatted into the join text.
		moneyText2=String.format(moneyText2,moneyNum2);
		SpannableStringBuilder builder2=new SpannableStringBuilder(moneyText2);
		int[] index2=new int[1];
		index2[0]=moneyText2.indexOf("8");
		ForegroundColorSpan redSpan2=new ForegroundColorSpan(0xFFFF0000);
		builder2.setSpan(redSpan2,index2[0],index2[0]+ String.valueOf(moneyNum2).length()
				,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan2=new AbsoluteSizeSpan(48);
		builder2.setSpan(sizeSpan2,index2[0],index2[0]+ String.valueOf(moneyNum2).length()
				,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		insertMoneyJoinPayText.setText(builder2);

		// The last two texts come from the layout as they are and take fixed character ranges.
		SpannableStringBuilder builder3=new SpannableStringBuilder(insertMoneyTips.getText().toString());
		ForegroundColorSpan redSpan3=new ForegroundColorSpan(activity.getResources().getColor(R
				.color.textview_button_bg_color));
		// Fixed offsets into the layout's text. If that text becomes shorter than the end offset,
		// setSpan throws, so any edit to the string needs these numbers rechecked.
		builder3.setSpan(redSpan3,11,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		insertMoneyTips.setText(builder3);

		SpannableStringBuilder builder4=new SpannableStringBuilder(insertMoneyVerifiTips.getText().toString());
		ForegroundColorSpan redSpan4=new ForegroundColorSpan(activity.getResources().getColor(R.color
				.textview_button_bg_color));
		// Same fixed-offset rule applies here, with the range 16 to 23.
		builder4.setSpan(redSpan4,16,23,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		insertMoneyVerifiTips.setText(builder4);
	}
	public void addPriceWatchers()
	{
		// Both watchers run the same recalculation from both fields, so editing either one
		// refreshes the totals. Inside onTextChanged the EditText already holds the new text,
		// which is why it reads the field directly.
		insertPrice.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                String strPackagePrice=insertPrice.getText().toString();
                String strPackageNum=insertNum.getText().toString();
                // The recalculation runs only when both fields are non-empty.
                if (!strPackagePrice.equals("")&&!strPackageNum.equals(""))
                {
                    // Integer.parseInt throws NumberFormatException on text that is not a plain
                    // integer.
                    packagePrice=Integer.parseInt(strPackagePrice);
                    packageNum=Integer.parseInt(strPackageNum);
                    // Example: price 10 and count 5 give moneyPrice 50, serviceFee (int)7.5 = 7
                    // and totalPrice 57, shown as 50, 7 and 57 with the points suffix.
                    moneyPrice=packageNum*packagePrice;
                    serviceFee=(int)(moneyPrice*0.15);
                    totalPrice=moneyPrice+serviceFee;
                    insertTotalPrice.setText(priceFormat.format(moneyPrice)+"积分");
                    insertServePrice.setText(priceFormat.format(serviceFee)+"积分");
                    insertPayPrice.setText(priceFormat.format(totalPrice)+"积分");

                    // When the user's activate status is "1", only 90% of the fee is charged. For
                    // example, 50 + 7*0.9 = 56.3 is formatted as "56", and that string is parsed
                    // back so totalPrice becomes 56.
                    if (activateStatus!=null&&activateStatus.equals("1"))
                    {
                        totalPrice=Integer.parseInt(priceFormat.format(moneyPrice+serviceFee*0.9f));
                        insertPayPrice.setText("只需"+priceFormat.format(moneyPrice+serviceFee*0.9f)+"积分");
                    }

                    // Checked after the activation rule, so a joined user gets the 80% fee even
                    // when also activated. For example, 50 + 5.6 = 55.6 is formatted as "56".
                    if (isJoin==1)
                    {
                        totalPrice=Integer.parseInt(priceFormat.format(moneyPrice+serviceFee*0.8f));
                        insertPayPrice.setText("只需"+priceFormat.format(moneyPrice+serviceFee*0.8f)+"积分");
                    }
                    String myPackageTips=activity.getResources().getString(R.string.insert_money_package_tips_text);
                    // The tips text receives the count times 1.5, truncated, so a count of 5 gives
                    // 7.
                    myPackageTips=String.format(myPackageTips,(int)(packageNum*1.5));
                    insertMoneyPackageTips.setText(myPackageTips);

                    // These views are made visible only for the addfans package variant, and
                    // nothing here hides them again.
                    if (isAddfansPackage)
                    {
                        insertMoneyPackageTip.setVisibility(View.VISIBLE);
                        insertMoneyPackageTips.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    // If either field is empty, only the labels reset to zero and the numeric
                    // fields keep their last values. submitPayment rejects empty inputs through
                    // its own checks.
                    insertTotalPrice.setText("0积分");
                    insertServePrice.setText("0积分");
                    insertPayPrice.setText("0积分");
                }

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });


        // Mirrors the price watcher, so a change to the count recomputes with the current price.
        insertNum.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                String strPackagePrice=insertPrice.getText().toString();
                String strPackageNum=insertNum.getText().toString();
                if (!strPackagePrice.equals("")&&!strPackageNum.equals(""))
                {
                    packagePrice=Integer.parseInt(strPackagePrice);
                    packageNum=Integer.parseInt(strPackageNum);
                    moneyPrice=packageNum*packagePrice;
                    serviceFee=(int)(moneyPrice*0.15f);
                    totalPrice=moneyPrice+serviceFee;
                    insertTotalPrice.setText(priceFormat.format(moneyPrice)+"积分");
                    insertServePrice.setText(priceFormat.format(serviceFee)+"积分");
                    insertPayPrice.setText(priceFormat.format(totalPrice)+"积分");
                    if (activateStatus!=null&&activateStatus.equals("1"))
                    {
                        totalPrice=Integer.parseInt(priceFormat.format(moneyPrice+serviceFee*0.9f));
                        insertPayPrice.setText("只需"+priceFormat.format(moneyPrice+serviceFee*0.9f)+"积分");
                    }

                    if (isJoin==1)
                    {
                        totalPrice=Integer.parseInt(priceFormat.format(moneyPrice+serviceFee*0.8f));
                        insertPayPrice.setText("只需"+priceFormat.format(moneyPrice+serviceFee*0.8f)+"积分");
                    }
                    String myPackageTips=activity.getResources().getString(R.string.insert_money_package_tips_text);
                    myPackageTips=String.format(myPackageTips,(int)(packageNum*1.5));
                    insertMoneyPackageTips.setText(myPackageTips);

                    if (isAddfansPackage)
                    {
                        insertMoneyPackageTip.setVisibility(View.VISIBLE);
                        insertMoneyPackageTips.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    insertTotalPrice.setText("0积分");
                    insertServePrice.setText("0积分");
                    insertPayPrice.setText("0积分");
                }

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
	}

	/**
	 * Asynchronous: the answer reaches onResult, is matched by URL and is applied through
	 * messageHandler. It is also called again whenever the set-pay-password dialog is dismissed.
	 */
	public void loadUserInfo()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", AppUtils.getUserId());
		requestClient.request(ApiConfig.userSelectUrl, params, JSONObject.class);
	}

	@OnClick({R.id.back,R.id.insert,R.id.insert_num_text_layout,
			R.id.insert_money_tips,R.id.insert_money_verifi_tips,R.id.insert_message_layout,
			R.id.insert_price_text_layout,R.id.insert_money_verifi_checkbox
			,R.id.insert_money_setpay_password,R.id.insert_money_checkbox,R.id.insert_package_checkbox
	,R.id.insert_package_checkbox_layout,R.id.insert_wechat_checkbox_layout,R.id.insert_wechat_checkbox
	,R.id.insert_alipay_checkbox_layout,R.id.insert_alipay_checkbox})
	@Override
	public void onClick(View v)
	{
		// A single handler for every bound click. The CheckBox cases run after the box has already
		// toggled itself.
		switch (v.getId())
		{
			// finish only schedules the close, so the keyboard toggle below still runs.
			case R.id.back:
				finish();
				//切换软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.insert_message_layout:

				insertMessage.requestFocus();
				insertMessage.setFocusable(true);
				insertMessage.setCursorVisible(true);

				break;
			// Tapping the row moves focus into its field and opens the keyboard explicitly.
			case R.id.insert_price_text_layout:

				insertPrice.requestFocus();
				insertPrice.setFocusable(true);
				insertPrice.setCursorVisible(true);
				InputMethodManager priceInputManager = (InputMethodManager) insertPrice.getContext().getSystemService(Context
						.INPUT_METHOD_SERVICE);
				priceInputManager.showSoftInput(insertPrice, 0);


				break;
			case R.id.insert_num_text_layout:

				insertNum.requestFocus();
				insertNum.setFocusable(true);
				insertNum.setCursorVisible(true);
				InputMethodManager numInputManager = (InputMethodManager) insertNum.getContext().getSystemService(Context
						.INPUT_METHOD_SERVICE);
				numInputManager.showSoftInput(insertNum, 0);

				break;
			// The three payment choices behave like one radio group: a row tap clears the other
			// two boxes and checks its own.
			case R.id.insert_wechat_checkbox_layout:
				if (insertPackageCheckbox.isChecked())
				{
					insertPackageCheckbox.setChecked(false);
				}
				if (insertAlipayCheckbox.isChecked())
				{
					insertAlipayCheckbox.setChecked(false);
				}
				insertWechatCheckbox.setChecked(true);
				break;
			// The box has already toggled itself, so only the other two need clearing. Tapping a
			// box that was checked leaves all three unchecked, and submitPayment treats that state
			// as the points path.
			case R.id.insert_wechat_checkbox:
				if (insertPackageCheckbox.isChecked())
				{
					insertPackageCheckbox.setChecked(false);
				}
				if (insertAlipayCheckbox.isChecked())
				{
					insertAlipayCheckbox.setChecked(false);
				}
				break;
			case R.id.insert_alipay_checkbox_layout:
				if (insertPackageCheckbox.isChecked())
				{
					insertPackageCheckbox.setChecked(false);
				}
				if (insertWechatCheckbox.isChecked())
				{
					insertWechatCheckbox.setChecked(false);
				}
				insertAlipayCheckbox.setChecked(true);
				break;
			case R.id.insert_alipay_checkbox:
				if (insertPackageCheckbox.isChecked())
				{
					insertPackageCheckbox.setChecked(false);
				}
				if (insertWechatCheckbox.isChecked())
				{
					insertWechatCheckbox.setChecked(false);
				}
				break;
			case R.id.insert_package_checkbox_layout:
				if (insertAlipayCheckbox.isChecked())
				{
					insertAlipayCheckbox.setChecked(false);
				}
				if (insertWechatCheckbox.isChecked())
				{
					insertWechatCheckbox.setChecked(false);
				}
				insertPackageCheckbox.setChecked(true);
				break;
			case R.id.insert_package_checkbox:
				if (insertAlipayCheckbox.isChecked())
				{
					insertAlipayCheckbox.setChecked(false);
				}
				if (insertWechatCheckbox.isChecked())
				{
					insertWechatCheckbox.setChecked(false);
				}
				break;
			case R.id.insert_money_setpay_password:

				SetPayPasswordDialog setPayPasswordDialog=new SetPayPasswordDialog(activity,false);
				//设置成功后重新读取用户信息
				setPayPasswordDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(android.content.DialogInterface dialog)
					{
						loadUserInfo();
					}
				});

				break;
			case R.id.insert_money_checkbox:
				if (insertMoneyCheckbox.isChecked())
				{
					insertMoneyCheckbox.setChecked(true);
				}else
				{
					insertMoneyCheckbox.setChecked(false);
				}
				break;
			// Opens the rules page, found under the configured web base URL, in WebActivity with a
			// fixed title.
			case R.id.insert_money_tips:
				Intent rulesIntent=new Intent(activity,WebActivity.class);
				rulesIntent.putExtra("url",ApiConfig.webBaseUrl() + "app/jifen.html");
				rulesIntent.putExtra("title", "微达人积分规则");
				activity.startActivity(rulesIntent);
				break;
			case R.id.insert_money_verifi_checkbox:
				if (insertMoneyVerifiCheckbox.isChecked())
				{
					insertMoneyVerifiCheckbox.setChecked(true);
				}else
				{
					insertMoneyVerifiCheckbox.setChecked(false);
				}
				break;
			case R.id.insert_money_verifi_tips:

				VerifyDialog verifyDialog=new VerifyDialog(activity);

				break;

			// Checks run in order, and each failure shows a toast and stops. The rules agreement
			// comes first, then the verification box, which applies only to the addfans variant.
			case R.id.insert:

				if (!insertMoneyCheckbox.isChecked())
				{
					ToastUtil.show(activity,"请先阅读并同意微达人积分规则");
					break;
				}
				if (isAddfansPackage&&!insertMoneyVerifiCheckbox.isChecked())
				{
					ToastUtil.show(activity,"请设置好友免验证及非好友查看十张照片");
					break;
				}

				// For the addfans variant, unless the stored advertisment_no_tips flag is true,
				// payment waits for the AdDialog's confirm callback. Otherwise it starts at once.
				if (isAddfansPackage&&!SharedPrefs.getBoolean(activity,"advertisment_no_tips"))
				{
					AdDialog adDialog = new AdDialog(activity, new AdDialog.Listener()
					{

						@Override
						public void onConfirm()
						{
							submitPayment();
						}
					});
				}else
				{
					submitPayment();
				}


				//切换软键盘
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				break;
		}
	}

    /**
     * Validates the inputs against the minimums, then dispatches by payment box. Alipay and points
     * receive totalPrice as a formatted string, and WeChat receives it as an int. Example for the
     * addfans variant: a price of 8 fails against the minimum of 10, and price 10 with count 4
     * fails the count minimum of 5.
     */
    public void submitPayment()
    {
        if (insertPrice.getText().toString().equals("")||Float.parseFloat(insertPrice.getText().toString())< minPackagePrice)
        {
            ToastUtil.show(activity, "单个红包金额不得少于"+minPackagePrice+"积分");

        }else if (insertNum.getText().toString().equals("")||Integer.parseInt(insertNum.getText().toString())< minPackageNum)
        {
            ToastUtil.show(activity, "红包个数不的少于"+ minPackageNum+"个");
        }
        else
        {

            if (insertAlipayCheckbox.isChecked())
            {
                payWithAlipay(priceFormat.format(totalPrice));
            }
            else if(insertWechatCheckbox.isChecked())
            {
                payWithWechat(totalPrice);
            }else
            {
                payWithPoints(priceFormat.format(totalPrice));
            }

        }
    }

	/**
	 * Saves the amount under the pay.present key, then requests a unified order. The response
	 * comes back through onResult.
	 */
	public void payWithWechat(int money)
	{
		SharedPrefs.put(activity,"com.norronix.pay.present",money);
		float money2=money/100f;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("body", AppUtils.getString(R.string.app_name));
		params.put("detail", AppUtils.getString(R.string.app_name));
		params.put("attach", "");
		// Dividing by 100 and multiplying back gives the original amount after rounding: 57
		// becomes 0.57f, then about 57.0, then "57".
		params.put("total_fee", priceFormat.format(money2*100));
		requestClient.request(ApiConfig.wxpayUnifiedOrderUrl,params, JSONObject.class);

	}
	/**
	 * Shows a waiting toast and stores the amount as the WeChat path does. It then passes
	 * PayManager the amount divided by 100, so "57" becomes 0.57. Only PayManager's success
	 * callback closes the screen.
	 */
	private void payWithAlipay(String money)
	{
		Toast.makeText(activity, AppUtils.getString(R.string.wating_pay), Toast.LENGTH_LONG).show();
		SharedPrefs.put(activity, "com.norronix.pay.present", Integer.parseInt(money));
		PayManager payHelper = new PayManager(activity, Float.parseFloat(money) / 100f,new PayManager.PaySuccessListener(){
			@Override
			public void onPaySuccess()
			{
				finishWithResult();
			}
		});
	}

	/**
	 * Common exit for all three payment paths. It returns the totals from the last recalculation,
	 * discounts included, and the message text to the caller with RESULT_OK.
	 */
	public void finishWithResult()
	{
		Intent intent1 = new Intent();
		intent1.putExtra("total_price",totalPrice);
		intent1.putExtra("money_price",moneyPrice);
		intent1.putExtra("package_num",packageNum);
		intent1.putExtra("message",insertMessage.getText().toString());
		activity.setResult(RESULT_OK, intent1);
		activity.finish();
	}
	/**
	 * Gate order: a pay password must exist, then the amount must not exceed the user's score.
	 * Only after both checks is the password prompt shown.
	 */
	private void payWithPoints(String money)
	{
		if (!hasPayPassword)
		{
			for (int i=0;i<5;i++)
			{
				ToastUtil.show(activity,"请先设置支付密码");
			}
		}
		else
		{
			// hasPayPassword becomes true only after messageHandler has run, so user is non-null
			// here.
			if (Integer.parseInt(money)>user.getScore())
			{
				for (int i=0;i<5;i++)
				{
					ToastUtil.show(activity,"余额不足，请先到我的金库充值!");
				}
			}
			else
			{
				final PasswordInputDialog passwordIputDialog = new PasswordInputDialog(InsertMoneyPackageActivity.this);
				passwordIputDialog.setListener(new PasswordInputDialog.Listener()
				{
					@Override
					public void onConfirm()
					{
						String pw = passwordIputDialog.getPassword();
						// The password goes through AppUtils.encodePassword, then
						// CryptoUtil.encrypt with the Base64 DEFAULT flag. The resulting bytes
						// become the string that is checked.
						String encode =  new String(CryptoUtil.encrypt(AppUtils.encodePassword(pw).getBytes(),Base64.DEFAULT));
						// An empty entry does nothing and leaves the dialog open.
						if (!pw.equals(""))
						{
							// PayPasswordChecker receives the encoded password and the amount.
							// Only a true result closes the screen with the result; a false one
							// leaves the user on this screen.
							new PayPasswordChecker(activity,encode,Integer.parseInt(money), new PayPasswordChecker.Callback()
							{
								@Override
								public void onResult(boolean result)
								{
									if (result)
									{
										finishWithResult();
									}
								}
							});
							// The dialog closes as soon as the check starts, before its answer
							// arrives.
							passwordIputDialog.dismiss();
						}
					}
				});
				passwordIputDialog.show();
			}
		}
	}
	/**
	 * Receives both network answers and ignores a null body. User lookups are recognized by URL,
	 * and any other URL is treated as the WeChat order response.
	 */
	@Override
	public void onResult(String url, JSONObject object, AjaxStatus status, LoadingDialog dialog)
	{
		if (object!=null)
		{
			Response response= JSON.parseObject(object.toString(),Response.class);
			if (url.contains(ApiConfig.userSelectUrl))
			{
				// data is parsed as an array and only its first element is used. An empty array
				// leaves user unchanged.
				JSONArray jsonArray= JSONArray.parseArray(response.getData().toString());
				if (jsonArray.size()>0)
				{
					user=JSON.parseObject(jsonArray.getString(0),User.class);
					// UI updates go through messageHandler, which processes them on the main
					// thread.
					messageHandler.sendEmptyMessage(0);
				}
			}else
			{
				// The server message is shown whatever the outcome. Only on success is the order
				// data handed to WeChatPayHelper to start the payment.
				Toast.makeText(activity,response.getMessage(),Toast.LENGTH_LONG).show();
				if (response.isSuccess())
				{
					WeChatPayHelper logic = new WeChatPayHelper(activity, response.getData().toString());
					logic.pay();
				}
			}
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate.
		if (activity !=null&& payResultReceiver !=null)
		{
			activity.unregisterReceiver(payResultReceiver);
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there.
	 * Every message, whatever its what value, applies the loaded user.
	 */
	Handler messageHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// A null or empty payPass means no pay password, which blocks the points path.
			if (user.getPayPass()!=null&&!user.getPayPass().equals(""))
			{
				hasPayPassword=true;
			}else
			{
				hasPayPassword=false;
			}

			insertPackageBalance.setText("积分支付（余额"+user.getScore()+"积分）");
			// The watchers read these on their next run; totals already on screen are not
			// recomputed.
			activateStatus=user.getActivateStatus();
			isJoin=user.getIsJoin();
		}
	};
    //收到微信支付结果广播后返回结果并关闭页面
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the WeChat result action registered in onCreate closes the screen. The intent's
            // extras are not examined, so any delivery of this action finishes with the current
            // totals.
            if ("com.norronix.wechat_pay_result".equals(intent.getAction())) {
                finishWithResult();
            }
        }
    };
}
