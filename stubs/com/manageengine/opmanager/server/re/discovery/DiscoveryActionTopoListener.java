/* Stand-in for OpManager's DiscoveryActionTopoListener: the discovery-rule listener of topology changes that takes
 * speedy-discovery and discovery-wizard additions as they are. */
package com.manageengine.opmanager.server.re.discovery;

import com.adventnet.nms.topodb.TopoActionListener;

public interface DiscoveryActionTopoListener extends TopoActionListener {
}
