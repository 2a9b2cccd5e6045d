/*
 * A server-side tie for ManagedObject_CI that plugs an implementation object into the
 * _ManagedObject_CIImplBase hierarchy by delegation, so the implementation does not have to
 * inherit from that base. Every operation passes its arguments unchanged to the servant and
 * returns its result, adding no logic, conversion or checks of its own. The servant comes from the
 * constructor and is held in a public field.
 */
package com.adventnet.nms.topodb.corba;

import com.adventnet.nms.common.corba.Property_CT;

/**
 *	Generated from IDL interface "ManagedObject_CI"
 */

public class _ManagedObject_CITie
	extends		_ManagedObject_CIImplBase
{
	//	Constructors

	public _ManagedObject_CITie(_ManagedObject_CIOperations delegate) {
		// The constructor stores the delegate without checking it; if it is null, every later
		// operation throws a NullPointerException when it dereferences servant.
		this.servant = delegate;
	}
	/**
	 * Public and non-final, so the target can be swapped after construction; calls that arrive
	 * after the swap go to the new object.
	 */
	public _ManagedObject_CIOperations servant = null;

	/**
	 * Results, including enum and array references, are handed back exactly as the servant
	 * produced them.
	 */
	public SeverityStateEnum checkStatus_CT()
	{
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
		return servant.getUserProperty(key);
	}

	public String getWebNMS()
	{
		return servant.getWebNMS();
	}

	/**
	 * Whatever the servant's pollStatus does, including blocking or throwing, happens directly on
	 * the caller's thread.
	 */
	public void pollStatus()
	{
		servant.pollStatus();
	}

	public String removeUserProperty(String key)
	{
		return servant.removeUserProperty(key);
	}

	public void setFailureThreshold(int failureThreshold)
	{
		servant.setFailureThreshold(failureThreshold);
	}

	/**
	 * The array reference is passed on as is, so the servant receives the same array the caller
	 * supplied.
	 */
	public void setGroupNames(String[] newVal)
	{
		servant.setGroupNames(newVal);
	}

	public void setManaged(boolean newVal)
	{
		servant.setManaged(newVal);
	}

	public void setName(String newVal)
	{
		servant.setName(newVal);
	}

	public void setPollInterval(int newVal)
	{
		servant.setPollInterval(newVal);
	}

	public void setProperties_CT(Property_CT[] newVal)
	{
		servant.setProperties_CT(newVal);
	}

	public void setStatus(int status)
	{
		servant.setStatus(status);
	}

	public void setStatusChangeTime(long newVal)
	{
		servant.setStatusChangeTime(newVal);
	}

	public void setStatusUpdateTime(long newVal)
	{
		servant.setStatusUpdateTime(newVal);
	}

	public void setTester(String newVal)
	{
		servant.setTester(newVal);
	}

	public void setType(String newVal)
	{
		servant.setType(newVal);
	}

	public void setUClass(String newVal)
	{
		servant.setUClass(newVal);
	}

	/**
	 * The argument order key, value is kept as received from the caller.
	 */
	public void setUserProperty(String key,String value)
	{
		servant.setUserProperty(key,value);
	}

	public void setWebNMS(String newVal)
	{
		servant.setWebNMS(newVal);
	}

}
