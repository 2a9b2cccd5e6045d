// Stand-in for OpManager CoreTopoUtil: the scalable topology (device properties kept apart) is not used here.
package com.me.opmanager.server.topo;

public class CoreTopoUtil {
	public static boolean isScalabilityEnabled = false;
}
