package com.adventnet.nms.appln.imap.discovery.server;

/**
 * The outcome of an IMAP command: OK or not, and the lines the server sent (or the error).
 */
public class Status {

	private boolean ok;
	private String[] responses;

	public Status(boolean ok, String[] responses) {
		this.ok = ok;
		this.responses = responses;
	}

	public boolean isStatusOK() {
		return ok;
	}

	public String[] getResponses() {
		return responses;
	}
}
