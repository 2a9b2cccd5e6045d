// Stand-in for AdventNet management SystemUtil: the server's console streams.
package com.adventnet.management.log;

import java.io.PrintStream;

public class SystemUtil {
	public static PrintStream cout = System.out;
	public static PrintStream cerr = System.err;
}
