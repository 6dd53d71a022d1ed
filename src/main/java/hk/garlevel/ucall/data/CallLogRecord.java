/*
 * Holds one call log entry from either the system log or the app's own table. The number and name
 * setters turn null into "", and the duration and saved-money setters turn null or empty into "0",
 * so those getters never return null. startTime and endTime are boxed Longs that stay null until
 * set.
 */
package hk.garlevel.ucall.data;

public final class CallLogRecord {
	private int id;
	private String telNum = ""; // 电话号码
	private String name = ""; // 显示联系人字符串
	private Long startTime; // 通话起始时间
	private Long endTime; // 结束时间
	private String continueTime = "0"; // 通话时长
	private String savedMoney = "0"; // 为用户节省资费
	/**
	 * 0 marks a record from the app's own table; other values come from CallLog.Calls.TYPE.
	 */
	private int type = 0;
	private boolean isActive = true; // 是否有效

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setTelNum(String telNum) {
		this.telNum = (telNum == null ? "" : telNum);
	}

	public String getTelNum() {
		return telNum;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setName(String name) {
		this.name = (name == null ? "" : name);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setContinueTime(String continueTime) {
		this.continueTime = (continueTime == null || continueTime.length() == 0 ? "0"
				: continueTime);
	}

	public String getName() {
		return name;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setSavedMoney(String savedMoney) {
		this.savedMoney = (savedMoney == null || savedMoney.length() == 0 ? "0"
				: savedMoney);
	}

	public Long getEndTime() {
		return endTime;
	}

	public String getContinueTime() {
		return continueTime;
	}

	public String getSavedMoney() {
		return savedMoney;
	}

	public int getType() {
		return type;
	}

}
