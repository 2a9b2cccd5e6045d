/* Stand-in for OpManager's OpManagerTopoListener: the OpManager listener of topology changes that also takes the
 * speedy-discovery additions as they are. */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.topodb.TopoActionListener;

public interface OpManagerTopoListener extends TopoActionListener {
}
