// Stand-in for the Applications Manager process module: there is no Applications Manager here, so stopping it only
// clears the isAPMStarted flag.
package com.adventnet.me.appmanager;

public class AppManagerProcess {
	public void shutDown() {
		System.clearProperty("isAPMStarted");
	}
}
