/*
 * Serves each AlertAPI call through the FaultMgr given at construction and its comapi, logger and
 * emgr. Alerts read come as copies from FaultMgr.getAlert, so changes made here reach storage only
 * through FaultMgr's own update calls. The changing calls catch every exception, log it to
 * ALERTERR and answer false, while the query calls let storage exceptions through.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;
import java.util.Vector;

/**
 * AlertAPI on the FaultMgr of the server.
 */
public class AlertAPIImpl implements AlertAPI {
	private final FaultMgr fmgr;

	public AlertAPIImpl(FaultMgr fmgr) {
		this.fmgr = fmgr;
	}

	public Alert getAlert(String key) throws NmsStorageException, UserTransactionException {
		return fmgr.getAlert(key);
	}

	public Properties getPropertiesOfObject(String key) throws NmsStorageException, UserTransactionException {
		Alert a = fmgr.getAlert(key);
		return a == null ? null : a.getProperties();
	}

	public Vector getObjectNamesWithProps(Properties p) throws NmsStorageException, UserTransactionException {
		return fmgr.comapi.getObjectNamesWithProps(p);
	}

	public Vector getObjects(String type, Properties p) throws NmsStorageException, UserTransactionException {
		return fmgr.comapi.getObjects(type, p);
	}

	public Vector getCompleteList() throws NmsStorageException, UserTransactionException {
		return fmgr.logger.getAllAlerts();
	}

	/** Sets who on the alert: pick up only when nobody has it, unpick only by its holder. */
	private boolean setWho(String key, String user, boolean pick) {
		try {
			// Locks the same monitor as FaultMgr's synchronized methods, so the holder check and
			// the change cannot interleave with event processing or a clear.
			synchronized (fmgr) {
				Alert a = fmgr.getAlert(key);
				// Unpicking with a null user throws inside equals; that is caught below, logged,
				// and answered with false.
				if (a == null || (pick ? a.getWho() != null : !user.equals(a.getWho()))) {
					return false;
				}
				// The copy taken before the change lets the logger store the new alert with its
				// old state.
				Alert old = (Alert) a.clone();
				a.setWho(pick ? user : null);
				a.setModTime(System.currentTimeMillis());
				fmgr.updateAlert(a, old);
				return true;
			}
		} catch (Exception e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to change alert ") + key, e);
			return false;
		}
	}

	public boolean pickUpAlert(String key, String user) {
		return setWho(key, user, true);
	}

	public boolean unPickAlert(String key, String user) {
		return setWho(key, user, false);
	}

	public boolean clearAlert(String key) {
		try {
			return fmgr.clearAlert(key);
		} catch (Exception e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to clear alert ") + key, e);
			return false;
		}
	}

	public boolean deleteAlert(String key) {
		try {
			// A missing key answers false instead of reporting a deletion that did not happen.
			if (fmgr.getAlert(key) == null) {
				return false;
			}
			fmgr.deleteAlert(key, null, true);
			return true;
		} catch (Exception e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to delete alert ") + key, e);
			return false;
		}
	}

	public boolean updateNotes(String key, String user, String notes) {
		try {
			Alert a = fmgr.getAlert(key);
			// Without a relational store no note can be saved, so the call answers false.
			if (a == null || fmgr.comapi.comtorel == null) {
				return false;
			}
			AlertAnnotation an = a.getAnnotation();
			an.setWho(user);
			an.setNotes(notes);
			an.setModTime(System.currentTimeMillis());
			fmgr.comapi.comtorel.addAnnotation(an);
			return true;
		} catch (Exception e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to annotate alert ") + key, e);
			return false;
		}
	}

	public Vector getAnnotation(String key) throws NmsStorageException, UserTransactionException {
		return fmgr.comapi.getAnnotation(key);
	}

	public Vector getHistory(String key) throws NmsStorageException, UserTransactionException {
		return fmgr.comapi.getHistory(key);
	}

	public void deleteAlertAnnotation(String key) throws NmsStorageException, UserTransactionException {
		fmgr.comapi.deleteAlertAnnotation(key);
	}

	public void deleteAlertHistory(String key) throws NmsStorageException, UserTransactionException {
		fmgr.comapi.deleteAlertHistory(key);
	}

	public String getGroupViewMode() {
		return fmgr.emgr.getGroupAlertsMode();
	}

	public int getAlertsCount(int severity) {
		// Null category sums the severity over all categories.
		return AlertLog.countServer.getCount(null, severity);
	}

	public int getTotalAlertCount() {
		return fmgr.logger.alertCount;
	}

	public void register(AlertObserver o) {
		// FaultMgr wraps the observer in an AlertDispatcher on its shared AlertObservable.
		fmgr.addObserver(o);
	}

	public void deRegister(AlertObserver o) {
		fmgr.deleteObserver(o);
	}
}
