/*
 * Declares the event operations that the tie hands to a servant; the list and property queries
 * that the tie also forwards come from the extended common interface.
 */
package com.adventnet.nms.eventdb.corba;

public interface _EventAPI_CIOperations
	extends com.adventnet.nms.common.corba._CommonAPI_CIOperations
{
  boolean registerForEvents_CT( com.adventnet.nms.eventdb.corba.EventObserver_CI eventobserver );
  boolean deRegisterForEvents_CT( com.adventnet.nms.eventdb.corba.EventObserver_CI eventobserver );
  void saveEventState();
  boolean setAutoCommit( boolean autoCommitValue );
  int getTotalEventCount();
  int getEventQueueSize();
  int[] getTrapPort();
  boolean is_inQ_SizeBeyondLimit();
}
