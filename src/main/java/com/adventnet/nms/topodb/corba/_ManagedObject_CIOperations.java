/*
 * Declares, as a Java interface, the same 36 operations, with the same names, that
 * _ManagedObject_CIImplBase dispatches to. Their types follow the mapping used there: IDL long as
 * int, long long as long, wstring as String, and sequences as arrays.
 */
package com.adventnet.nms.topodb.corba;

public interface _ManagedObject_CIOperations
{
    SeverityStateEnum checkStatus_CT();
    java.lang.String getClassname();
    int getFailureCount();
    int getFailureThreshold();
    java.lang.String[] getGroupNames();
    java.lang.String getKey();
    java.lang.String getKeyName();
    java.lang.String getName();
    boolean getManaged();
    int getPollInterval();
    com.adventnet.nms.common.corba.Property_CT[] getProperties_CT();
    SeverityStateEnum getStatus_CT();
    long getStatusChangeTime();
    long getStatusUpdateTime();
    java.lang.String getTester();
    java.lang.String getType();
    java.lang.String getUClass();
    com.adventnet.nms.common.corba.Property_CT[] getUserProperties_CT();
    /**
     * Both this method and removeUserProperty take a property name and return a String, which the
     * dispatcher sends back as a wstring.
     */
    java.lang.String getUserProperty(java.lang.String requested_prop_name);
    java.lang.String getWebNMS();
    void pollStatus();
    java.lang.String removeUserProperty(java.lang.String prop_name);
    void setFailureThreshold(int failuerThreshold);
    void setGroupNames(java.lang.String[] groups);
    void setManaged(boolean managed);
    void setName(java.lang.String name);
    void setPollInterval(int pollInterval);
    void setProperties_CT(com.adventnet.nms.common.corba.Property_CT[] prop);
    /**
     * Takes a plain int, while the status getters above return SeverityStateEnum.
     */
    void setStatus(int status);
    void setStatusChangeTime(long statusChangeTime);
    void setStatusUpdateTime(long statusUpdateTime);
    void setTester(java.lang.String tester);
    void setType(java.lang.String type);
    void setUClass(java.lang.String uClass);
    void setUserProperty(java.lang.String name,java.lang.String val);
    void setWebNMS(java.lang.String webNMS);
}
