/*
 * Reads a switch's port count and two bridge values over SNMP into the switch object's properties,
 * and starts port mapping in the background. queryAndSetPropertiesForSwitch needs the port count;
 * a missing root port or root cost is stored as "-1" instead. addPortObjects schedules a task on
 * LazyScheduler, and that task starts a separate thread. The thread looks up the switch's topology
 * object and passes it to SwitchPortMapperUtil, with the community and snmpport taken from the
 * switch properties.
 */
package test;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.BadInitializeException;
import com.adventnet.me.opmanager.server.discovery.LazyScheduler;
import com.adventnet.me.opmanager.server.util.spm.SwitchPortMapperUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.severity.SeverityIterator;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

public class SwitchDiscoveryUtil {
	public int clearSeverity;
	public int minorSeverity;

	public SwitchDiscoveryUtil() {
		// Both severities are resolved once here and reused by every call on this instance.
		SeverityIterator iter = SeverityInfo.getInstance().getIterator();
		iter.moveToClear();
		clearSeverity = iter.getCurrent();
		// Read after moveToClear, so this is the value two steps before clear in the iterator's
		// order.
		minorSeverity = iter.getPrevious(2);
	}

	public boolean queryAndSetPropertiesForSwitch(SwitchObject switchObj, SnmpTarget target) {
		Properties p = new Properties();
		String switchName = switchObj.getName();
		try {
			SnmpVar var = target.snmpGet(new SnmpOID(".1.3.6.1.2.1.2.1.0"));
			// Without the port count nothing is stored on the switch and the method reports
			// failure.
			if (var == null) {
				Object[] args = { switchName, target.getErrorString() };
				NmsLogMgr.TOPOERR.fail(
						MessageFormat.format(
								NmsUtil.GetString("Error setting numPorts for {0} in SwitchDiscoveryUtil-queryAndSetPropertiesForSwitch. Snmp value got is null : {1}"),
								args),
						null);
				return false;
			} else {
				p.put("numPorts", var + "");
			}
			String[] switchDetailsOidList = { ".1.3.6.1.2.1.17.2.7.0", ".1.3.6.1.2.1.17.2.6.0" };

			// snmpGetList returns values in this list's order: index 0 becomes rootPort and index
			// 1 becomes rootCost.
			target.setObjectIDList(switchDetailsOidList);
			String[] switchDetails = target.snmpGetList();
			// If the whole list comes back null, only numPorts is stored and the method still
			// returns true.
			if (switchDetails != null) {
				String val = switchDetails[0];
				// A missing value or the literal text "NULL" is logged and stored as "-1", so the
				// switch still gets a rootPort entry.
				if (val == null || val.equalsIgnoreCase("NULL")) {
					Object[] args = { switchName, target.getErrorString() };
					NmsLogMgr.TOPOERR.fail(
							MessageFormat.format(
									NmsUtil.GetString("Error setting rootPort for {0} in SwitchDiscoveryUtil-queryAndSetPropertiesForSwitch. Snmp value got is null : {1}"),
									args),
							null);
					val = "-1";
				}
				p.put("rootPort", val);
				val = switchDetails[1];
				if (val == null || val.equalsIgnoreCase("NULL")) {
					Object[] args = { switchName, target.getErrorString() };
					NmsLogMgr.TOPOERR.fail(
							MessageFormat.format(
									NmsUtil.GetString("Error setting rootCost for {0} in SwitchDiscoveryUtil-queryAndSetPropertiesForSwitch. Snmp value got is null : {1}"),
									args),
							null);
					val = "-1";
				}
				p.put("rootCost", val);
			}

			// Properties are applied only on this path; both failure paths return before reaching
			// it.
			switchObj.setProperties(p);
			return true;
		} catch (Exception ee) {
			Object[] args = { switchObj.getName() };
			NmsLogMgr.TOPOERR.fail(
					MessageFormat.format(
							NmsUtil.GetString("Exception while setting properties for switch {0} in SwitchDiscoveryUtil-queryAndSetPropertiesForSwitch"),
							args),
					ee);
			return false;
		}
	}

	/**
	 * Returns before any port mapping runs, so errors from that work never reach the caller.
	 */
	public void addPortObjects(SwitchObject switchObj, TopoAPI tapi, SnmpTarget target)
			throws NmsStorageException, UserTransactionException {
		final String switchName = switchObj.getName();
		final SwitchObject switchObje = switchObj;
		final TopoAPI topoApi = tapi;
		final Vector SPMVector = new Vector();
		// Read now and captured by the task, so the background work uses the properties as they
		// are at this moment.
		final Properties switchProp = switchObje.getProperties();
		try {
			LazyScheduler.getInstance().scheduleNow(new Runnable() {
				public void run() {
					startingSPMThread(switchProp, switchName, SPMVector, topoApi);
				}
			});
		} catch (BadInitializeException ex) {
			ex.printStackTrace();
		}
	}

	public void startingSPMThread(final Properties switchProp, final String switchName, final Vector SPMVector,
			final TopoAPI tapi) {
		Thread startSPM = new Thread() {
			public void run() {
				TopoObject topoObj = null;
				try {
					// If the lookup fails or finds no TopoObject, topoObj stays null and the
					// mapper still runs with null.
					ManagedObject obj = tapi.getByName(switchName);
					if (tapi != null && obj != null && obj instanceof TopoObject) {
						topoObj = ((TopoObject) obj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				SwitchPortMapperUtil spm = SwitchPortMapperUtil.getInstance();
				// Integer.parseInt throws if snmpport is absent or not numeric, which ends this
				// thread without mapping.
				spm.execute(switchName, switchProp.getProperty("community"),
						Integer.parseInt(switchProp.getProperty("snmpport")), "null", "null",
						Integer.parseInt(switchProp.getProperty("snmpport")), SPMVector, "addSPM", topoObj);
			}
		};
		startSPM.start();
	}
}
