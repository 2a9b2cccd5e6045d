/*
 * Keeps alerts in memory in a Hashtable keyed by alert key, and writes the whole table to one
 * serialized file after every add, update, delete or clear. The constructor loads that file when
 * it exists. A file that cannot be read is logged and renamed with a millisecond suffix, so the
 * store starts empty. Lookups, property matching and annotation reads work only on the in-memory
 * table.
 */
package com.adventnet.nms.store.serialize;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The alert store without a database: the alerts by key, written to state/alerts/alerts.ser after each change.
 */
public class CommonAlertToSerialize implements PersistenceAPI {
	private Hashtable alerts = new Hashtable();
	/**
	 * Sits under STATE_ALERT_DIR; save() creates that directory when it is absent.
	 */
	private final File file = new File(FileConstants.STATE_ALERT_DIR, "alerts.ser");

	public CommonAlertToSerialize() {
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				alerts = (Hashtable) in.readObject();
			} catch (Exception e) {
				NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to read ") + file, e);
				// keep the unreadable file aside so the next save does not overwrite it
				file.renameTo(new File(file.getPath() + "." + System.currentTimeMillis()));
			}
		}
	}

	/**
	 * Synchronized so two writers cannot interleave on the file; any failure becomes an
	 * NmsStorageException carrying the cause, while the in-memory change made by the caller stays.
	 */
	private synchronized void save() throws NmsStorageException {
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(alerts);
		} catch (Exception e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	public void addObject(Object obj) throws NmsStorageException {
		// put replaces any alert with the same key, which is why updateObject can reuse this
		// method.
		alerts.put(((Alert) obj).getKey(), obj);
		save();
	}

	public void updateObject(Object obj) throws NmsStorageException {
		addObject(obj);
	}

	public void deleteObject(Object obj) throws NmsStorageException {
		alerts.remove(((Alert) obj).getKey());
		save();
	}

	public Object getObject(String key) {
		return alerts.get(key);
	}

	public boolean canYouDoThisFilteringFast(Properties props) {
		return false;
	}

	public Vector getObjectNamesWithProps(Properties props) {
		Vector v = new Vector();
		for (Object o : alerts.values()) {
			Properties p = ((Alert) o).getProperties();
			boolean match = true;
			// Every filter property must match its value through checkString; an empty filter
			// leaves match true, so every alert key is returned.
			for (String k : props.stringPropertyNames()) {
				match &= NmsUtil.checkString(p.getProperty(k), props.getProperty(k));
			}
			if (match) {
				v.addElement(((Alert) o).getKey());
			}
		}
		return v;
	}

	public void deleteAllAlerts() throws NmsStorageException {
		alerts.clear();
		save();
	}

	/** Notes are kept with the database store only. */
	public String getAnnotationNotes(String alertName) {
		Alert a = (Alert) alerts.get(alertName);
		return a == null ? null : a.getNotes();
	}

	public Vector getAnnotation(String alertName) {
		Vector v = new Vector();
		Alert a = (Alert) alerts.get(alertName);
		// At most one annotation is returned, and only when the alert has notes.
		if (a != null && a.getNotes() != null) {
			v.addElement(a.getAnnotation());
		}
		return v;
	}

	public Vector getHistory(String alertName) {
		// No history is kept by this store, so the result is empty.
		return new Vector();
	}
}
