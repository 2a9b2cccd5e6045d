/*
 * Polls one SNMP agent on demand, either for a batch of plain OIDs or for the OIDs inside one
 * expression, and writes the converted values or errors into a CollectedInfo. The constructor
 * configures an SnmpRequestServer from the first PolledData. addData appends more entries, init
 * must then register the result listener, and run builds the OID list, picks the SNMP version and
 * sends a GET. The listener sends each response to getValues or evaluateExprPds, then detaches
 * itself and calls DataCollector.setResult. Counter deltas rely on two static maps shared by every
 * instance, keyed by PolledData id (lastPolledValues) or by "id:oid" (exprHash).
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.ErrorMessages;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.manageengine.opmanager.server.util.SnmpLogger;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * This class is used to obtain values for the oids which boolean realtime
 * is set to true. The values are obtained directly from the snmp agents.
 */
public class RealTimeSnmpPoll {
    /**
     * Set to null by removeResultListener, so an instance can send nothing more once its request
     * has finished or failed.
     */
    private SnmpRequestServer requestSvr;
    private DataCollector dlist = null;
    /**
     * Shared by all instances; maps "PolledData id:expression OID" to the counter value last seen,
     * as a string, for expression delta calculations.
     */
    static Hashtable exprHash = new Hashtable();
    /**
     * Shared by all instances; maps a PolledData id (Long) to an SnmpCounterData holding the poll
     * time and value of that entry's previous poll. clearLastValueCache removes entries.
     */
    private static Map lastPolledValues = new Hashtable();
	 
   
	/**
	 * Position i here matches position i in oidNames and in the response varbinds, so any removal
	 * must be applied to both lists.
	 */
	private Vector pdatas = new Vector();
    /**
     * The caller's timestamp for this poll. It is the "now" in every rate and delta calculation,
     * and is stored as the previous poll time for the next one.
     */
    private long thisTime = 0L;

    private CollectedInfo cinfo=null;
    private String agent = "";

    /**
     * The single expression entry. When it is non-null, setErrorMsg() reports errors against it
     * instead of against pdatas.
     */
    private PolledData expd = null;

    private ExpressionParser eparser;

    /**
     * Chooses the path in run and in the listener: a "v1"/"v2"/"v3" prefix sends plain OIDs, and
     * exactly "expression" evaluates expd.
     */
    private String type =""; 
    /**
     * When function and functionoid are both non-null, functionoid replaces every entry's own OID
     * in the request. function alone also post-processes the values.
     */
    private String function = null;
    private String functionoid = null; 
    private ResultListener listener = null;
    private String errorMsg= null;
	/**
	 * The OIDs of the most recent request, kept aligned with pdatas. They shrink on an SNMPv1
	 * noSuchName retry and are walked by currentIndex in resend mode.
	 */
	private  String[] oidNames	= null;
	/**
	 * Read once from the system property; when true, each entry's suffix is appended to its OID
	 * before sending.
	 */
	private static boolean useDynamicOid = false;
    private SnmpPollUtil pollUtil = null;
	/**
	 * Once set, it stays set for this instance: OIDs are then sent one per request, and the
	 * listener stays attached until the last one is answered.
	 */
	boolean resendFlag = false;
	/**
	 * Starts at -1 so the first increment in getValues points at oidNames[0].
	 */
	private int currentIndex = -1;		
	private DataCollectionAudit audit = null;

	static
	{
			// Boolean.getBoolean is true only when the property is set to "true", for example
			// -DuseDynamicOid=true.
			useDynamicOid = (Boolean.getBoolean("useDynamicOid"));
	}

    public RealTimeSnmpPoll(PolledData pd, long time, String typ,String fn, String fnoid) {
		audit = DataCollectionAudit.getInstance();
        pollUtil = new SnmpPollUtil();        
		// Requests go to the host that getPollUsing returns for this agent. The agent name itself
		// is kept separately for logging and for CollectedInfo.
		String collectMachineName = APIUtil.getInstance().getPollUsing(pd.getAgent(), true);
        SnmpLogger.logSnmpOut(4,"HADebug :: RealTimeSnmpPoll :: address for "+pd.getAgent()+" is "+collectMachineName);
		
        type = typ;
        function	= fn;
        functionoid = fnoid;
		thisTime = time;

        eparser = new ExpressionParser();

        requestSvr = new SnmpRequestServer();       
        requestSvr.setTargetHost(collectMachineName);
        // Timeout, retries, port and community come from the first entry only; entries added later
        // with addData are sent with these same settings.
        requestSvr.setTimeout(pd.getSnmpTimeout());
        requestSvr.setRetries(pd.getSnmpRetries());
 		agent = pd.getAgent();
        requestSvr.setTargetPort(pd.getPort());
        requestSvr.setCommunity(pd.getCommunity());

		// Lets timeouts reach the listener as unsuccessful result events, which are handled in its
		// !isSuccess branch.
		requestSvr.setSendTimeoutEvents(true);

		String oid = null;
		if((function!=null) && (functionoid != null)){
			oid = functionoid;
		}
		else{
			oid = pd.getOid();
		}
           
		// The expression test uses the effective OID (functionoid when both function fields are
		// set). An expression entry is kept alone in expd, and a plain entry becomes the first
		// element of pdatas.
		final boolean isExpression = eparser.getIsExpression(oid);

		if (isExpression) 
			expd = pd;
		else
			pdatas.addElement(pd);
    }

