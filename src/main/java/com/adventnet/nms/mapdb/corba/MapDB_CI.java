/*
 * CORBA interface combining _MapDB_CIOperations with the CORBA Object and IDLEntity types.
 */
package com.adventnet.nms.mapdb.corba;

public interface MapDB_CI extends _MapDB_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
