/* Stand-in for the WebNMS logging framework (com.adventnet.management.log.LogUser):
 * a named logger that appends time-stamped lines to logs/<name>.txt under the server home. */
package com.adventnet.management.log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class LogUser {

	private String name;
	private PrintWriter out;

	LogUser(String name) {
		this.name = name;
	}

	public void log(String message, int level) {
		write(message, null);
	}

	public void fail(String message, Throwable t) {
		write(message, t);
	}

	private synchronized void write(String message, Throwable t) {
		try {
			if (out == null) {
				File dir = new File(System.getProperty("webnms.rootdir", System.getProperty("user.dir")), "logs");
				dir.mkdirs();
				out = new PrintWriter(new FileWriter(new File(dir, name.toLowerCase() + ".txt"), true), true);
			}
			out.println("[" + new Date() + "] " + message);
			if (t != null) {
				t.printStackTrace(out);
			}
		} catch (Exception e) {
			System.err.println(name + ": " + message);
		}
	}
}
