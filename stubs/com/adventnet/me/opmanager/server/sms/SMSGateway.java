/* Stand-in for the SMS gateway settings of OpManager, read from conf/OpManager/SMSServer.conf (FileConstants.SMSSERVER_CONF):
 * DEFAULT_GATEWAY (gateway type), GATEWAYS (configured types, comma-separated), OUTBOX (file the stand-in gateway
 * writes each accepted message to, relative to the server home). */
package com.adventnet.me.opmanager.server.sms;

import com.adventnet.nms.util.FileConstants;

import java.io.FileInputStream;
import java.util.Properties;

class SMSGateway {
	static Properties conf() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(FileConstants.SMSSERVER_CONF)) {
			p.load(in);
		} catch (Exception none) {
		}
		return p;
	}
}
