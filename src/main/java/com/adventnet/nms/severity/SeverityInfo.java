package com.adventnet.nms.severity;

import com.adventnet.me.opmanager.server.mfw.ServerFailureHandlerImpl;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.mfw.ServerFailureException;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.security.authentication.AuthTicket;
import com.adventnet.security.authentication.RMIAccessAPI;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.rmi.Naming;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/** This class encapsulates the functionalities to get the configured severity values
*/
public class SeverityInfo implements Serializable {
	
	
	/**
	 * This indicates that direction search left side
	 */
	public static final int LEFT = 1;
	/**
	 * This indicates that direction search right side
	 */
	public static final int RIGHT = 2;
	/**
	 * This is used to get only severity which have criticalities
	 */
	public static final int EXCLUDE_NO_CRITICALITY = 3;
	private boolean descendingOrder  = true;
	/**
	 * Stays -1 until a SPECIAL-SEVERITY node supplies a value. getValue returns it for unknown
	 * names.
	 */
	private int specialPurposeSeverity = -1;
	private int clearValue;
	private int infoValue;
	private int unknownValue;
	private static SeverityInfo severityInfo = null;
	/**
	 * After init this holds Integer severity values in criticality order; see
	 * OrderTheSeverityList.
	 */
	private Vector severityListByCriticality = null;
	/**
	 * Maps each Integer severity value to {name, color, position, flash color}.
	 */
	private Hashtable severityList  = null;
	private SeverityNode rootNode  = null;
	/**
	 * Indices in severityListByCriticality of the first and last zero-position entries, passed to
	 * SeverityIterator.
	 */
	private int clearIndexLeft = 0;
	private int clearIndexRight = 0;
	/**
	 * Set to false in initializeSeverityData as soon as a top-level node carries SEV-VALUE.
	 */
	private boolean generateValue = true;
	

	/**
	 * Constructs the SeverityInfo from the configuration file.
	 * @param url information about the severity file.
	 * @see com.adventnet.nms.severity.SeverityInfo#getInstance(String)
	 */
	private SeverityInfo(String url) {
		// Opening and closing the stream first checks that the URL can be read. Any failure here
		// or in parsing goes to the catch, which installs the defaults.
		if(url != null && !url.equals("")) {	// No i18n
			try {
				URL resource = new URL(url);
				InputStream istream = resource.openStream();
				istream.close();
				XMLDataReader xmlReader = new XMLDataReader(url, "com.adventnet.nms.severity.SeverityNode");	// No i18n
				rootNode = (SeverityNode)xmlReader.getRootNode();
				init(rootNode);
				// The singleton is set only after init succeeds, so a failed load never leaves a
				// half-built instance in severityInfo.
				severityInfo = this;
			}
			catch(Exception e) {
				// The default constructor stores itself in severityInfo, so the reference need not
				// be kept.
				new SeverityInfo();
				// A "sev-value" failure was already logged where it was thrown, so only other
				// failures are logged here.
				if(!"sev-value".equalsIgnoreCase(e.getMessage())) { // No i18n
					OpManagerLogger.printErr(4, NmsUtil.GetString("Error while creating SeverityInfo with ")+url+" : ", e);	// No i18n
					e.printStackTrace();
					OpManagerLogger.printLog(1, NmsUtil.GetString("SeverityInfo created with default values")); // No i18n
				}
			}
		}
		else {
			new SeverityInfo();
			OpManagerLogger.printLog(1, NmsUtil.GetString("Invalid URL specified while instantiating SeverityInfo. SeverityInfo with default values created"));	// No i18n
		}
	}

	private SeverityInfo() {
		InputStream is = getDefaultSeverityValues();
		try {
			XMLDataReader xmlReader = new XMLDataReader(is, "com.adventnet.nms.severity.SeverityNode");
			if(xmlReader != null) {
				rootNode = (SeverityNode)xmlReader.getRootNode();
				init(rootNode);
				severityInfo = this;
			}
		}catch(Exception e) {
			OpManagerLogger.printLog(4,NmsUtil.GetString("Failed to create XMLReader")+e);	// No i18n
			e.printStackTrace();
		}
	}

	/**
	 * This method creates a severity file connection instance by
	 * name in remote host. The instance name must be registered in
	 * remote host's rmiregistry.
	 * @param hostName - name or ip address of the remote host.
	 */
	public static SeverityInfo getInstanceFromHost(String hostName) {
		return getInstanceFromHost(hostName, 1099);
	}

	/**
	 * This method creates a severity file connection instance by
	 * name in remote host. The instance name must be registered in
	 * remote host's rmiregistry.
	 * @param hostName - name or ip address of the remote host.
	 * @param port port no. of the rmi regitry.
	 */
	public static SeverityInfo getInstanceFromHost(String hostName, int port) {
		// If the remote lookup returns null, severityInfo stays unset and getInstance then loads
		// the local file or the defaults. Lookup failures are rethrown as RuntimeException.
		if(severityInfo == null) {
			lookupForSeverityInfo(hostName, port);	
		}
		return getInstance();
	}


	/**
	 * This method creates a severity file connection to 
	 * be used locally.
	 * @param url - url where the severity file is located.
	 */

	public static SeverityInfo getInstance(String url) {
		if(severityInfo == null) {
			// The constructor assigns severityInfo itself. If severityInfo is already set, the url
			// is ignored.
			new SeverityInfo(url);
		}
		return getInstance();
	}

	/** The all static method getInstance calls this method. 
	 * @return SeverityInfo.
	 */

	public static SeverityInfo getInstance() {
		// Uses FileConstants.SEVERITYINFO_CONF, resolved against the working directory if
		// relative, when it exists; otherwise the built-in defaults.
		if(severityInfo == null) {
			File file = new File(FileConstants.SEVERITYINFO_CONF);
			String url = "file:"+file.getAbsolutePath(); // No i18n
			if(file.exists()) {
				new SeverityInfo(url);
			}
			else {
				new SeverityInfo();
			}
		}
		return severityInfo;
	}

	/**
	 * Returns a list of severity names.
	 * @return Vector containing severity names.
	 */

	public Vector getNames() {
		Vector sevNames = new Vector();
		collectSeverityData(rootNode,"getNamesAll",sevNames); //NO I18N
		sevNames = sortIntoSeverityOrder(sevNames);
		return 	sevNames;
	}


