/*
 * Lets any _AlertAPI_CIOperations implementation stand behind the _AlertAPI_CIImplBase type by
 * forwarding every call, with its arguments and return value, to the held servant. The constructor
 * sets the servant, and each method reads the field when it is called, so reassigning the public
 * field redirects later calls.
 */
package com.adventnet.nms.alertdb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _AlertAPI_CITie extends _AlertAPI_CIImplBase {

	/**
	 * A null serverObj is accepted here, and the first forwarded call would then throw
	 * NullPointerException.
	 */
	public _AlertAPI_CITie(_AlertAPI_CIOperations serverObj) {
		servant = serverObj;
	}

	/**
	 * The first three forwards cover operations that _AlertAPI_CIOperations inherits from the
	 * common API, and the rest are the alert operations it declares itself.
	 */
	public String[] getCompleteList_CT() {
		return servant.getCompleteList_CT();
	}

	public String[] getObjectNamesWithProps_CT(Property_CT aCriteria[]) {
		return servant.getObjectNamesWithProps_CT(aCriteria);
	}

	public Property_CT[] getPropertiesOfObject_CT(String name) {
		return servant.getPropertiesOfObject_CT(name);
	}

	public void clearAlert_CT(Alert_CI alrtObj) {
		servant.clearAlert_CT(alrtObj);
	}

	public void deleteAlert_CT(Alert_CI alrtObj) {
		servant.deleteAlert_CT(alrtObj);
	}

	public Alert_CI getAlert_CT(String alarmName) {
		return servant.getAlert_CT(alarmName);
	}

	/**
	 * Both bounds pass through as given, so the servant alone decides what the range covers and
	 * how null bounds are treated.
	 */
	public Alert_CI[] getAlerts_CT(Alert_CI sinceAlrt, Alert_CI uptoAlrt) {
		return servant.getAlerts_CT(sinceAlrt, uptoAlrt);
	}

	public int getClearAlertsCount() {
		return servant.getClearAlertsCount();
	}

	public String getAnnotationNotes(String alertName) {
		return servant.getAnnotationNotes(alertName);
	}

	public int getCriticalAlertsCount() {
		return servant.getCriticalAlertsCount();
	}

	public int getMajorAlertsCount() {
		return servant.getMajorAlertsCount();
	}

	public int getMaxSeverityOfAlerts() {
		return servant.getMaxSeverityOfAlerts();
	}

	public int getMinorAlertsCount() {
		return servant.getMinorAlertsCount();
	}

	public int getWarningAlertsCount() {
		return servant.getWarningAlertsCount();
	}

	public int getTotalAlertCount() {
		return servant.getTotalAlertCount();
	}

	public int getAlertQueueSize() {
		return servant.getAlertQueueSize();
	}

	/**
	 * The acknowledging user name is passed on untouched, so the servant does any validation.
	 */
	public void pickUpAlert_CT(Alert_CI alrt, String ackUser) {
		servant.pickUpAlert_CT(alrt, ackUser);
	}

	public boolean registerForAlerts_CT(AlertObserver_CI alrtObserver) {
		return servant.registerForAlerts_CT(alrtObserver);
	}

	public boolean deRegisterForAlerts_CT(AlertObserver_CI alrtObserver) {
		return servant.deRegisterForAlerts_CT(alrtObserver);
	}

	public void saveAlertState() {
		servant.saveAlertState();
	}

	public boolean setAutoCommit(boolean flag) {
		return servant.setAutoCommit(flag);
	}

	public void updateNotes_CT(Alert_CI anAlert, String oldNotes) {
		servant.updateNotes_CT(anAlert, oldNotes);
	}

	public void updateNotesForUser_CT(Alert_CI anAlert, String oldNotes,
			String newNotes) {
		servant.updateNotesForUser_CT(anAlert, oldNotes, newNotes);
	}

	/**
	 * This field is public and not final, and every method dereferences it at call time rather
	 * than caching it.
	 */
	public _AlertAPI_CIOperations servant;
}
