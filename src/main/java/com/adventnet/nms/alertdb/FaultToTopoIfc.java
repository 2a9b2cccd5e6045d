package com.adventnet.nms.alertdb;

import com.adventnet.nms.topodb.TopoAPI;

import java.util.Properties;
import java.util.Vector;

/**
 * The bridge from alerts to the topology (class named by faultToTopo in nmsInterfaces.conf).
 */
public interface FaultToTopoIfc {
	void init(FaultMgr fmgr);

	void updateStatus(String objName, int severity);

	void updateStatus(String objName, Properties prop);

	Vector getObjectNamesWithProps(Properties prop);

	TopoAPI getTopoAPI();
}
