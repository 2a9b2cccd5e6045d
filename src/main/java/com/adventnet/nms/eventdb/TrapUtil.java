/*
 * Holds the trap settings of the process in one eagerly created instance. Port and enable flags
 * are reread from server parameters on every call, and two drop options live only in memory. A
 * synchronized per-source counter limits traps until resetCache clears it.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Trap settings (server parameters TRAP_PORT, TRAP_ENABLED, TRAP_PROCESSOR_ENABLED, TRAPS_PER_HOUR_PER_SOURCE)
 * and the hourly per-source trap count that drops floods.
 */
public class TrapUtil {
	private static TrapUtil instance = new TrapUtil();
	private boolean transientPDU = false;
	private boolean dropTrapWhileUnmanaged = true;
	private final Map<String, Integer> perHour = new HashMap<String, Integer>();

	public static TrapUtil getInstance() {
		return instance;
	}

	/**
	 * A missing parameter, or one that is not numeric after trimming, gives the default instead of
	 * failing.
	 */
	private int intParameter(String name, int def) {
		try {
			String v = NmsUtil.getParameter(name);
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException nfe) {
			return def;
		}
	}

	public int getTrapPort() {
		return intParameter("TRAP_PORT", 162);
	}

	/**
	 * Only an explicit false disables traps; a missing parameter leaves them on.
	 */
	public boolean getTrapEnabled() {
		return !"false".equalsIgnoreCase(NmsUtil.getParameter("TRAP_ENABLED"));
	}

	public boolean isTrapProcessorEnabled() {
		return !"false".equalsIgnoreCase(NmsUtil.getParameter("TRAP_PROCESSOR_ENABLED"));
	}

	public boolean getTransientPDU() {
		return transientPDU;
	}

	public boolean getDropTrapWhileUnmanaged() {
		return dropTrapWhileUnmanaged;
	}

	/**
	 * Only the keys present are changed; any value other than true, ignoring case, sets false.
	 */
	public void saveTrapSettings(HashMap<String, String> settings) {
		if (settings.containsKey("transientPDU")) {
			transientPDU = Boolean.parseBoolean(settings.get("transientPDU"));
		}
		if (settings.containsKey("dropTrapWhileUnmanaged")) {
			dropTrapWhileUnmanaged = Boolean.parseBoolean(settings.get("dropTrapWhileUnmanaged"));
		}
	}

	public synchronized void resetCache() {
		perHour.clear();
	}

	/**
	 * Counts the trap event of its source in this hour; true (drop it) beyond TRAPS_PER_HOUR_PER_SOURCE (0: no limit).
	 */
	public synchronized boolean updateTrapCollectedPerHour(Event event) {
		// The limit is read on each call, so a change applies at once. Example: with a limit of
		// 100, the 100th trap from a source is kept and the 101st is dropped.
		int limit = intParameter("TRAPS_PER_HOUR_PER_SOURCE", 0);
		String source = String.valueOf(event.getSource());
		int n = perHour.getOrDefault(source, 0) + 1;
		perHour.put(source, n);
		return limit > 0 && n > limit;
	}
}
