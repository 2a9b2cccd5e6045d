/*
 * Polls SNMP agents for a group of PolledData entries, or for a single expression entry, and turns
 * the response varbinds into values or error messages on a CollectedInfo. Callers construct the
 * poll, may add more entries with addData, call init with the CollectedInfo and then
 * run(DataCollector) to send one GET through a pooled request server registered under the request
 * id. The response arrives in processResponse, which queues this object as a Runnable; run() then
 * parses it and normally ends with dlist.setResult(), unless a follow-up request is pending. The
 * static exprHash and lastPolledValues keep earlier counter readings across instances, so counters
 * become deltas or per-second rates.
 */
package com.adventnet.nms.poll;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves one request and its follow-ups. The fields pdatas, oidNames, currentIndex
 * and resendFlag carry state between the send in run(DataCollector), each later run() on a
 * response, and any resend made from getValues.
 */
class SnmpPoll extends AbstractOpmSnmpRespHandler implements Runnable {

    /**
     * Set by run(DataCollector). Every finished path calls its setResult, so a response handled
     * before that call would find it null.
     */
    private DataCollector dlist = null;
    /**
     * Static and shared by all polls. It maps "<id>:<oid>" (or "<key>:<oid>" for octet-string
     * counters) to the previous reading as text, for counter deltas in expressions.
     */
    static Hashtable exprHash = new Hashtable();
    /**
     * Static and shared by all polls. It maps a PolledData id to the SnmpCounterData (poll time,
     * value) stored at its last poll; clearLastValueCache removes an entry.
     */
    private static Map lastPolledValues = new Hashtable();

    /**
     * Entries for plain polls, in the same order as oidNames and the response varbinds. getValues
     * pairs them by position, so any removal must keep both lists aligned.
     */
    private Vector pdatas = new Vector();

    /**
     * The poll time given to the constructor, in milliseconds. It is used as "now" in every rate
     * and delta-time calculation, not the clock at the moment the response arrives.
     */
    private long thisTime = 0;

    private CollectedInfo cinfo = null;

    private String agent = "";

    /**
     * Set only when the polled OID is an expression; setErrorMsg() then reports errors on this
     * entry alone instead of on pdatas.
     */
    private PolledData expd;

    private ExpressionParser eparser;

    private String type = "";

    /**
     * When function and functionoid are both non-null the poll is functional: functionoid replaces
     * every entry's own OID, and function post-processes the values.
     */
    private String function = null;
    private String functionoid = null;

    private String errorMsg = null;

    /**
     * The OIDs sent in the most recent request. Reassigned by both send paths and by the v1
     * noSuchName retry.
     */
    private String[] oidNames = null;
    
    /**
     * Set once in the static block. When true, a non-empty suffix of a PolledData is appended to
     * its OID before sending.
     */
    private static boolean useDynamicOid = false;

    private SnmpPollUtil pollUtil = null;

    /**
     * Once getValues sets resendFlag it stays true, and currentIndex, which starts at -1, walks
     * through oidNames one OID per request.
     */
    boolean resendFlag = false;
    private int currentIndex = -1;

    OpmSnmpRequestServer opmSnmpReqSvr;

    ResultEvent evt;

    PolledData pd;

    private DataCollectionAudit audit = null;

    /**
     * Recognises values that are decimal text as a whole, e.g. "12.5" or "3." match under
     * matches(), while "abc" does not. Such text is kept as text rather than decoded as raw float
     * bytes.
     */
    private Pattern p = Pattern.compile("(\\d*\\.\\d*)");

    /**
     * Host that requests go to. fillDetails uses it as the target whatever entry supplies the
     * other settings.
     */
    private String collectMachineName = "";

    /**
     * Created only when stats are enabled for the first PolledData. Every use checks for null.
     */
    PollingInfo pinfo = null;
    long reqSentTime = 0;
    long respRecTime = 0;

    protected SnmpPoll() {
    }

    /**
     * Takes the agent from pd. When both fn and fnoid are set, fnoid decides whether this is an
     * expression poll; otherwise pd's own OID does. An expression pd is held in expd and left out
     * of pdatas, so pdatas stays empty for expression polls.
     */
    public SnmpPoll(final PolledData pd, final long time, final String typ, final String fn, final String fnoid) {
        pollUtil = new SnmpPollUtil();
        type = typ;
        function = fn;
        functionoid = fnoid;
        thisTime = time;
        eparser = new ExpressionParser();
        agent = pd.getAgent();

        this.pd = pd;
        String oid = null;
        if ((function == null) || (functionoid == null)) {
            oid = pd.getOid();
        }
        else {
            oid = functionoid;
        }

        if (eparser.getIsExpression(oid)) {
            expd = pd;
        }
        else {
            pdatas.addElement(pd);
        }
        // Pool that supplies request servers and maps request ids back to this handler.
        this.opmSnmpReqSvr = SnmpProtocolProvider.getOpmSnmpRequestServer();
        this.audit = DataCollectionAudit.getInstance();
        // A non-blank reporting server takes the place of the agent when choosing the host to
        // poll, and the result goes to collectMachineName.
        final String reportServer = pd.getReportingServer();
        if ((reportServer == null) || reportServer.trim().isEmpty()) {
            collectMachineName = APIUtil.getInstance().getPollUsing(pd.getAgent(), true);
        }
        else {
            collectMachineName = APIUtil.getInstance().getPollUsing(reportServer, true);
        }

    }

    /**
     * The caller can check this to decide whether more entries fit into one request.
     */
    int getPdatasSize() {
        return pdatas.size();
    }

    /**
     * Has effect only before run(DataCollector), which builds the OID list from pdatas at send
     * time.
     */
    void addData(final PolledData pd) {
        pdatas.addElement(pd);
    }

    @Override
    public void pdVectorCleanUp() {
        // placeHolder if needed    
    }

    /**
     * Keeps the event in evt for run() and queues this object on SaveDataScheduler. A resent
     * request reuses the same instance, so each response replaces evt.
     */
    @Override
    public void processResponse(ResultEvent evt) {
        this.evt = evt;
        SaveDataScheduler.getInstance().submit(this);
    }

