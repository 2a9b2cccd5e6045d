package com.adventnet.nms.topodb;

import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.topodb.corba._ManagedObject_CIOperations;
import com.adventnet.nms.topodb.corba._ManagedObject_CITie;

/**
 * The CORBA tie of a ManagedObject, connected to the server's ORB when first asked for.
 */
public class ManagedObjectTieRefHolder {

	private _ManagedObject_CIOperations impl;
	private transient _ManagedObject_CITie tie = null;

	public ManagedObjectTieRefHolder(_ManagedObject_CIOperations impl) {
		this.impl = impl;
	}

	public synchronized _ManagedObject_CITie getTieRef() {
		if (tie == null) {
			tie = new _ManagedObject_CITie(impl);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}
}
