// Stand-in for OpManager InterfaceCache: what the interface poll keeps of an interface (its device, index, speeds,
// statuses, poll settings, thresholds and last collected values), as loaded by whoever fills the cache.
package com.me.opmanager.server.cache;

import com.adventnet.nms.poll.PollingInfo;

import java.util.Hashtable;
import java.util.Map;

public class InterfaceCache {
	private String name, displayName, ifCircuitID;
	private Long moID, ifSpeedIn, ifSpeedOut, lastPollTime;
	private Integer ifIndex, ifAdminStatus, ifOperStatus, state = 1, status = 5;
	private DeviceCache device;
	private IntfThresholdCache threshold = new IntfThresholdCache();
	private boolean hcTraffic, managed = true, statusPollEnabled = true;
	private PollingInfo pollInfo;
	private long pollID, pollTime;
	private int pollInterval = 300;
	private final Map lastCollectedValue = new Hashtable();

	public String getName() { return name; }
	public String getDisplayName() { return displayName; }
	public String getIfCircuitID() { return ifCircuitID; }
	public Long getMoID() { return moID; }
	public Integer getIfIndex() { return ifIndex; }
	public DeviceCache getDevice() { return device; }
	public boolean getHcTraffic() { return hcTraffic; }
	public Long getIfSpeedIn() { return ifSpeedIn; }
	public Long getIfSpeedOut() { return ifSpeedOut; }
	public void setIfSpeedIn(Long s) { ifSpeedIn = s; }
	public void setIfSpeedOut(Long s) { ifSpeedOut = s; }
	public void updateIfSpeed(Long s) { ifSpeedIn = ifSpeedOut = s; }
	public Integer getIfAdminStatus() { return ifAdminStatus; }
	public Integer getIfOperStatus() { return ifOperStatus; }
	public boolean getManaged() { return managed; }
	public Integer getState() { return state; }
	public Integer getStatus() { return status; }
	public boolean getStatusPollEnabled() { return statusPollEnabled; }
	public PollingInfo getPollInfo() { return pollInfo; }
	public long getPollID() { return pollID; }
	public int getPollInterval() { return pollInterval; }
	public IntfThresholdCache getThreshold() { return threshold; }
	public Long getLastPollTime() { return lastPollTime; }
	public void setLastPollTime(Long t) { lastPollTime = t; }
	public Map getLastCollectedValue() { return lastCollectedValue; }
	public void setPollTime(long t) { pollTime = t; }
}
