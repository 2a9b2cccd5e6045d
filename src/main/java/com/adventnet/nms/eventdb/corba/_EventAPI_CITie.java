/*
 * Delegation servant: it takes the skeleton's dispatch by inheriting from the dynamic skeleton
 * base. It sends each call unchanged to a separate object that implements the operations
 * interface, so that object needs no CORBA superclass.
 */
package com.adventnet.nms.eventdb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _EventAPI_CITie extends _EventAPI_CIImplBase 
{
	/**
	 * Public and not final, so the target can be replaced after construction; calls go to whatever
	 * object it holds at that moment.
	 */
	public _EventAPI_CIOperations servant;
	
	public _EventAPI_CITie(_EventAPI_CIOperations servant) 
	{
		this.servant = servant;
	} 	

	/**
	 * Each method returns the servant's result unchanged, and any exception from the servant
	 * passes straight through.
	 */
	public String[] getCompleteList_CT()    
	{
		return servant.getCompleteList_CT();
	} 
	public String[] getObjectNamesWithProps_CT( Property_CT[] required_properties )
		{
			return servant.getObjectNamesWithProps_CT(required_properties);
		}
		
	public Property_CT[] getPropertiesOfObject_CT( java.lang.String object_name )
    	{
			return servant.getPropertiesOfObject_CT(object_name);
		}

	public boolean registerForEvents_CT (EventObserver_CI eventobserver)
			
	{
		return servant.registerForEvents_CT(eventobserver);
	}

	public boolean deRegisterForEvents_CT (EventObserver_CI eventobserver)
				
		{
			return servant.deRegisterForEvents_CT(eventobserver);
		}

	public void saveEventState()
		  	
	{
		// Void operation; the skeleton sends back the tk_void result once this call returns.
		servant.saveEventState();
	}

	public boolean setAutoCommit (boolean autoCommitValue)
		 	
		{
			return servant.setAutoCommit(autoCommitValue);
		}

	public int getTotalEventCount()
			
	{
		return servant.getTotalEventCount();
	}

	public int getEventQueueSize()
	  	
	{
		return servant.getEventQueueSize();
	}

	public int[] getTrapPort()
	        
		{
			return servant.getTrapPort();
		}

	public boolean is_inQ_SizeBeyondLimit()
	 	
		{
			return servant.is_inQ_SizeBeyondLimit();
		}

} // class _EventAPI_CITie
