/*
 * Hosts the pre-login flow. onCreate binds the inputs and gives each button a listener holding
 * this activity, and those listeners, the tasks and the SMS handler then read and write its
 * package-private fields (inputs, preRegistNum, countdown, task references). Dialogs are managed
 * by id through showDialog and removeDialog. onCreateDialog builds each one once, and
 * onPrepareDialog refreshes dialog 1's number on every show. An SMS content observer reports to
 * the PrecursorHandler, and onDestroy unregisters it, removes the countdown callback from the
 * handler and cancels every stored task.
 */
package hk.caldatia.ucall.actpre;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewFlipper;

import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.Dialogs;
import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.SmsObserver;
import hk.caldatia.ucall.UCallActivity;

/**
 * Register and login screen. Its flipper holds four views, shown by showView(1..4): 1 the mobile
 * number for an SMS code, 2 the code, 3 registration (one-tap, agreement), 4 login. The intent
 * extra "whichView" chooses the first one.
 */
public class PrecursorActivity extends UCallActivity {

	/**
	 * These fields are package-private so the listeners and tasks of this package can work on the
	 * views directly.
	 */
	EditText phoneInput;
	EditText captchaInput;
	EditText usernameInput;
	EditText passwordInput;
	Button captchaButton;
	Button submitButton;
	ViewFlipper registFlipper;
	private ViewFlipper viewFlipper;

	/** 注册的手机号 */
	String preRegistNum = "";
	String captcha = "";
	/** 重发验证码时间 */
	int countdown = 60;

	/**
	 * The handler is created with the activity. onCreate hands it to SmsObserver, and onDestroy
	 * removes the countdown runnable from it.
	 */
	Handler handler = new PrecursorHandler(this);
	/* 倒计时线程任务 */
	Runnable countdownTask = new CaptchaCountdown(this);
	/**
	 * Stays null until onCreate registers it, which is why onDestroy checks it before
	 * unregistering.
	 */
	SmsObserver smsObserver = null;

	/**
	 * Each task is kept so that onDestroy can cancel it. A null field means that task was never
	 * stored.
	 */
	RegisterTask registerTask;
	LoginWithCodeTask codeLoginTask;
	LoginTask loginTask;
	AutoRegistTask autoRegistTask;
	StatusCheckTask statusCheckTask;

	/** Opens the main screen and closes this one. */
	static void onLoginSucceeded(PrecursorActivity activity) {
		// Clears the stored logout flag before the main screen opens. finish() then removes this
		// screen, so Back does not return to it.
		activity.engineInfo.setLogout(false);
		activity.startActivity(new Intent(activity, MainFramentActivity.class));
		activity.finish();
	}

	/** Empties the registration inputs. */
	static void clearInputs(PrecursorActivity activity) {
		// Only the number and code inputs are cleared. The login fields keep their text.
		activity.phoneInput.setText("");
		activity.captchaInput.setText("");
	}

	final void fillCaptcha(String content) {
		// Null or empty content is ignored, as is a call made before onCreate has bound
		// captchaInput.
		if (content == null || content.length() == 0)
			return;
		if (captchaInput == null)
			return;
		captchaInput.setText(content);
	}

