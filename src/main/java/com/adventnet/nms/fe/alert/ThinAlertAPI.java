/*
 * Remote alert contract for front-end users. Each user-scoped call takes the user's name first
 * and, for single-alert operations, the alert's entity next; every call may fail with
 * RemoteException.
 */
package com.adventnet.nms.fe.alert;

import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * The alert API for the front end (bound as "ThinAlertAPI"): the calls of AlertAPI made for a user.
 */
public interface ThinAlertAPI extends CommonAPI {

	void pickUpAlert(String userName, String entity) throws RemoteException;

	void unPickAlert(String userName, String entity) throws RemoteException;

	void deleteAlert(String userName, String entity) throws RemoteException;

	void clearAlert(String userName, String entity) throws RemoteException;

	void updateNotes(String userName, String entity, String notes) throws RemoteException;

	Vector getAnnotation(String userName, String entity) throws RemoteException;

	Vector getHistory(String userName, String entity) throws RemoteException;

	/**
	 * Takes only the user name, with no alert entity.
	 */
	String getGroupViewMode(String userName) throws RemoteException;

	int getAlertsCount(String userName, int severity) throws RemoteException;

	int getTotalAlertCount(String userName) throws RemoteException;

	/**
	 * Annotation and history each have a read call and a delete call, keyed by user and entity.
	 */
	void deleteAlertAnnotation(String userName, String entity) throws RemoteException;

	void deleteAlertHistory(String userName, String entity) throws RemoteException;

	Properties getPropertiesOfObject(String userName, String entity) throws RemoteException;

	Vector getObjectNamesWithProps(String userName, Properties p) throws RemoteException;

	Vector getCompleteList(String userName) throws RemoteException;

	/**
	 * The last three calls repeat getPropertiesOfObject, getObjectNamesWithProps and
	 * getCompleteList without a user name; the overload is chosen by the number of arguments.
	 */
	Properties getPropertiesOfObject(String entity) throws RemoteException;

	Vector getObjectNamesWithProps(Properties p) throws RemoteException;

	Vector getCompleteList() throws RemoteException;
}
