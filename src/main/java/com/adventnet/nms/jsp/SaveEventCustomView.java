/*
 * Turns the fields of a submitted event custom view form into the column list, filter criteria and
 * display settings an event session expects, then creates or modifies that view through it.
 * Columns are kept only when both their check key and a non-empty title are present. From/to date
 * fields become a single time criterion. The "action" entry picks create or modify; any other
 * value saves nothing and returns false. The event session is looked up once and cached in a
 * static field shared by all instances.
 */
package com.adventnet.nms.jsp;

import com.adventnet.nms.fe.common.CustomViewException;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.event.EventFE;
import com.adventnet.nms.fe.event.EventSessionBean;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsLogMgr;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class SaveEventCustomView
{
    /**
     * Cached on the first successful lookup in saveCustomView; it stays null after a failed
     * lookup, so the next call tries again.
     */
    private static EventSessionBean eventSession = null;

    public SaveEventCustomView()
    {
    }

    /**
     * Takes the raw form entries and returns true when the view was created or the modify call
     * reported success. It removes "action" from the caller's Properties, so that Properties no
     * longer holds "action" after the call.
     */
    public boolean saveCustomView(Properties customViewProps) throws RemoteException , CustomViewException, ModuleNotInitializedException
    {
        if ( eventSession == null )
        {
            try
            {
                // A lookup failure is logged and rethrown before any form data is read, so nothing
                // is saved.
                eventSession = EventFE.getEventSession();
            }
            catch(ModuleNotInitializedException exp)
            {
                NmsLogMgr.MISCERR.fail("Exception while reference to EventSessionBean", exp );
                throw exp;
            }
        }
        // The order here sets the column order in the saved view; each name is also the prefix of
        // its "C" (selected) and "T" (title) form keys.
        String column_array[] = { "severity", "source", "time", "id", "domain", "node", "helpURL", "text", "category", "network", "entity" };
        int i=0;  int colindex = 0;
        TableColumn col_names[]=null;
		String customViewName = customViewProps.getProperty("CustomViewName");
		String userName = customViewProps.getProperty("userName");
		// Holds the filter criteria; each block below copies one form field under the criterion
		// key it maps to, e.g. "Severity" becomes "stringseverity" and "FailureObject" becomes
		// "entity". Empty or absent fields add no criterion.
		Properties timeInfo=new Properties();
		String tempstr = customViewProps.getProperty("Severity");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("stringseverity",tempstr);
		tempstr = customViewProps.getProperty("Message");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("text",tempstr);
		tempstr = customViewProps.getProperty("Category");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("category",tempstr);
		tempstr = customViewProps.getProperty("Domain");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("domain",tempstr);
		tempstr = customViewProps.getProperty("Network");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("network",tempstr);
		tempstr = customViewProps.getProperty("Node");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("node",tempstr);
		tempstr = customViewProps.getProperty("FailureObject");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("entity",tempstr);
		tempstr = customViewProps.getProperty("Source");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("source",tempstr);
		tempstr = customViewProps.getProperty("EventAge");
		if(tempstr!=null && !tempstr.equals(""))
			timeInfo.setProperty("EventAge",tempstr);
        Properties viewProps = null;
        // count the selected columns that have a title
        for(i=0;i<column_array.length;i++)
        {
            if ( customViewProps.containsKey( column_array[i] + "C" ) )
            {
				String colTitle = customViewProps.getProperty(column_array[i] + "T");
				if(colTitle != null && !colTitle.equals(""))
					   colindex++;
            }

        }
        // The counting pass above sizes the array exactly, so the filling pass leaves no null
        // slots; both passes must use the same test.
        col_names=new TableColumn[colindex];
        // The 600-unit total is split evenly, e.g. 3 selected columns get 200 each; with none
        // selected the array is empty and the width is unused.
        int width= (colindex > 0) ? (600 / colindex) : 600;
        int colIndex = 0;
        for(i=0 ;i < column_array.length; i++)
        {
            if ( customViewProps.containsKey( column_array[i] + "C" ) )
            {
                String colTitle = customViewProps.getProperty(column_array[i] + "T");
				if(colTitle != null && !colTitle.equals(""))
				{
					String colName = column_array[i];
					if( colTitle != null )
						colTitle = customViewProps.getProperty( colName + "T" );
					   
					col_names[colIndex]= new TableColumn(colName, colTitle, width );
					colIndex++;
				}
             }
		}
	    long fromTime = 0; long toTime = 0 ;
	    try 
	    {
		   if(customViewProps.containsKey("FromDate/TimeCheckbox"))
		   {
			   try 
			   {
				   // A missing part makes trim() throw, which the catch below turns into fromTime
				   // 0, the same as no bound.
				   String timeMonth = customViewProps.getProperty("FromDate/TimeMonth").trim();
				   String timeDay = customViewProps.getProperty("FromDate/TimeDay").trim();
				   String timeYear = customViewProps.getProperty("FromDate/TimeYear").trim();
				   String timeHour = customViewProps.getProperty("FromDate/TimeHour").trim();
				   String timeMinute = customViewProps.getProperty("FromDate/TimeMinute").trim();
				   String timeSecond = customViewProps.getProperty("FromDate/TimeSecond").trim();
				   String timeAmPm = customViewProps.getProperty("FromDate/TimeAmPm").trim();
				   // Builds text in the "MMM dd,yyyy hh:mm:ss a" form applied next, so the month
				   // must be a short month name and the hour is on a 12-hour clock with an AM/PM
				   // marker.
				   String dateTimeStr = timeMonth + " " + timeDay + "," + timeYear + " " + timeHour + ":" + timeMinute + ":" + timeSecond + " " + timeAmPm;
				   // The user's date format is fetched for its locale and time-zone settings, and
				   // only its pattern is replaced.
				   SimpleDateFormat sdf = (SimpleDateFormat)GenericUtility.getDateFormat(userName);
				   sdf.applyPattern("MMM dd,yyyy hh:mm:ss a");
				   fromTime = ( sdf.parse( dateTimeStr ) ).getTime();
			   }
			   catch(Exception e)
			   {
				   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
				   // A failed parse drops this bound instead of aborting the save.
				   fromTime = 0;
			   }
		   }
		   if(customViewProps.containsKey("ToDate/TimeCheckbox"))
		   {
			   try 
			   {
				   String timeMonth = customViewProps.getProperty("ToDate/TimeMonth").trim();
				   String timeDay = customViewProps.getProperty("ToDate/TimeDay").trim();
				   String timeYear = customViewProps.getProperty("ToDate/TimeYear").trim();
				   String timeHour = customViewProps.getProperty("ToDate/TimeHour").trim();
				   String timeMinute = customViewProps.getProperty("ToDate/TimeMinute").trim();
				   String timeSecond = customViewProps.getProperty("ToDate/TimeSecond").trim();
				   String timeAmPm = customViewProps.getProperty("ToDate/TimeAmPm").trim();
				   String dateTimeStr = timeMonth + " " + timeDay + "," + timeYear + " " + timeHour + ":" + timeMinute +  ":" + timeSecond + " " + timeAmPm;
				   SimpleDateFormat sdf = (SimpleDateFormat)GenericUtility.getDateFormat(userName);
				   sdf.applyPattern("MMM dd,yyyy hh:mm:ss a");
				   toTime = ( sdf.parse( dateTimeStr ) ).getTime();
				   
			   }
			   catch(Exception e) 
			   {
				   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
				   toTime = 0;
			   }
		   }
			   // A value of 0 means "no bound": from only gives "<between> F and ", to only gives
			   // "<between>  and T", both give "<between> F and T", where F and T are epoch
			   // milliseconds.
			   if ( fromTime != 0 || toTime != 0 )
			   {
				   // time criteria of the form "<between> from and to", either bound may be left out
				   String timeStr = "<between> ";
				   if ( fromTime != 0 )
				   {
					   timeStr = timeStr + fromTime;
				   }
				   if ( toTime != 0 )
				   {
					   timeStr = timeStr + " and " + toTime;
				   }
				   else
					   timeStr = timeStr + " and ";
				   timeInfo.setProperty( "time", timeStr );
			   }
	    }
	    catch(Exception e)
	    {
			   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
	    }
	    
        // The parent node defaults to "Events" when "parent" is absent or empty.
        String traphierarchy = "Events";
		if ( customViewProps.containsKey( "parent" ) )
		{
			traphierarchy = customViewProps.getProperty( "parent" );
			if ( traphierarchy.equals("") )
				traphierarchy = "Events";
		}

		// Each display setting falls back to a default when missing or blank; a non-blank value is
		// stored untrimmed.
		viewProps = new Properties();
        String URL = customViewProps.getProperty( "url" );
		if ( ( URL == null ) || ( URL.trim().equals("") ) )
			URL = "jsp/GetEvents.jsp";
		viewProps.setProperty("URL", URL );
		String TARGET = customViewProps.getProperty( "target" );
		if ( ( TARGET == null ) || ( TARGET.trim().equals("") ) )
			TARGET = "right";
		viewProps.setProperty("TARGET", TARGET );
		String viewLength = customViewProps.getProperty( "viewLength" );
		if ( ( viewLength == null ) || ( viewLength.trim().equals("") ) )
			viewLength = "50";
		viewProps.setProperty("VIEW-LENGTH", viewLength );
		String iconFile = customViewProps.getProperty( "iconFile" );
		if ( ( iconFile == null ) || ( iconFile.trim().equals("") ) )
			iconFile = "images/redDot.png";
		viewProps.setProperty("ICON-FILE", iconFile );
		String menuFileName = customViewProps.getProperty( "menuFile" );
		if ( ( menuFileName == null ) || ( menuFileName.trim().equals("") ) )
			menuFileName = "eventsmenu.xml";
		viewProps.setProperty("MENU-FILE-NAME", menuFileName);
	    	
		String dev = customViewProps.getProperty( "DEVICE-REF" );
		if ( ( dev == null ) || ( dev.trim().equals("") ) )
			dev = "Network Events";
		viewProps.setProperty( "DEVICE-REF", dev );

        boolean retValue = false;
        String action = (String)customViewProps.remove("action");
        if ( (action!= null) && action.equals("create") )
        {   
			try
	        {
		    // On create, the parent goes into both the view properties and the criteria, the
		    // latter under "<PARENT>".
		    viewProps.setProperty( "parent", traphierarchy);
		    timeInfo.setProperty( "<PARENT>", traphierarchy);
			eventSession.createCustomView(userName, customViewName,"", col_names, viewProps, timeInfo );  
	        retValue = true;
			}
	        catch(java.rmi.RemoteException e) 
	        {
				   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
	                throw e;
	        }
	        catch(CustomViewException e)
	        {
				   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
	                // An exception without detail is rethrown as is; otherwise it is replaced by a
	                // generic message, and the full exception survives only in the log.
	                if ( e.detail == null )
	                    throw e;
	                else
	                   throw new CustomViewException( "Exception while creating the custom view. Please refer to logs for more details" );
			}
		}
		else if ( ( action != null) && action.equals("modify") )
		{
			try
			{
				// A non-empty view name is passed as TREE-NAME with "<UPDATE_ONLY>" set to "true";
				// without a name, only the parent node identifies what to modify.
				if(customViewName != null && !customViewName.equals(""))
				{
					viewProps.setProperty("TREE-NAME", customViewName);
					viewProps.setProperty("<UPDATE_ONLY>", "true");
				}
				// Unlike create, the result here is whatever the session returns, so a modify can
				// report false without throwing.
				retValue= eventSession.modifyCustomView( userName, traphierarchy, col_names, viewProps, timeInfo);
			} 
			catch(java.rmi.RemoteException e) 
			{
				   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
			   throw e;
			}
			catch(CustomViewException e)
			{
				   NmsLogMgr.MISCERR.fail("Exception In SaveEventCustomView: ",e);
                if ( e.detail == null )
                    throw e;
                else
                    throw new CustomViewException( "Exception while modifying the custom view. Please refer to logs for more details" );
			}
		}
		return retValue;
     }
}
