package com.adventnet.nms.fe.event;

/**
 * The front-end end of the event/alert server; in the single JVM the sessions reach the back end directly.
 */
public class EAServerFE {
}
