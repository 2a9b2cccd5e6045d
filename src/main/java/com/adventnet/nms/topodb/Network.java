package com.adventnet.nms.topodb;

import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.severity.SeverityIterator;
import com.adventnet.nms.topodb.corba.IpAddress_CI;
import com.adventnet.nms.topodb.corba.Node_CI;
import com.adventnet.nms.topodb.corba.SeverityStateEnum;
import com.adventnet.nms.topodb.corba._Network_CIOperations;
import com.adventnet.nms.util.NetWatchUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.util.NVProperties;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Network extends TopoObject implements ContainerInterface,_Network_CIOperations{

    private Vector ipaddrs = new Vector();
    //the ipAddress objects in this network

	/**
	 * Get the Vector containing ipaddresses
	 */
    public Vector getIpaddrs(){
		// Returns the live Vector, so changes made by callers change this network's interface
		// list.
		return ipaddrs;
    }

    public Vector getInterfacesList(){
        return NetWatchUtil.getPureIpAddresses(ipaddrs);
    }

	/**
	 * set the Vector containing ip addresses
	 */
    public void setIpaddrs(Vector ipaddrs){
		// Stores the given Vector itself, not a copy.
		this.ipaddrs = ipaddrs;
    }

    private Vector nodes = new Vector();
    //the Node objects in this network

	/**
	 * get the Vector containing Nodes
	 */
    public Vector getNodes(){
		return nodes;
    }

	/**
	 * set the Vector containing nodes
	 */
    public void setNodes(Vector nodes){
		this.nodes = nodes;
    }

    private String parentNetwork;
	/**
	 * set the Name of the parent Network
	 */
    public void setParentNetwork(String parentNetwork){
		this.parentNetwork = parentNetwork;
    }
	/**
	 * get the Name of the parent Network
	 */
    public String getParentNetwork(){
		return parentNetwork;
    }

    private String parentNetmask = "";
	 /**
	  * set the Network Mask of the parent Network
	  */
    public void setParentNetmask(String parentNetmask){
		this.parentNetmask = parentNetmask;
    }
	 /**
	  * get the Network Mask of the parent Network
	  */
    public String getParentNetmask(){
		return parentNetmask;
    }

    private boolean discover = true;
	/**
	 * get the discover flag for this Network
	 */
    public boolean getDiscover(){
		return discover;
    }

	/**
	 * set the discover flag for this Network
	 */
    public void setDiscover(boolean discover){
		this.discover = discover;
    }

    private Vector subNets = new Vector();
    //the subnet addresses of this network

	/**
	 * get the Vector of SubNets
	 */
    public Vector getSubNets(){
		return subNets;
    }

	/**
	 * set the Vector of SubNets
	 */
    public void setSubNets(Vector subNets){
		this.subNets = subNets;
    }

    private Vector subNetMasks = new Vector();
    //the subnetmasks of this network

	/**
	 * get the Vector of SubNet Masks
	 */
    public Vector getSubNetMasks(){
		return subNetMasks;
    }

	/**
	 * set the Vector of SubNetMasks
	 */
    public void setSubNetMasks(Vector subNetMasks){
		this.subNetMasks = subNetMasks;
    }

    private int  discoveryStatus = YET_TO_BEGIN;

    static final int YET_TO_BEGIN = 1;
    static final int IN_PROGRESS = 2;
    static final int FINISHED = 3;
    static final int DISCOVERY_DISABLED = 4;

    public int getDiscoveryStatus()
    {
		return discoveryStatus;
    }
    public void setDiscoveryStatus(int status)
    {
		// Values outside YET_TO_BEGIN..DISCOVERY_DISABLED are silently ignored.
		if((status<YET_TO_BEGIN) || (status>DISCOVERY_DISABLED))
			return;
		else
			discoveryStatus=status;
    }

    public String getDiscoveryStringStatus(){
		// Stays null when the status is outside 1..4, which can only come from setProperties.
		String retVal=null;
		switch(discoveryStatus)
		{
			case YET_TO_BEGIN:
			retVal="YET_TO_BEGIN";
			break;
			case IN_PROGRESS:
			retVal="IN_PROGRESS";
			break;
			case FINISHED:
			retVal="FINISHED";
			break;
			case DISCOVERY_DISABLED:
			retVal="DISCOVERY_DISABLED";
			break;
		}
		return retVal;
    }

	/**
	 * Basic Constructor
	 */
    public Network(){
		super();
		setClassname("Network");
		setIsNetwork(true);
		setTester("max");
		setNetmask("255.255.255.0");
		setType("Network");
    }

    public Network(String str, String subnet){
		super();
		setClassname("Network");
		setIsNetwork(true);
		setTester("max");
		setName(str.trim());
		setIpAddress(str.trim());
		setNetmask(subnet);
		setType("Network");
    }


    public Network(String str, String subnet,String domainName){
		super();

		setClassname("Network");
		setDomainName(domainName);
		setIsNetwork(true);
		setTester("max");
		setName(str.trim());

		// The name keeps the full string while the IP address has the domain name truncated.
		setIpAddress(NetWatchUtil.truncateDomainName(str.trim(), domainName));

		setNetmask(subnet);
		setType("Network");
    }

	/**
	 * this constructor is useful for creating a proper
	 * Network Object using a TopoObject as input
	 */
    public Network(TopoObject obj) {
        super();
        Properties prop = obj.getProperties();
        // Goes through this class's setProperties, so the Network-specific keys are parsed into
        // fields.
        this.setProperties(prop);
    }


    public Properties getProperties() {
		NVProperties p = (NVProperties)super.getProperties();

		// Capacity guess of 16 characters per entry, at least 16; e.g. 3 nodes gives 48.
		int nsize = nodes.size()*16;
		int isize = ipaddrs.size()*16;
		if (nsize < 16) nsize = 16;
		if (isize < 16) isize = 16;
		StringBuffer nodeslist = new StringBuffer(nsize);
		StringBuffer interfaceslist = new StringBuffer(isize);
		StringBuffer subnetslist = new StringBuffer();
		StringBuffer subnetmaskslist = new StringBuffer();

		for (int i = 0; i < nodes.size(); i++) {
			nodeslist.append((String)nodes.elementAt(i) +" ");
		}
		for (int i = 0; i < ipaddrs.size(); i++) {
			interfaceslist.append((String)ipaddrs.elementAt(i) +" ");
		}
		for (int i = 0; i < subNets.size(); i++) {
			subnetslist.append((String)subNets.elementAt(i) +" ");
		}
		for (int i = 0; i < subNetMasks.size(); i++) {
			subnetmaskslist.append((String)subNetMasks.elementAt(i) +" ");
		}
		// Each list is written as space-separated tokens with a trailing space, e.g. nodes
		// ["a","b"] gives "a b ". setProperties tokenizes on whitespace, so the trailing space
		// does not matter on read-back.
		p.put("NodeList", nodeslist.toString());
		p.put("InterfaceList", interfaceslist.toString());
		p.put("discover", String.valueOf(discover));
		p.put("discoveryStatus",(new Integer(discoveryStatus)).toString());
		p.put("subNets",subnetslist.toString());
		p.put("subNetNetmasks",subnetmaskslist.toString());
		// A null parent is stored as the text "null", and setProperties reads that back as the
		// string "null", not as null.
		if (parentNetwork != null)
			p.put("parentNetwork",parentNetwork);
		else
			p.put("parentNetwork","null");
		if (parentNetmask != null)
			p.put("parentNetmask",parentNetmask);
		else
			p.put("parentNetmask","null");

		return p;
    }

    public Object clone() {
        // The four lists are copied so the clone can change its membership without touching this
        // object; the String elements themselves are shared.
        Network n = (Network)super.clone();
        if (nodes != null)
            n.nodes = (Vector)nodes.clone();
        if (ipaddrs != null)
            n.ipaddrs = (Vector)ipaddrs.clone();
        if (subNets != null)
            n.subNets = (Vector)subNets.clone();
        if (subNetMasks != null)
            n.subNetMasks = (Vector)subNetMasks.clone();
        return n;
    }
    /**
	  * Reads the Network specific values from the given properties,
	  * removes them and passes the rest on to the super class.
	  */
    public void setProperties(Properties properties) {
		if (properties == null) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Properties object is Null"),2);
			return;
        }

		// newprop is the caller's own object, not a copy, so every key handled below is removed
		// from the Properties that was passed in.
		Properties newprop = properties;

		//Name
		String tmp = null;
		// A different name is only logged, never applied, and the key is still removed, so the
		// superclass never sees it either.
		if ((tmp = properties.getProperty("name")) != null) {
			if (!tmp.equals(this.getName())) {
				NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Object Name cannot be changed"),2);
			}
			newprop.remove("name");
		}

		//ParentNetwork
		tmp = null;
		if ((tmp = properties.getProperty("parentNetwork")) != null) {
			parentNetwork = tmp;
			newprop.remove("parentNetwork");
		}

		//ParentNetmask
		tmp = null;
		if ((tmp = properties.getProperty("parentNetmask")) != null) {
			parentNetmask = tmp;
			newprop.remove("parentNetmask");
		}

		//NodesList
        String nodlst = null;
		if ((nodlst = properties.getProperty("NodeList")) != null) {
			Vector newlist = new Vector();
            StringTokenizer nodtok = new StringTokenizer(nodlst);
            while (nodtok.hasMoreTokens())
                newlist.addElement(nodtok.nextToken());
            nodes = newlist;
            newprop.remove("NodeList");
		}

		//Interface List
		String inflst = null;
        inflst = properties.getProperty("InterfaceList");
		// A present but empty InterfaceList still replaces the current list with an empty one.
		// Tokens that getAddrArray rejects are logged and dropped.
		if (inflst != null) {
			Vector newlist = new Vector();
			StringTokenizer inftok = new StringTokenizer(inflst);
			while (inftok.hasMoreTokens()) {
				String tmpaddr = inftok.nextToken();
				if (NetWatchUtil.getAddrArray(tmpaddr)!= null)
					newlist.addElement(tmpaddr);
				else NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("In set properties of Network: invalid IP address values for interfaces.")+tmpaddr, 2);
			}
			ipaddrs = newlist;
            newprop.remove("InterfaceList");
		}

		//Subnets List
		String snlst = null;
        snlst = properties.getProperty("subNets");
		if (snlst != null) {
			Vector newlist = new Vector();
			StringTokenizer sntok = new StringTokenizer(snlst);
			while (sntok.hasMoreTokens()) {
				String tmpaddr = sntok.nextToken();
				if (WatchUtil.getAddrArray(tmpaddr)!= null)
					newlist.addElement(tmpaddr);
				else NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("In setProperties of Network: invalid IP address values for Sub Nets.")+tmpaddr, 2);
			}
			subNets = newlist;
            newprop.remove("subNets");
		}

		//Subnets Netmask List
		String snmlst = null;
		snmlst = properties.getProperty("subNetNetmasks");
		if (snmlst != null) {
			Vector newlist = new Vector();
			StringTokenizer sntok = new StringTokenizer(snmlst);
			while (sntok.hasMoreTokens()) {
				String tmpaddr = sntok.nextToken();
				if (WatchUtil.getAddrArray(tmpaddr)!= null)
					newlist.addElement(tmpaddr);
				else NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("In set Properties of Network: invalid IP address values for SubNet Netmasks.")+tmpaddr, 2);
			}
			subNetMasks = newlist;
			newprop.remove("subNetNetmasks");
		}

		//Discover
		String discov = null;
		if ((discov = properties.getProperty("discover")) != null) {
			// new Boolean(String) is true only for "true" in any letter case; any other text turns
			// discovery off.
			discover = new Boolean(discov).booleanValue();
			newprop.remove("discover");
		}

		//Discovery Status
		String stat = null;
		if ((stat = properties.getProperty("discoveryStatus")) != null) {
			// This writes the field directly, so the 1..4 range check in setDiscoveryStatus does
			// not apply, and a non-numeric value throws NumberFormatException.
			discoveryStatus = Integer.parseInt(stat);
			newprop.remove("discoveryStatus");
		}

		// Only keys not consumed above reach TopoObject.
		super.setProperties(newprop);
    }


	/**
	 * Check the status of a Network Object
	 * if Status of all Children = Clear, check if relational Object has a worse status than Clear
	 * if relational object status is worse than Clear, set relational status as this status
	 * if Status of a Child is not clear, set Status of Network as least clear
	 */

    protected int checkStatus() throws RemoteException{
    		int childstatus = SeverityInfo.getInstance().getClear();
    		int propstatus;
    		String stat="";
    		//checking the status
    		if (getTester() == null)
    		{
    			//do nothing;
    		}
    		else if (getTester().equals("max")||getTester().equals("latest")){
    			// For "max" and "latest" the network takes the worst severity among its
    			// interfaces, looked up under the key "IF-" plus the address. It starts at clear,
    			// so the result is never better than clear.
    			Enumeration children = ipaddrs.elements();
    			while(children.hasMoreElements()){
    			    stat = "IF-"+(String)children.nextElement();
    			    String tmp = null;
    			    try {
        			tmp = DBServer.topodb.childrenStatus.getProperty(stat);
    			    }catch (Exception e){
    				NmsLogMgr.TOPOERR.fail("Exception in checkStatus for Network "+this.getKey(),e);
    			    }
    			    if (tmp == null) continue;
    			    // A stored value that is not an integer throws NumberFormatException out of
    			    // this method.
    			    propstatus = Integer.parseInt(tmp);
    			    SeverityInfo sevInfo = SeverityInfo.getInstance();
    			    // Unknown and unregistered severities are ignored so they cannot raise the
    			    // network's status.
    			    if(sevInfo.contains(propstatus) && (sevInfo.getUnknown() != propstatus)) {
    				if( sevInfo.compare(propstatus,childstatus) > 0 )
    				    childstatus = propstatus;
    			    }
    			}
    			if( getStatus() != childstatus)
    				setStatus(childstatus);
    			// Relations are consulted only when every interface is clear and relations are
    			// enabled. A special-purpose result from them leaves the status unchanged.
    			if(childstatus == SeverityInfo.getInstance().getClear())
    			{
    				if(!DBServer.enableSPForRelations.equalsIgnoreCase("NONE"))
    				{
						int status = super.checkStatus();
						if( status != SeverityInfo.getInstance().getSpecialPurposeSeverity())
							setStatus(status);
    			    }
    			}
    		}
    		else {
    			// Any other non-null tester tests the network object itself instead of its
    			// interfaces.
    			return checkObjStatus();
    		}
    		// With a null tester this returns the current status unchanged.
    		return getStatus();

    }

	/**
	 * Check the Status of the Object
	 */
    int checkObjStatus(){
		// Special-purpose is returned when no test can be run or the user test class cannot be
		// loaded.
		int status = SeverityInfo.getInstance().getSpecialPurposeSeverity();
		SeverityIterator sitr = SeverityInfo.getInstance().getIterator();
		if (getTester() == null) {
		    // No test to carry out?.. return spl purpose
		}
		else if (getTester().equals("ping")) {
		    if( Ping.ping(getIpAddress()) ) status = SeverityInfo.getInstance().getClear();
		    else {
			// A failed ping maps to the criticality just before the highest in the iterator's
			// order.
			sitr.moveToHighest();
			status = sitr.getPreviousCriticality();
		    }
		}
		else if (getTester().equals("snmpping")) {
		    if (DBServer.topodb.sping.snmpping(getIpAddress(),getCommunity()))  {
			status = SeverityInfo.getInstance().getClear();
		    }
		    else {
			sitr.moveToHighest();
			status = sitr.getPreviousCriticality();
		    }
		}
		else if (getTester().equals("usertest")) {
		    // User testers are cached by class name in DBServer.userTesters, so each class is
		    // instantiated once through its no-argument constructor and then shared.
		    uTest = (UserTester)DBServer.userTesters.get(getUClass());
		    if (uTest == null) {
			if (getUClass() == null) return status;
			try {
			    java.lang.Class c = java.lang.Class.forName(getUClass());
			    if (c == null) {
				NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("No User Test class found: ")+getUClass(),2);
				return status;
			    }
			    uTest = (UserTester)c.newInstance();
			    DBServer.userTesters.put(getUClass(),uTest);
			}
			catch (Exception e) {
			    NmsLogMgr.TOPOUSER.log(e.toString(),2);
			    return status;
			}
		    }
		    status = uTest.test(this,DBServer.topodb);   // get status from usertester
		}
		return status;
    }

	/**
	 * get the list of Interfaces array
	 * @return IpAddress_CI[] array of IpAddress CIs
	 */
      	public   IpAddress_CI[] getIpaddrs_CT(){
      	  Vector tmpvec = getIpaddrs();
      	  IpAddress_CI[] subcis = new IpAddress_CI[tmpvec.size()];

      	  // Any lookup failure, such as an address not found in the database, fails the whole call
      	  // with CORBA UNKNOWN; no partial array is returned.
      	  try{
		  for (int i=0;i<tmpvec.size();i++){
       	    IpAddressTieRefHolder tref = DBServer.topodb.getInterface((String)tmpvec.elementAt(i)).getTieRefHolder_IpAddress();
      	    subcis[i]=tref.getTieRef();
		  }
      	  }catch(Exception e){
      	    throw new org.omg.CORBA.UNKNOWN(e.toString());
      	  }
      	  return subcis;
      	}

	/**
	 * get the list of Nodes array
	 * @return Node_CI[] array of Node CIs
	 */
      	public   Node_CI[] getNodes_CT(){
      	  Vector tmpvec = getNodes();
      	  Node_CI[] subcis = new Node_CI[tmpvec.size()];
      	  try{
		  for (int i=0;i<tmpvec.size();i++){
       	    NodeTieRefHolder tref = DBServer.topodb.getNode((String)tmpvec.elementAt(i)).getTieRefHolder_Node();
      	    subcis[i]=tref.getTieRef();
       	  }
      	  }catch(Exception e){
      	    throw new org.omg.CORBA.UNKNOWN(e.toString());
      	  }
      	  return subcis;
      	}

	/**
	 * get the subnetmasks string array
	 * @return String[] array containing NetmasksS
	 */
      	public   String [] getSubNetMasks_CT (){
      	  Vector tmpvec = getSubNetMasks();
      	  String[] subcis = new String[tmpvec.size()];
		  for (int i=0;i<tmpvec.size();i++)
			subcis[i]=(String)tmpvec.elementAt(i);
      	  return subcis;
      	}

	/**
	 * get the Subnets of a Network
	 * @return String[] containing SubNets
	 */
      	public   String [] getSubNets_CT (){
      	  Vector tmpvec = getSubNets();
      	  String[] subcis = new String[tmpvec.size()];
		  for (int i=0;i<tmpvec.size();i++)
			subcis[i]=(String)tmpvec.elementAt(i);
      	  return subcis;
      	}

	/**
	 * get the status of the Network
	 * @return SeverityStateEnum status of Network
	 */
      	public   SeverityStateEnum checkStatus_CT (){
      	  SeverityStateEnum status = null;
      	  // Any exception from checkStatus makes this return null rather than a severity.
      	  try {
      	  status = SeverityStateEnum.from_int(checkStatus());
      	  }catch (Exception e){ }
      	  return status;
      	}

	/**
	 * get the Status of the Network
	 * @return SeverityStateEnum status
	 */
      	public   SeverityStateEnum getStatus_CT (){
      	  return SeverityStateEnum.from_int(getStatus());
      	}

	/**
	 * get the user properties of the Network
	 * @return Property_CT array containing user properties
	 */
      	public   Property_CT[] getUserProperties_CT (){
          // Returns an empty array rather than null when there are no user properties.
          if (getUserProperties() == null)
              return new Property_CT[0];
          return ((NVProperties)getUserProperties()).getPropertyArray();
      	}

	/**
	 * set the properties of the Network
	 */
      	public   void setProperties_CT (Property_CT[] p){
      	  NVProperties pReq = new NVProperties(p);
      	  setProperties(pReq);
      	}

	/**
	 * get the properties array for the network
	 */
      	public   Property_CT[] getProperties_CT (){
     	  return ((NVProperties)getProperties()).getPropertyArray();
      	}

