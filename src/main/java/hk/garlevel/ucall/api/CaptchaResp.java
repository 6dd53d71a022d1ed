/*
 * Result of a captcha request. reverse starts at -1, so a caller can tell when no reverse value
 * was parsed, unless the server itself sent -1.
 */
package hk.garlevel.ucall.api;

public final class CaptchaResp {

	final CaptchaRequest owner;
	public String result;
	public String desc;
	public int reverse;
	
	public CaptchaResp(CaptchaRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
		this.reverse = -1;
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", reverse=" + reverse +"]";
	}
	
}
