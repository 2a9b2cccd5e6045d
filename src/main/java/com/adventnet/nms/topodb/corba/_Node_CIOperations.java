/*
 * Declares getters and setters for IpAddress_CI and Network_CI arrays, beyond those inherited from
 * _TopoObject_CIOperations.
 */
package com.adventnet.nms.topodb.corba;

public interface _Node_CIOperations extends _TopoObject_CIOperations
{
    IpAddress_CI[] getIpaddrs_CT();

    Network_CI[] getParentNets_CT();

    void setIpaddrs_CT(IpAddress_CI[] addresses);

    void setParentNets_CT(Network_CI[] networks);

}
