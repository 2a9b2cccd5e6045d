/* Stand-in for the RMM edition's endpoint settings: the data-centre server is this web server. */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

public class RMMEndpointsUtil {
	private static final RMMEndpointsUtil INSTANCE = new RMMEndpointsUtil();

	public static RMMEndpointsUtil getInstance() {
		return INSTANCE;
	}

	public Properties getDCServerPort() {
		Properties p = new Properties();
		p.setProperty("protocol", NmsUtil.getProtocolName());
		p.setProperty("port", String.valueOf(NmsUtil.getWebServerPort()));
		return p;
	}
}
