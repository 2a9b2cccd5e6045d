package com.adventnet.nms.poll;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A polling policy of Polling.conf. The managed objects that meet its match criteria ("Class": names of their
 * classes; "Compare": property values they must have) get a polled data for each entry of its "CollectionCriteria"
 * (PolledData properties: name, oid, period, numericType, thresholdList...), polled with the object's SNMP settings.
 * The polled data of a policy that is off are kept inactive.
 */
public class PollingObject implements java.io.Serializable {

	private String name;
	private boolean status = true;
	private Properties properties;
	private String matchClasses;
	private Properties matchProps;
	/** Not yet added to the poll module. */
	boolean firstTime = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties p) {
		properties = p;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/** Takes the match criteria of the properties: "Class" (comma-separated class names), "Compare" (Properties). */
	public void setMCProperties(Properties p) {
		matchClasses = (String) p.get("Class");
		matchProps = (Properties) p.get("Compare");
	}

	/** Turns the policy on or off, with its polled data. */
	void setStat(boolean status) throws Exception {
		Collector.pollmgr.pollStore.updateStatusForPO(name, status);
		this.status = status;
	}

	private Vector getCollectionCriteria() {
		Vector v = properties == null ? null : (Vector) properties.get("CollectionCriteria");
		return v == null ? new Vector() : v;
	}

	/**
	 * Keeps the thresholds of a collection entry (thresholdList) that exist; they turn its thresholding on and are
	 * noted under the policy and entry.
	 */
	void checkForThresholdObject(Properties data) {
		String list = data.getProperty("thresholdList");
		if (list == null) {
			return;
		}
		StringBuffer known = new StringBuffer();
		for (StringTokenizer st = new StringTokenizer(list, ","); st.hasMoreTokens();) {
			String t = st.nextToken().trim();
			if (PollInitializer.checkForThresholdObject(t)) {
				known.append(known.length() == 0 ? "" : ",").append(t);
			} else {
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No threshold object ") + t + NmsUtil.GetString(" for the polling object ") + name, 2);
			}
		}
		data.setProperty("thresholdList", known.toString());
		data.setProperty("threshold", String.valueOf(known.length() > 0));
		if (known.length() > 0) {
			ThresholdUtil.policyOidThreshHash.put(name + "\t" + data.getProperty("name"), known.toString());
		}
	}

	void removeFromThreshHash() {
		ThresholdUtil.policyOidThreshHash.keySet().removeIf(k -> ((String) k).startsWith(name + "\t"));
	}

	boolean matches(ManagedObject mo) {
		if (matchClasses != null && !("," + matchClasses.replace(" ", "") + ",").contains("," + mo.getClass().getName() + ",")
				&& !("," + matchClasses.replace(" ", "") + ",").contains("," + mo.getClass().getSimpleName() + ",")) {
			return false;
		}
		Properties p = mo.getProperties();
		for (Enumeration e = matchProps == null ? null : matchProps.propertyNames(); e != null && e.hasMoreElements();) {
			String k = (String) e.nextElement();
			if (!matchProps.getProperty(k).equals(p.getProperty(k))) {
				return false;
			}
		}
		return true;
	}

	private static void copy(Properties from, String key, Properties to, String as) {
		String s = from.getProperty(key);
		if (s != null && s.trim().length() > 0) {
			to.setProperty(as, s.trim());
		}
	}

	/** The managed object's polled data: one a collection entry, with the object's address and SNMP settings. */
	Vector checkAndAddPoll(ManagedObject mo, Properties moProp) {
		Vector v = new Vector();
		for (Enumeration e = getCollectionCriteria().elements(); e.hasMoreElements();) {
			Properties p = (Properties) ((Properties) e.nextElement()).clone();
			p.remove("insertString");
			copy(moProp, "community", p, "community");
			copy(moProp, "snmpport", p, "port");
			copy(moProp, "version", p, "snmpVersion");
			copy(moProp, "snmpTimeout", p, "snmpTimeout");
			copy(moProp, "snmpRetries", p, "snmpRetries");
			copy(moProp, "userName", p, "userName");
			copy(moProp, "contextName", p, "contextName");
			copy(moProp, "ipAddress", p, "dnsName");
			PolledData pd = "true".equals(p.getProperty("isMultiplePolledData")) ? new MultiplePolledData() : new PolledData();
			pd.setAgent(mo.getName());
			pd.setProperties(p);
			pd.setOwnerName(mo.getOwnerName());
			pd.setParentObj(mo.getName());
			pd.setPolicyName(name);
			pd.setActive(status && mo.getManaged());
			v.addElement(pd);
		}
		return v;
	}

	/** Adds the policy's polled data to the managed objects of the names that it matches. */
	private void addPolls(Vector names) throws Exception {
		PollInitializer pi = Collector.pollmgr.pollInit;
		for (int i = 0; names != null && i < names.size(); i++) {
			ManagedObject mo = pi.ptopo.getManagedObject((String) names.elementAt(i));
			if (mo != null && mo.getManaged() && matches(mo)) {
				pi.addPoll(checkAndAddPoll(mo, mo.getProperties()));
			}
		}
	}

	/** Adds the policy's polled data to the managed objects already in the topology. */
	void updateOldMOs() throws Exception {
		addPolls(Collector.pollmgr.pollInit.ptopo.getCompleteList());
	}

	/**
	 * Makes the policy's polled data anew from its properties: for the objects that had some, or with updateOldMOs
	 * for all objects that have polled data.
	 */
	void updateThePDS(boolean updateOldMOs) throws Exception {
		Vector names = Collector.pollmgr.pollStore.getParentObjsForPO(name, updateOldMOs);
		deletePolledDatas();
		addPolls(names);
	}

	private void removeEntry(String dataName, Properties p) {
		Vector v = new Vector(getCollectionCriteria());
		v.removeIf(d -> ((Properties) d).getProperty("name").equals(dataName));
		p.put("CollectionCriteria", v);
	}

	/** Adds or replaces the collection entry of the same name, then makes the polled data anew. */
	void modifyPropForObject(Properties data, boolean updateOldMOs) throws Exception {
		Properties p = (Properties) properties.clone();
		removeEntry(data.getProperty("name"), p);
		checkForThresholdObject(data);
		((Vector) p.get("CollectionCriteria")).addElement(data);
		properties = p;
		updateThePDS(updateOldMOs);
	}

	/** Removes the collection entry of the name and its polled data. */
	void deletePropForObject(String dataName) throws Exception {
		Properties p = (Properties) properties.clone();
		removeEntry(dataName, p);
		properties = p;
		Collector.pollmgr.pollStore.deletePDsForPO(name, dataName);
	}

	void deletePolledDatas() throws Exception {
		Collector.pollmgr.pollStore.deletePolledDatas(name);
	}
}
