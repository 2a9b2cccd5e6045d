/*
 * Passes each update_CT callback from the observer skeleton to a servant implementing the callback
 * operations interface.
 */
package com.adventnet.nms.eventdb.corba;

public class _EventObserver_CITie extends _EventObserver_CIImplBase 
{
    public _EventObserver_CIOperations servant;
    
    public _EventObserver_CITie(_EventObserver_CIOperations servant) 
    {
	this.servant = servant;
    } 	
    
    public void update_CT( com.adventnet.nms.eventdb.corba.Event_CI event )
	{
		servant.update_CT(event);
	}
} // class _EventObserver_CITie
