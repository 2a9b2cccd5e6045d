/*
 * Connects the poll engine to the topology module. register stores the PollInitializer and blocks
 * until the TopoAPI handle exists and reports initialized. It then builds a StatusPolling on it,
 * registers this object as observer and listener with retries, and joins the shutdown hooks.
 * Topology changes arrive as string- or event-typed updates and are routed by type prefix to the
 * PollInitializer: added, deleted, managed-state change, property change, or IP address update.
 * Lookup methods wrap TopoAPI calls, rethrowing UserTransactionException and wrapping other errors
 * in NmsPollException.
 */
package com.adventnet.nms.poll;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.nms.topodb.ExtendedTopoListener;
import com.adventnet.nms.topodb.IpAddress;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoActionListener;
import com.adventnet.nms.topodb.TopoNotificationEvent;
import com.adventnet.nms.util.NmsException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.ShutDownObserver;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.nms.util.XMLNode;
import com.me.opmanager.server.cache.AssetDetailsCache;

import java.rmi.RemoteException;
import java.util.Vector;

public class OpManagerPollToTopoImpl implements PollToTopoIfc , ExtendedTopoListener  ,ShutDownObserver,TopoActionListener
{
  /**
   * Static, so the handle located by one register call is used by every instance.
   */
  static TopoAPI topoapi = null;
  private PollInitializer listener;
  private StatusPolling statspol = null;
	
  /**
   * Order matters: locateAPIs must finish first because StatusPolling and the registration both
   * use topoapi. This call can block the caller indefinitely while topology is unavailable.
   */
  public void register(PollInitializer listener) 
	  {
		  this.listener = listener;
		  locateAPIs();
		  statspol = new StatusPolling( topoapi );
		  registerPollWithTOPO();
		  PureServerUtils.registerForShutDown(this); 
	  }
	
	public ManagedObject getManagedObject(String name)  throws NmsPollException ,UserTransactionException
	{
      ManagedObject mo = null;
      try {
     
		mo = topoapi.getByName(name);
	 } catch(UserTransactionException e2) {
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in getting the ManagedObject with name ")+name+e2,2);//No I18N
		throw e2;
			
	} catch (Exception e1)
 {
      NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in getting the ManagedObject with name ")+name+e1,2);//No I18N
			throw new NmsPollException(e1.getMessage(), e1);
			
     }
	 return mo;
	}

