package com.adventnet.nms.poll;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.util.NetWatchUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLNode;
import com.manageengine.opmanager.virtual.util.VirtualizationUtil;

import java.rmi.RemoteException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the main class inside the Poll module.
 * Part of its work is delegated to the below classes.
 * <p>
 * PollingConfFileReader  - read the configuration file and handling
 * of those part.
 *
 * ConvertPOtoXML         - convert the PollingObject to XML string and
 * append to the file.
 *
 * PollToTopoIfc          - interface with the TopoAPI and PolledData functions.
 *
 * <p>
 */

class PollInitializer {
    /**
     * Poll filters in the order they are applied: each receives the previous filter's output, so
     * position in this vector changes results. Filled by the conf-file reader in the constructor
     * and by addPollFilter, and written back to the database by populateDB.
     */
    private Vector filterList        = new Vector();
                                      //holds the poll filters
    private Hashtable providerHash   = new Hashtable();
    /**
     * Static, so every instance and the static lookup methods share one list of ThresholdObjects;
     * readTheConfFilesAndInitPolicies may replace it with the list loaded from the database, and
     * the add, modify and delete methods below edit it in place and push it to the poller after
     * each change.
     */
    private static Vector threshVector = new Vector();
    /**
     * Class instantiated reflectively by addOnePollingObject for each policy read from the conf
     * file; it must have a no-argument constructor and cast to PollingObject.
     */
    private String pollingObjectClass="com.adventnet.nms.poll.PollingObject";
    private PollingConfFileReader pcfr;
    /**
     * Obtained from PollUtil in the constructor; when it is null the constructor skips
     * registration.
     */
    PollToTopoIfc ptopo;
    private ConvertPOToXML conPoXML;
    /**
     * Holds live PollingObject instances, not names, in match order: checkandAddPoll takes the
     * first one whose matches() is true, and pollingObjectModified moves a modified object to the
     * end, which changes that order.
     */
    private Vector pollObjNames=new Vector();
    /**
     * Maps operation keys to audit operation ids; read when addPoll builds an audit entry.
     */
    Map auditOperations = OpManagerServerUtil.auditOperations;
    /**
     * When false, a managed object gets polls only from the first matching policy; when true,
     * every matching policy contributes PolledData.
     */
    boolean passThroAllPOs=false;       // should we iterate through all the
                                        // the POs for each MO.

    PollInitializer() {
            // The reader is handed this instance and must exist before
            // readTheConfFilesAndInitPolicies and getThePollFilters run below.
            pcfr = new PollingConfFileReader(this);
            conPoXML=new ConvertPOToXML();
            //get the instance of the implemented topo class of topoif
            ptopo = PollUtil.getPollToTopoIfc();
            // A failure here is only logged, so construction goes on with whatever policies and
            // thresholds were loaded before the error.
            try
            {
                this.readTheConfFilesAndInitPolicies();  //read from the conf file
                                                         // and initialize.
            }
            catch(Exception ee)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to read the conf files and create PollingObjects & ThresholdObjects"),ee);
            }
            // Runs after the conf files are read because that step may replace threshVector with
            // the list from the database.
            ThresholdUtil.addThresholds (threshVector);

