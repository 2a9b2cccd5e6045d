/* Stand-in for OpManager's SMS manager: the default gateway is DEFAULT_GATEWAY of SMSServer.conf (null when none). */
package com.adventnet.me.opmanager.server;

import java.io.FileInputStream;
import java.util.Properties;

import com.adventnet.nms.util.FileConstants;

public class OPMSMSManager {
	private static final OPMSMSManager INSTANCE = new OPMSMSManager();

	public static OPMSMSManager getInstance() {
		return INSTANCE;
	}

	public String getDefaultGateway() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(FileConstants.SMSSERVER_CONF)) {
			p.load(in);
		} catch (Exception none) {
		}
		return p.getProperty("DEFAULT_GATEWAY");
	}
}
