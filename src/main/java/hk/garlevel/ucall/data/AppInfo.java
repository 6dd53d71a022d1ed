/*
 * Keeps per-install account and upgrade state, loaded once in the constructor from the private
 * preferences file "TTUInfo" and held in fields. Most setters update their field and then write
 * the same key back with a synchronous commit, so getters read memory while a new instance reads
 * from disk. The pop tip time and service phone have no field and go straight to preferences.
 * Channel and agent ids come instead from the bundled asset info.txt. Version data is asked of the
 * package manager on every call.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

public final class AppInfo {
	/**
	 * Static and shared by all instances; the constructor appends Build.VERSION.RELEASE, so
	 * getAndroidVersion returns only the prefix until an AppInfo has been built.
	 */
	private static String androidVersion = "Android ";
	private Context context;
	String packageName = null;
	private String phoneNumber = "";
	private String password = "";//服务密码
	private String agentId;
	private String channelId;
	private String uNumber = "";//U号
	private long lastTimeForLogin = 0;//上次登录时间
	private String firstRegDate = "";//第一次注册日期
	private int configVerCode = 0;
	private boolean isLogout;
	/**
	 * resetVerState sets this back to 0, which is also the value used when nothing is stored.
	 */
	private int verState = 0;//升级标识
	private String verUrl = "";
	private String verDesc="";
	public int getVerState() {
		return verState;
	}

	public void setVerState(int verState) {
		this.verState = verState;
		Editor editor = prefs.edit();
		editor.putInt("verState", verState);
		editor.commit();
	}

	public long getLastTimeForLogin() {
		return lastTimeForLogin;
	}

	public void setLastTimeForLogin(long lastTime) {
		this.lastTimeForLogin = lastTime;
		Editor editor = prefs.edit();
		editor.putLong("lastTimeForLogin", this.lastTimeForLogin);
		editor.commit();
	}
	
	public String getVerUrl() {
		return verUrl;
	}

	public void setVerUrl(String verUrl) {
		this.verUrl = verUrl;
		Editor editor = prefs.edit();
		editor.putString("verUrl", verUrl);
		editor.commit();
	}
	
	public String getFirstRegDate() {
		return firstRegDate;
	}

	public void setFirstRegDate(String firstRegDate) {
		this.firstRegDate = firstRegDate;
		Editor editor = prefs.edit();
		editor.putString("firstRegDate", this.firstRegDate);
		editor.commit();
	}

	public boolean isLogout() {
		return isLogout;
	}

	public void setLogout(boolean isLogout) {
		this.isLogout = isLogout;
		Editor editor = prefs.edit();
		editor.putBoolean("isLogout", isLogout);
		editor.commit();
	}
	public void resetVerState() {
		this.setVerState(0);
	}
	/**
	 * Read from preferences on every call with no cached field; returns 0 when it was never set.
	 */
	public long getShowPopTipTime() {
		return prefs.getLong("ShowPopTipTime", 0);
	}
	public void setConfigVerCode(int code){
		this.configVerCode = code;
		Editor editor = prefs.edit();
		editor.putInt("configVerCode", configVerCode);
		editor.commit();
	}
	public void setShowPopTipTime(long time) {
		Editor editor = prefs.edit();
		editor.putLong("ShowPopTipTime", time);
		editor.commit();
	}
	
	/**
	 * Like the pop tip time, this lives only in preferences; returns an empty string when unset.
	 */
	public String getServicePhone() {
		return prefs.getString("servicePhone", "");
	}

	public void setServicePhone(String servicePhone) {
		Editor editor = prefs.edit();
		editor.putString("servicePhone", servicePhone);
		editor.commit();
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
		Editor editor = prefs.edit();
		editor.putString("verDesc", verDesc);
		editor.commit();
	}

	/**
	 * Assigned in the constructor before any value is loaded; every getter and setter that touches
	 * preferences needs it to be non-null.
	 */
	private SharedPreferences prefs;
	
	public AppInfo(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("TTUInfo", Context.MODE_PRIVATE);
		
		InputStream inStream = null;
		try {
			// The asset is read as channelId|agentId; the pipe is escaped because split takes a
			// regular expression.
			inStream = context.getAssets().open("info.txt");
			// A single read fills at most 128 bytes; unfilled slots stay zero, and trim() removes
			// those NUL characters from whichever field they end up in.
			byte[] buffer = new byte[128];
			inStream.read(buffer);
			String content = new String(buffer,"UTF-8");
			String[] info = content.split("\\|");
			channelId = info[0].trim();
			agentId =  info[1].trim();
			System.out.println("channelID:"+channelId+",agentID:"+agentId);
		} catch (IOException e1) {
			// On an I/O failure channelId and agentId stay null.
			e1.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		androidVersion += android.os.Build.VERSION.RELEASE;
		phoneNumber = prefs.getString("phoneNumber", "");
		password = prefs.getString("Password", "");
		uNumber = prefs.getString("uNumber", "");
		lastTimeForLogin = prefs.getLong("lastTimeForLogin", 0);
		firstRegDate = prefs.getString("firstRegDate", "");
		this.isLogout = prefs.getBoolean("isLogout", false);
		this.configVerCode = prefs.getInt("configVerCode", 0);
		// These fallbacks reuse the field initialisers, so verState falls back to 0 and verDesc to
		// an empty string.
		this.verState = prefs.getInt("verState", this.verState);
		this.verUrl = prefs.getString("verUrl", "");
		this.verDesc = prefs.getString("verDesc", verDesc);
	}
	
	/**
	 * Looks up this app's own versionCode on each call; returns 0 if the lookup throws
	 * NameNotFoundException.
	 */
	public int getVersionCode(){
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	public int getConfigVerCode(){
		return this.configVerCode;
	}
	/**
	 * Same lookup for versionName; "1.0.0" is returned when the package is not found.
	 */
	public String getVersionName() {
		String versionName = "1.0.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	public static String getAndroidVersion() {
		return androidVersion;
	}

	/**
	 * Caches the context's package name on first use.
	 */
	public final String getPackageName() {
		if (this.packageName == null) {
			this.packageName = context.getPackageName();
		}
		return this.packageName;
	}
	
	public final void setPhoneNumber(String phoneSeq) {
		this.phoneNumber = phoneSeq;
		Editor editor = prefs.edit();
		editor.putString("phoneNumber", this.phoneNumber);
		editor.commit();
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	/**
	 * Stored under "Password" with a capital P; the constructor reads the same key, so both must
	 * change together.
	 */
	public void setPassword(String password) {
		this.password = password;
		Editor editor = prefs.edit();
		editor.putString("Password", this.password);
		editor.commit();
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setUNumber(String uNumber) {
		this.uNumber = uNumber;
		Editor editor = prefs.edit();
		editor.putString("uNumber", this.uNumber);
		editor.commit();
	}
	
	public String getUNumber() {
		return uNumber;
	}
	
	public String getAgentId() {
		return agentId;
	}
	
	public String getChannelId() {
		return channelId;
	}
	
}
