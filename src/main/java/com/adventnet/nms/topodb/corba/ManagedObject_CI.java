/*
 * CORBA object type of any managed object, carrying its operations.
 */
package com.adventnet.nms.topodb.corba;

public interface ManagedObject_CI extends _ManagedObject_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
