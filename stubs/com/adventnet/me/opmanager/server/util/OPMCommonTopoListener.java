/* Stand-in for OpManager's OPMCommonTopoListener: the OpManager listener of topology changes that also takes the
 * speedy-discovery additions as they are (Dispatcher does not rename them "Added" for it). */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.topodb.TopoActionListener;

public interface OPMCommonTopoListener extends TopoActionListener {
}
