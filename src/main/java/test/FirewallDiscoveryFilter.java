/*
 * Discovery filter that saves each found device to the topology and, for SNMP devices from three
 * named vendors, polls their VPN tunnel table and replaces the device's rows in VPNTUNNELDETAILS.
 * filterObject picks a vendor routine from the name lookup, and each routine reads its table
 * through an SnmpTarget built by getSNMPTarget. When the poll yields rows, deleteBasedOnCriteria
 * removes the old rows, addDataObject stores the new ones, and both also forward the change when
 * the server role is 2. The object is returned unchanged on every path, because all exceptions are
 * caught and logged.
 */
package test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.me.opmanager.server.util.VPNDBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.FoundFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.manageengine.opmanager.server.monitor.MonitorHandler;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Map;

public class FirewallDiscoveryFilter implements FoundFilter {

    @Override
    public ManagedObject filterObject(ManagedObject obj, TopoAPI api) throws NmsStorageException, UserTransactionException {
        // Null objects, restricted editions, and objects that are not both OpManagerObject and
        // TopoObject are passed through untouched.
        if (obj == null) {
            return obj;
        }

        if (NmsUtil.isOPMLiteEdition || NmsUtil.IsFreeEdition()) {
            return obj;
        }

        if (!(obj instanceof OpManagerObject)) {
            return obj;
        }

        // Both type checks are needed because the code below casts to TopoObject.
        if (!(obj instanceof TopoObject)) {
            return obj;
        }
        SnmpTarget target = null;
        try {
            // The object is added or updated before any SNMP work, so it is stored even if VPN
            // polling later fails.
            if (!api.isManagedObjectPresent(obj.getKey())) {
                api.addObject(obj);
            } else {
                api.updateObject(obj);
            }
            // Non-SNMP devices return before an SnmpTarget is created, which leaves target null
            // for the finally block.
            if (!((TopoObject) obj).getIsSNMP()) {
                return obj;
            }

            target = getSNMPTarget((TopoObject) obj);
            String vendorName = OIDDataUtil.getInstance().getVendorName(obj.getName());
            // Vendor names must match exactly, including letter case; any other vendor skips VPN
            // polling.
            switch (vendorName) {
                case "Cisco":
                    addCiscoVPNDetails(obj, target);
                    break;
                case "Fortinet":
                    addFortinetVPNDetails(obj, target);
                    break;
                case "WatchGuard":
                    addWatchguardVPNDetails(obj, target);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("FirewallDiscoveryFilter : Exception while discovering VPN ::"), e);
        } finally {
            // SNMP resources are released whether polling succeeded, failed or threw.
            if (target != null) {
                target.releaseResources();
            }
        }
        return obj;

    }

    private SnmpTarget getSNMPTarget(TopoObject topoObj) {
        SnmpTarget target = new SnmpTarget();

        // The DNS name is taken from the object cast to Node; all other SNMP settings come from
        // the TopoObject.
        target.setTargetHost(((Node) topoObj).getDnsName());
        target.setTimeout(((TopoObject) topoObj).getSnmpTimeout());
        target.setRetries(((TopoObject) topoObj).getSnmpRetries());
        target.setTargetPort(((TopoObject) topoObj).getSnmpport());
        target.setCommunity(((TopoObject) topoObj).getCommunity());
        target.setAttemptPartial(true);
        String snmpVersion = ((TopoObject) topoObj).getVersion();
        // "v3" gives 3 plus user and context, "v2" gives 1, and any other non-null string gives 0.
        // A null version leaves the target's own default.
        if (snmpVersion != null) {
            if (snmpVersion.equals("v3")) {
                target.setSnmpVersion(3);
                target.setPrincipal(((TopoObject) topoObj).getUserName());
                target.setContextName(((TopoObject) topoObj).getContextName());
            } else if (snmpVersion.equals("v2")) {
                target.setSnmpVersion(1);
            } else {
                target.setSnmpVersion(0);
            }
        }
        return target;
    }

