package com.adventnet.nms.fe.common;

import java.rmi.Remote;

/**
 * The severities as the front end sees them.
 */
public interface SeverityFEAPI extends Remote {
}
