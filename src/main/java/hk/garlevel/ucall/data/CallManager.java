/*
 * Tracks one in-progress call log record and a cached contact list for lookups. createRecord fills
 * the shared record with the number, name and current time and inserts it through CallLogManager.
 * finishRecord later stamps the end time, duration and a saved-money figure and updates the same
 * row, so only one call can be recorded at a time, in the order createRecord then finishRecord.
 * The contact list is loaded lazily from ContactLoader and searched by number, name or pinyin.
 */
package hk.garlevel.ucall.data;

import java.util.ArrayList;

import hk.garlevel.ucall.download.ContactLoader;

public final class CallManager {
	public final void reloadEntries() {
		this.entries = ContactLoader.getContacts();
	};

	private int pending = 0;
	private int failed = 0;
	private int success = 0;
	private String keyword = "";
	private String remark = "";
	public static boolean enabled = true;
	private static int sequence = 1;
	long lastSyncTime = 0;
	long lastSaveTime = 0;
	private int retryCount = 0;
	private int limit;
	private CallLogRecord record;
	private ArrayList entries;

	/**
	 * Process-wide counter starting at 1; synchronized so that concurrent callers each get a
	 * distinct value before it increments.
	 */
	public static synchronized int nextSequence() {
		return sequence++;
	}

	CallManager() {
		this.retryCount = 0;
		this.pending = 0;
		this.failed = 0;
		this.success = 0;
		this.keyword = "";
		this.remark = "";
		this.lastSyncTime = 0L;
		this.lastSaveTime = 0L;
		this.record = new CallLogRecord();
		this.entries = null;
		this.limit = 10000;
	}

	/**
	 * Reuses the single record object, so a record returned earlier is overwritten; the id stays
	 * -1 if the insert reports -1.
	 */
	public final CallLogRecord createRecord(String telNum, String name) {
		this.record.setId(-1);
		this.record.setTelNum(telNum);
		this.record.setName(name);
		this.record.setStartTime(Long.valueOf(System.currentTimeMillis()));
		this.record.setEndTime(Long.valueOf(System.currentTimeMillis()));
		this.record.setContinueTime("0");
		this.record.setSavedMoney("0");
		this.record.setType(0);

		int id = CallLogManager.insertRecord(this.record);
		if (id != -1) {
			this.record.setId(id);
		}
		return this.record;
	}

	public final String getKeyword() {
		return this.keyword;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
	public final String getRemark(){
		return this.remark;
	}

	/**
	 * Matching is plain substring, tried in order: number, contact name, short pinyin, full
	 * pinyin. The else chain adds each contact at most once. A null or blank keyword returns the
	 * cached list itself, not a copy.
	 */
	public final ArrayList searchEntries(String keyword) {
		ArrayList rs = new ArrayList();
		if (this.entries == null) {
			this.entries = ContactLoader.getContacts();
		}
		if ((keyword == null) || (keyword.trim().length() == 0)) {
			rs = this.entries;
			return rs;
		}
		String number;
		String name;
		String pinyins;
		String pinyinf;
		ContactInfo d;
		for (int index = 0, size = this.entries.size(); index < size; index++) {
			d = (ContactInfo) this.entries.get(index);
			number = d.getUserNumber();
			if ((number != null) && (number.length() > 0) && (number.indexOf(keyword) >= 0)) {
				rs.add(d);
			} else {
				name = d.getContactName();
				if ((name != null) && (name.length() > 0) && (name.indexOf(keyword) >= 0)) 
					rs.add(d);
				else {
					pinyins = d.getPinyinSimple();
					if ((pinyins != null) && (pinyins.length() > 0) && (pinyins.indexOf(keyword) >= 0))
						rs.add(d);
					else {
						pinyinf = d.getPinyinFull();
						if ((pinyinf != null) && (pinyinf.length() > 0) && (pinyinf.indexOf(keyword) >= 0)) 
							rs.add(d);
					}
				}
			}
		}
		return rs;
	}

	/**
	 * Unlike the lazy loads, this always replaces the cache from ContactLoader.queryContacts
	 * before searching.
	 */
	public final ArrayList reloadAndSearch(String keyword) {
		this.entries = ContactLoader.queryContacts();
		return searchEntries(keyword);
	}

	public final String findNameByNumber(String number) {
		if ((number == null) || (number.length() == 0)) {
			return "";
		}
		if (this.entries == null) {
			this.entries = ContactLoader.getContacts();
		}
		String tmp = "";
		ContactInfo d;
		for (int index = 0; index < this.entries.size(); index++) {
			d = (ContactInfo) this.entries.get(index);
			tmp = d.getUserNumber();
			String name = d.getContactName();
			// && binds tighter than ||, so a number over 11 characters first tries its last 11,
			// and any number over 7 then tries its last 7. E.g. "+8613812345678" tries
			// "13812345678", then "2345678". Numbers of 7 characters or fewer never match.
			if ((number.length() > 11)
					&& (tmp.indexOf(number.substring(number.length() - 11)) != -1)
					|| (number.length() > 7)
					&& (tmp.indexOf(number.substring(number.length() - 7)) != -1)) {
				return name;
			}
		}
		return "";
	}

	public final boolean finishRecord() {
		this.record.setEndTime(Long.valueOf(System.currentTimeMillis()));
		int continueSecond = (int) ((this.record.getEndTime() - this.record
				.getStartTime()) / 1000L);
		this.record.setContinueTime(continueSecond+"");
		// Charges by whole started minutes: (s+59)/60 rounds up, then times 30. E.g. 61 s gives 2
		// minutes, so "60"; 0 s gives "0".
		this.record.setSavedMoney(((continueSecond + 60 - 1) / 60 * 30)+"");
		return CallLogManager.updateRecord(this.record);
	}

	/**
	 * Stamps start and end with the current time and writes the record back, leaving duration and
	 * savedMoney unchanged.
	 */
	public final CallLogRecord saveRecord() {
		this.record.setStartTime(Long.valueOf(System.currentTimeMillis()));
		this.record.setEndTime(Long.valueOf(System.currentTimeMillis()));
		CallLogManager.updateRecord(this.record);
		return this.record;
	}
}
