/* Stand-in for NetFlow Analyzer's alert util: no NetFlow module runs here, so no alarm comes from it. */
package com.adventnet.netflow.flow.util;

import java.util.Properties;

public class NetFlowExtendedUtil {
	private static final NetFlowExtendedUtil INSTANCE = new NetFlowExtendedUtil();

	public static NetFlowExtendedUtil getInstance() {
		return INSTANCE;
	}

	public boolean isAlarmFromNFA(String alarmCode) {
		return false;
	}

	public String getEmailAttachmentForNFAAlert(Properties alertProps, boolean html) {
		return null;
	}

	public String getRedirectionURLForEmail(String entity) {
		return "";
	}

	public Properties getNFAMessageVariablesForNotification(Properties alertProps) {
		return new Properties();
	}
}
