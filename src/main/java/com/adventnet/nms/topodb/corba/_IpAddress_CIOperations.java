package com.adventnet.nms.topodb.corba;

/**
 *</li>Defines all methods to retrieve and set members of IpAddress_CT</br>
 */
public interface _IpAddress_CIOperations extends _TopoObject_CIOperations
{
    /**
     * Only the parent accessors are declared here; all other members come from
     * _TopoObject_CIOperations.
     */
    String getParentNet ();
    String getParentNode ();
    void setParentNet (String parentnet);
    void setParentNode (String parentnode);
} // interface _IpAddress_CIOperations
