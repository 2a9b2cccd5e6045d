/*
 * CORBA base type of topology objects, extending ManagedObject_CI with its operations.
 */
package com.adventnet.nms.topodb.corba;

public interface TopoObject_CI extends _TopoObject_CIOperations, ManagedObject_CI, org.omg.CORBA.portable.IDLEntity {
}
