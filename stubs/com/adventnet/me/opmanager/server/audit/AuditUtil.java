// Stand-in for OpManager AuditUtil: appends one line per audit entry (time, user, operation id, description)
// to logs/audit.log under the server home (the current directory).
package com.adventnet.me.opmanager.server.audit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.Properties;

public class AuditUtil {
	private static final AuditUtil instance = new AuditUtil();

	public static AuditUtil getInstance() {
		return instance;
	}

	public synchronized void auditEntry(Properties entry) {
		Object time = entry.get("TIME");
		long millis = time == null ? System.currentTimeMillis() : Long.parseLong(time.toString());
		String line = new Date(millis) + "\t" + entry.get("USERNAME") + "\t" + entry.get("OPERATIONID") + "\t" + entry.get("DESCRIPTION") + System.lineSeparator();
		Path log = Path.of("logs", "audit.log");
		try {
			Files.createDirectories(log.getParent());
			Files.writeString(log, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			System.err.println("Cannot write audit entry to " + log + ": " + e);
		}
	}
}
