/*
 * Observer callbacks receiving a poll key, a time, and a numeric or text value.
 */
package com.adventnet.nms.poll.corba;

public interface _PollObserver_CIOperations
{
	public void dataUpdate_CT(String pollkey, long time, long value);
	public void dataUpdate_forString(String pollkey, long time, String value);
}// interface _PollObserver_CIOperations
