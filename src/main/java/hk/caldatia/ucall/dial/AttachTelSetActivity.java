/*
 * Screen for entering and confirming an answer number with an SMS captcha. onCreate starts it in
 * the input state, binds the fields and buttons, offers saved answer numbers as autocomplete
 * choices and registers an SMS content observer that reports through smsHandler. fillCaptcha puts
 * a received code into the captcha field. showSetSuccess swaps in the success layout and moves to
 * the verify state. finishWithResult reports RESULT_OK only from the verify state. onDestroy
 * unregisters the observer and cancels both tasks.
 */
package hk.caldatia.ucall.dial;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.caldatia.ucall.R;
import hk.caldatia.ucall.SmsObserver;
import hk.caldatia.ucall.UCallActivity;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.Dialogs;

public class AttachTelSetActivity extends UCallActivity {
	
	/**
	 * state is 0 before onCreate, stateInput while the number is being entered and stateVerify
	 * once the success page is showing.
	 */
	private final int stateInput = 1;
	private final int stateVerify = 2;
	int state = 0;
	private Handler smsHandler = new AttachTelSetHandler(this);
	
	Button captchaButton;
	Button setTelButton;
	AutoCompleteTextView telInput;
	EditText captchaInput;
	String telNumber = "";
	String captcha = "";
	
	SmsObserver smsObserver = null;
	
	AttachTelSetCaptchaTask captchaTask;
	AttachTelSetCheckTask setTelTask;
	
	final void finishWithResult() {
		// Outside the verify state no result is set, so the caller sees Android's default canceled
		// result.
		if (state == stateVerify) {
			setResult(Activity.RESULT_OK, null);
		}
		finish();
	}
	
	// Puts a received captcha into the input field
	static void fillCaptcha(AttachTelSetActivity activity, String code) {
		// A null or empty code is ignored, as is any call made before captchaInput has been bound.
		if (code != null && code.length() != 0 && activity.captchaInput != null) {
			activity.captchaInput.setText(code);
		}
	}
	
	// Switches to the page shown after the answer number was set
	static void showSetSuccess(AttachTelSetActivity activity) {
		// The state changes before the layout swap, so leaving from the success page returns
		// RESULT_OK.
		activity.state = activity.stateVerify;
		activity.setContentView(R.layout.attachtel_setsuccess);
		ImageButton backBtn = (ImageButton)activity.findViewById(R.id.back_act);
		TextView title = (TextView)activity.findViewById(R.id.title_act);
		title.setText("设置接听号码");
		backBtn.setOnClickListener(new AttachTelSetRetryListener(activity));
		TextView telView = (TextView)activity.findViewById(R.id.tv_setsuccess_tel);
		telView.setText("你当前设置的接听号码为：" + activity.settings.getAttachTelnum());
	}
	
	@Override
	public void onBackPressed() {
	    finishWithResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		state = stateInput;
		
		setContentView(R.layout.attachtelset);
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_act);	
		TextView title = (TextView)findViewById(R.id.title_act);
		title.setText("设置接听号码");
		// Fields are bound after setContentView, because findViewById only searches the current
		// layout.
		backBtn.setOnClickListener(new AttachTelSetResendListener(this));
		
		telInput = (AutoCompleteTextView)findViewById(R.id.etTelnum);
		captchaInput = (EditText)findViewById(R.id.etCaptcha);
		if (telNumber.length() > 0) telInput.setText(telNumber);
		if (captcha.length() > 0) captchaInput.setText(captcha);
		
		captchaButton = (Button)findViewById(R.id.btnCaptcha);
		captchaButton.setOnClickListener(new AttachTelSetSubmitListener(this, (byte) 0));
		
		setTelButton = (Button)findViewById(R.id.btnSetTelnum);
		setTelButton.setOnClickListener(new AttachTelSetNextListener(this, (byte) 0));		
		
		// Each element is cast to String, so a non-String entry in the saved set would throw
		// ClassCastException here.
		Object[] telnumObjects = settings.getAnswerTelnums().toArray();
		String[] telnums = new String[telnumObjects.length];
		for (int i=0; i<telnums.length; i++) telnums[i] = (String)telnumObjects[i];
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, telnums);
		telInput.setAdapter(adapter);
		
		smsObserver = new SmsObserver(smsHandler);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		CustomDialog cd = new CustomDialog(this);
		dialog = cd;
		// Id 1 is the confirmation dialog with verify and re-enter buttons; ids 2 and 3 are
		// progress dialogs for requesting the captcha and for setting the number.
		switch(id) {
		case 1:
			cd.setTitle(R.string.veryfyMobileNumber);
	    	cd.setTitleIcon(R.drawable.dialog_img_top);
	    	cd.addMessageView(55535, "", Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	    	cd.setOkButton(R.string.veryfysure, new AttachTelSetVerifyListener(this, cd));
	    	cd.setCancelButton(R.string.reinput, new AttachTelSetDialogCancelListener(this, cd));
			break;
		case 2:
			dialog = Dialogs.createProgressDialog(this, R.string.captchaing);
			break;
		case 3:
			dialog = Dialogs.createProgressDialog(this, R.string.setingAnswerTelnum);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer and tasks hold this activity, so they are released here; cancel(true) keeps
		// a cancelled task from delivering its result.
		if (smsObserver != null) getContentResolver().unregisterContentObserver(smsObserver);
		if (captchaTask != null) captchaTask.cancel(true);
		if (setTelTask != null) setTelTask.cancel(true);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// onPrepareDialog runs each time dialog 1 is shown, so its tip always shows the current
		// telNumber after the fixed tip text.
		if (id == 1) {
			CustomDialog cdialog = (CustomDialog)dialog;
			String tip = getResources().getString(R.string.setAnswerTelnumTips) + "\n" + telNumber;
			cdialog.addTipView(tip);
		}
	}



}
