package com.adventnet.nms.applnfw.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;

/**
 * A discovery plug-in: tells whether the target of discInfo offers the resource type (timeout in seconds).
 */
public interface ResourceTypeIfc {
	public boolean checkResourceType(DiscoveryInfo discInfo, int timeout);
}