    /**
     * Does nothing when Collector.isInitialized is false. In that case dlist.setResult is not
     * called for this response.
     */
    @Override
    public void run() {
        // Overwrites the time recorded right after sending, so pinfo's offsets measure send to
        // response handling.
        respRecTime = System.currentTimeMillis();
        if (Collector.isInitialized) {
            String peername = pd.getAgent();
            Date d = new Date();
            evt.getRequestID();
            final SnmpPDU pdu = (SnmpPDU) evt.getResponse();
            if (evt.isSuccess()) {
                final String res = "";
                // errorMsg is filled from the error status even when that status is 0, so the
                // failure logs below always carry text.
                if (pdu != null) {
                    int errorCode = pdu.getErrstat();
                    this.errorMsg = ErrorMessages.getErrorString(errorCode);
                }
                // Without a PDU nothing can be parsed. Every entry, or expd, gets the error and
                // the collector is released.
                if (pdu == null) {
                    SnmpLogger.logSnmpErr(4, "SnmpPoll :: SnmpPDU is null"+" for " + peername + " at  " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " " + errorMsg, null);
                    if (DataCollectionConstants.DEBUGGING_MODE) {
                        NmsLogMgr.POLLUSER.log(
                                "SnmpPoll: During Data Collection5:Could not get proper response from " + peername
                                        + " at  " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " " +errorMsg, 3);
                    }
                    this.setErrorMsg();
                    if(pinfo != null) {
                        pinfo.setIsError(true);
                        pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                    }
                    dlist.setResult();
                }
                else if (pdu.getErrstat() != 0) {
                    Vector varbinds = pdu.getVariableBindings();
                    // To handle noSuchName errors in v1: the request is sent again without the failing OID.
                    if (type.startsWith("v1") && (pdu.getErrstat() == 0x02) && (varbinds.size() > 1)) {
                        String[] oidsToBeSentAgain = null;
                        // A copy of oidNames is created which has to be sent again,
                        // so that there isn't any loss of OIDs info

                        final ArrayList aList = new ArrayList(Arrays.asList(oidNames));
                        // The error index counts from 1. For oidNames [a, b, c] and index 2, b is
                        // removed here and pdatas loses element 1, leaving [a, c] aligned with
                        // their entries.
                        aList.remove((int) (pdu.getErrindex() - 1)); // removal of error oid here which is in 1 index.
                        pdatas.remove(((int) (pdu.getErrindex() - 1)));
                        SnmpRequestServer requestSvr = null;
                        try {
                            oidsToBeSentAgain = new String[oidNames.length - 1];
                            aList.toArray(oidsToBeSentAgain);
                            oidNames = oidsToBeSentAgain;
                            // The retry takes a fresh request server from the pool and configures
                            // it from this.pd, the entry given to the constructor.
                            requestSvr = this.opmSnmpReqSvr.get();
                            this.fillDetails(requestSvr, this.pd);
                            requestSvr.setObjectIDList(oidsToBeSentAgain);
                            reqSentTime = System.currentTimeMillis();
                            final int requestID = requestSvr.sendGetRequestList();
                            this.audit.incrementSnmpPollCount();
                            // A return of -1 means the send failed. The error is recorded on the
                            // remaining entries and the collector is released.
                            if (requestID == -1) {
                                if (requestSvr != null) {
                                    SnmpLogger.logSnmpErr(4,
                                            "SNMPPoll :2: Could not send request to " + requestSvr.getTargetHost()
                                                    + " - " + requestSvr.getErrorString() + " in response run().", null);
                                    errorMsg = requestSvr.getErrorString();
                                    this.setErrorMsg();
                                    if(pinfo != null) {
                                        pinfo.setIsError(true);
                                        pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                                    }
                                    dlist.setResult();
                                }
                            }
                            else {
                                // Registering under the new id routes the retry's response back to
                                // this object. The final setResult then happens when that response
                                // is processed.
                                this.opmSnmpReqSvr.put(requestID, this);
                                SnmpLogger.logSnmpOut(4,
                                        "SNMPPoll :: SNMP v1 Request for " + requestSvr.getTargetHost()
                                                + "  is Sent Successfully for a NoSuchName error. OIDs : "
                                                + Arrays.toString(oidsToBeSentAgain));

                            }
                        } catch (Exception ex) {
                            SnmpLogger.logSnmpErr(1, "Exception While Sending Request after a NoSuchName error: ", ex);
                        } finally {
                            if (requestSvr != null) {
                                this.opmSnmpReqSvr.returnRequestServer(requestSvr);
                            }
                        }
                        // Returns without calling setResult; completion depends on the retry's
                        // response or on the failure branch above.
                        return;

                    }
                    // Any other error status, or the v1 noSuchName case with a single OID, marks
                    // all entries as failed.
                    SnmpLogger.logSnmpErr(4, "SnmpPoll :3: Could not get proper response from " + peername
                            + " at " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " " + errorMsg, null);
                    if (DataCollectionConstants.DEBUGGING_MODE) {
                        NmsLogMgr.POLLUSER.log(
                                "SnmpPoll: During Data Collection6:Could not get proper response from " + peername
                                        + " at " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " " + errorMsg, 3);
                    }
                    this.setErrorMsg();
                    if(pinfo != null) {
                        pinfo.setIsError(true);
                        pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                    }
                    dlist.setResult();
                }
                else {
                    // Successful response: the varbinds are handed to the parser that matches the
                    // poll type.
                    Vector varbind = pdu.getVariableBindings();
                    SnmpLogger.logSnmpOut(4, "SNMPPoll : Device : "+peername+" | OidValues - "+varbind);
                    if (varbind == null) {
                        this.errorMsg = "Varbind is null";
                        SnmpLogger.logSnmpErr(4, "SnmpPoll :4: Could not get proper response from " + peername
                                + " at  " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " since the " + this.errorMsg, null);
                        if (DataCollectionConstants.DEBUGGING_MODE) {
                            NmsLogMgr.POLLUSER.log(
                                    "SnmpPoll: During Data Collection7:Could not get proper response from " + peername
                                            + " at " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " " + errorMsg, 3);
                        }
                        this.setErrorMsg();

                    }
                    else if (type.startsWith("v1") || type.startsWith("v2") || type.startsWith("v3")) {
                        try {
                            getValues(varbind, pd);
                        } catch (Exception expn) {
                            this.errorMsg = expn.getMessage();
                            this.setErrorMsg();
                            SnmpLogger.logSnmpErr(1, "Exception while obtaining values for oids" + Arrays.asList(oidNames)
                                    + " for the agent " + peername + " from getValues.", expn);
                        }

                    }
                    else {
                        // Expression polls are evaluated as one value for expd.
                        if (type.equals("expression")) {
                            try {
                                evaluateExprPds(varbind);
                            } catch (Exception expn) {
                                this.errorMsg = expn.getMessage();
                                this.setErrorMsg();
                                SnmpLogger.logSnmpErr(1, "Exception while obtaining values for Expression oids" + Arrays.asList(oidNames)
                                        + " for the agent " + peername, expn);
                            }

                        }
                    }
                    // getValues sets resendFlag when it has sent a single-OID follow-up. In that
                    // case the result is held back until the follow-ups finish.
                    if(!this.resendFlag) {
                        if(pinfo != null) {
                            pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                        }
                        dlist.setResult();
                    }
                }

            }
            else {
                // The request failed as a whole, for example by timeout, since
                // setSendTimeoutEvents is enabled in fillDetails.
                SnmpLogger.logSnmpErr(4,
                        "SnmpPoll :1: Could not get proper response from " + peername + " at " + d.toString()
                                + " for the oids " + Arrays.asList(oidNames) + " " + this.evt.getErrorString(), null);
                if (DataCollectionConstants.DEBUGGING_MODE) {
                    NmsLogMgr.POLLUSER.log(
                            "SnmpPoll: During Data Collection4:Could not get proper response from " + peername
                                    + " at " + d.toString() + " for the oids " + Arrays.asList(oidNames) + " "
                                    + this.evt.getErrorString(), 3);
                }
                // For v3, when the option is on and the report carries exactly one varbind, two
                // report OIDs (logged as usmStatsNotInTimeWindows and usmStatsUnknownEngineIDs)
                // trigger v3 table maintenance. These paths return early and do not set pinfo's
                // error flag or offsets.
                if (type.startsWith("v3") && OpManagerServerUtil.snmpV3ErrorHandling && (pdu != null)) {
                    Vector varbinds = pdu.getVariableBindings();
                    if (varbinds.size() == 1) {
                        SnmpVarBind bind = (SnmpVarBind) varbinds.get(0);
                        if (bind.getObjectID().equals(new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0"))) {
                            this.errorMsg = this.evt.getErrorString();
                            SnmpLogger.logSnmpErr(1, "SnmpPoll :: usmStatsNotInTimeWindows reported during data collection for " + pd.getAgent() + ":"
                                    + Arrays.asList(oidNames) + " " + errorMsg + ":", null);
                            OPMSNMPUtils.manageV3Tables(pd, pdu.getRemoteHost());
                            this.setErrorMsg();
                            dlist.setResult();
                            return;
                        }
                        SnmpLogger.logSnmpErr(1, "SnmpPoll : Agent Addresss : " + pdu.getAgentAddr() + ", Remote Host : " + pdu.getRemoteHost()
                                + ".Error Object ID : " + bind.getObjectID(), null);
                        if (bind.getObjectID().equals(new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0"))) {
                            this.errorMsg = this.evt.getErrorString();
                            SnmpLogger.logSnmpErr(1,
                                    "SnmpPoll :: usmStatsUnknownEngineIDs reported during data collection for " + pd.getAgent() + ":"
                                            + Arrays.asList(oidNames) + " " + errorMsg + ":", null);
                            OPMSNMPUtils.reCreateV3Tables(pd, pdu.getRemoteHost());
                            this.setErrorMsg();
                            dlist.setResult();
                            return;
                        }
                    }
                }
                // Generic failure. When simulation is on, a value of 99 is stored first, and then
                // the error message is set on every entry.
                this.errorMsg = this.evt.getErrorString();
                this.setSimulatedValues();
                this.setErrorMsg();
                if(pinfo != null) {
                    pinfo.setIsError(true);
                    pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                }
                dlist.setResult();
            }
        }
    }

    /**
     * Must run before run(DataCollector), which reads cinfo for stats and hands it parsed values.
     */
    void init(final CollectedInfo coinfo) {
        cinfo = coinfo;
        cinfo.setAgent(this.agent);
    }

    /**
     * When the entry has a non-blank reporting server, timeout, retries, port, community and
     * version come from the PolledData looked up under that server's key instead. If the lookup
     * throws, the stack trace is printed and the original entry is kept. The target host is always
     * collectMachineName.
     */
    private void fillDetails(final SnmpRequestServer requestSvr, PolledData intfPD) {
        final String reportServer = intfPD.getReportingServer();
        if ((reportServer != null) && !reportServer.trim().isEmpty()) {
            try {
                final PollAPI pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");
                final String pollDataKey = "stat\t" + reportServer + "\t2.2.1.16";
                intfPD = pollAPI.getPolledData(pollDataKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        requestSvr.setTargetHost(this.collectMachineName);
        requestSvr.setTimeout(intfPD.getSnmpTimeout());
        requestSvr.setRetries(intfPD.getSnmpRetries());
        requestSvr.setTargetPort(intfPD.getPort());
        requestSvr.setCommunity(intfPD.getCommunity());
        requestSvr.setSendTimeoutEvents(true);
        // Only the exact string "v3" gets v3 settings. Any version starting with "v2" maps to
        // library version 1, and everything else, including v1, maps to 0.
        if (intfPD.getSnmpVersion().equals("v3")) {
            pollUtil.setVersionThree(intfPD, requestSvr);
        }
        else if (intfPD.getSnmpVersion().startsWith("v2")) {
            requestSvr.setSnmpVersion(1);
        }
        else {
            requestSvr.setSnmpVersion(0);
        }
        SnmpLogger.logSnmpOut(4, "HADebug :: SnmpPoll.fillDetails :: address for " + intfPD.getAgent() + " is " + this.collectMachineName);
    }

    /**
     * Sends the first request for this poll. Plain polls send every OID in pdatas in one GET;
     * expression polls send the OIDs named inside the expression. Any exception not handled inside
     * puts its message on the entries and releases the collector.
     */
    void run(final DataCollector dcol) {
        try {
            dlist = dcol;
            String peername = this.pd.getAgent();
            Date d = new Date();
            int id = 0;
            
            // Stats bookkeeping is driven by this.pd, the first entry given to the constructor,
            // and is registered on cinfo before sending.
            if (this.pd.isStatsEnabled()) {
            	pinfo = new PollingInfo(-1, this.pd.getProtocol(), this.pd.getAgent(), this.pd.getPolicyName(), this.pd.getPeriod());
            	pinfo.setThreadProcessID(this.pd.getThreadProcessID());
            	pinfo.setMinID(this.pd.getId());
            	cinfo.addPollingInfo(pinfo);
            }
            
            if (type.startsWith("v1") || type.startsWith("v2") || type.startsWith("v3")) {
                final int length = pdatas.size();
                // Connection settings for the whole batch come from the first entry in pdatas.
                final PolledData pd = (PolledData) pdatas.elementAt(0);
                final String[] oids = new String[length];
                for (int i = 0; i < length; i++) {
                    PolledData p = (PolledData) pdatas.elementAt(i);
                    final String suf = p.getSuffix();
                    // Example: with dynamic OIDs on, OID ".1.3.6.1.2.1.2.2.1.10" and suffix ".3"
                    // are sent as ".1.3.6.1.2.1.2.2.1.10.3". With the option off, the suffix is
                    // ignored. A functional poll puts functionoid in every slot.
                    if (useDynamicOid && (suf != null) && !suf.equals("")) {
                        if ((function == null) || (functionoid == null)) {
                            oids[i] = p.getOid() + suf;
                        }
                        else {
                            oids[i] = functionoid + suf;
                        }
                    }
                    else {
                        if ((function == null) || (functionoid == null)) {
                            oids[i] = p.getOid();
                        }
                        else {
                            oids[i] = functionoid;
                        }
                    }
                }
                // Kept so that responses, retries and resends can map varbinds back to OIDs.
                this.oidNames = oids;
                SnmpRequestServer requestSvr = null;
                try {
                    requestSvr = this.opmSnmpReqSvr.get();
                    this.fillDetails(requestSvr, pd);
                    requestSvr.setObjectIDList(oids);
                    // The request is sent only while the collector is initialised; otherwise id
                    // keeps its starting value 0.
                    if (Collector.isInitialized) {
                        if (DataCollectionConstants.DEBUGGING_MODE) {
                            this.printSendRequestMessage(oids, pd);
                        }
                        reqSentTime = System.currentTimeMillis();
                        id = requestSvr.sendGetRequestList();
                        // Time right after the send returns; run() replaces it when the response
                        // is processed.
                        respRecTime = System.currentTimeMillis();
                        this.audit.incrementSnmpPollCount();
                        if(pinfo != null) {
                            pinfo.incrementReqSent();
                            pinfo.setReqToDevTime(reqSentTime);
                            pinfo.setScheduleTime(cinfo.getTime());
                            pinfo.setMaxID(oids.length);
                        }
                    }

                    // Send failure. Two specific library error codes also make the v3 tables be
                    // rebuilt for the resolved address and managed-object id, and then all entries
                    // get the error.
                    if (id == -1) {
                        if (requestSvr != null) {
                            SnmpLogger.logSnmpErr(1,
                                    "SNMPPoll :7: Could not send request to " + requestSvr.getTargetHost() + " - " + requestSvr.getErrorString(), null);
                            if ((requestSvr.getErrorCode() == 52) || (requestSvr.getErrorCode() == 43)) {
                                String deviceIPAddress = OPMSNMPUtils.getIPForDns(this.collectMachineName);
                                long moid = MODBUtil.getInstance().getMoID(pd.getAgent());
                                OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, moid);
                            }
                            errorMsg = requestSvr.getErrorString();
                            this.setErrorMsg();
                            if(pinfo != null) {
                                pinfo.setIsError(true);
                                pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                            }
                            dlist.setResult();
                        }
                    }
                    else {
                        // Successful send: the pool maps the request id to this object so the
                        // response reaches processResponse.
                        this.opmSnmpReqSvr.put(id, this);
                        SnmpLogger.logSnmpOut(4, "SNMPPoll :: SNMP Request for " + peername + "  is Sent Successfully. OIDs : " + Arrays.toString(oids));
                    }
                } finally {
                    if (requestSvr != null) {
                        this.opmSnmpReqSvr.returnRequestServer(requestSvr);
                    }
                }
            }

            // Expression branch. The type must be exactly "expression", and the OIDs are taken
            // from the expression text, either the entry's OID or functionoid.
            if (type.equals("expression")) {
                String[] evalOids = null;
                if ((function == null) || (functionoid == null)) {
                    evalOids = eparser.getOIDsFromExpression(expd.getOid());
                }
                else { // functional SNMP poll
                    evalOids = eparser.getOIDsFromExpression(functionoid);
                }
                // The suffix comes from expd, so all OIDs of one expression share the same
                // instance suffix when dynamic OIDs are on.
                final String suffix = expd.getSuffix();
                for (int i = 0; i < evalOids.length; i++) {
                    final String evaloid = evalOids[i];
                    if (useDynamicOid && (suffix != null) && !suffix.equals("")) {
                        evalOids[i] = evaloid + suffix;
                    }
                    else {
                        evalOids[i] = evaloid;
                    }
                }
                this.oidNames = evalOids;
                SnmpRequestServer requestSvr = null;
                try {
                    requestSvr = this.opmSnmpReqSvr.get();
                    this.fillDetails(requestSvr, this.pd);
                    requestSvr.setObjectIDList(evalOids);
                    if (Collector.isInitialized) {
                        if (DataCollectionConstants.DEBUGGING_MODE) {
                            this.printSendRequestMessage(evalOids, this.pd);
                        }
                        reqSentTime = System.currentTimeMillis();
                        id = requestSvr.sendGetRequestList();
                        respRecTime = System.currentTimeMillis();
                        if(pinfo != null) {
                            pinfo.setReqToDevTime(reqSentTime);
                            pinfo.setMaxID(evalOids.length);
                            pinfo.setScheduleTime(cinfo.getTime());
                            pinfo.incrementReqSent();
                        }
                        this.audit.incrementSnmpPollCount();
                    }

                    if (id == -1) {
                        if (requestSvr != null) {
                            SnmpLogger.logSnmpErr(1,
                                    "SNMPPoll :8: Could not send request to " + requestSvr.getTargetHost() + " - " + requestSvr.getErrorString(), null);
                            if ((requestSvr.getErrorCode() == 52) || (requestSvr.getErrorCode() == 43)) {
                                String deviceIPAddress = OPMSNMPUtils.getIPForDns(this.collectMachineName);
                                long moid = MODBUtil.getInstance().getMoID(this.pd.getAgent());
                                OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, moid);
                            }
                            errorMsg = requestSvr.getErrorString();
                            this.setErrorMsg();
                            if(pinfo != null) {
                                pinfo.setIsError(true);
                                pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                            }
                            dlist.setResult();
                        }
                    }
                    else {
                        this.opmSnmpReqSvr.put(id, this);
                        SnmpLogger.logSnmpOut(4, "SNMP Request for " + requestSvr.getTargetHost() + "  is Sent Successfully. OIDs : " + Arrays.toString(evalOids));
                    }
                } catch (Exception e) {
                    SnmpLogger.logSnmpErr(1, "SnmpPoll: Exception while sending First getnext request: " + Arrays.asList(oidNames) + " for the agent "
                            + this.pd.getAgent(), e);
                    this.errorMsg = "Exception while sending First getnext request: " + e.getMessage();
                    this.setErrorMsg();
                    dlist.setResult();
                } finally {
                    if (requestSvr != null) {
                        this.opmSnmpReqSvr.returnRequestServer(requestSvr);
                    }
                }
            }

        } catch (Exception ex) {
            SnmpLogger.logSnmpErr(1, "SNMPPOLL : Exception while sending SNMP request to " + this.pd.getAgent(), ex);
            this.errorMsg = "Exception while sending SNMP request: " + ex.getMessage();
            this.setErrorMsg();
            dlist.setResult();
        }
    }//end of run   

    //used for v1, v2 and v3 types
    private void getValues(final Vector varbind, final PolledData pd1) {
        final ArrayList errorOidsList = new ArrayList();

        if (varbind == null) {
            this.errorMsg = "Varbind is null";
            SnmpLogger.logSnmpErr(4, "SnmpPoll :5: " + this.errorMsg + " - " + pd1.getAgent() + " for the oids " + Arrays.asList(oidNames), null);
            if (DataCollectionConstants.DEBUGGING_MODE) {
                NmsLogMgr.POLLUSER.log("SnmpPoll: During Data Collection:Could not get proper response from " + pd1.getAgent()
                        + " for the oids " + Arrays.asList(oidNames) + " Reason is  " + errorMsg, 3);
            }
            this.setErrorMsg();
            return;
        }

        // i advances only when not resending, keeping varbind k paired with pdatas[k].
        int i = 0;
        int varbindCount = varbind.size();
        for (Enumeration e = varbind.elements(); e.hasMoreElements();) {
            PolledData pd = null;
            if (this.resendFlag) {
                pd = (PolledData) pdatas.elementAt(currentIndex);
            }
            else {
                pd = (PolledData) pdatas.elementAt(i++);
            }

            final SnmpVarBind bind = (SnmpVarBind) e.nextElement();
            // Only v2c and v3 carry per-varbind errors. Such a varbind gets its own error, and the
            // remaining varbinds are still processed.
            if ((type.startsWith("v2") || type.startsWith("v3"))) {
                if (bind.getErrindex() != 0) {
                    errorMsg = ErrorMessages.getErrorString(bind.getErrindex());
                    SnmpLogger.logSnmpErr(4,
                            "SnmpPoll :6: Could not get proper (v2c/v3) response from " + pd.getAgent() + " for the oids " + Arrays.asList(oidNames)
                                    + ". Reason is  " + this.errorMsg, null);
                    if (DataCollectionConstants.DEBUGGING_MODE) {
                        NmsLogMgr.POLLUSER.log(
                                "SnmpPoll: During Data Collection4:Could not get proper response from " + pd.getAgent() + " for the oids "
                                        + Arrays.asList(oidNames) + " " + errorMsg, 3);
                    }
                    // Varbinds with error index 129 are counted; when every varbind in a multi-OID
                    // response has it, the resend starts below.
                    if (bind.getErrindex() == 129) {
                        errorOidsList.add(bind.getObjectID().toString());
                    }
                    this.setErrorMsg(pd);
                    continue;
                }
            }

            final SnmpVar var = bind.getVariable();

            // A varbind without a variable is only logged. The entry gets no value and no error
            // message from this step.
            if (var == null) {
                this.errorMsg = "Null variable in response";
                SnmpLogger.logSnmpErr(4,
                        "SnmpPoll: Null variable in response. during data collection for " + pd.getAgent() + ":" + bind.getObjectID().toString(), null);
                if (DataCollectionConstants.DEBUGGING_MODE) {
                    NmsLogMgr.POLLUSER.log(
                            "SnmpPoll: Null variable in response. during data collection for " + pd.getAgent() + ":" + bind.getObjectID().toString()
                                    + " " + errorMsg + ":", 2);
                }
                continue;
            }
            // Conversion failures affect only the current entry; the loop continues with the next
            // varbind.
            try {
                manipulateSnmpVar(bind, var, pd);
            } catch (Exception expn) {
                SnmpLogger.logSnmpErr(1, "SnmpPoll: Exception in obtaining values for the oids " + "for the Agent " + pd.getAgent() + "Key = " + pd.getKey(),
                        expn);
                this.setErrorMsg(pd);
            }
        }// end of loop

        // Example: three OIDs all answered with error 129 set the flag. currentIndex goes from -1
        // to 0 and oidNames[0] is sent alone. Each later response is stored on pdatas[0], then
        // [1], then [2], and after the third currentIndex reaches 3 and setResult is called.
        resendFlag = resendFlag || ((errorOidsList.size() == varbindCount) && varbindCount > 1);

        if (resendFlag) {
            // Reaching the end of oidNames finishes the poll whether or not any OID produced a
            // value.
            final boolean loopover = ++this.currentIndex >= this.oidNames.length;
            if (loopover) {
                /* could not find a working oid in the list. */
                if(pinfo != null) {
                    pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                }
                dlist.setResult();
            }
            else {
                // Only the current OID is sent, using the single-OID GET with settings from pd1.
                final SnmpOID oid = new SnmpOID(this.oidNames[this.currentIndex]);
                SnmpRequestServer requestSvr = null;
                try {
                    requestSvr = this.opmSnmpReqSvr.get();
                    fillDetails(requestSvr, pd1);
                    reqSentTime = System.currentTimeMillis();
                    final int resendSNMPReqID = requestSvr.sendGetRequest(oid);
                    if(pinfo != null) {
                        pinfo.incrementReqSent();
                    }
                    this.audit.incrementSnmpPollCount();
                    // A failed resend ends the poll with the send error on all entries, like the
                    // first send in run(DataCollector).
                    if (resendSNMPReqID == -1) {
                        if (requestSvr != null) {
                            SnmpLogger.logSnmpErr(4,
                                    "SNMPPOLL : Could not send request [Enabled ResendFlag] to " + requestSvr.getTargetHost() + " - "
                                            + requestSvr.getErrorString(), null);
                            if ((requestSvr.getErrorCode() == 52) || (requestSvr.getErrorCode() == 43)) {
                                String deviceIPAddress = OPMSNMPUtils.getIPForDns(this.collectMachineName);
                                long moid = MODBUtil.getInstance().getMoID(this.pd.getAgent());
                                OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, moid);
                            }
                            errorMsg = requestSvr.getErrorString();
                            this.setErrorMsg();
                            if(pinfo != null) {
                                pinfo.setIsError(true);
                                pinfo.setReqProcessOffset(reqSentTime, respRecTime);
                            }
                            dlist.setResult();
                        }
                    }
                    else {
                        // Registering again keeps this object as the handler, so the next response
                        // re-enters getValues with resendFlag still true.
                        this.opmSnmpReqSvr.put(resendSNMPReqID, this);
                        SnmpLogger.logSnmpOut(4, "SNMP Request for [Enabled ResendFlag] " + requestSvr.getTargetHost() + "  is Sent Successfully. OIDs : "
                                + Arrays.toString(requestSvr.getObjectIDList()));
                    }
                } catch (Exception ex) {
                    SnmpLogger.logSnmpErr(1, "SNMPPOLL : Exception while sending request [Enabled ResendFlag] to " + pd1.getAgent() + " : ", ex);
                } finally {
                    if (requestSvr != null) {
                        this.opmSnmpReqSvr.returnRequestServer(requestSvr);
                    }
                }
            }
        }// end of if(resendFlag)
    }

    /**
     * Converts one variable into a value on cinfo by its SNMP type code. It either applies rate or
     * delta logic, or calls addPolledData when no value can be produced yet, such as on the first
     * counter reading.
     */
    private void manipulateSnmpVar(final SnmpVarBind varbind, final SnmpVar var, final PolledData pd) {
        // The previous counter value and time are read before any setter below overwrites them.
        double lastv = pd.getLastCounterValue();
        long lastValue = (new Double(lastv)).longValue();
        long lastTime = pd.getLastTimeValue();
        long valueNow = 0;
        long diff = 0;
        String stringVals = null;
        // A null variable is stored as its text with instance "-1".
        if (var instanceof SnmpNull) {
            stringVals = var.toString();
            this.cinfo.setValue(pd, stringVals, "-1");
            SnmpLogger.logSnmpOut(4,
                    "The resultant string value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + stringVals);
        }
        else {
            // Type 2 values come back as Integer and are widened to long. The new value is saved
            // as the last counter value before any rate is computed.
            if (var.getType() == 2) {
                final Long Val = ((Integer) var.toValue()).longValue();
                valueNow = Val.longValue();
                pd.setLastCounterValue(valueNow);
                if (pd.getTimeAvg()) {
                    if (lastTime != 0) {
                        // Per-second rate: last 100, now 400, 60000 ms apart gives 300 * 1000 /
                        // 60000 = 5. A negative result, or lastTime 0 on the first poll, stores no
                        // value and only adds the entry through addPolledData.
                        diff = (long) (valueNow - lastValue) * 1000 / (thisTime - lastTime);
                        if (diff >= 0) {
                            valueNow = diff;
                            this.setValOnColInfo(pd, diff, "-1");
                        }
                        else {
                            cinfo.addPolledData(pd);
                        }
                    }
                    else {
                        cinfo.addPolledData(pd);
                    }
                }
                else if (pd.getSaveAbsolutes()) {
                    // Save-absolutes mode compares with the reading kept in lastPolledValues. The
                    // first poll has no earlier reading and only adds the entry; later polls store
                    // the difference, clamped by findIntegerDiff.
                    final SnmpCounterData lastValues = this.handleAndUpdateLastTime(new Long(pd.getId()), valueNow);
                    if (lastValues != null) {
                        diff = this.findIntegerDiff(valueNow, lastValues.collectedValue);
                        this.setValOnColInfo(pd, diff, "-1");
                    }
                    else {
                        this.cinfo.addPolledData(pd);
                    }
                }
                else {
                    // For this function the integer is turned into its label through the MIB; if
                    // no label is found, the raw number is stored.
                    if ((this.function != null) && this.function.equalsIgnoreCase("EnumeratedIntegerToLabel")) {
                        final String sval = this.eparser.convertEnumeratedIntegerToString(valueNow, PureServerUtils.getSnmpTarget().getMibOperations(),
                                varbind.getObjectID(), var);
                        SnmpLogger.logSnmpOut(4, "Applied function : " + function + " on raw value : " + valueNow + " The resultant value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + sval);
                        if (sval != null) {
                            this.cinfo.setValue(pd, sval, "-1");
                        }
                        else {
                            cinfo.setValue(pd, valueNow, "-1");
                        }
                    }
                    else {
                        this.setValOnColInfo(pd, valueNow, "-1");
                    }
                }
            }
            else if (var.getType() == 65) {
                final long currentValue = ((Long) var.toValue()).longValue();
                final Long tempLong = this.handleCounterType(currentValue, pd);
                if (tempLong != null) {
                    valueNow = tempLong.longValue();
                    this.setValOnColInfo(pd, valueNow, "-1");
                }
                else {
                    cinfo.addPolledData(pd);
                }
                // Reset to the raw reading so the log below shows what the agent returned, not the
                // delta.
                valueNow = currentValue;
            }
            else if (var.getType() == 70) {
                final BigInteger Value = ((SnmpCounter64) var).toBigInteger();
                final Long tempLong = this.handleCounter64Type(Value, pd);
                if (tempLong != null) {
                    valueNow = tempLong.longValue();
                    this.setValOnColInfo(pd, valueNow, "-1");
                }
                else {
                    cinfo.addPolledData(pd);
                }
                valueNow = (long) Value.longValue();
            }
            else if (var.getType() == 4) {
                boolean isNumericPassed = false;
                // If the datatype of value is string and the calculation type is Numeric for threshold, then we can pick the required value as number and set that value to cinfo.

                if (pd.getNumericType() == 3) {
                    try {
                        final Matcher m = p.matcher(var.toString());
                        final byte[] respBytes = varbind.getVariable().toBytes();
                        // A 4-byte value is decoded as a big-endian IEEE float and an 8-byte one
                        // as a double, but only when the text is not already decimal. Example:
                        // bytes 3F 80 00 00 give 1.0. Any other length falls through to text
                        // handling.
                        if (respBytes.length == 4 && !m.matches()) {
                            final int floatInt = this.convertBytesToInt(respBytes);
                            final float resultFloat = Float.intBitsToFloat(floatInt);
                            double doubleresult = resultFloat;
                            if (this.function != null) {
                                doubleresult = this.eparser.applyFunction(this.function, doubleresult);
                            }
                            cinfo.setValue(pd, doubleresult, "-1");
                            SnmpLogger.logSnmpOut(4, "The resultant 4-byte string value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + doubleresult);
                            isNumericPassed = true;
                        }
                        else if (respBytes.length == 8 && !m.matches()) {
                            final long doubleLong = this.convertBytesToLong(respBytes);
                            double resultDouble = Double.longBitsToDouble(doubleLong);
                            if (this.function != null) {
                                resultDouble = this.eparser.applyFunction(this.function, resultDouble);
                            }
                            cinfo.setValue(pd, resultDouble, "-1");
                            SnmpLogger.logSnmpOut(4, "The resultant 8-byte string value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + resultDouble);
                            isNumericPassed = true;
                        }
                    } catch (Exception ex) {
                        SnmpLogger.logSnmpErr(1, "Exception while trying to Parse through a numeric value from a String variable. ", ex);
                        isNumericPassed = false;
                    }
                }
                if (!isNumericPassed) {
                    // The MIB rendering is cut after the first ':' and then after the first "-->",
                    // if present. Example: "x: a --> b" becomes " b", keeping the leading space.
                    stringVals = PureServerUtils.getSnmpTarget().getMibOperations().toString(varbind);
                    final int index = stringVals.indexOf(":");
                    if (index != -1) {
                        stringVals = stringVals.substring(index + 1);
                        final int tempIndex = stringVals.indexOf("-->");
                        if (tempIndex != -1) {
                            stringVals = stringVals.substring(tempIndex + 3);
                        }
                    }

                    // With a function set, only StringToNumeric and Regex store a value; any other
                    // function name leaves this entry without a value.
                    if (this.function != null) {
                        if (this.function.equalsIgnoreCase("StringToNumeric")) {
                            try {
                                // A parse failure stores nothing. Numeric type 3 keeps the double,
                                // and other types truncate it to long.
                                final double dval = this.eparser.applyFunction(this.function, stringVals);
                                SnmpLogger.logSnmpOut(4, "Applied function : " + function + " on raw value : " + stringVals
                                        + "using StringToNumeric function. The resultant value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : "
                                        + dval);
                                if (pd.getNumericType() == 3) {
                                    this.cinfo.setValue(pd, dval, "-1");
                                }
                                else {
                                    this.cinfo.setValue(pd, (long) dval, "-1");
                                }
                            } catch (NumberFormatException nfe) {

                            }
                        }
                        else if (this.function.equalsIgnoreCase("Regex")) {
                            // Regex needs the REGEX_EXPRESSION user property; without it nothing
                            // is stored. When the pattern yields null, the cleaned text is stored
                            // instead.
                            final String expression = pd.getUserProperty("REGEX_EXPRESSION");
                            if (expression != null) {
                                final String sval = this.eparser.applyFunction(function, stringVals, expression);
                                SnmpLogger.logSnmpOut(4, "Applied function : " + function + " on raw value : " + stringVals
                                        + "using regex expression : " + expression + " . The resultant value for " + pd.getAgent() + " : "
                                        + pd.getName() + " [" + pd.getOid() + "] is : " + sval);
                                if (sval != null) {
                                    this.cinfo.setValue(pd, sval, "-1");
                                }
                                else {
                                    this.cinfo.setValue(pd, stringVals, "-1");
                                }
                            }
                        }
                    }
                    else {
                        this.cinfo.setValue(pd, stringVals, "-1");
                        SnmpLogger.logSnmpOut(4,
                                "The resultant string value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + stringVals);
                    }

                }

            }
            else {
                // All other types are tried as Long, with an optional per-second rate as for type
                // 2. Values that are not Long, found through the ClassCastException, are stored as
                // text.
                try {
                    valueNow = ((Long) var.toValue()).longValue();
                    pd.setLastCounterValue(valueNow);
                    if (pd.getTimeAvg()) {
                        if (lastTime != 0) {
                            valueNow = ((valueNow - lastValue) * 1000) / (thisTime - lastTime);
                            this.setValOnColInfo(pd, valueNow, "-1");
                        }
                        else {
                            this.cinfo.addPolledData(pd);
                        }
                    }
                    else {
                        this.setValOnColInfo(pd, valueNow, "-1");
                    }
                } catch (ClassCastException cce) {
                    stringVals = var.toString();
                    this.cinfo.setValue(pd, stringVals, "-1");
                    SnmpLogger.logSnmpOut(4,
                            "The resultant string value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + stringVals);
                }
            }
        }
        // stringVals is non-null only on the text paths, which chooses which form is logged.
        if (stringVals != null) {
            SnmpLogger.logSnmpOut(4, "SnmpPoll :" + var.getType() + ": String value obtained during data collection for " + pd.getAgent() + " : "
                    + pd.getName() + ":" + varbind.getObjectID().toString() + " is " + stringVals);
        }
        else {
            SnmpLogger.logSnmpOut(4, "SnmpPoll :" + var.getType() + ": Value obtained during data collection for " + pd.getAgent() + " : "
                    + pd.getName() + ":" + varbind.getObjectID().toString() + " is " + valueNow);
        }
        if (DataCollectionConstants.DEBUGGING_MODE) {
            if (stringVals == null) {
                NmsLogMgr.POLLUSER.log(
                        NmsUtil.GetString("SnmpPoll: Value obtained ") + NmsUtil.GetString(" during data collection for ") + pd.getAgent() + ": "
                                + varbind.getObjectID().toString() + NmsUtil.GetString(" is ") + valueNow, 2);
            }
            else {
                NmsLogMgr.POLLUSER.log(
                        NmsUtil.GetString("SnmpPoll: Value obtained ") + NmsUtil.GetString(" during data collection for ") + pd.getAgent() + ":"
                                + varbind.getObjectID().toString() + NmsUtil.GetString(" is ") + stringVals, 2);
            }
        }
    }

    /**
     * Swaps in the current (time, value) for this entry and uses the earlier reading. The result
     * is null on the first poll, a per-second rate when time averaging is on, the raw value in
     * save-absolutes mode, and otherwise the delta.
     */
    private Long handleCounterType(final long currentValue, final PolledData pd) {
        final SnmpCounterData lastValues = this.handleAndUpdateLastTime(new Long(pd.getId()), currentValue);
        if (lastValues == null) {
            return null;
        }
        pd.setLastCounterValue(currentValue);
        // Delta time and the new last time are stored on the entry for later use by its owner.
        final long tempDeltaTime = thisTime - lastValues.pollTime;
        pd.setDeltaTime(tempDeltaTime);
        pd.setTempLastTime(thisTime);
        final long diff = this.findCounterDiff(currentValue, lastValues.collectedValue, pd, pd.getKey());

        if (pd.getTimeAvg()) {
            // Example: previous 4294967290 at time 0 and current 5 at 10000 ms give a wrapped
            // delta of 11, so the rate is 11 * 1000 / 10000 = 1.
            return new Long((long) diff * 1000 / (thisTime - lastValues.pollTime));
        }
        else if (pd.getSaveAbsolutes()) {
            return new Long(currentValue);
        }
        return new Long(diff);
    }

    /**
     * Upper bound used by findCounter64Diff; deltas above it are treated as invalid.
     */
    private long negatelastBit = Long.MAX_VALUE;

    /**
     * Same flow as handleCounterType, but the baseline is stored as Value.longValue(). It is
     * turned back into a BigInteger by pollUtil.getLastVal before the 64-bit delta is computed.
     */
    private Long handleCounter64Type(final java.math.BigInteger Value, final PolledData pd) {
        final SnmpCounterData lastValues = this.handleAndUpdateLastTime(new Long(pd.getId()), Value.longValue());
        if (lastValues == null) {
            return null;
        }
        pd.setLastCounterValue(Value.longValue());
        final long tempDeltaTime = thisTime - lastValues.pollTime;
        pd.setDeltaTime(tempDeltaTime);
        pd.setTempLastTime(thisTime);
        final BigInteger bg = pollUtil.getLastVal(lastValues.collectedValue);
        final long diff = this.findCounter64Diff(Value, bg, pd, pd.getKey());
        final long currentValue = Value.longValue();
        if (pd.getTimeAvg()) {
            return new Long(diff * 1000 / (thisTime - lastValues.pollTime));
        }
        else if (pd.getSaveAbsolutes()) {
            return new Long(currentValue);
        }
        return new Long(diff);
    }

    /**
     * Fills the parser's variable table with one value per expression OID and evaluates the
     * postfix form into a single value for expd. Counters contribute deltas against exprHash. If
     * any counter has no earlier reading, no value is computed this time and the entry is only
     * registered.
     */
    private void evaluateExprPds(final Vector varbind) {
        final PolledData pd = this.expd;

        boolean firstTime = false;
        String oid = null;
        if (this.function == null || this.functionoid == null) {
            oid = pd.getOid();
        }
        else {
            oid = this.functionoid;
        }

        String prevValue = null;
        // The variable table is fetched after the postfix conversion, and its entries are
        // overwritten per OID below.
        final String postfix = this.eparser.convert_toPostFix(oid);
        final Hashtable hash = this.eparser.getVariablesHash();
        final String[] evalOids = this.oidNames;
        if (varbind == null) {
            SnmpLogger.logSnmpErr(4, "SnmpPoll :6: Varbind is NULL for Expression OIDs from " + pd.getAgent() + " : " + pd.getName() + " for the oids "
                    + Arrays.asList(oidNames), null);
            if (DataCollectionConstants.DEBUGGING_MODE) {
                NmsLogMgr.POLLUSER.log("SnmpPoll: During Data Collection5:Could not get proper response from " + pd.getAgent() + " Reason is for the oids "
                        + Arrays.asList(oidNames) + " " + this.errorMsg, 3);
            }
            this.setErrorMsg();
            return;
        }
        // Varbind k is assumed to answer evalOids[k], the order in which they were sent.
        for (int k = 0; k < evalOids.length; k++) {

            final SnmpVarBind bind = (SnmpVarBind) varbind.elementAt(k);
            final SnmpVar var = bind.getVariable();
            // One missing value aborts the whole expression, because its result cannot be
            // computed.
            if (var == null || var instanceof SnmpNull) {
                this.errorMsg = "Null variable in response";
                SnmpLogger.logSnmpErr(4, "SnmpPoll: " + this.errorMsg + " for " + pd.getAgent() + " : " + pd.getName() + ":" + evalOids[k] + ", error: "
                        + errorMsg, null);
                if (DataCollectionConstants.DEBUGGING_MODE) {
                    final Object[] args = { expd.getAgent(), evalOids[k], errorMsg };
                    NmsLogMgr.POLLUSER.log(MessageFormat.format(NmsUtil.GetString("SnmpPoll: During data collection for {0}:{1}, error: {2}"), args), 2);
                }
                this.setErrorMsg();
                return;
            }

            String currValue = var.toString();
            if (var.getType() == 65) {
                // The key joins the entry id with the OID, so each counter in the expression keeps
                // its own previous reading.
                prevValue = this.handleAndUpdateLastVal(pd.getId() + ":" + evalOids[k], var); // no need to maintain prevvalue in cinfo for counters
                long diff = 0;
                if (prevValue != null) {
                    diff = this.findCounterDiff(Long.parseLong(var.toString()), Long.parseLong(prevValue), pd, evalOids[k]);
                }
                // Save-absolutes feeds the raw counter into the expression. Otherwise the first
                // reading only stores a baseline, and "continue" still lets the remaining varbinds
                // record theirs.
                if (pd.getSaveAbsolutes()) {
                    hash.put(evalOids[k], var.toString());
                    currValue = var.toString();
                }
                else if (prevValue == null) {
                    firstTime = true;
                    continue;
                }
                else {
                    hash.put(evalOids[k], String.valueOf(diff));
                    currValue = String.valueOf(diff);
                }
            }
            else if (var.getType() == 70) {
                prevValue = this.handleAndUpdateLastVal64(pd.getId() + ":" + evalOids[k], var);
                long diff = 0;
                if (prevValue != null) {
                    diff = this.findCounter64Diff(((SnmpCounter64) var).toBigInteger(), new BigInteger(prevValue), pd, evalOids[k]);
                }
                if (pd.getSaveAbsolutes()) {
                    hash.put(evalOids[k], ((SnmpCounter64) var).toBigInteger().toString());
                }
                else if (prevValue == null) {
                    firstTime = true;
                    continue;
                }
                else {
                    hash.put(evalOids[k], String.valueOf(diff));
                    currValue = String.valueOf(diff);
                }
            }
            else if (var.getType() == 67) {
                // Type 67 is stored as its numeric long value instead of its display text.
                currValue = String.valueOf(((Long) var.toValue()).longValue());
                hash.put(evalOids[k], currValue);
            }

            else if (var.getType() == 4) {
                final int varByteSize = var.toBytes().length;
                // Octet strings longer than 8 bytes cannot fit a 64-bit counter, so they are
                // passed to the expression as text.
                if (varByteSize > 8) {
                    hash.put(evalOids[k], var.toString());
                    continue;
                }
                Boolean isFloat = false;
                try {
                    final Matcher m = p.matcher(var.toString());
                    if (m.matches()) {
                        hash.put(evalOids[k], var.toString());
                        isFloat = true;
                    }
                } catch (Exception ex) {
                    SnmpLogger.logSnmpErr(4, "SnmpPoll: During data collection var is not a float value" + var.toString(), ex);
                }
                if (!isFloat) {
                    // Left-pads the bytes to 8 and treats them as an unsigned 64-bit counter.
                    // Example: bytes 01 00 become 00 00 00 00 00 00 01 00, which is 256. The
                    // baseline key here uses the entry key, not its id.
                    int j = 0;
                    final byte[] bytes = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        if (i < 8 - varByteSize) {
                            bytes[i] = (byte) 0;
                        }
                        else {
                            bytes[i] = var.toBytes()[j];
                            j++;

                        }
                    }
                    final SnmpCounter64 var64 = new SnmpCounter64(bytes);
                    prevValue = this.handleAndUpdateLastVal64(pd.getKey() + ":" + evalOids[k], var64);
                    long diff = 0;
                    if (prevValue != null) {
                        diff = this.findCounter64Diff((var64).toBigInteger(), new BigInteger(prevValue), pd, evalOids[k]);
                    }
                    if (pd.getSaveAbsolutes()) {
                        hash.put(evalOids[k], (var64).toBigInteger().toString());
                        currValue = (var64).toBigInteger().toString();
                    }
                    else if (prevValue == null) {
                        firstTime = true;
                        continue;
                    }
                    else {
                        hash.put(evalOids[k], String.valueOf(diff));
                        currValue = String.valueOf(diff);
                    }
                }
            }
            else {
                hash.put(evalOids[k], currValue);
            }
            if (currValue != null) {
                // For these two OIDs a negative reading is shifted by 2^32: -1 becomes 4294967295
                // and replaces the table entry. A non-numeric value here would throw from
                // Long.parseLong.
                if (evalOids[k].contains("1.3.6.1.2.1.25.2.3.1.6") ||  evalOids[k].contains("1.3.6.1.2.1.25.2.3.1.5")) {
                    long temp = Long.parseLong(currValue);
                    if (temp < 0) {
                        SnmpLogger.logSnmpOut(4, "SnmpPoll :: Evaluate Expression :: Current Negative value for [" + evalOids[k] + "] - " + currValue);
                        temp = 4294967296L + temp;
                        SnmpLogger.logSnmpOut(4, "SnmpPoll :: Evaluate Expression :: Negative Value changed from " + currValue + " to " + temp);
                        currValue = String.valueOf(temp);
                        hash.put(evalOids[k], currValue);
                    }
                }
            } 
            SnmpLogger.logSnmpOut(4, "SnmpPoll :" + var.getType() + ": Expression value [" + k + "] obtained during data collection for " + pd.getAgent()
                    + " : " + pd.getName() + ":" + evalOids[k] + " is " + currValue);

        }
        // Replaced with the poll period only when the table already holds this key.
        if (hash.containsKey("$POLL_PERIOD")) {
            final int pollperiod = pd.getPeriod();
            hash.put("$POLL_PERIOD", String.valueOf(pollperiod));
        }

        if (hash.containsKey("$DELTA_TIME")) {
            final long prevtime = pd.getLastTimeValue();
            long currenttime = thisTime;
            // The millisecond difference is divided as a long before widening. So 1500 ms gives
            // 1.0, and anything under 1000 ms gives 0, which is then raised to 1.
            double deltatime = (currenttime - prevtime) / 1000;
            deltatime = (deltatime == 0) ? 1 : deltatime; //Default is 1 sec.
            hash.put("$DELTA_TIME", String.valueOf(deltatime));
        }
        
        this.eparser.setVariablesHash(hash);
        // Evaluation happens only when every counter had a baseline.
        if (!firstTime) {
            final Double bg = this.eparser.evaluateExpression(postfix);
            if (bg != null) {
                final double val = bg.doubleValue();
                if (this.function != null) {
                    final double resultValue = this.eparser.applyFunction(this.function, val);
                    // Numeric type 3 keeps the fractional value; other types store it truncated to
                    // long. The last counter value is always saved truncated.
                    if (pd.getNumericType() == 3) {
                        this.cinfo.setValue(pd, resultValue, "-1");
                    }
                    else {
                        this.cinfo.setValue(pd, (long) resultValue, "-1");
                    }
                    pd.setLastCounterValue((long) resultValue);
                    SnmpLogger.logSnmpOut(4, "SnmpPoll :: Value obtained for expression OID with " + this.function + " Functional Expression - "
                            + pd.getOid() + " from " + pd.getAgent() + " is " + resultValue);
                }
                else {
                    if (pd.getNumericType() == 3) {
                        this.cinfo.setValue(pd, val, "-1");
                    }
                    else {
                        this.cinfo.setValue(pd, (long) val, "-1");
                    }

                    pd.setLastCounterValue((long) val);
                    SnmpLogger.logSnmpOut(4, "SnmpPoll :: Value obtained for expression OID " + pd.getOid() + " from " + pd.getAgent() + " is " + val);

                }
                if (DataCollectionConstants.DEBUGGING_MODE) {
                    final Object[] args = { pd.getOid(), pd.getAgent(), "" + val };
                    NmsLogMgr.POLLUSER.log(MessageFormat.format(NmsUtil.GetString("SnmpPoll: During data collection value obtained for expression OID {0} from {1} is: {2}"), args), 4);
                }
            }
            else {
                SnmpLogger.logSnmpErr(4, "SnmpPoll :: Null value obtained for the Expression OID " + pd.getOid() + " from " + pd.getAgent(), null);
                if (DataCollectionConstants.DEBUGGING_MODE) {
                    final Object[] args = { pd.getOid(), pd.getAgent() };
                    NmsLogMgr.POLLERR.log(MessageFormat.format(NmsUtil.GetString("SnmpPoll: During data collection, Null value obtained for the Expression OID {0} from {1}"), args), 4);
                }
            }
        }
        else {
            // First-time case: no value is stored and only the entry is registered.
            this.cinfo.addPolledData(pd);
        }
    }

    /**
     * A 32-bit counter delta. When current is below last, a counter reset is noted on the entry's
     * info message, appending the key if a message already exists. The delta is taken across the
     * wrap: last 4294967290 and current 5 give 11. Results outside 0 to 4294967295 become 0.
     */
    private long findCounterDiff(final long currentValue, final long lastValue, final PolledData pd, final String key) {
        long diff = currentValue - lastValue;
        if (diff < 0) {
            final String msg = this.cinfo.getInfoMessage(pd.getKey());
            if (msg != null) {
                cinfo.setInfoMessage(pd, msg + " , " + key);
            }
            else {
                cinfo.setInfoMessage(pd, "Counter is reset for " + key);
            }
            diff = (currentValue + 4294967295L) - lastValue + 1;
        }
        if ((diff < 0) || (diff > 4294967295L)) {
            diff = 0; /* illegal value */
        }
        return diff;
    }

    /**
     * 64-bit version of findCounterDiff. A negative difference notes a reset and adds
     * pollUtil.getMax() to the current value before subtracting; a result still negative becomes
     * 0.
     */
    private long findCounter64Diff(final BigInteger Value, final BigInteger bg, final PolledData pd, final String key) {
        long diff = Value.subtract(bg).longValue();
        if (diff < 0) {
            final String msg = this.cinfo.getInfoMessage(pd.getKey());
            if (msg != null) {
                cinfo.setInfoMessage(pd, msg + " , " + key);
            }
            else {
                cinfo.setInfoMessage(pd, "Counter is reset for " + key);
            }
            final BigInteger temp = Value.add(pollUtil.getMax());
            diff = temp.subtract(bg).longValue();
        }
        if ((diff < 0) || (diff > this.negatelastBit)) {
            diff = 0; /* illegal value */
        }
        return diff;
    }

    /**
     * Plain difference without wrap handling: 10 after 5 gives 5, 5 after 10 gives 0. Anything
     * above Integer.MAX_VALUE also gives 0.
     */
    private long findIntegerDiff(final long currentValue, final long lastValue) {
        long diff = currentValue - lastValue;
        if ((diff < 0) || (diff > Integer.MAX_VALUE)) {
            diff = 0; //illegal value..
        }
        return diff;
    }

    /**
     * Stores the current text and returns the earlier one, or null on the first reading for this
     * key.
     */
    private String handleAndUpdateLastVal(final String key, final SnmpVar var) {
        final String lastVal = (String) exprHash.get(key);
        if (lastVal == null) {
            exprHash.put(key, var.toString());
            return null;
        }
        else {
            exprHash.put(key, var.toString());
            return lastVal;
        }
    }

    /**
     * Map.put returns the earlier mapping, so the result is the previous (time, value) or null on
     * the first poll. The stored time is thisTime.
     */
    private SnmpCounterData handleAndUpdateLastTime(final Long key, final long value) {
        return (SnmpCounterData) lastPolledValues.put(key, new SnmpCounterData(thisTime, value));
    }

    /**
     * Like handleAndUpdateLastVal, but stores the counter as BigInteger text; var must be an
     * SnmpCounter64 or the cast fails.
     */
    private String handleAndUpdateLastVal64(final String key, final SnmpVar var) {
        final String lastVal = (String) exprHash.get(key);
        final String val = ((SnmpCounter64) var).toBigInteger().toString();

        exprHash.put(key, val);
        return lastVal;
    }

    String getType() {
        return type;
    }

    /**
     * Sets the current errorMsg on one entry, used for per-varbind failures.
     */
    private void setErrorMsg(final PolledData pd) {
        cinfo.setErrorMessage(pd, this.errorMsg);
    }

    /**
     * Expression polls report on expd only. Plain polls set the same message on every entry in
     * pdatas, including those that already got a value.
     */
    private void setErrorMsg() {
        if (expd != null) {
            cinfo.setErrorMessage(expd, this.errorMsg);
        }
        else {
            for (final Enumeration e = pdatas.elements(); e.hasMoreElements();) {
                final PolledData p = (PolledData) e.nextElement();
                cinfo.setErrorMessage(p, this.errorMsg);
            }
        }
    }

    private void printSendRequestMessage(final String[] oids, final PolledData pd) {
        final String snmpVersion = pd.getSnmpVersion();
        final String host = pd.getAgent();
        final int port = pd.getPort();
        // Only exact "v1" and "v2" are logged without credentials. Any other version string logs
        // the v3 user and context names.
        if (snmpVersion.equals("v1") || snmpVersion.equals("v2")) {
            NmsLogMgr.POLLUSER.log(NmsUtil.GetString("SnmpPoll: Sending ") + snmpVersion + NmsUtil.GetString(" request to ") + host
                    + NmsUtil.GetString(" at port = ") + port + NmsUtil.GetString(" for the oids ") + Arrays.asList(oids), 3);
        }
        else {
            final String userName = pd.getUserName();
            final String contextName = pd.getContextName();
            NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Sending ") + snmpVersion + NmsUtil.GetString(" request to ") + host + NmsUtil.GetString(" at port = ") + port + NmsUtil.GetString(" with userName = ")
                    + userName + NmsUtil.GetString(" and contextName = ") + contextName + NmsUtil.GetString(" for the oids ") + Arrays.asList(oids), 3);
        }
    }

    /**
     * Removing the baseline makes the next counter poll for this entry count as a first poll.
     * Expression baselines in exprHash are not touched.
     */
    static void clearLastValueCache(final PolledData pd) {
        lastPolledValues.remove(new Long(pd.getId()));
    }

    /**
     * A fixed value of 99 is stored only when SNMP simulation is on, so failed polls still yield
     * data.
     */
    private void setSimulatedValues() {
        if (PollMgr.simulateSnmp) {
            NmsLogMgr.POLLUSER.log("SnmpPoll: Simulated Values adding for " + pd.getAgent() + "::" + pd.getName() + ":: " + pd.getOid(), 4);
            this.cinfo.setValue(pd, 99L, "-1");

        }
    }

    /**
     * NumericToString stores the double's text. Any other function is applied and the result
     * truncated to long, and with no function the raw value is truncated to long.
     */
    private void setValOnColInfo(final PolledData pd, final double val, final String instance) {
        if (this.function != null) {
            if (this.function.equalsIgnoreCase("NumericToString")) {
                String sval = new Double(val).toString();
                SnmpLogger.logSnmpOut(4,
                        "Applied function : " + function + " on raw value : " + val + " The resultant value for " + pd.getAgent() + " : " + pd.getName()
                                + " [" + pd.getOid() + "] is : " + sval);
                this.cinfo.setValue(pd, sval, instance);
            }
            else {
                long resultValue = (long) this.eparser.applyFunction(this.function, val);
                SnmpLogger.logSnmpOut(4,
                        "Applied function : " + function + " on raw value : " + val + " The resultant value for " + pd.getAgent() + " : " + pd.getName()
                                + " [" + pd.getOid() + "] is : " + resultValue);
                this.cinfo.setValue(pd, resultValue, instance);
            }
        }
        else {
            this.cinfo.setValue(pd, (long) val, instance);
            SnmpLogger.logSnmpOut(4, " The resultant value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + val);
        }
    }

    /**
     * Long version of the above: NumericToString stores the decimal text, and other functions go
     * through applyFunction with the result truncated to long.
     */
    private void setValOnColInfo(final PolledData pd, final long val, final String instance) {
        if (this.function != null) {
            if (this.function.equalsIgnoreCase("NumericToString")) {
                String sval = new Long(val).toString();
                this.cinfo.setValue(pd, sval.toString(), instance);
                SnmpLogger.logSnmpOut(4,
                        "Applied function : " + function + " on raw value : " + val + " The resultant value  for " + pd.getAgent() + " : " + pd.getName()
                                + " [" + pd.getOid() + "] is : " + sval);
            }
            else {
                long resultValue = (long) this.eparser.applyFunction(this.function, val);
                this.cinfo.setValue(pd, resultValue, instance);
                SnmpLogger.logSnmpOut(4,
                        "Applied function : " + function + " on raw value : " + val + " The resultant value  for " + pd.getAgent() + " : " + pd.getName()
                                + " [" + pd.getOid() + "] is : " + resultValue);
            }

        }
        else {
            this.cinfo.setValue(pd, val, instance);
            SnmpLogger.logSnmpOut(4, "The resultant value for " + pd.getAgent() + " : " + pd.getName() + " [" + pd.getOid() + "] is : " + val);
        }
    }

    /**
     * True only when both the function and its OID were given, matching the test used to choose
     * OIDs in the constructor and send paths.
     */
    public boolean isFunctionalSNMPPoll() {
        return this.function != null && this.functionoid != null;
    }

    /**
     * Big-endian: bytes 3F 80 00 00 give 0x3F800000. At least four bytes are needed.
     */
    private int convertBytesToInt(final byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * Big-endian over the first eight bytes, the first one being most significant.
     */
    private long convertBytesToLong(final byte[] bytes) {
        return (((long) (bytes[0] & 0xFF)) << 56) | (((long) (bytes[1] & 0xFF)) << 48) | (((long) (bytes[2] & 0xFF)) << 40)
                | (((long) (bytes[3] & 0xFF)) << 32) | (((long) (bytes[4] & 0xFF)) << 24) | (((long) (bytes[5] & 0xFF)) << 16) | (((long) (bytes[6] & 0xFF)) << 8) | (((long) (bytes[7] & 0xFF)));
    }

    static {
        useDynamicOid = false;
        // Boolean.getBoolean is true only when the system property useDynamicOid equals "true",
        // ignoring case; an absent property leaves the feature off.
        useDynamicOid = Boolean.getBoolean("useDynamicOid");
        if (useDynamicOid) {
            NmsLogMgr.POLLUSER.log("dynamic oid feature is enabled", 3);
        }

    }
}
