package hk.caldatia.ucall.actpre;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import hk.caldatia.ucall.MainFramentActivity;
import hk.caldatia.ucall.R;
import hk.caldatia.ucall.TestApp;
import hk.caldatia.ucall.UCallEngine;
import hk.caldatia.ucall.actother.ForgetPwdActivity;
import hk.garlevel.util.NDKUtil;

/** Splash routing, password login, SMS-code registration, one-tap registration, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private UCallEngine engine;
	private TestApp.SmsStore sms;

	@Before
	public void setUp() {
		engine = TestApp.start();
		sms = Robolectric.setupContentProvider(TestApp.SmsStore.class, "sms");
	}

	// ---- helpers ----

	private static PrecursorActivity precursor(int whichView) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PrecursorActivity.class).putExtra("whichView", whichView);
		return Robolectric.buildActivity(PrecursorActivity.class, i).setup().get();
	}

	private static String startedClass(Intent i) {
		return i.getComponent().getClassName();
	}

	private static void clickDialogOk() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btnOk).performClick();
	}

	private static int shownView(PrecursorActivity a) {
		return ((ViewFlipper) a.findViewById(R.id.precursorFlipper)).getDisplayedChild() + 1;
	}

	private static boolean noNetworkDialogShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView msg = d == null ? null : (TextView) d.findViewById(R.id.dialog_msg);
		return d != null && d.isShowing() && msg != null
				&& msg.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.noNet));
	}

	private static void setSimNumber(String number) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		Shadows.shadowOf(tm).setLine1Number(number);
	}

	private static int shortcutBroadcasts() {
		int n = 0;
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) n++;
		}
		return n;
	}

	@Test
	public void startRoutesToRegisterLoginOrMain() {
		Intent first = TestApp.splash();
		assertEquals(PrecursorActivity.class.getName(), startedClass(first));
		assertEquals(3, first.getIntExtra("whichView", 0));
		assertEquals(1, shortcutBroadcasts());

		engine = TestApp.loggedIn("13800000101", "200101", "pw0101", 100);
		assertEquals(MainFramentActivity.class.getName(), startedClass(TestApp.splash()));

		engine.getAppInfo().setLogout(true);
		Intent login = TestApp.splash();
		assertEquals(PrecursorActivity.class.getName(), startedClass(login));
		assertEquals(4, login.getIntExtra("whichView", 0));

		engine.getAppInfo().setLogout(false);
		engine.getAppInfo().setConfigVerCode(engine.getAppInfo().getVersionCode() - 1);
		assertEquals(4, TestApp.splash().getIntExtra("whichView", 0));
		assertEquals("the desktop shortcut is made once", 1, shortcutBroadcasts());
	}

	@Test
	public void loginWithPasswordOpensMain() {
		TestApp.server.addAccount("13800000102", "200102", "pw0102", 100);
		PrecursorActivity a = precursor(4);
		assertEquals(4, shownView(a));
		TestApp.type(a, R.id.etLoginUser, "200102");
		TestApp.type(a, R.id.etLoginPwd, "pw0102");
		a.findViewById(R.id.btnLogin).performClick();
		assertEquals(MainFramentActivity.class.getName(), startedClass(TestApp.nextStarted()));
		assertTrue(a.isFinishing());
		assertEquals("13800000102", engine.getAppInfo().getPhoneNumber());
		assertFalse(engine.getAppInfo().isLogout());
	}

	@Test
	public void smsCodeRegistersWithTheCodeFilledFromSms() {
		String phone = "13900000103";
		PrecursorActivity a = precursor(3);
		a.findViewById(R.id.btnCodeRegist).performClick();
		assertEquals(1, shownView(a));
		TestApp.type(a, R.id.etRegistPhone, phone);
		a.findViewById(R.id.btnRegistNext).performClick();
		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(55535);
		assertTrue(tip.getText().toString().contains(phone));
		clickDialogOk();
		TestApp.await(() -> shownView(a) == 2);
		String code = TestApp.server.lastCode(phone);
		assertNotNull("the stand-in sent a code", code);

		TestApp.receiveSms("【优客】您的验证码是：" + code + "，请勿告诉他人。");
		EditText codeField = (EditText) a.findViewById(R.id.etRegistCaptcha);
		TestApp.await(() -> code.equals(codeField.getText().toString()));

		a.findViewById(R.id.btnRegistVerify).performClick();
		assertEquals(MainFramentActivity.class.getName(), startedClass(TestApp.nextStarted()));
		assertEquals(TestApp.server.account(phone).unumber, engine.getAppInfo().getUNumber());
	}

	@Test
	public void oneTapRegistrationUsesTheSimNumber() {
		PrecursorActivity none = precursor(3); // no SIM number: the server refuses the empty number
		assertEquals("手机号码无效", TestApp.clickForToast(none, R.id.btnEnter));
		assertEquals("", engine.getAppInfo().getUNumber());

		String phone = "13700000104";
		setSimNumber(phone);
		PrecursorActivity a = precursor(3);
		a.findViewById(R.id.btnEnter).performClick();
		assertEquals(MainFramentActivity.class.getName(), startedClass(TestApp.nextStarted()));
		String unumber = TestApp.server.account(phone).unumber;
		assertEquals(unumber, engine.getAppInfo().getUNumber());

		engine.getAppInfo().setUNumber("");
		PrecursorActivity b = precursor(3);
		b.findViewById(R.id.btnOneKeyRegist).performClick();
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
		assertTrue(msg.getText().toString().contains("本机号码"));
		clickDialogOk();
		assertEquals(MainFramentActivity.class.getName(), startedClass(TestApp.nextStarted()));
		assertEquals("the same account again", unumber, engine.getAppInfo().getUNumber());
		assertEquals(phone, engine.getAppInfo().getPhoneNumber());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		String phone = "13600000105";
		TestApp.server.addAccount(phone, "200105", "oldpw", 0);
		PrecursorActivity p = precursor(4);
		p.findViewById(R.id.tvForgetPwd).performClick();
		Intent i = TestApp.nextStarted();
		assertEquals(ForgetPwdActivity.class.getName(), startedClass(i));
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, i).setup().get();

		TestApp.type(a, R.id.etUsername, phone);
		assertEquals("验证码已发送", TestApp.clickForToast(a, R.id.getCaptcha));
		assertFalse(a.findViewById(R.id.getCaptcha).isEnabled());
		String code = TestApp.server.lastCode(phone);
		TestApp.receiveSms("【优客】您的验证码是：12"); // fewer than six characters after the phrase
		TestApp.await(() -> "12".equals(((EditText) a.findViewById(R.id.etCaptcha)).getText().toString()));
		TestApp.receiveSms("【优客】您的验证码是：" + code);
		TestApp.await(() -> code.equals(((EditText) a.findViewById(R.id.etCaptcha)).getText().toString()));
		assertTrue(sms.given.stream().allMatch(Cursor::isClosed));

		TestApp.type(a, R.id.etNewPwd, "newpw");
		TestApp.type(a, R.id.etSurePwd, "newpw");
		assertEquals("密码已重置", TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		assertTrue(a.isFinishing());
		assertEquals("success", engine.login(phone, "newpw").result);
		assertEquals("密码错误", engine.login(phone, "oldpw").desc);
	}

	// ---- the listeners' checks ----

	@Test
	public void loginChecks() {
		PrecursorActivity a = precursor(4);
		TestApp.type(a, R.id.etLoginUser, "12345");
		TestApp.type(a, R.id.etLoginPwd, "x");
		assertEquals(a.getString(R.string.inputmobileOrUNumbr), TestApp.clickForToast(a, R.id.btnLogin));
		TestApp.type(a, R.id.etLoginUser, "13800000106");
		TestApp.type(a, R.id.etLoginPwd, "");
		assertEquals(a.getString(R.string.inputpassword), TestApp.clickForToast(a, R.id.btnLogin));

		TestApp.type(a, R.id.etLoginPwd, "pw");
		TestApp.network(false);
		a.findViewById(R.id.btnLogin).performClick();
		assertTrue(noNetworkDialogShown());
	}

	@Test
	public void smsCodeAndOneTapChecks() {
		PrecursorActivity a = precursor(1);
		TestApp.type(a, R.id.etRegistPhone, "2390000010");
		assertEquals(a.getString(R.string.mobileNumError), TestApp.clickForToast(a, R.id.btnRegistNext));

		// 下一步 on a new install, then the code button: countdown, the server's answer, the daily limit
		TestApp.type(a, R.id.etRegistPhone, "13900000107");
		a.findViewById(R.id.btnRegistNext).performClick();
		clickDialogOk();
		TestApp.await(() -> shownView(a) == 2);
		a.findViewById(R.id.btnRegistCaptcha).performClick();
		assertFalse(a.captchaButton.isEnabled());
		TestApp.await(() -> a.registFlipper.getDisplayedChild() == 1);
		assertEquals("60", a.captchaButton.getText().toString());
		for (int i = 0; i < 3; i++) engine.getCaptchaLimiter().recordRegist(); // with the two codes sent: five today
		assertEquals(a.getString(R.string.getCaptchaUpLimited), TestApp.clickForToast(a, R.id.btnRegistCaptcha));

		TestApp.type(a, R.id.etRegistCaptcha, " 12345 ");
		assertEquals(a.getString(R.string.captchaTooShort), TestApp.clickForToast(a, R.id.btnRegistVerify));
		TestApp.type(a, R.id.etRegistCaptcha, "000000".equals(TestApp.server.lastCode(a.preRegistNum)) ? "111111" : "000000");
		assertEquals("验证码错误", TestApp.clickForToast(a, R.id.btnRegistVerify));
		ReflectionHelpers.setField(engine, "registering", true);
		assertEquals(a.getString(R.string.submiting), TestApp.clickForToast(a, R.id.btnRegistVerify));

		// one-tap: the agreement box, busy, no network, an account already stored
		PrecursorActivity b = precursor(3);
		((CheckBox) b.findViewById(R.id.cbAgreement)).setChecked(false);
		assertFalse(b.findViewById(R.id.btnOneKeyRegist).isEnabled());
		((CheckBox) b.findViewById(R.id.cbAgreement)).setChecked(true);
		assertEquals(b.getString(R.string.submiting), TestApp.clickForToast(b, R.id.btnOneKeyRegist));
		assertEquals("正在注册...", TestApp.clickForToast(b, R.id.btnEnter));
		ReflectionHelpers.setField(engine, "registering", false);
		TestApp.network(false);
		b.findViewById(R.id.btnEnter).performClick();
		assertTrue(noNetworkDialogShown());
		engine.getAppInfo().setUNumber("200107");
		b.findViewById(R.id.btnEnter).performClick();
		assertEquals(MainFramentActivity.class.getName(), startedClass(TestApp.nextStarted()));
	}

	@Test
	public void forgottenPasswordChecks() {
		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		TestApp.type(a, R.id.etUsername, "1360000010");
		assertEquals(a.getString(R.string.inputmobilenumber), TestApp.clickForToast(a, R.id.getCaptcha));
		assertEquals(a.getString(R.string.inputmobilenumber), TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		TestApp.type(a, R.id.etUsername, "13600000108");
		TestApp.type(a, R.id.etCaptcha, "12345");
		assertEquals(a.getString(R.string.captchaTooShort), TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		TestApp.type(a, R.id.etCaptcha, "123456");
		TestApp.type(a, R.id.etNewPwd, " ");
		TestApp.type(a, R.id.etSurePwd, "abc");
		assertEquals(a.getString(R.string.pwdnotnull), TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		TestApp.type(a, R.id.etNewPwd, "abd");
		assertEquals(a.getString(R.string.twoPwdNotSame), TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		TestApp.type(a, R.id.etNewPwd, "abc");
		assertEquals("unknown account", "账号不存在", TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		assertFalse(a.isFinishing());
		ReflectionHelpers.setField(engine, "pwdSubmitting", true);
		assertEquals(a.getString(R.string.submiting), TestApp.clickForToast(a, R.id.btnSubmitNewpwd));
		ReflectionHelpers.setField(engine, "submitting", true);
		assertEquals(a.getString(R.string.submiting), TestApp.clickForToast(a, R.id.getCaptcha));
		for (int i = 0; i < 5; i++) engine.getCaptchaLimiter().recordResetPwd();
		assertEquals(a.getString(R.string.getCaptchaUpLimited), TestApp.clickForToast(a, R.id.getCaptcha));
		TestApp.network(false);
		a.findViewById(R.id.getCaptcha).performClick();
		assertTrue(noNetworkDialogShown());

		// the phone's own number: the code is made locally, no request, over the limit too
		engine = TestApp.start();
		ForgetPwdActivity b = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		setSimNumber("13600000109");
		TestApp.server.addAccount("13600000109", "200109", "pw", 0);
		for (int i = 0; i < 5; i++) engine.getCaptchaLimiter().recordResetPwd();
		TestApp.type(b, R.id.etUsername, "13600000109");
		b.findViewById(R.id.getCaptcha).performClick();
		String local = NDKUtil.dateCaptcha("13600000109", 'P');
		TestApp.await(() -> local.equals(((EditText) b.findViewById(R.id.etCaptcha)).getText().toString()));
		assertNull(TestApp.server.lastCode("13600000109"));
	}
}
