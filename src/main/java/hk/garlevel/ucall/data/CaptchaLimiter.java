/*
 * Tracks three independent quotas, for password reset, registration and the one named anstel, each
 * with a count and the period stamp that count belongs to. A caller checks with the can method
 * before a request and calls the matching record method afterwards, which adds one and commits it.
 * Each can method compares the current formatted time with the saved stamp; when they differ it
 * saves the new stamp and resets the count to 0 before testing it against the limit.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import hk.garlevel.ucall.download.DateFormatter;

/**
 * Limits each kind of captcha request to 5 per period of DateFormatter.formatDate. Counts and period
 * stamps are kept in "CaptchaInfo", so the limit holds across restarts.
 */
public final class CaptchaLimiter {
	private final int resetPwdLimit = 5;
	private final int registLimit = 5;
	private final int anstelLimit = 5;

	private int resetPwdCount = 0;
	private String resetPwdTime = "";

	private int registCount = 0;
	private String registTime = "";

	private int anstelCount = 0;
	private String anstelTime = "";

	private SharedPreferences prefs;

	public CaptchaLimiter(Context c) {
		super();
		this.prefs = c.getSharedPreferences("CaptchaInfo", Context.MODE_PRIVATE);
		this.resetPwdCount = prefs.getInt("resetPwdCaptchaCount", 0);
		this.resetPwdTime = prefs.getString("resetPwdCaptchaTime", "");
		this.registCount = prefs.getInt("registCaptchaCount", 0);
		this.registTime = prefs.getString("registCaptchaTime", "");
		this.anstelCount = prefs.getInt("anstelCaptchaCount", 0);
		this.anstelTime = prefs.getString("anstelCaptchaTime", "");
	}

	/**
	 * Each count setter commits at once, so the count survives a restart even straight after a
	 * request.
	 */
	private void setResetPwdCount(int c) {
		this.resetPwdCount = c;

		Editor editor = prefs.edit();
		editor.putInt("resetPwdCaptchaCount", this.resetPwdCount);
		editor.commit();
	}

	private void setRegistCount(int c) {
		this.registCount = c;

		Editor editor = prefs.edit();
		editor.putInt("registCaptchaCount", this.registCount);
		editor.commit();
	}

	private void setAnstelCount(int c) {
		this.anstelCount = c;

		Editor editor = prefs.edit();
		editor.putInt("anstelCaptchaCount", this.anstelCount);
		editor.commit();
	}

	public boolean canResetPwd() {
		String curTime = DateFormatter.formatDate(System.currentTimeMillis());
		// A new stamp resets the count before the comparison, so the first check in a new period
		// always passes. Example: after 5 requests yesterday, today's first check saves today's
		// stamp, sets the count to 0 and returns true.
		if (!curTime.equals(resetPwdTime)) {
			this.resetPwdTime = curTime;
			Editor editor = prefs.edit();
			editor.putString("resetPwdCaptchaTime", this.resetPwdTime);
			editor.commit();
			this.setResetPwdCount(0);
		}

		// Example: after five recorded requests in the same period the count is 5, and 5 < 5 is
		// false.
		return resetPwdCount < resetPwdLimit;
	}

	/**
	 * Does not test the limit itself; calling it without canResetPwd first can push the count past
	 * 5, which keeps canResetPwd false until the stamp changes.
	 */
	public void recordResetPwd() {
		this.setResetPwdCount(resetPwdCount + 1);
	}

	public boolean canRegist() {
		String curTime = DateFormatter.formatDate(System.currentTimeMillis());
		if (!curTime.equals(registTime)) {
			this.registTime = curTime;
			Editor editor = prefs.edit();
			editor.putString("registCaptchaTime", this.registTime);
			editor.commit();
			this.setRegistCount(0);
		}

		return registCount < registLimit;
	}

	public void recordRegist() {
		this.setRegistCount(registCount + 1);
	}

	public boolean canAnstel() {
		String curTime = DateFormatter.formatDate(System.currentTimeMillis());
		if (!curTime.equals(anstelTime)) {
			this.anstelTime = curTime;
			Editor editor = prefs.edit();
			editor.putString("anstelCaptchaTime", this.anstelTime);
			editor.commit();
			this.setAnstelCount(0);
		}

		return anstelCount < anstelLimit;
	}

	public void recordAnstel() {
		this.setAnstelCount(anstelCount + 1);
	}
}
