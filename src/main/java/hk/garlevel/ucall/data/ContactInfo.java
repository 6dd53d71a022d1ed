/*
 * Holds one contact's display string, name, number, pinyin forms and remark, and implements
 * Serializable. setContactName ignores null and keeps the previous value, while the other setters
 * store null as given.
 */
package hk.garlevel.ucall.data;

import java.io.Serializable;

public final class ContactInfo implements Serializable {
	private String name; // 显示联系人字符串
	private String contactName = ""; // 联系人姓名
	private String userNumber = ""; // 手机号码
	private String pinyinFull = ""; // 联系人全拼
	private String pinyinSimple = ""; // 联系人简拼
	private String remark = ""; // 备注

	public String getContactName() {
		return contactName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setContactName(String contactName) {
		if (contactName != null) {
			this.contactName = contactName;
		}
	}

	public String getPinyinFull() {
		// An empty full pinyin is replaced by "#" and stored, so every later call also returns
		// "#"; a null set through setPinyinFull throws NullPointerException here.
		if (this.pinyinFull.length() == 0) {
			pinyinFull = "#";
		}
		return pinyinFull;
	}

	public void setPinyinFull(String pinyinFull) {
		this.pinyinFull = pinyinFull;
	}

	public String getPinyinSimple() {
		return pinyinSimple;
	}

	public void setPinyinSimple(String pinyinSimple) {
		this.pinyinSimple = pinyinSimple;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	@Override
	public String toString() {
		return "ContactInfo [contactName=" + contactName + ", userNumber="
				+ userNumber + ", pinyinFull=" + pinyinFull + ", pinyinSimple="
				+ pinyinSimple + "]";
	}

}
