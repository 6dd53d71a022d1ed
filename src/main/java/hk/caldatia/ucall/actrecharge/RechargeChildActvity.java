/*
 * Runs the recharge flow for one card type in a single activity by swapping content views, tracked
 * in step: input (setupViews), confirmation (showConfirm), recharging (showRecharging) and result
 * (showResult). The small listener, handler and task classes each hold this activity and read and
 * write its package-private fields directly. Input is captured in showConfirm, turned into an
 * Order by ConfirmListener, and sent by a background task. The task or AlipayHandler writes
 * resultStatus and resultMessage and posts message 3 to resultHandler, which calls showResult.
 * onDestroy cancels the tasks and any pending result and unregisters the receiver.
 */
package hk.caldatia.ucall.actrecharge;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.model.Order;
import hk.garlevel.ucall.view.CustomDialog;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.UCallActivity;

public class RechargeChildActvity extends UCallActivity {
	/**
	 * Holds the Alipay payment dialog so dismissProgress can close it; null when none is shown.
	 */
	Dialog progressDialog = null;
	int step = 0;// 0:输入信息 ，1，确认信息，2充值中 ，3结果
	Button btnSure;
	LinearLayout linearPro;
	int cardType; // 本地充值卡类型
	String cardTypeName = "";
	TextView tvSelected;
	TextView btnMoney;
	/**
	 * money, moneyValue, cardNum and cardPwd are filled by showConfirm and survive a return to the
	 * input screen, where setupViews puts them back.
	 */
	String money = "";
	String moneyValue = "";
	EditText etCardNum;
	EditText etCardPwd;
	TextView tvCardNumPro;
	TextView tvCardPwdPro;

	String cardNum = "";
	String cardPwd = "";

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Builds the input screen. goBack also calls it to return from confirmation or recharging, so
	 * it reuses existing field values.
	 */
	private void setupViews() {
		setContentView(R.layout.rechargechild);

		step = 0;
		((ImageButton) findViewById(R.id.back_act))
				.setOnClickListener(new HeaderBackListener(this));
		TextView tvTitle = (TextView) findViewById(R.id.title_act);
		// A missing extra gives 0, which takes the default branch with generic 20-digit text and
		// the initial title.
		cardType = getIntent().getIntExtra("cardtype", 0);
		tvSelected = (TextView) findViewById(R.id.txt_select);
		btnMoney = (TextView) findViewById(R.id.btnRechargeMoney);
		tvCardNumPro = (TextView) findViewById(R.id.tvCardNumPro);
		etCardNum = (EditText) findViewById(R.id.etCardNum);
		tvCardPwdPro = (TextView) findViewById(R.id.tvCardPwdPro);
		etCardPwd = (EditText) findViewById(R.id.etCardPwd);
		btnSure = (Button) findViewById(R.id.btnRecharge);
		linearPro = (LinearLayout) findViewById(R.id.linear_pro);

		// These are empty on first creation; after backing out of confirmation they refill the
		// views.
		if (money.length() > 0) {
			btnMoney.setText(money);
		}
		if (cardNum.length() > 0) {
			etCardNum.setText(cardNum);
		}
		if (cardPwd.length() > 0) {
			etCardPwd.setText(cardPwd);
		}
		int cardNumSize = 20;
		int cardPwdSize = 20;
		String sDescBtnSelect = "请选择充值卡金额";

		// Each type sets the title and the digit counts shown in labels and hints. The counts go
		// only into text; SubmitListener does its own length checks.
		switch (cardType) {
		case 1:// 中国移动
			title = getString(R.string.recharge_mobile);
			linearPro.setVisibility(View.VISIBLE);
			cardNumSize = 17;
			cardPwdSize = 18;
			sDescBtnSelect = "请选择充值卡金额";
			break;
		case 2:// 中国联通
			title = getString(R.string.recharge_unicom);
			linearPro.setVisibility(View.VISIBLE);
			cardNumSize = 15;
			cardPwdSize = 19;
			sDescBtnSelect = "请选择充值卡金额";
			break;
		case 3:// 中国电信
			title = getString(R.string.recharge_telecom);
			linearPro.setVisibility(View.VISIBLE);
			cardNumSize = 19;
			cardPwdSize = 18;
			sDescBtnSelect = "请选择充值卡金额";
			break;
		case 4:
			title = getString(R.string.recharge_ucall);
			cardPwdSize = 16;
			linearPro.setVisibility(View.GONE);
			cardNumSize = 17;
			sDescBtnSelect = "请选择充值卡金额";
			break;
		case 5:// 阿里充值
			title = getString(R.string.recharge_alipay);
			sDescBtnSelect = "请选择充值金额";
			// Alipay needs only an amount, so the card number and password fields are hidden.
			tvCardNumPro.setVisibility(View.GONE);
			tvCardPwdPro.setVisibility(View.GONE);
			etCardNum.setVisibility(View.GONE);
			etCardPwd.setVisibility(View.GONE);
			linearPro.setVisibility(View.GONE);
			cardPwdSize = 20;
			cardNumSize = 20;
			break;
		default:
			cardNumSize = 20;
			cardPwdSize = 20;
			sDescBtnSelect = "请选择充值卡金额";
			break;
		}

		tvCardNumPro.setText("充值卡序列号" + "(" + cardNumSize + "位)");
		tvCardPwdPro.setText("充值卡密码" + "(" + cardPwdSize + "位)");
		etCardNum.setHint("请输入" + cardNumSize + "位数字的序列号");
		etCardPwd.setHint("请输入" + cardPwdSize + "位数字的充值卡密码");

		tvTitle.setText(title);
		tvSelected.setText(sDescBtnSelect);

		btnMoney.setOnClickListener(moneyClickListener);

		btnSure.setOnClickListener(submitListener);

	}

