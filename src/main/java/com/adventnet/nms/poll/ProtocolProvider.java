package com.adventnet.nms.poll;

/** What polls the polled data of a protocol (PROVIDER of Polling.conf: protocol and class). */
public interface ProtocolProvider {
}
