/*
 * Raises and clears interface bandwidth-exceeded events, and keeps a static concurrent map, keyed
 * by interface name, of the interfaces that currently have an exceed event open. The map is filled
 * once from ALERT rows whose entity starts with the IF_BANDWIDTH_EXCEEDED_ prefix, and
 * generateEvent keeps it current after that. IntfDataStore calls needClearEventForBandwidth and
 * needAlarmForBandwidth before generateEvent, so the map decides whether a sample gives a clear, a
 * new alarm or neither.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.me.opmanager.server.util.TopoDBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.me.opmanager.server.cache.InterfaceCache;
import com.me.opmanager.server.topo.CoreTopoUtil;
import com.me.opmanager.server.topo.DeviceTopoUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntfEventGenerator {
	
	/**
	 * Set once at class load from the raiseBandwidthExceedAlarm system setting.
	 */
	public static boolean raiseAlarmForBandwithExceed = "true".equalsIgnoreCase((String)OpManagerServerUtil.systemSettingsProps.get("raiseBandwidthExceedAlarm"));
	private static String entityString = "IF_BANDWIDTH_EXCEEDED_";
	private static final String EXCEED_EVENT_TYPE = "IF_BANDWIDTH_EXCEEDED";
	private static final String EXCEED_CLEAR_EVENT_TYPE = "IF_BANDWIDTH_EXCEEDED_CLEAR";
	/**
	 * Interface names with an open exceed event; the key and the value are both the name.
	 */
	private static Map<String, String> intfTrafficExceedCache = new ConcurrentHashMap<String, String>();
	private static boolean loadCache = true;

	public static void generateEvent(String statusMessage, boolean generateClearEvent, InterfaceCache intf){
	
		String intfName = intf.getName();
		String eventType = generateClearEvent ? EXCEED_CLEAR_EVENT_TYPE : EXCEED_EVENT_TYPE; 
		
		int severity = generateClearEvent ?  OpManagerUtil.getInstance().getClearSeverity() :  OpManagerUtil.getInstance().getTroubleSeverity();		
		
		// The entity is the prefix plus the interface name, e.g. IF_BANDWIDTH_EXCEEDED_eth0, which
		// is the form localStaticCache strips when loading.
		String entity = entityString + intfName ;
		try {
			OpManagerDBUtil opmDBUtil =  OpManagerDBUtil.getInstance();
			String deviceName = intf.getDevice().getName();
			String category ="";
			String displayname ="";
			// Category and display name come from device properties when scalability is on, and
			// stay empty if the device has none; otherwise they come from the managed object.
			if(CoreTopoUtil.isScalabilityEnabled)
			{
				Map deviceProps = DeviceTopoUtil.getInstance().getDeviceProps(deviceName);
				if(deviceProps!=null)
				{
					category = (String)deviceProps.get("Category");
					displayname = (String)deviceProps.get("DisplayName");
				}
			}
			else
			{
				OpManagerObject opmObj = opmDBUtil.getMO(intf.getDevice().getName());
				category = opmObj.getCategory();
				displayname = opmObj.getDisplayName();
			}
			boolean isAlarmSuppressed = SuppressAlarmDBUtil.isDeviceInSuppressionState( deviceName );
			// For a suppressed device no event is sent and the map is not changed, so the
			// interface's exceed state stays as it was.
			if( !isAlarmSuppressed ) { 
				OpManagerServerUtil.generateEvent(deviceName, severity ,entity,  category,statusMessage, eventType, displayname, eventType);
				if(generateClearEvent){
					intfTrafficExceedCache.remove(intfName);
				}else{
					intfTrafficExceedCache.put(intfName, intfName);
				}
			}
		} catch (Exception ex) {
			OpManagerLogger.printErr(1, "[HardwareMonitoring Exception] :: Error while generate alert for the entity : "+entity, ex);
		}
	}
	
	/**
	 * Returns true if the interface is stored in the local cache.
	 * @param ifName interface name
	 * @return true if a bandwidth exceeded alarm is recorded for the interface
	 */
	public static boolean needClearEventForBandwidth(String ifName){
		return localStaticCache().containsKey(ifName);
	}
	
	private static Map<String, String> localStaticCache(){
		// loadCache is cleared only after the query loop finishes, so a failed load is retried on
		// the next call, and the map keeps any names already added.
		if(loadCache){
			ResultSet sourceListResult=null;
			PreparedStatement ps = null;
			try {
				 String query = "SELECT entity FROM ALERT WHERE ENTITY like ?";
				
				ArrayList psStmtValues = new ArrayList();
				ArrayList<Integer> psStmtValTypes =  new ArrayList<Integer>();
				psStmtValues.add(entityString+"%");
				psStmtValTypes.add(TopoDBUtil.STRING);
				sourceListResult = TopoDBUtil.getInstance().getResultSet( ps,query , psStmtValues , psStmtValTypes );
				while(sourceListResult.next()){
					String entity = sourceListResult.getObject(1)+"";
					// Stripping the prefix turns an entity such as IF_BANDWIDTH_EXCEEDED_eth0 into
					// the key eth0.
					intfTrafficExceedCache.put(entity.replace(entityString, ""), entity.replace(entityString, ""));
				}
				loadCache = false;
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				OpManagerDBUtil.getInstance().closeResultSetAndPreparedStmt(sourceListResult, ps);
			}
		}
		return intfTrafficExceedCache;
	}
	
	/**
	 * Returns true if the raiseBandwidthExceedAlarm system setting is true and the interface is not yet stored in the local cache.
	 * @param ifName interface name
	 * @return true if an alarm should be raised for the interface
	 */
	public static boolean needAlarmForBandwidth(String ifName){
		return raiseAlarmForBandwithExceed && !localStaticCache().containsKey(ifName);	
	}
}
