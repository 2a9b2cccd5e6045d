package com.adventnet.nms.alertdb.corba;

/**
 * Callbacks the alert source sends to registered observers.
 */
public interface _AlertObserver_CIOperations { 

	/**
	 * Called by AlertSource to notify the alertObservers about a change in the alert.
	 */
	void update(Alert_CI alertdelta);

	/**
	 * Called by AlertSource to notify the alertObservers about a change in the alert.
	 */
	void updateWithName(Alert_CI alert_vector[]);
}
