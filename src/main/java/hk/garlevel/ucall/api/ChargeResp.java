/*
 * Result of a card charge, holding only result and desc, which start as result_default and a
 * connection-failure message.
 */
package hk.garlevel.ucall.api;

public final class ChargeResp {

	final ChargeRequest owner;
	public String result;
	public String desc;
	
	public ChargeResp(ChargeRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + "]";
	}
	
}