	/** Shows view 1 to 4 (child 0 to 3 of the flipper), sliding when anim is set. */
	final void showView(int view, boolean anim) {
		if (anim) {
			viewFlipper.setInAnimation(this, android.R.anim.slide_in_left);
			viewFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
		} else {
			// Null animations make the switch instant, as on the first display in onCreate.
			viewFlipper.setInAnimation(null);
			viewFlipper.setOutAnimation(null);
		}
		// view counts from 1, so showView(3, false) displays flipper child 2.
		viewFlipper.setDisplayedChild(view - 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.precursor);

		viewFlipper = (ViewFlipper) findViewById(R.id.precursorFlipper);
		registFlipper = (ViewFlipper) findViewById(R.id.registFlipper);
		phoneInput = (EditText) findViewById(R.id.etRegistPhone);
		captchaInput = (EditText) findViewById(R.id.etRegistCaptcha);
		usernameInput = (EditText) findViewById(R.id.etLoginUser);
		passwordInput = (EditText) findViewById(R.id.etLoginPwd);
		captchaButton = (Button) findViewById(R.id.btnRegistCaptcha);
		submitButton = (Button) findViewById(R.id.btnOneKeyRegist);

		// view 1: mobile number
		findViewById(R.id.btnRegistNext).setOnClickListener(new MobileNumberClickListener(this));
		// btnRegistBack and btnToRegist each get their own ThirdStepClickListener. The two stay
		// separate instances with the same behaviour.
		findViewById(R.id.btnRegistBack).setOnClickListener(new ThirdStepClickListener(this));
		// view 2: SMS code
		captchaButton.setOnClickListener(new CaptchaRequestClickListener(this));
		findViewById(R.id.btnRegistVerify).setOnClickListener(new CaptchaVerifyClickListener(this));
		findViewById(R.id.btnRegistPrev).setOnClickListener(new SecondStepClickListener(this));
		// view 3: registration
		((CheckBox) findViewById(R.id.cbAgreement)).setOnCheckedChangeListener(new AgreementCheckListener(this));
		findViewById(R.id.tvAgreement).setOnClickListener(new ShowDialogClickListener(this));
		submitButton.setOnClickListener(new SubmitDialogClickListener(this));
		findViewById(R.id.btnEnter).setOnClickListener(new RegisterClickListener(this));
		findViewById(R.id.btnCodeRegist).setOnClickListener(new FirstStepClickListener(this));
		// view 4: login
		findViewById(R.id.btnLogin).setOnClickListener(new LoginClickListener(this, (byte) 0));
		findViewById(R.id.tvForgetPwd).setOnClickListener(new ForgetPwdClickListener(this));
		findViewById(R.id.btnToRegist).setOnClickListener(new ThirdStepClickListener(this));

		// Without the extra, view 3 (registration) is shown first, with no animation.
		showView(getIntent().getIntExtra("whichView", 3), false);

		// notifyForDescendants is true, so changes under any SMS content URI reach the observer.
		// It stays registered until onDestroy.
		smsObserver = new SmsObserver(handler);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
				true, smsObserver);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids: 1 number confirm, 2 and 6 number-submit progress, 3 and 5 submit progress, 4
		// service agreement, 9 one-tap registration confirm. Any other id goes to the superclass.
		Dialog dialog = null;
		CustomDialog cd;
		switch (id) {
		case 1:
			cd = new CustomDialog(this);
			cd.setTitle(R.string.veryfyMobileNumber);
			cd.setTitleIcon(R.drawable.dialog_img_top);
			cd.addMessageView(55535, "", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// The listeners get the dialog itself so they can dismiss it. They are built here
			// because the dialog exists only inside this method.
			cd.setOkButton(R.string.sure, new SmsVerifyClickListener(this, cd));
			cd.setCancelButton(R.string.reinput, new ResetDismissClickListener(this, cd));
			dialog = cd;
			break;
		// Ids 2 and 6 share one text, as do 3 and 5. Each id is still created and cached
		// separately, so each must be removed by its own id.
		case 2:
		case 6:
			dialog = Dialogs.createProgressDialog(this, R.string.registMobileNumSubmit);
			break;
		case 3:
		case 5:
			dialog = Dialogs.createProgressDialog(this, R.string.submiting);
			break;
		case 4:
			cd = new CustomDialog(this);
			// The title is a literal string here, while the other dialogs take a resource id.
			cd.setTitleText("服务协议");
			cd.setTitleIcon(R.drawable.dialog_img_top);
			cd.showServiceAgreement();
			// OK only dismisses the agreement dialog. Cancel goes to ClearDismissClickListener.
			cd.setOkButton(R.string.sure, new DismissClickListener(this, cd));
			cd.setCancelButton(R.string.cancel, new ClearDismissClickListener(this, cd));
			dialog = cd;
			break;
		case 9:
			cd = new CustomDialog(this);
			cd.setTitle(R.string.pros);
			cd.setTitleIcon(R.drawable.dialog_img_top);
			cd.addMessageText("将用本机号码注册优客帐号并直接登录，确定注册吗？");
			cd.setOkButton(R.string.sure, new ConfirmTaskClickListener(this, cd));
			cd.setCancelButton(R.string.cancel, new CancelDismissClickListener(this, cd));
			dialog = cd;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// onCreateDialog runs once per id until removeDialog, but preRegistNum can change between
		// shows, so its text is set here on every display.
		if (id == 1) {
			// With preRegistNum "13800000000", the text is the tips string, a newline,
			// "13800000000", a newline, and the confirm string.
			String mobileInfo = getResources().getString(R.string.captchaMobileTips)
					+ "\n" + preRegistNum + "\n"
					+ getString(R.string.registMobileConfirm);
			((CustomDialog) dialog).addTipView(mobileInfo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTask != null)
			handler.removeCallbacks(countdownTask);
		if (smsObserver != null)
			getContentResolver().unregisterContentObserver(smsObserver);
		// cancel(true) interrupts a running doInBackground. AutoRegistTask, and StatusCheckTask
		// through it, then removes dialog 3 in onCancelled.
		if (registerTask != null)
			registerTask.cancel(true);
		if (codeLoginTask != null)
			codeLoginTask.cancel(true);
		if (loginTask != null)
			loginTask.cancel(true);
		if (autoRegistTask != null)
			autoRegistTask.cancel(true);
		if (statusCheckTask != null)
			statusCheckTask.cancel(true);
	}
}
