/*
 * One shared instance pools SnmpRequestServers, with separate pools for general and interface
 * polls, and listens to all of them. A poll takes a server, sends, registers its handler under the
 * request id with put, and returns the server. put and setResult meet in two maps, so whichever
 * comes second hands the response to the handler, once.
 */
package com.adventnet.nms.poll;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpRequestServer;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Pools the asynchronous SNMP request servers of the polls and hands each response to the handler registered under
 * its request id (a response that comes before the registration waits for it).
 */
public class OpmSnmpRequestServer implements ResultListener {

	private static final OpmSnmpRequestServer instance = new OpmSnmpRequestServer();
	private final Vector<SnmpRequestServer> pool = new Vector<SnmpRequestServer>(), intfPool = new Vector<SnmpRequestServer>();
	private final Map<Integer, AbstractOpmSnmpRespHandler> handlers = new HashMap<Integer, AbstractOpmSnmpRespHandler>();
	private final Map<Integer, ResultEvent> early = new HashMap<Integer, ResultEvent>();

	public static OpmSnmpRequestServer getInstance() {
		return instance;
	}

	private SnmpRequestServer take(Vector<SnmpRequestServer> from) {
		synchronized (from) {
			if (!from.isEmpty()) {
				return from.remove(from.size() - 1);
			}
		}
		// An empty pool yields a new server that also reports timeouts and sends its results to
		// this listener.
		SnmpRequestServer s = new SnmpRequestServer();
		s.setSendTimeoutEvents(true);
		s.addResultListener(this);
		return s;
	}

	public SnmpRequestServer get() {
		return take(pool);
	}

	public void returnRequestServer(SnmpRequestServer s) {
		pool.add(s);
	}

	public SnmpRequestServer getForSnmpInterface() {
		return take(intfPool);
	}

	public void returnRequestServerForInterface(SnmpRequestServer s) {
		intfPool.add(s);
	}

	public void put(int reqId, AbstractOpmSnmpRespHandler handler) {
		ResultEvent e;
		synchronized (this) {
			e = early.remove(reqId);
			if (e == null) {
				handlers.put(reqId, handler);
				return;
			}
		}
		// The handler runs outside the lock so a slow one does not hold up other responses.
		handler.processResponse(e);
	}

	public void setResult(ResultEvent e) {
		AbstractOpmSnmpRespHandler h;
		synchronized (this) {
			h = handlers.remove(e.getRequestID());
			if (h == null) {
				early.put(e.getRequestID(), e);
				return;
			}
		}
		h.processResponse(e);
	}

	public void setStringResult(String s) {
	}

	public void setNumericResult(long l) {
	}
}
