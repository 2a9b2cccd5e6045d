/*
 * CORBA object type through which a topology observer is called back.
 */
package com.adventnet.nms.topodb.corba;

public interface TopoObserver_CI extends _TopoObserver_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
