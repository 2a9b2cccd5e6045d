// Stand-in for OpManager InterfaceCache: what the interface poll keeps of an interface (its device, index, speeds,
// statuses, poll settings, thresholds and last collected values), brought up to date from the topology (the
// SnmpInterface its INTF polled data belongs to, and its node) for each poll; OpManager's interface thresholds are
// not part of this back end, so none are set.
package com.me.opmanager.server.cache;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.PollingInfo;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterfaceCache {
	private String name, displayName, ifCircuitID;
	private Long moID, ifSpeedIn, ifSpeedOut, lastPollTime;
	private Integer ifIndex, ifAdminStatus, ifOperStatus, state, status;
	private DeviceCache device;
	private IntfThresholdCache threshold;
	private boolean hcTraffic, managed, statusPollEnabled;
	private PollingInfo pollInfo;
	private long pollID, pollTime;
	private int pollInterval;
	private final Map lastCollectedValue = new Hashtable();
	private static final Map<String, InterfaceCache> interfaces = new ConcurrentHashMap<>();

	/**
	 * The interface of the polled data (its parent object) with its node, as the topology has them now; null when it
	 * has no such SnmpInterface. Its id is its MOID, or the polled data's id while the topology gives it none.
	 */
	public static InterfaceCache get(PolledData pd) throws Exception {
		TopoAPI topo = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		Object mo = topo.getByName(pd.getParentObj());
		if (!(mo instanceof SnmpInterface)) {
			return null;
		}
		SnmpInterface si = (SnmpInterface) mo;
		InterfaceCache c = interfaces.computeIfAbsent(si.getName(), k -> new InterfaceCache());
		c.name = si.getName();
		c.displayName = si.getDisplayName();
		c.ifCircuitID = si.getUserProperty("ifCircuitID");
		c.moID = si.getMoID() < 0 ? pd.getId() : si.getMoID();
		c.ifSpeedIn = si.getIfSpeedIn() == null ? 0L : si.getIfSpeedIn();
		c.ifSpeedOut = si.getIfSpeedOut() == null ? 0L : si.getIfSpeedOut();
		c.ifIndex = Integer.valueOf(si.getUserProperty("ifIndex"));
		c.state = si.getState();
		c.status = si.getStatus();
		c.hcTraffic = "true".equals(si.getUserProperty("hcTraffic"));
		c.managed = si.getManaged();
		c.statusPollEnabled = si.getStatusPollEnabled();
		c.pollID = pd.getId();
		c.pollInterval = pd.getPeriod();
		if (c.threshold == null) {
			c.threshold = new IntfThresholdCache(si.getFailureThreshold());
		}
		c.device = new DeviceCache(topo.getNode(si.getParentNode()));
		return c;
	}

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
