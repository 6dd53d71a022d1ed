/*
 * Holds a version-check reply. verstate starts at 0 and verdesc and verurl start empty, while
 * result and desc start as result_default and a connection-failure message until onResponse
 * overwrites them.
 */
package hk.garlevel.ucall.api;

public final class VersionResp {

	final VersionRequest owner;
	public String result;
	public String desc;
	public int verstate;
	public String verdesc;
	public String verurl;
	
	public VersionResp(VersionRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
		this.verstate = 0;
		this.verdesc = "";
		this.verurl = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", verstate="
				+ verstate + ", verdesc=" + verdesc + ", verurl=" + verurl + "]";
	}
	
	
}
