/*
 * Wraps the TelephonyManager to report the subscriber id, the device id and the line number,
 * substituting fallbacks when the SIM gives nothing. AppUtil decides airplane mode and whether a
 * SIM is present.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import hk.garlevel.ucall.download.AppUtil;

public final class PhoneInfo {

	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		super();
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getImsi() {
		// In airplane mode it returns null rather than any fallback.
		if (!AppUtil.isAirplaneModeOn()) {
			String imsi = "";
			if (AppUtil.hasSimCard()) {
				try {
					imsi = telephonyManager.getSubscriberId();
				} catch (Exception e) {
				}
			}

			// When no subscriber id is read, one is built from a fixed prefix plus the device id
			// after its first five characters, or a fixed default if the device id is too short.
			if (imsi == null || imsi.length() == 0) {
				String deviceId = telephonyManager.getDeviceId();
				if (deviceId != null && deviceId.length() > 5) {
					imsi = "46003" + deviceId.substring(5);
				} else {
					imsi = "460030000000000";
				}
			}

			return imsi;
		} else {
			return null;
		}
	}

	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public String getPhoneNumber() {
		String phoneNumber = null;
		if (AppUtil.hasSimCard()) {

			phoneNumber = telephonyManager.getLine1Number();
			AppUtil.reserveHook();
			// Keeps only the last 11 characters, so "+8613800000000" (14 characters) becomes
			// "13800000000"; a missing number is returned as "".
			if (phoneNumber != null && phoneNumber.length() > 11) {
				phoneNumber = phoneNumber
						.substring(phoneNumber.length() - 11);
			}
		}

		return phoneNumber == null ? "" : phoneNumber;
	}
}
