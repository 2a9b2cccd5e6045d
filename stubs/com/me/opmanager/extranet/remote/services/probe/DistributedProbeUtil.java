// Stand-in for OpManager DistributedProbeUtil: no central server is registered, so there is no probe API key.
package com.me.opmanager.extranet.remote.services.probe;

public class DistributedProbeUtil {
	public static String getAuthKey() {
		return null;
	}
}
