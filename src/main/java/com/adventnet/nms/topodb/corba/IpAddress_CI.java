/*
 * CORBA interface type of an interface object, joining its operations with TopoObject_CI.
 */
package com.adventnet.nms.topodb.corba;

public interface IpAddress_CI extends _IpAddress_CIOperations, TopoObject_CI, org.omg.CORBA.portable.IDLEntity {
}
