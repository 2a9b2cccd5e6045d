/*
 * Opens a plain socket to an IMAP server, checks the untagged greeting, and can end the session
 * with a tagged LOGOUT. connect must run first, because it sets the socket, reader and writer that
 * logout uses. Every exit path of both methods closes the socket and sets it to null, so a later
 * logout reports "Not connected". Text is read and written as ISO-8859-1, and each outcome comes
 * back as a Status holding the server's lines or the exception text.
 */
package com.adventnet.nms.appln.imap.discovery.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * A client session with an IMAP server: greeting and LOGOUT.
 */
public class Imap {

	private Socket socket;
	private BufferedReader in;
	private OutputStream out;
	/**
	 * connect applies this as SO_TIMEOUT, so it must be set before connect; with 0 a silent server
	 * blocks readLine forever.
	 */
	private int socketTimeout = 0;
	/**
	 * Each command increments the counter before use, so the first LOGOUT is tagged "A1".
	 */
	private int tag = 0;

	/** Read timeout in ms (0: none). */
	public void setSocketTimeout(int ms) {
		socketTimeout = ms;
	}

	/** Connects and reads the greeting: OK when it is "* OK" or "* PREAUTH". */
	public Status connect(String host, int port) {
		try {
			socket = new Socket(host, port);
			socket.setSoTimeout(socketTimeout);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			out = socket.getOutputStream();
			String line = in.readLine();
			if (line == null) {
				closeConnection();
				return new Status(false, new String[] {"Connection closed by " + host});
			}
			// Upper-casing lets "* ok" match as well; PREAUTH also counts as ready.
			String u = line.toUpperCase();
			boolean ok = u.startsWith("* OK") || u.startsWith("* PREAUTH");
			if (!ok) {
				closeConnection();
			}
			return new Status(ok, new String[] {line});
		} catch (Exception e) {
			closeConnection();
			return new Status(false, new String[] {e.toString()});
		}
	}

	/** Sends LOGOUT, reads up to its tagged reply, closes. */
	public Status logout() {
		if (socket == null) {
			return new Status(false, new String[] {"Not connected"});
		}
		ArrayList<String> lines = new ArrayList<String>();
		boolean ok = false;
		try {
			// The tag marks the end of the reply: untagged lines such as "* BYE" are collected
			// until a line starts with the tag and a space. For tag A1, "A1 OK done" sets ok true
			// and "A1 NO" leaves it false.
			String t = "A" + (++tag);
			out.write((t + " LOGOUT\r\n").getBytes("ISO-8859-1"));
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
				if (line.startsWith(t + " ")) {
					ok = line.substring(t.length() + 1).toUpperCase().startsWith("OK");
					break;
				}
			}
		} catch (Exception e) {
			// A read or write failure keeps the lines gathered so far, adds the cause and leaves
			// ok false.
			lines.add(e.toString());
		}
		closeConnection();
		if (lines.isEmpty()) {
			lines.add("No reply to LOGOUT");
		}
		return new Status(ok, lines.toArray(new String[0]));
	}

	public void closeConnection() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
		// Nulling the socket makes repeated close calls harmless and makes logout refuse to run.
		socket = null;
	}
}
