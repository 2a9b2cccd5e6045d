// Stand-in for OpManager AssetDetailsCache: the asset (inventory) details of devices are not collected by this back
// end, so the cache holds no device and removing one has nothing to drop.
package com.me.opmanager.server.cache;

public class AssetDetailsCache {
	private static final AssetDetailsCache instance = new AssetDetailsCache();
	private final java.util.Map<String, Object> details = new java.util.concurrent.ConcurrentHashMap<>();

	public static AssetDetailsCache getInstance() {
		return instance;
	}

	public void remove(String device) {
		details.remove(device);
	}
}
