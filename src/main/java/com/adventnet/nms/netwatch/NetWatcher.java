package com.adventnet.nms.netwatch;

/**
 * The discovery of one network.
 */
public class NetWatcher {

	private String net;
	private DiscoveryClient client;
	private boolean running = false;

	public NetWatcher(String net, DiscoveryClient client) {
		this.net = net;
		this.client = client;
	}

	public String getNetwork() {
		return net;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public DiscoveryClient getNetWatcherClient() {
		return client;
	}
}
