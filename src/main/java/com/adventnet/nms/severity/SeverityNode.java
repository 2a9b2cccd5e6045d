package com.adventnet.nms.severity;

import com.adventnet.nms.util.XMLNode;

/**
 * A node of the severity tree read from SeverityInfo.conf (SEVERITY-DATA, SEVERITY, SPECIAL-SEVERITY).
 */
public class SeverityNode extends XMLNode {

	public SeverityNode() {
		super();
	}
}
