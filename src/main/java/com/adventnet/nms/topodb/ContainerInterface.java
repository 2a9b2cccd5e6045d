package com.adventnet.nms.topodb;

/**
 * A managed object that contains others (a Network holds its nodes and interfaces).
 */
public interface ContainerInterface {
}
