/*
 * Orders call records newest first by start time: a later startTime sorts earlier, and equal times
 * compare as 0.
 */
package hk.garlevel.ucall.data;

import java.util.Comparator;

final class CallLogComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		CallLogRecord info1 = (CallLogRecord) object1;
		CallLogRecord info2 = (CallLogRecord) object2;
		// Both start times are unboxed, so a record whose startTime was never set throws
		// NullPointerException here.
		if (info1.getStartTime().longValue() < info2.getStartTime().longValue()) {
			return 1;
		}
		return info1.getStartTime().longValue() > info2.getStartTime().longValue() ? -1 : 0;
	}

}
