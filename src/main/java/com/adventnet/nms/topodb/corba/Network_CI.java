/*
 * CORBA interface type of a network, extending TopoObject_CI with its operations.
 */
package com.adventnet.nms.topodb.corba;

public interface Network_CI extends _Network_CIOperations, TopoObject_CI, org.omg.CORBA.portable.IDLEntity {
}
