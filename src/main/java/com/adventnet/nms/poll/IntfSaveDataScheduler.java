package com.adventnet.nms.poll;

/** The threads that work out and store the data of interface polls (as many as intf_poll says). */
public class IntfSaveDataScheduler extends SaveDataScheduler {

	private static IntfSaveDataScheduler instance;

	private IntfSaveDataScheduler() {
		super("intf_poll");
	}

	public static synchronized IntfSaveDataScheduler getInstance() {
		if (instance == null) {
			instance = new IntfSaveDataScheduler();
		}
		return instance;
	}
}
