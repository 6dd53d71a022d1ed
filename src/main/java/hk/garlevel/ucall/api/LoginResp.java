/*
 * Holds a login reply: the account's unumber, tel and regdate, plus verstate, verdesc and verurl.
 * The strings start empty and verstate starts at 0, while result and desc start as result_default
 * and a connection-failure message.
 */
package hk.garlevel.ucall.api;

public final class LoginResp {

	final LoginRequest owner;
	public String result;
	public String desc;
	public String unumber;
	public String regdate;
	public String tel;
	public int verstate;
	public String verdesc;
	public String verurl;
	
	public LoginResp(LoginRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
		this.unumber = "";
		this.regdate = "";
		this.tel = "";
		this.verstate = 0;
		this.verdesc = "";
		this.verurl = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", unumber="
				+ unumber + ", regdate=" + regdate + ", tel=" + tel
				+ ", verstate=" + verstate + ", verdesc=" + verdesc
				+ ", verurl=" + verurl + "]";
	}

}
