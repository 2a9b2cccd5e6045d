// Stand-in for OpManager CategoryHandler: device categories carry no poll interval of their own in this back end,
// so a category is polled at a managed object's default poll interval.
package com.adventnet.me.opmanager.server.category;

public class CategoryHandler {
	private static final CategoryHandler instance = new CategoryHandler();

	public static CategoryHandler getInstance() {
		return instance;
	}

	public int getPollInterval(String category) {
		return new com.adventnet.nms.topodb.ManagedObject().getPollInterval();
	}
}