	/**
	 * Field initializers run at construction, so these listeners exist before onCreate calls
	 * setupViews.
	 */
	OnClickListener moneyClickListener = new ShowMoneyListener(this);

	OnClickListener submitListener = new SubmitListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.reserveHook();
		setupViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Step 1 rebuilds the input screen; step 2 rebuilds it only once paying is set, otherwise back
	 * is ignored while a card recharge runs; steps 0 and 3 take the normal back action.
	 */
	final void goBack() {
		if (step != 0 && step != 3 && (step == 1 || paying)) {
			setupViews();
		} else if (step == 0 || step == 3) {
			super.onBackPressed();
		}
	}

	/**
	 * Copies the input into fields before showing them. etCardNum and btnMoney still refer to the
	 * input screen's views, which keep their text after setContentView.
	 */
	final void showConfirm() {
		setContentView(R.layout.recharge_sure);
		step = 1;
		ImageButton imgbtnBack = (ImageButton) findViewById(R.id.back_act);
		TextView act_title = (TextView) findViewById(R.id.title_act);
		act_title.setText("确认信息");
		imgbtnBack.setOnClickListener(new SureBackListener(this));

		// title was set by setupViews for the card type.
		cardTypeName = title;
		money = btnMoney.getText().toString();
		// Drops the last character of the amount text, e.g. "50" followed by one unit character
		// gives "50"; the tasks turn moneyValue into cents.
		moneyValue = money.substring(0, money.length() - 1);
		cardNum = etCardNum.getText().toString().trim();
		cardPwd = etCardPwd.getText().toString().trim();
		TextView tvPhoneNum = (TextView) findViewById(R.id.phoneNum);
		TextView tvCardType = (TextView) findViewById(R.id.cardType);
		TextView tvMoney = (TextView) findViewById(R.id.money);
		TextView tvCardNum = (TextView) findViewById(R.id.cardNum);
		TextView tvCardPwd = (TextView) findViewById(R.id.cardPass);
		LinearLayout linearNum = (LinearLayout) findViewById(R.id.rechargenum);
		LinearLayout linearPwd = (LinearLayout) findViewById(R.id.rechargepwd);
		Button btnOK = (Button) findViewById(R.id.btnSure);
		// Alipay has no card data to confirm.
		if (cardType == 5) {
			linearNum.setVisibility(View.GONE);
			linearPwd.setVisibility(View.GONE);
		}
		tvPhoneNum.setText(engineInfo.getPhoneNumber());
		tvCardType.setText(cardTypeName);
		tvMoney.setText(money);
		tvCardNum.setText(AppUtil.groupByFour(cardNum));
		tvCardPwd.setText(AppUtil.groupByFour(cardPwd));

		btnOK.setOnClickListener(new ConfirmListener(this));
	}

