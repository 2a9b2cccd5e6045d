package com.adventnet.nms.severity;

/**
 * Walks the severities that have a criticality, from Clear towards the most critical one.
 * "Previous" is one step more critical; the walk stops at either end of the list.
 */
public class SeverityIterator {

	private int clearLeft;
	private int clearRight;
	private int current;

	/**
	 * @param clearLeft index of the first Clear severity in the list ordered by criticality
	 * @param clearRight index of the last Clear severity in that list
	 */
	public SeverityIterator(int clearLeft, int clearRight) {
		this.clearLeft = clearLeft;
		this.clearRight = clearRight;
		moveToClear();
	}

	/** -1 when the most critical severity is at the start of the list, 1 when at its end */
	private int step() {
		return SeverityInfo.getInstance().getDirectionOfHighestSeverity() == SeverityInfo.LEFT ? -1 : 1;
	}

	private void moveTo(int index) {
		int last = SeverityInfo.getInstance().getSeverityCount(SeverityInfo.EXCLUDE_NO_CRITICALITY) - 1;
		current = Math.max(0, Math.min(index, last));
	}

	public void moveToClear() {
		moveTo(step() < 0 ? clearLeft : clearRight);
	}

	public void moveToHighest() {
		moveTo(step() < 0 ? 0 : Integer.MAX_VALUE);
	}

	public int getCurrent() {
		return SeverityInfo.getInstance().getSeverity(current);
	}

	/**
	 * Moves count steps towards the most critical severity and returns the severity reached.
	 */
	public int getPrevious(int count) {
		moveTo(current + count * step());
		return getCurrent();
	}

	public int getPreviousCriticality() {
		return getPrevious(1);
	}
}
