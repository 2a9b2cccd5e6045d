package com.adventnet.nms.fe.common;

/**
 * A session of a front-end module, handing out the object that serves it.
 */
public interface SessionNarrowerInterface {

	Object getInstance();
}
