/*
 * Singleton that owns the app's data stores and server helpers, and wraps each server request so
 * that stored account, version and answer-number state change only when a reply's result is
 * "success". The request methods block and return the raw reply for the caller to read, while
 * screens poll the volatile busy flags to show progress. Login and the three register variants
 * share storeAccount, and loadProfile chains a login into loadAccountInfo. Settings changes reach
 * other screens through syncSettings, which sends DialActivity message 3 and the updateaccount
 * broadcast.
 */
package hk.caldatia.ucall;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;

import java.io.File;

import hk.garlevel.ucall.api.AccountRequest;
import hk.garlevel.ucall.api.AccountResp;
import hk.garlevel.ucall.api.AlipayCharge;
import hk.garlevel.ucall.api.AlipayChargeResp;
import hk.garlevel.ucall.api.CallbackApi;
import hk.garlevel.ucall.api.CallbackResp;
import hk.garlevel.ucall.api.CaptchaRequest;
import hk.garlevel.ucall.api.CaptchaResp;
import hk.garlevel.ucall.api.CardChargeApi;
import hk.garlevel.ucall.api.CardChargeResp;
import hk.garlevel.ucall.api.ChargeRequest;
import hk.garlevel.ucall.api.ChargeResp;
import hk.garlevel.ucall.api.CodeRegApi;
import hk.garlevel.ucall.api.CodeRegResp;
import hk.garlevel.ucall.api.DictRequest;
import hk.garlevel.ucall.api.DictResp;
import hk.garlevel.ucall.api.FeedbackApi;
import hk.garlevel.ucall.api.FeedbackResp;
import hk.garlevel.ucall.api.InfoServerUrlManager;
import hk.garlevel.ucall.api.LoginRequest;
import hk.garlevel.ucall.api.LoginResp;
import hk.garlevel.ucall.api.ModPwdRequest;
import hk.garlevel.ucall.api.RegisterRequest;
import hk.garlevel.ucall.api.RegisterResp;
import hk.garlevel.ucall.api.ServerResp;
import hk.garlevel.ucall.api.ServerUrlManager;
import hk.garlevel.ucall.api.SetAnswerTelApi;
import hk.garlevel.ucall.api.SetAnswerTelResp;
import hk.garlevel.ucall.api.SetPasswordApi;
import hk.garlevel.ucall.api.SetPasswordResp;
import hk.garlevel.ucall.api.TelRegApi;
import hk.garlevel.ucall.api.TelRegResp;
import hk.garlevel.ucall.api.TipsRequest;
import hk.garlevel.ucall.api.TipsResponse;
import hk.garlevel.ucall.api.VersionRequest;
import hk.garlevel.ucall.api.VersionResp;
import hk.garlevel.ucall.data.AccountInfo;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.CaptchaLimiter;
import hk.garlevel.ucall.data.DataRegistry;
import hk.garlevel.ucall.data.PhoneInfo;
import hk.garlevel.ucall.data.SettingsStore;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.data.TipsDbHelper;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.download.DownloadManager;
import hk.garlevel.ucall.richtext.RichTextParser;
import hk.garlevel.ucall.view.ToastUtil;

/**
 * The app's hub. getInstance builds the stores, the server address managers, the download manager
 * and the handlers on the main thread and sends nothing, since UCallApplication.getEngine() is
 * still null while it runs. The server calls block and run on worker threads; each keeps its busy
 * flag up while it runs and stores what a "success" reply gives.
 */
public final class UCallEngine {

	/**
	 * Package that is looked up and uninstalled for the auto-answer plugin; AUTO_ANS_APK is the
	 * plugin's file name under the download directory.
	 */
	private static final String AUTO_ANS_PACKAGE = "hk.caldatia.ucall.autoans";
	private static final String AUTO_ANS_APK = "UCallAutoAns.apk";
	/**
	 * A fixed id, so every background notification replaces the previous one and cancel finds the
	 * same one.
	 */
	private static final int BACKGROUND_NOTIFY_ID = 0x7fff0001;
	/**
	 * Created lazily in getInstance without locking, so the first call must come from one thread
	 * only.
	 */
	private static UCallEngine instance = null;

