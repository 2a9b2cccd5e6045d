// Stand-in for ITOM framework ITOMThread: a named thread; getApplicableProduct() names the products it runs in
// (null: all products).
package com.adventnet.me.itom.framework.concurrent;

import java.util.Map;

public class ITOMThread extends Thread {
	public ITOMThread(String name) {
		super(name);
	}

	public Map getApplicableProduct() {
		return null;
	}
}
