package com.adventnet.nms.store;

import java.util.Vector;

/**
 * A vector of stored objects handed to a client.
 */
public class DBVector extends Vector {
}
