package com.adventnet.nms.alertdb.corba;

import com.adventnet.nms.common.corba._CommonAPI_CIOperations;

/**
 * Methods that the tie forwards to its servant, on top of the listing and property lookups
 * inherited from _CommonAPI_CIOperations. Each name and argument list here has to match the
 * operation name and argument order the stub sends, so renaming or reordering a parameter here
 * alone breaks remote calls. Counts cross the wire as 32-bit IDL longs and strings as wide
 * strings.
 */
public interface _AlertAPI_CIOperations extends _CommonAPI_CIOperations {

	/**
	 * Clears an alert
	 * @param alrtObj
	 */
	void clearAlert_CT (Alert_CI alrtObj);

	/**
	 * Deletes an alert from the alert source.
	 * @param alrtObj
	 */
	void deleteAlert_CT (Alert_CI alrtObj);

	/**
	 * Gets the alert object for the given alert object name.
	 * @param alarmName
	 * @return Alert_CI
	 */
	Alert_CI getAlert_CT (String alarmName);

	/**
	 * Same as getAlerts for normalizer communication.
	 * @param sinceAlrt
	 * @param uptoAlrt
	 * @return Alert_CI[]
	 */
	Alert_CI[] getAlerts_CT (Alert_CI sinceAlrt, Alert_CI uptoAlrt);

	/**
	 * Get Clear alerts count.
	 * @return int
	 */
	int getClearAlertsCount ();

	/**
	 * Returns the annotation notes for the given alert name
	 * @param alertName
	 * @return String
	 */
	String getAnnotationNotes (String alertName);

	/**
	 * Gets the count of critical alerts.
	 * @return int
	 */
	int getCriticalAlertsCount ();

	/**
	 * Gets the count of major alerts.
	 * @return int
	 */
	int getMajorAlertsCount ();

	/**
	 * Gets maximum of the severities of alerts.
	 * @return int
	 */
	int getMaxSeverityOfAlerts ();

	/**
	 * Gets the count of minor alerts.
	 * @return int
	 */
	int getMinorAlertsCount ();

	/**
	 * Gets the count of warning alerts.
	 * @return int
	 */
	int getWarningAlertsCount ();

	/**
	 * Gets the total alerts count. Which means the sum of alerts of all severities.
	 * @return int
	 */
	int getTotalAlertCount();

	/**
	 * This method will return the alert buffer queue size
	 * @return int
	 */
	int getAlertQueueSize();

	/**
	 * Picks up an alert for acknowledgement.
	 * @param alrt
	 * @param ackUser
	 */
	void pickUpAlert_CT (Alert_CI alrt, String ackUser);

	/**
	 * Registers for alerts.
	 * @param alrtObserver
	 * @return boolean
	 */
	boolean registerForAlerts_CT (AlertObserver_CI alrtObserver);

	/**
	 * DeRegisters for alerts.
	 * @param alrtObserver
	 * @return boolean
	 */
	boolean deRegisterForAlerts_CT (AlertObserver_CI alrtObserver);

	/**
	 * Save the current state of alerts.
	 */
	void saveAlertState ();

	/**
	 * To set transaction mode.
	 * @param flag
	 * @return boolean
	 */
	boolean setAutoCommit (boolean flag);

	/**
	 * Updates the notes of the alert.
	 * @param anAlert
	 * @param oldNotes
	 */
	void updateNotes_CT (Alert_CI anAlert, String oldNotes);

	/**
	 * Updates the notes of the alert.
	 * @param anAlert
	 * @param oldNotes
	 * @param newNotes
	 */
	void updateNotesForUser_CT (Alert_CI anAlert, String oldNotes, String newNotes);



}
