/*
 * Reads a process list from the configuration directory and starts its modules one after another.
 * Each module name, with its arguments or "NULL", is put into RunProcessSmall.commandList. Each
 * RunProcessSmall thread is started only after the module before it has registered and reports
 * isInitialized, has died, or has timed out. Once the last module is done,
 * NmsUtil.webNMSModulesStarted is set.
 */
package com.adventnet.nms.startnms;

import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.nms.util.RunProcessSmall;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Starts the modules of the process list (conf/OpManager/NmsProcessesBE.conf), in order.
 * Each module is a "PROCESS class" line, optionally followed by an "ARGS ..." line.
 * A module is started once the one before it is initialized.
 */
public class BeginSmallProcess {

	/**
	 * The wait for each module, in milliseconds (300000 ms is 5 minutes).
	 */
	private static final long INIT_TIMEOUT = 300000;

	public BeginSmallProcess(String confName) {
		Vector processes = new Vector();
		try {
			BufferedReader din = new BufferedReader(new InputStreamReader(CommonUtil.openFile(new File(FileConstants.CONF_DIR + confName))));
			String line = null;
			String process = null;
			while ((line = din.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("PROCESS")) {
					// Cuts off the keyword: "PROCESS com.x.Mod" gives "com.x.Mod". A repeated
					// PROCESS line is started twice, and its arguments are reset to "NULL".
					process = line.substring(7).trim();
					processes.addElement(process);
					RunProcessSmall.commandList.put(process, "NULL");
				} else if (line.startsWith("ARGS") && process != null) {
					// An ARGS line before any PROCESS line is ignored. A second ARGS line for the
					// same process replaces the first.
					RunProcessSmall.commandList.put(process, line.substring(4).trim());
				}
			}
			din.close();
		} catch (Exception e) {
			// After a read error, the modules read so far are still started.
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in reading ") + confName, e);
		}
		for (int i = 0; i < processes.size(); i++) {
			String process = (String) processes.elementAt(i);
			NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Starting the module ") + process, 3);
			RunProcessSmall runc = new RunProcessSmall(process);
			runc.start();
			waitTillInitialized(process, runc);
		}
		// Set even when a module timed out or its thread died.
		NmsUtil.webNMSModulesStarted = true;
	}

	private void waitTillInitialized(String process, Thread runc) {
		// Polls every 100 ms until the deadline.
		long end = System.currentTimeMillis() + INIT_TIMEOUT;
		while (System.currentTimeMillis() < end) {
			RunProcessInterface rpi = (RunProcessInterface) NmsUtil.runProcessModules.get(process);
			if (rpi != null && rpi.isInitialized()) {
				return;
			}
			// A thread that ended without registering its module will never initialize it, so
			// waiting longer is useless.
			if (rpi == null && !runc.isAlive()) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
				// An interrupt ends the wait at once, with no log entry.
				return;
			}
		}
		NmsLogMgr.MISCERR.log(NmsUtil.GetString("The module is not initialized in time: ") + process, 1);
	}
}
