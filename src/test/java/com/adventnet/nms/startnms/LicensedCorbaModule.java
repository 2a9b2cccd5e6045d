package com.adventnet.nms.startnms;

import com.adventnet.nms.admin.ServerConfig;
import com.adventnet.nms.eventdb.EventAPI_CIImpl;
import com.adventnet.nms.eventdb.EventMgr;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.TopoAPI_CIImpl;
import com.adventnet.nms.util.CorbaNamingServiceUtil;
import com.adventnet.nms.util.RunProcessInterface;

/**
 * A module for the process list of a test, after DBServer and EventMgr: does what InitializeServer, DBServer and EventMgr
 * do when the licence allows CORBA NorthBound (here it never does): the ORB, then TopoAPI and EventAPI in the naming service.
 */
public class LicensedCorbaModule implements RunProcessInterface {

	/**
	 * Set only after both objects are published.
	 */
	private boolean initialized = false;

	public void callMain(String[] args) {
		try {
			// Must come first: the naming context used below is taken from
			// NmsCorbaMain.getInstance().
			new NmsCorbaMain();
			String root = ServerConfig.getInstance().getString("RootContextName");
			CorbaNamingServiceUtil.publishWithNamingService(NmsCorbaMain.getInstance().getNmsContext(), "TopoAPI", root, new TopoAPI_CIImpl(DBServer.topodb).getTieRef());
			CorbaNamingServiceUtil.publishWithNamingService(NmsCorbaMain.getInstance().getNmsContext(), "EventAPI", root, new EventAPI_CIImpl(EventMgr.eventapi).getTieRef());
		} catch (Exception e) {
			// Any failure leaves callMain unchecked and isInitialized false.
			throw new RuntimeException(e);
		}
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void shutDown() {
	}
}