    private void addCiscoVPNDetails(ManagedObject obj, SnmpTarget target) throws Exception {
        // Each result row has the tunnel address in column 0, the encryption value in column 1 and
        // the hashing value in column 2.
        target.setSnmpOIDList(VPNConstants.CISCO_VPN);
        SnmpVarBind[][] varbinds = target.snmpGetAllVariableBindings();

        // A null result is logged with the target's error string, and the method returns without
        // touching stored rows or associating monitors.
        if (varbinds == null) {
            Object[] args = {obj.getName(), target.getErrorString()};
            NmsLogMgr.TOPOERR.fail(MessageFormat.format(NmsUtil.GetString("Error getting Cisco VPN OID Response for {0} in FirewallDiscoveryFilter. Snmp value is null : {1}"), args), null);
            return;
        }

        DataObject dObj = new WritableDataObject();
        int varLength = varbinds.length;
        // At most 100 tunnels are stored per device; for example, 250 rows returned gives only the
        // first 100.
        if (varLength > 100) {
            varLength = 100;
        }

        for (int i = 0; i < varLength; i++) {
            // Removing the table's base OID leaves the row's instance suffix, which becomes the
            // INSTANCE key.
            String instance = varbinds[i][0].getObjectID().toString().replaceFirst(VPNConstants.CISCO_VPN[0].toString(), "");
            // The value is read as an octet string and converted to an IPv4 text form before the
            // reverse lookup.
            String ipAddress = ((SnmpString) varbinds[i][0].getVariable()).toByteString();
            ipAddress=VPNDBUtil.getInstance().convertToIpv4Address(ipAddress);
            // getHostName does a reverse lookup and returns the address text itself when no name
            // resolves.
            InetAddress addr = InetAddress.getByName(ipAddress);
            String hostName = addr.getHostName();
            String encryptAlgo = varbinds[i][1].getVariable().toString();
            String hashAlgo = varbinds[i][2].getVariable().toString();

            Row row = new Row("VPNTUNNELDETAILS");
            row.set("DEVICEMOID", Long.valueOf(obj.getMoID()));
            row.set("DEVICENAME", (String) obj.getName());
            row.set("INSTANCE", instance);
            row.set("TUNNELHOSTNAME", hostName);
            row.set("ENCRYPTIONPROTOCOL", getProtocolValue(encryptAlgo, VPNConstants.ENCRYPT_PROTOCOL));
            row.set("HASHINGPROTOCOL", getProtocolValue(hashAlgo, VPNConstants.HASH_PROTOCOL));
            dObj.addRow(row);
        }

        // Old rows are deleted only when new rows exist, so a poll that returns zero rows keeps
        // the previous tunnels.
        if (!dObj.isEmpty()) {
            deleteBasedOnCriteria(new Criteria(new Column("VPNTUNNELDETAILS", "DEVICEMOID"), (Object) Long.valueOf(obj.getMoID()), 0));
            addDataObject(dObj);
            APIDBUtil.getInstance().updateMETrackFeatureDetails("VPN Monitoring");
        }
        // Monitors are associated even when no tunnel rows were found.
        MonitorHandler.getInstance().associateVPNMonitors(obj);
    }

    private void addFortinetVPNDetails(ManagedObject obj, SnmpTarget target) throws Exception {
        target.setSnmpOIDList(VPNConstants.FORTINET_VPN);
        SnmpVarBind[][] varbinds = target.snmpGetAllVariableBindings();
        if (varbinds == null) {
            Object[] args = {obj.getName(), target.getErrorString()};
            NmsLogMgr.TOPOERR.fail(MessageFormat.format(NmsUtil.GetString("Error getting Fortinet VPN OID Response for {0} in FirewallDiscoveryFilter. Snmp value is null : {1}"), args), null);
            return;
        }

        DataObject dObj = new WritableDataObject();
        int varLength = varbinds.length;
        if (varLength > 100) {
            varLength = 100;
        }
        for (int i = 0; i < varLength; i++) {
            String instance = varbinds[i][0].getObjectID().toString().replaceFirst(VPNConstants.FORTINET_VPN[0].toString(), "");
            // Unlike the first routine, the address is taken from the value's plain string form
            // without conversion. Only instance and host name are stored, so the protocol columns
            // are left unset.
            String ipAddress = (varbinds[i][0].getVariable().toString());
            InetAddress addr = InetAddress.getByName(ipAddress);
            String hostName = addr.getHostName();
            Row row = new Row("VPNTUNNELDETAILS");
            row.set("DEVICEMOID", Long.valueOf(obj.getMoID()));
            row.set("DEVICENAME", (String) obj.getName());
            row.set("INSTANCE", instance);
            row.set("TUNNELHOSTNAME", hostName);
            dObj.addRow(row);
        }

        if (!dObj.isEmpty()) {
            deleteBasedOnCriteria(new Criteria(new Column("VPNTUNNELDETAILS", "DEVICEMOID"), (Object) Long.valueOf(obj.getMoID()), 0));
            addDataObject(dObj);
            APIDBUtil.getInstance().updateMETrackFeatureDetails("VPN Monitoring");
        }
        MonitorHandler.getInstance().associateVPNMonitors(obj);
    }

