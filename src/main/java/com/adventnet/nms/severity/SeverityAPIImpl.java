package com.adventnet.nms.severity;

/**
 * The server side of SeverityAPI; exported when it is bound in the RMI registry.
 */
public class SeverityAPIImpl implements SeverityAPI {

	public SeverityAPIImpl() {
	}

	public SeverityInfo getInstance() {
		return SeverityInfo.getInstance();
	}
}
