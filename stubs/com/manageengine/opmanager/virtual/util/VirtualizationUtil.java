/* Stand-in for OpManager's VirtualizationUtil: the stored community values of the virtualization components
 * (VirtualMachine, HostSystem, Datastore), which are kept as they are rather than encrypted. */
package com.manageengine.opmanager.virtual.util;

import java.util.Properties;

public class VirtualizationUtil {

	public static Properties vmcomprop = new Properties();

	static {
		vmcomprop.setProperty("virtualmachine", "VirtualMachine");
		vmcomprop.setProperty("hostsystem", "HostSystem");
		vmcomprop.setProperty("datastore", "Datastore");
		vmcomprop.setProperty("VirtualMachine", "VirtualMachine");
		vmcomprop.setProperty("HostSystem", "HostSystem");
		vmcomprop.setProperty("Datastore", "Datastore");
	}
}
