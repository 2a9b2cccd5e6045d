// Stand-in for AdventNet's com.adventnet.util.Queue: a synchronized FIFO queue (a Vector).
package com.adventnet.util;

import java.util.Vector;

public class Queue extends Vector {

	public synchronized void enQ(Object o) {
		addElement(o);
	}

	public synchronized Object deQFirstElement() {
		return isEmpty() ? null : remove(0);
	}
}
