/*
 * Holds one area group's name plus two pinyin forms of it; all three start as empty strings rather
 * than null, and toString prints all three.
 */
package hk.garlevel.ucall.data;

public final class AreaGroup {
	private String	name		= "";
	private String	pinyinFull	= "";
	private String	pinyinSimple= "";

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

	@Override
	public String toString() {
		return "AreaGroup [name=" + name + ", pinyinFull=" + pinyinFull
				+ ", pinyinSimple=" + pinyinSimple + "]";
	}
}
