package com.adventnet.nms.extranet.utils.server;

import java.util.Properties;

/**
 * Command line options "-name value" as properties; prints the usage message on -?, -help or a bad option.
 */
public class Parse {

	private String message = "";

	public void setMessage(String message) {
		this.message = message;
	}

	/** The options, or null after printing the usage. */
	public Properties parseCmdLineArgs(String[] args) {
		Properties p = new Properties();
		for (int i = 0; i < args.length; i += 2) {
			String a = args[i];
			if (a.equals("-?") || a.equals("-help") || !a.startsWith("-") || a.length() < 2 || i + 1 >= args.length) {
				System.out.println(message);
				return null;
			}
			p.put(a.substring(1), args[i + 1]);
		}
		return p;
	}
}
