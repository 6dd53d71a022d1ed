/*
 * Holds call-related user settings backed by the private preferences file "TTUSetInfo". The
 * constructor loads every value into a field, using a default when the key is absent. Each setter
 * writes its field and commits the matching key at once, so reads come from memory. Answer numbers
 * are stored as one pipe-joined string under "answerTelnum" and mirrored in a list;
 * addAnswerTelnum keeps the two in step.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import hk.garlevel.ucall.download.AppUtil;

public final class SettingsStore {

	private Context context;
	private boolean callKeyVoice;
	private boolean callKeyShake;
	private boolean autoAnswer;//有效时自动接听来电
	private boolean playDialingSound;//拨打电话时的环音
	private boolean openVeryFree;
	private boolean dialIcon;//去电盒子显示

	public boolean isAutoAnswer() {
		return autoAnswer;
	}

	public void setAutoAnswer(boolean autoAnswer) {
		this.autoAnswer = autoAnswer;
		Editor editor = prefs.edit();
		// Boolean switches use a "state_" key prefix; the constructor reads the same key, with a
		// default of true for this one.
		String _idName = "state_autoAnswer";
		editor.putBoolean(_idName, this.autoAnswer);
		editor.commit();
	}

	public boolean isPlayDialingSound() {
		return playDialingSound;
	}

	public void setPlayDialingSound(boolean playDialingSound) {
		this.playDialingSound = playDialingSound;
		Editor editor = prefs.edit();
		String _idName = "state_playDialingSound";
		editor.putBoolean(_idName, this.playDialingSound);
		editor.commit();
	}

	private String curAnswerTelnum = "";
	/**
	 * Parsed from the pipe-joined "answerTelnum" value. getAnswerTelnums hands out this live list,
	 * so a caller's edits change it here without being saved.
	 */
	private List answerTelnums = new ArrayList();
	/**
	 * firstAnstel and validAnstel both default to true when unset, and clearSettings sets both
	 * back to true.
	 */
	private boolean firstAnstel;
	private boolean validAnstel;
	private String attachTelnum;
	private String majorCityCode;
	private String attachCityCode;
	private String curCityCode;

	public boolean isFirstAnstel() {
		return firstAnstel;
	}
	public void setFirstAnstel(boolean firstAnstel) {
		this.firstAnstel = firstAnstel;
		Editor editor = prefs.edit();
		editor.putBoolean("firstAnstel", this.firstAnstel);
		editor.commit();
	}
	public String getMajorCityCode() {
		return majorCityCode;
	}

	public void setMajorCityCode(String majorCityCode) {
		this.majorCityCode = majorCityCode;
		Editor editor = prefs.edit();
		editor.putString("majorCityCode", this.majorCityCode);
		editor.commit();
	}
	
	public String getAttachCityCode() {
		return attachCityCode;
	}

	public void setAttachCityCode(String attachCityCode) {
		this.attachCityCode = attachCityCode;
		Editor editor = prefs.edit();
		editor.putString("attachCityCode", this.attachCityCode);
		editor.commit();
	}

	public String getCurCityCode() {
		return curCityCode;
	}

	public void setCurCityCode(String curCityCode) {
		this.curCityCode = curCityCode;
		Editor editor = prefs.edit();
		editor.putString("curCityCode", this.curCityCode);
		editor.commit();
	}
	
	public String getAttachTelnum() {
		return attachTelnum;
	}

	public void setAttachTelnum(String attachTelnum) {
		this.attachTelnum = attachTelnum;
		Editor editor = prefs.edit();
		String _idName = "attachTelnum";
		editor.putString(_idName, this.attachTelnum);
		editor.commit();
	}
	
	public boolean isValidAnstel() {
		return validAnstel;
	}

	public void setValidAnstel(boolean validAnstel) {
		this.validAnstel = validAnstel;
		Editor editor = prefs.edit();
		editor.putBoolean("validAnstel", this.validAnstel);
		editor.commit();
	}
	
	public boolean isDialIcon() {
		return this.dialIcon;
	}

	public boolean isCallKeyVoice() {
		return this.callKeyVoice;
	}

	private SharedPreferences prefs;

	public SettingsStore(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("TTUSetInfo", Context.MODE_PRIVATE);
		// Defaults when a key is absent: shake, auto answer, dialing sound and the valid and first
		// answer flags are on; key voice, openVeryFree and dial icon are off; strings are empty.
		this.callKeyVoice = this.prefs.getBoolean("state_callKeyVoice", false);
		this.callKeyShake = this.prefs.getBoolean("state_callKeyShake", true);
		this.autoAnswer = this.prefs.getBoolean("state_autoAnswer", true);
		this.playDialingSound = this.prefs.getBoolean("state_playDialingSound", true);
		this.openVeryFree = this.prefs.getBoolean("state_openVeryFree", false);
		this.dialIcon = this.prefs.getBoolean("state_dialIcon", false);
		this.curAnswerTelnum = this.prefs.getString("curAnswerTelnum", "");
		this.validAnstel = this.prefs.getBoolean("validAnstel", true);
		this.firstAnstel = this.prefs.getBoolean("firstAnstel", true);
		this.attachTelnum = this.prefs.getString("attachTelnum", "");
		this.majorCityCode = this.prefs.getString("majorCityCode", "");
		this.attachCityCode = this.prefs.getString("attachCityCode", "");
		this.curCityCode = this.prefs.getString("curCityCode", "");
		// Runs last so that prefs is already assigned.
		loadAnswerTelnums();
	}

	private void loadAnswerTelnums() {
		String telnums = this.prefs.getString("answerTelnum", "");
		// An empty stored value still splits into one element, so the list then holds a single
		// empty string.
		String[] ss = telnums.split("\\|");
		// Clearing first keeps entries from doubling if the list is loaded again.
		this.answerTelnums.clear();
		String[] telnumArray = ss;
		int j = ss.length;
		for (int i = 0; i < j; i++) {
			String s = telnumArray[i];
			this.answerTelnums.add(s);
		}
	}

	/**
	 * Resets the four answer and sound flags to true through their setters, so each one commits
	 * separately, then removes the "citycode" key; all other settings are kept.
	 */
	public void clearSettings() {
		this.setValidAnstel(true);
		this.setFirstAnstel(true);
		this.setAutoAnswer(true);
		this.setPlayDialingSound(true);
		Editor editor = this.prefs.edit();
		editor.remove("citycode");
		editor.commit();
	}

	public void addAnswerTelnum(String number) {
		// Numbers that fail AppUtil.isPhoneNumberFormat are dropped without any change.
		if (!AppUtil.isPhoneNumberFormat(number)) return;
		String telnums;
		// The stored string is read fresh and extended, while the duplicate check runs against the
		// in-memory list.
		telnums = this.prefs.getString("answerTelnum", "");
		boolean contains = false;
		Iterator i = this.answerTelnums.iterator();
		while (i.hasNext()) {
			String telnum = (String) i.next();
			if (number.equals(telnum)) {
				contains = true;
				break;
			}
		}
		if (!contains) {
			// Avoids a leading pipe: the first number is stored as "A", and a second one makes it
			// "A|B".
			if (telnums.length() > 0) {
				telnums = telnums + "|" + number;
			} else {
				telnums = number;
			}
			this.answerTelnums.add(number);
			Editor editor = this.prefs.edit();
			editor.putString("answerTelnum", telnums);
			editor.commit();
		}
	}

	public void setCallKeyVoice(boolean callKeyVoice) {
		this.callKeyVoice = callKeyVoice;
		Editor editor = this.prefs.edit();
		String _idName = "state_callKeyVoice";
		// Boolean.valueOf(...).booleanValue() gives back the same primitive, so the stored value
		// equals the field.
		editor.putBoolean(_idName, Boolean.valueOf(this.callKeyVoice)
				.booleanValue());
		editor.commit();
	}

	public List getAnswerTelnums() {
		return this.answerTelnums;
	}

	public void setCurAnswerTelnum(String curAnswerTelnum) {
		this.curAnswerTelnum = curAnswerTelnum;
		Editor editor = this.prefs.edit();
		editor.putString("curAnswerTelnum", this.curAnswerTelnum);
		editor.commit();
	}

	public void setCallKeyShake(boolean callKeyShake) {
		this.callKeyShake = callKeyShake;
		Editor editor = this.prefs.edit();
		String _idName = "state_callKeyShake";
		editor.putBoolean(_idName, Boolean.valueOf(this.callKeyShake)
				.booleanValue());
		editor.commit();
	}

	public boolean isOpenVeryFree() {
		return openVeryFree;
	}

	public void setOpenVeryFree(boolean openVeryFree) {
		this.openVeryFree = openVeryFree;
		Editor editor = this.prefs.edit();
		editor.putBoolean("state_openVeryFree", Boolean.valueOf(openVeryFree)
				.booleanValue());
		editor.commit();
	}

	public boolean isCallKeyShake() {
		return this.callKeyShake;
	}

	public String getCurAnswerTelnum() {
		return this.curAnswerTelnum;
	}

	public void setDialIcon(boolean dialIcon) {
		this.dialIcon = dialIcon;
		Editor editor = this.prefs.edit();
		editor.putBoolean("state_dialIcon", this.dialIcon);
		editor.commit();
	}
}
