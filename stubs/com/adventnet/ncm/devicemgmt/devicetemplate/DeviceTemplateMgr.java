// Stand-in for NCM DeviceTemplateMgr: the NCM add-on is not installed, so it has no device templates whose schema to make.
package com.adventnet.ncm.devicemgmt.devicetemplate;

public class DeviceTemplateMgr {
	public static void populateDynamicDTSchema() {
	}
}
