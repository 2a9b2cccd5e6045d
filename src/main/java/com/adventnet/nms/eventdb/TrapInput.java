package com.adventnet.nms.eventdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.itom.framework.FrameworkUtil;
import com.adventnet.me.itom.framework.concurrent.ITOMThread;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.eventdb.trapstore.TrapPDUDecode;
import com.adventnet.nms.eventdb.trapstore.TrapStore;
import com.adventnet.nms.store.Notifier;
import com.adventnet.nms.topodb.IpAddress;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.trap.SocketListener;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.sas.ProtocolDataUnit;
import com.adventnet.snmp.snmp2.SecurityProvider;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpMessage;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.manageengine.opmanager.customization.MOCCustomizationInterface;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives trap datagrams through receivedData and queues them. Its own thread (run) then decodes
 * each one, applies the trap filters and then the trap parsers, and hands the resulting Events to
 * EventMgr.
 */
public class TrapInput extends ITOMThread implements SocketListener {
    private boolean gracefulShutDown = false;
    private boolean processFurther = true;
    private static SecurityProvider sp = PureServerUtils.getSnmpTarget().getSecurityProvider();
    TrapPDUDecode decoder = new TrapPDUDecode();

    private CommonTrapNotifier ctn;
    private Vector trapParsers = new Vector();
    private Vector filterList = new Vector();
    private int port = 0;
    private MoTrapRelMaintainer moTrapRel = null;
    private TrapFilterReader trapRead = null;
    private boolean transientPDU = false;
    private boolean dropTrapWhileUnmanaged = false;
    private Vector trapVector = new Vector();
    public CommonTrapInput cti = null;
    private static SnmpTarget target;
    
    ScheduledExecutorService trapFloodDetectorService;
    static boolean needInformAck = false;
    static boolean v3Auth = false;
    private DatagramSocket informSocket = null;
    private boolean ifFirstRequest = true;
    private Vector informMsg = new Vector();
    private com.adventnet.nms.store.Notifier trapNotifier;

    /**
     * Traps are processed only if the server role is not 1 and this is not the lite edition.
     * Registration in initialize checks only the role.
     */
    TrapInput(boolean graceShutDown)  throws Exception {
        super("TRAPINPUT");
        this.port = TrapUtil.getInstance().getTrapPort();
        this.transientPDU = TrapUtil.getInstance().getTransientPDU();
        this.dropTrapWhileUnmanaged = TrapUtil.getInstance().getDropTrapWhileUnmanaged();
        this.gracefulShutDown = graceShutDown;
        // Must run before start(), because run() calls ctn.alive() and ctn is created here.
        this.initialize();
        if(NmsUtil.getServerRole() != 1 && !NmsUtil.isOPMLiteEdition) {
            this.start();
        }
    }

    /**
     * Initializes TrapInput
     * It gets the information about user defined Trap Filters and Parsers
     * and keeps them ready for use.
     */
    private void initialize() {
        trapNotifier= new Notifier();
        trapNotifier.addObserver(EventMgr.trapforwarder);;
        moTrapRel = new MoTrapRelMaintainer();
        // extract the Trap Filter Properties and do construction now...
        this.trapRead = new TrapFilterReader();
        try {
            this.filterList = this.trapRead.getTheTrapFilters();
        } catch (Exception ioExp) {
            ioExp.printStackTrace();
            NmsLogMgr.trapLog.fail(NmsUtil.GetString("Exception while loading TrapFilters "), ioExp);
        }

        this.cti = new CommonTrapInput();
        try {
            this.setTrapParsers(cti.loadParsers()); 
        } catch (Exception ioExpp) {
            NmsLogMgr.trapLog.fail(NmsUtil.GetString("Exception while loading TrapParsers "), ioExpp);
        }

        // ctn is created only when no applicable-product map is given or it contains this product
        // id. Otherwise ctn stays null.
        if (this.getApplicableProduct() == null || this.getApplicableProduct().containsKey(FrameworkUtil.getProductId())) {
            // Common Trap Notifier
            this.ctn = new CommonTrapNotifier();
            ctn.setGraceShutDown(this.gracefulShutDown);
            if(NmsUtil.getServerRole() != 1 ) {
                this.ctn.start();
                if(TrapUtil.getInstance().getTrapEnabled()){
                    registerForTraps();
                }
            }
        }
    }

