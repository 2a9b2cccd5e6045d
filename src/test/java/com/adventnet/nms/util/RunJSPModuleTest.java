package com.adventnet.nms.util;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The web server module started from the process list of NmsMainBE: Tomcat answers on loopback.
 */
public class RunJSPModuleTest {

	static Process server;

	@AfterAll
	static void kill() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	@Test
	void webServerAnswersOnLoopback() throws Exception {
		ServerHome home = new ServerHome("webnms_utils_web");
		home.setParameter("NMS_BE_PORT", "15001");
		home.setParameter("RMI_REGISTRY_PORT", "15099");
		home.setParameter("WEBSERVER_PORT", "15080");
		Files.write(home.dir.resolve("conf/OpManager/NmsProcessesBE.conf"), "PROCESS com.adventnet.nms.util.RunJSPModule\n".getBytes());
		Path tomcat = Paths.get("tomcat").toAbsolutePath();
		try (Stream<Path> files = Files.walk(tomcat)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = home.dir.resolve("tomcat").resolve(tomcat.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Path serverXml = home.dir.resolve("tomcat/conf/server.xml");
		Files.write(serverXml, new String(Files.readAllBytes(serverXml)).replace("port=\"8080\"", "port=\"15080\"").getBytes());
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.rmi.server.hostname=127.0.0.1", "-Dcatalina.home=tomcat", "com.adventnet.nms.startnms.NmsMainBE")
				.directory(home.dir.toFile()).redirectErrorStream(true).redirectOutput(new File(home.dir.toFile(), "out.txt")).start();
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && server.isAlive()) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:15080/").openConnection();
				assertEquals(200, con.getResponseCode());
				try (InputStream in = con.getInputStream()) {
					assertTrue(new String(in.readAllBytes()).contains("Web server of the back end is running."));
				}
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(500);
			}
		}
		fail("the web server did not answer:\n" + home.output());
	}
}
