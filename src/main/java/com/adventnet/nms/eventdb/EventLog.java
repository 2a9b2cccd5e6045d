/*
 * Takes each batch of processed events from EventMgr. When persistence is on, it stores them
 * through EventMgr.comapi. It caches them by id in an insertion-ordered map capped at
 * EVENT_WINDOW_SIZE and moves the window bounds startId and endId. Lookups try the cache before
 * the store. Stored events are bulk-deleted at most once every 60 seconds, with a cutoff of now
 * minus EventMgr.LOG_INTERVAL.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The log of processed events: stores them (unless EVENT_PERSISTENCE is false), keeps the ids of the event window
 * (the last EVENT_WINDOW_SIZE events) and the newest events in memory, and deletes events older than the clean
 * interval (CLEAN_EVENT_INTERVAL) at most once a minute.
 */
public class EventLog {
	public int EVENT_WINDOW_SIZE = 500;
	public int startId = 0, endId = 0;
	private EventMgr emgr;
	private TransactionAPI transactionAPI;
	private long lastClean = 0;
	/**
	 * removeEldestEntry drops the oldest insertion once the size exceeds EVENT_WINDOW_SIZE, so
	 * with 500 the 501st new id evicts the first. Putting an id again replaces its event without
	 * moving it.
	 */
	private final Map<String, Event> recent = new LinkedHashMap<String, Event>() {
		protected boolean removeEldestEntry(Map.Entry<String, Event> e) {
			return size() > EVENT_WINDOW_SIZE;
		}
	};

	public EventLog(EventMgr emgr) {
		this.emgr = emgr;
	}

	public void setTranscationAPI(TransactionAPI api) {
		transactionAPI = api;
	}

	public void update(EventMgr emgr, Vector events) {
		if (events.isEmpty()) {
			return;
		}
		if (emgr.isEventPersistence() && EventMgr.comapi != null) {
			try {
				if (emgr.isBatchUpdate()) {
					EventMgr.comapi.addObjects(events);
				} else {
					for (int i = 0; i < events.size(); i++) {
						EventMgr.comapi.addObject((Event) events.elementAt(i));
					}
				}
			} catch (Exception e) {
				NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Unable to store events"), e);
			}
		}
		synchronized (recent) {
			for (int i = 0; i < events.size(); i++) {
				Event evt = (Event) events.elementAt(i);
				recent.put(String.valueOf(evt.getId()), evt);
				endId = Math.max(endId, evt.getId());
			}
		}
		// Example: a window of 500 and a newest id of 1200 give startId 701; max keeps startId
		// from moving back.
		startId = Math.max(startId, endId - EVENT_WINDOW_SIZE + 1);
		long now = System.currentTimeMillis();
		if (emgr.isEventPersistence() && EventMgr.comapi != null && now - lastClean >= 60000L) {
			lastClean = now;
			try {
				EventMgr.comapi.comtorel.bulkDeleteOfEvents(now - EventMgr.LOG_INTERVAL);
			} catch (NmsStorageException e) {
				NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Unable to delete old events"), e);
			}
		}
	}

	public Event getEvent(String id) {
		synchronized (recent) {
			Event evt = recent.get(id);
			if (evt != null) {
				return evt;
			}
		}
		try {
			return EventMgr.comapi == null ? null : EventMgr.comapi.getObject(id);
		} catch (NmsStorageException e) {
			NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Unable to read the event ") + id, e);
			return null;
		}
	}

	public void removeAllLogs() throws NmsStorageException, UserTransactionException {
		if (EventMgr.comapi != null) {
			EventMgr.comapi.comtorel.deleteAllEvents();
		}
		synchronized (recent) {
			recent.clear();
		}
		// Moves the window past every id seen so far, so the window counts only events newer than
		// those.
		startId = endId + 1;
	}
}
