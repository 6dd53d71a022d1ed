/*
 * Holds a dictionary reply. serviceTel and recommendContent start empty and are set only when the
 * reply pairs those names with a value.
 */
package hk.garlevel.ucall.api;

public final class DictResp {

	final DictRequest owner;
	public String result;
	public String desc;
	public String serviceTel;
	public String recommendContent;
	
	public DictResp(DictRequest owner) {
		super();
		this.owner = owner;
		this.result = "result_default";
		this.desc = "连接服务器失败，请重试";
		this.serviceTel = "";
		this.recommendContent = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", serviceTel=" + serviceTel + ", recommendContent=" + recommendContent + "]";
	}
}
