/*
 * Holds the account fields parsed by AccountRequest.onResponse. result starts as result_default
 * and desc as a connection-failure message, and both stay that way when no reply overwrites them.
 */
package hk.garlevel.ucall.api;

public final class AccountResp {

	final AccountRequest owner;
	public String result;
	public String desc;
	public int notactivemoney;
	public int cbmoney;
	public int vip;
	public int jifen;
	public int dengji;
	public String anstel;
	
	public AccountResp(AccountRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
		this.anstel = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", anstel="+ anstel 
				+ ", cbmoney=" + cbmoney + ", notactivemoney=" + notactivemoney + ", jifen="+ jifen 
				+ ", dengji=" + dengji + ", vip="+ vip + "]";
	}
	
	
}
