package com.adventnet.nms.topodb;

import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.severity.SeverityIterator;
import com.adventnet.nms.topodb.corba.IpAddress_CI;
import com.adventnet.nms.topodb.corba.Network_CI;
import com.adventnet.nms.topodb.corba.SeverityStateEnum;
import com.adventnet.nms.topodb.corba._Node_CIOperations;
import com.adventnet.nms.util.ArpUtility;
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

/**
 * Node is a managed object whose status is either derived from the status
 * of its interfaces or checked with a ping test, an SNMP ping test or a
 * user-supplied test class.
 */

public class Node extends TopoObject implements _Node_CIOperations, SnmpNode
{	
    /**
     * Constructs a node object.
     */  

    public Node(){
	setClassname("Node");

	setIsNode(true);

	// New nodes take their status from their interfaces until another tester is set.
	setTester("max");

	setType("Node");		
    }

    /**
     * Constructs a node object. This Constructor takes the address and
     * netmask of the Node as input.
     */      
    public Node(String address, String netmask){
	setClassname("Node");

	setIsNode(true);

	setTester("max");

	setAddress(address);

	setNetmask(netmask);

	setType("Node");

	// The node starts in the one network derived from its address and netmask.
	parentNets.addElement(WatchUtil.getNetAddr(address, netmask));
    }

    public Node(String address, String netmask, String domain){
	setClassname("Node");
	setDomainName(domain);

	setIsNode(true);

	setTester("max");

	setAddress(address);

	setNetmask(netmask);

	setType("Node");

	parentNets.addElement(NetWatchUtil.getNetAddr(address, netmask, domain));
    }    

    public Node(String name, String address, String netmask, String domain){
	setName(name);

	setClassname("Node");
	setDomainName(domain);

	setIsNode(true);

	setTester("max");

	setAddress(address);

	setNetmask(netmask);

	setType("Node");

	parentNets.addElement(NetWatchUtil.getNetAddr(address, netmask, domain));
    }    

    private Vector parentNets = new Vector();
    /**
     * Returns the networks to which this node belongs to, as vector.
     *
     * @return list of networks as <code>Vector</code> object.
     */      
    public Vector getParentNets(){return parentNets;}
    /**
     * Sets the networks to which this node belongs to.
     */      
    public void setParentNets(Vector pnts){parentNets = pnts;}    

    private Vector ipaddrs = new Vector();
    /**
     * Returns all the IP addresses of the node.
     *
     */      
    public Vector getIpaddrs(){return ipaddrs;}

    /**
     * all the IP addresses of the node in String objects.
     */      
    public Vector getInterfacesList(){
		return NetWatchUtil.getPureIpAddresses(ipaddrs);
	}

    /**	 
     * Store all the IP addresses of the node.
     */       
    public void setIpaddrs(Vector ips){ipaddrs = ips;}

    /**
     * Returns the properties of the object in the <code>Properties</code> object.
     * @return Properties object of its properties.
     * @see #setProperties
     */
	public Properties getProperties ()
	{
	// The super class must return NVProperties or this cast fails.
	NVProperties	props = (NVProperties)super.getProperties();
	StringBuffer sb = new StringBuffer();
	for(int i = 0; i < ipaddrs.size(); i++)
	    sb.append((String)ipaddrs.elementAt(i)+" ");
	
	props.put("InterfaceList", sb.toString());
	
	StringBuffer ps = new StringBuffer();
	for(int i = 0; i < parentNets.size(); i++)
	    ps.append((String)parentNets.elementAt(i)+" ");
	
	props.put("parentNet", ps.toString());

	if(dnsName != null){
	    props.put("dnsName",dnsName);
	}
	
	return props;
	}

    /**
     * This creates a copy of the Node by calling clone of super
     * class and it creates separate copies of the parent network and
     * interface vectors so that changes in those vectors are not 
     * reflected in both objects.
     *
     * @return An Object which has separate copies of the vectors.
     */

    public java.lang.Object clone()
    {
      Node topo;
      topo = (Node) super.clone();      
      // Only the vectors are copied; the address strings are shared, which is harmless as strings
      // are immutable.
      topo.parentNets = (Vector)parentNets.clone();
      topo.ipaddrs = (Vector)ipaddrs.clone();
      
      return topo;
    }

   /**
    * Sets the properties of the object specified in the Properties object.
    * The name cannot be changed. "InterfaceList" and "parentNet" are
    * space separated lists, "dnsName" sets the DNS name; all other
    * properties are passed on to the super class.
    * @param props the properties to set
    * @see #getProperties
    */

