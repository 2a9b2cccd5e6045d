package com.adventnet.nms.commonbe;

import com.adventnet.nms.admin.BEFailOverManager;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;
import java.util.TimeZone;

/**
 * The server side of GenericBEAPI; exported when it is bound in the RMI registry.
 */
public class GenericBEAPIImpl implements GenericBEAPI {

	private static GenericBEAPIImpl instance = null;

	private GenericBEAPIImpl() {
	}

	public static synchronized GenericBEAPIImpl getInstance() {
		if (instance == null) {
			instance = new GenericBEAPIImpl();
		}
		return instance;
	}

	public BEServerContext getBEServerContext() {
		Properties props = new Properties();
		props.setProperty("TimeZoneID", TimeZone.getDefault().getID());
		return new BEServerContext(props);
	}

	/**
	 * The heartbeat count of a failover primary; otherwise the current time.
	 */
	public long checkHeartBeat() {
		if (NmsUtil.failOver) {
			try {
				return BEFailOverManager.getInstance().checkHeartBeat();
			} catch (RuntimeException e) {
				// no heartbeat data yet
			}
		}
		return System.currentTimeMillis();
	}
}