	/*
	 * 显示充值结果
	 */
	final void showResult() {
		// Shows the outcome from resultStatus and resultMessage.
		setContentView(R.layout.recharge_result);
		ImageButton imgbtnBack = (ImageButton) findViewById(R.id.back_act);
		TextView act_title = (TextView) findViewById(R.id.title_act);
		act_title.setText("充值结束");
		imgbtnBack.setOnClickListener(new ResultBackListener(this));

		// Step 3 makes goBack leave the activity.
		step = 3;
		LinearLayout linFail = (LinearLayout) findViewById(R.id.linfail);
		LinearLayout linOfSuc = (LinearLayout) findViewById(R.id.linsuc);
		TextView tvRechargeFailResult = (TextView) findViewById(R.id.tvRechargeFail);
		Button btnQueryRecord = (Button) findViewById(R.id.query_charge_record);
		Button btnOpenUserinfo = (Button) findViewById(R.id.gotoUserinfo);
		String status = resultStatus;
		// Only the exact string "success" counts; anything else, including empty, shows the
		// failure block with resultMessage.
		if ("success".equals(status)) {
			linFail.setVisibility(View.GONE);
			linOfSuc.setVisibility(View.VISIBLE);

			LinearLayout linTip = (LinearLayout) findViewById(R.id.linwarmtip);
			TextView tvDesc = (TextView) findViewById(R.id.tvrechargeddesc);
			// A UCall card success links to user info; other successful types get a
			// pending-confirmation text and a link to the charge record.
			if (cardType == 4) {
				tvDesc.setText("本次充值成功");
				tvDesc.setGravity(Gravity.CENTER);
				linTip.setVisibility(View.GONE);
				btnQueryRecord.setVisibility(View.GONE);
				btnOpenUserinfo.setVisibility(View.VISIBLE);
				btnOpenUserinfo
						.setOnClickListener(new UserInfoListener(this));
			} else {

				tvDesc.setText("充值数据已提交，系统正在为您确认充值信息，请稍后查看账户余额。");
				tvDesc.setGravity(Gravity.LEFT | Gravity.TOP);
				linTip.setVisibility(View.VISIBLE);
				btnOpenUserinfo.setVisibility(View.GONE);
				btnQueryRecord.setVisibility(View.VISIBLE);
				btnQueryRecord.setOnClickListener(new QueryRecordListener(this));
			}
		} else {
			linFail.setVisibility(View.VISIBLE);
			linOfSuc.setVisibility(View.GONE);
			btnQueryRecord.setVisibility(View.GONE);
			btnOpenUserinfo.setVisibility(View.GONE);
			tvRechargeFailResult.setText(resultMessage);
		}
	}

