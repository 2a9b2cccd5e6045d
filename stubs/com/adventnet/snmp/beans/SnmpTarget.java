// Stand-in for AdventNet SNMP API SnmpTarget: for now only keeps its settings and checks and records the MIB
// files it is told to load (space-separated, each optionally in double quotes); hands out the SNMPv3 security
// provider of the stand-in API; sends v1/v2c GET and GETNEXT requests with SNMP4J (timeout in seconds).
package com.adventnet.snmp.beans;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SnmpTarget {
	private static final Pattern FILE = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	private boolean loadFromCompiledMibs;
	private boolean v3DatabaseFlag;
	private String jdbcDriver, jdbcUrl, jdbcUser, jdbcPassword, v3ConfigTable;
	private final List<String> loadedMibs = new ArrayList<>();

	public void setLoadFromCompiledMibs(boolean flag) {
		loadFromCompiledMibs = flag;
	}

	public void loadMibs(String files) throws FileNotFoundException {
		Matcher m = FILE.matcher(files);
		while (m.find()) {
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			if (!new File(name).exists()) {
				throw new FileNotFoundException("MIB file not found: " + name);
			}
			loadedMibs.add(name);
		}
	}

	public List<String> getLoadedMibs() {
		return loadedMibs;
	}

	public void setV3DatabaseFlag(boolean flag) {
		v3DatabaseFlag = flag;
	}

	public void initJdbcParams(String driver, String url, String user, String password) {
		jdbcDriver = driver;
		jdbcUrl = url;
		jdbcUser = user;
		jdbcPassword = password;
	}

	public void setV3ConfigTable(String table) {
		v3ConfigTable = table;
	}

	private static final com.adventnet.snmp.snmp2.SecurityProvider SECURITY = new com.adventnet.snmp.snmp2.SecurityProvider();

	public com.adventnet.snmp.snmp2.SecurityProvider getSecurityProvider() {
		return SECURITY;
	}

	public void releaseResources() {
		loadedMibs.clear();
	}

	private String host = "localhost", community = "public";
	private int port = 161, timeout = 5, retries = 0, version = 0;
	private com.adventnet.snmp.snmp2.SnmpOID[] oidList = new com.adventnet.snmp.snmp2.SnmpOID[0];

	public void setTargetHost(String h) {
		host = h;
	}

	public void setTargetPort(int p) {
		port = p;
	}

	public void setCommunity(String c) {
		community = c;
	}

	public void setTimeout(int seconds) {
		timeout = seconds;
	}

	public void setRetries(int r) {
		retries = r;
	}

	/** SnmpAPI.SNMP_VERSION_1 (0) or SNMP_VERSION_2C (1). */
	public void setSnmpVersion(int v) {
		version = v;
	}

	public com.adventnet.snmp.mibs.MibOperations getMibOperations() {
		return new com.adventnet.snmp.mibs.MibOperations();
	}

	public void setSnmpOID(com.adventnet.snmp.snmp2.SnmpOID oid) {
		oidList = new com.adventnet.snmp.snmp2.SnmpOID[] {oid};
	}

	public void setSnmpOIDList(com.adventnet.snmp.snmp2.SnmpOID[] oids) {
		oidList = oids;
	}

	/** The variable bindings of the response, or null on timeout, error status or an exception value. */
	private com.adventnet.snmp.snmp2.SnmpVarBind[] request(int type, com.adventnet.snmp.snmp2.SnmpOID[] oids) {
		if (oids == null || oids.length == 0) {
			return null;
		}
		org.snmp4j.PDU pdu = new org.snmp4j.PDU();
		pdu.setType(type);
		for (com.adventnet.snmp.snmp2.SnmpOID o : oids) {
			if (o == null) {
				return null;
			}
			pdu.add(new org.snmp4j.smi.VariableBinding((org.snmp4j.smi.OID) o.getVariable()));
		}
		org.snmp4j.CommunityTarget<org.snmp4j.smi.UdpAddress> t = new org.snmp4j.CommunityTarget<>();
		try {
			t.setAddress(new org.snmp4j.smi.UdpAddress(java.net.InetAddress.getByName(host), port));
		} catch (java.net.UnknownHostException e) {
			return null;
		}
		t.setCommunity(new org.snmp4j.smi.OctetString(community));
		t.setVersion(version == 0 ? org.snmp4j.mp.SnmpConstants.version1 : org.snmp4j.mp.SnmpConstants.version2c);
		t.setTimeout(timeout * 1000L);
		t.setRetries(retries);
		try (org.snmp4j.Snmp snmp = new org.snmp4j.Snmp(new org.snmp4j.transport.DefaultUdpTransportMapping())) {
			snmp.listen();
			org.snmp4j.event.ResponseEvent<?> ev = snmp.send(pdu, t);
			org.snmp4j.PDU r = ev == null ? null : ev.getResponse();
			error = r == null ? "Request timed out to " + host : r.getErrorStatus() != 0 ? r.getErrorStatusText() : null;
			if (r == null || r.getErrorStatus() != 0 || r.size() != oids.length) {
				return null;
			}
			com.adventnet.snmp.snmp2.SnmpVarBind[] vb = new com.adventnet.snmp.snmp2.SnmpVarBind[r.size()];
			for (int i = 0; i < vb.length; i++) {
				org.snmp4j.smi.VariableBinding b = r.get(i);
				if (b.getVariable().isException()) {
					return null;
				}
				vb[i] = new com.adventnet.snmp.snmp2.SnmpVarBind(new com.adventnet.snmp.snmp2.SnmpOID(b.getOid()), com.adventnet.snmp.snmp2.SnmpVar.of(b.getVariable()));
			}
			return vb;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	private static com.adventnet.snmp.snmp2.SnmpVar[] values(com.adventnet.snmp.snmp2.SnmpVarBind[] vb) {
		if (vb == null) {
			return null;
		}
		com.adventnet.snmp.snmp2.SnmpVar[] v = new com.adventnet.snmp.snmp2.SnmpVar[vb.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = vb[i].getVariable();
		}
		return v;
	}

	public com.adventnet.snmp.snmp2.SnmpVar[] snmpGetList(com.adventnet.snmp.snmp2.SnmpOID[] oids) {
		return values(request(org.snmp4j.PDU.GET, oids));
	}

	public com.adventnet.snmp.snmp2.SnmpVarBind[] snmpGetVariableBindings() {
		return request(org.snmp4j.PDU.GET, oidList);
	}

	public com.adventnet.snmp.snmp2.SnmpVarBind[] snmpGetNextVariableBindings() {
		return request(org.snmp4j.PDU.GETNEXT, oidList);
	}

	/** The value of the first OID, or null. */
	public String snmpGet() {
		com.adventnet.snmp.snmp2.SnmpVarBind[] vb = request(org.snmp4j.PDU.GET, oidList);
		return vb == null ? null : vb[0].getVariable().toString();
	}

	public String snmpGetNext() {
		com.adventnet.snmp.snmp2.SnmpVarBind[] vb = request(org.snmp4j.PDU.GETNEXT, oidList);
		return vb == null ? null : vb[0].getVariable().toString();
	}

	private String principal, contextName;

	/** The SNMPv3 user and context (kept; requests go out as v1/v2c). */
	public void setPrincipal(String p) {
		principal = p;
	}

	public void setContextName(String c) {
		contextName = c;
	}

	/** The value of the OID, or null on timeout or error. */
	public com.adventnet.snmp.snmp2.SnmpVar snmpGet(com.adventnet.snmp.snmp2.SnmpOID oid) {
		com.adventnet.snmp.snmp2.SnmpVarBind[] vb = request(org.snmp4j.PDU.GET, new com.adventnet.snmp.snmp2.SnmpOID[] {oid});
		return vb == null ? null : vb[0].getVariable();
	}

	private String error;
	private boolean attemptPartial;

	/** The error of the last request that got no answer or an error status. */
	public String getErrorString() {
		return error;
	}

	/** Whether a table walk keeps the rows read before an error. */
	public void setAttemptPartial(boolean partial) {
		attemptPartial = partial;
	}

	public void setObjectIDList(String[] oids) {
		oidList = new com.adventnet.snmp.snmp2.SnmpOID[oids.length];
		for (int i = 0; i < oids.length; i++) {
			oidList[i] = new com.adventnet.snmp.snmp2.SnmpOID(oids[i]);
		}
	}

	/** The values of the OID list as text ("NULL" for one without a value), or null when there is no answer. */
	public String[] snmpGetList() {
		String[] v = new String[oidList.length];
		for (int i = 0; i < v.length; i++) {
			com.adventnet.snmp.snmp2.SnmpVar var = snmpGet(oidList[i]);
			if (var == null && error != null && error.startsWith("Request timed out")) {
				return null;
			}
			v[i] = var == null ? "NULL" : var.toString();
		}
		return v;
	}

	/** The rows of the table whose columns are the OID list (GETNEXT walk of the first column), or null on error. */
	public com.adventnet.snmp.snmp2.SnmpVarBind[][] snmpGetAllVariableBindings() {
		java.util.List<com.adventnet.snmp.snmp2.SnmpVarBind[]> rows = new java.util.ArrayList<>();
		String first = oidList.length == 0 ? null : oidList[0].toString();
		com.adventnet.snmp.snmp2.SnmpOID[] next = oidList;
		while (first != null) {
			com.adventnet.snmp.snmp2.SnmpVarBind[] vb = request(org.snmp4j.PDU.GETNEXT, next);
			if (vb == null) {
				return rows.isEmpty() || !attemptPartial ? null : rows.toArray(new com.adventnet.snmp.snmp2.SnmpVarBind[0][]);
			}
			if (!vb[0].getObjectID().toString().startsWith(first + ".")) {
				break;
			}
			rows.add(vb);
			next = new com.adventnet.snmp.snmp2.SnmpOID[vb.length];
			for (int i = 0; i < vb.length; i++) {
				next[i] = vb[i].getObjectID();
			}
		}
		return rows.toArray(new com.adventnet.snmp.snmp2.SnmpVarBind[0][]);
	}
}
