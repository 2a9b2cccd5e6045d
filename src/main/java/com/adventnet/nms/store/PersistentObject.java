package com.adventnet.nms.store;

/**
 * The storage of one kind of object (RelationalObject and its subclasses).
 */
public interface PersistentObject {
}
