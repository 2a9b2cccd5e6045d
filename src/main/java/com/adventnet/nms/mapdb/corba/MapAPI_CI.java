/*
 * CORBA interface combining _MapAPI_CIOperations with the CORBA Object and IDLEntity types.
 */
package com.adventnet.nms.mapdb.corba;

public interface MapAPI_CI extends _MapAPI_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
