/*
 * Passes Observable notifications on to one wrapped listener, chosen by the constructor: an RMI
 * TopoObserver, a CORBA TopoObserver_CI, or a TopoActionListener. update expects a Vector whose
 * element 0 is the event type and whose element 1 is either an object name or a Vector of managed
 * objects. For action listeners, some event types are renamed to "Added" unless the listener is
 * one of the listed classes. A RemoteException detaches this dispatcher from its Observable.
 */
package com.adventnet.nms.topodb;

import com.adventnet.me.opmanager.server.util.OPMCommonTopoListener;
import com.adventnet.me.opmanager.server.util.OpManagerTopoListener;
import com.adventnet.nms.poll.OpManagerPollToTopoImpl;
import com.adventnet.nms.topodb.corba.TopoObserver_CI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.manageengine.opmanager.server.re.discovery.DiscoveryActionTopoListener;

import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

class Dispatcher implements Observer{

	// Observer objects thru RMI interface
	TopoObserver observer=null;
	TopoActionListener exObserver=null;

	/**
	 * The CORBA constructor also sets "TopoObserver", so the object branch in update serves both
	 * RMI and CORBA observers.
	 */
	private String observerType = null;

    	TopoObserver_CI observer_ci = null;

    // Constructors
    public Dispatcher(TopoObserver obs) {
        observer = obs;
		observerType = "TopoObserver";
    }

    public Dispatcher(TopoActionListener obs) {
        exObserver = obs;
		observerType = "TopoActionListener";
    }

    public Dispatcher(TopoObserver_CI obs) {
        observer_ci = obs;
		observerType = "TopoObserver";
    }

    @Override
	public void update(Observable o,Object arg) {
    	// Arguments that are not a Vector are ignored.
    	if(arg instanceof Vector){
    		try{

    		String type = (String)((Vector)arg).elementAt(0);
			// Name-only notifications go only to TopoObserver types; an action listener gets
			// nothing for them.
			if(((Vector)arg).elementAt(1) instanceof String){
				String name = (String)((Vector)arg).elementAt(1);
                if (observer != null) {
				    observer.update(type,name);
                }
                else if (observer_ci != null) {
                  observer_ci.updateWithName(type,name);
                }
			}
			else if (((Vector)arg).elementAt(1) instanceof Vector){
				Vector objVec = (Vector)((Vector)arg).elementAt(1);

				if (observerType.equals("TopoObserver"))
				{
					// A TopoObserver receives only the first managed object, while an action
					// listener gets the whole Vector.
					ManagedObject obj = (ManagedObject)objVec.elementAt(0);
                    // TopoObserver could be of RMI or CORBA type
                    if (observer != null) {
            	         observer.update(type,obj);
                    }
                    else if (observer_ci != null) {
                      observer_ci.update(type,obj.getTieRefHolder_ManagedObject().getTieRef());
                    }
				}
				else if (observerType.equals("TopoActionListener"))
				{
					if (exObserver != null)
					{
						// "SpeedyDiscovery_Added" is kept only for the listed listener classes;
						// OpManagerPollToTopoImpl keeps it only when fileDumpSupported is set. Any
						// other listener receives "Added".
						if(type.equals("SpeedyDiscovery_Added"))
						{
							if(NmsUtil.fileDumpSupported)
							{
								if((exObserver instanceof OpManagerPollToTopoImpl)||
								   (exObserver instanceof OpManagerTopoListener)||
								   (exObserver instanceof DiscoveryActionTopoListener)
									||(exObserver instanceof OPMCommonTopoListener))
								{
								}
								else
								{
									type = "Added";
								}
							}
							else
							{
								if((exObserver instanceof OpManagerTopoListener)||
								   (exObserver instanceof DiscoveryActionTopoListener)
									||(exObserver instanceof OPMCommonTopoListener))
								{
								}
								else
								{
									type = "Added";
								}
							}
						}
						else if (type.equals("NW_Discovery_Wizard_Addition"))
						{
							if (exObserver instanceof DiscoveryActionTopoListener)
							{
							}
							else
							{
								type = "Added";
							}
						}
						TopoNotificationEvent event = new TopoNotificationEvent(type, objVec);
						exObserver.update(event);
					}
				}
    		}
    		}
    		catch(ClassCastException cce){
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Invalid notification object :")+cce,cce);
			cce.printStackTrace();
    		}
    		catch(RemoteException re){
			NmsLogMgr.TOPOERR.log(NmsUtil.GetString("Remote object error:")+re,2);
			o.deleteObserver(this);
			re.printStackTrace();
    		}
			catch(Exception e){
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception in notifying :"),e);
			e.printStackTrace();
			}
			catch(ThreadDeath td){
				throw td;
			}
			catch(Error er){
			NmsLogMgr.TOPOERR.log(NmsUtil.GetString("Error occured while notifying :")+er,2);
			}
    	}
    }
}