	/**
	 * Nulls the field after dismissing, so a second call does nothing; exceptions from dismiss are
	 * printed and ignored.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();// 关闭ProgressDialog
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void showRecharging() {
		setContentView(R.layout.rechargeing);
		ImageButton imgbtnBack = (ImageButton) findViewById(R.id.back_act);
		TextView act_title = (TextView) findViewById(R.id.title_act);
		act_title.setText("充值提交");
		imgbtnBack.setOnClickListener(new RechargingBackListener(this));

		// 注册广播; one from an earlier submit goes first
		if (alipayReceiver != null) unregisterReceiver(alipayReceiver);
		// The receiver is replaced on each submit and unregistered in onDestroy; it listens for
		// package-replaced broadcasts with the package scheme.
		alipayReceiver = new AlipayReceiver(this);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_PACKAGE_REPLACED);
		filter.addDataScheme("package");
		registerReceiver(alipayReceiver, filter);

		// Step 2 makes goBack ignore back until paying is set.
		step = 2;
		// This handler runs TipTicker and also receives PAY_MESSAGE.
		tipHandler = new PayHandler(this);
		// All three tips start hidden; TipTicker reveals them one at a time.
		int[] ids = { R.id.tv1, R.id.tv2, R.id.tv3 };
		tipViews = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tipViews[i] = (TextView) this.findViewById(ids[i]);
			tipViews[i].setVisibility(View.INVISIBLE);
		}
		tipTicker = new TipTicker(this);
		// The tasks remove tipTicker from tipHandler when they finish.
		tipHandler.post(tipTicker);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		int arrayid = R.array.rchMoneyMobile;
		CustomDialog dialog = new CustomDialog(this);
		switch (id) {
		case 1:
			if (cardType == 5) {
				dialog.setTitleText("充值金额");
			} else {
				dialog.setTitle(R.string.selectCardMoneyTitle);
			}

			// Set Title Icon
			dialog.setTitleIcon(R.drawable.dialog_img_top);
			// Add ListView to Custom Dialog
			dialog.addCustomView(R.layout.dialog_listview);
			ListView list = (ListView) dialog.findViewById(R.id.lvContent);

			// Must match the mapping in MoneyItemListener, which indexes the same array by the
			// tapped position.
			switch (cardType) {
			case 1:
				arrayid = R.array.rchMoneyMobile;// 移动
				break;
			case 2:
				arrayid = R.array.rchMoneyUni;// 联通
				break;
			case 3:
				arrayid = R.array.rchMoneyDx;// 电信
				break;
			case 4:
				arrayid = R.array.rchMoneyUcall;// ucall
				break;
			case 5:
				arrayid = R.array.rchMoneyApliy;// aliy
				break;
			}
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, arrayid,
							R.layout.dialog_list_item);

			list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemClickListener);

			// If the dialog is cancelled
			dialog.setOnCancelListener(new CancelListener(this));

			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	OnItemClickListener itemClickListener = new MoneyItemListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.reserveHook();
		// Drops a pending result message so showResult does not run on a destroyed activity.
		resultHandler.removeMessages(3);
		if(alipayTask!=null){
			// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the task no
			// longer touches this activity's views.
			alipayTask.cancel(true);
			alipayTask = null;
		}
		if(rechargeTask!=null){
			rechargeTask.cancel(true);
			rechargeTask = null;
		}
		if(ucallTask!=null){
			ucallTask.cancel(true);
			ucallTask = null;
		}
		// 注销广播接收器
		if (alipayReceiver != null) {
			// Pairs with the registerReceiver call in showRecharging.
			unregisterReceiver(alipayReceiver);
			alipayReceiver = null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	AlipayTask alipayTask = null;

	UCallRechargeTask ucallTask = null;

	RechargeTask rechargeTask = null;

	Handler resultHandler = new ResultHandler(this);

	String title = "移动充值";

	/**
	 * Index of the tip shown next, 0 to 2; showRecharging does not reset it, so a new submit
	 * continues the cycle.
	 */
	int tipIndex = 0;

	TextView[] tipViews;

	Handler tipHandler;

	Runnable tipTicker;

	/**
	 * The message code PayHandler handles; AlipayReceiver sends it.
	 */
	static final int PAY_MESSAGE = 100;

	/**
	 * Built by ConfirmListener; the tasks read amount and card data from it.
	 */
	Order order;

	private AlipayReceiver alipayReceiver;

	String orderNote = "";

	/**
	 * "success" selects the success layout in showResult.
	 */
	String resultStatus = "";

	String resultMessage = "";

	/**
	 * Order data from a successful AlipayTask, reused by PayHandler.
	 */
	String payInfo = null;
	/**
	 * Set once the Alipay payer is launched; lets goBack leave step 2.
	 */
	boolean paying = false;
	/**
	 * Receives the Alipay payer's result string as message 1.
	 */
	Handler mAlipayHandler = new AlipayHandler(this);

}
