/*
 * Forwards both observer callbacks to the held servant, so any _AlertObserver_CIOperations
 * implementation receives the update and updateWithName calls that
 * _AlertObserver_CIImplBase.invoke dispatches.
 */
package com.adventnet.nms.alertdb.corba;

/**
 * Tie that delegates AlertObserver calls to the given servant.
 */
public class _AlertObserver_CITie extends _AlertObserver_CIImplBase {

	public _AlertObserver_CITie(_AlertObserver_CIOperations serverObj) {
		servant = serverObj;
	}

	public void update(Alert_CI alertdelta) {
		servant.update(alertdelta);
	}

	public void updateWithName(Alert_CI alert_vector[]) {
		servant.updateWithName(alert_vector);
	}

	public _AlertObserver_CIOperations servant;
}
