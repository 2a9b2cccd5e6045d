// Stand-in for the update manager: no service pack was installed through it, so it holds no product stats.
package com.adventnet.tools.update.installer;

public class UpdateManager {
	public static String getProductStat(String key) {
		return null;
	}
}