	int getPdatasSize(){
		return pdatas.size();
	}

	/**
	 * Appends without checking the entry's agent, version or community; the request uses whatever
	 * the constructor configured.
	 */
	void addData(PolledData pd){
		pdatas.addElement(pd);
	}

	//RequestServer must be initialized with the server, port, timeout
	//and retries before calling this method.
	void init(CollectedInfo coinfo){

		// cinfo must be set before run sends anything, because every listener outcome writes into
		// it.
		cinfo = coinfo;
		cinfo.setAgent(agent);

		// Each final outcome (failure, null PDU, error status, or a processed response) detaches
		// the listener and calls dlist.setResult once. The v1 retry and resend mode are the
		// exceptions: they keep it attached for the next response.
		ResultListener listener = new ResultListener(){
				public void setResult(ResultEvent evt){
					
					// If the collector has shut down, the listener detaches quietly and reports
					// nothing to dlist.
					if(! Collector.isInitialized) {
						removeResultListener();
						return;
					}
					
					String peername	= agent;

					Date d = new Date();
							
					long reqID = evt.getRequestID();
						
					SnmpPDU pdu	= (SnmpPDU)evt.getResponse(); 
					
					// Covers timeouts and send failures. Every entry in this request gets the
					// request server's error string.
					if (!evt.isSuccess()){
						if(DataCollectionConstants.DEBUGGING_MODE)
						{
							NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could ")+NmsUtil.GetString("not get proper response from ")+peername+""+NmsUtil.GetString(" at ")+d.toString()+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+" "+evt.getErrorString(),3);
						}
						errorMsg = requestSvr.getErrorString();
						removeResultListener();
						setErrorMsg();
						dlist.setResult();
						return;
					}
					// errorMsg is filled from the PDU's error status even when that status is 0;
					// the later paths replace it as needed.
					if(pdu != null){
						int errorCode = pdu.getErrstat();
						errorMsg =  ErrorMessages.getErrorString(errorCode);
					}
					String res = "";
					if(pdu == null){
						if(DataCollectionConstants.DEBUGGING_MODE)
						{
							NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could ")+NmsUtil.GetString("not get proper response from ")+peername+""+NmsUtil.GetString(" at ")+" "+d.toString()+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+" "+errorMsg,3);
						}
						removeResultListener();
						setErrorMsg();
						dlist.setResult();
					}
					else if(pdu.getErrstat() != 0){
						Vector varbinds = pdu.getVariableBindings();
						// SNMPv1 rejects the whole GET when one OID is unknown (error status 2,
						// noSuchName). The offending OID is dropped from oidNames and pdatas and
						// the rest are sent again. Example: [a,b,c] with errindex 2 becomes [a,c].
						// With a single varbind there is nothing left to retry, so that case falls
						// to the else branch.
						if(type.startsWith("v1") && (pdu.getErrstat() == 2) && (varbinds.size() > 1))
						{
							ArrayList aList = new ArrayList(Arrays.asList(oidNames)); 
							// The error index is 1-based, hence the -1. The same removal from
							// pdatas keeps the positions aligned.
							aList.remove(pdu.getErrindex()-1);
							pdatas.remove(pdu.getErrindex()-1);
							try
							{
								String[] toTest = new String[oidNames.length-1];
								aList.toArray(toTest);
								oidNames = toTest;
								requestSvr.setObjectIDList(oidNames);
								audit.incrementRealTimeSnmpPollCount();
								requestSvr.sendGetRequestList();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
						else {
							if(DataCollectionConstants.DEBUGGING_MODE)
							{
								NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could ")+NmsUtil.GetString("not get proper response from ")+peername+""+NmsUtil.GetString(" at ")+" "+d.toString()+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+" "+errorMsg,3);
							}
							removeResultListener();
							setErrorMsg();
							dlist.setResult();
						}
					}
					else{
						// Error status 0: each varbind is converted and stored according to the
						// request type.
						Vector varbind = pdu.getVariableBindings();  
						if(varbind == null){
							errorMsg = "Varbind is null";
							if(DataCollectionConstants.DEBUGGING_MODE)
							{
								NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could ")+NmsUtil.GetString("not get proper response from ")+peername+""+NmsUtil.GetString(" at ")+d.toString()+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+" "+errorMsg,3);
							}
							setErrorMsg();
						}else if (type.startsWith("v1") || type.startsWith("v2") || type.startsWith("v3")){
							try{
								getValues(varbind);
							}catch(Exception expn){
								errorMsg = expn.getMessage();
								setErrorMsg(); 
								NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while obtaining values for oids")+ Arrays.asList(oidNames)+NmsUtil.GetString(" for the agent ")+peername,expn);
							}
						}
						else if (type.equals("expression")){
							try{
								evaluateExprPds(varbind);
							}catch(Exception expn){
								errorMsg = expn.getMessage();
								setErrorMsg(); 
								NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while obtaining values for  expression oids ")+ Arrays.asList(oidNames)+NmsUtil.GetString(" for the agent ")+peername,expn);
							}
						}
						// In resend mode getValues has either sent the next single-OID request or
						// already finished. The listener must stay attached here, or the next
						// response would be lost.
						if(!resendFlag)
						{
							removeResultListener();
							dlist.setResult();
						}
					}
				}
				public void setStringResult(String result){
				}

				public void setNumericResult(long result){
				}
			};

		requestSvr.addResultListener(listener); 
		this.listener = listener;
	}

    /**
     * sends the packets to the snmp agent
     */
    void run(DataCollector dcol){

		// Saved so the listener and the send-failure paths can signal completion.
		dlist = dcol;

        String peername	= requestSvr.getTargetHost();

		Date d = new Date();
		int id = 0;
	   
        // Builds one OID per entry in pdatas, in the same order.
        if (type.startsWith("v1") || type.startsWith("v2") || type.startsWith("v3")){ 
			int length = pdatas.size();
			// The SNMP version and the v3 settings are taken from the first entry and apply to the
			// whole request.
			PolledData pd = (PolledData)pdatas.elementAt(0);
		
			String[] oids = new String[length];
			for(int i=0; i < length; i++){
				
				PolledData p = (PolledData)pdatas.elementAt(i);
				String suf = p.getSuffix();
				if(useDynamicOid){
					if((suf == null) || (suf.equals("")))
					{
						if ((function!=null) && (functionoid !=null)){
							oids[i] = functionoid;
						}
						else
						{
							oids[i] = p.getOid();
						}
					}
					else
					{
						if ((function!=null) && (functionoid !=null)){
							oids[i] = functionoid + suf;
						}
						else
						{
							oids[i] = p.getOid() + suf;
						}

					}
				}
				else
				{
					if ((function!=null) && (functionoid !=null))
					{
						oids[i] = functionoid;
					}
					else
						oids[i] = p.getOid();	
				}
			} // for loop for getting oids
		
			oidNames = oids;
			// Exactly "v3" goes through SnmpPollUtil, any "v2…" maps to API version 1, and
			// everything else maps to 0 (v1).
			if(pd.getSnmpVersion().equals("v3")) {
                pollUtil.setVersionThree(pd,requestSvr);
			}
			else if(pd.getSnmpVersion().startsWith("v2")) {
					requestSvr.setSnmpVersion(1);
			}
			else {
					requestSvr.setSnmpVersion(0);
			}

			
			requestSvr.setObjectIDList(oids); 
			// After a shutdown the listener is detached and id stays 0, so the send-failure branch
			// below is skipped.
			if(Collector.isInitialized) {
				if (DataCollectionConstants.DEBUGGING_MODE)
					printSendRequestMessage(oids);				

				audit.incrementRealTimeSnmpPollCount();
				id	= requestSvr.sendGetRequestList();
			} else {
				removeResultListener();
			}
			// A -1 id means the request was not sent and no response will come. All entries are
			// marked with the error and completion is reported at once.
			if((id == -1) && (requestSvr!=null))
			{	
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Could not send request to ")+agent+" "+requestSvr.getErrorString(),2);
				errorMsg = requestSvr.getErrorString();
				setErrorMsg();
				removeResultListener();
				dlist.setResult();
				return;
			}
        }
        if(type.equals("expression")){

			String [] evalOids = null;
			
			// The expression's OIDs come from the parser, in the order that evaluateExprPds later
			// expects the varbinds.
			if((function != null) && (functionoid != null))
				evalOids = eparser.getOIDsFromExpression(functionoid);
			else
				evalOids = eparser.getOIDsFromExpression(expd.getOid());
					
			String suffix = expd.getSuffix();

			for(int i=0; i< evalOids.length;i++){

				String evaloid = evalOids[i];

				// The expression entry's single suffix is appended to every OID in the expression
				// when useDynamicOid is on.
				if(useDynamicOid)
					if((suffix == null) || (suffix.equals("")))
						evalOids[i] = evaloid;	
					else
						evalOids[i] = evaloid+suffix;
		
				else
					evalOids[i] = evaloid;
			}		

			oidNames = evalOids;
            // Unlike the plain path, v3 here uses the local setVersionThree, which sets user,
            // context name and context engine ID.
            if(expd.getSnmpVersion().equals("v3")) {
                setVersionThree(expd);
			}
			else if(expd.getSnmpVersion().startsWith("v2")) {
					requestSvr.setSnmpVersion(1);
			}
			else {
					requestSvr.setSnmpVersion(0);
			}

			requestSvr.setObjectIDList(evalOids); 
			if(Collector.isInitialized) {
				
				if (DataCollectionConstants.DEBUGGING_MODE) 	
					printSendRequestMessage(evalOids);

				audit.incrementRealTimeSnmpPollCount();
				id = requestSvr.sendGetRequestList();
			} else {
				removeResultListener();	
			}
			if((id == -1) && (requestSvr!=null))
			{	
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Could not send request to ")+agent+" "+requestSvr.getErrorString(),2);
				errorMsg = requestSvr.getErrorString();
				setErrorMsg();
				removeResultListener();
				dlist.setResult();
				return;
			}
        }
    }

	// For non-expression
    private void getValues(Vector varbind) {
		// Collects the OIDs that came back as no-such-instance. If every varbind of a
		// multi-varbind response does so, the instance switches to one-OID-per-request resend
		// mode.
		ArrayList errorOidsList = new ArrayList(); 
		if(varbind == null){
			errorMsg = "Varbind is null";
			if(DataCollectionConstants.DEBUGGING_MODE)
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could not get proper response from ")+agent+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+""+NmsUtil.GetString(" Reason is  ")+errorMsg,3);
			}
			setErrorMsg();
			dlist.setResult();
			return;
		}
		// In normal mode varbind i belongs to pdatas[i]. In resend mode each response holds one
		// varbind, which belongs to pdatas[currentIndex].
		int i = 0;
		int varbindCount = varbind.size();
		for (Enumeration e = varbind.elements(); e.hasMoreElements();){
		
			PolledData pd;
			if (resendFlag)
			{
				pd = (PolledData) pdatas.elementAt(currentIndex);
			}
			else
			{
				pd = (PolledData) pdatas.elementAt(i++);
			}

			SnmpVarBind bind = (SnmpVarBind)e.nextElement();
			// v2 and v3 report per-OID exceptions in the varbind. Such an entry is marked with the
			// error and no value is converted for it.
			if(type.startsWith("v2") || type.startsWith("v3")) {
				if(bind.getErrindex() != 0) {
					errorMsg = ErrorMessages.getErrorString(bind.getErrindex());
					if(DataCollectionConstants.DEBUGGING_MODE)
					{
						NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could not get proper response from ")+agent+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+" "+errorMsg,3);
					}
					// no such instance
					if(bind.getErrindex() == 129)
						errorOidsList.add(bind.getObjectID().toString());
					setErrorMsg(pd);
					continue;
				}
			}

			SnmpVar var = bind.getVariable();

			// A null variable updates only errorMsg; no error is recorded on the entry itself.
			if(var == null) {

				errorMsg = "Null variable in response";
				if(DataCollectionConstants.DEBUGGING_MODE)
				{
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Null variable in response.")+NmsUtil.GetString(" during data collection for ")+pd.getAgent()+":"
									 +bind.getObjectID().toString()+" "+errorMsg+":",2);
				}
				continue;
			}
			
			try
			{
				// A conversion failure is contained to this entry so the remaining varbinds are
				// still processed.
				manipulateSnmpVar(bind,var,pd);
			}
			catch(Exception expn)
			{
				expn.printStackTrace();
				setErrorMsg(pd);
			}
		}
		// Example: three OIDs that all return no-such-instance set resendFlag. Then oidNames[0],
		// [1] and [2] are sent one by one, and the fourth pass (currentIndex 3 ≥ 3) detaches and
		// reports.
		resendFlag = resendFlag ||  ((errorOidsList.size() == varbindCount) && (varbindCount > 1));
		if(resendFlag)
		{
			currentIndex++;
			boolean loopover = currentIndex >= oidNames.length;

			if(loopover)
			{
				removeResultListener();
				dlist.setResult();
			}
			else
			{
				SnmpOID oid = new SnmpOID(oidNames[currentIndex]);
				audit.incrementRealTimeSnmpPollCount();
				requestSvr.sendGetRequest(oid);
			}
		}
   }
	
