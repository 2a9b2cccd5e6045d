/*
 * Prints "Server started." to the console and logs the same text.
 */
package com.adventnet.nms.startnms;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

/**
 * Tells that the server has started.
 */
public class PrintMessage {

	public PrintMessage() {
		// The text is localized once and used for both the console and the log.
		String msg = NmsUtil.GetString("Server started.");
		SystemUtil.cout.println("\n" + msg);
		NmsLogMgr.MISCUSER.log(msg, 1);
	}
}
