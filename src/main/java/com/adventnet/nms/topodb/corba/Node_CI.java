/*
 * CORBA interface type of a node, extending TopoObject_CI with its operations.
 */
package com.adventnet.nms.topodb.corba;

public interface Node_CI extends _Node_CIOperations, TopoObject_CI, org.omg.CORBA.portable.IDLEntity {
}
