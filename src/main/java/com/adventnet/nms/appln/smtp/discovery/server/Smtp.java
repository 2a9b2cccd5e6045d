package com.adventnet.nms.appln.smtp.discovery.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;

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
	 * Opens the connection, reads the greeting and ends the session (QUIT); throws unless the server was ready (220).
	 * Connecting and reading end when the thread is interrupted (a channel's socket).
	 */
	public void connect() throws Exception {
		socket = SocketChannel.open(new InetSocketAddress(host, port)).socket();
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		out = socket.getOutputStream();
		String reply;
		try {
			reply = readReply();
		} finally {
			close();
		}
		if (!reply.startsWith("220")) {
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
