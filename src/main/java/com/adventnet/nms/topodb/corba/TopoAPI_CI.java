/*
 * CORBA type of the topology service, adding CommonAPI_CI to its operations.
 */
package com.adventnet.nms.topodb.corba;

public interface TopoAPI_CI extends _TopoAPI_CIOperations, com.adventnet.nms.common.corba.CommonAPI_CI, org.omg.CORBA.portable.IDLEntity {
}
