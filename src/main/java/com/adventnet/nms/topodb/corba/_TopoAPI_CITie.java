package com.adventnet.nms.topodb.corba;

/**
 * Server-side tie that extends the _TopoAPI_CIImplBase skeleton and forwards every operation
 * unchanged to servant. The implementation therefore only needs to implement _TopoAPI_CIOperations
 * and remains free to extend another class.
 */
public class _TopoAPI_CITie extends com.adventnet.nms.topodb.corba._TopoAPI_CIImplBase
{
    /**
     * Public and not final, so the target can be replaced after the tie is created. Each forwarded
     * call reads the field once, so it uses whichever servant is current at that moment.
     */
    public _TopoAPI_CIOperations servant;

    //Constructor
    public _TopoAPI_CITie(_TopoAPI_CIOperations impl)
    {
        // impl is not checked here. If it is null, every forwarded operation throws
        // NullPointerException.
        this.servant = impl;
    }

    // IDL operations
    // Implementation of operation: getCompleteList_CT
    public java.lang.String[] getCompleteList_CT()
    {
        // Results and exceptions pass straight through, with no checking or conversion. Decoding
        // the request and encoding the reply are left to the skeleton.
        return servant.getCompleteList_CT();
    } // getCompleteList_CT

    // Implementation of operation: getObjectNamesWithProps_CT
    public java.lang.String[] getObjectNamesWithProps_CT(com.adventnet.nms.common.corba.Property_CT[] pl)
    {
        // pl is the property list the skeleton decoded, handed to the servant as the same array
        // reference.
        return servant.getObjectNamesWithProps_CT(pl);
    } // getObjectNamesWithProps_CT

    // Implementation of operation: getPropertiesOfObject_CT
    public com.adventnet.nms.common.corba.Property_CT[] getPropertiesOfObject_CT(java.lang.String name)
    {
        return servant.getPropertiesOfObject_CT(name);
    } // getPropertiesOfObject_CT

