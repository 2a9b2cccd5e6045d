package test;

import com.adventnet.me.opmanager.topodb.OpManagerObject;

/**
 * A switch found by discovery; its numPorts, rootPort and rootCost (set by SwitchDiscoveryUtil) are kept as
 * properties of the object.
 */
public class SwitchObject extends OpManagerObject {

	public SwitchObject() {
		setType("Switch");
	}
}