  public void setProperties (Properties props)
  {
	
	if (props == null) {
	    NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Properties object is Null"),2);	    
	    return;
	}

	String test;
	// This is the caller's own object, so the handled keys are removed from the caller's
	// Properties too.
	Properties tmpProps = props;

	if ((test = props.getProperty("name")) != null) {
	    if (!test.equals(getName())) {
		NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Object Name cannot be changed"),2);	
	    }
	    // The name key is always dropped, so a differing name is only logged and never reaches the
	    // super class.
	    tmpProps.remove("name");
	}	

	if ((test = props.getProperty("InterfaceList")) != null) {
	    Vector tmp = new Vector();

	    StringTokenizer strtok = new StringTokenizer(test);

	    while (strtok.hasMoreTokens()) {
		String addr = strtok.nextToken();
		// Malformed addresses are logged and dropped; the rest still replace the whole list.
		if(NetWatchUtil.getAddrArray(addr)!=null)
		    tmp.addElement(addr);
		else
		    NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("In setProperties of Node: invalid IP address values for interfaces.")+addr,2);
	    }
	    ipaddrs = tmp;
	    tmpProps.remove("InterfaceList");
	}

	// Network entries are stored without any check.
	if ((test = props.getProperty("parentNet")) != null) {
	    Vector tmp = new Vector();

	    StringTokenizer strtok = new StringTokenizer(test);

	    while (strtok.hasMoreTokens()) {
		tmp.addElement(strtok.nextToken());
	    }
	    parentNets = tmp;
	    tmpProps.remove("parentNet");
	}

	if ((test = props.getProperty("dnsName")) != null){
	    dnsName = test;
	    tmpProps.remove("dnsName");
	}

