/*
 * Builds one instance each of six stores and hands them out through getters, so callers share the
 * same AccountInfo, CaptchaLimiter and the rest. Construction reads both preference files and
 * looks up the telephony service straight away; CallManager is the only one built without the
 * Context.
 */
package hk.garlevel.ucall.data;

import android.content.Context;

public final class DataRegistry {
	private PhoneInfo phoneInfo;
	private AppInfo dataStore;
	private SettingsStore localStore;
	private CallManager cache;
	private AccountInfo accountInfo;
	private CaptchaLimiter captchaLimiter;

	public DataRegistry(Context context) {
		super();
		this.phoneInfo = new PhoneInfo(context);
		this.dataStore = new AppInfo(context);
		this.localStore = new SettingsStore(context);
		this.accountInfo = new AccountInfo(context);
		this.cache = new CallManager();
		this.captchaLimiter = new CaptchaLimiter(context);
	}

	public PhoneInfo getPhoneInfo() {
		return phoneInfo;
	}

	public AppInfo getDataStore() {
		return dataStore;
	}

	public SettingsStore getLocalStore() {
		return localStore;
	}

	public CallManager getCache() {
		return cache;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public CaptchaLimiter getCaptchaLimiter() {
		return captchaLimiter;
	}

}