	/**
	 * For any type other than EXCLUDE_NO_CRITICALITY this returns null.
	 */
	public Vector getNames(int type) {
		Vector sevNames = null;
		if(type == EXCLUDE_NO_CRITICALITY) {
			sevNames = new Vector();
			collectSeverityData(rootNode,"getNamesForCriticality",sevNames); //NO I18N
		}
		sevNames = sortIntoSeverityOrder(sevNames);
		return sevNames;
	}


	/**
	 * Gets the flash color to be used for the specified severity.
	 * @returns the color that is to be used for specified severity,
	 * or null if the severity name passed does not
	 * match any of the names visible to the user.
	 */
	public Color getFlashColor(String severityName) {
		if(severityName == null ) {
			return null;
		}
		// Unlike getValue, name matching here is case-sensitive.
		Enumeration e = severityList.elements();
		while(e.hasMoreElements()) {
			Object info[] = (Object[]) e.nextElement();
			String tempname = (String) info[0];
			if(tempname != null && tempname.equals(severityName)) {
				return (Color) info[3];
			}
		}
		return null;
	}


	/**
	 * Gets the color to be used for the specified severity.
	 * @returns the color that is to be used for specified severity,
	 * or null if the severity name passed does not
	 * match any of the names visible to the user.
	 */
	public Color getColor(String severityName) {
		if(severityName == null ) {
			return null;
		}
		Enumeration e = severityList.elements();
		while(e.hasMoreElements()) {
			Object info[] = (Object[]) e.nextElement();
			String tempname = (String) info[0];
			if(tempname !=null && tempname.equals(severityName)) {
				return (Color) info[1];
			}
		}
		return null;
	}

	/**
	 * Gets the color to be used for the specified severity.
	 * @returns the color that is to be used for specified severity,
	 * or null if the severity value passed does not
	 * match any of the values visible to the user.
	 */
	public Color getColor(int severityValue) { 
		Object info[] = (Object[]) severityList.get(new Integer(severityValue));
		if((info != null) && (info.length ==4)) {
			return (Color)info[1];
		}
		return null;	
	}

	/**
	 * Gets the internally used severity value for the given severity name.
	 * @returns the internally used severity value that is used for specified severity , 
	 * or the value of specialPurposeSeverity if the severityName passed does not
	 * match any of the names visible to the user.
	 */
	public int getValue(String severityName) {
		// Matching ignores case and stops at the first hit in hash order. A null or unknown name
		// yields specialPurposeSeverity, which is -1 unless a SPECIAL-SEVERITY node sets it.
		Enumeration e = severityList.keys();
		while(e.hasMoreElements()) {
			Integer key = (Integer) e.nextElement();
			Object info[] = (Object[]) severityList.get(key);
			String tempname = (String)info[0];
			if(tempname !=null && tempname.equalsIgnoreCase(severityName)) {
				return key.intValue();
			}
		}
		return specialPurposeSeverity;
	}



	/**
	 * Gets the severity name for a given severity value.
	 * @returns the severity name for the given severity value.
	 * or null if there is no severity associated with the given value.
	 */

	public String getName(int severityValue) {
		Object info[] = (Object[]) severityList.get(new Integer(severityValue));
		if(info !=null) {
			return (String)info[0];
		}
		return null;
	}

	

	/**
	 * Gets the severity value for 'Clear' severity.
	 * @return severity value for the Clear level.
	 */

	public int getClear() {
		return clearValue;
	}

	public int getInfo() {
		return infoValue;
	}

	public int getUnknown() {
		return unknownValue;
	}


	/*  get the number of severities */
	public int getSeverityCount() {
		return severityList.size();
	}


	/**
	 * Any other type yields 0.
	 */
	public int getSeverityCount(int type) {
		if(type == EXCLUDE_NO_CRITICALITY) {
			return severityListByCriticality.size();
		}
		return 0;
	}


	/*  get the i'th severity */
	int getSeverity(int index) {
		// Elements are Integers after ordering. index runs from 0 to
		// getSeverityCount(EXCLUDE_NO_CRITICALITY) - 1.
		return ((Integer)severityListByCriticality.elementAt(index)).intValue();
	}


	/**
	 * This method returns which severity has more critical compared to the other
	 * As far as severity critically concerned this function would return as follows
	 * For instance, we have two severities : major and minor
	 * 
	 *          0 if major == minor
	 *			  1 if major > minor
	 *			  -1 if major < minor 
	 *
	 * @returns int as explained above.
	 */
	public int compare(int firstSeverity, int secondSeverity){
		if(!contains(firstSeverity)) {
			throw new NoSuchElementException(NmsUtil.GetString("Not a valid severity: ")+firstSeverity);
		}
		else if(!contains(secondSeverity)) {
			throw new NoSuchElementException(NmsUtil.GetString("Not a valid severity: ")+secondSeverity);
		}
		else if(isNoCriticality(firstSeverity)) {
			throw new IllegalArgumentException(NmsUtil.GetString("Cannot compare. This severity has no criticality : ")+firstSeverity);
		}
		else if(isNoCriticality(secondSeverity)) {
			throw new IllegalArgumentException(NmsUtil.GetString("Cannot compare. This severity has no criticality : ")+secondSeverity);
		}

		Object info[] = (Object[])severityList.get(new Integer(firstSeverity));
		Object info2[] = (Object[])severityList.get(new Integer(secondSeverity));
		
		// Criticality is distance from Clear. A left and a right severity at the same distance
		// therefore compare equal whatever their values.
		if(Math.abs(((Double)info[2]).doubleValue()) > Math.abs(((Double)info2[2]).doubleValue())){
			return 1;
		}
		else if(Math.abs(((Double)info[2]).doubleValue()) < Math.abs(((Double)info2[2]).doubleValue())){
			return -1;
		}
		return 0;
	}

