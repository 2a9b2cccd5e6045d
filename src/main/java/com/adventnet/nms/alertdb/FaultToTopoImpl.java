/*
 * Links the fault module and the topology module in both directions. init stores the FaultMgr and
 * blocks until a TopoAPI handle can be fetched, then registers this object as observer and
 * listener so topology deletions are queued on the FaultMgr. Status updates and property queries
 * go the other way, to TopoAPI, fetching the handle again if the field is still null. init must
 * run before topology callbacks or deleteObject arrive, since those use the FaultMgr it sets.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoListener;
import com.adventnet.nms.topodb.TopoObserver;
import com.adventnet.nms.util.NmsException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLNode;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public class FaultToTopoImpl implements FaultToTopoIfc, TopoObserver, TopoListener {

    /**
     * Set only by init; the topology update callbacks and deleteObject dereference it.
     */
    private FaultMgr fmgr;
    /**
     * Written inside setTopoHandle's loop; once non-null it is reused and not fetched again.
     */
    private TopoAPI  topoAPI;

    public FaultToTopoImpl() {
       
    }

    public void init(FaultMgr f) {

        NmsLogMgr.ALERT_AUDITUSER.log("Alert To Topo Implementation : FaultToTopoImpl.init() called. ",
                    2);
        this.fmgr = f;
        topoAPI = setTopoHandle();
    }

    // Register as TopoObserver and TopoListener to topo 
    private void registerAsTopoObserver(TopoObserver topo) {
        // Failures are logged and swallowed, so init still returns with the handle set, but if
        // register throws, addTopoListener is never reached and this object misses one or both
        // registrations.
        try {
            if (topoAPI != null) {
                topoAPI.register(topo);
                topoAPI.addTopoListener(this);
                NmsLogMgr.ALERT_AUDITUSER.log("FaultToTopoImpl : Registered as TopoObserver and TopoListener.",
                                                 2);
            } else
                NmsLogMgr.ALERT_AUDITUSER.log("TopoAPI handle not obtained during initialization.  Fault module will try to obtain TopoAPI handle later.",
			    2);
		
        } catch (RemoteException reme) {
             NmsLogMgr.faultErr.fail("Remote Exception caught in FaultToTopoImpl.registerAsTopoObserver(). " + reme,null);
           return;
        } catch (Exception ee) {
             NmsLogMgr.faultErr.fail("Exception caught in FaultToTopoImpl.registerAsTopoObserver(). ",ee);
           return;
        }
    }

    // update status of Managed Object
    public void updateStatus(String objName, int severity) {
        if (topoAPI == null) {
            topoAPI = setTopoHandle(); 
	}
        
        if(topoAPI != null) {
            // Errors from the topology call are logged here and never reach the caller.
            try {
                NmsLogMgr.ALERT_AUDITUSER.log("FaultToTopoImpl : updateStatus - moName="+objName+", severity="+severity, 2);
                topoAPI.updateStatus(objName,
                                     severity);
            } catch(RemoteException rmi) {
                NmsLogMgr.faultErr.fail("Remote Exception while updating Managed Object " +
                                           objName + " in FaultToTopoImpl.updateManagedObject(). "
                                           + rmi,null);
            } catch(Exception e) {
                NmsLogMgr.faultErr.fail("FaultToTopoImpl:updateStatus failed - moName="+objName + ", severity=" + severity + " ",e);
            }
        }
    }    

    // Status update with properties is not supported; does nothing
    public void updateStatus(String objName, Properties prop) {
        return;
    }
    
    // get all ManagedObject names which has the same properties
    public Vector getObjectNamesWithProps(Properties prop) {
        // Returns null when no handle can be obtained or when the topology call throws anything;
        // the exception is only logged.
        try {
            if (topoAPI == null)
                topoAPI = setTopoHandle(); 
            if (topoAPI == null)
                return null;
            return topoAPI.getObjectNamesWithProps(prop);
        }catch(Exception reme) {
            NmsLogMgr.faultErr.fail("Exception caught in FaultToTopoImpl.getObjectNamesWithProps(prop). " + reme,null);
            return null;
        }
    }
    
    // Update information intimated by Topology Module
    public void update(String action,String objName)  {
         // Only a "Deleted" action, in any letter case, queues the object name on the FaultMgr;
         // every other action is ignored.
         if (action.equalsIgnoreCase("Deleted"))
            fmgr.addOnDeletingMOVector(objName);
    }
    
    // Update information intimated by Topology Module
    public void update(String action,ManagedObject obj)  {
         // Same rule as the name-based callback, and a null object is ignored too.
         if (action.equalsIgnoreCase("Deleted") && obj != null)
            fmgr.addOnDeletingMOVector(obj.getName());
    }

    public TopoAPI getTopoAPI() {
      return topoAPI;
    }
    
    public boolean deleteObject (XMLNode xNode) 
                                          throws RemoteException, NmsException {
        // Delegates to the FaultMgr's logger; its exceptions propagate to the caller.
        return fmgr.logger.deleteObject(xNode);
    }
    
    public boolean addObjects (Vector vector)
                                          throws RemoteException, NmsException {
        // Accepts any Vector and reports success without doing any work.
        return true;
    }
    
    // Waits until the TopoAPI handle is available, then registers with it
    private TopoAPI setTopoHandle() {
        // Polls the API registry every 100 milliseconds and blocks the calling thread until a
        // handle comes back; it also sleeps after the successful lookup, so a handle found on the
        // third try returns after about 300 ms.
        while (topoAPI == null) {
            topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
            try {
                Thread.currentThread().sleep(100);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
		// Registration runs each time this method is entered, which its callers do only while the
		// field is null.
		registerAsTopoObserver(this);
		return topoAPI;
    }
    
}
