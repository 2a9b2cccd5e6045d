package com.adventnet.nms.alertdb;

import com.adventnet.nms.util.FailOverUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Run from a server home: reads its database settings (as the server does before FailOverUtil is used), then
 * sends the mail to the administrator of its serverparameters.conf (FailOverUtil).
 */
public class AdminMail {
	/**
	 * args[0] is the subject and args[1] the message.
	 */
	public static void main(String[] args) {
		Map m = new HashMap();
		m.put("subject", args[0]);
		m.put("message", args[1]);
		com.adventnet.nms.util.PureServerUtils.getDatabaseParams();
		FailOverUtil.sendMailToAdministrator(m);
		// The exit ends the JVM even if threads started by the mail call are still running.
		System.exit(0);
	}
}
