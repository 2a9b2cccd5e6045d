/*
 * Tie that lets any _PollObserver_CIOperations object receive observer callbacks. The inherited
 * skeleton decodes each call, and these methods forward it to servant unchanged.
 */
package com.adventnet.nms.poll.corba;

public class _PollObserver_CITie
        extends _PollObserver_CIImplBase
{

	public _PollObserver_CITie(_PollObserver_CIOperations delegate) {
		this.servant = delegate;
	}
	public _PollObserver_CIOperations servant;
	public void dataUpdate_CT(String pollkey, long time, long value)
	{
			servant.dataUpdate_CT(pollkey, time, value);

	}


	public void dataUpdate_forString(String pollkey, long time, String value)
	{
			servant.dataUpdate_forString(pollkey, time, value);

	}


}
