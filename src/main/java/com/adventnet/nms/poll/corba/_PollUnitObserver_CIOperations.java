/*
 * Single callback receiving an int type code and the affected polled data.
 */
package com.adventnet.nms.poll.corba;

public interface _PollUnitObserver_CIOperations
{
	public void update_CT(int type, PolledData_CI pdata);
}// interface _PollUnitObserver_CIOperations