    /**
     * A port of 0 means nothing is registered. The flood-reset task runs at once and then every
     * hour, clearing the TrapUtil cache and the notifier counts.
     */
    void registerForTraps() {
        try {
            if(port != 0) {
                this.ctn.registerForTrap(port, this);
                trapFloodDetectorService = Executors.newSingleThreadScheduledExecutor();
                trapFloodDetectorService.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        TrapUtil.getInstance().resetCache();
                        TrapInput.this.ctn.resetCount();
                    }
                }, 0, 1, TimeUnit.HOURS);
                NmsLogMgr.trapLog.log("TrapInput >> Trap processing started successfully.", 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Setting the port to 0 makes a later updatePort skip deregistration. registerForTraps does
     * nothing until a non-zero port is set again.
     */
    void deRegisterForTraps() {
        try {
            this.ctn.deRegisterForTrap(port, this);
            port =0;
            trapFloodDetectorService.shutdown();
            NmsLogMgr.trapLog.log("TrapInput >> Trap processing stopped successfully.", 1);
        } catch (Exception ex) {
            ex.printStackTrace();      
        }
    }

    /**
     * This only records the new port; it does not re-register. A non-numeric value throws
     * NumberFormatException, leaving the port at 0 if it was deregistered first.
     */
    void updatePort(String port) {
        if (this.port != 0) {
            deRegisterForTraps();
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.port = Integer.parseInt(port);
    }

    MoTrapRelMaintainer getMoTrapRelMaintainer() {
        return this.moTrapRel;
    }

    /**
     * Processes the received traps queued by receivedData.
     */
    public void run() {
       
    	// The loop keeps going after the notifier dies until the queue is empty, so a graceful
    	// shutdown drains pending traps. processFurther set to false stops it at once and leaves
    	// queued traps unprocessed.
    	while(( ctn.alive() || trapVector.size() > 0 ) && processFurther) {
           
            if (trapVector.size() > 0 ) {
                // remove(0) keeps traps in arrival order.
                ProtocolDataUnit ppdu = (ProtocolDataUnit)trapVector.remove(0);
                if(ppdu != null) {
                	SnmpPDU pdu = getSnmpPDU(ppdu);
                    if(pdu != null)
                        callback(pdu);
                    }
                }
                else {
                    try {
                    	 synchronized(trapVector){
                    		 // The 10 second timeout bounds how long shutdown can go unnoticed
                    		 // when no notify arrives.
                    		 trapVector.wait(10000);      
                         }
                       
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }    
    

    /**
     * Used only as a monitor for the timed back-off in receivedData.
     */
    private static Integer syncInt = new Integer(1);

    private Runnable r;

    /**
     * This method will be called when any trap is received.
     * The trap then will be added to a vector and once we find
     * elements in that vector, we process it using the run method
     * @param ppdu Received trap pdu
     */
    @Override
    public void receivedData(ProtocolDataUnit ppdu) {
        NmsLogMgr.trapLog.log("TrapInput >> receivedData : HOSTNAME  = " + ppdu.getHostAddress() , 4);
        // Back-pressure: the caller blocks in 25 ms steps while more than 250 traps are queued.
        // With one caller this holds the backlog to at most 251 entries.
        while (this.trapVector.size() > 250) {
            try {
                synchronized (syncInt) {
                    syncInt.wait(25);
                }
            } catch (InterruptedException ex) {
                //do nothing
            }
         }
        this.trapVector.addElement(ppdu);
        // Wakes run() out of its 10 second wait.
        synchronized(trapVector){
        	trapVector.notifyAll();
        }
    }

    CommonTrapNotifier getCommonTrapNotifier() {
        return this.ctn;
    }

    /**
     * Closing ctn first makes alive() false so run() can end. The notifyAll wakes it, and join()
     * then waits for the queue to drain in graceful mode. Must not be called from this thread,
     * because join() would wait on itself.
     */
    void cleanUp() {
        this.ctn.close();
        if (this.gracefulShutDown == false) {
         processFurther =false;
        }
        if(informSocket != null){
            informSocket.close();
        		
        }
        synchronized(trapVector){
        trapVector.notifyAll();
        }
        if (trapFloodDetectorService != null) {
            trapFloodDetectorService.shutdown();
        }
        try {
            join();
        } catch (Exception ex) {
            //do nothing
        }
        NmsLogMgr.trapLog.log("Trap Receiving Thread has been successfully Shut Down",1);

    }
    /*
     * Validating the received SNMPV2 or higher trap based on whether it satisfies the minimum varbind requirements.
     * According to SNMPv2 the first and Second varbinds for standard trap is sysUpTime and snmpTrapOID respectively)
     */
    private boolean checkForTrapValidity(SnmpPDU pdu) {
        // Only v2c/v3 traps are checked. Their second varbind (index 1) must be an OID, the
        // snmpTrapOID. v1 traps always pass.
        if(Parsers.isSnmpV2_V3(pdu)) {
            SnmpVar var = pdu.getVariable(1);
                if(!(var instanceof SnmpOID)) {
                    NmsLogMgr.trapLog.fail("Invalid V2c/V3trap PDU received. Dropping trap "+pdu.printVarBinds(), null);
                    return false;
                }
        }
        return true;

    }
    /**
     * This method based on the received trap, the trap filters and the trap parsers are applied.
     * Once the parsing is done the events are created and they are further processed by EventMgr.
     * @param pdu Recived trap pdu
     *
     * @return Boolean value specifying whether the trap is processed successfully or not
     */
    private boolean callback(SnmpPDU pdu) {
        NmsLogMgr.trapLog.log("TrapInput >> callback : SrcAddr = " + pdu.getRemoteHost() +
                              " AgentAddr = " + pdu.getAgentAddress() +
                              "  Enterprise = " + pdu.getEnterprise() +
                              "  TrapOID  =" + pdu.getTrapOID(), 3);
        if(!checkForTrapValidity(pdu)) {
            NmsLogMgr.trapLog.log("TrapInput >> callback : HOSTNAME = " + pdu.getRemoteHost() +
                                  " AgentAddr = " + pdu.getAgentAddress() + " Not mointored dropping trap" , 4);

            // Invalid traps are dropped but still reported as handled (true).
            return true;
        }
        TrapFilterHolder filterHolder;
        Event tempEvent;
        Object filterObj = null;
        boolean trapFilterMatched = false;
        try {
            // Filters run in list order. A filter result that is an SnmpPDU replaces pdu, so later
            // filters and the parsers see the changed PDU. A null result drops the trap.
            for (int j = 0; j < this.filterList.size(); j++) {
                filterHolder = (TrapFilterHolder)this.filterList.elementAt(j);

                /** Check if the given trapPDU satisfies the Trap Filter **/
                //Handle null pointer
                if (filterHolder != null && filterHolder.matchTrap(pdu)) {
                    trapFilterMatched = true;
                    /** Trap Filter was matched, Now we parse the trapPdu accordingly with the Filter's Action **/

                    filterObj = filterHolder.parseTrapPdu(pdu);
                    if (filterObj == null) {
                        return true;
                    }

                    /** Filter Action's result will be an Event Or SnmpPDU object always**/

                    if (filterObj instanceof Event) {
                        Event event = (Event)filterObj;
                        /** We got Event Object.. we can continue for dropping the events **/
                        if (!this.checkForDroppingEvent(event)) {
                            return true;
                        }else if(trapNotifier != null ){
                            trapNotifier.notify(pdu);
                        }

                        if (this.transientPDU) {
                            event.setSnmpPDU(pdu);
                        }
                        this.addEvent(event);
                        return true;
                    }

                    /** Next a notion of if filterObj is an SnmpPDU object **/
                    if (filterObj instanceof SnmpPDU) {
                        pdu = (SnmpPDU) filterObj;
                    }
                }
            }
            if(filterObj == null && trapFilterMatched) {
                return true;
            }

            /** Either filterObj is by default null or Filter Action returned an SnmpPDU **/

            /** I will apply the traps on to trap parsers now **/

            if(pdu.getCommand() == (byte)0xa7 || pdu.getCommand() == (byte)0xa4 || pdu.getCommand() == (byte)0xa6) {
                if(trapNotifier != null ){
                    trapNotifier.notify(pdu);
                }
                if(!TrapUtil.getInstance().isTrapProcessorEnabled()){
                    return true;
                }
            }
            
            else {
                NmsLogMgr.trapLog.fail("Non trap PDU received.", null);
                return false;
            }
            tempEvent = new Event();
            // The event time is the processing time, not the receipt time or the agent's uptime.
            tempEvent.setTime(System.currentTimeMillis());
            String trapName;
            Properties p;
            boolean parsed = false;
            NmsLogMgr.trapLog.log("TrapInput >> callback : Before Parser Filter : HOSTNAME = " + pdu.getRemoteHost() +
                                  " AgentAddr = " + pdu.getAgentAddress() +
                                  "  Enterprise = " + pdu.getEnterprise() +
                                  "  TrapOID  =" + pdu.getTrapOID(), 4);
            // The first parser that matches wins, so parser order decides. A matching but disabled
            // parser drops the trap without trying later parsers.
            for (Enumeration enumerate = trapParsers.elements(); enumerate.hasMoreElements(); ) {
                TrapParser tp = (TrapParser)enumerate.nextElement();
                if (tp.matchTrap(pdu, tempEvent)) {
                    trapName = tp.getTrapParserName();
                    if(!tp.getEnable()){
                        NmsLogMgr.trapLog.log("TrapInput >> callback : Trap processor disabled, Trap dropped : TrapProcessor name  = " + trapName, 4);
                        TrapStore.totalNotProcessedTraps++;
                        return true;
                    }
                    tempEvent = tp.parseTrap(tempEvent, pdu);                   
                    parsed = true;
                    p = new Properties();
                    // toString() is read before append, so for a parser named "linkDown" EVENTTYPE
                    // is "Trap" and ALARMCODE is "Trap-linkDown".
                    StringBuffer ac = new StringBuffer("Trap");
                    p.put("EVENTTYPE",ac.toString());
                    p.put("ALARMCODE",ac.append("-").append(trapName).toString());
                    p.put("trapName", trapName);
                    String text = tempEvent.getText().trim();
                    text = NmsUtil.removeUnwantedChars(text);
                    p.put( "text", text);
                    tempEvent.setProperties(p);
                    NmsLogMgr.trapLog.log("TrapInput >> callback : After Parser Filter : HOSTNAME = " + pdu.getRemoteHost() +
                                  " AgentAddr = " + pdu.getAgentAddress() +
                                  "  Enterprise = " + pdu.getEnterprise() +
                                  "  TrapOID  =" + pdu.getTrapOID()+" TrapName = "+ p.getProperty("ALARMCODE") , 4);
                    break;
                }
            }
            if (parsed == false) { // it wasnt matched by any of the TrapParsers
                NmsLogMgr.trapLog.log("TrapInput >> callback : No Trap processor found , Trap dropped", 4);
                TrapStore.totalNotProcessedTraps++;
                return true;
            }

            /** If the event comes from an unmanaged node, it is kept only when its
            IP address is configured in CONFIGIPMI **/

            if (!this.checkForDroppingEvent(tempEvent)) {
                String source = tempEvent.getSource();
                NmsLogMgr.trapLog.log("TrapInput >> callback : Dropping event Check passed for source "+source, 2);
                if (!doesIPExist(source, tempEvent)) {
                    NmsLogMgr.trapLog.log("TrapInput >> callback : Trap Dropped", 2);
                    return true;
                }
            }
            // A true result drops the trap and counts it as not processed.
            if(TrapUtil.getInstance().updateTrapCollectedPerHour(tempEvent)){
                TrapStore.totalNotProcessedTraps++;
                return true;
            }
            if (transientPDU) {
                tempEvent.setSnmpPDU(pdu);
            }
            this.addEvent( tempEvent);
            NmsLogMgr.trapLog.log("TrapInput >> callback : Event Created Successfully : " +tempEvent.getProperties(), 4);
        } catch (Exception ex) {
            // Any failure is logged with the PDU details, and the method still returns true.
            printException(ex, pdu);
        }
        return true;
    }

    /**
     * Without a topology implementation, the plain address is returned.
     */
    static String doDNSmod(InetAddress ipaddress) {
    	if(EventMgr.getEventToTopoImpl() != null ){
            return (EventMgr.getEventToTopoImpl()).doDNSmod(ipaddress);
        }
        return ipaddress.getHostAddress();
    }
    static String doDNSmod(String ipaddressStr) {
        if(EventMgr.getEventToTopoImpl() != null ){
            return (EventMgr.getEventToTopoImpl()).doDNSmod(ipaddressStr);
        }
        return ipaddressStr;
    }
    Vector getTrapParsers() {
        return trapParsers;
    }

    Vector getTrapFilters() {
        return filterList;
    }

    /* Add the given filter to the Vector. check for the filtername whether it is available or not
    before adding. If already available replace it
    */
    private void checkForFilterName(TrapFilterHolder holder) {
        String filterName = holder.getFilterName();
        for (int i = 0; i < this.filterList.size(); i++) {
            if (filterName.equals(((TrapFilterHolder)this.filterList.elementAt(i)).getFilterName())) {
                this.filterList.setElementAt(holder, i);
                NmsLogMgr.trapLog.log("TrapFilterName already exists replacing Trap Filter "+ holder.getFilterName(), 2);
                return;
            }
        }
        filterList.addElement(holder);
    }

    /**
     * Sets the Filter list to filterVector
     *@param filters - List of Filter holder objects
     */
    public void setTrapFilters(Vector filters) {
        // A null argument keeps the current list. A non-null vector is stored as given, so the
        // caller shares it.
        if (filters != null) {
            this.filterList = filters;
        }
    }

    /**
     * Waits on this object's monitor for up to one second per call.
     */
    private synchronized void doWait() {
        try {
            wait(1000);
        } catch (InterruptedException ex) {}
    }

    /**
     * Sets the Trap Parsers to trapParsers Vector
     * @param parsers - List of Trap Parsers
     */
    public void setTrapParsers(Vector parsers) {
        // Stored as given, with no null check, unlike setTrapFilters.
        this.trapParsers = parsers;
    }

    /**
     * Sets the given Parser to the vector trapParsers
     * @param tp Trap Parser
     */
    void setParser(TrapParser tp) {
        this.updateParsers(tp);
    }

    /**
     * updates the parser vector to the given parser.
     * if a parser is already available for any given name,
     * it will be replaced with the given one.
     * @param parser - New Trap Parser to be added
     * to the parser vector
     */
    private void updateParsers(TrapParser parser) {
        // Null or blank names are rejected with a warning. A same-named parser is replaced in
        // place, so its match priority does not change.
        String parserName = parser.getTrapParserName();
        if (parserName != null && !parserName.trim().equals("")) {
            TrapParser tp;
            if (this.trapParsers.size() != 0) {
                for (int i = 0; i < this.trapParsers.size(); i++) {
                    tp = (TrapParser)this.trapParsers.elementAt(i);
                    if(tp != null) {
                        if (parserName.equals(tp.getTrapParserName())) {
                            this.trapParsers.setElementAt(parser, i);
                            return;
                        }
                    }
                }
            }
            trapParsers.addElement(parser);
        } 
        else {
            NmsLogMgr.trapLog.fail("Warning : TrapParser added without 'name' field.  Please specify valid Parser name.", null);
        }
    }

    /**
     * Add userproperties to the given event from given pdu content
     * @param event  Event object
     * @param pdu    received trap Pdu
     *
     * @return event return the event after adding
     *               some of its properties from pdu.
     */
    Event addUserProperty(Event event, SnmpPDU pdu) {
        // Version 0 is SNMPv1, which carries generic type, specific type and enterprise. Other
        // versions take the snmpTrapOID from the second varbind.
        if (pdu.getVersion() == 0) {
            event.setUserProperty("GT", String.valueOf(pdu.getTrapType()));
            event.setUserProperty("ST", String.valueOf(pdu.getSpecificType()));
            event.setUserProperty("enterprise", TrapParser.getOIDString(pdu.getEnterprise()));
        }
        else {
            event.setUserProperty("trapOid", TrapParser.getOIDString(pdu.getVariable(1)));
        }
        return event;
    }

    /**
     * Checking whether  the trap is from unmanaged IPS or not.
     * Depending upon the Boolean value of the Properties DROPTRAPWHILEUNMANAGED
     *
     * @param event The Event object to check
     *
     * @return boolean  Value specifying whether
     *                  the given event's IP address
     *                  is unmanaged or not
     */
    private boolean checkForDroppingEvent(Event event) {
        // Returns false (drop) for a null event, or when drop-while-unmanaged is on and the
        // topology reports the source as unmanaged. Without a topology implementation the event is
        // kept.
        if (event== null )
            return false;
        if(dropTrapWhileUnmanaged) {
            String fobj = event.getSource();
            if (EventMgr.getEventToTopoImpl() != null &&(EventMgr.getEventToTopoImpl()).isNodeUnmanaged(fobj)) {
                return false;
            }
            else {
                return true;
            }
        }
        else
            return true;
    }

    /**
     * This method checks the incoming event queue (which holds the generated events)
     * is not filled more than the limit. And then it adds the event to the
     * EventQue in EventMgr
     * @param event Event to add to the EventQue
     */
    private void addEvent(Event event) {
        // Blocks this processing thread, polling once a second, while EventMgr's input queue is
        // over its limit, unless EventMgr is shutting down. The 250 cap in receivedData then
        // pushes this wait back onto the receiver.
        while(!EventMgr.emgr.shutDownFlag && EventMgr.emgr.is_inQ_SizeBeyondLimit()) {
            doWait();
        }
        // Events from devices in suppression state are discarded after the wait above. The
        // customization hook runs only for events that were added. Its class is loaded and
        // instantiated for every event, and its failures do not undo the add.
        if (!com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil.isDeviceInSuppressionState(event.getSource()))	
        { 
        EventMgr.emgr.addEvent(event);
        try{                 
   	  if (NmsUtil.getParameter("MOC_CUSTOMIZATION")!=null && "true".equalsIgnoreCase(NmsUtil.getParameter("MOC_CUSTOMIZATION")) 
	   &&  NmsUtil.getParameter("MOC_CUSTOM_CLASSNAME")!=null )
          {
              OpManagerLogger.OpManagerOutLogger.log("MOC_CUSTOMIZATION....Before TrapInput Invocation : ",4);
              Class oc = Class.forName(NmsUtil.getParameter("MOC_CUSTOM_CLASSNAME").toString()); 
              com.manageengine.opmanager.customization.MOCCustomizationInterface moc=(com.manageengine.opmanager.customization.MOCCustomizationInterface)oc.newInstance(); 
              moc.addEvent(event);
              OpManagerLogger.OpManagerOutLogger.log("MOC_CUSTOMIZATION....After TrapInput Invocation : ",4);
          }          
        }
        catch(Exception e){                         
           NmsLogMgr.trapLog.fail("exception in MOC_CUSTOMIZATION",e);                               
        }
       }
    }

    /**
     * Returns the host address of the given agent address, or null if it is not given.
     */
    private String getAgentAddress(InetAddress agentAddress) {
        if (agentAddress != null) {
            return (agentAddress.getHostAddress());
        }
        return null;
    }

    /**
     * Sets the Properties dropTrapwhile unmanaged
     * @param bool Boolean value specifying whether
     *             we should drop traps or not
     */
    void setDropTrapWhileUnmanaged(boolean bool) {
        this.dropTrapWhileUnmanaged = bool;
    }

    /**
     * Returns the SnmpPDU object by decoding the received trap PDU
     * @param ppdu Received PDU with trap information
     * @return SnmpPDU object containing trap information
     */

    private SnmpPDU getSnmpPDU(ProtocolDataUnit ppdu){
        SnmpPDU pdu = null;
        try {
            // Every datagram is parsed with Snmp3Message and the shared static security provider.
            SnmpMessage msg = new Snmp3Message(ppdu.getData(), sp,ppdu.getHostAddress()); //creating the message
            pdu = msg.getPDU();
            decoder.decode(pdu);
            // DNS lookup is off, and the remote host is set from the datagram, so later
            // getRemoteHost calls return the sender's address.
            pdu.setDNSLookup(false);
            pdu.setRemoteHost(ppdu.getHostAddress());
            pdu.setRemotePort(ppdu.getRemotePort());
            pdu = checkForAuthentication(pdu, msg);
        } catch (Exception e) {
            NmsLogMgr.trapLog.fail("Exception caught in TrapInput while converting the received trap into SnmpPDU object. ", e);  
            // Any decode failure gives null, and run() skips the trap.
            pdu =null;
        }
        return pdu;
    }

    /**
     * Check for the received trap information against USM table
     * @param pdu SnmpPDU object containing trap information
     * @return If the trap information matches then get the PDU information, else return null
     */
    private SnmpPDU checkForAuthentication(SnmpPDU pdu, SnmpMessage msg) {

        // When v3Auth is set, a v3 trap whose USM authentication status is negative is dropped by
        // returning null. Both flags are static and shared by all instances.
        if(v3Auth && pdu.getVersion() == 3) {
            USMUserEntry userEntry = (USMUserEntry) ((Snmp3Message)msg).getSecurity();
            int status = userEntry.authenticateReceivedMessage((Snmp3Message)msg,null);
            if(status < 0 ) {
            	 NmsLogMgr.trapLog.log("Authentication failed for the received trap",2);
                return null;
            }
        }
        // -90 is 0xA6 as a signed byte, an InformRequest; versions 1 and 3 are v2c and v3. A copy
        // is queued because pdu goes on through filtering and parsing.
        if (needInformAck && (pdu.getVersion() == 3 || pdu.getVersion() == 1) && pdu.getCommand() == -90) {
            informMsg.addElement(pdu.copy());
            // The socket and the acknowledgement task are created once, on the first inform. Each
            // inform schedules the task to run immediately.
            if (ifFirstRequest) {
                try {
                    informSocket = new DatagramSocket();
                } catch (SocketException se) {
                    NmsLogMgr.trapLog.fail(NmsUtil.GetString("Socket Exception in sendAcknowledgement"), se);
                }
                r =new Runnable(){
                        public void run() {
                            sendAcknowledgement();
                        }
                    };
                ifFirstRequest = false;
            }
            
            NmsUtil.scheduler.scheduleTask(r, System.currentTimeMillis()+0);

        }
        return pdu;
    }
    /**
     * Prints exception related information
     * @param ex Exception raised
     * @param pdu Received trap information in PDU object
     */
    private void printException(Exception ex, SnmpPDU pdu){
        try {
            int version = pdu.getVersion();
            if (version == 0) {
                String enterpriseString = null;
                if (pdu.getEnterprise() != null) {
                    enterpriseString = pdu.getEnterprise().toString();
                }
                NmsLogMgr.trapLog.fail("Trap Processing failed for v1 trap.  Enterprise : " +
                                        enterpriseString, null);
                NmsLogMgr.trapLog.fail("GT: " + pdu.getTrapType() + " ST: " + pdu.getSpecificType(), null);
                NmsLogMgr.trapLog.fail("Agent: " + pdu.getAgentAddr(), null);
                NmsLogMgr.trapLog.fail("Varbinds: " + pdu.printVarBinds(), null);
            }
            else if (version == 1 || version == 3) {
                NmsLogMgr.trapLog.fail("Trap Processing for v2 / v2c trap failed : " + pdu.getVariable(1), null);
                NmsLogMgr.trapLog.fail("Agent: " + pdu.getRemoteHost(), null);
                NmsLogMgr.trapLog.fail("Varbinds: " + pdu.printVarBinds(), null);
            }
            else {
                NmsLogMgr.trapLog.fail("Trap Processing failed for trap version other than v1, v2, v2c, V3 trap : " , null);
                NmsLogMgr.trapLog.fail("Version: " + version , null);
                NmsLogMgr.trapLog.fail("Agent: " + pdu.getRemoteHost() , null);
                NmsLogMgr.trapLog.fail("Varbinds: " + pdu.printVarBinds() , null);
            }
            NmsLogMgr.trapLog.fail("", ex);
        }
        catch(Exception ex2){
            NmsLogMgr.trapLog.fail(" PDU Processing failed. PDU Version : "+ pdu.getVersion()+" : ",ex2);
        }
        catch(Error ex3){
            NmsLogMgr.trapLog.fail("",ex3);
        }
    }

    /**
     * Sending back the reply for received trap
     */
    private void sendAcknowledgement() {
        // Each queued inform is sent back to its sender's host and port.
        if(informMsg.size() > 0){
            for (int i=0; i<informMsg.size(); i++){
                try{
                    SnmpPDU localPdu = (SnmpPDU)informMsg.remove(0);             
                    InetAddress host = InetAddress.getByName(localPdu.getRemoteHost());
                    int port = localPdu.getRemotePort();
                    // 0xA2 is the SNMP Response PDU tag. The request id and varbinds of the inform
                    // are reused.
                    localPdu.setCommand((byte)0XA2);
                    localPdu.getEncodedLength(null);
                    byte[] data =  localPdu.getData();
                    if (host != null){ //sending the acknowledgement to the agent
                       informSocket.send(new DatagramPacket(data, data.length, host, port));
                    }
                }
                catch (IOException Exp){
                    NmsLogMgr.trapLog.fail("Error in sending Acknowledgement to Agent. IOException is occured",Exp);
                }
            }
        }
    }

    /**
     * Get Snmp Target Class from Snmp API
     */
    static com.adventnet.snmp.beans.SnmpTarget getSnmpTarget() {
        // Each call replaces the static target. cleanSnmpTarget releases only the latest one.
        target = new com.adventnet.snmp.beans.SnmpTarget();
        return target;
    }

    /**
     * release snmp api resources which will clean snmp request id, security manager 
     * related memories
     */
    void cleanSnmpTarget() {
        if(target != null) {
            target.releaseResources();
            target = null;
        }
    }
    
    /**
     * Tries the node name for the IP first, then the parent node of a matching interface, and
     * otherwise returns the source unchanged.
     */
    public static String getTrapSourceMO(String source) throws Exception {
           TopoAPI topoApi =(TopoAPI) NmsUtil.getAPI("TopoAPI");
           String trapSourceMO=topoApi.getNodeNameByIP(source);
           if(trapSourceMO==null){
        	 IpAddress intf=topoApi.getInterface(source);
        	 if(intf!=null){
        	   trapSourceMO= topoApi.getInterface(source).getParentNode();
        	 }
           }
           return trapSourceMO==null ? source : trapSourceMO;
    }
    public boolean doesIPExist(String ipAddress,Event event) throws DataAccessException{
    	DataObject dataObject=null; 	
    	// Returns false when the IP has no CONFIGIPMI row, which makes callback drop the trap.
    	dataObject = DataAccess.get("CONFIGIPMI",new Criteria(new Column("CONFIGIPMI", "IPADDRESS"),ipAddress, 0));	
    	boolean empty = dataObject.isEmpty();
    	if(empty){    					
			return false; 
    	}     
    	else{
    		Iterator iterator = dataObject.getRows("CONFIGIPMI");
    		// Each row overwrites the source and category, so the last row read decides them. A
    		// null MOID fails on unboxing.
    		while(iterator.hasNext()) { 
                    Row rowValue=(Row)iterator.next();           
                    long moID = (Long)rowValue.get("MOID");
                    String moName=MODBUtil.getInstance().getMONameForId(moID);                   	
                    event.setSource(moName);   	
                    String cateName=MODBUtil.getInstance().getCategoryByMoName(moName);
                    event.setCategory(cateName);
    		} 
    	}
    	return true;
    }	
}
