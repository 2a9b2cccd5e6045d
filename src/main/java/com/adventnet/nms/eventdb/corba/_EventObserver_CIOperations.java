/*
 * Callback contract that a tie servant implements to receive events.
 */
package com.adventnet.nms.eventdb.corba;

public interface _EventObserver_CIOperations
{
	void update_CT( com.adventnet.nms.eventdb.corba.Event_CI event ) ;
}
