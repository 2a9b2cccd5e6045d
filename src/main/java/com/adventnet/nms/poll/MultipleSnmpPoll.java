/*
 * Polls a set of SNMP table columns, or one arithmetic expression over several OIDs, from one
 * device. It walks them with repeated GETNEXT requests and records each instance's value in a
 * shared CollectedInfo. run(DataCollector) builds and sends the first request and registers this
 * object as the response handler. processResponse queues the object on SaveDataScheduler, and
 * run() then checks the PDU and calls manipulateTheVarbind. That method either stores values and
 * sends the next GETNEXT from the returned OIDs, or, once the walk leaves the requested subtrees,
 * ends it and calls DataCollector.setResult. Counter deltas, rates and expression inputs rely on
 * the static lastValuesTable and exprHash, which keep the previous sample per polled data and
 * instance across polls, so run(DataCollector) must come first to set dlist, refsnmpoid and
 * oidNames.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.OpmRemotePoller;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.snmp.OPMSNMPUtils;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.snmp.beans.ErrorMessages;
import com.adventnet.snmp.beans.ResultEvent;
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
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handler for one poll batch; one instance carries a whole table walk, because each response is
 * processed on this same object and the next request is registered with it again.
 */
class MultipleSnmpPoll extends AbstractOpmSnmpRespHandler implements Runnable
{
	/**
	 * Shared by every poll: maps a polled-data ID (Long) to a Hashtable keyed by instance suffix
	 * holding the previous raw value as a String; for expression polls the inner table is keyed by
	 * evaluation OID first and then by instance. Entries stay until clearLastValueCache removes
	 * the ID.
	 */
	static Hashtable lastValuesTable = new Hashtable();
	/**
	 * Shared by every poll: previous 64-bit values of octet-string expression inputs, keyed by
	 * polled-data key plus ":" plus instance, holding the decimal BigInteger text.
	 */
	static Hashtable exprHash = new Hashtable();
	private String tableid;
	/**
	 * OIDs of the first request as parsed by the request server; response varbind i is checked
	 * against entry i, and its instance suffix is whatever follows entry i's text.
	 */
	private SnmpOID refsnmpoid[]=null;
	/**
	 * Collection timestamp passed in by the caller; rates divide by timeVal minus the polled
	 * data's last time value, and DELTA_TIME divides the same gap by 1000, so it is handled as
	 * milliseconds.
	 */
	private long timeVal=0;
	/**
	 * Creation time of this object, used only in log text.
	 */
	private Date dnow = new Date();
	private CollectedInfo collinfo = null;
	private ExpressionParser eParser = new ExpressionParser();
	private Vector responseVarbind = null;
	private SnmpPollUtil pollUtil = null;
	/**
	 * Non-expression polled data in request order; index i here lines up with OID i of the first
	 * request and with varbind i of each response.
	 */
	private Vector mpdsVect = new Vector();
	/**
	 * The expression polled data, if any; when several input entries are expressions the last one
	 * in the vector is kept.
	 */
	private PolledData expd = null;
	private DataCollector dlist = null;
	/**
	 * "expression", "v3" or "v1" after construction; any version other than "v3", v2 included, is
	 * stored as "v1".
	 */
	private String type = "";
	/**
	 * Last error text; setErrorMsg copies it onto the polled data, so it must be assigned before
	 * each setErrorMsg call.
	 */
	private String errorMsg = null;
	/**
	 * OIDs last requested, kept only for log messages.
	 */
	private String[] oidNames = null;
	/**
	 * FUNCTION_NAME and FUNCTION_OID user properties of the first polled data; when both are set,
	 * functionoid replaces every polled data's own OID in requests and expression parsing.
	 */
	String function=null; 
	String functionoid=null;
	ResultEvent evt;
	OpmSnmpRequestServer opmSnmpReqSvr;
	/**
	 * Count of non-null variables stored across the whole walk; nullInstanceCount counts
	 * expression evaluations that gave null, and the two are compared when the walk ends.
	 */
	private int instanceCount = 0;
	private int nullInstanceCount = 0;

	private DataCollectionAudit audit = null;
	/**
	 * Host the requests go to, resolved once in the constructor through APIUtil.getPollUsing and
	 * applied by fillDetails to every request of the walk.
	 */
	private String collectMachineName = "";
	PollingInfo pinfo = null;
	/**
	 * Timestamps around the latest send, from System.currentTimeMillis; PollingInfo receives them
	 * through setReqProcessOffset. respRecTime is set right after sending and again when a
	 * response is handled.
	 */
	long reqSentTime = 0;
	long respRecTime = 0;

	/**
	 * Takes the first element as representative: its agent, FUNCTION_* properties, SNMP version
	 * and reporting server apply to the whole batch, so the vector must not be empty, and it is
	 * cast to MultiplePolledData. Each element goes either to expd, if its effective OID parses as
	 * an expression, or to mpdsVect.
	 */
	public MultipleSnmpPoll(Vector mpdVector,String tableoid,CollectedInfo collinfo,long timeval)
	{
		this.tableid=tableoid;
		this.collinfo=collinfo;
		this.timeVal=timeval;
		pollUtil = new SnmpPollUtil();
		MultiplePolledData mpd = (MultiplePolledData)mpdVector.elementAt(0);
		collinfo.setAgent(mpd.getAgent());     
		String s = mpd.getUserProperty("FUNCTION_NAME");
		if(s!=null)
			function=s;

		String soid = mpd.getUserProperty("FUNCTION_OID");
		if(soid!=null)    
			functionoid=soid;
				
		mpd= null;

		for(int i=0; i<mpdVector.size(); i++)
		{
			PolledData pd = (PolledData)mpdVector.elementAt(i);
			String oid = null;
			if(function != null && functionoid != null)
			{
				oid = functionoid;
			}
			else
			{
				oid = pd.getOid();
			}
			// One element whose effective OID is an expression switches the whole object to
			// expression mode; type then stays "expression" even if other elements were plain
			// OIDs.
			if( eParser.getIsExpression(oid) )
			{
				expd = pd;
				type = "expression";
			}
			else
			{
				mpdsVect.addElement(pd);
			}
		}
		
		// Only the first element's version decides: "v3" gives "v3", any other string gives "v1".
		if( !type.equals("expression") )
		{
			PolledData pd = (PolledData)mpdVector.elementAt(0);
			if( pd.getSnmpVersion().equals("v3") )
			{
				type = "v3";
			}
			else
			{
				type = "v1";
			}
		}
		 
		opmSnmpReqSvr = SnmpProtocolProvider.getOpmSnmpRequestServer(); 
		audit = DataCollectionAudit.getInstance();
		
		PolledData polld = (PolledData)mpdVector.elementAt(0);
		
        // A non-blank reporting server takes the place of the agent as the name passed to
        // getPollUsing; the resolved name becomes the target host of every request.
        String reportServer = polld.getReportingServer();
        if(reportServer != null && !reportServer.trim().isEmpty())
        {
        	collectMachineName = APIUtil.getInstance().getPollUsing(reportServer, true);
        }
        else
        {
        	collectMachineName = APIUtil.getInstance().getPollUsing(polld.getAgent(),true);
        }
	}

	/**
	 * Ends the poll without a response: marks the polled data of this batch with the stray-entry
	 * message and signals the collector. dlist must already be set by run(DataCollector).
	 */
	@Override
	public void pdVectorCleanUp()
	{
		errorMsg = "Removing Polled Data stray entry";
		setErrorMsg();
		dlist.setResult();
	}
	
    /**
     * Response callback: stores the event and queues this Runnable on SaveDataScheduler; the PDU
     * is parsed later in run(). evt is one field, so it holds whichever response arrived last.
     */
    @Override
	public void processResponse(ResultEvent evt)
    {
    	this.evt = evt; 
    	SaveDataScheduler.getInstance().submit(this);   	
    }

