// Stand-in for NFA enterprise constants: 0 = the NFA enterprise edition (collector/central) is not in use.
package com.adventnet.nfaee.util;

public class NFAEEConstants {
	public static int workingMode = 0;
}
