/*
 * Normalizes one poll's interface counters held in a shared map, works out inbound and outbound
 * traffic in bits per second, raises or clears bandwidth-exceeded events, and hands a 16-slot
 * string row to a saver. The constructor stores its inputs and runs storeData at once, so building
 * the object performs the whole pass. storeData edits the caller's map in place: it removes status
 * keys and 64-bit counter keys, overwrites 32-bit ones, and may cap octet counts. Speed limits,
 * names and poll info come from the InterfaceCache. IntfEventGenerator's static cache records
 * which interfaces already have an exceed event open.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.audit.PollDataCollAudit;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.wan.RouterInterfaceStatusPoller;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.server.cache.InterfaceCache;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Map;

public class IntfDataStore
{
    IntfTemplatesDBUtil dbUtil = null;
    IntfDataTableHandler tableHandle = null;

    /**
     * Counter map from the poller, keyed by names such as INOCTETS or HCINBCAST; storeData mutates
     * it, so the caller sees the normalized values afterwards.
     */
    Map intfData;
    InterfaceCache intf;
    
    public IntfDataStore(Map intfData, InterfaceCache intf)
    {
        this.intfData=intfData;
        this.intf=intf;

        dbUtil = IntfTemplatesDBUtil.getInstance();
        tableHandle = IntfDataTableHandler.getInstance();
        // Processing happens here, so constructing the object is enough to store a sample.
        storeData();
    }

    public void storeData()
    {
    	Timestamp collectionTime=(Timestamp)intfData.get("collectionTime");
	    Long deltaTime = (Long)intfData.get("deltaTime");
		// Row for the INTFDATA save: 0 MoID, 1 collection time, 2 delta, 3 and 4 in/out octets, 5
		// and 6 unicast, 7 and 8 discards, 9 and 10 errors, 11 unknown protocols, 12 and 13
		// multicast, 14 and 15 broadcast; any slot whose key is missing from the map keeps "0".
		String[] tableValues=new String[16]; 
		for(int i=0;i<tableValues.length;i++){
			tableValues[i]="0";
		}
    	try {
    	 
 		    Long innucast=null;
		    Long outnucast=null;
		 	// Status values are removed first so they never reach the saved counters; they go to
		 	// the router status poller only when that feature and this interface's status polling
		 	// are both on.
		 	Integer adminStatus=(Integer)intfData.remove("ADMINSTATUS");
		 	Integer operStatus=(Integer)intfData.remove("OPERSTATUS");
            if(NmsUtil.leeEnabled && intf.getStatusPollEnabled()){
			 RouterInterfaceStatusPoller.getInstance().processData(adminStatus, operStatus, intf);
            }
						       	   		
   		 	// With 64-bit counters, each HC value replaces its 32-bit key only when present and
   		 	// non-zero, so a device reporting 0 for an HC counter keeps the 32-bit reading; the HC
   		 	// key is removed either way.
   		 	if(intf.getHcTraffic()){
                Long val=(Long)intfData.remove("HCINOCTETS");
				if(val!=null && !val.equals(new Long(0))){
				    intfData.put("INOCTETS",val);
				} 
				val=(Long)intfData.remove("HCOUTOCTETS");
				if(val!=null && !val.equals(new Long(0))){
				    intfData.put("OUTOCTETS",val);
				} 
				val=(Long)intfData.remove("HCINUCAST");
				if(val!=null && !val.equals(new Long(0))){
				    intfData.put("INUCAST",val);
				    tableValues[5] = String.valueOf(val);
				} 
				val=(Long)intfData.remove("HCOUTUCAST");
				if(val!=null && !val.equals(new Long(0))){
				    intfData.put("OUTUCAST",val);
				    tableValues[6] = String.valueOf(val);
				} 
				// If neither HC multicast nor HC broadcast is non-zero but the 32-bit non-unicast
				// count is, that count becomes inbound broadcast; INNUCAST is removed afterwards
				// in every case, and slot 14 is set again from HCINBCAST further down.
				val = (Long)intfData.get("HCINMCAST");
				Long val2 =(Long)intfData.get("HCINBCAST");
				if(  ( val==null || val.equals(new Long(0)) ) && ( val2==null || val2.equals(new Long(0)) ) && ( (Long)intfData.get("INNUCAST")!=null && !((Long)intfData.get("INNUCAST")).equals(new Long(0)) )){
				    intfData.put("HCINBCAST",intfData.get("INNUCAST"));
				    if(val != null)
					tableValues[14] = String.valueOf(val);
				}
                innucast=(Long)intfData.remove("INNUCAST");
                val=(Long)intfData.get("HCOUTMCAST");
				val2 = (Long)intfData.get("HCOUTBCAST");
				// Same fallback for the outbound direction, feeding HCOUTBCAST and slot 15.
				if( (val==null || val.equals(new Long(0)) ) && ( val2==null || val2.equals(new Long(0)) ) && ( (Long)intfData.get("OUTNUCAST")!=null && !((Long)intfData.get("OUTNUCAST")).equals(new Long(0)) )){
				    intfData.put("HCOUTBCAST",intfData.get("OUTNUCAST"));
				    if(val!=null)
					tableValues[15] = String.valueOf(val);
				}
                outnucast=(Long)intfData.remove("OUTNUCAST");			      						 
		 	}
			else {
			    // Without 64-bit counters the whole non-unicast count is recorded as broadcast, so
			    // INNUCAST 40 becomes HCINBCAST 40.
			    if(intfData.get("INNUCAST") != null){
				innucast = (Long)intfData.remove("INNUCAST");
				intfData.put("HCINBCAST", innucast);
				if( innucast != null)
				    tableValues[14] = String.valueOf(innucast);
			    }
			    if(intfData.get("OUTNUCAST") != null){
				outnucast = (Long)intfData.remove("OUTNUCAST");
				intfData.put("HCOUTBCAST", outnucast);
				if( outnucast != null)
				    tableValues[15] = String.valueOf(outnucast);
			    }
			}

			tableValues[2] = String.valueOf(deltaTime); 

			long inTraffic = 0l;			   
			// Integer division happens first: 125000 octets over a delta of 1000 gives 125, times
			// 8000, or 1000000 bps; a remainder is dropped before scaling.
			Long iOctets = (Long)intfData.get("INOCTETS");
			if(iOctets!=null) {
			    // octets per millisecond converted to bits per second
			    inTraffic = (iOctets/deltaTime)*8*1000;		
			    tableValues[3] = String.valueOf(iOctets);
			}
			long outTraffic = 0l;			   
			Long oOctets = (Long)intfData.get("OUTOCTETS");
			if(oOctets!=null) {
			    outTraffic = (oOctets/deltaTime)*8*1000;		
			    tableValues[4] = String.valueOf(oOctets);
			}	
					
                               	// A limit of 0 turns off every comparison below for that
                               	// direction.
                               	long speedIn = intf.getIfSpeedIn();
                               	long speedOut = intf.getIfSpeedOut();		
				String ifName = intf.getName();
				// Generate Clear Event for traffic
				if( IntfEventGenerator.needClearEventForBandwidth(ifName) && speedIn != 0 && inTraffic < speedIn && speedOut != 0 && outTraffic < speedOut )
				{
					Object[] args2={  intf.getDisplayName() };
					String message= MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.bandwidthexceedclear"),args2 );
					IntfEventGenerator.generateEvent(message, true, intf);
				}
                                // Over-limit traffic is capped at the limit and the octet count is
                                // rebuilt from it: a 1000000 bps limit over a delta of 1000 gives
                                // 1000000*1000/8000 = 125000 octets, so the stored counters never
                                // imply more than line speed.
                                if((speedIn != 0 && inTraffic > speedIn) || (speedOut != 0 && outTraffic > speedOut)){
					if(speedIn != 0 && inTraffic > speedIn) { 
						inTraffic=speedIn;
						long inOctet=(inTraffic*deltaTime)/(1000*8);
						intfData.put("INOCTETS",inOctet);
						tableValues[3] = String.valueOf(inOctet);
					}
					if(speedOut != 0 && outTraffic > speedOut){
						outTraffic=speedOut;
						long outOctet=(outTraffic*deltaTime)/(1000*8);
						intfData.put("OUTOCTETS",outOctet);
						tableValues[4] = String.valueOf(outOctet);
					}

					Object[] args={  intf.getDisplayName(),OpManagerUtil.getInstance().formatIfSpeed(inTraffic),OpManagerUtil.getInstance().formatIfSpeed(speedIn),OpManagerUtil.getInstance().formatIfSpeed(outTraffic),OpManagerUtil.getInstance().formatIfSpeed(speedOut) };
					String message= MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.bandwidthexceeded"),args );
					// Raise Alarm for Bandwidth Exceed when enabled in the system settings
					if(IntfEventGenerator.needAlarmForBandwidth(ifName)){
						IntfEventGenerator.generateEvent(message, false, intf);
						OpManagerLogger.INTF_OUT.log("Alarm Generated : Exceeding bandwidth limit for interface:"+intf.getName()+" :: current intraffic is :"+inTraffic+" and inspeed limit is :"+speedIn+" and current outtraffic is :::"+outTraffic+":::out speed limit is::::"+speedOut,3);
					}else{
						OpManagerLogger.INTF_OUT.log("Exceeding bandwidth limit for interface:"+intf.getName()+" :: current intraffic is :"+inTraffic+" and inspeed limit is :"+speedIn+" and current outtraffic is :::"+outTraffic+":::out speed limit is::::"+speedOut,3);		
						DataCollectionAudit audit = DataCollectionAudit.getInstance();
						audit.logFailure(intf,"Bandwidth limit exceeded.");
					}
					if (intf.getPollInfo() != null){
						// The same current time is passed for both timestamps to the poll audit's
						// threshold check.
						PollDataCollAudit.getInstance().checkThresholdAndWrite(intf.getPollInfo(), System.currentTimeMillis(), System.currentTimeMillis(), Boolean.TRUE);
					}
				}

				Long inUCast = (Long)intfData.get("INUCAST");
				if(inUCast!=null) {
				    tableValues[5] = String.valueOf(inUCast);
				}
				Long outUCast = (Long)intfData.get("OUTUCAST");				  
			 	if(outUCast!=null) {
				    tableValues[6] = String.valueOf(outUCast);
				}
				Long inDis = (Long)intfData.get("INDISCARDS");
				if(inDis!=null) {
				    tableValues[7] = String.valueOf(inDis);
				}
				Long outDis = (Long)intfData.get("OUTDISCARDS");
				if(outDis!=null) {
				    tableValues[8] = String.valueOf(outDis);
				}
				Long inErr = (Long)intfData.get("INERRORS");
				if(inErr!=null) {
				    tableValues[9] = String.valueOf(inErr);
				}
				Long outErr = (Long)intfData.get("OUTERRORS");			  
			 	if(outErr!=null) {
				    tableValues[10] = String.valueOf(outErr);
				}
			 	Long inUn = (Long)intfData.get("INUNKNOWNPROTOS");  	
			 	if(inUn!=null) {
				    tableValues[11] = String.valueOf(inUn); 
				}

				Long inCast = (Long)intfData.get("HCINMCAST");  	
			 	if(inCast!=null) {
				    tableValues[12] = String.valueOf(inCast); 
				}
				Long outCast = (Long)intfData.get("HCOUTMCAST");  	
			 	if(outCast!=null) {
				    tableValues[13] = String.valueOf(outCast); 
				}
				// Slots 0 and 1 are filled last from the cache and the sample time; a null
				// collectionTime throws here and the row is not saved.
				tableValues[0] = intf.getMoID().toString(); 
				tableValues[1] = collectionTime.toString(); 							
				Long hcInB = (Long)intfData.get("HCINBCAST");
				Long hcOutB = (Long)intfData.get("HCOUTBCAST");
				// These final broadcast values override anything written into slots 14 and 15
				// earlier.
				if(hcInB != null){
				    tableValues[14] = String.valueOf(hcInB); 
				}
				if(hcOutB != null){
				    tableValues[15] = String.valueOf(hcOutB);
				}
			 	IntfDataSaver intfDataSaver = new IntfDataSaver(tableValues, intf, collectionTime);
				// In bulk mode the row is queued for a batch insert and thresholds are checked on
				// this thread; otherwise the saver, which carries the row, is handed to the
				// scheduler.
				if (PollMgr.bulkSaveData){
					BulkDataSaver.getInstance().add("INTFDATA", (Object[]) tableValues);	
					intfDataSaver.checkThreshold();
                } else {
					IntfSaveDataScheduler.getInstance().submit(intfDataSaver);
                }
                
			} catch(Exception de) {
			    de.printStackTrace();
     	   }
    }
}
