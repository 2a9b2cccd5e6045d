/*
 * CORBA object type for alert observers, carrying only its generated operations.
 */
package com.adventnet.nms.alertdb.corba;

public interface AlertObserver_CI extends _AlertObserver_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
