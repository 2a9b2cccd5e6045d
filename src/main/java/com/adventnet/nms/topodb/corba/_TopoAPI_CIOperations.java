/*
 * Lists the topology operations a server object must provide, on top of the common operations it
 * extends. These cover managed objects, nodes, networks and interfaces, along with status polling,
 * managed and discovery flags, observer registration and counts. Each method matches one of
 * entries 3 to 33 of the dispatch table in _TopoAPI_CIImplBase, with the same name, parameter
 * types and return type, in the same order.
 */
package com.adventnet.nms.topodb.corba;

public interface _TopoAPI_CIOperations extends com.adventnet.nms.common.corba._CommonAPI_CIOperations {
    /**
     * seedflag and reachflag arrive as separate booleans; the String returned is sent back to the
     * caller as a CORBA wide string.
     */
    String addNode_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI node, boolean seedflag, boolean reachflag);
    String addObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI obj, boolean seedflag);
    com.adventnet.nms.topodb.corba.ManagedObject_CI checkOut_CT(String name);
    com.adventnet.nms.topodb.corba.ManagedObject_CI checkOutIfAvailable_CT(String name);
    boolean deleteObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI obj);
    boolean deleteObjectWithSubElements_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI obj, boolean deleteSubElements);
    void doStatusPoll(String name);
    com.adventnet.nms.topodb.corba.ManagedObject_CI getByName_CT(String obj_name);
    String[] getDbObjets_CT();
    com.adventnet.nms.topodb.corba.IpAddress_CI getInterface_CT(String ip_address);
    String[] getInterfaces_CT();
    com.adventnet.nms.topodb.corba.Network_CI getNet_CT(String ip_address);
    String[] getNetworks_CT(String ip_address);
    com.adventnet.nms.topodb.corba.Node_CI getNode_CT(String unique_name);
    String[] getNodes_CT(String ip_address);
    boolean isInitialized();
    /**
     * Returns nothing; the dispatcher answers this method and the other void ones with a tk_void
     * result.
     */
    void pollStatus(com.adventnet.nms.common.corba.Property_CT[] prop);
    boolean refreshObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI managed_object);
    boolean register_CT(com.adventnet.nms.topodb.corba.TopoObserver_CI observer);
    void saveTopoDBState_CT();
    boolean setAutoCommit(boolean autocommitvalue);
    /**
     * The count methods return int, which the dispatcher sends as a 32-bit CORBA long.
     */
    int getNumObjects();
    int getNumNetworks();
    int getNumNodes();
    int getNumInterfaces();
    void setDiscover_CT(String netw_name, boolean discover);
    void setManaged_CT(String name, boolean manage);
    void setManagedForNetwork_CT(com.adventnet.nms.topodb.corba.Network_CI netw_obj, boolean manage);
    void setManagedForNode_CT(com.adventnet.nms.topodb.corba.Node_CI node_obj, boolean manage);
    boolean updateObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI managed_object);
    boolean updateStatus_CT(String obj_name, com.adventnet.nms.topodb.corba.SeverityStateEnum status);
}
