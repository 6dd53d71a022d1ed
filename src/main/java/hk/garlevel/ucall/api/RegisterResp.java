/*
 * Holds a registration reply: the new account's unumber, tel, password and regdate, plus the
 * reverse and cbmoney ints. The strings start empty and the ints at 0, while result and desc start
 * as result_default and a connection-failure message.
 */
package hk.garlevel.ucall.api;

public final class RegisterResp {

	final RegisterRequest owner;
	public String result;
	public String desc;
	public int reverse;
	public int cbmoney;
	public String unumber;	
	public String tel;
	public String password;
	public String regdate;
	
	public RegisterResp(RegisterRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
		this.unumber = "";
		this.tel = "";
		this.password = "";
		this.regdate = "";
		this.cbmoney = 0;
		this.reverse = 0;
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", unumber="
				+ unumber + ", tel=" + tel + ", password=" + password
				+ ", regdate=" + regdate + ", cbmoney=" + cbmoney
				+ ", reverse=" + reverse +"]";
	}
	
}
