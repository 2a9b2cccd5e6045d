/* Stand-in for OpManager's Office 365 mail integration: not configured here, so mail goes through the SMTP server
 * (mailServerOverride stays false) and a direct call is refused. */
package com.adventnet.me.opmanager.service.tpiservice.handler;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.eventdb.SendEmail;

import java.io.IOException;

public class Office365TPIHandler {
	public static boolean mailServerOverride = false;
	private static final Office365TPIHandler INSTANCE = new Office365TPIHandler();

	public static Office365TPIHandler getInstance() {
		return INSTANCE;
	}

	public void sendMail(String[] to, String[] cc, String format, String message, String subject, String html, String attachment,
			Alert alert, SendEmail action) throws IOException {
		throw new IOException("Office 365 mail is not configured");
	}
}
