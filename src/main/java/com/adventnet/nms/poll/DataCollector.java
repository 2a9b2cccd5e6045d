/*
 * Coordinates one round of SNMP data collection for a CollectedInfo. Each constructor starts one
 * or more poll objects and records in noOfPollsSend how many completions to expect. setResult
 * counts the arrivals, and when the count reaches that total it logs to the audit, releases this
 * instance's ids, stamps the store time and hands the CollectedInfo to StoreData. Unless
 * NmsUtil.leeEnabled is set, the static idsVec holds the PolledData ids still being collected
 * across all instances. A new round skips or filters ids that are still pending, and myIds keeps
 * this instance's share so it can be removed at completion.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class DataCollector {

    /**
     * noOfPollsSend keeps track of the number of polls send to get the data
     * for a particular CollectedInfo. After every poll, noOfPollsReceived is 
     * incremented. When noOfPollsReceived becomes equal to noOfPollsSend that
     * means that all the data for a particular CollectedInfo has been obtained.
     */
    protected volatile int noOfPollsSend;
    /**
     * Atomic, so concurrent setResult calls each get a distinct count and only one of them can
     * match noOfPollsSend.
     */
    protected AtomicInteger noOfPollsReceived = new AtomicInteger();
    
    /**
     * contains the CollectedInfo
     */
    protected CollectedInfo colinfo;


    /**
     * This Vector contains all the ids for which 
     * data collection is being performed.
     */
    protected static Vector idsVec = new Vector();
    /**
     * Ids this instance added to the shared idsVec; setResult removes them once every expected
     * poll has arrived.
     */
    Vector myIds = new Vector();

    public DataCollector () {}

    public DataCollector(CollectedInfo colinfo, Vector polls) {

	this.colinfo = colinfo;
	// The total is set before any poll runs, so a result that arrives while this loop is still
	// running is compared against the full count.
	noOfPollsSend = polls.size();

        for(Enumeration pollEnum = polls.elements(); pollEnum.hasMoreElements(); ) {
  	    SnmpPoll poll = (SnmpPoll) pollEnum.nextElement();
	    poll.init(colinfo);
	    poll.run(this);
	}
    }

  
    public DataCollector(CollectedInfo colinfo, Vector polls, boolean realTimePD) {

	this.colinfo = colinfo;
	noOfPollsSend = polls.size();

        for( Enumeration pollEnum = polls.elements(); pollEnum.hasMoreElements();) {
  	    RealTimeSnmpPoll poll = (RealTimeSnmpPoll) pollEnum.nextElement();
	    poll.init(colinfo);
	    poll.run(this);
	}
    }

  
    
    public DataCollector (CollectedInfo colinfo, HashMap tableOidHash) {
	// Counted before the pending check. When that check returns true, colinfo stays null and no
	// poll is started.
	noOfPollsSend = countPolls(tableOidHash);

	if (!NmsUtil.leeEnabled)
	    if (checkForExistence (tableOidHash))
		return;

	this.colinfo = colinfo;
	long currentTime = colinfo.getTime();
	for (Iterator itr = tableOidHash.keySet().iterator(); itr.hasNext();) 
	{

	    String tableoid = (String) itr.next();
	    Vector temp = (Vector) tableOidHash.get(tableoid);

	    int tempSize = temp.size();
	    // Large vectors are split into chunks. Example: with MAX_OIDS_IN_ONE_POLL of 10 and 25
	    // entries, iter is 2 plus 1 for the remainder 5, so three polls of 10, 10 and 5 run, which
	    // matches countPolls. temp.remove(0) empties the vector held in the caller's map.
	    if (DataCollectionConstants.SEND_MULTIPLE_REQUEST && 
		tempSize >= DataCollectionConstants.MAX_OIDS_IN_ONE_POLL)
	    {
		int maxSize = DataCollectionConstants.MAX_OIDS_IN_ONE_POLL;
		int iter = tempSize/maxSize;
		int remain = tempSize%maxSize;
		if(remain != 0)
		    iter = iter + 1;

		for(int i=0;i<iter;i++)
		{
		    Vector v = new Vector();
		    for(int j=0;j<maxSize;j++)
		    {
			if (temp.size()!=0)
			    v.addElement(temp.remove(0));
		    }
		    MultipleSnmpPoll mspoll = new MultipleSnmpPoll(v, tableoid, colinfo, currentTime);
		    mspoll.run(this);
		}
	    }
	    else
	    {
		MultipleSnmpPoll mspoll = new MultipleSnmpPoll(temp, tableoid, colinfo, currentTime);
		mspoll.run(this);
	    }
	}
    }

   
    public DataCollector (CollectedInfo colinfo, HashMap tableOidHash, boolean realTimePD) {
	noOfPollsSend = countPolls(tableOidHash);

	if (!NmsUtil.leeEnabled)
	    if (checkForExistence (tableOidHash))
		return;

	this.colinfo = colinfo;
	long currentTime = colinfo.getTime();
	for (Iterator itr = tableOidHash.keySet().iterator(); itr.hasNext();) 
	{

	    String tableoid = (String) itr.next();
	    Vector temp = (Vector) tableOidHash.get(tableoid);

	    int tempSize = temp.size();
	    if (DataCollectionConstants.SEND_MULTIPLE_REQUEST && 
		tempSize >= DataCollectionConstants.MAX_OIDS_IN_ONE_POLL)
	    {
		int maxSize = DataCollectionConstants.MAX_OIDS_IN_ONE_POLL;
		int iter = tempSize/maxSize;
		int remain = tempSize%maxSize;
		if(remain != 0)
		    iter = iter + 1;

		for(int i=0 ; i < iter; i++)
		{
		    Vector v = new Vector();
		    for(int j=0; j<maxSize; j++)
		    {
			if (temp.size()!=0)
			    v.addElement(temp.remove(0));
		    }
		    RealTimeMultipleSnmpPoll mspoll = new RealTimeMultipleSnmpPoll(v, tableoid, colinfo, currentTime);
		    mspoll.run(this);
		}
	    }
	    else
	    {
		RealTimeMultipleSnmpPoll mspoll = new RealTimeMultipleSnmpPoll(temp, tableoid, colinfo, currentTime);
		mspoll.run(this);
	    }
	}
    }

  
    public DataCollector (CollectedInfo colinfo, String tableoid, Vector pds) {

	// Entries whose ids are still pending are dropped. If all are dropped, the constructor returns
	// without starting any poll.
	if (!NmsUtil.leeEnabled)
	{
	    pds = getUpdatedVec (pds);
	    if (pds.isEmpty ())
		return;
	}
	this.colinfo = colinfo;
			
	// Each expression OID gets its own poll, while the plain entries share one. Example: 2
	// expression and 3 plain entries give noOfPollsSend 3, while 2 expression and 0 plain give 2.
	// With no expressions, the single plain poll still runs.
	Vector exprPds = new Vector();
	Vector plainPds = new Vector();
	for(int i=0;i<pds.size();i++) {
	    MultiplePolledData mpd = (MultiplePolledData) pds.get(i);
	    ExpressionParser eParser = new ExpressionParser();
	    
	    if(eParser.getIsExpression(mpd.getOid())) {
		exprPds.add(mpd);
	    } else {
		plainPds.add(mpd);
	    }
	}
	boolean pollPlain = exprPds.isEmpty() || !plainPds.isEmpty();
	noOfPollsSend = exprPds.size() + (pollPlain ? 1 : 0);
	for(int i=0;i<exprPds.size();i++) {
		Vector mpdVector = new Vector();
		mpdVector.add(exprPds.get(i));
		MultipleSnmpPoll mspoll = new MultipleSnmpPoll(mpdVector, tableoid, colinfo, colinfo.getTime());
		mspoll.run(this);
	}
	if(pollPlain) {
	    MultipleSnmpPoll mspoll = new MultipleSnmpPoll(plainPds, tableoid, colinfo, colinfo.getTime());
	    mspoll.run(this);
	}
	
    }

  
    public DataCollector (CollectedInfo colinfo, String tableoid, Vector pds, boolean realTimePD) {

	if (!NmsUtil.leeEnabled)
	{
	    pds = getUpdatedVec (pds);
	    if (pds.isEmpty ())
		return;
	}
	this.colinfo = colinfo;
	// All entries go into one real-time poll, so exactly one completion is expected.
	noOfPollsSend = 1;

	RealTimeMultipleSnmpPoll mspoll = new RealTimeMultipleSnmpPoll(pds, tableoid, colinfo, colinfo.getTime());
	mspoll.run(this);
    }


    /**
     * Returns true at the first id already in idsVec and clears myIds, so ids gathered before it
     * are not registered. Otherwise every id from every vector is added to idsVec at once.
     */
    protected boolean checkForExistence (HashMap tableOidHash) 
    {
	DataCollectionAudit audit = DataCollectionAudit.getInstance();
	for (Iterator itr = tableOidHash.values().iterator(); itr.hasNext ();)
	{
	    Vector mpds = (Vector) itr.next();
	    for (Enumeration en = mpds.elements (); en.hasMoreElements ();)
	    {
		PolledData pd = (PolledData) en.nextElement ();
		Long id = new Long (pd.getId ());
 		if (idsVec.contains (id))
		{
		    System.err.println("Data Collection is still pending for ... "+id+"  key--> "+pd.getKey());
		    System.err.println("idsVec.size() "+idsVec.size());
		    audit.logFailure (mpds, "Data Collection is still pending.");
		    myIds.clear ();
		    return true;
		}
		myIds.add (id);
	    }
	}
	idsVec.addAll (myIds);
	return false;
    }

    /**
     * Unlike checkForExistence, this filters entry by entry: pending ids are logged and skipped,
     * and the rest are registered and returned.
     */
    private Vector getUpdatedVec (Vector pds)
    {
	Vector toRet = new Vector ();
	DataCollectionAudit audit = DataCollectionAudit.getInstance();
	for (Enumeration en = pds.elements (); en.hasMoreElements ();)
	{
	    PolledData pd = (PolledData) en.nextElement ();
	    Long id = new Long (pd.getId ());
	    if (idsVec.contains (id))
	    {
		System.err.println("Data Collection is still pending for 2... "+id+"  key--> "+pd.getKey());
		System.err.println("keysVec.size() "+idsVec.size());
		audit.logFailure (pd, "Data Collection is still pending.");
		continue;
	    }
	    myIds.add (id);
	    toRet.add(pd);
	}
	idsVec.addAll (myIds);
	return toRet;
    }

    /**
     * Ceiling division per vector. Example: 25 entries with a maximum of 10 give (25+9)/10 = 3,
     * the same chunk count the constructors produce.
     */
    private int countPolls(HashMap tableOidHash)
    {
	int count = 0;
	int maxSize = DataCollectionConstants.MAX_OIDS_IN_ONE_POLL;
	for (Iterator itr = tableOidHash.values().iterator(); itr.hasNext();)
	{
	    int size = ((Vector) itr.next()).size();
	    if (DataCollectionConstants.SEND_MULTIPLE_REQUEST && size >= maxSize)
		count += (size + maxSize - 1) / maxSize;
	    else
		count++;
	}
	return count;
    }

    void setResult()
    {
	// Only the call whose increment reaches noOfPollsSend does the completion work; earlier calls
	// only count.
	if (noOfPollsSend == noOfPollsReceived.incrementAndGet())
	{
	    DataCollectionAudit.getInstance().logFailure (colinfo);
	    
	    if (!NmsUtil.leeEnabled) 
	    {
		idsVec.removeAll (myIds);
		myIds.clear ();
	    }
	    colinfo.setStoreTime (System.currentTimeMillis ());
	    if (PollMgr.isSNMPPoll)
	    {			
		Vector cInfoPds = colinfo.getAllPolledData ();
		// The first PolledData's protocol chooses the path: "SNMP" stores through setColinfo and
		// storeData. Any other protocol, or isSNMPPoll being false, uses the StoreData constructor
		// instead.
		PolledData pd = (PolledData)cInfoPds.get (0);

		if(pd.getProtocol().equals("SNMP"))
		{
		    StoreData sd = new StoreData ();
		    sd.setColinfo(colinfo);
		    sd.storeData();
		    return;
		}
	    }
	    new StoreData(colinfo);
	}
    }

}
