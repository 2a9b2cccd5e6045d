// Stand-in for AdventNet licensing CMDClass: no licence file has registered users.
package com.adventnet.tools.prevalent;

import java.util.Vector;

public class CMDClass {
	public Vector getUserList(String licenseFile) {
		return new Vector();
	}
}
