package com.adventnet.nms.appln.pop3.discovery.server;

/**
 * The outcome of a POP3 command: +OK or not, the status line, and the lines of a multi-line reply.
 */
public class popStatus {
	public boolean _OK = false;
	public String _Response = null;
	public String[] _Responses = new String[0];
}
