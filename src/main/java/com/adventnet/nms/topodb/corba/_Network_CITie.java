/*
 * Server-side forwarder that holds an object implementing _Network_CIOperations and passes each
 * call straight to it, returning that object's result unchanged. Extending _Network_CIImplBase
 * lets the tie stand wherever that base type is expected, while the actual work stays in the
 * servant, which need not extend any CORBA class. The servant field is the only state. Each method
 * reads it at call time, so reassigning the field redirects all later calls. No method adds
 * checks, conversion or locking, so null handling, validation and thread safety depend entirely on
 * the servant.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _Network_CITie extends _Network_CIImplBase
{
    /**
     * Public and not final, so it can be replaced after construction. If it is null, every method
     * below throws NullPointerException when called.
     */
    public _Network_CIOperations servant;

    public _Network_CITie(_Network_CIOperations operations)
    {
        // Stores the operations object as given, with no null check.
        servant = operations;
    }

    public SeverityStateEnum checkStatus_CT()
    {
        // Results, including enum values, pass through untouched. The tie converts no types,
        // because both sides already use the Java mapping.
        return servant.checkStatus_CT();
    }

    public String getClassname()
    {
        return servant.getClassname();
    }

    public int getFailureCount()
    {
        return servant.getFailureCount();
    }

    public int getFailureThreshold()
    {
        return servant.getFailureThreshold();
    }

    public String[] getGroupNames()
    {
        return servant.getGroupNames();
    }

    public String getKey()
    {
        return servant.getKey();
    }

    public String getKeyName()
    {
        return servant.getKeyName();
    }

    public String getName()
    {
        return servant.getName();
    }

    public boolean getManaged()
    {
        return servant.getManaged();
    }

    public int getPollInterval()
    {
        return servant.getPollInterval();
    }

    public Property_CT[] getProperties_CT()
    {
        return servant.getProperties_CT();
    }

    public SeverityStateEnum getStatus_CT()
    {
        return servant.getStatus_CT();
    }

    public long getStatusChangeTime()
    {
        return servant.getStatusChangeTime();
    }

    public long getStatusUpdateTime()
    {
        return servant.getStatusUpdateTime();
    }

    public String getTester()
    {
        return servant.getTester();
    }

    public String getType()
    {
        return servant.getType();
    }

    public String getUClass()
    {
        return servant.getUClass();
    }

    public Property_CT[] getUserProperties_CT()
    {
        return servant.getUserProperties_CT();
    }

    public String getUserProperty(String key)
    {
        // The key reaches the servant exactly as received, so what an unknown or null key yields
        // is up to the servant.
        return servant.getUserProperty(key);
    }

    public String getWebNMS()
    {
        return servant.getWebNMS();
    }

    public void pollStatus()
    {
        // A void call that only forwards. Any runtime exception from the servant propagates out of
        // this method unchanged.
        servant.pollStatus();
    }

    public String removeUserProperty(String key)
    {
        return servant.removeUserProperty(key);
    }

    public void setFailureThreshold(int value)
    {
        servant.setFailureThreshold(value);
    }

    public void setGroupNames(String[] names)
    {
        servant.setGroupNames(names);
    }

    public void setManaged(boolean value)
    {
        servant.setManaged(value);
    }

    public void setName(String value)
    {
        servant.setName(value);
    }

    public void setPollInterval(int value)
    {
        servant.setPollInterval(value);
    }

    public void setProperties_CT(Property_CT[] properties)
    {
        servant.setProperties_CT(properties);
    }

    public void setStatus(int value)
    {
        servant.setStatus(value);
    }

    public void setStatusChangeTime(long value)
    {
        servant.setStatusChangeTime(value);
    }

    public void setStatusUpdateTime(long value)
    {
        servant.setStatusUpdateTime(value);
    }

    public void setTester(String value)
    {
        servant.setTester(value);
    }

    public void setType(String value)
    {
        servant.setType(value);
    }

    public void setUClass(String value)
    {
        servant.setUClass(value);
    }

    public void setUserProperty(String key, String value)
    {
        // Keeps the key-then-value order, which matches the argument order that the stub sends.
        servant.setUserProperty(key, value);
    }

    public void setWebNMS(String value)
    {
        servant.setWebNMS(value);
    }

    public String getBaseMibs()
    {
        return servant.getBaseMibs();
    }

    public String getCommunity()
    {
        return servant.getCommunity();
    }

    public String getIpAddress()
    {
        return servant.getIpAddress();
    }

    public boolean getIsInterface()
    {
        return servant.getIsInterface();
    }

    public boolean getIsNetwork()
    {
        return servant.getIsNetwork();
    }

    public boolean getIsNode()
    {
        return servant.getIsNode();
    }

    public boolean getIsRouter()
    {
        return servant.getIsRouter();
    }

    public boolean getIsSNMP()
    {
        return servant.getIsSNMP();
    }

    public String getNetmask()
    {
        return servant.getNetmask();
    }

    public int getSnmpport()
    {
        return servant.getSnmpport();
    }

    public String getWriteCommunity()
    {
        return servant.getWriteCommunity();
    }

    public void setBaseMibs(String value)
    {
        servant.setBaseMibs(value);
    }

    public void setCommunity(String value)
    {
        servant.setCommunity(value);
    }

    public void setIpAddress(String value)
    {
        servant.setIpAddress(value);
    }

    public void setIsInterface(boolean value)
    {
        servant.setIsInterface(value);
    }

    public void setIsNetwork(boolean value)
    {
        servant.setIsNetwork(value);
    }

    public void setIsNode(boolean value)
    {
        servant.setIsNode(value);
    }

    public void setIsRouter(boolean value)
    {
        servant.setIsRouter(value);
    }

    public void setIsSNMP(boolean value)
    {
        servant.setIsSNMP(value);
    }

    public void setNetmask(String value)
    {
        servant.setNetmask(value);
    }

    public void setSnmpport(int value)
    {
        servant.setSnmpport(value);
    }

    public void setWriteCommunity(String value)
    {
        servant.setWriteCommunity(value);
    }

    public boolean getDiscover()
    {
        return servant.getDiscover();
    }

    public IpAddress_CI[] getIpaddrs_CT()
    {
        // The servant's array reference is returned as is, with no copy made here.
        return servant.getIpaddrs_CT();
    }

    public Node_CI[] getNodes_CT()
    {
        return servant.getNodes_CT();
    }

    public String[] getSubNetMasks_CT()
    {
        return servant.getSubNetMasks_CT();
    }

    public String[] getSubNets_CT()
    {
        return servant.getSubNets_CT();
    }

    public void setDiscover(boolean value)
    {
        servant.setDiscover(value);
    }

    public void setIpaddrs_CT(IpAddress_CI[] addresses)
    {
        // The caller's array goes to the servant without being copied.
        servant.setIpaddrs_CT(addresses);
    }

    public void setNodes_CT(Node_CI[] nodes)
    {
        servant.setNodes_CT(nodes);
    }

    public void setSubNetMasks_CT(String[] masks)
    {
        servant.setSubNetMasks_CT(masks);
    }

    public void setSubNets_CT(String[] subnets)
    {
        // Like every setter in this class, it forwards the subnet array and returns nothing of its
        // own.
        servant.setSubNets_CT(subnets);
    }

}
