// Stand-in for ITOM FrameworkUtil: identifies this installation as a standalone OpManager server
// (product 1, context 0: not a probe or central server).
package com.adventnet.me.itom.framework;

public class FrameworkUtil {
	public static int getProductId() {
		return 1;
	}

	public static int getProductContext() {
		return 0;
	}
}
