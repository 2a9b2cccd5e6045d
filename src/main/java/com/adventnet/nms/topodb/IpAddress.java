/*
 * Holds an interface object that, besides the TopoObject state, records the names of its parent
 * network and node and tests its own address for status. getProperties and setProperties are a
 * matched pair: they carry the two names as "parentNet" and "parentNode", so the names survive a
 * round trip through Properties. checkStatus picks its test from the tester setting. A CORBA tie
 * holder is built on first request and then reused.
 */
package com.adventnet.nms.topodb;

import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.severity.SeverityIterator;
import com.adventnet.nms.topodb.corba._IpAddress_CIOperations;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.util.NVProperties;

import java.util.Properties;

/**
 * An interface of a node: named "IF-" + its address, in its parent network and of its parent node.
 */
public class IpAddress extends TopoObject implements _IpAddress_CIOperations {

	private String parentNet = null;
	private String parentNode = null;

	public IpAddress() {
		setClassname("IpAddress");
		setIsInterface(true);
		setType("Interface");
	}

	public String getParentNet() {
		return parentNet;
	}

	public void setParentNet(String parentNet) {
		this.parentNet = parentNet;
	}

	public String getParentNode() {
		return parentNode;
	}

	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}

	/**
	 * Adds each parent name to the inherited set only when it is set, so a null field leaves no
	 * key.
	 */
	public Properties getProperties() {
		NVProperties p = (NVProperties) super.getProperties();
		if (parentNet != null) {
			p.put("parentNet", parentNet);
		}
		if (parentNode != null) {
			p.put("parentNode", parentNode);
		}
		return p;
	}

	public void setProperties(Properties p) {
		if (p == null) {
			return;
		}
		String s;
		if ((s = p.getProperty("parentNet")) != null) {
			parentNet = s;
			// Each key is removed before the call to super, so the inherited setProperties never
			// sees it; this also changes the caller's Properties.
			p.remove("parentNet");
		}
		if ((s = p.getProperty("parentNode")) != null) {
			parentNode = s;
			p.remove("parentNode");
		}
		super.setProperties(p);
	}

	/**
	 * The "ping" and "snmpping" testers of the interface's address; the others as for any object.
	 */
	protected int checkStatus() throws java.rmi.RemoteException {
		boolean up;
		if ("ping".equals(getTester())) {
			up = Ping.ping(getIpAddress(), NmsUtil.getStatusPollPingRetries());
		} else if ("snmpping".equals(getTester())) {
			// A port of 161 is passed as 0, which SnmpPing reads as the default 161.
			up = DBServer.topodb.sping.snmpping(getIpAddress(), getCommunity(), getSnmpport() == 161 ? 0 : getSnmpport(),
					NmsUtil.getStatusPollSnmpRetries(), getVersion(), getUserName(), getContextName());
		} else {
			return super.checkStatus();
		}
		if (up) {
			return SeverityInfo.getInstance().getClear();
		}
		SeverityIterator itr = SeverityInfo.getInstance().getIterator();
		itr.moveToHighest();
		return itr.getPreviousCriticality();
	}

	private transient IpAddressTieRefHolder tie_ref_holder = null;

	public IpAddressTieRefHolder getTieRefHolder_IpAddress() {
		if (tie_ref_holder == null) {
			tie_ref_holder = new IpAddressTieRefHolder(this);
		}
		return tie_ref_holder;
	}
}
