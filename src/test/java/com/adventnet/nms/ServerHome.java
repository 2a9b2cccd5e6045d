package com.adventnet.nms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * A server home for a test: a copy of the repository's conf/ whose database is a fresh one of its own.
 */
public class ServerHome {

	public final Path dir;
	public final String url;
	public final int webPort;
	private final Properties db = new Properties();

	public ServerHome(String dbName) throws Exception {
		// Each instance gets its own temporary directory, which is not deleted here.
		dir = Files.createTempDirectory("nmshome");
		Path conf = Paths.get("conf").toAbsolutePath();
		try (Stream<Path> files = Files.walk(conf)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Relativizing against conf and resolving under dir/conf keeps the tree layout.
				// Files.walk lists a directory before its contents, so directories exist before
				// files are copied into them.
				Path to = dir.resolve("conf").resolve(conf.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// tests use addresses off this machine as data: none is status polled unless a test turns polling on
		setParameter("STATUS_POLLING", "false");
		// Port 0 asks the system for a free port, and the socket is closed again before the server
		// binds it.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			webPort = free.getLocalPort();
		}
		setParameter("WEBSERVER_PORT", "" + webPort);
		Path params = dir.resolve("conf/database_params.conf");
		String text = new String(Files.readAllBytes(params)).replaceAll("(URL=.*/)[^/?\\s]+", "$1" + dbName);
		Files.write(params, text.getBytes());
		db.load(Files.newInputStream(params));
		url = db.getProperty("URL");
		// The drop runs through the postgres database on the same server, since a database cannot
		// be dropped over its own connection. replace swaps every /dbName in the URL.
		try (Connection con = DriverManager.getConnection(url.replace("/" + dbName, "/postgres"), db.getProperty("USERNAME"), db.getProperty("PASSWORD"));
				Statement st = con.createStatement()) {
			st.execute("drop database if exists " + dbName);
		}
	}

	public Connection connect() throws SQLException {
		return DriverManager.getConnection(url, db.getProperty("USERNAME"), db.getProperty("PASSWORD"));
	}

	public void setParameter(String name, String value) throws IOException {
		// The leading newline starts a fresh line even when the file lacks a trailing one. The
		// setting is always appended, never replaced.
		Files.write(dir.resolve("conf/OpManager/serverparameters.conf"), ("\n" + name + "\t" + value + "\n").getBytes(), StandardOpenOption.APPEND);
	}

	/**
	 * Runs the class's main in a JVM of its own, from this home, as README starts it; its output goes to out.txt.
	 */
	public Process start(String mainClass, String... args) throws IOException {
		// The child uses this JVM and class path. The RMI hostname is loopback, so its stubs point
		// at 127.0.0.1.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Djava.rmi.server.hostname=127.0.0.1",
				"-Dcatalina.home=" + Paths.get("tomcat").toAbsolutePath(), "-Dserver.home=" + dir, mainClass));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(new File(dir.toFile(), "out.txt")).start();
	}

	/**
	 * Starts NmsMainBE from this home and waits until it has printed "Server started.", bound ShutDownAPI (its last
	 * API) in the registry on rmiPort and ready answers true; if that takes over two minutes, stops it and fails with
	 * its output.
	 */
	public Process startBackEnd(int rmiPort, Callable<Boolean> ready, String... args) throws Exception {
		Process server = start("com.adventnet.nms.startnms.NmsMainBE", args);
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", rmiPort);
		// Polls every 500 ms for up to 120 s and stops early if the process exits. An exception,
		// such as a registry that is not up yet, counts as not ready.
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && server.isAlive()) {
			try {
				if (output().contains("Server started.") && Arrays.asList(registry.list()).contains("ShutDownAPI") && ready.call()) {
					return server;
				}
			} catch (Exception notYet) {
			}
			Thread.sleep(500);
		}
		// The process is killed on timeout, so its ports are free for the next test.
		server.destroyForcibly();
		throw new AssertionError("the back end did not start:\n" + output());
	}

	public String output() throws IOException {
		return new String(Files.readAllBytes(dir.resolve("out.txt")));
	}
}
