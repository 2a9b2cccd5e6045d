package com.adventnet.nms.util;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Starts one server module in its own thread: creates the class, registers it
 * in NmsUtil.runProcessModules and calls its callMain with the arguments of commandList.
 */
public class RunProcessSmall extends Thread {

	/** class name to argument string ("NULL" for none) */
	public static Hashtable commandList = new Hashtable();

	private String className;

	public RunProcessSmall(String className) {
		super(className.substring(className.lastIndexOf('.') + 1));
		this.className = className;
	}

	public void run() {
		try {
			Object module = Class.forName(className).getDeclaredConstructor().newInstance();
			String argStr = (String) commandList.get(className);
			String[] args = new String[0];
			if (argStr != null && !argStr.equals("NULL")) {
				StringTokenizer st = new StringTokenizer(argStr);
				args = new String[st.countTokens()];
				for (int i = 0; st.hasMoreTokens(); i++) {
					args[i] = st.nextToken();
				}
			}
			if (module instanceof RunProcessInterface) {
				NmsUtil.runProcessModules.put(className, module);
				((RunProcessInterface) module).callMain(args);
			} else {
				module.getClass().getMethod("main", String[].class).invoke(null, (Object) args);
			}
		} catch (Throwable t) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while starting the module ") + className, t);
		}
	}
}
