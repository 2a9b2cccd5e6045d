/*
 * Speaks POP3 over a socket. connect reads the greeting, then command sends one CRLF-terminated
 * line and reply reads the answer as +OK or not, gathering the dot-terminated body for LIST and
 * RETR. The socket field is the shared state: after close sets it to null, every command returns
 * "Not connected" without touching the streams. Exceptions never escape, because error turns them
 * into a status whose _OK stays false.
 */
package com.adventnet.nms.appln.pop3.discovery.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * A client session with a POP3 server (RFC 1939).
 */
public class pop3 {

	private Socket socket;
	private BufferedReader in;
	private OutputStream out;

	/** Connects (timeout in ms for connect and reads) and reads the greeting. */
	public popStatus connect(String host, int port, int timeout) {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeout);
			// The same timeout bounds every later read, so a silent server makes readLine throw
			// instead of hanging.
			socket.setSoTimeout(timeout);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			out = socket.getOutputStream();
			return reply(false);
		} catch (Exception e) {
			close();
			return error(e);
		}
	}

	public popStatus login(String user, String password) {
		popStatus s = command("USER " + user, false);
		// PASS is sent only after USER gets +OK; otherwise the USER reply is returned as is.
		return s._OK ? command("PASS " + password, false) : s;
	}

	/** LIST: one line "n size" per message. */
	public popStatus list() {
		return command("LIST", true);
	}

	/** RETR: the lines of the message. */
	public popStatus retr(int msg) {
		return command("RETR " + msg, true);
	}

	public popStatus dele(int msg) {
		return command("DELE " + msg, false);
	}

	public popStatus quit() {
		popStatus s = command("QUIT", false);
		// The socket is closed whether or not QUIT got +OK.
		close();
		return s;
	}

	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
		socket = null;
	}

	private popStatus command(String cmd, boolean multiLine) {
		if (socket == null) {
			popStatus s = new popStatus();
			s._Response = "Not connected";
			return s;
		}
		try {
			out.write((cmd + "\r\n").getBytes("ISO-8859-1"));
			out.flush();
			return reply(multiLine);
		} catch (Exception e) {
			return error(e);
		}
	}

	private popStatus reply(boolean multiLine) throws java.io.IOException {
		popStatus s = new popStatus();
		s._Response = in.readLine();
		// A null line means the server closed the stream; throwing sends control to the caller's
		// catch, which builds an error status.
		if (s._Response == null) {
			throw new java.io.IOException("Connection closed");
		}
		s._OK = s._Response.startsWith("+OK");
		if (s._OK && multiLine) {
			ArrayList<String> lines = new ArrayList<String>();
			String line;
			while ((line = in.readLine()) != null && !line.equals(".")) {
				// Dot-unstuffing turns "..x" into ".x", and a lone "." ends the body. If the
				// stream ends first, the lines read so far are kept.
				lines.add(line.startsWith("..") ? line.substring(1) : line);
			}
			s._Responses = lines.toArray(new String[0]);
		}
		return s;
	}

	private popStatus error(Exception e) {
		popStatus s = new popStatus();
		s._Response = e.toString();
		return s;
	}
}
