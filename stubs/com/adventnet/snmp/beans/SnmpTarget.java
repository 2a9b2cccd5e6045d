// Stand-in for AdventNet SNMP API SnmpTarget: for now only keeps its settings and checks and records the MIB
// files it is told to load (space-separated, each optionally in double quotes); hands out the SNMPv3 security
// provider of the stand-in API.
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
}
