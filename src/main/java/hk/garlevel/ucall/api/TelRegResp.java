/*
 * Carries a phone registration reply. Only result, desc and tel get defaults; unumber, password
 * and regDate start null, cbmoney starts at 0, and toString leaves out tel.
 */
package hk.garlevel.ucall.api;

public final class TelRegResp {
	final TelRegApi owner;
	public String result;
	public String desc;
	public String unumber;
	public String tel;
	public String password;
	public int cbmoney;
	public String regDate;

	public TelRegResp(TelRegApi owner) {
		this.owner = owner;
		result = "result_default";
		desc = "连接服务器失败，请重试";
		tel = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", unumber="
				+ unumber + ", password=" + password + ", cbmoney=" + cbmoney
				+ ", regdate=" + regDate + "]";
	}

}
