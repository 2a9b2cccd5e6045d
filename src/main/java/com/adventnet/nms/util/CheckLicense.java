package com.adventnet.nms.util;

import com.adventnet.tools.prevalent.Wield;

/**
 * Licence checks of the server. They ask the licence framework, which has no licence here.
 */
public class CheckLicense {

	/**
	 * True when the licence calls for the Essential edition changes.
	 */
	public static boolean isEssentialToLEE() {
		Wield wd = Wield.getInstance();
		return wd != null && wd.isModulePresent("EssentialToLEE");
	}
}