	/**
	 * This method compares two severities by their severity values
	 * and returns as follows
	 * 
	 *          0 if both values are equal
	 *			  -1 if the first value is greater
	 *			  1 if the first value is smaller 
	 *
	 * @returns int as explained above.
	 */
	public int compare(String firstSeverity, String secondSeverity){
		if(!contains(firstSeverity)) {
			throw new NoSuchElementException(NmsUtil.GetString("Not a valid severity: ")+firstSeverity);
		}
		else if(!contains(secondSeverity)) {
			throw new NoSuchElementException(NmsUtil.GetString("Not a valid severity: ")+secondSeverity);
		}
		else if(isNoCriticality(firstSeverity)) {
			throw new IllegalArgumentException(NmsUtil.GetString("Cannot compare. This severity has no criticality : ")+firstSeverity);
		}
		else if(isNoCriticality(secondSeverity)) {
			throw new IllegalArgumentException(NmsUtil.GetString("Cannot compare. This severity has no criticality : ")+secondSeverity);
		} 

		// Unlike compare(int, int), this compares raw values, and the lower value counts as more
		// critical.
		int firstVal = getValue(firstSeverity); 
		int secondVal = getValue(secondSeverity);
		if(firstVal == secondVal) {
			return 0;
		}else if (firstVal > secondVal) {
			return -1;
		}
		return 1;
		
	}

	
	public SeverityIterator getIterator() {
		return new SeverityIterator(clearIndexLeft, clearIndexRight);
	}


	public int getDirectionOfHighestSeverity() {
		double l = 0.0;
		double r = 0.0;
		// Compares the two ends of the ordered list, and ties go to LEFT. Vector.firstElement
		// throws NoSuchElementException if no severity has criticality.
		Object obj[] = (Object[])severityList.get(severityListByCriticality.firstElement());
		l = ((Double)obj[2]).doubleValue();
		obj = (Object[])severityList.get(severityListByCriticality.lastElement());
		r = ((Double)obj[2]).doubleValue();
		if(Math.abs(l) >= Math.abs(r)) {
			return LEFT;
		}
		else {
			return RIGHT;
		}
	}


	/**
	 * Anything not in the ordered list, including values not configured at all, counts as having
	 * no criticality.
	 */
	public boolean isNoCriticality(int severity) {
		Integer sevObj = new Integer(severity);
		if(severityListByCriticality.contains(sevObj)) {
			return false;
		}
		else {
			return true;
		}
	}

	public boolean isNoCriticality(String severity) {
		return isNoCriticality(getValue(severity));
	}

	public boolean contains(int severity) {
		Integer sevObj = new Integer(severity);
		if(severityList.containsKey(sevObj)) {
			return true;
		}
		else{
			return false;
		}
	}

	public boolean contains(String severity) {
		return contains(getValue(severity));
	}

	public int getSpecialPurposeSeverity() {
		return specialPurposeSeverity;
	}



