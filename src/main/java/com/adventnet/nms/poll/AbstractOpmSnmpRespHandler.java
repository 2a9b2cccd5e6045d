package com.adventnet.nms.poll;

import com.adventnet.snmp.beans.ResultEvent;

/** A poll waiting for the responses to its SNMP requests (routed by request id through OpmSnmpRequestServer). */
public abstract class AbstractOpmSnmpRespHandler {

	public abstract void processResponse(ResultEvent evt);

	public abstract void pdVectorCleanUp();
}
