package com.adventnet.nms.util;

/**
 * Marks the APIs of the server's modules kept in NmsUtil's API table (NmsUtil.getAPI).
 */
public interface CommonModuleAPI {
}
