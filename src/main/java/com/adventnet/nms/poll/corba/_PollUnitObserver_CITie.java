/*
 * Tie whose update_CT forwards each decoded call to servant unchanged, so any
 * _PollUnitObserver_CIOperations object can serve as a unit observer.
 */
package com.adventnet.nms.poll.corba;

public class _PollUnitObserver_CITie
        extends _PollUnitObserver_CIImplBase
{

	public _PollUnitObserver_CITie(_PollUnitObserver_CIOperations delegate) {
		this.servant = delegate;
	}
	public _PollUnitObserver_CIOperations servant;
	public void update_CT(int type, PolledData_CI pdata)
	{
			servant.update_CT(type, pdata);

	}


}