	super.setProperties(tmpProps);
    }

    /**
     * Checks the status of the node. With the "max" or "latest" tester the
     * status of the node depends on the status of its interfaces; otherwise
     * the configured tester is used.
     *
     * returns status of node.
     */
    protected int checkStatus() throws RemoteException
    {    
	int level = SeverityInfo.getInstance().getClear();

	// "max" and "latest" both take the worst interface status; any other tester is run directly.
	if (getTester().equals ("max") || getTester().equals("latest")) { 

	    Enumeration interfaces = ipaddrs.elements(); 

	    while (interfaces.hasMoreElements()) {
		String value = null;
		String key = "IF-"+(String)interfaces.nextElement();
		try{
		    value = (String)(DBServer.topodb.childrenStatus).getProperty(key);
		}catch(Exception e){
		    NmsLogMgr.TOPOERR.fail("Exception in checkStatus for Node "+getKey(),e);
		}
	        if (value == null) {
	            continue;
	        }
		int tmp = Integer.parseInt(value);
		SeverityInfo s = SeverityInfo.getInstance();
		// Unknown and unrecognised severities never raise the node status; the worst remaining one
		// wins.
		if (s.contains(tmp) && tmp != s.getUnknown()) {
		    if(s.compare(tmp, level) > 0) {
			level = tmp;
		    }
	        }
	    }

	    if (getStatus() != level) {
		setStatus(level);
	    }

	    // When every interface is clear, the super class may still raise the status through
	    // relations, but a special-purpose result is never stored.
	    if( (level == SeverityInfo.getInstance().getClear()) && !DBServer.enableSPForRelations.equalsIgnoreCase("NONE")){
		level = super.checkStatus();
		if(level != SeverityInfo.getInstance().getSpecialPurposeSeverity())
		    setStatus(level);
	    }

	    return getStatus();
	}
	else{
	    return checkObjStatus();
	}
    }

    int checkObjStatus()
    {
	int check = TopoObject.PROCEEDSTATUSPOLL;
	if(getIsDHCP()&& NmsUtil.getStatusPollDHCPCheck()){
	    check = checkDHCPNodeStatus();
	}
	// A DHCP check that produced a status ends the poll here; only PROCEEDSTATUSPOLL falls through
	// to the tester.
	if(check != TopoObject.PROCEEDSTATUSPOLL)
	    return check;

	// No tester, an unrecognised tester or no user class leaves the special-purpose severity.
	int level = SeverityInfo.getInstance().getSpecialPurposeSeverity();

	SeverityIterator itr = 	SeverityInfo.getInstance().getIterator();

	if (getTester() == null) {
	    return level;
	}

	if (getTester().equals ("ping")) { 
	    if (Ping.ping(getIpAddress(), NmsUtil.getStatusPollPingRetries())) {
		return SeverityInfo.getInstance().getClear();
	    }
	    else {
		// A failed test yields the severity one step below the highest.
		itr.moveToHighest();
		level = itr.getPreviousCriticality();
	    }
	}
        else if (getTester().equals ("snmpping")) {

	    // Port 161 is passed as 0; any other port is passed as is.
	    if (getSnmpport() != 161) {
		if (DBServer.topodb.sping.snmpping(getIpAddress(), getCommunity(), 									   		   getSnmpport(), NmsUtil.getStatusPollSnmpRetries(),
								   getVersion(), getUserName(), getContextName())) {
		    return SeverityInfo.getInstance().getClear();
		}  
		else {
		    itr.moveToHighest();
		    level = itr.getPreviousCriticality();
		}
	    }  
	    else {
		if (DBServer.topodb.sping.snmpping(getIpAddress(), getCommunity(), 
		   				   0, NmsUtil.getStatusPollSnmpRetries(), 
								   getVersion(), getUserName(), getContextName())) {
		    return SeverityInfo.getInstance().getClear();
		}
		else {
		    itr.moveToHighest();  
		    level = itr.getPreviousCriticality();
		}
	    }
	}
	else if(getTester().equals("usertest")){
	    if (getUClass() == null) {
		return level;
	    }
	    // One tester instance per class name is cached and shared by all nodes; the class needs a
	    // public no-argument constructor.
	    uTest = (UserTester) DBServer.userTesters.get (getUClass());
	    if (uTest == null) {
		try {
		    Class c = Class.forName (getUClass());
		    if (c == null) {
    	            NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("No User Test class found: ")+
				 getUClass(),
				 2);
			return level;
		    }
		    uTest = (UserTester) c.newInstance();
		    DBServer.userTesters.put (getUClass(), uTest);
		} catch (Exception e) {
		    NmsLogMgr.TOPOUSER.log(e.toString(),2);
		    return level;
		}
	    }
	    return uTest.test(this, DBServer.topodb);
	}
	return level;
    }
    private static Integer syncInt = new Integer(4);
    protected int checkDHCPNodeStatus()
    {
	// For non-SNMP nodes with status polling enabled, the node is pinged.
	// If the MAC address found for its IP no longer matches the node
	// name, the old node is cleaned up and a node for the new MAC is added.
	if(!getIsSNMP() && getStatusPollEnabled()){
	    boolean pingCheck;
	    int level = 0;
	    String oldName = null;
	    oldName = this.getName();
	    pingCheck = Ping.ping(getIpAddress(), NmsUtil.getStatusPollPingRetries());
	    if(pingCheck)  
	    {
		String macAddress = null;
		String checkIP = null;
		checkIP = getIpAddress();
		macAddress = ArpUtility.getArpForIp(checkIP);
		if(macAddress != null){
		    String spacedAddress = null;
		    spacedAddress = ArpUtility.getSpacedPhysAddress(macAddress);
		    spacedAddress = spacedAddress.trim();
		    // The node name holds the spaced MAC address, so a different trimmed ARP result means
		    // another host now has this IP.
		    if(!spacedAddress.equals(oldName)){
			Node n = null;
			n = new Node();
			n.setName(spacedAddress);
			n.setDomainName(this.getDomainName());
			n.setIpAddress(this.getIpAddress());
			n.setNetmask(this.getNetmask());
			n.setCommunity(this.getCommunity());
			n.setManaged(true);
			Object[] msgArgs = new Object[2];
			msgArgs[0]=this.getName();
			msgArgs[1]=spacedAddress;
			NmsLogMgr.TOPOUSER.log("Doing DHCP clean up for "+ 
					      getName()+" "+"and adding new Mac "+spacedAddress,2);
			// One static lock is shared by every Node, so DHCP cleanups run one at a time; the
			// 2000 ms sleep stays inside the block, so the next node's cleanup waits at least that
			// long.
			synchronized(syncInt){
			    Object tmpObj = null;
			    try{
			    tmpObj = DBServer.topodb.comapi.getObject(getName());
			    } catch(Exception exc){
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception while getting object from database in checkStatus of Node ")
						      ,exc);
			    }
			    // Cleanup runs only if the stored object under this name still has this IP; the
			    // new node is added either way.
			    if((tmpObj != null)&&(((Node)tmpObj).getIpAddress().equals(getIpAddress()))){
				try{
				    DBServer.topodb.doDHCPCleanup(this);
				}catch(Exception ex){}
			    }
			    try{
			    	DBServer.topodb.addNode(n,false,false);
			    }catch(Exception ne){
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception while trying to add node in checkStatus of Node ")
						      ,ne); 
			    }
			    try{
				Thread holdLocks = null;
				holdLocks = Thread.currentThread();
				holdLocks.sleep(2000);
			    }catch(Exception mf){}
			}
		    }
		}
	    }

	    // Only the "ping" tester reuses this ping result; other testers get PROCEEDSTATUSPOLL and
	    // checkObjStatus runs its own test.
	    if(getTester() != null){
		if(getTester().equals("ping")){
		    SeverityIterator itr = SeverityInfo.getInstance().getIterator();
		    if (pingCheck){
			return SeverityInfo.getInstance().getClear();
		    }
		    else {
			itr.moveToHighest();
			return itr.getPreviousCriticality();
		    }	
		}
	    }
	}
	return TopoObject.PROCEEDSTATUSPOLL;
    }

    
    //start of CORBA & 'Tie' helper methods

    public IpAddress_CI[] getIpaddrs_CT()
    {
	Vector ips = getIpaddrs();
	IpAddress_CI[] tieRefs = new IpAddress_CI[ips.size()];	
	try{
	    for(int i = 0; i < ips.size(); i++){
		IpAddress ip = DBServer.topodb.getInterface((String)ips.elementAt(i));
		tieRefs[i] =  (ip.getTieRefHolder_IpAddress()).getTieRef();
	    }
	}catch(Exception e){
	    // Any failed lookup, including a missing interface, is reported to the CORBA client as
	    // UNKNOWN.
	    throw new org.omg.CORBA.UNKNOWN(e.toString());
	}
	return tieRefs;
    }

    public Network_CI[] getParentNets_CT()
    {
	Vector ips = getParentNets();
	Network_CI[] tieRefs = new Network_CI[ips.size()];	
	try{
	    for(int i = 0; i < ips.size(); i++){
		// Parent nets are looked up by network name, not by address.
		Network net = DBServer.topodb.getNet((String)ips.elementAt(i));
		tieRefs[i] =  (net.getTieRefHolder_Network()).getTieRef();
	    }
	}catch(Exception e){
	    throw new org.omg.CORBA.UNKNOWN(e.toString());
	}
	return tieRefs;
    }

    public SeverityStateEnum checkStatus_CT()
    {
	int val = -1;
	try{
	    val = checkStatus();
	    SeverityStateEnum status = SeverityStateEnum.from_int(val);
	    return status;
	}catch(Exception re){return null;}
    }

    public SeverityStateEnum getStatus_CT()
    {
	int val = getStatus();
	SeverityStateEnum status = SeverityStateEnum.from_int(val);
	return status;
    }
    
    public Property_CT[] getUserProperties_CT()
    {
	Properties uprops = getUserProperties();
	NVProperties nprops =(NVProperties)uprops;
	// No user properties gives an empty array, never null.
	if(nprops == null)
	    return new Property_CT[0];
	return nprops.getPropertyArray();
    }

    public void setProperties_CT(Property_CT[] props)
    {
	Properties uprops = new NVProperties(props);
	setProperties(uprops);
    }

    public Property_CT[] getProperties_CT()
    {
	NVProperties uprops =(NVProperties)(getProperties());
	return uprops.getPropertyArray();
    }

    public void setIpaddrs_CT(IpAddress_CI[] cis)
    {
	Vector comps = new Vector(cis.length);	
	try{
	    for(int i = 0; i < cis.length; i++){
		comps.addElement(cis[i].getIpAddress());
	    }
	    // On failure the old list is kept; a partly read list is never applied.
	    setIpaddrs(comps);
	}catch(Exception ex){
	    NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Node: Exception caught in setIpaddrs_CT()")+ex,null);
	}
    }

   public void setParentNets_CT(Network_CI[] cis)
    {
	Vector comps = new Vector(cis.length);	
	try{
	    for(int i = 0; i < cis.length; i++){
		comps.addElement(cis[i].getName());
	    }
	    setParentNets(comps);
	}catch(Exception ex){
	    NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Node: Exception caught in setIpaddrs_CT()")+ex,null);
	}
    }


    private transient NodeTieRefHolder tie_ref_holder = null;

    public NodeTieRefHolder getTieRefHolder_Node()
    {
	// The holder is transient, so it is created again on first use after deserialisation.
	if(tie_ref_holder == null){
	    tie_ref_holder = new NodeTieRefHolder(this);
	}
	return tie_ref_holder;
    }


    // The following lines implement DNS name related additional calls
    private String dnsName = null; 
    /**
     * Gets the configured DNS name of the node.
     */

    public String getDnsName() {
	return dnsName;
    }

    /**
     * Sets the DNS name of the node.
     * @param name The DNS name that is to be set
     */

    public void setDnsName(String name) {
	dnsName = name;
    }

}
