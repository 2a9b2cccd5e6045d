package com.adventnet.nms.alertdb;

import com.adventnet.nms.eventdb.EventMgr;
import com.adventnet.nms.store.NmsStorageException;

import java.util.Observable;

/**
 * The alert engine started by EventMgr with its settings. Turning events into alerts (alert filters, AlertLog,
 * CommonAlertAPI) is not part of this server yet: initialize() keeps the settings and registers nothing.
 */
public class FaultMgr extends Observable {
	final EventMgr emgr;
	int alertsInMemory, alertWindowSize, batchSize, eventQueSize;
	boolean useJDBC, debug, securityFlag, createAlertHistory, alertLock, gracefulShutDown, batchUpdate, clearDelete;
	String saveDir, alertUserProperties, printCommand, onDeletingAlert, onDeletingMO;

	public FaultMgr(EventMgr emgr, int alertsInMemory, boolean useJDBC) throws NmsStorageException {
		this.emgr = emgr;
		this.alertsInMemory = alertsInMemory;
		this.useJDBC = useJDBC;
	}

	public void setSaveDirectory(String dir) {
		saveDir = dir;
	}

	public void setAlertWindowSize(int size) {
		alertWindowSize = size;
	}

	public int getAlertWindowSize() {
		return alertWindowSize;
	}

	public void setDebug(boolean flag) {
		debug = flag;
	}

	public void setSecurityFlag(boolean flag) {
		securityFlag = flag;
	}

	public void setAlertUserProperties(String mode) {
		alertUserProperties = mode;
	}

	public void setPrintCommand(String cmd) {
		printCommand = cmd;
	}

	public void setCreateAlertHistory(boolean flag) {
		createAlertHistory = flag;
	}

	public void setOnDeletingAlert(String mode) {
		onDeletingAlert = mode;
	}

	public void setOnDeletingMO(String mode) {
		onDeletingMO = mode;
	}

	public void setAlertLock(boolean flag) {
		alertLock = flag;
	}

	public void setGracefulShutDown(boolean flag) {
		gracefulShutDown = flag;
	}

	public void setBatchUpdate(boolean flag) {
		batchUpdate = flag;
	}

	public boolean isBatchUpdate() {
		return batchUpdate;
	}

	public void setClearDelete(boolean flag) {
		clearDelete = flag;
	}

	public void setBatchSize(int size) {
		batchSize = size;
	}

	public void setEventQueSize(int size) {
		eventQueSize = size;
	}

	public void initialize() throws NmsStorageException {
	}

	public void cleanUp() {
	}
}
