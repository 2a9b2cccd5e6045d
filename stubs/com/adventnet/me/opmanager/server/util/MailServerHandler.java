/* Stand-in for OpManager's mail server check: a mail server is reachable when an SMTP session connects to it. */
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;

public class MailServerHandler {
	private static final MailServerHandler INSTANCE = new MailServerHandler();
	private static String failureReason = "";

	public static MailServerHandler getInstance() {
		return INSTANCE;
	}

	public static String getFailureReason() {
		return failureReason;
	}

	public static boolean checkMailServer(String server, String port, String user, String pass, boolean ssl, String timeout, boolean tls) {
		Properties p = new Properties();
		String proto = ssl ? "smtps" : "smtp";
		p.put("mail." + proto + ".connectiontimeout", timeout == null ? "10000" : timeout);
		p.put("mail." + proto + ".timeout", timeout == null ? "10000" : timeout);
		p.put("mail.smtp.starttls.enable", String.valueOf(tls));
		try {
			Transport t = Session.getInstance(p).getTransport(proto);
			t.connect(server, Integer.parseInt(port), user == null || user.isEmpty() ? null : user, pass);
			t.close();
			return true;
		} catch (Exception e) {
			failureReason = String.valueOf(e.getMessage());
			return false;
		}
	}
}
