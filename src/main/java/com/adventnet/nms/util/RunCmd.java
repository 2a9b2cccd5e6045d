package com.adventnet.nms.util;

import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Runs an OS command (split at white space) in a thread of its own. When finished is set, stdout holds its
 * output (with the error output), result tells whether it could be run and exitValue is its exit code.
 */
public class RunCmd extends Thread {

	private final String cmd;
	public volatile boolean finished = false;
	public StringBuffer stdout = new StringBuffer();
	public boolean result = false;
	public int exitValue = -1;

	public RunCmd(String cmd) {
		this.cmd = cmd;
	}

	public void run() {
		try {
			StringTokenizer st = new StringTokenizer(cmd);
			String[] args = new String[st.countTokens()];
			for (int i = 0; i < args.length; i++) {
				args[i] = st.nextToken();
			}
			Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
			try (InputStream in = p.getInputStream()) {
				stdout.append(new String(in.readAllBytes()));
			}
			exitValue = p.waitFor();
			result = true;
		} catch (Exception e) {
			stdout.append(e.getMessage());
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Cannot run the command ") + cmd, e);
		} finally {
			finished = true;
		}
	}
}