	/**
	 * Handles the queued response. A transport failure goes through the v3-specific checks and
	 * then the generic error path; a PDU with error status 0 and a varbind list goes to
	 * manipulateTheVarbind; other cases record errorMsg and end the poll. When
	 * Collector.isInitialized is false nothing is recorded and setResult is not called.
	 */
	@Override
	public void run()
	{
		// Expression polls log and key everything against expd; plain polls use the first element
		// of mpdsVect as representative.
		PolledData pd = this.type.equals("expression")?this.expd:(PolledData)(this.mpdsVect.elementAt(0));
		this.respRecTime = System.currentTimeMillis();
        if(Collector.isInitialized)
		{
			String peername = pd.getAgent();
			SnmpPDU pdu = (SnmpPDU)this.evt.getResponse();
			if (!this.evt.isSuccess()) 
			{
				SnmpLogger.logSnmpErr(4, "MultipleSnmpPoll :1: Could not get proper response from "+ "from " +peername
						+ " at "+dnow.toString() + " for the oids " + Arrays.asList(this.oidNames)+" "+this.evt.getErrorString(),null);
				if(DataCollectionConstants.DEBUGGING_MODE)
				{
					NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: During Data Collection1:Could not get proper response from " +peername
												+ " at "+dnow.toString() + " for the oids " + Arrays.asList(this.oidNames)+" "+this.evt.getErrorString(),3);
				}
				// For v3 with snmpV3ErrorHandling on, a single-varbind error response is inspected
				// by its OID to pick a repair step before the generic error path.
				if(pdu != null && this.type.startsWith("v3") && OpManagerServerUtil.snmpV3ErrorHandling)						
				{
					Vector varbinds = pdu.getVariableBindings();
					if(varbinds.size() == 1)
					{
						SnmpVarBind bind = (SnmpVarBind)varbinds.get(0);
						// The log text names this OID usmStatsNotInTimeWindows; the device's v3
						// tables go through manageV3Tables and the poll ends with an error,
						// without touching pinfo.
						if(bind.getObjectID().equals(new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0"))) 
						{
							this.errorMsg = this.evt.getErrorString();
							SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll :: usmStatsNotInTimeWindows reported during data collection for "+ pd.getAgent()+":" +
										Arrays.asList(this.oidNames)+" "+this.errorMsg ,null);
							OPMSNMPUtils.manageV3Tables(pd,pdu.getRemoteHost());

							this.setErrorMsg();
							this.dlist.setResult();
							return;
						}
						else
						{
							SnmpLogger.logSnmpErr(1, "MultipleSnmpPoll : "
									+ "Agent Addresss : " + pdu.getAgentAddr() + ", Remote Host : " + pdu.getRemoteHost()
									+ ".Error Object ID : " + bind.getObjectID(), null);

							// The log text names this OID usmStatsUnknownEngineIDs; the v3 tables
							// are re-created for the remote host, pinfo is flagged and the poll
							// ends.
							if(bind.getObjectID().equals(new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0")))
							{
								this.errorMsg = this.evt.getErrorString();
								SnmpLogger.logSnmpErr(1,"SnmpPoll :: usmStatsUnknownEngineIDs reported during data collection for "+ pd.getAgent()+":" +
												Arrays.asList(this.oidNames)+" "+this.errorMsg+":",null);
								OPMSNMPUtils.reCreateV3Tables(pd, pdu.getRemoteHost()); //No I18N

								this.setErrorMsg();
								if(this.pinfo != null)
								{
									this.pinfo.setIsError(true);
									this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
								}
								this.dlist.setResult();
								return;
							}
						}
					}
				}

				// Generic failure: simulated values are written only when PollMgr.simulateSnmp is
				// on, one per OID of the first request.
				this.errorMsg = this.evt.getErrorString();
				this.setSimulatedValues(this.refsnmpoid.length);
				this.setErrorMsg();
				if(this.pinfo != null)
				{
					this.pinfo.setIsError(true);
					this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
				}
				this.dlist.setResult();
				return;
			}
			// errorMsg is taken from the PDU's error status before branching, so the error-status
			// path below logs and stores that text.
			if(pdu != null)
			{
				int errorCode = pdu.getErrstat();
				this.errorMsg = ErrorMessages.getErrorString(errorCode);
			}
			// Only error status 0 is parsed; a non-zero status ends the poll with that status's
			// message, and a null PDU ends it with the earlier value of errorMsg.
			if(pdu!=null && (pdu.getErrstat() == 0)) 
			{
				Vector varbind=pdu.getVariableBindings();
				SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :: Device : " + peername + " | OidValues - "+varbind);
				{
					if(varbind == null)
					{
						this.errorMsg = "Varbind is null";
						SnmpLogger.logSnmpErr(4, "MultipleSnmpPoll :: Could not get proper response since "+this.errorMsg+" from " +peername
								+" at  "+dnow.toString()+" for the oids "+Arrays.asList(this.oidNames),null);
						if(DataCollectionConstants.DEBUGGING_MODE)
						{
							NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: During Data Collection3:Could not get proper response from " +peername
									+ " at "+dnow.toString() + " for the oids " + Arrays.asList(this.oidNames)+" "+this.errorMsg,3);
						}
						this.setErrorMsg();
						if(this.pinfo != null)
						{
							this.pinfo.setIsError(true);
							this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
						}
						this.dlist.setResult();
					}
					else
					{
						// Kept in a field because manipulateTheVarbind and getValuesForEval both
						// read the varbinds by index.
						this.responseVarbind = varbind;
						try
						{
							this.manipulateTheVarbind(pd);
						}
						catch (Exception expn)
						{
							SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll :: Exception while obtaining values for oids "+Arrays.asList(this.oidNames)+" for the agent " +peername, expn);
							this.errorMsg = expn.getMessage();
							this.setErrorMsg();
							if(this.pinfo != null)
							{
								this.pinfo.setIsError(true);
								this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
							}
							this.dlist.setResult();
						}
					}
				}
			}
			else
			{
				SnmpLogger.logSnmpErr(4,"MultipleSnmpPoll :: Could not get proper response since "+"SnmpPDU is null"+ " from " + peername
						+ " at  "+dnow.toString() + " for the oids " + Arrays.asList(this.oidNames)+" "+this.errorMsg,null);
				if(DataCollectionConstants.DEBUGGING_MODE)
				{
					NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: During Data Collection2:Could not get proper response from "+ " at "+dnow.toString() + " for the oids " + Arrays.asList(this.oidNames)+" "+this.errorMsg,3);
				}
				this.setErrorMsg();
				if(this.pinfo != null)
				{
					this.pinfo.setIsError(true);
					this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
				}
				this.dlist.setResult();
			}
		}
	}

	/**
	 * Starts the walk: sends the first GETNEXT for the plain OIDs and, separately, for the OIDs
	 * referenced by the expression. The collector is kept in dlist for all later steps. On a send
	 * failure or an exception the error is recorded and setResult is called; on success the
	 * request id is mapped to this handler with opmSnmpReqSvr.put so the response reaches
	 * processResponse.
	 */
	public void run(DataCollector dcol)
	{
		try
		{
			this.dlist = dcol;
			int id = 0;
			if(mpdsVect.size() != 0)
			{
				PolledData pd = (PolledData)mpdsVect.elementAt(0);
				int length = mpdsVect.size();
				// PollingInfo statistics exist only when the first plain element has stats
				// enabled; the category is the policy name, plus "-" and the group name when a
				// group is set. Otherwise pinfo stays null and later pinfo updates are skipped.
				if(pd.isStatsEnabled())
				{
					String ctgyName = pd.getGroupName() != null ? pd.getPolicyName()+"-"+pd.getGroupName() : pd.getPolicyName();
					this.pinfo = new PollingInfo( -1, pd.getProtocol(),pd.getAgent(), ctgyName, pd.getPeriod());
					this.pinfo.setThreadProcessID(pd.getThreadProcessID());
					this.pinfo.setMinID(pd.getId());		
					collinfo.addPollingInfo(pinfo);
				}

				// One request OID per plain element, in mpdsVect order, so response varbind i maps
				// back to element i in getPolledDataAt.
				String oids[] = new String[length];
				for(int i=0; i<length; i++)
				{
					String oid = null;
					if(function != null && functionoid != null)
					{
						oid = functionoid;
					}
					else
					{
						oid = ((MultiplePolledData)mpdsVect.elementAt(i)).getOid();
					}
					oids[i] = oid;
				}
				this.oidNames = oids;
				SnmpRequestServer requestSvr = null;
				try
				{
					requestSvr = (SnmpRequestServer)opmSnmpReqSvr.get();
					fillDetails(requestSvr, pd);
					requestSvr.setObjectIDList(oids);

					// The parsed OID objects become the reference roots for the subtree check and
					// for the instance suffix of every response in the walk.
					refsnmpoid= requestSvr.getSnmpOIDList();

					if (Collector.isInitialized)
					{
						if(DataCollectionConstants.DEBUGGING_MODE)
						{
							printSendRequestMessage(oids, pd);
						}
						this.reqSentTime = System.currentTimeMillis();
						// A GETNEXT list request returns the next OID after each root, so the
						// first response already carries the first instance of each column; -1
						// means the request was not sent.
						id = requestSvr.sendGetNextRequestList();//sending Request
						this.respRecTime = System.currentTimeMillis();
						if(this.pinfo != null)
						{
							this.pinfo.incrementReqSent();
							this.pinfo.setReqToDevTime(this.reqSentTime);
							this.pinfo.setScheduleTime(this.collinfo.getTime());
							this.pinfo.setMaxID(oids.length); 
						}

						this.audit.incrementSnmpPollCount();
					}
					if (id == -1)
					{
						SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll :2: Could not send request to "+requestSvr.getTargetHost()
								+" at "+dnow.toString()+ " - " + requestSvr.getErrorString(),null);
						// For error codes 52 and 43 the v3 tables are re-created for the IP
						// resolved from collectMachineName and the agent's managed-object id
						// before the error is stored.
						if (requestSvr.getErrorCode() == 52 || requestSvr.getErrorCode() == 43)
						{
							String deviceIPAddress = OPMSNMPUtils.getIPForDns(this.collectMachineName);
							long moid = MODBUtil.getInstance().getMoID(pd.getAgent());
							OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, Long.valueOf(moid));
						}
						this.errorMsg = requestSvr.getErrorString();
						this.setErrorMsg();
						if(this.pinfo != null)
						{
							this.pinfo.setIsError(true);
							this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
						}
						this.dlist.setResult();
					}
					else
					{
						// Registers this object as the handler for the request id; the response is
						// later delivered to processResponse.
						this.opmSnmpReqSvr.put(id, this);
						SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :1: SNMP Request for " +requestSvr.getTargetHost()+"  is Sent Successfully. OIDs : " + Arrays.toString(oids));
					}
				}
				catch (Exception ex)
				{
					SnmpLogger.logSnmpErr(4,"MultipleSnmpPoll : "+"Exception while sending Request : ",ex);    
					this.errorMsg = "Exception while sending First getnext request: "+ex.getMessage();
					this.setErrorMsg();
					this.dlist.setResult();
				}
				finally
				{
					// Once obtained, the pooled request server is returned on every path,
					// including after exceptions.
					if(requestSvr != null)
					{
						this.opmSnmpReqSvr.returnRequestServer(requestSvr);
					}
				}
			}
			// Expression branch: the expression text, or functionoid, is parsed into its OIDs,
			// which become both evalOids and the request list; response varbind k then supplies
			// variable evalOids[k].
			if(expd != null)
			{
				MultiplePolledData pd = (MultiplePolledData)expd;
				String oid = null;
				if(function != null && functionoid != null)
				{
					oid = functionoid;
				}
				else
				{
					oid = expd.getOid();
				}
				this.evalOids = eParser.getOIDsFromExpression(oid);
				this.oidNames = evalOids;
				SnmpRequestServer requestSvr = null;
				try
				{
					requestSvr = (SnmpRequestServer)opmSnmpReqSvr.get(); 
					fillDetails(requestSvr, pd);
					this.reqSentTime = System.currentTimeMillis();
					requestSvr.setObjectIDList(evalOids);
					this.refsnmpoid = requestSvr.getSnmpOIDList();

					if (Collector.isInitialized)
					{
						if(DataCollectionConstants.DEBUGGING_MODE)
						{
							printSendRequestMessage(evalOids, pd);
						}

						id = requestSvr.sendGetNextRequestList();
						this.respRecTime = System.currentTimeMillis();
						
						if(this.pinfo != null)
						{
							this.pinfo.incrementReqSent();
							this.pinfo.setReqToDevTime(this.reqSentTime);
							// MaxID is set to 1 here, whereas the plain branch sets the number of
							// OIDs.
							this.pinfo.setMaxID(1L);
						}
						this.audit.incrementSnmpPollCount();
					}
					if(id == -1)
					{
						if(requestSvr != null)
						{
							SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll :3: Could not send request to "+requestSvr.getTargetHost()
									+" at "+dnow.toString()+ " - " + requestSvr.getErrorString(),null);
							if (requestSvr.getErrorCode() == 52 || requestSvr.getErrorCode() == 43)
							{
								String deviceIPAddress = OPMSNMPUtils.getIPForDns(this.collectMachineName);
								long moid = MODBUtil.getInstance().getMoID(pd.getAgent());
								OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, Long.valueOf(moid));
							}

							this.errorMsg = requestSvr.getErrorString();
							this.setErrorMsg();
							if(this.pinfo != null)
							{
								this.pinfo.setIsError(true);
								this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
							}
							this.dlist.setResult();
						}
					}
					else
					{
						this.opmSnmpReqSvr.put(id, this);
						SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :2: SNMP Request for " +requestSvr.getTargetHost()+"  is Sent Successfully. OIDs : " + Arrays.toString(this.evalOids));
					}
				}
				catch (Exception e)
				{
					SnmpLogger.logSnmpErr (1,"MultipleSnmpPoll: Exception while sending First getnext request for expression PD : "+Arrays.asList(this.oidNames)+" for the agent "+pd.getAgent(),e);    

					this.errorMsg = "Exception while sending First getnext request for expression PD : "+e.getMessage();
					this.setErrorMsg();
					this.dlist.setResult();
				}
				finally
				{
					if(requestSvr != null)
					{
						this.opmSnmpReqSvr.returnRequestServer(requestSvr);
					}
				}
			}
		}   
		catch(Exception ex)
		{
			SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll : "+"Exception while sending Request : ",ex);
		}	
	}

	/**
	 * Last numeric and last string value decoded by getValueFromVar, kept in fields so the debug
	 * log after the call can print them.
	 */
	private long currentValue = 0;
	private String stringVals = null;
	/**
	 * Handles one GETNEXT response. If every returned OID is still under its reference root, each
	 * varbind's value is stored for its instance and a new GETNEXT is sent for the returned OIDs,
	 * continuing the walk on this same object. When any OID has left its root, or no non-null
	 * value was stored, the walk ends: summary checks run, aggregate functions are applied and the
	 * collector is released. Example: root .1.2.3 returning .1.2.3.7 stores instance ".7", and the
	 * next request asks for .1.2.3.7.
	 */
	private void manipulateTheVarbind(PolledData pd) throws Exception
	{
		// Stays true unless a value is stored; true ends the walk, false sends the next request.
		boolean loopover = true;
		String[] oids = new String[responseVarbind.size()];
		SnmpOID retsnmpoid = null;
		boolean oidMatch = true;
		for(int i=0;i<responseVarbind.size();i++) 
		{
			SnmpVarBind varbind=(SnmpVarBind)responseVarbind.elementAt(i); 
			retsnmpoid=((SnmpVarBind)varbind).getObjectID();
			oids[i] = retsnmpoid.toString();
			// A single OID outside its root ends the whole walk, even if other columns still have
			// rows; the columns advance together.
			if(!isInSubTree(this.refsnmpoid[i].toString(), oids[i]))
			{
				oidMatch = false;
				break;
			}
		}
		if(oidMatch)
		{
			for(int i=0;i<responseVarbind.size();i++) 
			{
				SnmpVarBind varbind=(SnmpVarBind)responseVarbind.elementAt(i); 
				retsnmpoid=((SnmpVarBind)varbind).getObjectID();
				oids[i] = retsnmpoid.toString();
				if(isInSubTree(this.refsnmpoid[i].toString(), oids[i]))
				{
					// A per-varbind error index marks only that column's polled data with the
					// error; other columns of the same response are still stored.
					if( (type.startsWith("v1") || type.startsWith("v3")) && varbind.getErrindex()!=0)
					{
						this.errorMsg = ErrorMessages.getErrorString(varbind.getErrindex());
						SnmpLogger.logSnmpErr(4,"MultipleSnmpPoll :: Could not get proper response from "+ pd.getAgent()
								+ " for the oids " + Arrays.asList(this.oidNames)+" due to  "+this.errorMsg,null);
						if(DataCollectionConstants.DEBUGGING_MODE)
						{
							NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: During Data Collection:Could not get proper response from "+ pd.getAgent()
										+" for the oids " + Arrays.asList(this.oidNames)+NmsUtil.GetString(" Reason is  ")+this.errorMsg,3);
						}

						MultiplePolledData mpd = getPolledDataAt(i, this.type);
						this.setErrorMsg(mpd);
					}
					else
					{
						// The instance suffix is the text after the root OID, including its
						// leading dot.
						String instance = oids[i].substring(this.refsnmpoid[i].toString().length());
						SnmpVar snmpvar = varbind.getVariable();
						if(snmpvar == null)
						{
							SnmpLogger.logSnmpErr(4,"MultipleSnmpPoll :: Null variable in response for the oid "
									+retsnmpoid.toString() +" for "+pd.getAgent()+" at "+dnow.toString(),null);
							if(DataCollectionConstants.DEBUGGING_MODE)
							{
								NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: Null variable in response for the oid "
										+retsnmpoid.toString() +" for "+pd.getAgent()+" at "+dnow.toString(),2);
							}
						}
						else
						{
							this.instanceCount++;
							loopover = false; //Only we Store lastValues for the instances consider the list is returned.
							// Long instances are cut to 255 characters: the first 100, "..." and
							// the last 152. A 300-character suffix becomes 100 + 3 + 152 = 255
							// characters.
							if(instance.length() > 255)
							{
								instance = instance.substring(0,100)+"..."+instance.substring(instance.length()-152, instance.length()); //No I18N
							}
									
							// Plain polls decode this varbind for column i; expression polls
							// evaluate the whole expression once per response and then break,
							// since every varbind is one input of the same instance.
							if( type.equals("v1") || type.equals("v3") )
							{
								try
								{
									this.getValueFromVar(varbind, instance, i, this.type);               
								}
								catch(Exception expn)
								{
									SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll :: Exception while obtaining values for oids "+Arrays.asList(this.oidNames)+" for "+pd.getAgent()+" : "+pd.getName(), expn);
									// A decoding failure forces the walk to end, but values
									// already stored from this response stay in collinfo.
									loopover = true;
									this.errorMsg = expn.getMessage();
									this.setErrorMsg();
									break;
								}
								if(DataCollectionConstants.DEBUGGING_MODE)
								{
									if(stringVals == null)
									{
										NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: Value obtained during data collection for "+ pd.getAgent()+ ":"+retsnmpoid.toString()+ " is "+ currentValue,2);
									}
									else
									{
										NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: Value obtained during data collection for "+ pd.getAgent()+ ":"+retsnmpoid.toString()+ " is "+ stringVals,2);
									}
								}
							}
							else
							{
								try
								{
									this.getValuesForEval(instance);
								}
								catch(Exception expn)
								{
									SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll: Exception while obtaining values for expression oids "+Arrays.asList(this.oidNames)+" for the agent " +pd.getAgent(), expn);
									loopover = true;
									this.errorMsg = expn.getMessage();
									this.setErrorMsg();
									break;
								}
								// Copies all returned OIDs into the next request list, because the
								// loop breaks before reaching the other indices.
								for(int j=0;j<responseVarbind.size();j++) 
								{
									varbind=(SnmpVarBind)this.responseVarbind.elementAt(j); 
									retsnmpoid=((SnmpVarBind)varbind).getObjectID();
									oids[j] = retsnmpoid.toString();
								}
								break;
							}
						}
					}
				}
			}
		}
		if(loopover)
		{

			// Equal counts mean every stored instance evaluated to null; this also holds when the
			// walk stored nothing, as 0 equals 0, so an empty walk gets the error message too.
			if(this.nullInstanceCount == this.instanceCount)
			{
				this.collinfo.setErrorMessage(pd,"The Evaluated expression value is null. The values might be invalid.");
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: All Instance values are NULL [" + this.nullInstanceCount +"] for " + pd.getKey());
			}
			// Monitors walking more than 1000 instances are registered with the audit by key.
			if(this.instanceCount > 1000)
			{
				DataCollectionAudit.getInstance().addMaxInstancedMonitors(pd.getKey());
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Instance count is greater than 1000 for the pd "+ pd.getKey());
			}
			// On a central server with remote polling enabled, a walk of more than 500 instances
			// re-marks the polled data in the database through updatePollerName.
			if(OpmRemotePoller.getInstance().isRemotePollerEnabled() && !NmsUtil.isRemotePoller && this.instanceCount > 500) //No I18N
			{
				String key = pd.getName() + "#" + pd.getAgent()+"#"+this.instanceCount;   //No I18N
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Monitor with greater than 500 instances :  " + pd.getId()+"#"+key);
				this.updatePollerName(pd.getId());
			}

			// Aggregate functions collapse the table into one value: the instance map of the first
			// key in collinfo is turned into doubles, the function is applied, and the map is
			// replaced by a single entry under instance "-1" holding the result truncated to long.
			if (this.function!=null && (this.function.equalsIgnoreCase("SumOfColumnValues") || this.function.equalsIgnoreCase("RowCount") || this.function.equalsIgnoreCase("AverageOfColumnValues") || this.function.equalsIgnoreCase("ColumnMin") || this.function.equalsIgnoreCase("ColumnMax")))   //No I18N
			{
				Vector keys = this.collinfo.getKeys();
				String key = (String) keys.firstElement();

				if (key!=null)
				{
					Hashtable ht = this.collinfo.getInstanceValuePair(key);
					if (ht !=null)
					{
						int instanceCount=0;
						int rowCount = ht.size();
						Double[] vals=new Double[rowCount]; 
						Enumeration en = ht.elements();
						while (en.hasMoreElements())
						{
							Object obj = en.nextElement();
							// A value that is neither Double nor Long leaves a null slot at its
							// position in vals.
							if ( obj instanceof Double)
							{
								Double doubleVal = ((Double)obj).doubleValue();
								vals[instanceCount]= doubleVal;
							}
							else if ( obj instanceof Long)
							{
								Double doubleVal = ((Long)obj).doubleValue();
								vals[instanceCount]= doubleVal;
							}
							instanceCount++;
						}

						long rowSum =(long)this.eParser.applyFunction(this.function,vals);
						Hashtable ht1 = new Hashtable();
						ht1.put("-1",rowSum); //No I18N
						SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : "+ this.function +" on raw values : " + Arrays.asList(vals) + " The resultant value for "+ pd.getAgent()+ " : " + pd.getName()  + " [" + pd.getOid() + "] is : " + rowSum);
						this.collinfo.setInstanceValuePair(key, ht1);
					}
				}
			}

			if(this.pinfo != null)
			{
				this.pinfo.setIsError(false);
				this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
			}
			// Success end of the walk; pinfo is marked free of errors.
			this.dlist.setResult();
		}
		else
		{
			// Continues the walk: the OIDs just returned become the next request, so each column
			// moves to its next row. refsnmpoid is not replaced, so the subtree check and instance
			// suffixes keep using the original roots.
			SnmpRequestServer requestSvr = null;
			try
			{
				requestSvr = (SnmpRequestServer)opmSnmpReqSvr.get(); 
				fillDetails(requestSvr, pd);
				requestSvr.setObjectIDList(oids);
				this.oidNames = oids;
				int id = 0;
				if (Collector.isInitialized)
				{
					this.reqSentTime = System.currentTimeMillis();
					id = requestSvr.sendGetNextRequestList();
					this.respRecTime = System.currentTimeMillis();
					if(this.pinfo != null)
					{
						this.pinfo.incrementReqSent();
					}
					this.audit.incrementSnmpPollCount();
				}
				if(id == -1)
				{
					if(requestSvr != null)
					{
						SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll :4: Could not send request to "
								+requestSvr.getTargetHost()+"at "+dnow.toString()+ " "+ requestSvr.getErrorString(),null);
						if (requestSvr.getErrorCode() == 52 || requestSvr.getErrorCode() == 43)
						{
							String deviceIPAddress = OPMSNMPUtils.getIPForDns(this.collectMachineName);
							long moid = MODBUtil.getInstance().getMoID(pd.getAgent());
							OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, Long.valueOf(moid));
						}
						this.errorMsg = requestSvr.getErrorString();
						this.setErrorMsg();
						if(this.pinfo != null)
						{
							this.pinfo.setReqProcessOffset(this.reqSentTime, this.respRecTime);
						}
						this.dlist.setResult();
					}
				}
				else
				{
					// The same handler is registered again; the next response re-enters run() and
					// this method.
					this.opmSnmpReqSvr.put(id, this);
				}
			}
			catch (Exception e)
			{
				SnmpLogger.logSnmpErr(1,"MultipleSnmpPoll: Exception while sending getnext request: "+Arrays.asList(this.oidNames)+" for the agent "+pd.getAgent(),e);   
				this.errorMsg = "Exception while sending getnext request: "+e.getMessage();
				this.setErrorMsg();
				this.dlist.setResult();
			}
			finally
			{
				if(requestSvr != null)
				{
					this.opmSnmpReqSvr.returnRequestServer(requestSvr);
				}
			}
		}
		// Reached after either branch, so the audit receives the running instance count after each
		// response.
		DataCollectionAudit.getInstance().addPollIdVsInstanceCount(pd.getId(), this.instanceCount);
	}

	/**
	 * Decodes one varbind by SNMP type and stores the result for the polled data at index under
	 * the instance. Counters go through handleCounter or handleCounter64; integers may become a
	 * rate, a delta or an enumeration label; octet strings are rendered through the MIB and may
	 * pass through StringToNumeric or Regex; other types are stored as Long when possible, else as
	 * text. When a previous sample is needed but absent, the polled data is added to collinfo with
	 * no value and the method returns.
	 */
	private void getValueFromVar(SnmpVarBind varbind, String instance, int index,String type)
	{
		SnmpVar var=varbind.getVariable(); 
		stringVals = null;
		MultiplePolledData mulpd = getPolledDataAt(index, type);
		// An SnmpNull variable is stored as its string form rather than as a number.
		if(var instanceof SnmpNull)
		{
			this.currentValue = 0L;
			stringVals = var.toString();
			this.collinfo.setValue(mulpd, stringVals,instance);
			SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: The Resultant String of SnmpNull instance for "+ mulpd.getAgent()+" : "+ 
					mulpd.getName()  + " is " + stringVals);
		}
		else if(var.getType()==65)
		{
			this.currentValue=((Long)var.toValue()).longValue();
			this.handleCounter(this.currentValue, instance, mulpd);
		}
		else if(var.getType()==2)
		{
			this.currentValue =((Integer)var.toValue()).longValue();
			// Time average gives a per-second rate from the raw integer delta: 5000 then 11000
			// with a 60000 ms gap gives (11000-5000)*1000/60000 = 100. The first sample of an
			// instance only records the last value.
			if(mulpd.getTimeAvg())
			{
				long lastTime=mulpd.getLastTimeValue();
				String lastVal = handleAndUpdateLastVal(new Long(mulpd.getId()),String.valueOf(this.currentValue),instance);
				if(lastVal == null)
				{
					collinfo.addPolledData(mulpd);
					return; 
				}
				long lastValue = Long.parseLong(lastVal);
				this.currentValue=((this.currentValue-lastValue)*1000)/(timeVal-lastTime);
			}else if(mulpd.getSaveAbsolutes()){
				String lastVal = handleAndUpdateLastVal(new Long(mulpd.getId()),String.valueOf(this.currentValue),instance);
				if(lastVal == null)
				{
					this.collinfo.addPolledData(mulpd);
					return; 
				}
				this.currentValue = this.findIntegerDiff(this.currentValue, Long.parseLong(lastVal));
			}
			else if(this.function!=null && this.function.equalsIgnoreCase("EnumeratedIntegerToLabel"))  //No I18N
			{
				// EnumeratedIntegerToLabel stores the MIB label for the integer; if no label is
				// found, the number falls through to setValOnColInfo.
				String sval = this.eParser.convertEnumeratedIntegerToString(this.currentValue,PureServerUtils.getSnmpTarget().getMibOperations(),varbind.getObjectID(),var);
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : "+ this.function +" on raw value : "+ this.currentValue+" for instance "+instance+". The Resultant String for "+ mulpd.getAgent()+ " : "+ mulpd.getName() +" [" +mulpd.getOid() +"]  is " + sval);
				if(sval != null)
				{
					collinfo.setValue(mulpd,sval, instance);
					return;
				}
			}
			this.setValOnColInfo(mulpd, this.currentValue, instance);
		}
		else if(var.getType()==70)
		{
			this.handleCounter64(((SnmpCounter64)var).toBigInteger(), instance, mulpd);
		}
		else if(var.getType()==4)
		{
			MibOperations mop = PureServerUtils.getSnmpTarget().getMibOperations();
			stringVals = mop.toString(varbind);// octet strings are rendered through the MIB operations
			// Only the text after the first colon is kept and, if present, the text after "-->":
			// "x: 1 --> up" becomes " up", leading space included.
			int colonIndex = stringVals.indexOf(":");
			if(colonIndex != -1)
			{
				stringVals = stringVals.substring(colonIndex+1);
				int tempIndex = stringVals.indexOf("-->");
				if(tempIndex != -1)
				{
					stringVals = stringVals.substring(tempIndex+3);
				}
			}

			// With a function set, only StringToNumeric and Regex store a value; any other
			// function name leaves this octet string unstored.
			if (this.function!=null)
			{
				if (this.function.equalsIgnoreCase("StringToNumeric")) //No I18N
				{
					try
					{
						double dval=this.eParser.applyFunction(this.function,this.stringVals); 
						// Numeric type 3 keeps the double; other types store Math.round, so 2.5
						// becomes 3. On NumberFormatException only a log line is written.
						if (mulpd.getNumericType() == 3)
						{
							this.collinfo.setValue(mulpd, dval,instance);
							SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : " + this.function +" on raw value (Double) : "+ stringVals+" for instance "+instance+". The Resultant String for "+ mulpd.getAgent() + " : "+ mulpd.getName()  + " [" +mulpd.getOid() +"] is " + dval);
						}
						else
						{
							this.collinfo.setValue(mulpd, Math.round(dval),instance);
							SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : " + this.function +" on raw value : "+ stringVals+" for instance "+instance+". The Resultant String for "+ mulpd.getAgent() + " : "+ mulpd.getName() + " [" +mulpd.getOid() +"] is " + Math.round(dval));
						}
					}
					catch(NumberFormatException ex)
					{
						SnmpLogger.logSnmpErr(4,"String cannot be converted to Numeric value hence leaving it as String itself for "+ mulpd.getAgent()+" : "+ mulpd.getName(),null);
					}
				}
				else if (this.function.equalsIgnoreCase("Regex")) //No I18N
				{
					String expression = mulpd.getUserProperty("REGEX_EXPRESSION"); //No I18N
					// Without REGEX_EXPRESSION nothing is stored; a null regex result stores the
					// unmodified string.
					if (expression!=null)
					{
						String sval =  this.eParser.applyFunction(this.function,this.stringVals,expression); 
						SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : " + this.function +" on raw value : "+ this.stringVals+" for instance "+instance+" using regex expression. The Resultant String for "+ mulpd.getAgent() + " : "+ mulpd.getName() + " [" + mulpd.getOid() + "] is " + sval);
						if (sval !=null)
						{
							this.collinfo.setValue(mulpd,sval,instance);
						}
						else
						{
							this.collinfo.setValue(mulpd,this.stringVals, instance);
						}
					}
				}
			}
			else
			{
				this.collinfo.setValue(mulpd,this.stringVals, instance);
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: The resultant string value for "+ mulpd.getAgent()+" : "+ mulpd.getName() +" [" + mulpd.getOid() + instance +"] is : "+this.stringVals );
			}
		}
		else 
		{
			try
			{
				// Other types are stored as Long when toValue yields one; a ClassCastException
				// switches to the string form.
				this.currentValue = (Long)var.toValue() ;
				if(mulpd.getTimeAvg())
				{
					long lastTime=mulpd.getLastTimeValue();
					String lastVal = handleAndUpdateLastVal(new Long(mulpd.getId()),String.valueOf(this.currentValue),instance);
					if(lastVal == null)
					{
						collinfo.addPolledData(mulpd);
						return; 
					}
					long lastValue=Long.parseLong(lastVal);
					this.currentValue=(this.currentValue-lastValue)*1000/(timeVal-lastTime);
				}    
				setValOnColInfo(mulpd,this.currentValue, instance);			
			}
			catch(ClassCastException cce) 
			{
				this.currentValue = 0L;
				stringVals = var.toString();
				this.collinfo.setValue(mulpd, stringVals,instance);
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: The Resultant String for "+ mulpd.getAgent()+" : "+ mulpd.getName()+"[" +mulpd.getOid() + instance +"] is "+ stringVals);
			}
		}
	}

	/**
	 * Swaps in the new value for this ID and instance and returns the previous one, which is null
	 * on the first sample of an instance. Both levels are created on demand in the shared static
	 * table.
	 */
	private String handleAndUpdateLastVal(Long key, String val, String instance)
	{
		Hashtable lastValue = null;
		lastValue=(Hashtable)this.lastValuesTable.get(key);
		if(lastValue==null)
		{   
			lastValue=new Hashtable();
			this.lastValuesTable.put(key,lastValue);
		}
		Object lastVal = lastValue.get(instance);
		lastValue.put(instance,val);
		return (String) lastVal;
	}
	
	/**
	 * Three-level variant for expressions: ID, then evaluation OID, then instance. Any exception
	 * is logged and returns null, which callers treat as a first sample.
	 */
	private String handleAndUpdateLastValExpr(Long key, String evalOid,String val, String instance)
	{
		try
		{
			Hashtable lastValue = null;
			lastValue=(Hashtable)this.lastValuesTable.get(key);
			if(lastValue==null)
			{   
				lastValuesTable.put(key, lastValue=new Hashtable());
			}
			Hashtable evalLastValue = (Hashtable) lastValue.get(evalOid);
			if(evalLastValue==null)
			{   
				lastValue.put(evalOid,evalLastValue=new Hashtable());
			}
			Object lastVal = evalLastValue.get(instance);
			evalLastValue.put(instance,val);
			return (String) lastVal;
		}
		catch (Exception e)
		{
			SnmpLogger.logSnmpErr(1,"Exception while obtaining value from an evalOid : ", e);
		}
		return null;
	}

	/**
	 * Forgets all previous samples of this polled data, so its next poll starts again as a first
	 * sample; exprHash is not touched.
	 */
	static void clearLastValueCache(PolledData pd)
	{
		lastValuesTable.remove(new Long(pd.getId()));
	}

	/**
	 * Stores a 32-bit counter. Save-absolutes stores the raw value, or its raw per-second rate
	 * under time average; otherwise the wrap-aware delta from findCounterDiff is stored,
	 * optionally turned into a rate. A first sample only records the value and adds the polled
	 * data without a value, except under save-absolutes without time average, which stores at
	 * once.
	 */
	private void handleCounter(long val, String instance,MultiplePolledData mulpd)
	{
		mulpd.getKey();
		String lastVal = handleAndUpdateLastVal(new Long(mulpd.getId()), String.valueOf(val),instance);

		long lastTime = mulpd.getLastTimeValue();

		long diff = 0;
		long lastcounter=0;
		if(lastVal != null)
		{
			//calculate the difference for the time average value
			lastcounter=Long.parseLong(lastVal);
			diff=findCounterDiff(val,lastcounter,mulpd,mulpd.getOid(),instance);
		}

		if(mulpd.getSaveAbsolutes())
		{
			if(mulpd.getTimeAvg()){
				if(lastVal == null)
				{
					collinfo.addPolledData(mulpd);
					return;
				}
				// Rate from raw values without wrap handling: 1000 then 7000 over a 60000 ms gap
				// gives 6000*1000/60000 = 100.
				val=(val-Long.parseLong(lastVal))*1000/(timeVal-lastTime);
			}
			setValOnColInfo(mulpd, val, instance);
			return;
		}

		//counter values....
		if(lastVal == null)
		{
			collinfo.addPolledData(mulpd);
			return;
		}

		// A delta of 6000 over a 60000 ms gap becomes 100 per second.
		if(mulpd.getTimeAvg())
			diff=(diff*1000)/(timeVal-lastTime);

		setValOnColInfo(mulpd, diff, instance);
	}

	/**
	 * Upper bound for 64-bit deltas in both findCounter64Diff methods.
	 */
	private long negatelastBit=Long.MAX_VALUE;
	/**
	 * OIDs referenced by the expression, in request order; getValuesForEval reads response varbind
	 * k as the value of evalOids[k].
	 */
	private String evalOids[];
	/**
	 * Same flow as handleCounter for 64-bit counters: the last value is kept as the BigInteger's
	 * decimal text, parsed back with Long.parseLong and converted by pollUtil.getLastVal, and
	 * findCounter64Diff gives the delta. Save-absolutes stores the value truncated to long.
	 */
	private void handleCounter64(BigInteger bg ,String instance,MultiplePolledData mulpd)
	{ 
		mulpd.getKey();
		long templong = bg.longValue();
		String lastVal = handleAndUpdateLastVal(new Long(mulpd.getId()), bg.toString(),instance);
		long lastTime = mulpd.getLastTimeValue();
		this.currentValue=templong;

		long lastcounter=0;
		long diff = 0L;
		if(lastVal != null)
		{
			//calculate the difference for the time average value
			lastcounter=Long.parseLong(lastVal);
			BigInteger lbg = pollUtil.getLastVal(lastcounter);
			diff = findCounter64Diff(bg, lbg,mulpd,mulpd.getOid(),instance);
		}
		if(mulpd.getSaveAbsolutes())
		{
			if(mulpd.getTimeAvg()){
				if(lastVal == null)
				{
					this.collinfo.addPolledData(mulpd);
					return;
				}
				templong=(templong-Long.parseLong(lastVal))*1000/(timeVal-lastTime);
			}
			this.setValOnColInfo(mulpd, templong, instance);
			return;
		}

		//counter values....
		if(lastVal == null)
		{
			this.collinfo.addPolledData(mulpd);
			return;
		}
		if(mulpd.getTimeAvg())
			diff=(diff*1000)/(timeVal-lastTime);

		setValOnColInfo(mulpd, diff, instance);
	}


	/**
	 * Expression polls have one polled data, so every index maps to expd; plain polls use the
	 * element at index in mpdsVect.
	 */
	private MultiplePolledData getPolledDataAt(int index, String type)
	{
		MultiplePolledData mpd = null;
		if(type.equals("expression"))
		{
			mpd = (MultiplePolledData)expd;
		}
		else
		{
			mpd = (MultiplePolledData)mpdsVect.elementAt(index);
		}
		return mpd;
	}
	/**
	 * Postfix form of the expression, rebuilt on every evaluation.
	 */
	private String postfix = "";
	private int exPdIndex = 0;
	/**
	 * Evaluates the expression for one instance. Response varbind k becomes the value of
	 * evalOids[k] in the parser's variable table: counters and octet strings of up to 8 bytes
	 * become deltas since the previous sample, or raw values under save-absolutes; integers become
	 * deltas under time average; anything else is used as text. $POLL_PERIOD and $DELTA_TIME are
	 * filled in, and the result is stored as double or long by numeric type. If any input lacked a
	 * previous sample, last values are recorded but nothing is evaluated.
	 */
	private void getValuesForEval(String instance)
	{
		boolean firstTime = false;
		String oid = null;
		if(function != null && functionoid != null)
		{
			oid = functionoid;
		}
		else
		{
			oid = expd.getOid();
		}
		postfix = eParser.convert_toPostFix(oid);   
		Hashtable hash = eParser.getVariablesHash();
        MultiplePolledData pd = getPolledDataAt(0, "expression");
        for(int k = 0; k < evalOids.length; k++)
        {
			SnmpVar var = ((SnmpVarBind)this.responseVarbind.elementAt(k)).getVariable(); 
			// One null or SnmpNull input aborts this instance with an error on expd; later inputs
			// are not read, so their previous samples are not updated.
			if (var ==null || (var instanceof SnmpNull))
			{
	    	    errorMsg = "Null variable in response";
	        	SnmpLogger.logSnmpErr(4,"MultipleSnmpPoll :: "+errorMsg+" for "+expd.getAgent()+":"+
						evalOids[k],null);
				if(DataCollectionConstants.DEBUGGING_MODE)
				{
					String[] args = {expd.getAgent(),evalOids[k],errorMsg};
					NmsLogMgr.POLLUSER.log(MessageFormat.format(NmsUtil.GetString("MultipleSnmpPoll: During data collection for {0}:{1}, error: {2}"), args),2);
				}
				setErrorMsg();
				return;
			}
			String prevValue=null;
			String currValue = var.toString();
			if(var.getType()==65)
			{
				prevValue=handleAndUpdateLastValExpr(new Long(pd.getId()),evalOids[k], currValue,instance);

				long diff=0;
				if(prevValue!=null)
				{
					diff=findCounterDiff(Long.parseLong(currValue),Long.parseLong(prevValue),pd,evalOids[k],instance);
				}
				// Save-absolutes feeds the raw counter; otherwise the delta is used, and a first
				// sample sets firstTime and skips the variable.
				if(pd.getSaveAbsolutes())
				{
					hash.put(evalOids[k],currValue);
				}else
				{
					if(prevValue==null)
					{
						firstTime=true;
						continue;
					}
					currValue=String.valueOf(diff);
					hash.put(evalOids[k],currValue);
				}
			}
			else if(var.getType()==70)
			{
				currValue=((SnmpCounter64)var).toBigInteger().toString();
				prevValue=handleAndUpdateLastValExpr(new Long(pd.getId()),evalOids[k], currValue,instance);
				long diff=0;
				if(prevValue!=null)
				{
					diff=findCounter64Diff(((SnmpCounter64)var).toBigInteger(),new BigInteger(prevValue),pd,evalOids[k], instance);
				}
				if(pd.getSaveAbsolutes())
				{
					hash.put(evalOids[k],currValue);
				}
				else
				{
					if(prevValue==null)
					{
						firstTime=true;
						continue;
					}
					currValue=String.valueOf(diff);
					hash.put(evalOids[k],currValue);
				}
			}
			else if(var.getType()==2 && pd.getTimeAvg())
			{
				// Under time average an integer input becomes its non-negative delta from the
				// previous sample, with no division by time; 40 after 100 gives 0 through
				// findIntegerDiff.
				prevValue=handleAndUpdateLastValExpr(new Long(pd.getId()),evalOids[k], currValue,instance);
				long diff=0;
				if(prevValue!=null)
				{
					diff=findIntegerDiff(Long.parseLong(currValue),Long.parseLong(prevValue));
				}
				if(prevValue == null)
				{
					firstTime = true;
					continue;
				}
				currValue=String.valueOf(diff);
				hash.put(evalOids[k],currValue);

			}else if (var.getType() == 4) 
			{
				int varByteSize = var.toBytes().length;
				// Octet strings longer than 8 bytes are used as text.
				if (varByteSize > 8) 
				{
					hash.put(evalOids[k],currValue);
					continue;
				}
				
				// left-pad the octets to 8 bytes to read them as a 64-bit counter
				int j=0;
				byte[] bytes = new byte[8];
				// Example: the 3 bytes 01 02 03 give 00 00 00 00 00 01 02 03, which reads as the
				// counter value 66051.
				for (int i=0; i <8; i++) 
				{
					if(i < 8-varByteSize)
					{
						bytes[i] = (byte)0;
					}
					else 
					{
						bytes[i] = var.toBytes()[j];
						j++;						
					}
				}
				
				SnmpCounter64 var64= new SnmpCounter64(bytes);
				// The previous value is kept in exprHash under polled-data key plus ":" plus
				// instance, not per evaluation OID.
				prevValue=handleAndUpdateLastVal64(pd.getKey()+":"+instance,var64);
				long diff=0;
				if(prevValue!=null)
				{
					diff=findCounter64Diff(var64.toBigInteger(),new BigInteger(prevValue),pd,evalOids[k]);
				}
				if(pd.getSaveAbsolutes())
				{
					currValue=var64.toBigInteger().toString();
					hash.put(evalOids[k],currValue);
				}
				else
				{
					if(prevValue==null)
					{
						firstTime=true;
						continue;
					}
					currValue=String.valueOf(diff);
					hash.put(evalOids[k],currValue);
				}					
			}
			else 
			{
				hash.put(evalOids[k],currValue);
			}
			SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :: The CurrValue is "+currValue +" for "+evalOids[k]+ " in "+ pd.getAgent()+ " : "+ pd.getName() +" - " +pd.getOid() + instance);
		}
		int pollperiod=pd.getPeriod();
		// These variables are replaced only when the parsed expression already has them as keys.
		if (hash.containsKey("$POLL_PERIOD")) //No I18N
		{
			hash.put("$POLL_PERIOD",String.valueOf(pollperiod));  //No I18N
		}
		if (hash.containsKey("$DELTA_TIME"))  //No I18N
		{
			long prevtime=pd.getLastTimeValue();
			long deltatime=0;
			// Without a previous time, delta time is the poll period; otherwise it is the gap in
			// seconds, e.g. (960000-660000)/1000 = 300.
			if (prevtime==0)
			{
				deltatime=pollperiod;
			}
			else
			{
				long currenttime=timeVal;
				deltatime=(currenttime-prevtime)/1000;
			}
			hash.put("$DELTA_TIME",String.valueOf(deltatime)); //No I18N
		}
		eParser.setVariablesHash(hash);
		// The variable table is already updated and last values recorded, but a first sample
		// produces no value.
		if(firstTime)
		{
			return;
		}
		Double bg = eParser.evaluateExpression(postfix);
		if(bg != null)
		{
			double val = bg.doubleValue();
			// With function Multiple and a DISPLAY_OID user property, the current text of that
			// OID's variable, trimmed, becomes the instance name; if that variable is absent, the
			// normal instance is used.
			if( function!=null && function.equalsIgnoreCase("Multiple") ) //No I18N
			{
				String displayOid = pd.getUserProperty("DISPLAY_OID"); //No I18N
				String instanceValue = null;
				if(displayOid !=null)
				{
					instanceValue =(String) hash.get(displayOid);
					if(instanceValue != null)  
					{
						if(pd.getNumericType() == 3)
						{
							setValOnColInfo(pd, val, instanceValue.trim());
						}
						else
						{
							setValOnColInfo(pd, (long)val, instanceValue.trim());
						}
						return;
					}
				}
			}
			if(pd.getNumericType() == 3)
			{
				setValOnColInfo(pd, val, instance);
			}
			else
			{
				setValOnColInfo(pd, (long)val, instance);
			}
			SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :: Value obtained for expression OID "+ pd.getOid() +" for the instance "+instance+" from "+ pd.getAgent()+ " is: "
				+ val);
			if(DataCollectionConstants.DEBUGGING_MODE)
			{
				String[] args = {pd.getOid(),instance,pd.getAgent(),""+val};
				NmsLogMgr.POLLUSER.log(MessageFormat.format(NmsUtil.GetString("MultipleSnmpPoll:: During data collection value obtained for expression OID {0} for the instance {1} from {2} is: {3}"), args),4);
			}
		}
		else
		{
			// Null results only count toward nullInstanceCount, which the end of the walk compares
			// with instanceCount.
			this.nullInstanceCount++;
			SnmpLogger.logSnmpErr(4,"MultipleSnmpPoll ::  Null value obtained for the Expression OID "+ pd.getOid()+ " from "+ pd.getAgent(),null);
			if(DataCollectionConstants.DEBUGGING_MODE)
			{
				String[] args = {pd.getOid(),pd.getAgent()};
				NmsLogMgr.POLLERR.log(MessageFormat.format(NmsUtil.GetString("MultipleSnmpPoll:: During data collection, Null value obtained for the Expression OID {0} from {1}"), args),4);
			}
		}
			
	}

	/**
	 * Delta of a 32-bit counter. A negative raw delta is treated as a wrap, noted in the info
	 * message, and corrected by adding 2^32: last 4294967290 and current 5 give
	 * 5+4294967295-4294967290+1 = 11. Results below 0 or above 4294967295 become 0.
	 */
	private long findCounterDiff(long val, long lastval, MultiplePolledData mpd, String key, String instance)
	{
		long diff=val-lastval;
		if(diff < 0)
		{
			String msg = collinfo.getInfoMessage(mpd.getKey());
			if(msg != null)
			{
				collinfo.setInfoMessage(mpd,msg+" , "+key+instance); //No I18N
			}
			else
			{
				collinfo.setInfoMessage(mpd,"Counter is reset for "+key+instance); //No I18N
			}
			diff = val+4294967295L-lastval+1;
		}
		if(diff<0 || diff > 4294967295L)
		{
			diff = 0;
		}
		return diff;
	}
	
  	/**
  	 * 64-bit counterpart: a negative delta is noted in the info message and corrected by adding
  	 * pollUtil.getMax() before subtracting; results still negative become 0. Each reset in the
  	 * same collection appends key plus instance to the message.
  	 */
  	private long findCounter64Diff(BigInteger value, BigInteger bg, MultiplePolledData mpd, String key, String instance)
	{
		long diff = value.subtract(bg).longValue();
		if(diff < 0)
		{
			String msg = collinfo.getInfoMessage(mpd.getKey());
			if(msg != null)
			{
				collinfo.setInfoMessage(mpd,msg+" , "+key+instance); //No I18N
			}
			else
			{
				collinfo.setInfoMessage(mpd,"Counter is reset for "+key+instance); //No I18N
			}
			BigInteger temp = value.add(pollUtil.getMax());
			diff = temp.subtract(bg).longValue();
		}
		if(diff<0 || diff > negatelastBit)
		{
			diff = 0;
		}
		return diff;
	}

	/**
	 * Non-negative delta within the 32-bit signed range: 60 after 40 gives 20, 40 after 60 gives
	 * 0, and deltas above 2147483647 give 0.
	 */
	private long findIntegerDiff(long val, long lastVal)
	{
		long diff = val-lastVal;
		if(diff<0 || diff > 2147483647L)
			diff = 0;
		return diff;
	}

	/**
	 * Plain string prefix test on dotted OID text.
	 */
	private boolean isInSubTree(String rootoid, String oid)
	{
		if(oid.startsWith(rootoid)) 
			return true;
		return false;
	}

	String getType() 
	{
		return type;
	}

	private void setErrorMsg(PolledData pd)  
	{
		collinfo.setErrorMessage(pd,errorMsg);
	}

	/**
	 * The error goes to the expression polled data when there is one, else to each plain polled
	 * data of the batch.
	 */
	private void setErrorMsg() 
	{
		if(expd != null)
			collinfo.setErrorMessage(expd,errorMsg);
		else
		{
			Enumeration e = mpdsVect.elements();
			while(e.hasMoreElements())
				collinfo.setErrorMessage((PolledData)e.nextElement(),errorMsg);
		}
	}
	/**
	 * Debug-only log of the outgoing request; v3 requests also list user and context name.
	 */
	private void printSendRequestMessage(String[] oids, PolledData pd)
	{
		String snmpVersion = pd.getSnmpVersion();
		String host = pd.getAgent();
		int port = pd.getPort();
		if(snmpVersion.equals("v1") || snmpVersion.equals("v2"))
		{
			NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: Sending "+snmpVersion+" request to "+host+" at port = "+port+NmsUtil.GetString(" for the oids ")+Arrays.asList(oids), 3);
		}
		else
		{
			String userName = pd.getUserName();
			String contextName = pd.getContextName();
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Sending ")+snmpVersion+NmsUtil.GetString(" request to ")+host+NmsUtil.GetString(" at port = ")+port+NmsUtil.GetString(" with userName = ")+userName+NmsUtil.GetString(" and contextName = ")+contextName+NmsUtil.GetString(" for the oids ")+Arrays.asList(oids), 3);
		}
	}
	/**
	 * Stores a long through the configured function: NumericToString stores the decimal text, any
	 * other function goes through ExpressionParser.applyFunction and is stored as double for
	 * numeric type 3, else truncated to long. With no function the value is stored unchanged.
	 */
	private void setValOnColInfo(MultiplePolledData mpd, long val, String instance)
	{
		if(this.function != null)
		{
			if(this.function.equalsIgnoreCase("NumericToString")) //No I18N
			{
				String sval = new Long(val).toString();
				SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :: Applied function : "+ this.function +" on raw value : "+ val+ " for instance : "+instance+ " The resultant value for "+ mpd.getAgent()+ " : "+ mpd.getName() +" [" +mpd.getOid() + instance +"] is : "+sval );
				this.collinfo.setValue(mpd,sval,instance);
			}else
			{
				double resultValue = this.eParser.applyFunction(this.function,val);
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : "+ this.function +" on raw value : "+ val+ " for instance : "+instance+ " The resultant value for "+ mpd.getAgent()+ " : "+ mpd.getName()  + " [" +mpd.getOid() + instance+ "] is : " + resultValue);
				if(mpd.getNumericType() == 3)
				{
					this.collinfo.setValue(mpd,resultValue,instance);
				}
				else
				{
					this.collinfo.setValue(mpd,(long)resultValue,instance);
				}
			}
			
		}
		else
		{
			SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :: The resultant value for "+ mpd.getAgent()+ " : "+ mpd.getName() + " [" +mpd.getOid() + instance +"] is : "+val );
			this.collinfo.setValue(mpd,val,instance);
		}
	}
	/**
	 * Double counterpart of the long overload, with the same function and numeric-type rules.
	 */
	private void setValOnColInfo(MultiplePolledData mpd, double val, String instance)
	{
 		if(this.function != null)
		{
			if(this.function.equalsIgnoreCase("NumericToString")) //No I18N
			{
				String sval = new Double(val).toString();
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : "+ this.function +" on raw value : "+ val+ " for instance : "+instance+ ". The resultant value for "+ mpd.getAgent()+ " : "+ mpd.getName()  + " [" +mpd.getOid() + "] is : "+sval);
				this.collinfo.setValue(mpd,sval,instance);
			}else{
				double resultValue = this.eParser.applyFunction(this.function,val);
				SnmpLogger.logSnmpOut(4, "MultipleSnmpPoll :: Applied function : "+ this.function +" on raw value : "+ val+ " for instance : "+instance+ ". The resultant value for "+ mpd.getAgent()+ " : "+ mpd.getName()  + " [" +mpd.getOid() + "] is : " + resultValue);
				if(mpd.getNumericType() == 3)
				{
					this.collinfo.setValue(mpd,resultValue,instance);
				}
				else
				{
					this.collinfo.setValue(mpd,(long)resultValue,instance);
				}
			}
			
		}
		else
		{
			this.collinfo.setValue(mpd, val,instance);
			SnmpLogger.logSnmpOut(4,"MultipleSnmpPoll :: The resultant value for "+ mpd.getAgent()+ " : "+ mpd.getName() + " [" + mpd.getOid() + instance +"] is : "+val);

		}
	}
	/**
	 * Writes fixed placeholder values when PollMgr.simulateSnmp is on and a request failed: some
	 * names get set values at set instances, and any other polled data gets 99 at instance "-1".
	 * In expression mode every index resolves to expd.
	 */
	private void setSimulatedValues(int pdVecSize)
	{
		try
		{
			if (!PollMgr.simulateSnmp)
			{
				return;
			}
			PolledData pd = null;
			boolean hrAllocation = false;
			boolean hrStorageType = false;
			String diskKey =null;
			for(int i=0;i<pdVecSize;i++)
			{
				pd = getPolledDataAt(i, this.type);
				NmsLogMgr.POLLUSER.log("MultipleSnmpPoll: Simulated Values adding for "+pd.getAgent()+"::"+pd.getName()+":: "+pd.getOid(),4);
				String name = pd.getName();
				if(name.equals("hrStorageAllocationUnits_RAM")) //No I18N
				{
					this.collinfo.setValue(pd,1024L,".1"); //No I18N
				}
				else if(name.equals("hrStorageType_RAM")) //No I18N
				{ 
					this.collinfo.setValue(pd,"Dummy",".2"); //No I18N
				}
				else if(name.equals("hrStorageUsed_RAM")) //No I18N
				{
					this.collinfo.setValue(pd,"Dummy",".1"); //No I18N
				}			
				else if(name.equals("Win-MemoryUtilization")) //No I18N
				{
					this.collinfo.setValue(pd,0L,".1"); //No I18N
					this.collinfo.setValue(pd,99L,"RAMUSAGE"); //No I18N
				}
				else if(name.equals("hrStorageAllocationUnits")) //No I18N
				{
					hrAllocation = true;
					this.collinfo.setValue(pd,4096L,".1"); //No I18N
				}
				else if(name.equals("hrStorageType")) //No I18N
				{
					hrStorageType=true;
					this.collinfo.setValue(pd,"Dummy",".1"); //No I18N
				}
				else if(name.equals("DiskUtilization")) //No I18N
				{
					this.collinfo.setValue(pd,99L, "DISKUSAGE"); //No I18N
				}
				else if("Win-CPUUtilization".equals(name)) { //No I18N
					this.collinfo.setValue(pd,46L, "CPUUSAGE"); //No I18N
				}
				else
				{
					this.collinfo.setValue(pd,99L,"-1");
				}
			}
			if(diskKey != null)
			{
				if(!(hrAllocation && hrStorageType))
				{
					Hashtable diskUtilHash = this.collinfo.getInstanceValuePair(diskKey);
					diskUtilHash.remove("DISKUSAGE"); //No I18N
				}
			}
		}
		catch(Exception ex)
		{
			SnmpLogger.logSnmpErr(1,"Exception while adding Simulated Values in MultipleSnmpPoll. ",ex);
		}
	}
    /**
     * Configures a pooled request server for this walk. With a reporting server set, timeout,
     * retries, port, community and version come from the polled data looked up by a key built from
     * that server; if the lookup throws, the original polled data's settings are used. The target
     * host is always collectMachineName, and timeout events are requested.
     */
    private void fillDetails(SnmpRequestServer requestSvr, PolledData intfPD)
    {	
    	String reportServer = intfPD.getReportingServer();
		if(reportServer != null && !reportServer.trim().isEmpty())
		{
			try {
				PollAPI pollAPI = (PollAPI)NmsUtil.getAPI("PollAPI"); // No I18N
				String pollDataKey = "stat"+"\t"+reportServer+"\t"+"2.2.1.16"; // No I18N
				intfPD= pollAPI.getPolledData(pollDataKey);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
    	requestSvr.setTargetHost(this.collectMachineName);
        requestSvr.setTimeout(intfPD.getSnmpTimeout());
        requestSvr.setRetries(intfPD.getSnmpRetries());
        requestSvr.setTargetPort(intfPD.getPort());
        requestSvr.setCommunity(intfPD .getCommunity());
        requestSvr.setSendTimeoutEvents(true);
        // "v3" is configured by pollUtil.setVersionThree; any "v2..." string maps to library
        // version 1 and everything else to 0, the SNMP message version numbers for v2c and v1.
        if (intfPD.getSnmpVersion().equals("v3")) 
        {   
            this.pollUtil.setVersionThree(intfPD, requestSvr);
        }
        else if (intfPD.getSnmpVersion().startsWith("v2")) 
        { 
            requestSvr.setSnmpVersion(1);
        }
        else
        {
            requestSvr.setSnmpVersion(0);
        }
		SnmpLogger.logSnmpOut(4, "HADebug :: MultipleSnmpPoll.fillDetails :: address for "+intfPD.getAgent()+" is "+this.collectMachineName);
    }
	
	/**
	 * Marks the polled data row with POLLERNAME 'InstanceMonitor' through a direct SQL update;
	 * failures are only logged.
	 */
	private void updatePollerName(long pollId)
	{
		try
		{
			NmsLogMgr.POLLUSER.log("Inside updatePollerName ",3); //No I18N
			NmsUtil.relapi.execute("update PolledData set POLLERNAME='InstanceMonitor' where ID="+pollId); //No I18N
		}
		catch (Exception ex)
		{
			SnmpLogger.logSnmpErr(1,"Exception while updating Pollername in PolledData at MultipleSnmpPoll. ",ex);
		}
	}
	

	/**
	 * Swap in exprHash: stores the new 64-bit value as decimal text and returns the previous one,
	 * null on the first sample.
	 */
	private String handleAndUpdateLastVal64(String key, SnmpVar var)
	{
		String lastVal = (String)this.exprHash.get(key);
		String val = ((SnmpCounter64)var).toBigInteger().toString();	
		exprHash.put(key,val);
		return lastVal;
	}

	/**
	 * Same wrap handling as the other findCounter64Diff, but the reset message carries only the
	 * key, without an instance.
	 */
	private long findCounter64Diff(BigInteger value, BigInteger bg, PolledData pd, String key)
	{
		long diff = value.subtract(bg).longValue();
		if(diff < 0)
		{
			String msg = collinfo.getInfoMessage(pd.getKey());
			if(msg != null)
			{
				collinfo.setInfoMessage(pd,msg+" , "+key); //No I18N
			}
			else
			{
				collinfo.setInfoMessage(pd,"Counter is reset for "+key); //No I18N
			}
			BigInteger temp = value.add(pollUtil.getMax());
			diff = temp.subtract(bg).longValue();
		}
		if(diff<0 || diff > negatelastBit)
		{
			diff = 0;
		}
		return diff;
	}
}
