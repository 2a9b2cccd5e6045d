package com.adventnet.nms.topodb;

import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.topodb.corba._TopoObject_CIOperations;
import com.adventnet.nms.topodb.corba._TopoObject_CITie;

/**
 * The CORBA tie of a TopoObject, connected to the server's ORB when first asked for.
 */
public class TopoObjectTieRefHolder {

	private _TopoObject_CIOperations impl;
	private transient _TopoObject_CITie tie = null;

	public TopoObjectTieRefHolder(_TopoObject_CIOperations impl) {
		this.impl = impl;
	}

	public synchronized _TopoObject_CITie getTieRef() {
		if (tie == null) {
			tie = new _TopoObject_CITie(impl);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}
}