	public Vector getMembersOfGroup(String groupname) throws UserTransactionException  ,NmsPollException
	{
      Vector groupVect = null;
      try 
	    {
	      groupVect =  topoapi.getMembersOfGroup(groupname);
	    } catch(UserTransactionException e2) 
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in getting the Members of the group ")+groupname+e2,2);//No i18N
				throw e2;
			} catch (Exception e1)
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in getting the  Members of the group ")+groupname+e1,2);//No i18N
				throw new NmsPollException(e1.getMessage(), e1);
				
			}
		return  groupVect;
	}


  /**
   * Returns null when topology has no interface for the address or when the DNS lookup fails;
   * otherwise returns the trimmed DNS name from WatchUtil.
   */
  public String getHostName(String ipaddr) throws NmsPollException ,UserTransactionException 
	{
		IpAddress ip = null;
		String agent = "";
		try {
	    ip = topoapi.getInterface(ipaddr); 
			
		} catch (UserTransactionException e2) {
			   NmsLogMgr.POLLERR.fail("Unable to get the interface for the IpAddress\t: "+ipaddr,e2);
				throw e2;
			
	 } catch (Exception e1) {
			   NmsLogMgr.POLLERR.fail("Unable to get the interface for the  IpAddress\t: "+ipaddr,e1);
				throw new NmsPollException(e1.getMessage(), e1); 
		}
		if ( ip == null )
			{
				return null;
			}
		try {
	    agent = (WatchUtil.getDNSName(ipaddr)).toString().trim();
		}
		catch ( Exception he )
		  {
        NmsLogMgr.POLLERR.fail("Problem in getting the agent name of the ip  : "+ipaddr,he);//No I18N
			return null;
		  }
		return agent;	      
	}
  public void update(String type, String name)
    {
    }
  /**
   * Types are matched with startsWith, so any type string beginning with one of these words takes
   * that branch and the first match wins. Only the "Added" branch catches exceptions.
   */
  public void update(String type, ManagedObject obj)
    {
      if(type.startsWith("Added"))//No I18N
        {
          try
            {
              addPoll(obj); 
              listener.addThePollForObject(obj);
            }
          catch (Exception e)
            {
              NmsLogMgr.POLLERR.fail("Problem in adding the PolledData for ManagedObject with name"+obj.getName(),e);
            }
          }
      else if(type.startsWith("Deleted"))//No I18N
        {
          listener.deletePollForObject(obj);
          // The asset cache entry is dropped by object name along with the polls.
          AssetDetailsCache.getInstance().remove(obj.getName());
        }
      else if(type.startsWith("Manage"))//No I18N
        {
    	  if ( obj.getManaged() ) 
    	  	{
                        listener.changeTheStatusForPollObjects( obj, true );
    	  	}
    	  else 
    	  	{
			listener.changeTheStatusForPollObjects( obj, false);
    	  	}
        }
      else if(type.startsWith("Property"))//No I18N
        {
          if(obj instanceof SnmpNode)
            {
              listener.updateSnmpProperties(obj);
            }	   
          // Every property change re-adds polls here, whereas the event-based update only does so
          // when the object type changed.
          addPoll(obj);
        }
	  else if(type.startsWith("IpAddress Update"))
		  {
			  listener.updateIpAddress(obj);
		  }            
    }

	/* Logs the message once the count goes past 15 and then restarts the count */
	private int printTheMessage(int count, String message)
		{
			// Increments and logs only once the count exceeds 15, then restarts. Passing 15 gives
			// 16, which logs and returns 0, so a message appears about every 16 calls.
			if ( ( ++count) > 15 )
			  {
	      count = 0;
	      NmsLogMgr.POLLUSER.log(message,3);//No I18N
			  }
			return count;
		}

    /* Waits until the TopoAPI handle is available and the topo module is initialized */
	private void locateAPIs()
		{
      int count = 0;
      topoapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");//No I18N
        
      count = 0;
	    // Retries once a second; interrupts are ignored, so the wait does not end until a handle
	    // is returned.
	    while ( topoapi == null )
			  {
		      try
	          {
             Thread.currentThread().sleep(1000);
             topoapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");//No I18N  
            }
          catch (InterruptedException e)
            {
            }
		            count = printTheMessage(count,"Problem in getting the handle of topoapi");//No i18N
			  }
      count = 0;
			try
        {
          // A RemoteException from isInitialized ends the wait with a log, leaving registration to
          // proceed anyway.
          while(!topoapi.isInitialized() )
            {
            	try
            	{
            		Thread.currentThread().sleep(1000);
            	}
            	catch (InterruptedException e) {}
                count = printTheMessage(count,"Problem in registering poll with topo module not yet initialized.");//No i18N
            }
        } 
	    catch (RemoteException rm) 
        {
          NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Problem in registering with the APIs : "),rm);//No I18N
        }
	}

	/* Function to register with the topo depending on the return value of the registration function */
	private void registerPollWithTOPO()
		{
      try 
		    {
          // Retries every second until register returns true. Any exception ends the retry with a
          // log, and the listener is still added below.
          while(!topoapi.register(this))
            {
              Thread.currentThread().sleep(1000);
            }
          NmsLogMgr.POLLUSER.log("Poll registers with Topodb",3);//No I18N
		    }
      catch (Exception re) 
		    {
          NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Problem in registering Poll  with TopoAPI : "),re);//No I18N
        }

      try
        {
          topoapi.addTopoListener( this );
        }
      catch ( Exception exp )
        {
          NmsLogMgr.POLLERR.fail("Error while adding topo listener:" , exp);//No i18N
        }
 }

	public boolean deleteObject(XMLNode xNode) throws RemoteException, NmsException 
	{
   try {
			// RemoteException passes through unchanged; other exceptions become NmsException with
			// code 2.
			return listener.deleteObject(xNode);  
	 } catch (RemoteException e1) {
			throw e1;
	 } catch (Exception e2) {
		 throw new NmsException(e2.getMessage(), 2);
	 }
	}

	public boolean addObjects(Vector managedObjects) throws RemoteException, NmsException
	{
    try
      {
        // Returns true whenever the bulk add does not throw; any failure becomes NmsException with
        // code 2.
        listener.addPolledDataForBulkMO( managedObjects );
        return true;
      }
    catch(Exception e)
      {
        throw new NmsException( e.getMessage() , 2 );
      }
	}

	public Vector getCompleteList() throws NmsPollException, UserTransactionException
	{ 
    Vector completeList = null;
    try
      {
	      completeList = topoapi.getCompleteList();
      } catch(UserTransactionException e1) {
        NmsLogMgr.POLLERR.fail("Unable to get the complete list of ManagedObjects\t: ",e1);//No i18N
        throw e1;
      } catch(Exception e2)
      {
        NmsLogMgr.POLLERR.fail("Unable to get the complete list of ManagedObjects\t: ",e2);//No i18N
        throw new NmsPollException(e2.getMessage(), e2);
      }
	return completeList;
	}

	public void shutDown() 
	{
    try
	    {
        // If unregister throws, removeTopoListener is skipped because both share one try.
        if(topoapi!= null)
        {
		topoapi.unregister(this);
        topoapi.removeTopoListener(this);
        }
	    } 
    catch (Exception eu) 
	    {
        NmsLogMgr.POLLERR.fail("Problem in unregistering Polling Engine  as TopoObserver and TopoListener" ,eu);//No I18N
	    }	
	}
  /**
   * Failures are logged and swallowed so callers go on to update the PollInitializer.
   */
  private void addPoll(ManagedObject obj)
    {
      try
        {    
          OIDDataUtil.getInstance().addPoll(obj);
        }
      catch(Exception exp)
        {
    	  exp.printStackTrace();
          NmsLogMgr.POLLERR.fail("Problem in adding Polled Data ",exp);//No I18N
        }
    }

  @Override
  public void update(TopoNotificationEvent evt) {
      String type=evt.getUpdateType();
      if(type.startsWith("Deleted"))//No I18N
    	{      
	     try
	        {
	        	 ManagedObject oldObj = evt.getOldManagedObject();
	        	 listener.deletePollForObject(oldObj);
	        }
	        catch(Exception ex)
	           {
	             ex.printStackTrace();
	           }
       }
      ManagedObject obj=evt.getNewManagedObject();
      if(type.startsWith("Added"))//No I18N
        {
          try
            {
              addPoll(obj); 
              listener.addThePollForObject(obj);
            }
          catch (Exception e)
            {
              NmsLogMgr.POLLERR.fail("Problem in adding the PolledData for ManagedObject with name"+obj.getName(),e);
            }
          }
      else if(type.startsWith("Manage"))//No I18N
        {
    	  if ( obj.getManaged() ) 
    	  	{
                        listener.changeTheStatusForPollObjects( obj, true );
    	  	}
    	  else 
    	  	{
			listener.changeTheStatusForPollObjects( obj, false);
    	  	}
        }
      else if(type.startsWith("Property"))//No I18N
        {
          if(obj instanceof SnmpNode)
            {
              listener.updateSnmpProperties(obj);
            }
          try
            {
              String oldtype="";
              ManagedObject oldObject = evt.getOldManagedObject();
              oldtype = oldObject.getType();
              // Polls are re-added only when the type changed, compared ignoring case. A missing
              // old object throws here and is caught, so nothing is re-added.
              if(!oldtype.equalsIgnoreCase(obj.getType()))
                {
                  addPoll(obj);
                }
            }
          catch(Exception e)
            {
              e.printStackTrace();
            }
           
        }
	  else if(type.startsWith("IpAddress Update"))
		  {
			  listener.updateIpAddress(obj);
		  }      
    }
}
