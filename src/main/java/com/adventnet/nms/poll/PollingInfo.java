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
}