	/**
	 * The Clear node is found by ID ignoring case. A severity counts as Clear if any node in that
	 * subtree has its value.
	 */
	public boolean isClear(int severity) {
		SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode,"ID","Clear");
		return isNodeContains(sevNode,severity);
	}

	public boolean isInfo(int severity) {
		SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode,"ID","Info");
		return isNodeContains(sevNode,severity);
	}

	public boolean isUnknown(int severity) {
		SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode,"ID","Unknown");
		return isNodeContains(sevNode,severity);
	}

	public SeverityNode getRootNode() {
		return rootNode;
	}


	public SeverityNode getSeverityNode(int severity) {
		return searchNodeByUniqueAttribute(rootNode, "SEV-VALUE", String.valueOf(severity));
	}

	public SeverityNode getSeverityNode(String severity) {
		return searchNodeByUniqueAttribute(rootNode, "ID", severity);
	}


	/**
	 * With generated values descendingOrder is simply set to true. Otherwise values are read in
	 * criticality order, most critical first. Strictly rising values mean descending, as with the
	 * defaults 1 to 5, and strictly falling values mean ascending. Anything else only logs a
	 * warning and keeps the current setting.
	 */
	private void setdescendingOrder(){
		if(generateValue){
			descendingOrder = true;
		}
		else{
			Vector criticalnames = getNames(EXCLUDE_NO_CRITICALITY);
			// The spare slot keeps the read of criticalvalues[0] in range when there are no
			// critical names.
			int criticalvalues[] = new int[criticalnames.size()+1];
			int noOfCriticalNodes = 0;
			Enumeration en = criticalnames.elements();
			while(en.hasMoreElements()){
				criticalvalues[noOfCriticalNodes] = getValue((String)en.nextElement());
				noOfCriticalNodes++;
			}
			int i = 0;
			int temp = criticalvalues[0];
			boolean dsc = false, asc = false;
			// With fewer than two names neither loop runs, so the warning branch is taken.
			for(i=1;i<noOfCriticalNodes;i++){
				if(criticalvalues[i] > temp){
					temp = criticalvalues[i];
					if(i == noOfCriticalNodes-1)
						dsc = true;
				}
				else
					break;
			}
			if(!dsc){
				for(i=1;i<noOfCriticalNodes;i++){
					if(criticalvalues[i] < temp){
						temp = criticalvalues[i];
						if(i == noOfCriticalNodes-1)
							asc = true;
					}
					else
						break;
				}
			}

			if(asc)
				descendingOrder = false;
			else if(dsc)
				descendingOrder = true;
			else{
				String warning = "\n\n\tWarning : SeverityInfo.conf contains SEV-VALUEs are not in Ascending or Descending order from Clear to Critical. It would make some problem in WebNMS. Please verify it and try to change it.\n\n"; //No i18n
				OpManagerLogger.printLog(4, NmsUtil.GetString(warning));
			}

		}
	}

	public boolean isDescending(){
		return descendingOrder;
	}
	
	/**
	 * True if this node or any descendant has the given SEV-VALUE. Values are trimmed and parsed,
	 * so a non-numeric value throws NumberFormatException.
	 */
	private boolean isNodeContains(SeverityNode xmlNode, int severity) {
		if(xmlNode == null) {
			return false;
		}
		String valstr = (String)xmlNode.getAttribute("SEV-VALUE"); //No 118N
		if((valstr != null) && Integer.parseInt(valstr.trim()) == severity) {
			return true;
		}
		Vector children = xmlNode.getChildNodes();
		if(children == null || children.size() == 0) {
			return false;
		}
		for(int i=0; i<children.size();i++) {
			SeverityNode xmlnode = (SeverityNode) children.elementAt(i);
			boolean contains = isNodeContains(xmlnode,severity);
			if(contains == true) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The severity nodes present in Severity-data tag of configuration file
	 * is traversed through and the values are stored in property lists
    */
	private void init(SeverityNode rootNode) {
		if(rootNode != null) {
			severityList = new Hashtable();
			severityListByCriticality = new Vector();
			collectSeverityData(rootNode,"initialize",null); //No i18n
			// Ordering must come first. setdescendingOrder calls getNames, whose sorting calls
			// isNoCriticality, and that looks for Integer elements, which only exist after
			// ordering.
			OrderTheSeverityList();
			setdescendingOrder();
		}
	}

	

	/** 
	 * Walks the severity nodes below the root node for the given action.
	 * The action "initialize" builds the severity lists; the other actions
	 * collect the matching severity names into the given argument.
	 * @param rootnode root severity node.
	 * @param action action to perform on each node.
	 * @param arg vector filled with the collected names.
	 * @return null unless a child traversal returns a result.
	*/
	

	private Object collectSeverityData(SeverityNode rootnode,String action,Object arg) {

		if(action.equals("initialize")) { //No i18n
			initializeSeverityData(rootnode); 
		}else {
			for(Enumeration e=rootnode.children();e.hasMoreElements();) { 
				SeverityNode xmlnode=(SeverityNode) e.nextElement(); 
				String nodeName = xmlnode.getNodeName();
				if(nodeName != null && nodeName.equals("SPECIAL-SEVERITY")) {  // No i18n
					continue;
				}
				Object result = collectSeverityData(xmlnode,null,null,null,action,arg,0.0,0.0,0);
				if(result != null) {
					return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * Generates SEV-VALUEs when the file has none. Critical leaves are numbered 1 to n, and leaves
	 * without criticality continue from n+1. Nodes of type 4 are skipped.
	 */
	private void setSeverityValues(SeverityNode rootnode){

		boolean clearFound = false;
		Vector   criticalNodes = new Vector();
		Vector	noCriticalNodes = new Vector();

		for(Enumeration e=rootnode.children();e.hasMoreElements();) { 
			SeverityNode xmlnode=(SeverityNode) e.nextElement();

			if(xmlnode.getNodeType() == 4)
				continue;
		
			String nocriticality = (String) xmlnode.getAttribute("NO-CRITICALITY"); //No i18n
			String nodeID = (String) xmlnode.getAttribute("ID"); //No i18n
			int noOfChild = xmlnode.getChildCount();
			
			//for getting the nodes which has no criticality.
			if((nocriticality != null && nocriticality.equalsIgnoreCase("true")) || nodeID.equalsIgnoreCase("clear")) {
				if(noOfChild ==0) {
					noCriticalNodes.addElement(xmlnode);
					if(nodeID.equalsIgnoreCase("clear")) {
						criticalNodes.addElement(xmlnode);
					}else {
						continue;
					}
				}
				if(nodeID.equalsIgnoreCase("Clear")) {
					searchForClearChild(xmlnode,criticalNodes,noCriticalNodes);
					continue;
				}
			}

			if(noOfChild != 0) {

					//find the leaf nodes
					searchForChildNodes(xmlnode,criticalNodes,noCriticalNodes);
			}else{
					criticalNodes.addElement(xmlnode);
				}
		}

		
		SeverityNode firstnode = (SeverityNode)criticalNodes.firstElement();
		SeverityNode lastnode = (SeverityNode)criticalNodes.lastElement();
		String  lastrootNodeId = getRootNodeID(lastnode);
		String  rootNodeId = getRootNodeID(firstnode);
		
		if(rootNodeId != null && rootNodeId.equalsIgnoreCase("clear")) {
			
			// When the first critical leaf lies under Clear, numbering runs backwards: that leaf
			// gets n and the last gets 1. For Clear, Warning, Major, Critical this gives 4, 3, 2,
			// 1.
			for(int i=criticalNodes.size()-1,j=0; i>=0; i--,j++) {
				SeverityNode senode = (SeverityNode)criticalNodes.elementAt(j);
				senode.setAttribute("SEV-VALUE",Integer.toString(i+1)); //No i18n
			}
		}else {
			
			if(lastrootNodeId != null && !(lastrootNodeId.equalsIgnoreCase("clear")) &&
				lastnode.getNodeType() != 4) {
				OpManagerLogger.printLog(1,NmsUtil.GetString("Severity Nodes found in both sides of clear node. Please refer the Help Document.")); //No i18n
			}

			// Otherwise document order is kept, so Critical, Major, Minor, Warning, Clear get 1 to
			// 5.
			for(int i=0; i<criticalNodes.size(); i++) {
				SeverityNode senode = (SeverityNode)criticalNodes.elementAt(i);
				senode.setAttribute("SEV-VALUE",Integer.toString(i+1)); //No i18n			
			}
		}

		int increament = 0, j=criticalNodes.size()+1;
		
		// A Clear leaf sits in both lists and already has its value from above. It is skipped
		// here, and j steps back to keep the numbers contiguous.
		for(int i=criticalNodes.size()+1; i<=noCriticalNodes.size()+criticalNodes.size(); i++, j++) {
			SeverityNode senode = (SeverityNode) noCriticalNodes.elementAt(increament++);
			if(senode.getAttribute("SEV-VALUE") == null) //No I18N
			senode.setAttribute("SEV-VALUE",Integer.toString(j)); //No i18n
			else
				j--;
		}
	}

    /**
     * Leaves are classified by their own NO-CRITICALITY attribute only.
     */
    private void searchForChildNodes(SeverityNode xmlnode,Vector criticalNodes,Vector noCriticalNode) {
		
		Vector child = new Vector();
		child = xmlnode.getChildNodes();
		SeverityNode temp = null;

		for(Enumeration enumerate = child.elements();enumerate.hasMoreElements();){
			temp = (SeverityNode)enumerate.nextElement();

			if(temp.getChildCount() != 0) {
				searchForChildNodes(temp,criticalNodes,noCriticalNode);
			}
			else{
				String nocriticalvalue = (String)temp.getAttribute("NO-CRITICALITY"); //No i18n
				if(nocriticalvalue != null && nocriticalvalue.equalsIgnoreCase("true")) {
					noCriticalNode.addElement(temp);
				}
				else{
					criticalNodes.addElement(temp);
				}
			}
		}
	}


	/**
	 * Climbs until the parent has no ID and returns the ID of that top-level ancestor. The root
	 * node is expected to have no ID.
	 */
	private String  getRootNodeID(SeverityNode childnode) {
		SeverityNode parentnode = (SeverityNode)childnode.getParentNode();
		String parentnodeid = (String)parentnode.getAttribute("ID");
		if(parentnodeid == null) {
			return (String)childnode.getAttribute("ID");
		}
		return getRootNodeID(parentnode);
	}


	/**
	 * firstChildNode is static and therefore shared by all instances.
	 */
	private static SeverityNode firstChildNode=null;
	private boolean check = true;

	private void searchForClearChild(SeverityNode clearNode,Vector criticalNodes,Vector noCriticalNodes) {
		Vector childNodes = clearNode.getChildNodes();
		for(Enumeration en = childNodes.elements(); en.hasMoreElements(); ) {
			SeverityNode node=(SeverityNode)en.nextElement();
			String sevType=(String)node.getAttribute("SEV-TYPE");
			int childcount = node.getChildCount();

			// The first leaf under Clear is taken as a provisional critical entry and dropped
			// again if a leaf with SEV-TYPE clear turns up. check is never set back to true, so
			// this happens only once per instance.
			if(check && node.isLeaf()) {
				criticalNodes.addElement(node);
				firstChildNode=node;
				check=false;
			}
			if(childcount != 0) {
					searchForClearChild(node,criticalNodes,noCriticalNodes);
				continue;
			}else {
				if(sevType!=null && sevType.equalsIgnoreCase("clear")) {
					criticalNodes.addElement(node);
					criticalNodes.removeElement(firstChildNode);

				}else {
					noCriticalNodes.addElement(node);
					}
				}
			}
		}

	private void initializeSeverityData(SeverityNode rootnode) {
		String action = "initialize"; //No i18n
		boolean clearFound = false;
		Vector fromClearToLeft = new Vector();
		Vector fromClearToRight = new Vector();
		Vector noCritical = new Vector();
		boolean validValue = true;

		//check for the sev-value attribute in the children of the root node
		for(Enumeration en = rootnode.children(); en.hasMoreElements();) {
			SeverityNode node=(SeverityNode)en.nextElement();
			String nodeName = node.getNodeName();
			String checkSevValue = (String) node.getAttribute("SEV-VALUE"); //No I18N
			if(checkSevValue != null && generateValue){
				generateValue = false; //No I18N
			}
			if(checkSevValue == null && nodeName != null && !generateValue) {
				OpManagerLogger.printLog(4,NmsUtil.GetString("Error while creating SeverityInfo : Severity Nodes Partially contains SEV-VALUE. SeverityInfo created with default values.")); //No i18n
				throw new RuntimeException("sev-value"); // No i18n
			}
		}

		if(generateValue)
			setSeverityValues(rootnode);

		// Top-level nodes before the Clear node form the left side and those after it the right
		// side. Clear and NO-CRITICALITY nodes get position 0.
		for(Enumeration e = rootnode.children();e.hasMoreElements();) {
			SeverityNode xmlnode = (SeverityNode)e.nextElement();
			String nodeName = xmlnode.getNodeName();
			if(nodeName != null && nodeName.equals("SPECIAL-SEVERITY")) { // No i18n
				String sevValue = (String) xmlnode.getAttribute("SEV-VALUE"); //No i18n
				if(sevValue != null) {
					specialPurposeSeverity = Integer.parseInt(sevValue);
				}
				continue;
			}
			String idName = (String)xmlnode.getAttribute("ID"); //No i18n
			String noCriticality = (String)xmlnode.getAttribute("NO-CRITICALITY"); //No i18n
			if(noCriticality != null && noCriticality.equalsIgnoreCase("true")) {
				noCritical.addElement(xmlnode);
			}
			else if(idName != null && idName.equalsIgnoreCase("clear")) {	// No i18n
				clearFound = true;
				noCritical.addElement(xmlnode);
			}
			else if(clearFound) {
				fromClearToRight.addElement(xmlnode);
			}
			else {
				fromClearToLeft.addElement(xmlnode);
			}
		}
		
		// Top-level nodes get unit bands counted outward from Clear. With Critical, Major, Minor,
		// Warning, Clear the left loop gives Warning [1,2], Minor [2,3], Major [3,4] and Critical
		// [4,5], stored as -2 down to -5. The right side is numbered the same way in document
		// order.
		double nodeValueMin = 1.0;
		double nodeValueMax = 2.0;
		for(int i = fromClearToLeft.size()-1; i>=0; i--) {
			SeverityNode xmlnode = (SeverityNode) fromClearToLeft.elementAt(i);
			collectSeverityData(xmlnode,null,null,null,action,null,nodeValueMin,nodeValueMax,LEFT);
			nodeValueMin = nodeValueMin+1.0;
			nodeValueMax = nodeValueMax+1.0;
		}
		nodeValueMin = 1.0;
		nodeValueMax = 2.0;

		for(int i = 0; i<fromClearToRight.size(); i++) {
			SeverityNode xmlnode = (SeverityNode) fromClearToRight.elementAt(i);
			collectSeverityData(xmlnode,null,null,null,action,null,nodeValueMin,nodeValueMax,RIGHT);
			nodeValueMin = nodeValueMin+1.0;
			nodeValueMax = nodeValueMax+1.0;
		}

		// For Clear, Info and Unknown the first SEV-VALUE found depth-first is used. A descendant
		// with a matching SEV-TYPE then overrides it in the collectSeverityData call below.
		// Because this loop runs after both sides, its values win over SEV-TYPE matches found
		// there.
		for(int i = 0; i<noCritical.size(); i++) {
			SeverityNode xmlnode = (SeverityNode) noCritical.elementAt(i);
			String name = (String)xmlnode.getAttribute("ID"); //No i18n
			if(name.equalsIgnoreCase("clear")) { //No i18n
				String defaultValue = getValueFromFirstNode(xmlnode);
				if(defaultValue != null) {
					clearValue = Integer.parseInt(defaultValue);
				}
			}
			else if(name.equalsIgnoreCase("info")) {  //No i18n
				String defaultValue = getValueFromFirstNode(xmlnode);
				if(defaultValue != null) {
					infoValue = Integer.parseInt(defaultValue);
				}
			}
			else if(name.equalsIgnoreCase("unknown")) { //No i18n
				String defaultValue = getValueFromFirstNode(xmlnode);
				if(defaultValue != null) {
					unknownValue = Integer.parseInt(defaultValue);
			
				}
			}

			collectSeverityData(xmlnode, null,null,null,action,null,0.0,0.0,0);
		}
	}

	private String getValueFromFirstNode(SeverityNode xmlnode) {
		String valstr = (String)xmlnode.getAttribute("SEV-VALUE"); //No i18n
		if(valstr != null) {
			return valstr;
		}
		Vector children = xmlnode.getChildNodes();
		if(children == null || children.size() == 0) {
			return null;
		}
		for(int i=0; i<children.size();i++) {
			SeverityNode sevNode = (SeverityNode)children.elementAt(i);
			String valStr = getValueFromFirstNode(sevNode);
			if(valStr != null) {
				return valStr;
			}
		}
		return null;
	}

	

	private Object collectSeverityData(SeverityNode xmlNode,String color,String typeName,String noCritical,String action,Object arg,double nodeValueMin,double nodeValueMax,int direction) {
		if(xmlNode == null) {
			return null;
		}
		String namestr= (String)xmlNode.getAttribute("ID"); //No i18n
		String typename = (String)xmlNode.getAttribute("SEV-TYPE"); //No i18n
		String colorstr= (String)xmlNode.getAttribute("SEV-COLOR"); //No i18n
		String valstr = (String)xmlNode.getAttribute("SEV-VALUE"); //No i18n
		String nocriticality = (String)xmlNode.getAttribute("NO-CRITICALITY"); //No i18n
		String flashcolorstr= (String)xmlNode.getAttribute("FLASH-COLOR"); //No i18n
		// NO-CRITICALITY, SEV-TYPE and SEV-COLOR are inherited from the nearest ancestor that sets
		// them. FLASH-COLOR is not inherited; it falls back to this node's resolved color.
		if(nocriticality == null) {
			nocriticality = noCritical;
		}
		if(typename == null) {
			typename = typeName;
		}
		if(colorstr == null) {
			colorstr = color;
		}
		if(flashcolorstr == null) {
			flashcolorstr = colorstr;
		}
		if(action.equals("initialize")) { //No i18n

			if(valstr !=null) {
				addSeverityList(namestr,colorstr,valstr,nocriticality,direction,nodeValueMax,flashcolorstr);
				// SEV-TYPE lets any node define the clear, info or unknown value, and a later
				// match overwrites an earlier one.
				int sevValue = Integer.parseInt(valstr.trim());
				if(typename != null) {
					if(typename.equalsIgnoreCase("clear")) { //No i18n
						clearValue = sevValue;
					}
					else if(typename.equalsIgnoreCase("info")){  //No i18n
						infoValue = sevValue;
					}
					else if(typename.equalsIgnoreCase("unknown")) { //No i18n
						unknownValue = sevValue;
					}
				}
			}
		}
		else if(action.equals("getNamesAll")) { //No i18n

			if(valstr !=null){
				((Vector)arg).addElement(namestr);
			}
		}
		else if(action.equals("getNamesForCriticality")) { //No i18n
			boolean addToVector = true;
			if(nocriticality != null && nocriticality.equals("true")) {//No i18n
				addToVector = false;
			}
			if((valstr !=null) && (addToVector)){
				((Vector)arg).addElement(namestr);
			}
		}

		// Leaves end the walk. Children inherit this node's resolved color, type and criticality.
		Vector children = xmlNode.getChildNodes();
		if(children == null || children.size() == 0) {
			return null;
		}

		double interval = 0.0;
		if(action != null && action.equals("initialize")) { //No i18n
			nodeValueMin = nodeValueMin + Double.MIN_VALUE;
			nodeValueMax = nodeValueMax - Double.MIN_VALUE;
			// A node's band is split evenly among its children. On the left, child 0 takes the top
			// slice: band [3,4] with two children gives [3.5,4] and [3,3.5], positions -4 and
			// -3.5. On the right, child 0 takes the bottom slice: band [1,2] gives positions 1.5
			// and 2.
			interval = (nodeValueMax-nodeValueMin)/children.size();
		}

		for(int i=0; i<children.size();i++) {
			SeverityNode xmlnode = (SeverityNode) children.elementAt(i);
			if(action !=null && action.equals("initialize")) { //No i18n
				if(direction == LEFT) {
					double maxValue = nodeValueMax-interval*i;
					double minValue = maxValue - interval;
					collectSeverityData(xmlnode,colorstr,typename,nocriticality,action,arg,minValue,maxValue, direction);
				}
				else {
					double minValue = nodeValueMin + interval*i;
					double maxValue = minValue + interval;
					collectSeverityData(xmlnode,colorstr,typename,nocriticality,action,arg, minValue,maxValue,direction);
				}
			}
			else {
				collectSeverityData(xmlnode,colorstr,typename,nocriticality,action,arg,0.0,0.0,0);
			}
		}
		return null;
	}
		
	private void addSeverityList(String namestr, String colorstr, String valstr,String noCritical,int direction,double nodeMax) {
		addSeverityList(namestr,colorstr,valstr,noCritical,direction,nodeMax,null);
	}

	/**
	 * Each severityList entry is {name, color, signed position, flash color}. The position is
	 * -nodeMax left of Clear, +nodeMax right of it and 0 otherwise, so its magnitude grows with
	 * criticality. Every rejection below throws RuntimeException("sev-value"), which the URL
	 * constructor recognises and answers with the built-in defaults without logging again.
	 */
	private void addSeverityList(String namestr, String colorstr, String valstr,String noCritical,int direction,double nodeMax, String flashcolorstr) {
		Object info[] = new Object[4];
		info[0] = namestr;
		info[1] = getColor(getColorValues(colorstr));
		Integer keyVal=new Integer(valstr.trim());
		Double nodeValue = null;
		if(direction == LEFT) {
			nodeValue = new Double(-1*nodeMax);
		}
		else if (direction == RIGHT) {
			nodeValue = new Double(nodeMax);
		}
		else {
			nodeValue = new Double(0);
		}
		info[2] = nodeValue;
		info[3] = getColor(getColorValues(flashcolorstr));

		boolean ignoreThis = false;
		if(severityList.containsKey(keyVal)) {
			if(direction == LEFT) {
				SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode, "ID", namestr);
				if(sevNode != null) { sevNode.removeFromParent();}
				ignoreThis = true;
				OpManagerLogger.printLog(4,NmsUtil.GetString("Duplicate value found in SeverityInfo.conf for --- ")+namestr+"."+NmsUtil.GetString("SeverityInfo loads with defalut values")); //No i18n
				throw new RuntimeException("sev-value"); // No i18n
			}
			else {
				Object vals[] = (Object[]) severityList.get(keyVal);
				if(vals !=null && vals.length == 3) {
					String sevname = (String)vals[0];
					SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode, "ID", sevname);
					if(sevNode != null) { sevNode.removeFromParent();}
					severityList.remove(keyVal);
					severityList.put(keyVal,info);
					removeSeverityListFromCriticality(keyVal);
					OpManagerLogger.printLog(1,NmsUtil.GetString("Duplicate value found in SeverityInfo.conf for --- ")+sevname+"."+NmsUtil.GetString("SeverityInfo loads with default values")); //No i18n
					throw new RuntimeException("sev-value"); // No i18n
				}
			}
		}
		else {
			// A name already registered under another value also aborts the load. For a new name
			// getValue returns specialPurposeSeverity, so the entry is stored.
			int sev = getValue(namestr);
			if(sev != specialPurposeSeverity) {
				if(direction == LEFT) {
					SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode, "SEV-VALUE", String.valueOf(keyVal.intValue()));
					if(sevNode != null) { sevNode.removeFromParent();}
					ignoreThis = true;
					OpManagerLogger.printLog(1,NmsUtil.GetString("Duplicate name found in SeverityInfo.conf for severity value --- ")+keyVal+"."+NmsUtil.GetString("SeverityInfo loads with default Values")); //No i18n
					throw new RuntimeException("sev-value"); // No i18n
				}
				else {
					SeverityNode sevNode =searchNodeByUniqueAttribute(rootNode, "SEV-VALUE", String.valueOf(sev));
					if(sevNode != null) { sevNode.removeFromParent();}
					severityList.remove(new Integer(sev));
					removeSeverityListFromCriticality(sev);
					severityList.put(keyVal,info);
					OpManagerLogger.printLog(1,NmsUtil.GetString("Duplicate name found in SeverityInfo.conf for severity value --- ")+sev); //No i18n
					throw new RuntimeException("sev-value"); // No i18n
				}
			}
			else {
				severityList.put(keyVal,info);
			}
		}
		boolean addToCriticality = true;
		if(noCritical != null && noCritical.equalsIgnoreCase("true")) { //No i18n
			addToCriticality = false;
		}
		
		if(addToCriticality && !ignoreThis) {
			Object obj[] =new Object[2];
			obj[0] = keyVal;
			obj[1] = nodeValue;
			// Until OrderTheSeverityList runs, criticality entries are {value, position} pairs.
			// Only severities not marked NO-CRITICALITY are kept here.
			severityListByCriticality.addElement(obj);
		}
	}

	/**
	 * Expects the {value, position} pairs, so this only applies before OrderTheSeverityList.
	 */
	private void removeSeverityListFromCriticality(int value) {
		if(severityListByCriticality == null ) {
			return;
		}
		for(int i=0; i<severityListByCriticality.size(); i++) {
			Object obj[] = (Object[])severityListByCriticality.elementAt(i);
			if(obj != null && obj.length == 2) {
				Integer oldValue = (Integer)obj[0];
				if(oldValue.intValue() == value) {
					severityListByCriticality.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * Rebuilds severityListByCriticality as plain Integer values: the left side from farthest to
	 * nearest Clear, then the zero-position entries, then the right side from nearest to farthest.
	 * With the defaults this gives 1,2,3,4,5 with clearIndexLeft and clearIndexRight both 4.
	 * isNoCriticality and getSeverity depend on this Integer form.
	 */
	private void OrderTheSeverityList() {
		Vector leftVector = new Vector();
		Vector rightVector = new Vector();
		Vector clearVector = new Vector();
		for(int i=0; i<severityListByCriticality.size(); i++) {
			Object obj[] = (Object[]) severityListByCriticality.elementAt(i);
			if(((Double)obj[1]).doubleValue() < 0) {
				leftVector.addElement(obj);
			}
			else if(((Double)obj[1]).doubleValue() >0) {
				rightVector.addElement(obj);
			}
			else {
				clearVector.addElement(obj);
			}
		}
		leftVector = getSortedList(leftVector,1);
		rightVector = getSortedList(rightVector,0);	
		severityListByCriticality = new Vector();
		for(int i=0; i<leftVector.size(); i++) {
			severityListByCriticality.addElement(leftVector.elementAt(i));
		}
		clearIndexLeft = severityListByCriticality.size();
		for(int i=0; i<clearVector.size(); i++) {
			severityListByCriticality.addElement(((Object[])clearVector.elementAt(i))[0]);
		}
		// With no zero-position entries this ends one below clearIndexLeft.
		clearIndexRight = severityListByCriticality.size()-1;
		for(int i=0; i<rightVector.size(); i++) {
			severityListByCriticality.addElement(rightVector.elementAt(i));
		}
	}

	/**
	 * order 0 sorts by ascending distance from Clear and order 1 by descending distance. Only the
	 * Integer values are returned.
	 */
	private Vector getSortedList(Vector v,int order) {
		if(v == null) {
			return null;
		}
		for(int i=0; i<v.size()-1; i++) {
			for(int j=i+1; j<v.size(); j++) {
				Object obj1[] = (Object[]) v.elementAt(i);
				Object obj2[] = (Object[]) v.elementAt(j);
				boolean doswap = false;
				if(order == 0 &&  Math.abs(((Double)obj1[1]).doubleValue()) > Math.abs(((Double)obj2[1]).doubleValue())){  //No i18n
					doswap = true;
				}
				else if(order == 1 && Math.abs(((Double)obj1[1]).doubleValue()) < Math.abs(((Double)obj2[1]).doubleValue())){//No i18N
					doswap = true;
				}
				if(doswap) {
					Object obj = obj1;
					v.setElementAt(obj2, i);
					v.setElementAt(obj, j);
				}
			}
		}
		Vector result = new Vector();
		for(int i=0; i<v.size(); i++) {
			result.addElement(((Object[])v.elementAt(i))[0]);
		}
		return result;
	}

	/**
	 * Parses "R-G-B", so "255-200-0" gives {255,200,0}. Parsing stops at the first non-numeric
	 * part and leaves later parts 0. More than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private int[] getColorValues(String c) throws ArrayIndexOutOfBoundsException{
		StringTokenizer st = new StringTokenizer(c,"-"); //No i18n
		int col[] = new int[3];
		int i=0;
		while(st.hasMoreTokens()) {
			try {
				col[i] = Integer.parseInt(st.nextToken());
				i++;
			}
			catch(NumberFormatException ne) {
				return col;
			}
		}
		return col;
	}


	/**
	 * If the AWT native library fails to load and the message names libawt, this is reported as a
	 * server failure. The color is then null.
	 */
	private Color getColor(int arr[]) {
        try {
            if(arr == null || arr.length !=3)
                return null;
            return new Color(arr[0],arr[1],arr[2]);
        } catch (UnsatisfiedLinkError e) {
            if(e.getMessage() != null && e.getMessage().contains("libawt")) { //NO I18N
                new ServerFailureHandlerImpl().handle(new ServerFailureException(1007,e.getMessage()));
            }
        }
        return null;
	}

	


	private static void lookupForSeverityInfo(String hostName, int port) {
		SeverityAPI severityApi = null;
		try {
			// The registry name is //host:port/SeverityAPI. Any failure is logged and rethrown as
			// a RuntimeException carrying only the message.
			severityApi =  (SeverityAPI) Naming.lookup("//"+hostName+":"+port+"/SeverityAPI");  // No i18n
			if(severityApi != null) {
				severityInfo = severityApi.getInstance();
			}
		}
		catch(Exception ex) {
			OpManagerLogger.printErr(4, NmsUtil.GetString("Error in getting SeverityAPI in SeverityInfo "), ex);	// No i18n
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Depth-first, parent before children, ignoring case; the first match wins. Nodes of type 3 or
	 * 4 are neither matched nor descended into.
	 */
	private SeverityNode searchNodeByUniqueAttribute(SeverityNode currentNode,String attr,String value) {
		if(currentNode.getNodeType() == 4 || currentNode.getNodeType() == 3) {
			return null;
		}
		String attrValue = (String)currentNode.getAttribute(attr);
		if(attrValue != null && attrValue.equalsIgnoreCase(value)) {
			return currentNode;
		}
		if(currentNode.children() == null) {
			return null;
		}
		Enumeration e = currentNode.children();
		SeverityNode requestedNode = null;
		while(e.hasMoreElements()) {
			SeverityNode childnode = (SeverityNode) e.nextElement();
			requestedNode = searchNodeByUniqueAttribute(childnode, attr, value);
			if(requestedNode != null) {
				return requestedNode;
			}
		}
		return null;
	}
  

	/**
	 * Built-in configuration used when no file exists or loading fails. The lowercase info and
	 * unknown IDs still resolve because getValue and the node searches ignore case.
	 */
	private InputStream getDefaultSeverityValues() {
		String severityStr = " <SEVERITY-DATA> \n <SEVERITY ID=\"Critical\"\n SEV-COLOR=\"255-0-0\"\n SEV-VALUE=\"1\">\n </SEVERITY> \n\n <SEVERITY ID=\"Major\"\n SEV-COLOR=\"255-200-0\"\n SEV-VALUE=\"2\">\n </SEVERITY> \n\n <SEVERITY ID=\"Minor\"\n SEV-COLOR=\"255-255-0\"\n SEV-VALUE=\"3\">\n </SEVERITY> \n\n <SEVERITY ID=\"Warning\"\n SEV-COLOR=\"0-255-255\"\n SEV-VALUE=\"4\">\n </SEVERITY> \n\n <SEVERITY ID=\"Clear\"\n  SEV-COLOR=\"51-255-51\"\n SEV-VALUE=\"5\">\n </SEVERITY> \n\n <SEVERITY ID=\"info\"\n SEV-COLOR=\"255-255-255\"\n NO-CRITICALITY=\"true\"\n SEV-VALUE=\"6\">\n </SEVERITY> \n\n <SEVERITY ID=\"unknown\"\n SEV-COLOR=\"128-128-128\"\n NO-CRITICALITY=\"true\"\n SEV-VALUE=\"7\">\n </SEVERITY> \n\n </SEVERITY-DATA> "; // No i18n
		ByteArrayInputStream bais = new ByteArrayInputStream(severityStr.getBytes());
		return bais;
	}

	/**
	 * Names with criticality come first, most critical first, using compare(int, int). Names
	 * without criticality follow in their original order. If compare throws, the input vector is
	 * returned unchanged.
	 */
	private Vector sortIntoSeverityOrder(Vector name) {

		Vector tempVector = new Vector();

		if(name != null && name.size() > 0) {

			try {
				String tempString="";
				String tempNameArray[] = new String[name.size()];
				int tempSeverityArray[] = new int[name.size()];

				int index=0;

				for(int i=0;i<name.size();i++) {
					tempString = (String)name.elementAt(i);

					if(isNoCriticality(getValue(tempString))){
						tempVector.addElement(tempString);
					}
					else {
						tempNameArray[index] = tempString;
						tempSeverityArray[index++] = getValue(tempString);
					}
				}

				for(int i=0;i<index;i++) {
					for(int j=i+1;j<index;j++) {
						// Swaps when slot i is less critical than slot j, so each slot ends up
						// holding the most critical of the remaining names.
						if(compare(tempSeverityArray[i],tempSeverityArray[j])<0) {
							int temp=tempSeverityArray[i];
							tempString=tempNameArray[i];
							tempSeverityArray[i]=tempSeverityArray[j];
							tempNameArray[i]=tempNameArray[j];
							tempSeverityArray[j]=temp;
							tempNameArray[j]=tempString;
						}
					}
				}

				name = new Vector();

				for(int i=0;i<index;i++) {
					name.addElement(tempNameArray[i]);
				}

				for(int i=0;i<tempVector.size();i++) {
					name.addElement((String)tempVector.elementAt(i));
				}
			}
			catch(Exception e) {
				OpManagerLogger.printErr(4, NmsUtil.GetString("Exception while arranging severity names according to criticality "), e);//No I18N
			}
		}

		return name;
	}

	/**
	 * This method creates a severity file connection instance by
	 * name in remote host. The instance name must be registered in
	 * remote host's rmiregistry.
	 * @param hostName - name or ip address of the remote host.
	 * @param port port no. of the rmi regitry.
	 * @param userName Valid User Name.
	 * @param ticket The AuthTicket created in the remote host.
	 */
	public static SeverityInfo getInstanceFromHost(String hostName,int port,String userName,AuthTicket ticket) throws Exception{
		// Unlike the other remote variants this one has no local fallback. It returns null if the
		// API yields nothing, and lookup errors propagate.
		if(severityInfo == null) {
			RMIAccessAPI rmiAccessAPI = (RMIAccessAPI)NmsUtil.lookupObjectInRegistry(hostName, port, "RMIAccessAPI"); //No I18N
			SeverityAPI severityApi = (SeverityAPI) rmiAccessAPI.getAPI(userName, ticket, "SeverityAPI"); //No I18N
			if(severityApi != null) {
				severityInfo = severityApi.getInstance();
			}
		}
		return severityInfo;
	}


}
