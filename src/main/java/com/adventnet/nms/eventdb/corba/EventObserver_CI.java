/*
 * CORBA object type whose operations come from _EventObserver_CIOperations.
 */
package com.adventnet.nms.eventdb.corba;

public interface EventObserver_CI extends _EventObserver_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
