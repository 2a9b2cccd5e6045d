package com.adventnet.nms.appln.smtp.discovery.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A client session with an SMTP server.
 */
public class Smtp {

	private String host;
	private int port;
	private Socket socket;
	private BufferedReader in;
	private OutputStream out;

	public Smtp(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Opens the connection and reads the greeting; throws unless the server is ready (220).
	 */
	public void connect() throws Exception {
		socket = new Socket(host, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		out = socket.getOutputStream();
		String reply = readReply();
		if (!reply.startsWith("220")) {
			close();
			throw new IOException("SMTP server not ready: " + reply);
		}
	}

	/** The last line of a (multi-line "ddd-") reply. */
	private String readReply() throws IOException {
		String line;
		while ((line = in.readLine()) != null) {
			if (line.length() < 4 || line.charAt(3) != '-') {
				return line;
			}
		}
		throw new IOException("Connection closed by " + host);
	}

	/** Sends QUIT and closes the connection. */
	public void close() {
		try {
			if (out != null) {
				out.write("QUIT\r\n".getBytes());
				out.flush();
			}
		} catch (IOException e) {
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		out = null;
	}
}
