// Stand-in for OpManager OpManagerObject: a device of the topology, a node that also says whether it is polled
// by its IP address (else by its DNS name); its category is its user property "category", else its type.
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.Node;

public class OpManagerObject extends Node {
	private String pollUsingIPAddress = "false";

	public String getCategory() {
		return getUserProperty("category") != null ? getUserProperty("category") : getType();
	}

	public String getPollUsingIPAddress() {
		return pollUsingIPAddress;
	}

	public void setPollUsingIPAddress(String pollUsingIPAddress) {
		this.pollUsingIPAddress = pollUsingIPAddress;
	}
}
