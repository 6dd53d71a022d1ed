/*
 * Data record for one tip row whose public fields TipsDatabase reads and writes directly; the
 * constructor sets every field except extra to an empty string or 0.
 */
package hk.garlevel.ucall.data;

import java.io.Serializable;

public final class TipInfo implements Serializable,
		Comparable{
	public TipInfo() {
		super();
		this.tipId="";
		this.tipUpdateId="";
		this.title="";
		this.content="";
		this.operate="";
		this.isOpen=0;
	}
	public String title;
	public String content;
	public String tipId;
	public String tipUpdateId;
	public String operate;
	public int isOpen;
	public String extra;

	@Override
	public String toString() {
		return "TipInfo [title=" + title + ", content=" + content + ", tipId="
				+ tipId + ", tipUpdateId=" + tipUpdateId + ", operate="
				+ operate + ", isOpen=" + isOpen + "]";
	}
	/**
	 * Orders by isOpen ascending, so a tip with 0 sorts before one with 1; other fields are
	 * ignored.
	 */
	public int compareTo(Object object) {
		TipInfo other = (TipInfo) object;
		if (isOpen < other.isOpen) {
			return -1;
		} else if (isOpen > other.isOpen) {
			return 1;
		} else {
			return 0;
		}
	}
}
