package com.adventnet.nms.fe.alert;

/**
 * The front-end end of the alert server; in the single JVM the sessions reach the back end directly.
 */
public class ALServerFE {
}
