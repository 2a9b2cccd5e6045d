/*
 * Wraps a single alert subscriber, either a local AlertObserver or a CORBA AlertObserver_CI, and
 * delivers each alert or batch to it in the form that kind of subscriber accepts. AlertObservable
 * keeps a list of these dispatchers and calls update on each one, passing itself so that a
 * dispatcher whose remote peer fails can unregister itself.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.alertdb.corba.AlertObserver_CI;
import com.adventnet.nms.alertdb.corba.Alert_CI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.util.Vector;

public class AlertDispatcher  
{
    /**
     * Each constructor sets one of these two fields and leaves the other null; update picks its
     * delivery path by which one is set.
     */
    AlertObserver     observer    = null;
    AlertObserver_CI  observer_ci = null;   
   
    public AlertDispatcher(AlertObserver observer) {
        this.observer = observer;
    }

    public  AlertDispatcher(AlertObserver_CI observer_ci) {
        this.observer_ci = observer_ci;
    }    

    /**
     * Returns whichever observer this dispatcher wraps; AlertObservable compares these values to
     * detect duplicate registrations and to find entries to remove.
     */
    public Object getAlertObserver() {
        if(observer == null)
            return observer_ci;
        return observer;
    }

    public void update(AlertObservable o, Object arg) {           
        if(observer != null) {
            try {
                // Arguments of any other type are ignored without logging.
                if(arg instanceof Alert)
                    observer.update((Alert) arg);
                else if(arg instanceof Vector)
                    observer.update((Vector) arg);
            } catch(ClassCastException cce) {
                NmsLogMgr.ALERTUSER.log(NmsUtil.GetString(
                        "Invalid notification object:") + cce, 2);
            } catch(RemoteException jre) {
                NmsLogMgr.ALERTERR.fail(NmsUtil.GetString(
                        "Remote object error:")+jre, jre);
                // A remote failure drops this subscriber, so it gets no further alerts; the
                // observable finds the entry by comparing wrapped observers, not by dispatcher
                // identity.
                o.deleteObserver(this);
            }
        } else if(observer_ci != null) {
            try {
                AlertTieRefHolder temp_holder = null;
                if(arg instanceof Alert) {
                    // A new holder and tie are created on every delivery, so the same Alert sent
                    // twice is exported as two separate tie objects.
                    temp_holder = AlertTieRefHolder.getTieRefHolder_Alert((Alert)arg);
                    observer_ci.update(temp_holder.getTieRef());
                } else if(arg instanceof Vector) {
                    Vector vt = (Vector) arg;
                    // A Vector of three alerts becomes a three-element Alert_CI array, in the same
                    // order, sent in one updateWithName call; a non-Alert element throws
                    // ClassCastException before that call, so the whole batch is logged and not
                    // sent.
                    Alert_CI vNames[] = new Alert_CI[vt.size()];
                    for(int i=0;i< vt.size();i++) {
                    	temp_holder = AlertTieRefHolder.getTieRefHolder_Alert((Alert)vt.elementAt(i));
                        vNames[i] =  temp_holder.getTieRef();
                    }
                    observer_ci.updateWithName(vNames);
                }
            } catch(ClassCastException cce) {
               NmsLogMgr.ALERTUSER.log(NmsUtil.GetString(
                        "Invalid notification object:") + cce, 2);
            } catch(org.omg.CORBA.SystemException cse) {
                NmsLogMgr.ALERTERR.fail(NmsUtil.GetString(
                        "Remote object error:")+cse, cse);
                o.deleteObserver(this);
            }
        }
    }
}
