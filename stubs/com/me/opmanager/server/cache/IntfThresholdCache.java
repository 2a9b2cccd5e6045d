// Stand-in for OpManager IntfThresholdCache: the utilisation, error and discard thresholds of an interface (values
// for Critical, Trouble and Attention, null when not set; rearm value and type) and their current severities and
// failure counts, as the interface poll keeps them; the severities start clear (SeverityInfo).
package com.me.opmanager.server.cache;

public class IntfThresholdCache {
	private Float utilCritical, utilTrouble, utilAttention, utilRearm, errCritical, errTrouble, errAttention, errRearm, discCritical, discTrouble, discAttention, discRearm;
	private String utilType, errType, discType;
	private Integer utilSeverity, errSeverity, discSeverity, utilCount = 0, errCount = 0, discCount = 0;
	private int failureThreshold;

	/** No thresholds yet; an alarm after failureThreshold polls past one. */
	IntfThresholdCache(int failureThreshold) {
		this.failureThreshold = failureThreshold;
		utilSeverity = errSeverity = discSeverity = com.adventnet.nms.severity.SeverityInfo.getInstance().getClear();
	}

	public Float getUtilThValForCritical() { return utilCritical; }
	public Float getUtilThValForTrouble() { return utilTrouble; }
	public Float getUtilThValForAttention() { return utilAttention; }
	public Float getUtilRearmVal() { return utilRearm; }
	public String getUtilThType() { return utilType; }
	public Integer getUtilThSeverity() { return utilSeverity; }
	public void setUtilThSeverity(Integer s) { utilSeverity = s; }
	public Integer getUtilFailureCount() { return utilCount; }
	public void setUtilFailureCount(Integer c) { utilCount = c; }
	public Float getErrThValForCritical() { return errCritical; }
	public Float getErrThValForTrouble() { return errTrouble; }
	public Float getErrThValForAttention() { return errAttention; }
	public Float getErrRearmVal() { return errRearm; }
	public String getErrThType() { return errType; }
	public Integer getErrThSeverity() { return errSeverity; }
	public void setErrThSeverity(Integer s) { errSeverity = s; }
	public Integer getErrFailureCount() { return errCount; }
	public void setErrFailureCount(Integer c) { errCount = c; }
	public Float getDiscardThValForCritical() { return discCritical; }
	public Float getDiscardThValForTrouble() { return discTrouble; }
	public Float getDiscardThValForAttention() { return discAttention; }
	public Float getDiscardRearmVal() { return discRearm; }
	public String getDiscardThType() { return discType; }
	public Integer getDiscardThSeverity() { return discSeverity; }
	public void setDiscardThSeverity(Integer s) { discSeverity = s; }
	public Integer getDiscardFailureCount() { return discCount; }
	public void setDiscardFailureCount(Integer c) { discCount = c; }
	public int getFailureThreshold() { return failureThreshold; }
}
