package com.adventnet.nms.topodb;

import com.adventnet.nms.netwatch.UserTester;

/** A user status test of StatusPollTest: every object is in Attention (3). */
public class AttentionTester implements UserTester {
	/**
	 * Ignores its arguments. Any poll that runs it yields 3, unlike the 5 an unpolled object
	 * keeps.
	 */
	public int test(ManagedObject obj, TopoDB topodb) {
		return 3;
	}
}
