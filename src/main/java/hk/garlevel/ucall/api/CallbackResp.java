/*
 * Reply holder for CallbackApi, reused across calls; its defaults, "result_default", a "connection
 * failed, retry" message and an empty cbPriceDesc, mean no answer was parsed.
 */
package hk.garlevel.ucall.api;

public final class CallbackResp {
	final CallbackApi owner;
	public String result;
	public String desc;
	public String cbPriceDesc;

	public CallbackResp(CallbackApi owner) {
		this.owner = owner;
		result = "result_default";
		desc = "连接服务器失败，请重试";
		cbPriceDesc = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", cbPriceDesc="
				+ cbPriceDesc + "]";
	}

}
