package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.FoundFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;

/** A discovery filter of DiscoveryTest: drops 127.0.0.2, marks the others site=lab. */
public class LabFilter implements FoundFilter {
	/**
	 * Returning null drops the object from discovery; every other object comes back marked
	 * site=lab.
	 */
	public ManagedObject filterObject(ManagedObject obj, TopoAPI api) {
		if ("127.0.0.2".equals(((TopoObject) obj).getIpAddress())) {
			return null;
		}
		obj.setUserProperty("site", "lab");
		return obj;
	}
}
