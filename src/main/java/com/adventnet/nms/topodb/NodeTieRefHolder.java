package com.adventnet.nms.topodb;

import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.topodb.corba._Node_CIOperations;
import com.adventnet.nms.topodb.corba._Node_CITie;

/**
 * The CORBA tie of a Node, connected to the server's ORB when first asked for.
 */
public class NodeTieRefHolder {

	private _Node_CIOperations impl;
	private transient _Node_CITie tie = null;

	public NodeTieRefHolder(_Node_CIOperations impl) {
		this.impl = impl;
	}

	public synchronized _Node_CITie getTieRef() {
		if (tie == null) {
			tie = new _Node_CITie(impl);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}
}
