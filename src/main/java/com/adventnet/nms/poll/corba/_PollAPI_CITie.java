/*
 * Server-side tie that extends _PollAPI_CIImplBase. Each API method forwards the same arguments to
 * servant and returns its result unchanged. This lets any object implementing
 * _PollAPI_CIOperations serve the polling API without extending a CORBA class itself.
 */
package com.adventnet.nms.poll.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _PollAPI_CITie
        extends _PollAPI_CIImplBase
{

	/**
	 * The constructor only stores the delegate and does not check it for null. A null delegate
	 * therefore fails with NullPointerException on the first forwarded call.
	 */
	public _PollAPI_CITie(_PollAPI_CIOperations delegate) {
		this.servant = delegate;
	}
	/**
	 * Public and non-final, so the forwarding target can be replaced after construction.
	 */
	public _PollAPI_CIOperations servant;
	public String[] getCompleteList_CT()
	{
			return servant.getCompleteList_CT();

	}


	/**
	 * Arrays and observer references are passed through as they are; any copying or validation is
	 * left to the servant.
	 */
	public String[] getObjectNamesWithProps_CT(Property_CT props[])
	{
			return servant.getObjectNamesWithProps_CT(props);

	}


	public Property_CT[] getPropertiesOfObject_CT(String key)
	{
			return servant.getPropertiesOfObject_CT(key);

	}


	public void addPoll_CT(PolledData_CI pdata)
	{
			// Void operations forward and return nothing, and exceptions thrown by the servant
			// propagate to the caller unchanged.
			servant.addPoll_CT(pdata);

	}


	public void addPollWithKickOff_CT(PolledData_CI pdata, boolean kickOff)
	{
			servant.addPollWithKickOff_CT(pdata, kickOff);

	}


	public void deletePoll(String pollkey)
	{
			servant.deletePoll(pollkey);

	}


	public void deregisterForData_CT(String objkey, PollObserver_CI o)
	{
			servant.deregisterForData_CT(objkey, o);

	}


	public data_vector getCollectedData_CT(String pollkey, long lines)
	{
			return servant.getCollectedData_CT(pollkey, lines);

	}


	public data_vector getCollectedDataForTimes_CT(String pollkey, long stime, long etime)
	{
			return servant.getCollectedDataForTimes_CT(pollkey, stime, etime);

	}


	public data_vector getCollectedDataForDate_CT(String pollkey, String date)
	{
			return servant.getCollectedDataForDate_CT(pollkey, date);

	}


	public PolledData_CI getPolledData_CT(String pollkey)
	{
			return servant.getPolledData_CT(pollkey);

	}


	public String[] getPollsForAgent(String agent_name)
	{
			return servant.getPollsForAgent(agent_name);

	}


	public boolean isInitialized()
	{
			return servant.isInitialized();

	}


	public void modifyPoll_CT(PolledData_CI pdata)
	{
			servant.modifyPoll_CT(pdata);

	}


	public void registerForData_CT(String objkey, PollObserver_CI o)
	{
			servant.registerForData_CT(objkey, o);

	}


	public void removePoll(String pollkey)
	{
			servant.removePoll(pollkey);

	}


	public void restart()
	{
			servant.restart();

	}


	public boolean resumeAllPollsForAgent(String agent_name)
	{
			return servant.resumeAllPollsForAgent(agent_name);

	}


	public void savePollState()
	{
			servant.savePollState();

	}


	public boolean setAutoCommit(boolean flag)
	{
			return servant.setAutoCommit(flag);

	}


	public int getNumPollObjects()
	{
			return servant.getNumPollObjects();

	}


	public void stopAll()
	{
			servant.stopAll();

	}


	public boolean suspendAllPollsForAgent(String agent_name)
	{
			return servant.suspendAllPollsForAgent(agent_name);

	}


	public void register_CT(PollUnitObserver_CI uobserver)
	{
			servant.register_CT(uobserver);

	}


	public void deregister_CT(PollUnitObserver_CI uobserver)
	{
			servant.deregister_CT(uobserver);

	}


	public String[] getInstances(String pkey)
	{
			return servant.getInstances(pkey);

	}


	public data_vector getCollectedDataForInstance_CT(String pkey, String instance, long stime, long etime)
	{
			return servant.getCollectedDataForInstance_CT(pkey, instance, stime, etime);

	}


}
