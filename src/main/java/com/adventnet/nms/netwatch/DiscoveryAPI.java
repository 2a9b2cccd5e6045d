/*
 * Loads the discovery settings at construction; init then reads the seed file into an address ->
 * mask table and groups the entries under the network key WatchUtil.getNetAddr gives. For each
 * group's network that the topology lacks, it adds the network and starts a NetWatcher.
 * startNetWatch keeps one watcher per network key, builds it with the PING_RETRIES setting and the
 * single registered client, and starts it on request. cleanUp stops all of them. The settings
 * object is handed out to callers as it is and written whole to disk by setDiscoveryParameters.
 */
package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;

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
import java.util.Vector;

/**
 * Discovery settings (conf/OpManager/discovery.properties), the seed (conf/OpManager/seed.file: one
 * "address [netmask]" a line, the network or a host in it; 255.255.255.0 by default) and the network watchers:
 * the seed's networks not yet in the topology are added and discovered (NetWatcher). Settings: DISCOVER (false:
 * none), PING_RETRIES (0), REDISCOVERY and REDISCOVERY_ON_WARM_START (read by DBServer).
 */
public class DiscoveryAPI {

	public boolean discover_bc_resp_ips = false;
	public boolean stopBroadcast = false;

	/**
	 * The one client given to each watcher created after it registers; watchers created earlier
	 * keep null.
	 */
	private DiscoveryClient client = null;
	private Properties params = new Properties();
	/**
	 * Seed address -> mask, filled by init and never cleared, so a second init adds to what is
	 * there.
	 */
	private Hashtable seed = new Hashtable();
	/**
	 * Network key -> its watcher; startNetWatch returns an existing entry instead of making a
	 * second watcher.
	 */
	private Hashtable watchers = new Hashtable();

	public DiscoveryAPI() {
		File file = new File(FileConstants.DISCOVERY_PROPERTIES);
		// With no settings file params stays empty, so discovery counts as enabled and
		// PING_RETRIES as 0.
		if (file.exists()) {
			try (InputStream in = CommonUtil.openFile(file)) {
				params.load(in);
			} catch (Exception e) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Error in reading ") + file, e);
			}
		}
	}

	public void addDiscoveryClient(DiscoveryClient dc) throws TooManyListenersException {
		// Only one client may register; a second call throws and the first stays.
		if (client != null) {
			throw new TooManyListenersException();
		}
		client = dc;
	}

	public boolean isNetDiscoveryEnabled(String net) {
		// Decided by the DISCOVER setting alone, the same for every network: any value but "false"
		// in any case, or none at all, enables it.
		return !"false".equalsIgnoreCase(params.getProperty("DISCOVER"));
	}

	public Properties getDiscoveryParameters() {
		return params;
	}

	/**
	 * Takes the new settings and keeps them in discovery.properties.
	 */
	public synchronized void setDiscoveryParameters(Properties props) throws java.io.IOException {
		// Merges, so keys absent from props keep their old values; then the whole merged set is
		// written over the file.
		params.putAll(props);
		try (OutputStream out = new FileOutputStream(FileConstants.DISCOVERY_PROPERTIES)) {
			params.store(out, null);
		}
	}

	public Hashtable getSeedFileParameters() {
		return seed;
	}

	/**
	 * Reads the seed file and discovers its networks that are not in the topology yet.
	 */
	public void init() {
		File file = new File(FileConstants.SEED_FILE);
		if (file.exists()) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(CommonUtil.openFile(file)))) {
				String line;
				while ((line = in.readLine()) != null) {
					StringTokenizer st = new StringTokenizer(line.trim());
					// Blank lines have no token, and lines starting with # after trimming are
					// comments; tokens after the mask are ignored.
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
		Hashtable nets = new Hashtable();
		Hashtable masks = new Hashtable();
		for (java.util.Enumeration e = seed.keys(); e.hasMoreElements();) {
			String addr = (String) e.nextElement();
			String mask = (String) seed.get(addr);
			String net = WatchUtil.getNetAddr(addr, mask);
			if (net == null) {
				println(NmsUtil.GetString("Invalid seed entry: ") + addr + " " + mask);
				continue;
			}
			// A network takes the mask of the seed entry enumerated first for it; later entries
			// only add their addresses.
			Vector ips = (Vector) nets.get(net);
			if (ips == null) {
				nets.put(net, ips = new Vector());
				masks.put(net, mask);
			}
			// An entry equal to the network key adds no address, since the watcher sweeps every
			// host address anyway.
			if (!addr.equals(net)) {
				ips.addElement(addr);
			}
		}
		TopoAPI topo = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		for (java.util.Enumeration e = nets.keys(); e.hasMoreElements();) {
			String net = (String) e.nextElement();
			try {
				// Only networks the topology lacks are added and swept; a failure for one network
				// is logged and the others go on.
				if (topo != null && isNetDiscoveryEnabled(net) && topo.getNet(net) == null) {
					Network nw = new Network(net, (String) masks.get(net));
					nw.setDiscover(true);
					topo.addObject(nw, true, false);
					// No already-discovered list, sweep all host addresses after the seed ones, no
					// domain, start at once.
					startNetWatch(net, nw.getNetmask(), (Vector) nets.get(net), null, true, null, true);
				}
			} catch (Exception ex) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unable to discover the network ") + net, ex);
			}
		}
	}

	/**
	 * The watcher of the network (a new one when it has none), started when discoverNow.
	 */
	public synchronized NetWatcher startNetWatch(String net, String netmask, Vector ips, Vector discoveredIPs, boolean discoverIPs, String domainName, boolean discoverNow) {
		NetWatcher nw = getNetWatcher(net);
		// An existing watcher is returned as it is, and the other arguments are not applied to it.
		if (nw == null) {
			int retries = 0;
			try {
				// A non-numeric PING_RETRIES is logged and 0 pings of retry are used.
				retries = Integer.parseInt(params.getProperty("PING_RETRIES", "0").trim());
			} catch (NumberFormatException nfe) {
				println(NmsUtil.GetString("Invalid PING_RETRIES: ") + params.getProperty("PING_RETRIES"));
			}
			nw = new NetWatcher(net, netmask, ips, discoveredIPs, discoverIPs, domainName, client, retries);
			watchers.put(net, nw);
		}
		if (discoverNow) {
			nw.start();
		}
		return nw;
	}

	public NetWatcher getNetWatcher(String net) {
		return (NetWatcher) watchers.get(net);
	}

	public void removeNetWatcher(NetWatcher nw) {
		watchers.remove(nw.getNetwork());
	}

	public void cleanUp() {
		// stop clears each watcher's flag and interrupts it; its thread ends at its next check
		// while the table is already empty.
		for (java.util.Enumeration e = watchers.elements(); e.hasMoreElements();) {
			((NetWatcher) e.nextElement()).stop();
		}
		watchers.clear();
	}

	public static void println(String msg) {
		NmsLogMgr.TOPOUSER.log(msg, 3);
	}
}
