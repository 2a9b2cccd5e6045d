/* Stand-in for Firewall Analyzer's alert util: no firewall analyzer runs here, so an alert has no firewall values. */
package com.adventnet.la.util.nf;

import java.util.Properties;

public class FwaAlertUtil {
	private static final FwaAlertUtil INSTANCE = new FwaAlertUtil();

	public static FwaAlertUtil getInstance() {
		return INSTANCE;
	}

	public Properties getValueForMsgVariable(Properties alertProps) {
		return new Properties();
	}
}
