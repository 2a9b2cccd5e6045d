/*
 * An Observer that passes each poll notification to one PollObserver. The notification is either a
 * CollectedInfo or an Object[] of poll key, Long time and value, and the value's type picks the
 * dataUpdate overload. On remote or connection failures the dispatcher removes itself from the
 * notifier, so that observer gets no more data.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.poll.corba.PollObserver_CI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;

public class CollectedDataDispatcher implements Observer
{
	PollObserver observer;
	public CollectedDataDispatcher(PollObserver observer)
	{
		this.observer = observer;
	}

	public PollObserver getObserver()
	{
		return this.observer;
	}
	public void update(Observable notifier, Object obj)
	{
            if(obj instanceof CollectedInfo)
            {
		dataUpdate(notifier, (CollectedInfo)obj);
            } 
            else
            {
                String strvalue = null;
                long longvalue = 0;
                // -1 marks that no decimal value is present, and dataUpdate treats a decimal equal
                // to -1 as absent.
                double decimalValue = -1;
                // Index 2 must hold a String, Double or Long. Any other type throws
                // ClassCastException at the Long cast.
                Object[] objArray = (Object[])obj;
                String pollkey = (String) objArray[0];
                long time = (Long) objArray[1];
                if(objArray[2] instanceof String)
                {
                    strvalue = (String) objArray[2];
                    dataUpdate(notifier,pollkey,time,longvalue,strvalue,decimalValue);
                    
                } else if(objArray[2] instanceof Double)
                {
                    decimalValue = (Double) objArray[2];
                    dataUpdate(notifier,pollkey,time,longvalue,strvalue,decimalValue);                 
                } else
                {
                    longvalue = (Long) objArray[2];
                    dataUpdate(notifier,pollkey,time,longvalue,strvalue,decimalValue);                 
                }
            }
	}

	private  void dataUpdate(Observable notifier, CollectedInfo colinfo) 
	{
  		if (observer instanceof PollObserver) 
		{
			try 
			{
				observer.dataUpdate(colinfo);
			}
			catch(ConnectException e1) 
			{
				NmsLogMgr.POLLERR.fail("Could not connect to Poll Observer  hence deregistering ",null);
				// Observable.notifyObservers works on a copy of the observer list, so removing
				// this observer here does not disturb the notification in progress.
				notifier.deleteObserver(this);
			}
			catch(RemoteException re) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating pollObserver ")+re,re);
				notifier.deleteObserver(this);
			}
			catch(Exception anye) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating pollObserver ") + anye,anye);
                                anye.printStackTrace();
			}
		}
 		else if (observer instanceof PollObserver_CI) 
		{ 
			try 
			{
				 observer.dataUpdate(colinfo);
			}
			catch(RemoteException re) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating  pollObserver ")+re,re);
				notifier.deleteObserver(this);
			}
			catch(Exception anye) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating pollObserver ")+anye,anye);
			}
		}

	}     
    /**
     * Exactly one value is meant to be set. The checks go string first, then decimal unless it is
     * -1, then long.
     */
    private void dataUpdate(Observable notifier, String key,long time,long longVal, String stringVal,double decimalVal)
    {
        // A null observer makes this a no-op.
        if(observer != null)
        {
            if(observer instanceof PollObserver) 
            {
                try 
                    {
                        if(stringVal != null)
                        {
                            observer.dataUpdate(key,time,stringVal);
                        } else if(decimalVal != -1)
                        {
                            ((PollObserver)observer).dataUpdate(key,time,decimalVal);
                        } else
                        {
                            ((PollObserver)observer).dataUpdate(key,time,longVal);
                        }
                    }
                catch(ConnectException e1) {
                    NmsLogMgr.POLLERR.fail("Could not connect to Poll Observer registered for the key "+key+" hence deregistering ",null);
                    notifier.deleteObserver(this);
                }
                catch(RemoteException re) {
                    NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating pollObserver ")+re,re);
                    notifier.deleteObserver(this);
                }
                catch(Exception anye) {
                    NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating pollObserver ") + anye,anye);
                    anye.printStackTrace();
                }
            }
            else if (observer instanceof PollObserver_CI) 
            { 
                try 
                    {   
                        // This branch tells only string from long values, and a value that is
                        // neither is sent through dataUpdate_CT with longVal.
                        if(stringVal != null)
                        {
                            ((PollObserver_CI)observer).dataUpdate_forString(key,time,stringVal);
                        } else
                        {
                            ((PollObserver_CI)observer).dataUpdate_CT(key,time,longVal);
                        }
                    }
                catch(Exception anye) {
                    NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception updating pollObserver ")+anye,anye);
                }
            }
        }
    }    
}
