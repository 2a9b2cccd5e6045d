// Stand-in for OpManager LicenseUtil: there is no licence, so no add-on is enabled and the user is no subscriber.
package com.adventnet.me.opmanager.server.util;

public class LicenseUtil {
	private static final LicenseUtil instance = new LicenseUtil();

	public static LicenseUtil getInstance() {
		return instance;
	}

	public boolean isAddonEnabled(String addon) {
		return false;
	}

	public static void updateLicenseObject() {
	}

	public static boolean isSubscriptionUser() {
		return false;
	}
}
