package com.adventnet.nms.poll;

import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLNode;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Reads the polling configuration (XML): the policies and protocol providers of Polling.conf,
 * <pre>
 * &lt;POLLING_OBJECTS&gt;
 *   &lt;POLLING_OBJECT name="..." status="true"&gt;
 *     &lt;CLASS name="Node"/&gt; &lt;COMPARE name="type" value="Node"/&gt;   (match criteria)
 *     &lt;DATA name="..." oid="..." period="300" numericType="1" thresholdList="..."/&gt;   (PolledData properties)
 *   &lt;/POLLING_OBJECT&gt;
 *   &lt;PROVIDER protocol="..." className="..."/&gt;
 * &lt;/POLLING_OBJECTS&gt;
 * </pre>
 * the THRESHOLD_OBJECT elements of Threshold.conf (ThresholdObject properties as attributes) and the POLL_FILTER
 * elements (className) of Polling.filters.
 */
class PollingConfFileReader {

	private final PollInitializer pi;

	PollingConfFileReader(PollInitializer pi) {
		this.pi = pi;
	}

	/** The root's child elements of the name; none when there is no file. */
	static Vector elements(String file, String name) {
		Vector v = new Vector();
		if (new File(file).exists()) {
			for (Object o : new XMLDataReader(file, false).getRootChildNodes()) {
				if (name.equals(((XMLNode) o).getNodeName())) {
					v.addElement(o);
				}
			}
		}
		return v;
	}

	private static Properties attributes(XMLNode n) {
		Properties p = new Properties();
		p.putAll(n.getAttributeList());
		return p;
	}

	/** Each policy's properties (with "Class", "Compare" and "CollectionCriteria") into poll; protocol -> provider. */
	void readAndParseDefaultPollingFile(Vector poll, Hashtable providerHash) {
		for (Object o : elements(FileConstants.POLLING_CONF, "POLLING_OBJECT")) {
			Properties p = attributes((XMLNode) o), compare = new Properties();
			Vector data = new Vector();
			String classes = null;
			for (Object c : ((XMLNode) o).getChildNodes()) {
				XMLNode child = (XMLNode) c;
				if ("DATA".equals(child.getNodeName())) {
					data.addElement(attributes(child));
				} else if ("COMPARE".equals(child.getNodeName())) {
					compare.setProperty((String) child.getAttribute("name"), (String) child.getAttribute("value"));
				} else if ("CLASS".equals(child.getNodeName())) {
					classes = (classes == null ? "" : classes + ",") + child.getAttribute("name");
				}
			}
			p.put("CollectionCriteria", data);
			if (!compare.isEmpty()) {
				p.put("Compare", compare);
			}
			if (classes != null) {
				p.put("Class", classes);
			}
			poll.addElement(p);
		}
		for (Object o : elements(FileConstants.POLLING_CONF, "PROVIDER")) {
			String cls = (String) ((XMLNode) o).getAttribute("className");
			try {
				providerHash.put(((XMLNode) o).getAttribute("protocol"), Class.forName(cls).getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to create the protocol provider ") + cls, e);
			}
		}
	}

	/** Adds the threshold objects of Threshold.conf. */
	void getTheThresholdObjects() {
		for (Object o : elements(FileConstants.THRESHOLD_CONF, "THRESHOLD_OBJECT")) {
			Properties p = attributes((XMLNode) o);
			try {
				if (!pi.checkAndAddThresholdObject(p, true)) {
					NmsLogMgr.POLLERR.log(NmsUtil.GetString("Invalid or repeated threshold object ") + p.getProperty("name"), 2);
				}
			} catch (Exception e) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Could not add ThresholdObject ") + p.getProperty("name"), e);
			}
		}
	}

	/** Adds an instance of each filter class of Polling.filters. */
	void getThePollFilters(Vector filters) throws Exception {
		for (Object o : elements(FileConstants.POLLING_FILTERS, "POLL_FILTER")) {
			filters.addElement(Class.forName((String) ((XMLNode) o).getAttribute("className")).getDeclaredConstructor().newInstance());
		}
	}
}
