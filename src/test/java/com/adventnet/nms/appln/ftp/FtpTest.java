/*
 * Runs the Ftp main in separate JVMs through ftp, against a scripted FTP server that Peer keeps on
 * loopback port 23021 for the whole class. The server wants USER and PASS (ftpuser, secret) before
 * any other command. It opens a passive data listener on 23022 for PASV and serves one LIST or
 * RETR on it before closing it. Every command line it receives goes to commands, which the tests
 * read to see what the client sent.
 */
package com.adventnet.nms.appln.ftp;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;
import com.adventnet.nms.appln.Peer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Ftp main in a JVM of its own against an FTP server on 127.0.0.1 (user ftpuser, password secret, passive mode).
 */
public class FtpTest {

	static ServerHome home;
	static Peer server;
	/**
	 * Shared by all connections and tests; only the DELE test clears it first.
	 */
	static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

	@BeforeAll
	static void startServer() throws Exception {
		home = new ServerHome("webnms_appln_ftp");
		server = new Peer(23021, (in, out, s) -> {
			Peer.send(out, "220 test FTP server");
			String user = null;
			boolean auth = false;
			ServerSocket data = null;
			String line;
			while ((line = in.readLine()) != null) {
				commands.add(line);
				String[] c = line.split(" ", 2);
				// Commands are compared case-sensitively here, unlike in the POP3 server.
				switch (c[0]) {
				case "USER":
					user = c[1];
					Peer.send(out, "331 Please specify the password.");
					break;
				case "PASS":
					auth = "ftpuser".equals(user) && "secret".equals(c[1]);
					Peer.send(out, auth ? "230 Login successful." : "530 Login incorrect.");
					break;
				case "QUIT":
					Peer.send(out, "221 Goodbye.");
					return;
				default:
					// Until a correct PASS, every other command gets 530.
					if (!auth) {
						Peer.send(out, "530 Please login with USER and PASS.");
					} else if (c[0].equals("PWD")) {
						Peer.send(out, "257 \"/home/ftpuser\" is the current directory");
					} else if (c[0].equals("PASV")) {
						data = new ServerSocket();
						data.setReuseAddress(true);
						// Reuse lets each PASV bind 23022 again after the previous data listener
						// closed.
						data.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 23022));
						// Port 23022 is sent as 23022 >> 8 = 89 and 23022 & 255 = 238; the client
						// rebuilds it as 89 × 256 + 238.
						Peer.send(out, "227 Entering Passive Mode (127,0,0,1," + (23022 >> 8) + "," + (23022 & 255) + ").");
					} else if (c[0].equals("LIST") && data != null) {
						Peer.send(out, "150 Here comes the directory listing.");
						// A LIST or RETR with no PASV earlier in the session falls through to 502.
						try (Socket d = data.accept(); OutputStream os = d.getOutputStream()) {
							os.write("-rw-r--r--    1 1000     1000           12 Dec 10 10:00 report.txt\r\n".getBytes());
						}
						// The listener is closed after one transfer, so each LIST or RETR needs a
						// PASV of its own.
						data.close();
						Peer.send(out, "226 Directory send OK.");
					} else if (c[0].equals("RETR") && data != null) {
						Peer.send(out, "150 Opening data connection.");
						try (Socket d = data.accept(); OutputStream os = d.getOutputStream()) {
							os.write("short\r\n".getBytes());
						}
						data.close();
						Peer.send(out, "226 Transfer complete.");
					} else if (c[0].equals("DELE")) {
						// Only report.txt can be deleted; any other name gets 550.
						Peer.send(out, "report.txt".equals(c[1]) ? "250 Delete operation successful." : "550 Delete operation failed.");
					} else {
						Peer.send(out, "502 Command not implemented.");
					}
				}
			}
		});
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.close();
	}

	static String ftp(String... args) throws Exception {
		// Test arguments go after these defaults; the refused-login test repeats -ftpPort with
		// 23029 and expects a refused connection.
		List<String> a = new ArrayList<String>(List.of("-targetAddress", "127.0.0.1", "-ftpPort", "23021", "-timeout", "5"));
		a.addAll(List.of(args));
		Process p = home.start("com.adventnet.nms.appln.ftp.discovery.server.Ftp", a.toArray(new String[0]));
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return home.output();
	}

	@Test
	void loginThenPwdAndList() throws Exception {
		String out = ftp("-userName", "ftpuser", "-passWord", "secret", "-command", "pwd");
		assertTrue(out.contains("connected successfully 127.0.0.1"), out);
		// The directory from the quoted 257 reply must appear at the end of a line.
		assertTrue(out.contains("/home/ftpuser\n"), out);
		out = ftp("-userName", "ftpuser", "-passWord", "secret", "-command", "list");
		assertTrue(out.contains("report.txt"), out);
		// The client is expected to end its session with QUIT.
		assertTrue(commands.contains("QUIT"), commands.toString());
	}

	@Test
	void refusedLoginIsNotReportedAsConnected() throws Exception {
		String out = ftp("-userName", "ftpuser", "-passWord", "wrong", "-command", "pwd");
		assertFalse(out.contains("connected successfully"), out);
		assertTrue(out.contains("530 Login incorrect."), out);
		// Nothing listens on 23029, so the main must report Connection refused and never success.
		out = ftp("-ftpPort", "23029", "-userName", "ftpuser", "-passWord", "secret", "-command", "pwd");
		assertTrue(!out.contains("connected successfully") && out.contains("Connection refused"), out);
	}

	@Test
	void deleDeletesTheSourceFile() throws Exception {
		commands.clear();
		String out = ftp("-userName", "ftpuser", "-passWord", "secret", "-command", "dele", "-srcFileName", "report.txt");
		assertTrue(commands.contains("DELE report.txt"), commands.toString());
		// The output must hold a line that is just 0.
		assertTrue(out.trim().contains("\n0\n"), out);
	}

	@Test
	void getReplacesALongerLocalFile() throws Exception {
		Path local = home.dir.resolve("report.txt");
		// The local file is longer than the downloaded content, so exact equality shows that none
		// of the old bytes remain.
		Files.write(local, "an older and much longer content\r\n".getBytes());
		ftp("-userName", "ftpuser", "-passWord", "secret", "-command", "get", "-srcFileName", "report.txt", "-destFileName", local.toString());
		assertEquals("short\r\n", new String(Files.readAllBytes(local)));
	}
}
