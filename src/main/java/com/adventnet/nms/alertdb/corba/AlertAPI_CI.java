/*
 * CORBA alert API type that joins its own operations to the common API operations.
 */
package com.adventnet.nms.alertdb.corba;

public interface AlertAPI_CI extends _AlertAPI_CIOperations, com.adventnet.nms.common.corba.CommonAPI_CI, org.omg.CORBA.portable.IDLEntity {
}
