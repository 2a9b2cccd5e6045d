package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

/**
 * A status test of the user (tester "usertest", class uClass): returns the severity of the object.
 */
public interface UserTester {

	int test(ManagedObject obj, TopoDB topodb);
}
