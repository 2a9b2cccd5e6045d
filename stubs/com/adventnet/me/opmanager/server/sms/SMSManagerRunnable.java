/* Stand-in for OpManager's SMS sender: no modem or SMS provider here. A message for a configured gateway type and a
 * phone number (+ and digits) is accepted and appended to the OUTBOX file of SMSServer.conf as one line
 * "gatewayType TAB profileId TAB recipient TAB message"; anything else is refused (false). */
package com.adventnet.me.opmanager.server.sms;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Properties;

public class SMSManagerRunnable {
	private static final SMSManagerRunnable INSTANCE = new SMSManagerRunnable();

	public static SMSManagerRunnable getInstance() {
		return INSTANCE;
	}

	public synchronized boolean notify(Properties sms) {
		Properties conf = SMSGateway.conf();
		String to = sms.getProperty("recipient", "").trim(), outbox = conf.getProperty("OUTBOX");
		if (outbox == null || !SMSUtility.getInstance().isGatewaySupported(sms.getProperty("gatewayType")) || !to.matches("\\+?[0-9]{2,15}")) {
			return false;
		}
		File f = new File(outbox);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (PrintWriter w = new PrintWriter(new FileWriter(f, true))) {
			w.println(sms.getProperty("gatewayType") + "\t" + sms.getProperty("profileId", "") + "\t" + to + "\t"
				+ sms.getProperty("message", "").replace('\n', ' '));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
