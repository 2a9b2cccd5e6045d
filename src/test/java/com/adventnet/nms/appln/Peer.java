/*
 * Loopback TCP server for tests: the constructor binds the port and starts a daemon acceptor
 * thread. That thread runs the Dialogue for each connection on its own daemon thread and closes
 * the socket when talk returns or throws. close() stops accepting, while dialogues already running
 * go on.
 */
package com.adventnet.nms.appln;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TCP server on 127.0.0.1 that holds a dialogue with each client on a thread of its own.
 */
public class Peer implements AutoCloseable {

	public interface Dialogue {
		void talk(BufferedReader in, PrintWriter out, Socket s) throws Exception;
	}

	private final ServerSocket server;

	public Peer(int port, Dialogue dialogue) throws IOException {
		server = new ServerSocket();
		// Reuse is set before bind so a test can bind a port again right after an earlier Peer
		// closed it.
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(() -> {
			while (true) {
				Socket s;
				try {
					s = server.accept();
				} catch (IOException closed) {
					return;
				}
				Thread c = new Thread(() -> {
					try (Socket sock = s) {
						// ISO-8859-1 maps each byte to one char, so dialogues that read binary
						// data never hit a decoding error.
						dialogue.talk(new BufferedReader(new InputStreamReader(sock.getInputStream(), "ISO-8859-1")),
								new PrintWriter(sock.getOutputStream(), true), sock);
					} catch (Exception e) {
					}
				});
				c.setDaemon(true);
				c.start();
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Writes a line ending in CRLF. */
	public static void send(PrintWriter out, String line) {
		out.print(line + "\r\n");
		out.flush();
	}

	public void close() throws IOException {
		server.close();
	}
}
