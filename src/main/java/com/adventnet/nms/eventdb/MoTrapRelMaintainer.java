package com.adventnet.nms.eventdb;

import java.util.Hashtable;

/**
 * The trap parsers related to each managed object (by object name).
 */
public class MoTrapRelMaintainer extends Hashtable {
}
