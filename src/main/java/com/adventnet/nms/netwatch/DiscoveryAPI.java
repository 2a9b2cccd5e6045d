package com.adventnet.nms.netwatch;

import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

/**
 * Discovery settings (conf/OpManager/discovery.properties), the seed (conf/OpManager/seed.file: one
 * "address [netmask]" a line) and the network watchers. Discovering the seed's networks is job J4.
 */
public class DiscoveryAPI {

	public boolean discover_bc_resp_ips = false;
	public boolean stopBroadcast = false;

	private DiscoveryClient client = null;
	private Properties params = new Properties();
	private Hashtable seed = new Hashtable();
	private Hashtable watchers = new Hashtable();

	public DiscoveryAPI() {
		File file = new File(FileConstants.DISCOVERY_PROPERTIES);
		if (file.exists()) {
			try (InputStream in = CommonUtil.openFile(file)) {
				params.load(in);
			} catch (Exception e) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Error in reading ") + file, e);
			}
		}
	}

	public void addDiscoveryClient(DiscoveryClient dc) throws TooManyListenersException {
		if (client != null) {
			throw new TooManyListenersException();
		}
		client = dc;
	}

	public boolean isNetDiscoveryEnabled(String net) {
		return !"false".equalsIgnoreCase(params.getProperty("DISCOVER"));
	}

	public Properties getDiscoveryParameters() {
		return params;
	}

	/**
	 * Takes the new settings and keeps them in discovery.properties.
	 */
	public synchronized void setDiscoveryParameters(Properties props) throws java.io.IOException {
		params.putAll(props);
		try (OutputStream out = new FileOutputStream(FileConstants.DISCOVERY_PROPERTIES)) {
			params.store(out, null);
		}
	}

	public Hashtable getSeedFileParameters() {
		return seed;
	}

	/**
	 * Reads the seed file; with no seed there is nothing to discover.
	 */
	public void init() {
		File file = new File(FileConstants.SEED_FILE);
		if (file.exists()) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(CommonUtil.openFile(file)))) {
				String line;
				while ((line = in.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(line.trim());
					if (st.hasMoreTokens() && !line.trim().startsWith("#")) {
						String addr = st.nextToken();
						seed.put(addr, st.hasMoreTokens() ? st.nextToken() : "255.255.255.0");
					}
				}
			} catch (Exception e) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Error in reading ") + file, e);
			}
		}
		println(seed.isEmpty() ? NmsUtil.GetString("No seed to discover") : NmsUtil.GetString("Seed to discover: ") + seed.keySet());
	}

	public NetWatcher getNetWatcher(String net) {
		return (NetWatcher) watchers.get(net);
	}

	public void removeNetWatcher(NetWatcher nw) {
		watchers.remove(nw.getNetwork());
	}

	public void cleanUp() {
		for (java.util.Enumeration e = watchers.elements(); e.hasMoreElements();) {
			((NetWatcher) e.nextElement()).stop();
		}
		watchers.clear();
	}

	public static void println(String msg) {
		NmsLogMgr.TOPOUSER.log(msg, 3);
	}
}
