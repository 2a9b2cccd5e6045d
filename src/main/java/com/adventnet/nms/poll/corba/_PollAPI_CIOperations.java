/*
 * Lists the poll operations with their Java types and extends the common operations interface;
 * each operation declared here has a same-named entry in the skeleton's dispatch table.
 */
package com.adventnet.nms.poll.corba;

public interface _PollAPI_CIOperations extends com.adventnet.nms.common.corba._CommonAPI_CIOperations
{
  // PollAPI methods
  void addPoll_CT(com.adventnet.nms.poll.corba.PolledData_CI pdata);
  /**
   * kickOff arrives as an IDL boolean, second after pdata.
   */
  void addPollWithKickOff_CT(com.adventnet.nms.poll.corba.PolledData_CI pdata, boolean kickOff);
  void deletePoll(String nodeName);
  void deregisterForData_CT(String key,  com.adventnet.nms.poll.corba.PollObserver_CI pollb);
  com.adventnet.nms.poll.corba.data_vector getCollectedData_CT(String key, long timestart);
  com.adventnet.nms.poll.corba.data_vector getCollectedDataForTimes_CT(String key, long timestart, long timeend);
  com.adventnet.nms.poll.corba.data_vector getCollectedDataForDate_CT(String key, String date);
  com.adventnet.nms.poll.corba.PolledData_CI getPolledData_CT(String key);
  String[] getPollsForAgent(String agentName);
  boolean isInitialized();
  void modifyPoll_CT(com.adventnet.nms.poll.corba.PolledData_CI pdata);
  void registerForData_CT(String key,  com.adventnet.nms.poll.corba.PollObserver_CI poll_observer);
  void removePoll(String key);
  void restart();
  boolean resumeAllPollsForAgent(String agentName);
  void savePollState();
  boolean setAutoCommit(boolean autocommitvalue);
  /**
   * The int return matches the IDL long that the skeleton writes with insert_long.
   */
  int getNumPollObjects();
  void stopAll();
  boolean suspendAllPollsForAgent(String agentName);
  void register_CT(com.adventnet.nms.poll.corba.PollUnitObserver_CI pdObserver);
  void deregister_CT(com.adventnet.nms.poll.corba.PollUnitObserver_CI pdObserver);
  String[] getInstances(String key);
  /**
   * The argument order instance, key, startTime, endTime is the order in which the skeleton
   * unmarshals them; both leading Strings are wstrings, so swapping them would not be caught by
   * type.
   */
  com.adventnet.nms.poll.corba.data_vector  getCollectedDataForInstance_CT(String instance, String key, long startTime, long endTime);
}