/***************************** Setters **********************************
*/

	/**
	 * set the ipaddress vector from an array of corba object numbers
	 */
      	public   void setIpaddrs_CT(IpAddress_CI[] obj){
          // A null array throws NullPointerException here, outside the try. The list is replaced
          // only after every address is read, so a failure part way leaves it unchanged.
          Vector tmpvec = new Vector(obj.length);
          try {
            for (int i=0;i<obj.length;i++)
                tmpvec.addElement(obj[i].getIpAddress());
            setIpaddrs(tmpvec);
          }catch(Exception e){
      	    NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Node: Exception caught in setIpaddrs_CT()")+e, null);
          }
      	}

	/**
	 * set the node vector from an array of corba object numbers
	 */
      	public   void setNodes_CT (Node_CI[] obj){
            // Nodes are kept by the "name" property of each node. The list is replaced only after
            // all names are read.
            Vector tmpvec = new Vector(obj.length);
            try {
            for (int i=0;i<obj.length;i++)
                tmpvec.addElement(new NVProperties(obj[i].getProperties_CT()).getProperty("name"));
                setNodes(tmpvec);
            }catch(Exception e){
      	      NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Node: Exception caught in setIpaddrs_CT()")+e, null);
            }
      	}

	/**
	 * set subnets
	 */
      	public   void setSubNets_CT (String[] list){
            // A null array throws NullPointerException here, outside the try.
            Vector tmpvec = new Vector(list.length);
            try {
            for (int i=0;i<list.length;i++)
                tmpvec.addElement(list[i]);
                setSubNets(tmpvec);
            }catch(Exception e){
      	      NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Node: Exception caught in setIpaddrs_CT()")+e, null);
            }
      	}

	/**
	 * set Subnetmask list
	 */
      	public   void setSubNetMasks_CT (String[] list){
            // A null array throws NullPointerException here, outside the try.
            Vector tmpvec = new Vector(list.length);
            try {
            for (int i=0;i<list.length;i++)
                tmpvec.addElement(list[i]);
                setSubNetMasks(tmpvec);
            }catch(Exception e){
      	      NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Node: Exception caught in setIpaddrs_CT()")+e, null);
            }
      	}

/***************************** Holder *********************************** */

      	private transient NetworkTieRefHolder tie_ref_holder=null;
      	public NetworkTieRefHolder getTieRefHolder_Network(){
      	  // The holder is created on first use. It is transient, so it is not serialized and is
      	  // rebuilt on first use after deserialization.
      	  if (tie_ref_holder == null)
      	    tie_ref_holder = new NetworkTieRefHolder(this);
      	  return tie_ref_holder;
      	}


}
