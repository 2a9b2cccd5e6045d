package com.adventnet.nms.topodb;

import java.io.Serializable;

/**
 * A filter of topology notifications registered with TopoAPI.registerNotificationFilter.
 */
public interface TopoNotificationFilter extends Serializable {
}
