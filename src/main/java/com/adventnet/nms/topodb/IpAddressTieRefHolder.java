package com.adventnet.nms.topodb;

import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.topodb.corba._IpAddress_CIOperations;
import com.adventnet.nms.topodb.corba._IpAddress_CITie;

/**
 * The CORBA tie of a IpAddress, connected to the server's ORB when first asked for.
 */
public class IpAddressTieRefHolder {

	private _IpAddress_CIOperations impl;
	private transient _IpAddress_CITie tie = null;

	public IpAddressTieRefHolder(_IpAddress_CIOperations impl) {
		this.impl = impl;
	}

	public synchronized _IpAddress_CITie getTieRef() {
		if (tie == null) {
			tie = new _IpAddress_CITie(impl);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}
}
