/*
 * Runs the discovery of one network on its own daemon thread. start launches run, which marks the
 * network in progress, pings the given addresses and then, when asked, every host address the mask
 * allows. Each answering address not yet known becomes a node, passed through the filters and
 * added to the topology. stop clears the flag the loop checks before each address, so a stopped
 * run ends early and the status stays in progress. DiscoveryAPI creates the watchers and keeps
 * them by network key.
 */
package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NetWatchUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.WatchUtil;

import java.util.Vector;

/**
 * The discovery of one network: the given addresses first, then (discoverIPs) every host address of the network;
 * each that answers a ping becomes a node (named by its DNS name), passed through the discovery filters and added
 * to the topology. The network's discovery status goes from in progress (2) to finished (3).
 */
public class NetWatcher implements Runnable {

	private String net, mask, domain;
	private Vector ips, discovered;
	private boolean discoverIPs;
	private int retries;
	private DiscoveryClient client;
	/**
	 * Set false by stop on another thread and read by the sweep loop before each address, hence
	 * volatile.
	 */
	private volatile boolean running = false;
	private Thread thread;

	public NetWatcher(String net, String mask, Vector ips, Vector discovered, boolean discoverIPs, String domain, DiscoveryClient client, int retries) {
		this.net = net;
		this.mask = mask;
		// Null lists become empty so run can copy and search them without a check.
		this.ips = ips == null ? new Vector() : ips;
		this.discovered = discovered == null ? new Vector() : discovered;
		this.discoverIPs = discoverIPs;
		this.domain = domain;
		this.client = client;
		this.retries = retries;
	}

	public String getNetwork() {
		return net;
	}

	public synchronized void start() {
		// A second start while running is ignored; run clears the flag when it ends, so a later
		// start launches a new sweep.
		if (running) {
			return;
		}
		running = true;
		thread = new Thread(this, "NetWatcher-" + net);
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public DiscoveryClient getNetWatcherClient() {
		return client;
	}

	/**
	 * The host addresses of the network (without its network and broadcast address when it has more than two); none
	 * for a network of more than 65536 addresses.
	 */
	Vector getHostAddresses() {
		Vector v = new Vector();
		int[] n = WatchUtil.getAddrArray(net), m = WatchUtil.getAddrArray(mask);
		if (n == null || m == null) {
			return v;
		}
		// The address as an unsigned 32-bit number, built in a long so a top octet above 127 does
		// not turn negative.
		long a = ((long) n[0] << 24) | (n[1] << 16) | (n[2] << 8) | n[3];
		long size = (~(((long) m[0] << 24) | (m[1] << 16) | (m[2] << 8) | m[3]) & 0xffffffffL) + 1;
		if (size > 65536) {
			DiscoveryAPI.println(NmsUtil.GetString("Network too large to sweep: ") + net + "/" + mask);
			return v;
		}
		long first = a & ~(size - 1) & 0xffffffffL;
		for (long i = size > 2 ? 1 : 0; i < (size > 2 ? size - 1 : size); i++) {
			long h = first + i;
			v.addElement((h >> 24) + "." + ((h >> 16) & 255) + "." + ((h >> 8) & 255) + "." + (h & 255));
		}
		return v;
	}

	public void run() {
		TopoAPI topo = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		setDiscoveryStatus(topo, 2);
		DiscoveryAPI.println(NmsUtil.GetString("Discovering network ") + net);
		Vector addrs = new Vector(ips);
		if (discoverIPs) {
			Vector hosts = getHostAddresses();
			// Removing the given addresses from the sweep keeps them first and each only once.
			hosts.removeAll(addrs);
			addrs.addAll(hosts);
		}
		for (int i = 0; i < addrs.size() && running; i++) {
			String ip = (String) addrs.elementAt(i);
			try {
				// The ping runs only for addresses neither discovered before nor in the topology;
				// an error on one address is logged and the sweep goes on.
				if (!discovered.contains(ip) && topo.getNodeNameByIP(ip) == null && Ping.ping(ip, retries)) {
					discoverNode(topo, ip);
				}
			} catch (Exception e) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Discovery of ") + ip + NmsUtil.GetString(" failed"), e);
			}
		}
		// Finished (3) is set only when the sweep was not stopped.
		if (running) {
			setDiscoveryStatus(topo, 3);
			DiscoveryAPI.println(NmsUtil.GetString("Discovery of network ") + net + NmsUtil.GetString(" finished"));
		}
		running = false;
	}

	private void discoverNode(TopoAPI topo, String ip) throws Exception {
		String name = NetWatchUtil.getRealName(WatchUtil.getDNSName(ip), domain);
		// A DNS name already used by another object gives way to the address as the node's name.
		if (topo.isManagedObjectPresent(name)) {
			name = ip;
		}
		ManagedObject mo = new Node(name, ip, mask, domain);
		// A filter may replace the node or return null to drop it.
		if (DBServer.filterList != null) {
			mo = DBServer.filterList.filterObject(mo, topo);
		}
		if (mo == null) {
			DiscoveryAPI.println(NmsUtil.GetString("Dropped by a discovery filter: ") + ip);
		} else if (!topo.isManagedObjectPresent(mo.getKey()) && topo.addNode(mo, true, true, true) != null) {
			DiscoveryAPI.println(NmsUtil.GetString("Discovered ") + mo.getName() + " (" + ip + ")");
		}
	}

	private void setDiscoveryStatus(TopoAPI topo, int status) {
		try {
			// The network is checked out only when it exists; if updateObject reports false,
			// unlock releases the checkout.
			ManagedObject nw = topo.getNet(net) == null ? null : topo.checkOut(net);
			if (nw instanceof Network) {
				((Network) nw).setDiscoveryStatus(status);
				if (!topo.updateObject(nw, false)) {
					topo.unlock(nw);
				}
			}
		} catch (Exception e) {
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unable to set the discovery status of ") + net, e);
		}
	}
}