            try {
                 // Filters are loaded after the policies; a failure is logged and leaves
                 // filterList with whatever was already added.
                 pcfr.getThePollFilters(filterList); //read the Poll filters from
                                                     //the conf file
            }
            catch(Exception e)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to get Poll filters"),e);
            }

            //register this class with the TopoAPI.
            if(ptopo != null)
                ptopo.register(this);

            // Schedules, rather than performs, the rewrite of the policy, provider and filter
            // tables from memory.
            populateDB();

            NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Instantiated the topo listener of Poll Module "),3);


        //set the intialization status of the Poll module to true.
        Collector.setInitialized(true);
    }
    //Read the polling conf files and initilize
    // the threshold and PollingObjects from these
    private void readTheConfFilesAndInitPolicies()
    {
        // Filled by the reader with one Properties per policy; providerHash is filled in the same
        // pass.
        Vector poll=new Vector();
        pcfr.readAndParseDefaultPollingFile(poll,providerHash);

        // Thresholds come from the conf file on a fresh start unless the server role is 2;
        // otherwise they are loaded from the database, falling back to the file when the database
        // returns none.
        if(NmsUtil.isFreshStart() && NmsUtil.getServerRole() != 2)
        {
           pcfr.getTheThresholdObjects();
        }
        else
        {
            try
            {
                // Replaces the static vector outright rather than adding to it.
                threshVector=Collector.pollmgr.relThreshObj.getAllThresholdObjects();
                if(threshVector.isEmpty())
           	{
                   pcfr.getTheThresholdObjects();
           	}
            }
            catch(Exception e)
            {
                // A database failure is logged and the file is not read, so threshVector keeps
                // whatever it held before.
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Error occured on loading ThresholdObjects from DB"),e);
            }
        }
        // Policies go in with write set to false, so nothing is written to the database or XML
        // here; populateDB writes them later.
        this.addPollingObjects(poll);
    }

    /**
     * Returns the live protocol-to-provider table, not a copy.
     */
    Hashtable getProviderHash()
    {
        return providerHash;
    }
    //Add the Polling Objects
    private boolean addPollingObjects(Vector ht)
    {
            String key="";
            Properties p=null;

            try
            {
                if(ht!=null)
                {

                    // Each element is one policy's Properties whose "name" entry becomes the
                    // policy name; addOnePollingObject logs its own failures, so one bad policy
                    // does not stop the rest and the method still returns true.
                    for(Enumeration en=ht.elements();en.hasMoreElements();)
                    {
                        p=(Properties)en.nextElement();
                        key=(String)p.get("name");
                        addOnePollingObject(key,p,false);
                    }
                }
                return true;
            }
            catch(Exception ee)
            {
                // Reached only for failures outside addOnePollingObject, such as an element that
                // is not a Properties.
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception in adding default polling policies"),ee);
                return false;
            }
    }
    // This method will be invoked by the clients of the Scheduler module
    // externally
    void addPollingObject(PollingObject po,boolean updateOldMOs,boolean write)throws Exception
    {
        String key;
        Properties p;
        Vector v;

        // The checks run in order and each throws NmsPollException: object, name, properties, at
        // least one of "Class" or "Compare" as match criteria, then a "CollectionCriteria" vector;
        // nothing is changed until all pass.
        if(po==null)
            throw new NmsPollException(NmsUtil.GetString("PollingObject is null"),null);

        key=po.getName();
        if((key==null) || key.equals(""))
            throw new NmsPollException(NmsUtil.GetString("Error in name of PollingObject ")+key,null);

        p = po.getProperties();
        if(p==null)
            throw new NmsPollException(NmsUtil.GetString("Properties is null for PollingObject :")+key,null);

        if((p.get("Class")==null) && (p.get("Compare")==null))
            throw new NmsPollException(NmsUtil.GetString("No match criteria specified"),null);

        // Each element is a Properties describing one OID to collect; the same vector later
        // supplies insert strings to setInsertString.
        v=(Vector)p.get("CollectionCriteria");
        if(v==null)
            throw new NmsPollException(NmsUtil.GetString("No Collection criteria specified"),null);

        //here check for the ThreshObj
        Enumeration e=v.elements();
        // Threshold references in every criterion are checked before the transaction starts.
        while(e.hasMoreElements())
        {
              Properties dataProp=(Properties)e.nextElement();
              po.checkForThresholdObject(dataProp);
        }
        
            try
            {
               // updateOldMOs and the database insert share one transaction; a
               // UserTransactionException is rethrown without calling rollback here, while any
               // other failure rolls back and is wrapped.
               Collector.pollmgr.begin(-1);
                   if(updateOldMOs)
                   {
                   	po.updateOldMOs();
                   }
                   if(write)
                   {
                       Collector.pollmgr.relPollObj.addPollingObject(po);
                   }
                   Collector.pollmgr.commit();
            }
            catch(UserTransactionException e1)
            {
                throw e1;
            }
            catch(Exception e1)
            {
                   Collector.pollmgr.rollback(e1.getMessage());
                   throw new NmsPollException(e1.getMessage(),e1);
            }
       

        // The XML copy is written only after a commit, so a failed transaction leaves the file
        // untouched.
        if(write)        
         conPoXML.addPollingObject(po);
        
        po.firstTime = false;
        // After commit the object is registered in memory: insert strings, then the list used for
        // matching, then the poller. No duplicate-name check is made, so a second object with an
        // existing name is appended and lookups by name keep finding the first.
        setInsertString(v,key);       //registers the insert strings of the polled oids.
        this.pollObjNames.addElement(po);
        pollingObjectAdded(po); //this method updates the poller about
                                // the new PollingObject.
    }

    private void addOnePollingObject(String key,Properties p,boolean write)
    {
            PollingObject po;
            String status=null;
            try
            {
                // A class that does not cast to PollingObject, or any later failure, is logged and
                // the policy skipped.
                Class cl=Class.forName(pollingObjectClass);
                Object obj=cl.newInstance();
                po=(PollingObject)obj;
                po.setName(key);

                // "status" is taken out of the properties before they are stored; only the exact
                // string "false" disables the policy, so "False" or a missing entry leave the
                // default status.
                status=(String)p.get("status");
                p.remove("status");
                if(status != null && status.equals("false"))
                    po.setStatus(false);

                // Match criteria and full properties are both set from the same Properties
                // instance.
                po.setMCProperties(p);
                po.setProperties(p);

                // updateOldMOs is false so existing managed objects are not revisited; write is
                // passed through from the caller.
                this.addPollingObject(po,false,write);
            }
            catch(Exception ee)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception instanciating PollingObject ")+key,ee);
            }
    }
    //This method is called from the methods of the  PollToTopoIfc class
    void addThePollForObject(ManagedObject obj) throws Exception
    {
        // Null is an error, but an unmanaged object returns silently without adding anything.
        if(obj==null)
        {
            throw new NmsPollException(NmsUtil.GetString("ManagedObject is null, cannot add poll"),null);
        }

	if(!obj.getManaged())       // over ride context, obj has to be always managed
		return;

	Properties moProp=obj.getProperties();
        // For SNMP interfaces the parent's IP and its DNS name with the domain part truncated are
        // put into the object's properties, which are then handed to every matching policy in
        // checkandAddPoll.
        if(obj instanceof com.adventnet.nms.topodb.SnmpInterface)
	{
        	SnmpInterface intfObj=(SnmpInterface)obj;
	moProp.setProperty("parentIp",intfObj.getParentIp());
        	moProp.setProperty("parentDNS",NetWatchUtil.truncateDomainName(intfObj.getParentDNS(),            intfObj.getDomainName()));
	}	

        // Matching and PolledData collection happen even when the polls are not added below.
        Vector pdvector=this.checkandAddPoll(obj,moProp);

        // With leeEnabled, PolledData for SNMP interfaces are computed but not handed to the
        // poller here.
        if(NmsUtil.leeEnabled && (obj instanceof SnmpInterface))
                return; //Don't set the polling now for Lee

        this.addPoll(pdvector,moProp); //add the polls for individual tables
    }
    //This method will be invoked from the above class and the individual
    // PollingObject that is instanciated to invoke the polls of the
    // individual OIDs.
    void addPoll(Vector pdvector) throws Exception
    {
           // An empty Properties sends every PolledData, including "stat", down the path without
           // poll-interval handling.
           this.addPoll(pdvector,new Properties());
    }

    void addPoll(Vector pdvector,Properties moProp) throws Exception
    {

            try
            {
                //Iterate through the vector of PolledData.
                if(pdvector!=null)
                {
                    for(Enumeration en=pdvector.elements();en.hasMoreElements();)
                    {
                                    PolledData pd1=(PolledData)en.nextElement();
                                    // Only a PolledData named "stat" in any case, with non-empty
                                    // object properties, takes its poll interval from those
                                    // properties; all others keep their own period.
                                    if(moProp!=null && !moProp.isEmpty() && pd1.getName().equalsIgnoreCase("stat")){
                                	this.addPoll(pd1, moProp);
                                    }
                                    else{
                                	this.addPoll(pd1);
                                    }
                    }
                }
            }
            catch(NmsPollException e1)
            {
                throw e1;
            }
    }
    //pass through the pd vector and findout whether they have to be added to poller.
    Vector passThroughThePollFilters(Vector pdatasvector,ManagedObject originalObj) throws NmsPollException, UserTransactionException
    {
        // Filters form a chain: the first is applied to the input vector and each later one to the
        // previous result; e.g. filters A then B on [p1,p2] where A returns [p1] hand [p1] to B.
        // With no filters the input comes back unchanged.
        Vector returnvector=new Vector();
        boolean firstTime=true;
        if(this.filterList.size()<=0)
            returnvector=pdatasvector;
        try
        {
            for(int j=0;j<this.filterList.size();j++) //pass through the PollFilters 1 by1.
            {
                //while going through.
                PollFilter filter=(PollFilter)this.filterList.elementAt(j);
                if(firstTime)
                {
                        // On the first step a null filter or null object passes the input through;
                        // on later steps the same case skips the filter and keeps the current
                        // result.
                        if(originalObj!=null && filter!=null)
                            returnvector=filter.applyPollFilter(originalObj,pdatasvector);
                        else
                            returnvector=pdatasvector;
                        firstTime=false;
                }
                else
                {
                    if(originalObj!=null && filter!=null)
                        returnvector=filter.applyPollFilter(originalObj,returnvector);
                }
            }
            return returnvector;
        }
        catch(UserTransactionException e1)
        {
            // Transaction exceptions pass through unchanged so the caller can handle the
            // transaction.
            throw e1;
        }
        catch(Exception e)
        {
                        // Any other failure is wrapped, with its message appended to the text.
                        throw new NmsPollException(NmsUtil.GetString("Problem in pass through Filter")+e.getMessage(),e);
        }
    }
    //This method will be invoked from elsewhere to refresh/add polls.
    synchronized void addPolledData(Vector pdvector) throws NmsPollException, UserTransactionException
    {

            try
            {
               //Iterate through the vector of PolledData.
                if(pdvector!=null)
                {
                    long scheduletime=System.currentTimeMillis() + Collector.DATA_COLLECTION_STARTUP_DELAY*1000;
                    // Each PolledData goes through addPoll with no object properties, so its
                    // period is left as is; UserTransactionException and NmsPollException are
                    // rethrown unchanged and anything else is wrapped.
                    for(Enumeration en=pdvector.elements();en.hasMoreElements();)
                    {
                                    PolledData pd1=(PolledData)en.nextElement();
                                    this.addPoll(pd1);
                    }
                }
            }
            catch(UserTransactionException e2)
            {
                throw e2;
            }
            catch(NmsPollException e1)
            {
                throw e1;
            }
            catch(Exception e)
            {
                            throw new NmsPollException(NmsUtil.GetString("Problem in pass through Filter")+e.getMessage(),e);
            }
    }

    private void addPoll(PolledData pd) throws Exception
    {
        // Equivalent to the two-argument form with no object properties, so the period is not
        // changed.
        addPoll(pd, null);
    }
    private void addPoll(PolledData pd, Properties moProps) throws Exception
    {
        // Unless the PolledData carries its own time, its first run is set to now plus the startup
        // delay, which is in seconds: a delay of 120 gives now + 120000 ms.
        if(!pd.getUseTimeInPD())
        {
               long scheduletime=System.currentTimeMillis() + Collector.DATA_COLLECTION_STARTUP_DELAY*1000;
               pd.setTimeVal(scheduletime);
        }
        String dnsName = pd.getDnsName();
        String deviceName = pd.getAgent();
        String pdName = pd.getName();
        String policyName = pd.getPolicyName();
        // Agent and DNS name are stored lower-cased and must be non-null; the original-case device
        // name is still used for the MOID lookup below.
        pd.setAgent(deviceName.toLowerCase());
        pd.setDnsName(dnsName.toLowerCase());
        Properties auditProps = new Properties();
        String auditDescription = "";
        try {
        	// Non-empty object properties supply the interval: "300" sets a period of 300, while
        	// an empty value or one containing '-' such as "-1" falls back to the category's
        	// interval; a parse failure is printed and the period stays as it was.
        	if(moProps != null && !moProps.isEmpty()) { // its stat from webclient
        	   try {
        	            String interval = (String) moProps.get("pollInterval");
            	    if(interval != null && !interval.equals("") && interval.indexOf("-") == -1) {
        		pd.setPeriod(Integer.parseInt(interval));
        	    }
        	    else {
        		pd.setPeriod(CategoryHandler.getInstance().getPollInterval(moProps.getProperty("category")));
        	    }
        	   }catch(Exception e) {
        	       e.printStackTrace();
        	   }
        	 }
        	// The add runs before any audit field is set, so if it throws, the audit entry carries
        	// only the failure description and level.
        	Collector.pollmgr.addPoll(pd,true, true);
        	auditProps.put("OPERATIONID", auditOperations.get("webclient.api.performancemonitors.add.success")+"");
    		auditProps.put("TIME", System.currentTimeMillis()+"");
    		auditProps.put("MOID", MODBUtil.getInstance().getMoID(deviceName)+"");
    		// The description prefix is "name-" when the PolledData name equals its policy name,
    		// else "name-policy-"; e.g. "CPU" under policy "Load" gives "CPU-Load-".
    		if(pdName.equals(policyName)) {
    			auditDescription = pdName+"-";
    		}
    		else {
    			auditDescription = pdName+"-"+policyName+"-";
    		}
    		auditProps.put("DESCRIPTION", auditDescription+com.adventnet.nms.util.NmsUtil.GetString("webclient.audit.dtgraph.associate.success"));
    		auditProps.put("LEVEL", 3);
    		auditProps.setProperty("USERNAME", "System");
             	auditProps.put("CLIENTADDRESS", "localhost");
        }catch(Exception e){
		// On failure the level drops to 1 and the PolledData name is appended to the failure text
		// before the exception is rethrown.
		auditProps.put("DESCRIPTION", auditDescription+NmsUtil.GetString("webclient.audit.dtgraph.associate.failure")+pdName);
		auditProps.put("LEVEL", 1);
		throw e;
        }finally {
        	// The audit entry is written after success or failure, except for a PolledData named
        	// exactly "stat"; this check is case-sensitive, unlike the one in addPoll(Vector,
        	// Properties).
        	if(!"stat".equals(pd.getName())) {
        		AuditUtil.getInstance().auditEntry(auditProps);
        	}
	}
    }
    //polling from the individual Polling objects are done from here.
    private Vector checkandAddPoll (ManagedObject obj1,Properties moProp) throws NmsPollException, UserTransactionException
	{
            boolean flag=false;

                try
                {
                    Vector pdVect=new Vector();
                    Vector finalPdvect=new Vector();
                    PollingObject po;
                        // Policies are tried in list order; each match's PolledData are appended
                        // to the result, and the loop stops at the first match unless
                        // passThroAllPOs is set.
                        for(Enumeration e=pollObjNames.elements();e.hasMoreElements();)
                        {
                            po=(PollingObject)e.nextElement();
                            if(po.matches(obj1)==true)
                            {
                                pdVect=po.checkAndAddPoll(obj1,moProp);
                                for(Enumeration en=pdVect.elements();en.hasMoreElements();)
                                    finalPdvect.addElement(en.nextElement());
                                flag=true;
                                if(passThroAllPOs==false)
                                    break;
                            }
                        }
                        // Filters run only when no policy matched, and then on an empty vector, so
                        // any PolledData returned come from the filters alone; results from
                        // matched policies are not filtered.
                        if(!flag) //flag will be false if no appropriate POs were found
                        {         //for the given ManagedObject.
                            Vector pdatas =new Vector();
                            Vector filterVect=this.passThroughThePollFilters(pdatas,obj1);
                            return filterVect;
                        }
                        else
                        {
                            return finalPdvect;
                        }
                }
                catch(UserTransactionException e)
                {
                    throw e;
                }
                catch(Exception ex)
                {
                            // The wrapped message includes the object's key.
                            throw new NmsPollException(NmsUtil.GetString("Problem in checking and adding the poll for  ")+obj1.getKey()+" "+ex.getMessage(),ex);
                }
	}

        //bulk adding of polled data  MO specific
        public void addPolledDataForBulkMO(Vector mos) throws NmsPollException
        {
           // PolledData for all objects are gathered and submitted in one call at the end, so a
           // null object or a failure for any object throws before anything in the batch is
           // submitted.
           Vector bulkpd = new Vector();
           ManagedObject obj;
           Enumeration e=mos.elements();
           while(e.hasMoreElements())
           {
              obj=(ManagedObject)e.nextElement();
                if(obj==null)
                {
                    throw new NmsPollException(NmsUtil.GetString("ManagedObject is null, cannot add poll"),null);
                }

		// Unmanaged objects are skipped; unlike addThePollForObject, no parent IP or DNS
		// properties are added for interfaces here.
		if(!obj.getManaged())       // over ride context, obj has to be always managed
			continue;

		Properties moProp=obj.getProperties();

                Vector pdvect = new Vector();
                try
                {
                  pdvect=this.checkandAddPoll(obj,moProp);
                } 
                catch(Exception e2)
                {
                    // The stack trace is printed before the failure is wrapped and the whole batch
                    // abandoned.
                    e2.printStackTrace();
                    throw new NmsPollException(e2.getMessage(),e2);
                }

                 for(Enumeration e1=pdvect.elements();e1.hasMoreElements();)
                 {
                   PolledData pd=(PolledData)e1.nextElement();
                   bulkpd.addElement(pd);
                 }
           }
           Collector.pollmgr.addBulkPolledData(bulkpd);
        }


    /**
     * Delegates to the poll manager with the object's properties; obj must be non-null.
     */
    void changeTheStatusForPollObjects(ManagedObject obj,boolean active)
	{
            Properties moProp=obj.getProperties();
            Collector.pollmgr.changeTheStatusForPollObject(obj, moProp, active);
	}
    //Deletes an entire Polling Object
    void deletePollingObject(String objectName) throws Exception
    {
        // Only null is rejected; an unknown name is a silent no-op.
        if(objectName==null)
           throw new NmsPollException(NmsUtil.GetString("Error in Polling Object name ")+objectName,null);

        String keyString="";
        Properties p=null;
        String groupname="";
        PollingObject po;

        for(Enumeration en=pollObjNames.elements();en.hasMoreElements();)
        {
            po=(PollingObject)en.nextElement();
            if(po.getName().equals(objectName))
            {
                try
                {
                    // The database row and the object's PolledData are deleted in one transaction;
                    // the threshold entries, the XML entry and the list entry are removed only
                    // after commit.
                    Collector.pollmgr.begin();
                    Collector.pollmgr.relPollObj.deletePollingObject(po.getName());
                    po.deletePolledDatas();
                    Collector.pollmgr.commit();

                    po.removeFromThreshHash();
                    conPoXML.deletePollingObject(po);
                   	
                    this.pollObjNames.remove(po);
                }
                catch(UserTransactionException e)
                {
                    throw e;
                }
                catch(Exception e1)
                {
                           Collector.pollmgr.rollback(e1.getMessage());
                           throw new NmsPollException(e1.getMessage(),e1);
                }
                // The poller is told only when no exception was thrown, and the loop then stops at
                // the first object with that name.
                Collector.pollmgr.intimatePollerAboutPolicyDeletion(objectName);
                break;
            }
        }


    }
   
    /**
     * PolledData are found by their policyName property and each is removed forcibly; failures are
     * logged per item and the rest continue, while a lookup failure or no match returns without
     * removing anything.
     */
    void deletePolledDatasOfPollingObject(String objectName)
    {
       Properties matchProp = new Properties();
       matchProp.put("policyName",objectName);

       Vector matchedVect =null;
       try
       {
                matchedVect = Collector.pollmgr.getObjectNamesWithProps(matchProp);
       }
       catch(Exception e)
       {
                //log the error here.
                NmsLogMgr.POLICYERR.fail(NmsUtil.GetString("Unable to get the pds with policyname")+objectName,e);
                return;
       }
       if(matchedVect==null || matchedVect.size() <= 0)
                    return;
       String s=null;
       for(Enumeration en=matchedVect.elements();en.hasMoreElements();)
       {
           s=(String)en.nextElement();
           try
           {
                PolledData pd=Collector.pollmgr.getPolledData(s);
                Collector.pollmgr.removePoll(pd,true); //forcibly removing all these pds.
           }
           catch(Exception e1)
           {
                  NmsLogMgr.POLICYERR.fail(NmsUtil.GetString("Exception in deleting the PolledData")+s,e1);
           }
       }
    }
    //Modifies the Polling Object
    void modifyPollingObject(PollingObject po,boolean updateOldMOs) throws Exception
    {
        String key="";
        PollingObject po1;

        // The passed object supplies the new properties and status; the object already in the list
        // under the same name is the one that is updated, and an unknown name does nothing.
        String name=po.getName();
        if(po.getProperties()==null)
            throw new NmsPollException(NmsUtil.GetString("Properties is null for PollingObject :")+key,null);
        for(Enumeration en=pollObjNames.elements();en.hasMoreElements();)
        {
            po1=(PollingObject)en.nextElement();
            Properties backUpProp=null;
            boolean backUpStatus=true;
            if(po1.getName().equals(name))
            {
                // The backups are the references held before the change; on any failure they are
                // restored on the stored object, match criteria included, before the exception
                // leaves.
                backUpProp = po1.getProperties();
                backUpStatus = po1.getStatus();
                Properties prop=po.getProperties();

                po1.setProperties(prop);
                po1.setStatus(po.getStatus());

                Vector v=(Vector)prop.get("CollectionCriteria");

                Enumeration e=v.elements();
                while(e.hasMoreElements())
                {
                   Properties dataProp=(Properties)e.nextElement();
                    po1.checkForThresholdObject(dataProp); //check for thresh obj changes here.
                }

                try
                {
                    // PolledData updates and the database write share one transaction.
                    Collector.pollmgr.begin(-1);
                    po1.updateThePDS(updateOldMOs);
                    Collector.pollmgr.relPollObj.modifyPollingObject(po1);
                    Collector.pollmgr.commit();
                }
                catch(UserTransactionException e1)
                {
                    if(backUpProp != null){
                        po1.setMCProperties(backUpProp);
                        po1.setProperties(backUpProp);
                		po1.setStatus(backUpStatus);
                            }
                    throw e1;

                }
                catch(Exception e1)
                {
                    if(backUpProp != null){
                			po1.setMCProperties(backUpProp);
                			po1.setProperties(backUpProp);
                			po1.setStatus(backUpStatus);
                    }
                    Collector.pollmgr.rollback(e1.getMessage());
                    throw new NmsPollException(e1.getMessage(),e1);
                }
                //PollingObject is modified.
                pollingObjectModified(po1);
                // Insert strings are re-registered after pollingObjectModified has updated the
                // XML, the poller and the list.
                setInsertString(v,name);
                break;
            }
        }
    }

    //This akes sure that the modifications are corectly made to the ,pollingobject.xml file
    private void pollingObjectModified(PollingObject ppo) throws Exception
    {
         // Writes XML, sends the current policy-to-threshold table to the poller, then swaps every
         // list entry with the same name for ppo; the swap removes and appends, so the object
         // moves to the end and is tried last in checkandAddPoll.
         String name=ppo.getName();
         conPoXML.modifyPollingObject(ppo);
         Collector.pollmgr.updatePollerAboutPollingPolicies(ThresholdUtil.policyOidThreshHash);
         for(Enumeration en=pollObjNames.elements();en.hasMoreElements();)
         {
             PollingObject po=(PollingObject)en.nextElement();
             if(po.getName().equals(name))
             {
                this.pollObjNames.removeElement(po);
                this.pollObjNames.addElement(ppo);
             }
        }
    }
    //Get A vector of polling Object Copy
    Vector getPollingObjects() throws Exception
    {
            // The returned vector is new but holds the same PollingObject instances as the
            // registry, so changing an element changes the registry.
            int i = 0;
            Vector poVect = new Vector();
            try
            {
                for(Enumeration en=this.pollObjNames.elements();en.hasMoreElements();)
                {
                        PollingObject po=(PollingObject)en.nextElement();
                        poVect.add(i,po);
                        i++;
                }
                return poVect;
            }
            catch(Exception e)
            {
                throw new NmsPollException(NmsUtil.GetString("Error while getting PollingObjects")+" "+e.getMessage(),null);
            }
    }
    //sets a particular Poll object
    void setPollingObjectStatus(String name,boolean status) throws Exception
    {
        if(name==null || name.equals(""))
            throw new NmsPollException(NmsUtil.GetString("Error in Polling Object name:")+name,null);

        // Every object with the given name is updated, since the loop does not stop at a match; an
        // unknown name does nothing.
        for(Enumeration en=this.pollObjNames.elements();en.hasMoreElements();)
        {
                PollingObject po=(PollingObject)en.nextElement();
                if(po.getName().equals(name))
                {
                       // Only the status is backed up and restored when the transaction fails.
                       boolean backUpStatus = po.getStatus();
                        try
                        {
                            Collector.pollmgr.begin();
                            po.setStat(status);
                            Collector.pollmgr.relPollObj.modifyPollingObject(po);
                            Collector.pollmgr.commit();
                        }
                        catch(UserTransactionException e)
                        {
						po.setStatus(backUpStatus);
                        throw e;
                    }
                    catch(Exception e1)
                    {
                        po.setStatus(backUpStatus);
                        Collector.pollmgr.rollback(e1.getMessage());
                        throw new NmsPollException(e1.getMessage(),e1);
                    }
                    // Runs only after a commit; rewrites the XML and notifies the poller.
                    this.pollingObjectModified(po);
                }
        }
    }
    //gets the status of a individual polling objects
    boolean getPollingObjectStatus(String name) throws NmsPollException
    {
            boolean found = false;
            if(name==null || name.equals(""))
               throw new NmsPollException(NmsUtil.GetString("Error in Polling Object name:")+name,null);

            PollingObject po;
           	// Returns the status of the first object with the name; a missing name throws.
           	for(Enumeration en=pollObjNames.elements();en.hasMoreElements();)
            {
                po=(PollingObject)en.nextElement();
                if(po.getName().equals(name))
                {
                    found = true;
                    return po.getStatus();
                }
            }
          if(!found)
            throw new NmsPollException(NmsUtil.GetString("PollingObject ")+name+NmsUtil.GetString(" does not exist"),null);

        return false;
    }
    //Get the individual polling object, does not create a copy of the properties
    PollingObject getPollingObject(String name) throws Exception
    {
        if(name==null || name.equals(""))
             throw new NmsPollException(NmsUtil.GetString("Error in name of PollingObject"),null);

        PollingObject po=null;
        // Returns the live instance, first by name, or null when absent.
        for(Enumeration en=this.pollObjNames.elements();en.hasMoreElements();)
        {
             po=(PollingObject)en.nextElement();
             if(po.getName().equals(name))
                return po;
        }
        return null;
    }

    private void pollingObjectAdded(PollingObject ppo)
    {
        // ppo is not used; the whole policy-to-threshold table is pushed to the poller.
        Collector.pollmgr.updatePollerAboutPollingPolicies(ThresholdUtil.policyOidThreshHash);
    }

    void modifyPropForPollingObject(String name,Properties prop,boolean updateOldMOs) throws Exception
    {
         if(name==null)
                 throw new NmsPollException(NmsUtil.GetString("PollingObject name is null"),null);

         PollingObject po=getPollingObject(name);
         // A null object or null properties throw before anything changes.
         if(po==null || prop==null)
           throw new NmsPollException(NmsUtil.GetString("Error while modifying properties"),null);

         Properties backUpProp = po.getProperties();
 	boolean backUpStatus = po.getStatus();
         try
         {
            // The object updates its own properties and PolledData, then its database row, in one
            // transaction; on failure the backups taken above are restored. XML and the poller are
            // updated only after commit.
            Collector.pollmgr.begin(-1);
            po.modifyPropForObject(prop,updateOldMOs);
            Collector.pollmgr.relPollObj.modifyPollingObject(po);
            Collector.pollmgr.commit();
         }
         catch(UserTransactionException e)
         {
             if(backUpProp != null) {
                 po.setMCProperties(backUpProp);
                 po.setProperties(backUpProp);
                 po.setStatus(backUpStatus);
            }
            throw e;
         }
         catch(Exception e1)
         {
             if(backUpProp != null){
                 po.setMCProperties(backUpProp);
                 po.setProperties(backUpProp);
                 po.setStatus(backUpStatus);
             }
             Collector.pollmgr.rollback(e1.getMessage());
             throw new NmsPollException(e1.getMessage(),e1);
         }

          //PollingObject is modified.
          this.pollingObjectModified(po);
    }

    void deletePropForPollingObject(String name,String oidKey) throws Exception
    {
         if(name==null)
                 throw new NmsPollException(NmsUtil.GetString("PollingObject name is null"),null);

         PollingObject po=getPollingObject(name);

         // oidKey must be non-empty and the object must exist.
         if((po==null) || (oidKey==null) || oidKey.equals(""))
            throw new NmsPollException(NmsUtil.GetString("Error while deleting PollingObject"),null);

         Properties backUpProp = po.getProperties();
 	 boolean backUpStatus = po.getStatus();

         try
         {
            // Same pattern as modifyPropForPollingObject, but the transaction is started with
            // begin() instead of begin(-1).
            Collector.pollmgr.begin();
            po.deletePropForObject(oidKey);
            Collector.pollmgr.relPollObj.modifyPollingObject(po);
            Collector.pollmgr.commit();
         }
         catch(UserTransactionException e)
         {
             if(backUpProp != null){
                 po.setMCProperties(backUpProp);
                 po.setProperties(backUpProp);
                 po.setStatus(backUpStatus);
             }
             throw e;
         }
         catch(Exception e1)
         {
             if(backUpProp != null) {
                 po.setMCProperties(backUpProp);
                 po.setProperties(backUpProp);
                 po.setStatus(backUpStatus);
            }
            Collector.pollmgr.rollback(e1.getMessage());
            throw new NmsPollException(e1.getMessage(),e1);
         }
             this.pollingObjectModified(po);
    }
    //return a Poll Filter instance of the passed classname
    private PollFilter getFilter(String classname) throws Exception
    {
        Class cls;
        PollFilter filter=null;
        if(classname!=null)
        {
            // The name is trimmed before loading and the class is built through its no-argument
            // constructor; a class that is not a PollFilter fails with ClassCastException. A null
            // name returns null.
            cls=Class.forName(classname.trim());
            if(cls==null)
            {
                NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" No such class found : ")+ classname,2);
            }
            else
            {
                filter=(PollFilter) cls.newInstance();
            }
        }
        return filter;
    }
    void addPollFilter(String classname) throws Exception
    {
        PollFilter pf=null;
        if(classname==null || classname.equals(""))
             throw new NmsPollException(NmsUtil.GetString("Error in classname-")+classname,null);

        // The filter is saved to the database and XML before joining the list, and it is appended,
        // so it runs last in the chain; adding the same class again adds a second instance.
        pf=getFilter(classname);
        if(pf!=null)
           {
                Collector.pollmgr.relPollFlt.addPollFilter(classname);
                conPoXML.addNewPollFilter(classname);
                this.filterList.addElement(pf);
           }
    }

    void deletePollFilter(String classname) throws Exception
    {
        if(classname==null || classname.equals(""))
            throw new NmsPollException(NmsUtil.GetString("Error in classname-")+classname,null);

        PollFilter flt;
        for(Enumeration e=this.filterList.elements();e.hasMoreElements();)
        {
            flt=(PollFilter)e.nextElement();
            // Matched against the exact runtime class name, without the trimming getFilter
            // applies; only the first instance is removed and an unknown name does nothing.
            if(flt.getClass().getName().equals(classname))
                {
                    Collector.pollmgr.relPollFlt.deletePollFilter(classname);
                    conPoXML.deletePollFilter(classname);
                    this.filterList.removeElement(flt);
                    break;
                 }
        }
    }
    //get all the threshold names
    static Vector getNamesOfTheThresholdObjects()
    {
        // Names come out in the order of the shared static list.
        Vector names=new Vector();
        for(Enumeration e=threshVector.elements();e.hasMoreElements();)
        {
            String str = ((ThresholdObject)e.nextElement()).getName();
            names.addElement(str);
        }
        return names;
    }
    //check for a ThresholdObject with the given name
    static  boolean checkForThresholdObject(String name)
    {
        // Exact, case-sensitive name match; null returns false.
        if(name==null)
            return false;
        for(Enumeration e=threshVector.elements();e.hasMoreElements();)
        {
            String str = ((ThresholdObject)e.nextElement()).getName();
            if(str.equals(name))
                    return true;
        }
        return false;
    }
    //This method is called from PollToTopoIfc inorder to delete polls
    // of MOs when they are deleted or unmanaged.
    void deletePollForObject(ManagedObject obj)
    {
        // Null is logged and ignored; otherwise every poll for the object's key is deleted through
        // the poll manager.
        if(obj==null)
        {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Could not obtain topoobject for deleting poll"),null);
            return;
        }
        else
        {
            obj.getProperties();
            Collector.pollmgr.deletePollForMO(obj.getKey());
        }
    }
    //gets all the threshold objects
    static Vector getAllThresholdObjects()
    {
          // The live static vector is returned, so changes made by a caller affect every user of
          // it.
          return threshVector;
    }

    boolean checkAndAddThresholdObject(Properties threshProp,boolean add) throws UserTransactionException, NmsPollException
    {
        ThresholdObject th;
        String name;

        // Invalid properties, or a name already in the list, return false with nothing stored.
        if(this.checkPropOfThresholdObject(threshProp))
        {
               name=(String)threshProp.get("name");
               //New setup being done.set up the updateHashtables here.
               for(int i = 0 ; i < threshVector.size() ; i++)
	       {
              	 ThresholdObject obj = (ThresholdObject)threshVector.elementAt(i);
                  if(obj.getName().equals(name))
                   return false;
               }

               th=new ThresholdObject(name);
               th.setProperties(threshProp);
         try
         {
               if(!threshVector.contains(th))
               {
                  // add chooses between inserting the database row and modifying an existing one;
                  // either way the object is then appended in memory, registered with
                  // ThresholdUtil and the whole list pushed to the poller.
                  if(add)
                   Collector.pollmgr.relThreshObj.addThresholdObject(th);
                  else
                   Collector.pollmgr.relThreshObj.modifyThresholdObject(th);
                  threshVector.addElement(th);

                  ThresholdUtil.addThreshold(th);
                  Collector.pollmgr.updatePollerAboutThresholdObjects(threshVector);
               }
         }
         catch(UserTransactionException e1)
         {
            throw e1;
         }
         catch(Exception e2)
         {
              NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Could not add ThresholdObject ")
                                   +th.getName()+" "+e2,e2);
              throw new NmsPollException(e2.getMessage(),e2);
         }
          return true;
        }
        return false;
    }
    //check for the properties of the threshold object.
    private boolean checkPropOfThresholdObject(Properties threshProp)
    {
        // Returns true only when the last check of the branch for the kind passes; a missing key
        // or parse failure gives false. Example: kind "Long", severity "2", thresholdValue "90",
        // rearmValue "80", sendClear "true", thresholdType "MAX" passes, while thresholdType "avg"
        // fails.
        String category = "Threshold";
        if(threshProp==null)
            return false;
        String message = "Threshold exceeded : ";
        String clrMessage = "Threshold reset : ";

        String s="",name="",kind="";
        double l;
        int k;
        try
        {
            s=(String)threshProp.get("name");
            if((s==null) || (s.length() <=0))
                return false;
            else
                name=s;
            //Kind of the OIDS that these threshold objects are going to handle.
            s=(String)threshProp.get("kind");
            // Accepted kinds, compared lower-cased: exactly "long" or "percentage", or any
            // starting with "string", "double" or "multiple"; the kind is kept lower-cased for the
            // branches below.
            if((s==null) || ((!s.toLowerCase().equals("long")) && (!s.toLowerCase().equals("percentage")) && (!s.toLowerCase().startsWith("string")) && (!s.toLowerCase().startsWith("double")) && (!s.toLowerCase().startsWith("multiple"))))
                return false;
            else
                kind=s.toLowerCase();

            // This branch takes only "long" or exactly "double"; other kinds beginning with
            // "double" match no branch and end with false.
            if((kind.equals("long")) || (kind.equals("double")))
            {
            //these are of concern for Numeric only.
               s=(String)threshProp.get("severity");
                // Severity must be an integer; thresholdValue and rearmValue parse as doubles, so
                // "90.5" is accepted, and sendClear need only be non-empty.
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("thresholdValue");
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    l=Double.parseDouble(s);

                s=(String)threshProp.get("rearmValue");
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    l=Double.parseDouble(s);

                s=(String)threshProp.get("sendClear");
                if((s==null) || (s.length() <=0))
                    return false;

                s=(String)threshProp.get("thresholdType");
                // max, min and equal are compared lower-cased; notEqual in any case.
                if((s==null) || (!(s.toLowerCase().equals("max") || s.toLowerCase().equals("min") || s.toLowerCase().equals("equal") ||s.equalsIgnoreCase("notEqual"))))
                    return false;
                else
                    return true;

            }
            else if(kind.startsWith("string"))
            {
               //this is for String kind of OIDs.
                s=(String)threshProp.get("triggerSeverity");
                // String kinds need integer triggerSeverity and resetSeverity, non-empty allowed
                // and disAllowed, and any non-null thresholdType, even empty.
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("resetSeverity");
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("allowed");
                if((s==null) || (s.length() <=0))
                    return false;
                //no need of the else here...
                s=(String)threshProp.get("disAllowed");
                if((s==null) || (s.length() <=0))
                    return false;

                    s=(String)threshProp.get("thresholdType");
                if(s==null)
                    return false;
                else
                    return true;
            }
            else if(kind.equalsIgnoreCase("multipleLong") || kind.equalsIgnoreCase("multipleDouble"))
            {
                 // Only "multiplelong" and "multipledouble" reach here; they need integer
                 // severity, non-empty allowed, disAllowed and sendClear, and a thresholdType of
                 // "equal" in any case. Other kinds starting with "multiple" end with false.
                 s=(String)threshProp.get("severity");
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("allowed");
                if((s==null) || (s.length() <=0))
                    return false;
                //no need of the else here...
                s=(String)threshProp.get("disAllowed");
                if((s==null) || (s.length() <=0))
                    return false;

                s=(String)threshProp.get("sendClear");
                if((s==null) || (s.length() <=0))
                    return false;


                s=(String)threshProp.get("thresholdType");
                if((s==null) || (!(s.toLowerCase().equals("equal"))))
                    return false;
                else
                    return true;
            }
            else if(kind.equals("percentage"))
            {
               //these are of concern for Numeric only.
                  s=(String)threshProp.get("severity");
                // Percentage thresholds parse thresholdValue and rearmValue as integers, so "90.5"
                // fails here although a long threshold accepts it; oid and oidType must be
                // non-empty.
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("oid");
                if((s==null) || (s.length() <=0))
                    return false;

                s=(String)threshProp.get("oidType");
                if((s==null) || (s.length() <=0))
                    return false;

                  s=(String)threshProp.get("thresholdValue");
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("rearmValue");
                if((s==null) || (s.length() <=0))
                    return false;
                else
                    k=Integer.parseInt(s);

                s=(String)threshProp.get("sendClear");
                if((s==null) || (s.length() <=0))
                    return false;

                  s=(String)threshProp.get("thresholdType");
                if((s==null) || (!(s.toLowerCase().equals("max") || s.toLowerCase().equals("min") || s.toLowerCase().equals("equal") || s.equalsIgnoreCase("notEqual"))))
                    return false;
                else
                    return true;
            }
        }
        catch(Exception e)
        {
            // Any parse error returns false rather than throwing.
            return false;
        }
        return false;
    }
    //delete a individual Threshold Objects.
    boolean deleteThresholdObject(String name) throws UserTransactionException, NmsPollException
    {
          String s="";
          for(int i=0;i< threshVector.size();i++){

                // The first entry with the name is removed from ThresholdUtil and from memory
                // before the database delete, then the poller gets the shortened list.
                s=((ThresholdObject)threshVector.elementAt(i)).getName();
                try
                {
                    if(s.equals(name))
                    {
                        ThresholdUtil.removeThreshold((ThresholdObject)(threshVector.elementAt(i)));
                        threshVector.removeElementAt(i);
                        Collector.pollmgr.relThreshObj.deleteThresholdObject(s);
                        Collector.pollmgr.updatePollerAboutThresholdObjects(threshVector);
                        NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Threshold Object ")+ name  +NmsUtil.GetString("  deleted successfully"),3);
                        return true;
                    }
                }
                catch(UserTransactionException e1)
                {
                   throw e1;
               }
               catch(Exception e2)
               {
                   throw new NmsPollException(e2.getMessage(),e2);
               }
           }
            // An unknown name is logged and returns false.
            NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Threshold Object ")+ name +NmsUtil.GetString("  not found"),3);
            return false;
    }
    //modifies an individual threshold objects.
    boolean modifyThresholdObject(ThresholdObject obj) throws UserTransactionException, NmsPollException
    {
        // Null returns false without logging.
        if(obj==null)
            return false;
        String s="";
        for(int i=0;i< threshVector.size();i++)
        {
                s=((ThresholdObject)threshVector.elementAt(i)).getName();
                try
                {
                    if(s.equals(obj.getName()))
                    {
                            // A valid replacement is removed and appended at the end, written to
                            // the database, pushed to the poller and registered with
                            // ThresholdUtil; invalid properties are logged and the search goes on.
                            if(this.checkPropOfThresholdObject(obj.getProperties()))
                            {
                              threshVector.removeElementAt(i);
                              threshVector.addElement(obj);
                              Collector.pollmgr.relThreshObj.modifyThresholdObject(obj);
                              Collector.pollmgr.updatePollerAboutThresholdObjects(threshVector);

                              ThresholdUtil.addThreshold(obj);
                              NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Threshold Object ")+ obj.getName()  +NmsUtil.GetString("  modified successfully"),3);
                              return true;
                            }
                        else
                        {
                            NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Problem in modifying Threshold Object ")+obj.getName(),3);
                        }
                    }
                }
                catch(UserTransactionException e1)
                {
                    throw e1;
                }
                catch(Exception e2)
                {
                       throw new NmsPollException(e2.getMessage(),e2);
                }
        }
        NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Threshold Object ")+obj.getName()  +NmsUtil.GetString("  not found"),3);
        return false;
    }
    //gets the Threshold hash for oids
    Hashtable getThreshHashOfOid()
    {
        Hashtable hash=new Hashtable();
        try
        {
           // Returns the live ThresholdUtil table; the empty table is returned only if reading it
           // throws.
           return ThresholdUtil.policyOidThreshHash;
        }
        catch(Exception e)
        {
           NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Cannot get Threshold Objects for PollingObjects"),3);
           return hash;
        }
    }

    void populateDB()
       {
           // The task runs on NmsUtil.scheduler, scheduled for the current time plus 1000 ms. Each
           // of its three sections deletes all rows of one kind and rewrites them from memory in
           // its own try block, so a failure in one is logged and the others still run.
           Runnable r = new Runnable() {
               public void run() {
                   try{
                       Collector.pollmgr.relPollObj.deleteAllPollingObjects();
                       for(Enumeration e=pollObjNames.elements();e.hasMoreElements();)
                       {
                           PollingObject po =(PollingObject)e.nextElement();
                           Collector.pollmgr.relPollObj.addPollingObject(po);
                       }
                   }
                   catch (Exception e){
                       NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Problem in writing the Poll Object configuration data in to the db "),e);
                   }

                   try{
                       Collector.pollmgr.relPollObj.deleteAllProviders();
                       Collector.pollmgr.relPollObj.addProviderHash(providerHash);
                   }
                   catch (Exception e){
                       NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Problem in writing the Providers configuration data in to the db "),e);
                   }

                   try{
                       Collector.pollmgr.relPollFlt.deleteAllPollFilters();
                       for(Enumeration enu=filterList.elements();enu.hasMoreElements();)
                       {
                           PollFilter flt = (PollFilter)enu.nextElement();
                           String classname = flt.getClass().getName();
                           Collector.pollmgr.relPollFlt.addPollFilter(classname);
                       }
                   }
                   catch (Exception e){
                       NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Problem in writing the Poll filter configuration data in to the database"),e);
                   }
               }
           };
           NmsUtil.scheduler.scheduleTask(r,(System.currentTimeMillis()+1000));
       }

    //doubles single quotes so the value can be used inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        // Doubles each single quote so the value stays inside a quoted literal: "it's" becomes
        // "it''s"; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    void updateSnmpProperties(ManagedObject obj)
       {
           Properties p = obj.getProperties();
           String objName = obj.getName();
           // snmpport must hold an integer string; a missing or non-numeric port throws
           // NumberFormatException before any update.
           int port = Integer.parseInt((String)p.get("snmpport"));
           String community = (String)p.get("community");
           String snmpVersion = (String)p.get("version");
           String userName = (String)p.get("userName");
           String contextName = (String)p.get("contextName");
           String snmpTimeout = (String)p.get("snmpTimeout");
           String snmpRetries = (String)p.get("snmpRetries");
           if(community != null)
		   {
		   	// For the three virtualization community names the value is replaced by the entry in
		   	// VirtualizationUtil.vmcomprop; any other community is encrypted with the topology
		   	// community key before storage.
		   	if("virtualmachine".equalsIgnoreCase(community) || "hostsystem".equalsIgnoreCase(community) || "datastore".equalsIgnoreCase(community))
		   	{
		        community = VirtualizationUtil.vmcomprop.getProperty(community);
		    }
		   	else
		    {
               String key=ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
               community=ITOMSecurityUtil.getInstance().encryptWithKey(key, community);
		    }
           }

		// Every PolledData row whose agent is this object's name gets the new values, except rows
		// whose protocol is one of the listed ones; the port is numeric and inserted unquoted, and
		// every text value goes through escapeSql.
		String sqlString ="update PolledData set PORT="+port+", COMMUNITY='"+escapeSql(community)+"', SNMPVERSION='"+escapeSql(snmpVersion)+"', USERNAME='"+escapeSql(userName)+"', CONTEXTNAME='"+escapeSql(contextName)+"', SNMPTIMEOUT='"+escapeSql(snmpTimeout)+"', SNMPRETRIES='"+escapeSql(snmpRetries)+"' where AGENT = '"+escapeSql(objName)+"' AND PROTOCOL NOT IN ('VIWebService', 'VI_SPOLL', 'VIWMI', 'XenService','PrismAPI')";

           Statement s = null;
	   try{
	       // Storage and transaction failures are only printed; the statement is closed in finally
	       // and close errors ignored.
	       s = Collector.porelapi.query(sqlString, true);
	   }
	   catch (NmsStorageException sqle)
	   {
	     sqle.printStackTrace();
	   }
	   catch(UserTransactionException sql)
	   {
	     sql.printStackTrace();
	   }
	   finally{
	       try{if(s !=null) s.close(); }catch(Exception e){}
	   }
       }

    void updateIpAddress(ManagedObject obj)
       {
           Properties p = obj.getProperties();
           String objName = obj.getName();
           String otherName = objName;
           // The other name toggles the "IF-" prefix: "IF-sw1" gives "sw1" and "sw1" gives
           // "IF-sw1"; rows are then matched by PARENTOBJ against that other name.
           if(objName.startsWith("IF-"))
               otherName = objName.substring(3);
           else
               otherName = "IF-" + objName;
           String ipAddress = (String)p.get("ipAddress");
           String sqlString = null;
           // For ESXServer objects rows are matched by the node's current DNS name instead, with
           // no protocol exclusion, and obj must be a Node; LIKE is used, so '%' or '_' in the
           // escaped value act as wildcards.
           if("ESXServer".equals(obj.getType()))
           {
        	   sqlString = "update PolledData set DNSNAME='"+escapeSql(ipAddress)+"' where DNSNAME like '"+escapeSql(((Node)obj).getDnsName())+"'";
           }
           else
           {
           		// Excludes three protocols, not the five listed in updateSnmpProperties.
           		sqlString ="update PolledData set DNSNAME='"+escapeSql(ipAddress)+"' where PARENTOBJ like '"+escapeSql(otherName)+"' AND PROTOCOL NOT IN ('VIWebService', 'VI_SPOLL', 'VIWMI')";
           }
           Statement s =null;
	   try{
	       s = Collector.porelapi.query(sqlString, true);
	   }
	   catch (NmsStorageException sqle)
	   {
	     sqle.printStackTrace();
	   }
	   catch(UserTransactionException sql)
	   {
	     sql.printStackTrace();
	   }
	   finally{
	     try{if(s !=null) s.close(); }catch(Exception e){}
	   }
       }

    public boolean deleteObject(XMLNode xNode) throws RemoteException, NmsPollException
    {
        // Only a node named BULK_DELETE_INFO is handled; anything else returns false.
        if(!xNode.getNodeName().equals("BULK_DELETE_INFO"))
            return (false);
        Hashtable ht = null;
        String parentObjectKey = "";
        String sqlQuery="";
        XMLNode retNode = null;
        for(Enumeration e = xNode.children();e.hasMoreElements();)
        {
            XMLNode node=(XMLNode) e.nextElement();
            // Children of node type 1 are scanned: a DATA child supplies parentObjectKey and
            // sqlQuery, a later DATA overwriting an earlier one, and a PROPS child is passed
            // along; without DATA both strings stay empty.
            if(node.getNodeType() == 1)
            {
                if(node.getNodeName().equals("DATA"))
                {
                    ht = node.getAttributeList();
                    parentObjectKey = (String)ht.get("parentObjectKey");
                    sqlQuery = (String)ht.get("sqlQuery");
                }
                if(node.getNodeName().equals("PROPS"))
                    retNode =node;
            }
        }
        // Returns true or throws; it never returns false once the node name matched.
        return(query(parentObjectKey,sqlQuery,retNode));
    }


    private boolean query(String parentObjKey,String sqlString,XMLNode node) throws NmsPollException
    {
            try
            {
              // Delegates the bulk delete to the poll manager and wraps any failure.
              Collector.pollmgr.bulkDelete(parentObjKey,sqlString,node);
              return true;
            }
            catch(Exception e)
            {
                                throw new NmsPollException(e.getMessage(),e);
            }
    }
    void addProvider(String protocol,ProtocolProvider prov) throws UserTransactionException, NmsPollException
    {
        try
        {
            // The provider's class name is stored in the database and XML before the instance
            // enters providerHash, so a failure leaves the in-memory table unchanged; a second
            // provider for a protocol replaces the first in the table.
            String className = prov.getClass().getName();
            Collector.pollmgr.relPollObj.addProvider(protocol,className);
            conPoXML.addProvider(protocol,className);
            providerHash.put(protocol,prov);
        }
        catch(UserTransactionException e1)
        {
            throw e1;
        }
        catch(Exception e)
        {
                        throw new NmsPollException(e.getMessage(),e);
        }
    }
    void deleteProvider(String protocol) throws UserTransactionException, NmsPollException
    {
        try
        {
            // Database, then XML, then memory; a failure before the last step leaves providerHash
            // unchanged.
            Collector.pollmgr.relPollObj.deleteProvider(protocol);
            conPoXML.deleteProvider(protocol);
            providerHash.remove(protocol);
        }
        catch(UserTransactionException e1)
        {
            throw e1;
        }
        catch(Exception e)
        {
                        throw new NmsPollException(e.getMessage(),e);
        }
    }

    Vector getFilterList()
    {
        // Returns the live vector; changing it changes the filter chain.
        return filterList;
    }
    void setFilterList(Vector filters)
    {
        // Replaces the chain in memory only; the database and XML are not touched here.
        filterList = filters;
    }

     void setInsertString(Vector propsVect,String name)
    {
        // For each criterion with a non-empty insertString, tags are replaced and the result
        // stored in the poll manager's insertHash under the policy name followed directly by the
        // OID name, e.g. "Load" and "CPU" give "LoadCPU". A null vector does nothing.
        if(propsVect!=null)
        {
            String nameOfOid="";
            String insertString="";
            for(Enumeration oidsToPoll=propsVect.elements();oidsToPoll.hasMoreElements();)
            {
                Properties singleSet=(Properties)oidsToPoll.nextElement();
                nameOfOid=(String)singleSet.get("name");
                insertString=singleSet.getProperty("insertString","");
                if(insertString!=null && !insertString.equals(""))
                {
                    insertString = this.replaceTheTags(insertString);

                    String key = name+nameOfOid;
                    Collector.pollmgr.insertHash.put(key,insertString);
                }
            }
        }
    }


        private String replaceTheTags(String insertString)
        {
            String sql="";
            StringBuilder builder;
            PollMgr pollmgr;
            // Splits at the first lowercase "values": the text before it is kept as is, and only
            // the text between the first '(' and first ')' after it is rewritten; "values" must be
            // present or substring throws.
            sql=insertString.substring(insertString.indexOf("values"));
            insertString=insertString.substring(0,insertString.indexOf("values"));
            sql=sql.substring(sql.indexOf('(')+1,sql.indexOf(')'));

            // Tokens are compared exactly, with no trimming, so " TIME" with a leading space is
            // copied unchanged.
            StringTokenizer st=new StringTokenizer(sql,",");
            String nsql="";
            while(st.hasMoreTokens())
            {
                String to=st.nextToken();

                if(to.equals("POLLID"))
                {
                    builder = new StringBuilder().append(nsql);
                    pollmgr = Collector.pollmgr;
                    nsql=builder.append(PollMgr.POLLID).toString();
                }
                else if(to.equals("VAL"))
                {
                    builder = new StringBuilder().append(nsql);
                    pollmgr = Collector.pollmgr;
                    nsql=builder.append(PollMgr.VAL).toString();
                }
                else if(to.equals("VALUE"))
                {
                    builder = new StringBuilder().append(nsql);
                    pollmgr = Collector.pollmgr;
                    nsql=builder.append(PollMgr.VALUE).toString();
                }
                else if(to.equals("INSTANCE"))
                {
                    builder = new StringBuilder().append(nsql);
                    pollmgr = Collector.pollmgr;
                    nsql=builder.append(PollMgr.OIDINDEX).toString();
                }
                else if(to.equals("TIME"))
                {
                    builder = new StringBuilder().append(nsql);
                    pollmgr = Collector.pollmgr;
                    nsql=builder.append(PollMgr.TIME).toString();
                }
                else
                    nsql=nsql+to;
                    // The comma is appended after every token, tag or not, and the last one is
                    // removed below.
                    nsql=nsql+",";
            }
            // Example: "insert into T (a,b) values (POLLID,TIME)" keeps "insert into T (a,b) " and
            // rebuilds the list as PollMgr.POLLID, a comma and PollMgr.TIME in parentheses; empty
            // parentheses leave nsql empty and this substring then throws.
            nsql=nsql.substring(0,nsql.length()-1);
            nsql="("+nsql+")";
                // The kept prefix ends with whatever spacing preceded "values", and one more space
                // is added here.
                return(insertString+" values "+nsql);
        }

        boolean updateThresholdObjectInMemory(ThresholdObject obj)
        {
            String thName = "";
            // Same replacement as modifyThresholdObject without the database write: a valid object
            // replaces the first same-named entry, moves to the end, is pushed to the poller and
            // registered; invalid properties are logged and the search continues, returning false
            // if nothing was replaced.
            for(int i=0;i<threshVector.size();i++)
	    {
        	thName=((ThresholdObject)threshVector.elementAt(i)).getName();
		if(thName.equals(obj.getName()))
		{
                  if(checkPropOfThresholdObject(obj.getProperties()))
                  {
                      threshVector.removeElementAt(i);
                      threshVector.addElement(obj);
                      Collector.pollmgr.updatePollerAboutThresholdObjects(threshVector);
                    ThresholdUtil.addThreshold(obj);
                    NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Threshold Object ")+ obj.getName()  +NmsUtil.GetString("  modified successfully"),3);
                    return true;
                }
                else
                {
                    NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Problem in modifying Threshold Object ")+obj.getName(),3);
                }
             }
          }
          return false;
        }


        boolean removeThresholdObjectFromMemory(String name)
        {
            String thName = "";
            // Same as deleteThresholdObject without the database delete; returns false when no
            // entry has the name.
            for(int i=0;i<threshVector.size();i++)
	    {
        	thName=((ThresholdObject)threshVector.elementAt(i)).getName();
        	if(thName.equals(name))
                {
                    ThresholdUtil.removeThreshold((ThresholdObject)threshVector.elementAt(i));
                    threshVector.removeElementAt(i);
                    Collector.pollmgr.updatePollerAboutThresholdObjects(threshVector);
                    NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Threshold Object ")+ name  +NmsUtil.GetString("  deleted successfully"),3);
                    return true;
               }
            }
          return false;
        }
    
}
