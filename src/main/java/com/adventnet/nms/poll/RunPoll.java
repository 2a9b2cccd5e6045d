package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.me.opmanager.server.cache.InterfaceCache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The work of the data poll scheduler: one group of due polled data (one parent object, protocol and period),
 * collected at once. SNMP scalars go to the agent in one GET per SNMP version (an expression has a request of its
 * own), table columns (MultiplePolledData) are walked together per table; the DataCollector stores what came back.
 * An INTF polled data has its interface's traffic polled by StartIntfPoll.
 */
public class RunPoll implements WebNMSRunnable {

	/** How often (ms) the scheduler looks for polled data that are due. */
	public static long DATA_COLLECTION_QUERY_INTERVAL = 1500;

	private Vector pds;

	public void initialize(Vector polledData) {
		pds = polledData;
	}

	static MultiplePolledData asMultiple(PolledData pd) {
		if (pd instanceof MultiplePolledData) {
			return (MultiplePolledData) pd;
		}
		MultiplePolledData mpd = new MultiplePolledData();
		mpd.setName(pd.getName());
		mpd.setAgent(pd.getAgent());
		mpd.setOid(pd.getOid());
		mpd.setProperties(pd.getProperties());
		mpd.setId(pd.getId());
		return mpd;
	}

	/** "expression" for an expression of OIDs (of its FUNCTION_OID with a function), else its SNMP version (v1 default). */
	static String requestType(PolledData pd) {
		String fn = pd.getUserProperty("FUNCTION_NAME"), fnoid = pd.getUserProperty("FUNCTION_OID");
		if (new ExpressionParser().getIsExpression(fn != null && fnoid != null ? fnoid : pd.getOid())) {
			return "expression";
		}
		return pd.getSnmpVersion().startsWith("v2") || pd.getSnmpVersion().startsWith("v3") ? pd.getSnmpVersion() : "v1";
	}

	public void run() {
		long now = System.currentTimeMillis();
		Map<String, SnmpPoll> polls = new LinkedHashMap<String, SnmpPoll>();
		HashMap tables = new HashMap();
		for (Object o : pds) {
			PolledData pd = (PolledData) o;
			if ("INTF".equals(pd.getProtocol())) {
				collectInterface(pd);
				continue;
			}
			if (!"SNMP".equals(pd.getProtocol())) {
				DataCollectionAudit.getInstance().logFailure(pd, "No data collection for the protocol " + pd.getProtocol());
				continue;
			}
			if (pd.getIsMultiplePolledData()) {
				String table = pd.getOid().substring(0, Math.max(0, pd.getOid().lastIndexOf('.')));
				Vector v = (Vector) tables.get(table);
				if (v == null) {
					tables.put(table, v = new Vector());
				}
				v.addElement(asMultiple(pd));
				continue;
			}
			String type = requestType(pd), fn = pd.getUserProperty("FUNCTION_NAME"), fnoid = pd.getUserProperty("FUNCTION_OID");
			String request = type.equals("expression") ? pd.getKey() : type + "\t" + fn + "\t" + fnoid;
			SnmpPoll poll = polls.get(request);
			if (poll == null) {
				polls.put(request, new SnmpPoll(pd, now, type, fn, fnoid));
			} else {
				poll.addData(pd);
			}
		}
		if (!polls.isEmpty()) {
			CollectedInfo info = new CollectedInfo();
			info.setTime(now);
			new DataCollector(info, new Vector(polls.values()));
		}
		if (!tables.isEmpty()) {
			CollectedInfo info = new CollectedInfo();
			info.setTime(now);
			new DataCollector(info, tables);
		}
	}

	/** The traffic of the interface of an INTF polled data, polled by StartIntfPoll. */
	private static void collectInterface(PolledData pd) {
		try {
			InterfaceCache intf = InterfaceCache.get(pd);
			if (intf != null) {
				StartIntfPoll.getInstance().collectData(intf);
				return;
			}
			DataCollectionAudit.getInstance().logFailure(pd, "No interface " + pd.getParentObj());
		} catch (Exception e) {
			DataCollectionAudit.getInstance().logFailure(pd, "The interface " + pd.getParentObj() + " can't be read: " + e);
		}
	}
}