    private void addWatchguardVPNDetails(ManagedObject obj, SnmpTarget target) throws Exception {
        target.setSnmpOIDList(VPNConstants.WATCHGUARD_VPN);
        SnmpVarBind[][] varbinds = target.snmpGetAllVariableBindings();
        if (varbinds == null) {
            Object[] args = {obj.getName(), target.getErrorString()};
            NmsLogMgr.TOPOERR.fail(MessageFormat.format(NmsUtil.GetString("Error getting Watchguard VPN OID Response for {0} in FirewallDiscoveryFilter. Snmp value is null : {1}"), args), null);
            return;
        }

        DataObject dObj = new WritableDataObject();
        int varLength = varbinds.length;
        if (varLength > 100) {
            varLength = 100;
        }
        for (int i = 0; i < varLength; i++) {
            String instance = varbinds[i][0].getObjectID().toString().replaceFirst(VPNConstants.WATCHGUARD_VPN[0].toString(), "");
            // The address is read as in the previous routine, but encryption and hashing are also
            // read from columns 1 and 2.
            String ipAddress = (varbinds[i][0].getVariable().toString());
            InetAddress addr = InetAddress.getByName(ipAddress);
            String hostName = addr.getHostName();
            String encryptAlgo = varbinds[i][1].getVariable().toString();
            String hashAlgo = varbinds[i][2].getVariable().toString();
            Row row = new Row("VPNTUNNELDETAILS");
            row.set("DEVICEMOID", Long.valueOf(obj.getMoID()));
            row.set("DEVICENAME", (String) obj.getName());
            row.set("INSTANCE", instance);
            row.set("TUNNELHOSTNAME", hostName);
            row.set("ENCRYPTIONPROTOCOL", getProtocolValue(encryptAlgo, VPNConstants.ENCRYPT_PROTOCOL));
            row.set("HASHINGPROTOCOL", getProtocolValue(hashAlgo, VPNConstants.HASH_PROTOCOL));
            dObj.addRow(row);
        }

        if (!dObj.isEmpty()) {
            deleteBasedOnCriteria(new Criteria(new Column("VPNTUNNELDETAILS", "DEVICEMOID"), (Object) Long.valueOf(obj.getMoID()), 0));
            addDataObject(dObj);
            APIDBUtil.getInstance().updateMETrackFeatureDetails("VPN Monitoring");
        }
        MonitorHandler.getInstance().associateVPNMonitors(obj);
    }

    /**
     * A clone is passed to DataAccess.add and the original is what gets forwarded. Errors are
     * printed and swallowed, so the preceding delete may stand without the add.
     */
    private void addDataObject(DataObject dObj) {
        try {
            DataAccess.add((DataObject) dObj.clone());
            if (NmsUtil.getServerRole() == 2) {
                MonitorNotifier.sendData(dObj, 368, 0, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the device's existing tunnel rows, and also sends the criteria onward when the
     * server role is 2. Failures are printed and ignored.
     */
    private void deleteBasedOnCriteria(Criteria criteria) {
        try {
            DataAccess.delete(criteria);
            if (NmsUtil.getServerRole() == 2) {
                MonitorNotifier.sendDeleteCriteria(criteria, 368, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the map entry whose key matches the response exactly. A null, blank or unknown
     * response falls back to the entry under "1"; for example, "9" missing from the map gives
     * map.get("1"). The lookup uses the untrimmed response.
     */
    private String getProtocolValue(String response, Map<String, String> responseMap) {
        if (response != null && !"".equals(response.trim()) && responseMap.containsKey(response)) {
            return responseMap.get(response);
        }

        return responseMap.get("1");
    }
}
