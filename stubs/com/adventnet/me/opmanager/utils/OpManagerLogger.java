// Stand-in for OpManager OpManagerLogger: log calls go to System.out / System.err.
package com.adventnet.me.opmanager.utils;

import java.io.PrintStream;

public class OpManagerLogger {
	public static final Logger WMI_SCRIPT = new Logger("WMI_SCRIPT", System.out);
	public static final Logger DAIO_ERR = new Logger("DAIO_ERR", System.err);
	public static final Logger WMI_JNI = new Logger("WMI_JNI", System.out);
	public static final Logger OpManagerOutLogger = new Logger("OpManagerOut", System.out);
	public static final Logger INTF_OUT = new Logger("INTF_OUT", System.out);

	public static void printLog(int level, String msg) {
		System.out.println(msg);
	}

	public static void printErr(int level, String msg, Throwable t) {
		System.err.println(msg);
		if (t != null) {
			t.printStackTrace();
		}
	}

	public static class Logger {
		private final String name;
		private final PrintStream out;

		Logger(String name, PrintStream out) {
			this.name = name;
			this.out = out;
		}

		public void log(String msg, int level) {
			out.println("[" + name + "] " + msg);
		}

		public void logException(Throwable t, int level) {
			log(String.valueOf(t), level);
			t.printStackTrace(out);
		}

		public void fail(String msg, Throwable t) {
			log(msg, 1);
			if (t != null) {
				t.printStackTrace(out);
			}
		}
	}
}
