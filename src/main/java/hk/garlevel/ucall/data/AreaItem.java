/*
 * Holds one area entry: a name, two pinyin forms and a code. The pinyin fields and code start as
 * empty strings, but name has no initializer and stays null until setName is called, which
 * toString prints as "null".
 */
package hk.garlevel.ucall.data;

public final class AreaItem {
	private String	name;
	private String	pinyinFull		= "";
	private String	pinyinSimple	= "";
	private String	code			= "";

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPinyinFull() {
		return pinyinFull;
	}
	
	public void setPinyinFull(String pinyinFull) {
		this.pinyinFull = pinyinFull;
	}
	
	public String getPinyinSimple() {
		return pinyinSimple;
	}
	
	public void setPinyinSimple(String pinyinSimple) {
		this.pinyinSimple = pinyinSimple;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "AreaItem [name=" + name + ", pinyinFull=" + pinyinFull
				+ ", pinyinSimple=" + pinyinSimple + ", code=" + code + "]";
	}

}