    // Implementation of operation: addNode_CT
    public java.lang.String addNode_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e, boolean isSNMP, boolean isICMP)
    {
        return servant.addNode_CT(e, isSNMP, isICMP);
    } // addNode_CT

    // Implementation of operation: addObject_CT
    public java.lang.String addObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e, boolean isPassedByRef)
    {
        return servant.addObject_CT(e, isPassedByRef);
    } // addObject_CT

    // Implementation of operation: checkOut_CT
    public com.adventnet.nms.topodb.corba.ManagedObject_CI checkOut_CT(java.lang.String name)
    {
        return servant.checkOut_CT(name);
    } // checkOut_CT

    // Implementation of operation: checkOutIfAvailable_CT
    public com.adventnet.nms.topodb.corba.ManagedObject_CI checkOutIfAvailable_CT(java.lang.String name)
    {
        return servant.checkOutIfAvailable_CT(name);
    } // checkOutIfAvailable_CT

    // Implementation of operation: deleteObject_CT
    public boolean deleteObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e)
    {
        return servant.deleteObject_CT(e);
    } // deleteObject_CT

    // Implementation of operation: deleteObjectWithSubElements_CT
    public boolean deleteObjectWithSubElements_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e, boolean pbr)
    {
        return servant.deleteObjectWithSubElements_CT(e, pbr);
    } // deleteObjectWithSubElements_CT

    // Implementation of operation: doStatusPoll
    public void doStatusPoll(java.lang.String nodeName)
    {
        // Void operations return to the skeleton only after the servant returns, so a client using
        // a synchronous invoke waits for the whole call.
        servant.doStatusPoll(nodeName);
    } // doStatusPoll

    // Implementation of operation: getByName_CT
    public com.adventnet.nms.topodb.corba.ManagedObject_CI getByName_CT(java.lang.String name)
    {
        return servant.getByName_CT(name);
    } // getByName_CT

    // Implementation of operation: getDbObjets_CT
    public java.lang.String[] getDbObjets_CT()
    {
        return servant.getDbObjets_CT();
    } // getDbObjets_CT

    // Implementation of operation: getInterface_CT
    public com.adventnet.nms.topodb.corba.IpAddress_CI getInterface_CT(java.lang.String name)
    {
        return servant.getInterface_CT(name);
    } // getInterface_CT

    // Implementation of operation: getInterfaces_CT
    public java.lang.String[] getInterfaces_CT()
    {
        return servant.getInterfaces_CT();
    } // getInterfaces_CT

    // Implementation of operation: getNet_CT
    public com.adventnet.nms.topodb.corba.Network_CI getNet_CT(java.lang.String name)
    {
        return servant.getNet_CT(name);
    } // getNet_CT

    // Implementation of operation: getNetworks_CT
    public java.lang.String[] getNetworks_CT(java.lang.String property)
    {
        return servant.getNetworks_CT(property);
    } // getNetworks_CT

    // Implementation of operation: getNode_CT
    public com.adventnet.nms.topodb.corba.Node_CI getNode_CT(java.lang.String name)
    {
        return servant.getNode_CT(name);
    } // getNode_CT

    // Implementation of operation: getNodes_CT
    public java.lang.String[] getNodes_CT(java.lang.String property)
    {
        return servant.getNodes_CT(property);
    } // getNodes_CT

    // Implementation of operation: isInitialized
    public boolean isInitialized()
    {
        return servant.isInitialized();
    } // isInitialized

    // Implementation of operation: pollStatus
    public void pollStatus(com.adventnet.nms.common.corba.Property_CT[] params)
    {
        servant.pollStatus(params);
    } // pollStatus

    // Implementation of operation: refreshObject_CT
    public boolean refreshObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e)
    {
        return servant.refreshObject_CT(e);
    } // refreshObject_CT

    // Implementation of operation: register_CT
    public boolean register_CT(com.adventnet.nms.topodb.corba.TopoObserver_CI obs)
    {
        return servant.register_CT(obs);
    } // register_CT

    // Implementation of operation: saveTopoDBState_CT
    public void saveTopoDBState_CT()
    {
        servant.saveTopoDBState_CT();
    } // saveTopoDBState_CT

    // Implementation of operation: setAutoCommit
    public boolean setAutoCommit(boolean commit)
    {
        return servant.setAutoCommit(commit);
    } // setAutoCommit

    // Implementation of operation: getNumObjects
    public int getNumObjects()
    {
        return servant.getNumObjects();
    } // getNumObjects

    // Implementation of operation: getNumNetworks
    public int getNumNetworks()
    {
        return servant.getNumNetworks();
    } // getNumNetworks

    // Implementation of operation: getNumNodes
    public int getNumNodes()
    {
        return servant.getNumNodes();
    } // getNumNodes

    // Implementation of operation: getNumInterfaces
    public int getNumInterfaces()
    {
        return servant.getNumInterfaces();
    } // getNumInterfaces

    // Implementation of operation: setDiscover_CT
    public void setDiscover_CT(java.lang.String deviceipname, boolean val)
    {
        servant.setDiscover_CT(deviceipname, val);
    } // setDiscover_CT

    // Implementation of operation: setManaged_CT
    public void setManaged_CT(java.lang.String deviceipname, boolean val)
    {
        servant.setManaged_CT(deviceipname, val);
    } // setManaged_CT

    // Implementation of operation: setManagedForNetwork_CT
    public void setManagedForNetwork_CT(com.adventnet.nms.topodb.corba.Network_CI nw, boolean val)
    {
        servant.setManagedForNetwork_CT(nw, val);
    } // setManagedForNetwork_CT

    // Implementation of operation: setManagedForNode_CT
    public void setManagedForNode_CT(com.adventnet.nms.topodb.corba.Node_CI node, boolean val)
    {
        servant.setManagedForNode_CT(node, val);
    } // setManagedForNode_CT

    // Implementation of operation: updateObject_CT
    public boolean updateObject_CT(com.adventnet.nms.topodb.corba.ManagedObject_CI e)
    {
        return servant.updateObject_CT(e);
    } // updateObject_CT

    // Implementation of operation: updateStatus_CT
    public boolean updateStatus_CT(java.lang.String node, com.adventnet.nms.topodb.corba.SeverityStateEnum stat)
    {
        return servant.updateStatus_CT(node, stat);
    } // updateStatus_CT

} // class _TopoAPI_CITie
