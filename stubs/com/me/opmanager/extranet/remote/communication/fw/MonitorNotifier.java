// Stand-in for OpManager MonitorNotifier: a probe's data is sent to its central server; there is no central server
// here, so nothing is sent (the call is logged).
package com.me.opmanager.extranet.remote.communication.fw;

import com.adventnet.ds.query.Criteria;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.persistence.DataObject;

public class MonitorNotifier {
	public static void sendData(DataObject data, int type, int operation, int target) {
		NmsLogMgr.MISCUSER.log("No central server to send data of type " + type, 3);
	}

	public static void sendDeleteCriteria(Criteria criteria, int type, int operation) {
		NmsLogMgr.MISCUSER.log("No central server to send a delete of type " + type, 3);
	}
}
