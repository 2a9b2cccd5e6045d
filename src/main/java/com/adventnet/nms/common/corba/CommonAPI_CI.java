/*
 * CORBA object type for the common API operations that AlertAPI_CI extends.
 */
package com.adventnet.nms.common.corba;

public interface CommonAPI_CI extends _CommonAPI_CIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
