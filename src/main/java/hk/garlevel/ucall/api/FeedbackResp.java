/*
 * Result holder for FeedbackApi, reused per instance; it starts at "result_default" and a
 * "connection failed, retry" message.
 */
package hk.garlevel.ucall.api;

public final class FeedbackResp {
	final FeedbackApi owner;
	public String result;
	public String desc;

	public FeedbackResp(FeedbackApi owner) {
		this.owner = owner;
		result = "result_default";
		desc = "连接服务器失败，请重试";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + "]";
	}

}
