/*
 * Keeps the registry of alert subscribers and fans alerts out to them. As a java.util.Observer it
 * receives notifications, reduces the argument to a single Alert or a Vector of Alerts, and hands
 * that to every registered AlertDispatcher. Registration and removal are synchronized on this
 * object and match subscribers by the observer they wrap, so one observer is held at most once.
 * Delivery works on a copy of the list, which lets a dispatcher remove itself while alerts are
 * being sent.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.alertdb.corba.AlertObserver_CI;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

// Internal class to support observer observable pattern
class AlertObservable implements Observer
{
    /**
     * AlertDispatcher entries in registration order; every change to it happens under this
     * object's lock.
     */
    private Vector listOfAlertDispatcher = new Vector(); 

    /**
     * Local observers are compared with equals and CORBA observers with _is_equivalent, which asks
     * whether two references denote the same remote object; on a match the call returns without
     * adding.
     */
    public synchronized void addObserver(AlertDispatcher ad) {
        Object[] teml  = null;
        Object   temp  = null;

        teml  = listOfAlertDispatcher.toArray();

       Object p_obj = ad.getAlertObserver();
       if(p_obj instanceof AlertObserver) {
            for(int i= teml.length-1; i>=0 ;i-- ) {
                temp = ((AlertDispatcher)teml[i]).getAlertObserver();
                if(temp instanceof AlertObserver) {
                    if(p_obj.equals(temp)) {
                        return;
                    }
                }
            }
        }else if(p_obj instanceof AlertObserver_CI) {
            AlertObserver_CI ob = (AlertObserver_CI)p_obj;

            for(int i=teml.length-1; i>=0 ;i--) {
                temp = ((AlertDispatcher)teml[i]).getAlertObserver();
                if(temp instanceof AlertObserver_CI) {
                    if(ob._is_equivalent((AlertObserver_CI)temp))
                        return;
                }
            }
       }
 
       listOfAlertDispatcher.addElement(ad);
    }

    /**
     * Removes the first entry, scanning from the newest, whose wrapped observer matches the one in
     * ad by the same test addObserver uses; ad need not be the stored instance, and nothing
     * changes if none matches.
     */
    public synchronized void deleteObserver(AlertDispatcher ad) {
             Object[] teml  = null;
        Object   temp  = null;     
        teml  = listOfAlertDispatcher.toArray();

        Object p_obj = ad.getAlertObserver();
        
       if(p_obj instanceof AlertObserver) {
            for(int i= teml.length-1; i>=0 ;i-- ) {
                temp = ((AlertDispatcher)teml[i]).getAlertObserver();
                if(temp instanceof AlertObserver) {
                    if(p_obj.equals(temp)) {
                         listOfAlertDispatcher.removeElement(teml[i]);
                         return;
                     }
                }
            }
        }
       else if(p_obj instanceof AlertObserver_CI) {
            AlertObserver_CI ob = (AlertObserver_CI)p_obj;
            
            for(int i=teml.length-1; i>=0 ;i--) {
                temp = ((AlertDispatcher)teml[i]).getAlertObserver();
                if(temp instanceof AlertObserver_CI) {
                    if(ob._is_equivalent((AlertObserver_CI)temp)) {
                         listOfAlertDispatcher.removeElement(teml[i]);
                        return;                                       
                    }
                }
            }
       }
    }

    // Dispatchers are notified outside the lock, newest first.
    void forwardAlert(Object arg) {
        Object teml[];
        
        synchronized(this){          
            // Only the copy is taken under the lock, so a slow remote observer does not block
            // registration, and a dispatcher's deleteObserver call during delivery changes the
            // list but not this snapshot.
            teml = listOfAlertDispatcher.toArray();
        }
        
        for(int i=teml.length-1; i>=0; i--) {
            ((AlertDispatcher)teml[i]).update(this, arg);
        }
    }    

    public void update(Observable o, Object arg) {
        if(arg instanceof Vector) {
             int vsize = ((Vector)arg).size();
            
            // Batches are flattened: for [alertA, [alertB, x], "s"] the forwarded Vector is
            // [alertA, alertB], since each inner Vector gives only its first element and other
            // types are dropped; if every element is dropped an empty Vector is still forwarded.
            if(vsize > 1) {
                Vector vt = new Vector(10,10);
                
                Object temp;
                for(Enumeration e=((Vector)arg).elements();e.hasMoreElements();) {
                    temp = e.nextElement();
                    if(temp instanceof Vector) {
                    	vt.addElement(((Vector)temp).elementAt(0));
                    } else if (temp instanceof Alert) {
                        vt.addElement(temp);
                    }   
                }

                forwardAlert((Object)vt);
                
            } else if(vsize == 1) {
                Object temp = ((Vector)arg).elementAt(0);
                if(temp instanceof Vector) {
                    forwardAlert((Object)((Vector)temp).elementAt(0));
                } else if(temp instanceof Alert) {
                    forwardAlert((Object)temp);
                }
            }
        } else if(arg instanceof Alert) {
           forwardAlert(arg);
        }
    }
}