	public Context context;
	private DataRegistry registry;
	private ServerUrlManager primaryServers;
	private InfoServerUrlManager secondaryServers;
	private DownloadManager downloadManager;
	private RichTextParser textParser;
	private EngineMessageHandler messageHandler;

	/**
	 * These are volatile because worker threads set them while UI code reads them through the
	 * getters. submitting is shared by non-anstel captcha requests, password changes and feedback,
	 * so any of them shows as busy. versionChecked and logoutRequest record outcomes rather than
	 * work in progress.
	 */
	private volatile boolean loggingIn, registering, submitting, requestingCaptcha,
			settingAnswerTel, pwdSubmitting, checkingVersion, versionChecked, logoutRequest;

	private UCallEngine() {
		// UCallApplication.instance must already be set when getInstance is first called; each
		// helper below is created once per engine.
		context = UCallApplication.instance;
		registry = new DataRegistry(context);
		primaryServers = new ServerUrlManager(context);
		secondaryServers = new InfoServerUrlManager(context);
		downloadManager = new DownloadManager();
		textParser = new RichTextParser();
		messageHandler = new EngineMessageHandler(this);
	}

	public static UCallEngine getInstance() {
		if (instance == null) {
			instance = new UCallEngine();
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return registry.getDataStore();
	}

	public SettingsStore getSettings() {
		return registry.getLocalStore();
	}

	public PhoneInfo getPhoneInfo() {
		return registry.getPhoneInfo();
	}

	public AccountInfo getAccountInfo() {
		return registry.getAccountInfo();
	}

	public CallManager getContactManager() {
		return registry.getCache();
	}

	public CaptchaLimiter getCaptchaLimiter() {
		return registry.getCaptchaLimiter();
	}

	public ServerUrlManager getPrimaryServers() {
		return primaryServers;
	}

	public InfoServerUrlManager getSecondaryServers() {
		return secondaryServers;
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public RichTextParser getTextParser() {
		return textParser;
	}

	/**
	 * The local tips database is the only open session the app keeps; exitApp closes it.
	 */
	public TipsDbHelper getSession() {
		return TipsDatabase.dbHelper;
	}

	/**
	 * Stops the running downloads and saves their list before the process exits.
	 */
	public void shutdown() {
		downloadManager.stopAll();
	}

	public boolean isNetworkConnected() {
		return AppUtil.isNetworkConnected();
	}

	public boolean checkLogin(boolean showPrompt) {
		// A user counts as logged in only with a non-empty getUNumber() and the logout flag clear;
		// an empty value fails even when the flag is clear.
		boolean loggedIn = getAppInfo().getUNumber().length() > 0 && !getAppInfo().isLogout();
		if (!loggedIn && showPrompt) {
			ToastUtil.showToast(context, R.string.nologin);
		}
		return loggedIn;
	}

	// ---- background work ----

	public void startNetworkTasks() {
		new EngineInitThread(this).start();
	}

	public void refreshOnStart() {
		new EngineCheckThread(this).start();
	}

	/**
	 * Validates the stored account in the background: EngineStartThread logs in again with it.
	 */
	public void checkUserData() {
		new EngineStartThread(this).start();
	}

	/**
	 * Silent login with the stored account, then an account refresh. A login the server refuses
	 * raises the logout request and shows its reason; no reply leaves the state alone.
	 */
	public Object loadProfile() {
		if (!checkLogin(false)) {
			return null;
		}
		// This uses the stored password. login blocks, raises loggingIn, and on success rewrites
		// the stored account and version from the reply.
		LoginResp resp = login(getAppInfo().getUNumber(), getAppInfo().getPassword());
		if ("success".equals(resp.result)) {
			loadAccountInfo();
		} else if (!"result_default".equals(resp.result)) {
			logoutRequest = true;
			Message msg = messageHandler.obtainMessage(1);
			msg.getData().putString("msgText", resp.desc);
			msg.sendToTarget();
		}
		return resp;
	}

	/**
	 * Both callers pass no names; the service phone is then the dictionary entry asked for.
	 */
	public void initParams(String[] names) {
		// An empty array becomes {"servicetel"}, and a non-empty one is sent as given. Only a
		// non-empty value from a successful reply overwrites the service phone, so a failed fetch
		// keeps the old number.
		DictResp resp = new DictRequest().getDict(names.length > 0 ? names : new String[] {"servicetel"});
		if ("success".equals(resp.result) && resp.serviceTel.length() > 0) {
			getAppInfo().setServicePhone(resp.serviceTel);
		}
	}

	public void initServices() {
		// The two managers are refreshed in turn; the secondary fetch starts only after the
		// primary one returns.
		primaryServers.fetchServerUrls();
		secondaryServers.fetchServerUrls();
	}

	public void completeInit() {
		refreshData();
	}

	/**
	 * Syncs the tips with the server; when it sent any, MainFramentActivity is told to show them.
	 * One sync at a time: the start runs it from two threads, and each request names the tips
	 * stored so far.
	 */
	public synchronized void refreshData() {
		TipsResponse resp = new TipsRequest().fetch();
		if ("success".equals(resp.result) && resp.tipList.size() > 0) {
			// The tips are written before TipsUpdateRunnable is posted to the handler, so it runs
			// once the database already holds them.
			TipsDatabase.syncTips(resp.tipList);
			messageHandler.post(new TipsUpdateRunnable(this));
		}
	}

	public boolean shouldCreateShortcut() {
		// The flag makes this true once per install: the first call sets it and returns true, and
		// every later call returns false. commit() writes before returning.
		SharedPreferences prefs = context.getSharedPreferences("TTUInfo", Context.MODE_PRIVATE);
		if (prefs.getBoolean("shortcutCreated", false)) {
			return false;
		}
		prefs.edit().putBoolean("shortcutCreated", true).commit();
		return true;
	}

	public boolean isVersionChecked() {
		return versionChecked;
	}

	public boolean hasLogoutRequest() {
		return logoutRequest;
	}

	public void clearLogoutRequest() {
		logoutRequest = false;
	}

	/**
	 * Runs after the callers set the logged-out flag: the stored password no longer signs in.
	 */
	public void onLogout() {
		// Only the password is cleared; the U-number and phone number stay stored.
		getAppInfo().setPassword("");
	}

	/**
	 * Shows the app in the status bar while it runs in the background.
	 */
	public void setBackgroundMode(boolean background) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (background) {
			// The notification carries the app's own icon and label under the fixed id, so calling
			// this again with true replaces it rather than adding another.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
					.build();
			nm.notify(BACKGROUND_NOTIFY_ID, notification);
		} else {
			nm.cancel(BACKGROUND_NOTIFY_ID);
		}
	}

	/**
	 * Tells the screens that show the answer number and area codes to read them again.
	 */
	public void syncSettings() {
		// Dialling reads the current area: the major one for the account's phone, else the attached one.
		SettingsStore s = getSettings();
		// This recomputes the same pairing that AnstelToggleListener writes, so the city code
		// stays consistent when the answer number changes elsewhere.
		s.setCurCityCode(isAnswerNumber(getAppInfo().getPhoneNumber()) ? s.getMajorCityCode() : s.getAttachCityCode());
		// uiHandler is static and null while no dial screen exists, so message 3 is sent only when
		// a screen can receive it.
		if (DialActivity.uiHandler != null) {
			DialActivity.uiHandler.sendEmptyMessage(3);
		}
		context.sendBroadcast(new Intent("hk.caldatia.ucall.updateaccount"));
	}

	public boolean isAnswerNumber(String number) {
		// The given number's equals is used, so a null argument throws, and an empty current
		// answer number never matches a non-empty number.
		return number.equals(getSettings().getCurAnswerTelnum());
	}

	public void installAutoAnswer() {
		AppUtil.openFile(new File(DownloadManager.downloadDir + AUTO_ANS_APK));
	}

	public void uninstallAutoAnswer() {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + AUTO_ANS_PACKAGE));
		// NEW_TASK is required because the stored context, not an activity, starts the uninstall
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public boolean isAutoAnsPluginInstalled() {
		try {
			context.getPackageManager().getPackageInfo(AUTO_ANS_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// ---- server calls ----

	private void storeAccount(String unumber, String tel, String password, String regDate) {
		AppInfo info = getAppInfo();
		info.setUNumber(unumber);
		info.setPhoneNumber(tel);
		info.setPassword(password);
		info.setFirstRegDate(regDate);
		info.setLastTimeForLogin(System.currentTimeMillis());
		info.setConfigVerCode(info.getVersionCode());
		info.setLogout(false);
		// Call-backs go to the account's own phone until another answer number is chosen.
		if (getSettings().getCurAnswerTelnum().length() == 0) {
			getSettings().setCurAnswerTelnum(tel);
		}
	}

	private void storeVersion(int state, String url, String desc) {
		getAppInfo().setVerState(state);
		getAppInfo().setVerUrl(url);
		getAppInfo().setVerDesc(desc);
		versionChecked = true;
	}

	private void storeAnswerTel(String tel) {
		// The number becomes the attached one and is also added to the answer-number list; both
		// setAnswerTel and the account refresh use this.
		getSettings().setAttachTelnum(tel);
		getSettings().addAnswerTelnum(tel);
	}

	public LoginResp login(String account, String password) {
		// The flag is cleared in finally, so a thrown exception never leaves login shown as in
		// progress.
		loggingIn = true;
		try {
			LoginResp resp = new LoginRequest().login(account, password);
			if ("success".equals(resp.result)) {
				// The password stored here is the one the caller sent, whereas the register
				// methods store resp.password from their replies.
				storeAccount(resp.unumber, resp.tel, password, resp.regdate);
				storeVersion(resp.verstate, resp.verurl, resp.verdesc);
			}
			return resp;
		} finally {
			loggingIn = false;
		}
	}

	public RegisterResp register(String phone, String captcha) {
		registering = true;
		try {
			RegisterResp resp = new RegisterRequest().register(phone, captcha);
			if ("success".equals(resp.result)) {
				storeAccount(resp.unumber, resp.tel, resp.password, resp.regdate);
				// Register replies also set cbmoney directly on the account info, without a
				// loadAccountInfo call.
				getAccountInfo().setCbMoney(resp.cbmoney);
			}
			return resp;
		} finally {
			registering = false;
		}
	}

	public TelRegResp telRegister(String tel) {
		registering = true;
		try {
			// register, telRegister and codeRegister share one flag, so when calls overlap, the
			// first to finish clears it for all of them.
			TelRegResp resp = new TelRegApi().register(tel);
			if ("success".equals(resp.result)) {
				storeAccount(resp.unumber, resp.tel, resp.password, resp.regDate);
				getAccountInfo().setCbMoney(resp.cbmoney);
			}
			return resp;
		} finally {
			registering = false;
		}
	}

	public CodeRegResp codeRegister(String code) {
		registering = true;
		try {
			CodeRegResp resp = new CodeRegApi().register(code);
			if ("success".equals(resp.result)) {
				storeAccount(resp.unumber, resp.tel, resp.password, resp.regDate);
				getAccountInfo().setCbMoney(resp.cbmoney);
			}
			return resp;
		} finally {
			registering = false;
		}
	}

	/**
	 * type is "reg", "pwd" or "anstel"; the anstel screen watches its own flag.
	 */
	public CaptchaResp requestCaptcha(String tel, String type) {
		// Example: type "anstel" raises requestingCaptcha, while "reg" or "pwd" raise submitting,
		// the same flag that feedback and password changes use.
		boolean anstel = "anstel".equals(type);
		if (anstel) {
			requestingCaptcha = true;
		} else {
			submitting = true;
		}
		try {
			return new CaptchaRequest().requestCaptcha(tel, type);
		} finally {
			if (anstel) {
				requestingCaptcha = false;
			} else {
				submitting = false;
			}
		}
	}

	public AccountResp loadAccountInfo() {
		// No busy flag is kept for this call; on success the balances are saved with the current
		// time as the last value.
		AccountResp resp = new AccountRequest().getAccountInfo();
		if ("success".equals(resp.result)) {
			getAccountInfo().saveAccount(resp.cbmoney, resp.notactivemoney, resp.dengji, resp.jifen,
					resp.vip, System.currentTimeMillis());
			// A null or empty anstel leaves the stored attached number unchanged.
			if (resp.anstel != null && resp.anstel.length() > 0) {
				storeAnswerTel(resp.anstel);
			}
			context.sendBroadcast(new Intent("hk.caldatia.ucall.updateaccount"));
		}
		return resp;
	}

	public VersionResp checkVersion() {
		checkingVersion = true;
		try {
			VersionResp resp = new VersionRequest().checkVersion();
			if ("success".equals(resp.result)) {
				storeVersion(resp.verstate, resp.verurl, resp.verdesc);
			}
			return resp;
		} finally {
			checkingVersion = false;
		}
	}

	public ServerResp modifyPassword(String newPwd, String oldPwd) {
		submitting = true;
		try {
			// The stored U-number is sent with both passwords. The stored password changes only
			// when the server accepts, so after a refusal the silent login still uses the old one.
			ServerResp resp = new ModPwdRequest().modifyPassword(getAppInfo().getUNumber(), newPwd, oldPwd);
			if ("success".equals(resp.result)) {
				getAppInfo().setPassword(newPwd);
			}
			return resp;
		} finally {
			submitting = false;
		}
	}

	public SetPasswordResp submitNewPassword(String username, String newPwd, String captcha) {
		pwdSubmitting = true;
		try {
			// The API takes the captcha before the new password. Nothing is stored on success, so
			// the stored password stays as it was.
			return new SetPasswordApi().setPassword(username, captcha, newPwd);
		} finally {
			pwdSubmitting = false;
		}
	}

	/**
	 * The call-back and payment calls keep no busy flag and store nothing. The two cardCharge
	 * overloads go to different APIs, and only the five-argument one sends cardType.
	 */
	public CallbackResp requestCallback(String callee) {
		return new CallbackApi().callback(callee);
	}

	public ChargeResp cardCharge(String cardNum, String cardPwd, int cents, int cardType, String productId) {
		return new ChargeRequest().charge(cardNum, cardPwd, cents, cardType, productId);
	}

	public CardChargeResp cardCharge(String cardNum, String cardPwd, int cents, String productId) {
		return new CardChargeApi().cardCharge(cardNum, cardPwd, cents, productId);
	}

	public AlipayChargeResp alipayCharge(int cents, String productId) {
		return new AlipayCharge().charge(cents, productId);
	}

	public FeedbackResp submitFeedback(String type, String content) {
		submitting = true;
		try {
			return new FeedbackApi().submit(type, content);
		} finally {
			submitting = false;
		}
	}

	public SetAnswerTelResp setAnswerTel(String tel, String captcha) {
		settingAnswerTel = true;
		try {
			SetAnswerTelResp resp = new SetAnswerTelApi().setAnswerTel(tel, captcha);
			// The number is saved only after the server accepts it together with the captcha.
			if ("success".equals(resp.result)) {
				storeAnswerTel(tel);
			}
			return resp;
		} finally {
			settingAnswerTel = false;
		}
	}

	// ---- busy flags ----

	public boolean isLoggingIn() {
		return loggingIn;
	}

	public boolean isRegistering() {
		return registering;
	}

	public boolean isSubmitting() {
		return submitting;
	}

	public boolean isRequestingCaptcha() {
		return requestingCaptcha;
	}

	public boolean isSettingAnswerTel() {
		return settingAnswerTel;
	}

	public boolean isPwdSubmitting() {
		return pwdSubmitting;
	}

	public boolean isCheckingVersion() {
		return checkingVersion;
	}
}