	/**
	 * Converts one varbind by its SNMP type and stores the value, a rate or a delta in cinfo.
	 * Entries with no prior sample are added to cinfo without a value.
	 */
	private void manipulateSnmpVar(SnmpVarBind varbind, SnmpVar var, PolledData pd)
	{
			// The previous value and time are read before setLastCounterValue overwrites the value
			// below.
			long lastValue = new Double(pd.getLastCounterValue()).longValue();
			long lastTime = pd.getLastTimeValue();
			long valueNow = 0L;
			long diff = 0L;
			String stringVals = null;
			if (var instanceof SnmpNull) {

				stringVals = var.toString();
				cinfo.setValue(pd, stringVals, "-1");

			}else if(var.getType() == 2){
			   // integer
			   Long Val = new Long(((Integer)var.toValue()).longValue());
			   // For INTEGER: a time-averaged rate, a saved-absolutes delta, a function result, or
			   // the plain value, in that order of priority.
			   valueNow = Val;
			   pd.setLastCounterValue(valueNow);
			   // Rate = (now − last) × 1000 / (thisTime − lastTime). Example: 100 → 400 over 60000
			   // time units gives 5. A first poll (lastTime 0) or a negative rate stores no value.
			   if(pd.getTimeAvg()){
				   if(lastTime != 0){ //not the first time.
					   diff = ((valueNow-lastValue)*1000)/(thisTime-lastTime);
					   if (diff>=0){
						   valueNow = diff;
						   setValOnColInfo(pd, diff, "-1");
					   }else{
						   cinfo.addPolledData(pd);
				 	   }
				   }else{
					   cinfo.addPolledData(pd);
				   }
			   }else if(pd.getSaveAbsolutes()){
					  // Under save-absolutes the stored value is the change since this entry's
					  // last poll in lastPolledValues. A negative change, or one above
					  // Integer.MAX_VALUE, becomes 0.
					  SnmpCounterData lastValues = handleAndUpdateLastTime(new Long(pd.getId()),valueNow);
					  if(lastValues != null){
						  diff = findIntegerDiff(valueNow,lastValues.collectedValue);
						  setValOnColInfo(pd, diff, "-1");
					  }else {
					     cinfo.addPolledData(pd);
					  }
			   }else if(function != null) {
					   // The MIB label is stored when one is found, otherwise the raw integer.
					   if(function.equalsIgnoreCase("EnumeratedIntegerToLabel")) {
							   String sval =  eparser.convertEnumeratedIntegerToString(valueNow,requestSvr.getMibOperations(),varbind.getObjectID(),var);
							   NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+valueNow+" The resultant value is : "+sval),3);						   
							   if(sval != null)
								   cinfo.setValue(pd,sval,"-1");
							   else
								   cinfo.setValue(pd,valueNow,"-1");
					   }
					   else
					   {
						   setValOnColInfo(pd, valueNow, "-1");
					   }
					
			   } 
			   else{
					   setValOnColInfo(pd, valueNow, "-1");
			   }				
			}else if(var.getType() == 65){
					// counter32
					long currentValue = (((Long)var.toValue()).longValue());			

					// A null result means this is the first sample for the entry, so there is no
					// delta yet. valueNow is then reset to the raw counter, so the debug log below
					// shows the raw reading.
					Long tempLong = handleCounterType(currentValue,pd);
					if(tempLong != null) {
						valueNow = tempLong;
						setValOnColInfo(pd, valueNow, "-1");
					}else{
						cinfo.addPolledData(pd);
					}				
					valueNow = currentValue;
			}else if(var.getType() == 70){
					// counter64
					BigInteger Value = ((SnmpCounter64)var).toBigInteger();					
					// Same pattern as Counter32, with BigInteger arithmetic so values above
					// Long.MAX_VALUE can be differenced.
					Long tempLong = handleCounter64Type(Value,pd);
					if(tempLong != null) {
						valueNow = tempLong;
						setValOnColInfo(pd, valueNow, "-1");
					}else{
						cinfo.addPolledData(pd);
					}
					valueNow = Value.longValue();
			}else if(var.getType() == 4){
				// octet string
				MibOperations mop = requestSvr.getMibOperations();
				// The MIB-formatted text is cut after its first ':' and then after a following
				// '-->' if present. Example: "x: a --> b" gives " b", with the leading space kept.
				stringVals = mop.toString(varbind);
				int index = stringVals.indexOf(":");
				if( index != -1)
				{
					stringVals = stringVals.substring(index+1);
					int tempIndex = stringVals.indexOf("-->");
					if(tempIndex != -1)
						stringVals =  stringVals.substring(tempIndex+3);
				}
				if (function != null)
				{
					// If the text does not parse as a number, the raw string is stored instead.
					if(function.equalsIgnoreCase("StringToNumeric"))
				{
					try
					{
						long dval  = (long) eparser.applyFunction(function,stringVals);
						NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+stringVals+" The resultant value is : "+dval),3);					
						cinfo.setValue(pd,dval,"-1");
					}
					catch(NumberFormatException ex)
					{
						cinfo.setValue(pd, stringVals, "-1");
					}
				}
					else if(function.equalsIgnoreCase("Regex")) 
		{
			// Without a REGEX_EXPRESSION user property nothing is stored for this entry. Any
			// function name other than these two also stores nothing for an octet string.
			String expression = pd.getUserProperty("REGEX_EXPRESSION");
			if (expression != null)
			{
				String sval =  eparser.applyFunction(function,stringVals,expression);
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+stringVals+" using regex expression : "+expression+" The resultant value is : "+sval),3);						   
				if(sval != null)
					cinfo.setValue(pd,sval,"-1");
				else
					cinfo.setValue(pd,stringVals,"-1");
			}
			
		}
				}
				else 
				{
					 cinfo.setValue(pd, stringVals, "-1");
				}
			}
			else {
					// Any other type whose value is a Long is handled numerically. If the value is
					// not a Long, the ClassCastException stores var.toString() instead.
					try{
					valueNow = ((Long)var.toValue()).longValue();
					pd.setLastCounterValue(valueNow);
				    if(pd.getTimeAvg()){
					   if(lastTime != 0){ //not the first time.
						    valueNow = ((valueNow-lastValue)*1000)/(thisTime-lastTime);
							setValOnColInfo(pd,valueNow,"-1");	 					
					  }else{
	        	      	   cinfo.addPolledData(pd);
					  }
					}else{
					  setValOnColInfo(pd,valueNow,"-1");	
					}
				}catch(ClassCastException cce){
					 stringVals = var.toString();
					 cinfo.setValue(pd, stringVals, "-1");
				}
			}
			if(DataCollectionConstants.DEBUGGING_MODE){
							
						
				if(stringVals == null) {	
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Value obtained ")+NmsUtil.GetString(" during data collection for ")+pd.getAgent()+": "
						 +varbind.getObjectID().toString()+NmsUtil.GetString(" is ")+valueNow,2);
				}
				else
				{
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Value obtained ")+NmsUtil.GetString(" during data collection for ")+pd.getAgent()+":"+varbind.getObjectID().toString()+NmsUtil.GetString(" is ")+stringVals,2);
				}							
			}

	
	}
	
	private Long handleCounterType(long currentValue,PolledData pd) {
	
		// Records this sample and returns null on the first sight of the entry. Otherwise it
		// returns a rate (time-averaged), the raw value (save-absolutes) or the wrap-aware delta.
		// Example: 4294967290 → 10 gives a delta of 16; over 30000 time units the rate is 16 ×
		// 1000 / 30000 = 0 by integer division.
		SnmpCounterData lastValues = handleAndUpdateLastTime(new Long(pd.getId()),currentValue);
		if(lastValues == null) 
			return null;

		pd.setLastCounterValue(currentValue);
		// The elapsed time and this poll's time are stored on the entry for use elsewhere.
		long tempDeltaTime = thisTime - lastValues.pollTime;
		pd.setDeltaTime(tempDeltaTime);
		pd.setTempLastTime(thisTime);
		long diff = findCounterDiff(currentValue,lastValues.collectedValue,pd,pd.getKey());
		if(pd.getTimeAvg()){			
		  return new Long((diff * 1000 )/(thisTime - lastValues.pollTime));
		}else if(pd.getSaveAbsolutes()){
		  return new Long(currentValue);
		}else {
		  return new Long(diff);
		} 
	}

	/**
	 * Upper bound for an accepted 64-bit delta; larger results are discarded as 0.
	 */
	private long negatelastBit = Long.MAX_VALUE;

	
		private Long handleCounter64Type(BigInteger value,PolledData pd) {
				// lastPolledValues holds a long, so pollUtil.getLastVal turns it back into a
				// BigInteger before the subtraction.
				SnmpCounterData lastValues = handleAndUpdateLastTime(new Long(pd.getId()),value.longValue());
		       if(lastValues == null) 
				return null;
			    pd.setLastCounterValue(value.longValue());
			    long tempDeltaTime = thisTime - lastValues.pollTime;
		        pd.setDeltaTime(tempDeltaTime);
		        pd.setTempLastTime(thisTime);
		        BigInteger bg = pollUtil.getLastVal(lastValues.collectedValue);
				long diff = findCounter64Diff(value,bg,pd,pd.getKey());
		        long currentValue = value.longValue();
		        if(pd.getTimeAvg()){			
		  			return new Long((diff * 1000 )/(thisTime - lastValues.pollTime));
				}else if(pd.getSaveAbsolutes()){
		  			return new Long(currentValue);
				}else {
		            return new Long(diff);
				} 
		}

	// For expression
	private void evaluateExprPds(Vector varbind){

		// Evaluates the single expression entry. Counter OIDs are replaced by their delta since
		// the last poll (or by the raw value under save-absolutes), other types by their value,
		// and the result is stored through the optional function.
		PolledData pd = expd;
		boolean firstTime = false;
		String oid = null;
		if((function != null) && (functionoid != null))
		{
			oid = functionoid; 
		}
		else
		{
			oid = pd.getOid(); 
		}

        // The postfix form must be built before getVariablesHash, which supplies the variable
        // table that is filled in below.
        String postfix = eparser.convert_toPostFix(oid);
        Hashtable hash = eparser.getVariablesHash();
        String[] evalOids = oidNames;

        if(varbind == null){
			if(DataCollectionConstants.DEBUGGING_MODE)
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("During Data Collection:Could not get proper response from ")+pd.getAgent()+""+NmsUtil.GetString(" Reason is  ")+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oidNames)+" "+errorMsg,3);
			}
			setErrorMsg();
            return;
        }

        for(int k =0;k<evalOids.length;k++){

            // The response varbinds are read by position, so varbind k belongs to oidNames[k].
            SnmpVar var = ((SnmpVarBind)varbind.elementAt(k)).getVariable();

            // One null or SnmpNull value fails the whole expression; no partial result is stored.
            if(var == null || (var instanceof SnmpNull)){
              errorMsg = "Null variable in response";
			  if(DataCollectionConstants.DEBUGGING_MODE)
			  {
					Object[] args = { expd.getAgent(), evalOids[k], errorMsg };
                    NmsLogMgr.POLLUSER.log(MessageFormat.format(NmsUtil.GetString("During data collection for {0}:{1}, error: {2}"), args), 2);
			  }
			  setErrorMsg();
              return ;
            }

            String  currValue = var.toString();
            String prevValue = null;
            if(var.getType() == 65){
              // counter32
              prevValue = handleAndUpdateLastVal(pd.getId()+":"+evalOids[k], var);
              // The previous value is fetched and replaced even under save-absolutes, so the
              // history stays current if that setting changes.
              long diff = 0L;
              if(prevValue != null) 
              {
                diff = findCounterDiff(Long.parseLong(currValue),Long.parseLong(prevValue),pd,evalOids[k]);
              }
              // The first sight of a counter sets firstTime, which suppresses evaluation for this
              // poll; the entry is added without a value.
              if(pd.getSaveAbsolutes())
                hash.put(evalOids[k],currValue);
              else if(prevValue == null)
                firstTime = true;
              else
                hash.put(evalOids[k],String.valueOf(diff));

            }
            else if(var.getType() == 70){
              // counter64
              prevValue = handleAndUpdateLastVal64(pd.getId()+":"+evalOids[k], var);
              long diff = 0L;
              if(prevValue != null) 
              {
				diff = findCounter64Diff(((SnmpCounter64)var).toBigInteger(),new BigInteger(prevValue),pd,evalOids[k]);
              }

			  // The 64-bit counter history is stored as a decimal BigInteger string, which new
			  // BigInteger(prevValue) parses back.
			  if(pd.getSaveAbsolutes())
                hash.put(evalOids[k],((SnmpCounter64)var).toBigInteger().toString());
              else if(prevValue == null)
                firstTime = true;
			  else
                hash.put(evalOids[k],String.valueOf(diff));

            }else if(var.getType() == 67){
              // timeticks
              currValue = String.valueOf(((Long)var.toValue()).longValue());
              // TimeTicks contribute the raw tick count from toValue rather than the formatted
              // var.toString().
              hash.put(evalOids[k],currValue);
            }

            else{
              hash.put(evalOids[k],currValue);
            }
        } // for loop ends


        //For putting the value of keys $POLL_PERIOD and $DELTA_TIME present in the expression used by user if any

        if(hash.containsKey("$POLL_PERIOD")){
          // Filled in only when the parser registered $POLL_PERIOD as a variable of this
          // expression.
          int pollperiod = pd.getPeriod();
          hash.put("$POLL_PERIOD",String.valueOf(pollperiod));
        }

        if(hash.containsKey("$DELTA_TIME")){
          long prevtime = pd.getLastTimeValue(); // Stores the last time when we polled this value.
          long currenttime = thisTime;           // Stores this time
          // The division by 1000 is integer division, done before widening to double. Example:
          // 1000 → 61500 gives 60 and becomes "60.0"; an interval under 1000 gives 0, which is
          // replaced by 1.
          double deltatime = (currenttime - prevtime)/1000;
          deltatime = (deltatime == 0)? 1 : deltatime ;
          hash.put("$DELTA_TIME",String.valueOf(deltatime));
        }



        (eparser).setVariablesHash(hash);
        // Evaluation needs every counter to have a previous sample; otherwise the entry is only
        // added to cinfo.
        if(!firstTime){

          // The result is truncated to long. The value stored, after any function, is also saved
          // as the entry's last counter value.
          Double bg = (eparser).evaluateExpression(postfix);
          if (bg!= null){
            long val = bg.longValue();
            if(function != null) {
				long resultValue  = (long) (eparser).applyFunction(function,val);
				cinfo.setValue(pd,resultValue, "-1");
				pd.setLastCounterValue(resultValue);
            }
            else
            {
				cinfo.setValue(pd,val, "-1");
				pd.setLastCounterValue(val);
            }


			if(DataCollectionConstants.DEBUGGING_MODE)
			{
					Object[] args = { pd.getOid(), pd.getAgent(), val+"" };
                    NmsLogMgr.POLLUSER.log(MessageFormat.format(NmsUtil.GetString("During data collection value obtained for expression OID {0} from {1} is: {2}"), args), 4);
			}
		  }
		  else
		  {
			   if(DataCollectionConstants.DEBUGGING_MODE)
			   {
					Object[] args = { pd.getOid(), pd.getAgent()};
                    NmsLogMgr.POLLERR.log(MessageFormat.format(NmsUtil.GetString("During data collection, Null value obtained for the Expression OID {0} from {1}"), args), 4);
			   }
		  }
        }
        else{
          cinfo.addPolledData(pd);
		}

	}

	    /**
	     * Handles a 32-bit counter wrap. Example: 4294967290 → 5 gives −4294967285, corrected to 5
	     * + 4294967295 − 4294967290 + 1 = 11. Reset notices for several keys are joined into one
	     * info message. A result outside 0…4294967295 becomes 0.
	     */
	    private long findCounterDiff(long currentValue,long lastValue,PolledData pd, String key){
      		long diff = currentValue - lastValue;
      		if(diff < 0) {  // looped back
        		String msg = cinfo.getInfoMessage(pd.getKey());
        		if (msg!=null) {
          			cinfo.setInfoMessage(pd,msg+" , "+key);
        		}else {
          			cinfo.setInfoMessage(pd,"Counter is reset for "+key);
        		}
        		diff = currentValue+4294967295L-lastValue+1;
      		}
      		if(diff < 0 || diff > 4294967295L) // out of the 32 bit counter range, discard
        		diff = 0;
      		return diff;
    	}

	/**
	 * On a negative difference, pollUtil.getMax() is added to the current value before
	 * subtracting. A result that is still negative, or above negatelastBit, becomes 0.
	 */
	private long findCounter64Diff(BigInteger value,BigInteger bg,PolledData pd, String key){
      		long diff = value.subtract(bg).longValue();
      		if(diff < 0) {  // looped back
				String msg = cinfo.getInfoMessage(pd.getKey());
        		if (msg!=null) {
          			cinfo.setInfoMessage(pd,msg+" , "+key);
        		}else {
          			cinfo.setInfoMessage(pd,"Counter is reset for "+key);
        		}
				BigInteger temp = value.add(pollUtil.getMax());
				diff = temp.subtract(bg).longValue();          
      		}
      		if(diff < 0 || diff > negatelastBit) // out of range, discard
        		diff = 0;
      		return diff;
    	}

	
		 /**
		  * Example: 10 → 5 gives −5, which is discarded as 0.
		  */
		 private long findIntegerDiff(long currentValue,long lastValue){
		   long diff = currentValue - lastValue;
		   if(diff <0 || diff > Integer.MAX_VALUE) //Greater than 2^31-1 --> treat it as an error throw it away
			   diff = 0;
		   return diff;
		 }

	/**
	 * Stores the new string value and returns the previous one, or null the first time this key is
	 * seen.
	 */
	private String handleAndUpdateLastVal(String key, SnmpVar var) {
		String lastVal = (String)exprHash.get(key);

		if(lastVal == null){
			exprHash.put(key,var.toString());
			return null;
		}
		exprHash.put(key,var.toString());
		return lastVal;
	}

	/**
	* Stores the last time & Value when we polled and returns the
	* previously stored entry for the key.
	*/

	private SnmpCounterData  handleAndUpdateLastTime(Long key,long value) {
		// Map.put returns the previous mapping, so one call both records this poll and fetches the
		// last one; null means first poll.
		return (SnmpCounterData)lastPolledValues.put(key,new SnmpCounterData(thisTime,value));
	}

	private String handleAndUpdateLastVal64(String key, SnmpVar var) {
		String lastVal = (String)exprHash.get(key);
		String val = ((SnmpCounter64)var).toBigInteger().toString();
		exprHash.put(key, val);

		return lastVal;
	}

	/**
	 * The context engine ID is set only when the user property is non-empty.
	 */
	private void setVersionThree(PolledData pd){
			requestSvr.setSnmpVersion(3);
			requestSvr.setPrincipal(pd.getUserName());
			requestSvr.setContextName(pd.getContextName());
			String contextEngineID = pd.getUserProperty("contextEngineID"); 
			if(contextEngineID!=null && !contextEngineID.equals("")) {
				requestSvr.setContextID(contextEngineID);
			}
	}

    String getType() {
        return type;
    }


	/**
	 * Also nulls requestSvr and listener, so this must be the last step on any path; nothing more
	 * can be sent afterwards.
	 */
	void removeResultListener(){
		requestSvr.removeResultListener(listener);
		listener =null;
		requestSvr = null;
	}


    private void setErrorMsg(PolledData pd) {
        cinfo.setErrorMessage(pd,errorMsg);
    }
	/**
	 * Reports the current errorMsg against the expression entry if there is one, otherwise against
	 * every entry in pdatas.
	 */
	private void setErrorMsg() {
		if (expd != null) {
			cinfo.setErrorMessage(expd,errorMsg);
		} else {
			Enumeration e = pdatas.elements();
			while (e.hasMoreElements()) {
				PolledData p = (PolledData) e.nextElement();
				cinfo.setErrorMessage(p,errorMsg);
			}
		}
	}

	/**
	 * API version 0 is logged as v1, 1 as v2, and anything else as v3 with its user and context.
	 * The host shown is the agent name, not the collection host.
	 */
	private void printSendRequestMessage(String[] oids){
		int version = requestSvr.getSnmpVersion();

		String snmpVersion = "";
		if(version == 0)
			snmpVersion = "v1";
		else if(version == 1)
			snmpVersion = "v2";
		else 
			snmpVersion = "v3";

		String host = agent;
		int port = requestSvr.getTargetPort();
		if(version == 0 || version == 1)
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Sending ")+snmpVersion+""+NmsUtil.GetString(" request to ")+host+""+NmsUtil.GetString(" at port = ")+port+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oids),3);
		else{ //for SNmp version Three
			String userName = requestSvr.getPrincipal();
			String contextName =  requestSvr.getContextName();
			String contextEngineID = requestSvr.getContextID();
			if(contextEngineID == null || contextEngineID.equals(""))
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Sending ")+snmpVersion+""+NmsUtil.GetString(" request to ")+host+""+NmsUtil.GetString(" at port = ")+port+""+NmsUtil.GetString(" with userName = ")+userName+""+NmsUtil.GetString(" and contextName = ")+contextName+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oids),3);
			else
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Sending ")+snmpVersion+""+NmsUtil.GetString(" request to ")+host+""+NmsUtil.GetString(" at port = ")+port+""+NmsUtil.GetString(" with userName = ")+userName+""+NmsUtil.GetString(" and contextName = ")+contextName+""+NmsUtil.GetString(" and contextEngineID = ")+contextEngineID+""+NmsUtil.GetString(" for the oids ")+Arrays.asList(oids),3);
		}
	}

	/**
	 * The next counter poll for this entry is then treated as a first sample. Expression history
	 * in exprHash is left untouched.
	 */
	static void clearLastValueCache(PolledData pd)
	{
		lastPolledValues.remove(new Long(pd.getId()));	
	}

	/**
	 * NumericToString stores the double as text. Any other function is applied and its result
	 * truncated to long; with no function the value itself is truncated to long.
	 */
	private void setValOnColInfo(PolledData pd,double val,String instance) {
		if(function != null) {
			if(function.equalsIgnoreCase("NumericToString")) {
				String sval = new Double(val).toString();
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+val+" The resultant value is : "+sval),3);				
				cinfo.setValue(pd,sval,instance);
			} else {
				long resultValue  = (long) eparser.applyFunction(function,val);
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+val+" The resultant value is : "+resultValue),3);				
				cinfo.setValue(pd,resultValue, instance);
			}
		} else {
			cinfo.setValue(pd,(long)val, instance);
		}
	}
		

	/**
	 * Same rules as the double overload, without the truncation when no function is set.
	 */
	private void setValOnColInfo(PolledData pd,long val,String instance) {
		if(function != null) {
			if(function.equalsIgnoreCase("NumericToString")) {
				String sval = new Long(val).toString();
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+val+" The resultant value is : "+sval),3);				
				cinfo.setValue(pd,sval,instance);
			} else {
				long resultValue  = (long) eparser.applyFunction(function,val);
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Applied function : "+function+" on raw value : "+val+" The resultant value is : "+resultValue),3);				
				cinfo.setValue(pd,resultValue, instance);
			}
		} else {
			cinfo.setValue(pd,val, instance);
		}
	}
}
