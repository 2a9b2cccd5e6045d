/*
 * Loads report schedules from the reports config file into the relational report store, and
 * rewrites that file as XML when reports are added or deleted. readFile looks at the first
 * non-blank line: a line starting with "<?" sends it down the XML path, where attributes go
 * through getData(Hashtable). Any other file is backed up, read again line by line through
 * getData(String), and rebuilt as a REPORTS_CONF tree with a help comment node, then written back
 * to the same path. Each parsed ReportObject is added to relRepObj only if validateReportObject
 * accepts it. addReportObject and deleteReportObject rebuild the root through addCommentNode
 * before they overwrite the file, so only REPORT nodes and one fresh comment are kept.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.store.relational.RelationalReportObject;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLDataWriter;
import com.adventnet.nms.util.XMLNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class ConvertReportToXML {

	/**
	 * Store that receives each ReportObject that passes validation; it is set once by the
	 * constructor and not replaced.
	 */
	private RelationalReportObject relRepObj = null;
	public ConvertReportToXML(RelationalReportObject relRepObj) {
		this.relRepObj = relRepObj;
	}

	/**
	 * The same path is both read and passed to XMLDataWriter, so a conversion or an update
	 * overwrites the file it came from.
	 */
	private String file = FileConstants.REPORTS_CONF;

	void readFile(){
	    BufferedReader is = null;
	    String line = null;

	    try {
		is = new BufferedReader(new InputStreamReader(NmsUtil.openFile (new File(file))));
		// Marks the stream start so the legacy branch can call reset() and parse from the first
		// line, including the one used for format detection.
		is.mark (100);

		// Leaves line holding the first non-blank line, trimmed, or null when the file is empty or
		// all blank.
		while ( (line = is.readLine ()) != null) 
	      {
		  line = line.trim ();
		  if (line.equals (""))
		  {
		      continue;
		  }
		  else
		  {
		      break;
		  }
	      }
		// An empty or all-blank file leaves line null and therefore takes the legacy conversion
		// branch.
		if (line != null && line.startsWith ("<?"))
		{
		    // The reader is closed here because XMLDataReader is given the file name and reads the
		    // file itself.
		    is.close ();
		    is = null;

		    XMLDataReader xmlReader = new XMLDataReader(file, false);
		    Vector children = xmlReader.getRootChildNodes();
		    for (Enumeration en = children.elements ();
	    	       en.hasMoreElements ();)
		    {
			XMLNode node = (XMLNode) en.nextElement ();
			
			// The comment node this class writes has type 4, so it is skipped here along with any
			// other node that is not type 1.
			if (node.getNodeType () != 1)
			    continue;

			Hashtable attrs = node.getAttributeList ();
			ReportObject ro = getData (attrs);
			// A failure on one entry is logged and the loop goes on with the next node, so one bad
			// entry does not stop the rest from loading.
			try
			{
			    if (validateReportObject (ro))
				relRepObj.addReportObject (ro);
			}
			catch (Exception e)
			{
			    NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Error in writing ReportObject into database by reading Conf") + e.getMessage(), e);
			}
		    }
		    return;
		}
		else
		{
		    //change this conf into the xml format.

		    File f = new File(file);
		    // The backup is taken before the file is rewritten in XML form.
		    PureServerUtils.backupFile(f, new File(FileConstants.CONF_BACKUP_DIR));
		    // Rewinds to the mark so the first data line, already consumed by the detection loop,
		    // is parsed as well.
		    is.reset();

		    // If this check fails, nothing from the legacy file is parsed or stored; only an error
		    // is logged.
		    if( PureServerUtils.isEveryThingOk (f) )
		    {
			XMLNode root = new XMLNode ();
			root.setNodeName ("REPORTS_CONF");
			root.setNodeType (1);
		    
			// The help text from getComments becomes the first child, so the converted file
			// carries its own syntax notes.
			XMLNode commNode = new XMLNode ();
			commNode.setNodeType (4);
			commNode.setNodeValue (getComments ());
		    
			root.addChildNode (commNode);


			while ((line = is.readLine ()) != null)
			{
			    
			    // The "#" test runs on the untrimmed line, so only a "#" in the first column marks
			    // a comment line.
			    if (line.trim().equals("") || line.startsWith("#"))
			    {
				continue;
			    }

			    ReportObject ro = getData(line);
			    // The entry is added to the tree before validation, so lines that fail validation
			    // are still written to the converted file.
			    addToXmlTree (root, ro);

			    try
			    {
				if (validateReportObject (ro))
				    relRepObj.addReportObject (ro);
			    }
			    catch (Exception e)
			    {
				NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Error in writing ReportObject into database by reading Conf") + e.getMessage (), e);
			    }

			}
			is.close ();
			// Writing happens only after every line has been read, which replaces the legacy
			// content at the same path.
			new XMLDataWriter(file, root);
		    }
		    else
		    {
			NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Error in writing in XML format: ") + file, null);
		    }
		}
	    }
	    catch (IOException e)
	    {
		NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Reports Config File I/O Error: ") + file + "" + e.getMessage (), e);
	    } 
	}

	private void addToXmlTree (XMLNode root, ReportObject ro)
	{
	    XMLNode node = getOneNode (ro);
	    root.addChildNode ( node );
	}

	/**
	 * Returns null when className is missing. With HOUR missing or blank, WEEKLY="true" wins over
	 * DAILY="true" (case ignored). Otherwise, DAY_OF_THE_WEEK wins over DAY_OF_THE_MONTH. Example:
	 * {className=A, HOUR="2,4", DAY_OF_THE_WEEK="MON", DAY_OF_THE_MONTH="1-5"} gives hour "2,4",
	 * weekDays "MON", and no monthDays. With neither day attribute set, an error is logged and
	 * only the hour is set.
	 */
	private ReportObject getData (Hashtable attrs)
	{
	    ReportObject ro = new ReportObject ();
	    String reportClassName = (String) attrs.get ("className");

	    if (reportClassName == null)
		return null;

	    ro.setClassName (reportClassName);

	    String hourValue = (String) attrs.get ("HOUR");
	    if (hourValue == null || (hourValue != null && hourValue.trim ().equals ("")))
	    {
		String weekly = (String) attrs.get ("WEEKLY");
		String daily = (String) attrs.get ("DAILY");
		if (weekly != null && weekly.equalsIgnoreCase ("true"))
		    ro.setWeekly (true);
		else if (daily != null && daily.equalsIgnoreCase ("true"))
		    ro.setDaily (true);
	    }
	    else
	    {
		ro.setHour (hourValue);
		String dayofweek = (String) attrs.get ("DAY_OF_THE_WEEK");
		String dayofmonth = (String) attrs.get ("DAY_OF_THE_MONTH");

		if (dayofweek != null && !dayofweek.equals (""))
		    ro.setWeekDays (dayofweek);
		else if (dayofmonth != null && !dayofmonth.equals (""))
		    ro.setMonthDays (dayofmonth);
		else
		    NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Reports config file error. Defaulting to Daily"), null);
	    }
	    // Must come after every schedule setter, because the next generation time is derived from
	    // the schedule just set.
	    ro.setTimeVal (ro.getNextReportGenTime ());
	    return ro;
	}

	/**
	 * Splits the line on whitespace. Two tokens mean "Name Weekly" or "Name Daily", matched
	 * case-sensitively. Five tokens mean "Name HOUR hours DAY_OF_THE_WEEK days" or the
	 * DAY_OF_THE_MONTH form. Example: "test.Rep HOUR 2,4 DAY_OF_THE_MONTH 10-20" gives className
	 * test.Rep, hour "2,4", monthDays "10-20". Any other token count is logged, and an object with
	 * no class name is returned.
	 */
	private ReportObject getData (String line)
	{
	    ReportObject ro = new ReportObject ();

	    StringTokenizer st = new StringTokenizer(line);
	    int num = st.countTokens();

	    String token2, token3, token4, token5;

	    if(num == 2)
	    {
		//weekly, daily
		ro.setClassName (st.nextToken());
		String s2 = st.nextToken();
		
		if (s2.equals("Weekly"))
		    ro.setWeekly (true);
		else if (s2.equals("Daily"))
		    ro.setDaily (true);
		else
		    NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Reports config file line error:") + line, null);
	    }
	    else if(num == 5)
	    {
		ro.setClassName (st.nextToken());
		token2 = st.nextToken();
		token3 = st.nextToken();
		token4 = st.nextToken();
		token5 = st.nextToken();
		
		// When the second token is not HOUR, only the class name is set on the object.
		if(token2.equals("HOUR"))
		{
		    ro.setHour (token3);
		    
		    if (token4.equals ("DAY_OF_THE_WEEK"))
			ro.setWeekDays (token5);
		    else if (token4.equals ("DAY_OF_THE_MONTH"))
			ro.setMonthDays (token5);
		}
		else
		{
		    NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Reports config file error. Defaulting to Daily"), null);
		}
	    }
	    else
		 NmsLogMgr.POLLERR.fail (NmsUtil.GetString("Reports config file line error:") + line, null);
	    ro.setTimeVal (ro.getNextReportGenTime ());
	    return ro;
	}

	/**
	 * Builds the help text stored in the comment node; it is regenerated every time the file is
	 * rewritten, not copied from the old file.
	 */
	private String getComments ()
	{
	    StringBuffer buff = new StringBuffer ();

	    buff.append ("\n");
	    buff.append ("\n");

	    buff.append (NmsUtil.GetString("   This file is used to configure reports.\n"));
	    buff.append (NmsUtil.GetString("   You can add your own Java based report code which will be run when specified\n"));
	    buff.append ("\n");
	    buff.append ("   The syntax is :\n");
	    buff.append ("   <REPORT\n");
	    buff.append ("      className=\"testing1\"\n");
	    buff.append ("      WEEKLY=\"true\" />\n");
	    buff.append ("\n");
	    buff.append ("\n");

	    buff.append ("   The time at wich reports are to be run can be specified as follows.\n");
	    buff.append ("   1. Daily\n");
	    buff.append (" \n");
	    buff.append ("      Eg1: \n");
	    buff.append ("       <REPORT\n");
	    buff.append ("          className=\"test.InterfacesReport\"\n");
	    buff.append ("          DAILY=\"true\" />\n");
	    buff.append (" \n");
	    buff.append ("   2. Weekly\n");
	    buff.append ("   \n");
	    buff.append ("      Eg2:\n");
	    buff.append ("       <REPORT\n");
	    buff.append ("          className=\"test.InterfacesReport\"\n");
	    buff.append ("          WEEKLY=\"true\" />\n");
	    buff.append ("  \n");
	    buff.append ("   3. HOUR and DAY_OF_THE_WEEK method\n");
	    buff.append (NmsUtil.GetString("      HOUR has to be specified as a list, for eg: 2,5,22. It should be between 1 and 24.\n"));
	    buff.append (NmsUtil.GetString("      DAY_OF_THE_WEEK has to be given as a list, for eg: MON ,TUE . \n"));
	    buff.append (NmsUtil.GetString("      Only the first three letters should be given and in capitals.\n"));
	    buff.append ("      A value of \"*\" means ALL\n");
	    buff.append ("\n");
	    buff.append ("      Eg3:\n");
	    buff.append ("       <REPORT\n");
	    buff.append ("          className=\"testing\"\n");
	    buff.append ("          HOUR=\"2,4,7\"\n");
	    buff.append ("          DAY_OF_THE_WEEK=\"MON,THU\" />\n");
	    buff.append ("   4. HOUR and DAY_OF_THE_MONTH method\n");
	    buff.append (NmsUtil.GetString("      HOUR has to be specified as a list, for eg: 2,5,22. It should be between 1 and 24.\n"));
	    buff.append (NmsUtil.GetString("      DAY_OF_THE_MONTH has to be given as a range(starting from 1 to a maximum of 31)\n"));
	    buff.append ("      A value of \"*\" means ALL\n");
	    buff.append ("\n");
	    buff.append ("      Eg5:\n");
	    buff.append ("\n");
	    buff.append ("       <REPORT\n");
	    buff.append ("          className=\"testing\"\n");
	    buff.append ("          HOUR=\"2,4,7\"\n");
	    buff.append ("          DAY_OF_THE_MONTH=\"10-20\" />\n");
	    buff.append ("\n");
	    buff.append ("\n");

	    return buff.toString ();
	}

	/**
	 * Reads the current file, backs it up, and aborts if the check fails. Otherwise it appends the
	 * new REPORT node and overwrites the file. No existing entry with the same className is looked
	 * for, so repeated calls append one node per call.
	 */
	void addReportObject (ReportObject ro)
	{
	    File f = new File (file);
	    XMLDataReader  xmlReader = new XMLDataReader (file, false);
	    XMLNode root = xmlReader.getRootNode ();
	    PureServerUtils.backupFile (f, new File(FileConstants.CONF_BACKUP_DIR));
	    if( !PureServerUtils.isEveryThingOk (f) )
		return;

	    // Rebuilding drops the old comment node and any non-REPORT children, so comments do not
	    // pile up across rewrites.
	    root = addCommentNode (root.getChildNodes ());
	    
	    XMLNode node = getOneNode(ro);
	    root.addChildNode (node);
	    new XMLDataWriter (file, root);

	}
	
	/**
	 * The node is removed from the in-memory tree before the backup and check; the file is written
	 * only when the check passes.
	 */
	void deleteReportObject (String name)
	{
	    File f = new File (file);
	    XMLDataReader  xmlReader = new XMLDataReader (file, false);
	    XMLNode root = deleteOneNode (name, xmlReader);
	    root = addCommentNode (root.getChildNodes ());
	    PureServerUtils.backupFile (f, new File(FileConstants.CONF_BACKUP_DIR));
	    if( !PureServerUtils.isEveryThingOk (f) )
		return;

	    new XMLDataWriter (file, root);
	}

	/**
	 * Precedence is daily, then weekly, then month days, then week days. An object with none of
	 * these gets only the className attribute.
	 */
	private XMLNode getOneNode (ReportObject ro)
	{
	    XMLNode node = new XMLNode ();

	    node.setNodeName ("REPORT");
	    node.setNodeType (1);

	    node.setAttribute ("className", ro.getClassName ());

	    if (ro.isDaily ())
	    {
		node.setAttribute ("DAILY", "true");
	    }
	    else if (ro.isWeekly ())
	    {
		node.setAttribute ("WEEKLY", "true");
	    }
	    else if (ro.getMonthDays () != null)
	    {
		node.setAttribute ("HOUR", ro.getHour ());
		node.setAttribute ("DAY_OF_THE_MONTH", ro.getMonthDays ());
	    }
	    else if (ro.getWeekDays () != null)
	    {
		node.setAttribute ("HOUR", ro.getHour ());
		node.setAttribute ("DAY_OF_THE_WEEK", ro.getWeekDays ());
	    }
	    return node;

	}

	/**
	 * Removes only the first REPORT child whose className matches, and returns the root unchanged
	 * when none matches.
	 */
	private XMLNode deleteOneNode (String className, XMLDataReader reader)
	{
	    Vector children = reader.getRootChildNodes ();
	    XMLNode rootNode = reader.getRootNode ();
	    for ( Enumeration en = children.elements (); en.hasMoreElements (); )
	    {
		String pollObjName = null;
		XMLNode node = (XMLNode) en.nextElement();

		if ( node.getNodeType () != 1 || !node.getNodeName ().equals ("REPORT") )
		{
		    continue;
		}
		Hashtable indhash = node.getAttributeList ();
		
		String repClassName = (String) indhash.get ("className");
		if ( repClassName.equals (className) ) 
		{
		    rootNode.deleteChildNode (node);
		    return rootNode;
		}
	    }
	    return rootNode;
	}

	/**
	 * Builds a new REPORTS_CONF root with a fresh comment, then copies over only the type-1 REPORT
	 * nodes, keeping their order.
	 */
	private XMLNode addCommentNode (Vector childnodes)
	{
	    XMLNode rootNode = new XMLNode ();
	    rootNode.setNodeName ("REPORTS_CONF");
	    rootNode.setNodeType (1);

	    XMLNode commentNode = new XMLNode ();
	    commentNode.setNodeType (4);
	    String comm = getComments ();
	    commentNode.setNodeValue (comm);

	    rootNode.addChildNode (commentNode);

	    for (int i = 0; i < childnodes.size (); i++)
	    {
		XMLNode tempNode =  (XMLNode)childnodes.elementAt (i);
		if (tempNode.getNodeType () == 1 && tempNode.getNodeName ().equals ("REPORT"))
		    rootNode.addChildNode( tempNode );
	    }
	    return rootNode;
	}



	/**
	 * Daily or weekly entries pass with no hour check. Otherwise the hour must pass, and month
	 * days are checked before week days, so an object with both is judged on month days only. An
	 * object with neither fails. Non-numeric hour or month values throw NmsPollException instead
	 * of returning false.
	 */
	boolean validateReportObject (ReportObject ro) throws NmsPollException
	{
	    if (ro.isDaily () || ro.isWeekly ())
		return true;

	    if (!checkHour (ro.getHour ()))
		return false;

	    String temp = ro.getMonthDays ();
	    if (temp != null)
	    {
		return checkMonth (temp);
	    }

	    temp = ro.getWeekDays ();
	    if (temp != null)
	    {
		return checkWeek (temp);
	    }
	    return false;
	}

	private boolean checkHour (String hour) throws NmsPollException
	{
	    if (hour == null)
	    {
		return false;
	    }
	    // Example: "2,5,22" parses to 2, 5 and 22, all within the accepted 0 to 24 range, so the
	    // result is true. A string with no tokens also passes.
	    StringTokenizer st = new StringTokenizer (hour, ",", false);
	    int temp_hour = 0;
	    while (st.hasMoreTokens ())
	    {
		try
		{
		    temp_hour = Integer.parseInt (st.nextToken ());
		    if (temp_hour < 0 || temp_hour > 24)
		    {
			return false;
		    }
		}
		catch (NumberFormatException ne)
		{
		    throw new NmsPollException (NmsUtil.GetString("Hour parameter should be a number"), (Throwable)null);
		}
	    }
	    return true;
	}

	private boolean checkMonth (String month) throws NmsPollException
	{
	    if (month.equals ("*"))
		return true;
	    // "10-20" gives start 10 and end 20, so the result is true. "20-10" fails because start is
	    // greater than end. "5" fails because it is a single token. Only the exact string "*"
	    // bypasses these checks.
	    StringTokenizer stk = new StringTokenizer (month, "-", false);
	    if (stk.countTokens () != 2)
	    {
		return false;
	    }
	    try
	    {
		int start = Integer.parseInt (stk.nextToken ());
		int end = Integer.parseInt (stk.nextToken ());
		if (start > end)
		{
		    return false;
		}
		if (start < 0 || start > 31)
		{
		    return false;
		}
		if (end < 0 || end > 31)
		{
		    return false;
		}
		return true;
	    }
	    catch (NumberFormatException ne) 
	    {
		throw new NmsPollException (NmsUtil.GetString("Month parameter should be in number"), (Throwable)null);
	    }
	}

	private boolean checkWeek (String week)
	{
	    if (week.equals ("*"))
		return true;
	    // Each comma-separated token is looked up with indexOf in this joined list, so "MON,THU"
	    // passes while "Mon" fails on case.
	    String weekDay = "SUN,MON,TUE,WED,THU,FRI,SAT";
	    StringTokenizer stk = new StringTokenizer (week, ",", false);
	    while (stk.hasMoreTokens ())
	    {
		String temp = stk.nextToken ();
		if (weekDay.indexOf (temp) == -1)
		    return false;
	    }
	    return true;
	}
    }
