/*
 * Holds the reply of an AlipayCharge call, with defaults that mean no server answer: result
 * "result_default", a "connection failed, retry" message and empty aliData.
 */
package hk.garlevel.ucall.api;

public final class AlipayChargeResp {
	final AlipayCharge owner;
	public String result;
	public String desc;
	public String aliData;

	public AlipayChargeResp(AlipayCharge owner) {
		this.owner = owner;
		result = "result_default";
		desc = "连接服务器失败，请重试";
		aliData = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", aliData="
				+ aliData + "]";
	}

}
