// Stand-in for AdventNet SNMP API ResultEvent: the response (SnmpPDU) to a request id, or none on timeout.
package com.adventnet.snmp.beans;

public class ResultEvent extends java.util.EventObject {
	private final int requestId;
	private final com.adventnet.snmp.snmp2.SnmpPDU response;
	private final String error;

	public ResultEvent(Object source, int requestId, com.adventnet.snmp.snmp2.SnmpPDU response, String error) {
		super(source);
		this.requestId = requestId;
		this.response = response;
		this.error = error;
	}

	public int getRequestID() {
		return requestId;
	}

	public Object getResponse() {
		return response;
	}

	/** A response came back (its error status, if any, is the caller's to read); false on timeout. */
	public boolean isSuccess() {
		return response != null;
	}

	public String getErrorString() {
		return error != null ? error : response != null && response.getErrstat() != 0 ? response.getError() : null;
	}
}
