package com.adventnet.nms.topodb;

import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.topodb.corba._Network_CIOperations;
import com.adventnet.nms.topodb.corba._Network_CITie;

/**
 * The CORBA tie of a Network, connected to the server's ORB when first asked for.
 */
public class NetworkTieRefHolder {

	private _Network_CIOperations impl;
	private transient _Network_CITie tie = null;

	public NetworkTieRefHolder(_Network_CIOperations impl) {
		this.impl = impl;
	}

	public synchronized _Network_CITie getTieRef() {
		if (tie == null) {
			tie = new _Network_CITie(impl);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}
}
