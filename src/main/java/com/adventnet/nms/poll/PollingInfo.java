package com.adventnet.nms.poll;

/**
 * Timing statistics of one data collection: when the request went to the device, when the
 * response came back, and the time taken to create the results.
 */
public class PollingInfo implements java.io.Serializable {

	private long reqToDevTime;
	private long respFromDevTime;
	private long respCrTime;
	private int respCount;

	public void setReqToDevTime(long time) {
		reqToDevTime = time;
	}

	public void setRespFromDevTime(long time) {
		respFromDevTime = time;
	}

	/**
	 * The time taken to create the results of count responses.
	 */
	public void setRespCrTime(long time, int count) {
		respCrTime = time;
		respCount = count;
	}

	private int id, period, reqSent;
	private String protocol, agent, category, threadProcessID;
	private long minID, maxID, scheduleTime, reqSentTime, respRecTime;
	private boolean isError;

	public PollingInfo() {
	}

	public PollingInfo(int id, String protocol, String agent, String category, int period) {
		this.id = id;
		this.protocol = protocol;
		this.agent = agent;
		this.category = category;
		this.period = period;
	}

	public long getReqToDevTime() {
		return reqToDevTime;
	}

	public void setThreadProcessID(String s) {
		threadProcessID = s;
	}

	public void setMinID(long v) {
		minID = v;
	}

	public void setMaxID(long v) {
		maxID = v;
	}

	public void setIsError(boolean b) {
		isError = b;
	}

	public boolean isError() {
		return isError;
	}

	/** When the request went out and its response came back. */
	public void setReqProcessOffset(long sent, long received) {
		reqSentTime = sent;
		respRecTime = received;
	}

	public void incrementReqSent() {
		reqSent++;
	}

	public void setScheduleTime(long t) {
		scheduleTime = t;
	}
}
