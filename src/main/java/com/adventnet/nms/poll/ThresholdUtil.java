/*
 * Evaluates each polled sample against the threshold objects configured for it, and raises or
 * clears alarm events through a shared poll-to-fault interface. A static name-keyed table of
 * ThresholdObject entries is filled through addThresholds, addThreshold and removeThreshold. For
 * each sample, checkThreshold collects the objects named by the PolledData into a map ordered by
 * severity. It tests a rearm (clear) condition first when the data is not already clear, then
 * tests each trigger, and returns the severity the caller should store. A failure counter on the
 * PolledData holds back a trigger until enough consecutive breaches have occurred, and event text
 * is built by filling $-placeholders with the monitor name, values, instance and severity.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.adaptivethresholds.AdaptiveThresholdUtil;
import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.OpmDataUtil;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

public class ThresholdUtil
{
	static Hashtable policyOidThreshHash = new Hashtable();
	/**
	 * Shared table from threshold name to ThresholdObject, read on every check. addThresholds
	 * swaps the whole content under the table's own monitor, the same lock that Hashtable's get
	 * and put use, so a single get never sees the table half refilled.
	 */
	public static Hashtable<String, ThresholdObject> threshHash = new Hashtable<String, ThresholdObject>();
	/**
	 * Receiver of every generated event. Each checkThreshold overload returns the stored severity
	 * unchanged while this is null, which also keeps genEvent from being reached without a
	 * receiver.
	 */
	static transient PollToFaultIfc pfIfc = null;
	
	/**
	 * Timeout handed to SnmpTarget for percentage base lookups; it is not assigned in this class,
	 * so as a static int it stays 0 until something in the package sets it.
	 */
	static int SNMP_TIMEOUT;
	/**
	 * Shared helper used for placeholder replacement, graph display details and the
	 * poll-to-threshold name map.
	 */
	static OpmDataUtil graphUtil = OpmDataUtil.getInstance();
	/**
	 * Checks a textual sample. Only objects whose kind starts with "string" take part, visited in
	 * ascending severity-key order. A rearm match returns the object's reset severity, and the
	 * first object whose allowed values match returns its trigger severity. When nothing matches,
	 * the failure count is zeroed and the stored severity is returned unchanged.
	 */
	static int checkThreshold(String val,String policyname,PolledData pd)
	{
		int previousSeverity = pd.getPreviousSeverity();
		if(pfIfc == null) return previousSeverity;

		if(val == null) return previousSeverity;
		String thresholdType = "";
		String clrmessage=null;
		String message=null;
		boolean needToCheckRearm = true;
		// The TreeMap is keyed by severity number, so the loop below always runs from the lowest
		// key to the highest.
		Map<Integer, ThresholdObject> thMap = getThreshObjectsForOID(policyname, pd);

		int clearVal = SeverityInfo.getInstance().getClear();
		ThresholdObject tobj = null;
		String allowed = null;
		// When the device is suppressed, a trigger that would raise a non-clear severity is
		// recorded as clear and no event is sent.
		boolean isAlarmSuppressed=SuppressAlarmDBUtil.isDeviceInSuppressionState(pd.getAgent());

		for(Map.Entry<Integer, ThresholdObject> entry : thMap.entrySet())
		{	
			tobj = entry.getValue();

			if (tobj != null && tobj.getKind().startsWith("string"))
			{

				int triggerSeverity = tobj.getTriggerSeverity();
				thresholdType = tobj.getThresholdType();
				// The rearm test runs only while the stored severity is not clear and only for the
				// first string object that gets past the disallowed-value check; afterwards
				// needToCheckRearm is false.
				if ((needToCheckRearm) && (previousSeverity != clearVal))
				{
					String disAllowed = tobj.getDisAllowedValues();
					// An object with no disallowed values is skipped entirely, including its
					// trigger test, and the rearm test stays pending for the next object.
					if (disAllowed == null)
						continue;
					int resetSeverity = tobj.getResetSeverity();
					if (OpmCommonUtil.checkTextualRearmValue(val,tobj.getRearmTextualType(),disAllowed))
					{
						// A rearm match moves to the object's reset severity rather than always to
						// clear, and returns before any trigger is tested.
						previousSeverity = resetSeverity;
						// we will generate clear event to show upfrontend
						if (tobj.getSendClearStatus())
						{
							clrmessage = tobj.getClrMessage();
							String mesgtosend=customizeMessage(pd,policyname,val,tobj.getAllowedValues(),clrmessage);
							genEvent(previousSeverity, mesgtosend, tobj.getCategory(), pd);
						}
						pd.setFailureCount(0);
						return previousSeverity;
					}
				}
				needToCheckRearm = false;
				allowed = tobj.getAllowedValues();
				if (OpmCommonUtil.checkTextualThresholdValue(val,thresholdType,allowed))
				{
					if (pd.getSaveOnThreshold())
						pd.setSavePollCount(-1);
					// The same severity is already raised, so no duplicate event is sent and the
					// failure count is left as it is.
					if (triggerSeverity == previousSeverity)
						return previousSeverity;
					// getFailureStatus adds one to the failure count and returns true while the
					// count is still below the failure threshold. With a threshold of 3 and a
					// count of 0, the first two breaches return here and the third goes on to
					// raise the severity.
					if (getFailureStatus(false,true, pd))
					{
						if(isAlarmSuppressed){
							// While the device is suppressed, the counter is zeroed on every
							// held-back breach, so with a failure threshold above 1 it can never
							// climb to the threshold during suppression.
							pd.setFailureCount(0);
						}
						return previousSeverity;
					}	
					pd.setFailureCount(0);
					previousSeverity = triggerSeverity;
					if(previousSeverity != clearVal && isAlarmSuppressed){
						previousSeverity=SeverityInfo.getInstance().getClear();
					}else{
					        message=tobj.getMessage();
					        String mesgtosend=customizeMessage(pd,policyname,val,allowed,message);
					        genEvent(previousSeverity, mesgtosend, tobj.getCategory(), pd);
					}
					return previousSeverity;
				}

			}
		}// end of for
		// No object matched, so the consecutive-breach count starts again from zero.
		pd.setFailureCount(0);
		return previousSeverity;
	}

	/**
	 * Builds the text of a string-threshold event. Dots in the instance become spaces. An empty or
	 * "-1" instance is replaced by the PolledData name when that name differs from the policy, and
	 * multiple polled data other than "stat" use the InstanceData display value.
	 */
	private static String customizeMessage(PolledData pd,String policyName,String curVal,String thresVal,String message)
	{
			Properties graphProps = null;
			String instance=(pd.getInstance()).replace('.', ' ').trim();
			if(!pd.getName().equals(pd.getPolicyName()) && (instance.equals("-1")||instance.equals("")))
			{
				instance=pd.getName();
			}
			else if(pd.getIsMultiplePolledData() && !pd.getName().equals("stat"))
			{
				instance=getInstanceData(pd.getId(),pd.getInstance());
			}
			graphProps=getBasicGraphDetails(pd, instance);
			// Backslashes are doubled and dollar signs escaped in the instance before it is used
			// as replacement text in the placeholder substitutions below.
			instance=graphUtil.findAndReplaceAll(instance,"\\\\","\\\\\\\\");
			instance=graphUtil.findAndReplaceAll(instance,"\\$","\\\\\\$");
			// The monitor label is DISPLAYNAME from the graph details, falling back to the policy
			// name, with backslashes doubled.
			String monitor=NmsUtil.GetString(graphProps.getProperty("DISPLAYNAME",policyName)).replaceAll("\\\\","\\\\\\\\");
			message=graphUtil.findAndReplaceAll(message,"\\$MONITOR", monitor);
			message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", curVal);
			message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", thresVal);
			message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE", instance);
			// Carriage returns, line feeds and double quotes become spaces, so the event text
			// stays on one line without quotes.
			message=message.replaceAll("(\\r|\\n|\")"," ");
			return message;
	}
	
	/**
	 * Plain (non-adaptive) long check; if any configured object is flagged adaptive, the call
	 * returns the stored severity without testing.
	 */
	static int checkThreshold(long val,String policyname,PolledData pd)
	{
		return checkThreshold(val,policyname,pd,false);
	}
	/**
	 * Checks a numeric long sample against objects of kind long, percentage or multipleLong. It
	 * works like the textual check, with rearm tested first for the first qualifying object, then
	 * triggers in ascending severity-key order. When isAT is true, thresholds are offsets added to
	 * the current hour's forecast.
	 */
	static int checkThreshold(long val,String policyname,PolledData pd, boolean isAT)
	{
		int previousSeverity = pd.getPreviousSeverity();
		if(pfIfc == null) return previousSeverity;
		Map<Integer, ThresholdObject> thMap = null;
		thMap = getThreshObjectsForOID(policyname,pd);
		long orgVal = val;
		String thresholdType = "";
		long thresholdValue = 0;
		long rearmValue = 0;
		long forecastValue = 0;
		ThresholdObject tobj = null;
		int clearVal = SeverityInfo.getInstance().getClear();
		String kind = "";
		boolean needToCheckRearm = true;
		String agent=pd.getAgent();
	        // For VI protocols whose agent differs from the parent object, suppression is looked
	        // up on the parent object.
	        if((pd.getProtocol().equals("VIWMI")||pd.getProtocol().equals("VIWebService")) && !pd.getAgent().equalsIgnoreCase(pd.getParentObj()))
        	{
			agent=pd.getParentObj();	
		}
		boolean isAlarmSuppressed=SuppressAlarmDBUtil.isDeviceInSuppressionState(agent);	

		// Adaptive mode: the rearm offset comes from the object with the largest severity number,
		// and both offsets are added to the forecast rounded up. Example: forecast 41.3 becomes
		// 42, and an offset of 10 gives a rearm value of 52.
		if(isAT)
		{
			int sev = 0;
			for(Map.Entry entry : thMap.entrySet())
			{
				tobj = (ThresholdObject)entry.getValue();
				if(tobj.getSeverity() > sev)
				{
					rearmValue = (long)tobj.getThresholdValue();
					sev = tobj.getSeverity();
				}
			}
			Double forecastVal  = AdaptiveThresholdUtil.getInstance().getCurrentHrForecastValueForPD
																								(pd.getId(),policyname);
			if(forecastVal == null)
			{
				NmsLogMgr.POLLUSER.log("No forecasted values available. hence cannot check for " +
																				"adaptive thresholds "+pd.getId()+","+policyname,	3);
				// Without a forecast for this hour, no adaptive comparison can be made, so the
				// stored severity is kept.
				return previousSeverity;
			}
			forecastVal = Math.ceil(forecastVal);
			forecastValue = forecastVal.longValue(); 
			thresholdValue = forecastValue + (long)tobj.getThresholdValue();
			rearmValue = forecastValue + rearmValue;
		}

		for(Map.Entry entry : thMap.entrySet())
		{
			tobj = (ThresholdObject)entry.getValue();
			if(tobj == null) continue;
			
			String  isAtEnabled = tobj.isATEnabled();
			// Called in plain mode while an object is flagged adaptive, the method returns at once
			// and leaves the failure count untouched.
			if((isAtEnabled != null)&& isAtEnabled.equals("true") && !isAT)
			{ 
				return previousSeverity;
			}

			kind= tobj.getKind();
			if(!(kind.equalsIgnoreCase("long") || kind.equalsIgnoreCase("percentage") ||
																					kind.equalsIgnoreCase("multipleLong")))
			 															continue;
			
			int severity= tobj.getSeverity();
			thresholdType = tobj.getThresholdType();
			// In plain mode each object supplies its own threshold and rearm. In adaptive mode the
			// shared rearm from above is kept and only the threshold is re-offset from the
			// forecast.
			if(!isAT)
			{
				rearmValue = (long)tobj.getRearmValue();
				thresholdValue =(long) tobj.getThresholdValue();
			}
			else
			{
				thresholdValue = (long)tobj.getThresholdValue() + forecastValue;
			}
			
			if(kind.equalsIgnoreCase("percentage"))
			{ 
				// The percentage is recomputed from the raw sample orgVal for each object, because
				// each object may read its base from a different OID.
				val = getPercentageValueFromValue(orgVal,pd,tobj);
				
				if(val == -1)
				{
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Cannot calculate percentage "+
										",Zero value returned when getting Value for the oid given"),3);
					return previousSeverity;
				}
			}
			else
			{
				val = orgVal;
			}
			
			ArrayList rearmArr = new ArrayList();
			// For multipleLong, every '|'-separated disallowed value is a rearm candidate, so
			// "5|7" gives [5, 7]; other kinds use the single rearm value.
			if(kind.equalsIgnoreCase("multipleLong"))
			{
				StringTokenizer disSt = new StringTokenizer(tobj.getDisAllowedValues(),"|");
				while(disSt.hasMoreTokens())
				{
					rearmArr.add(Long.parseLong(disSt.nextToken()));
				}
			}
			else
			{
				rearmArr.add(rearmValue);
			}

			Iterator itrRearm = rearmArr.iterator();
			while(itrRearm.hasNext())
			{
				rearmValue = (long)(Long)itrRearm.next();
				// Each rearm candidate is tested against the current threshold; the first match
				// clears the data.
				if ((needToCheckRearm) && (previousSeverity != clearVal) &&
			       (OpmCommonUtil.checkRearmValue(val,thresholdType,thresholdValue,rearmValue)))
				{
					previousSeverity = checkForRearmCondition(val,pd,previousSeverity, clearVal, tobj);
					// genClear always returns clearVal, so any rearm match ends the call here.
					if(previousSeverity == clearVal) return previousSeverity;
				}
			}
			// Rearm is considered only for the first object that passes the kind filter, the one
			// with the lowest severity key.
			needToCheckRearm = false;
			
			ArrayList thresArr = new ArrayList();
			// For multipleLong, each '|'-separated allowed value is a separate trigger value, and
			// any one of them that matches raises this object's severity.
			if(kind.equalsIgnoreCase("multipleLong"))
			{
				StringTokenizer allSt = new StringTokenizer(tobj.getAllowedValues(),"|");
				while(allSt.hasMoreTokens())
				{
					thresArr.add(Long.parseLong(allSt.nextToken()));
				}
			}
			else
			{
				thresArr.add(thresholdValue);
			}
			Iterator itrSev = thresArr.iterator();
			while(itrSev.hasNext())
			{
				thresholdValue = (long)(Long)itrSev.next();
				if (OpmCommonUtil.checkThresholdValue(val,thresholdType,thresholdValue))
				{
						if (pd.getSaveOnThreshold()) pd.setSavePollCount(-1);

						if (severity == previousSeverity) return previousSeverity;
						if (getFailureStatus(false, true, pd))
						{
							if(isAlarmSuppressed){
								pd.setFailureCount(0);
							}
							return previousSeverity;
						}
						pd.setFailureCount(0);
						previousSeverity = severity;
						if(previousSeverity != clearVal && isAlarmSuppressed){
							previousSeverity=SeverityInfo.getInstance().getClear();	
						}else{
							// forecastValue is 0 in plain mode; the message builder uses it only
							// for adaptive objects.
							mygenevent(previousSeverity,tobj ,val,pd,forecastValue);
						}
					
						return previousSeverity;
					
				}
			}
		}
		// Nothing was breached, so the consecutive-breach count restarts.
		pd.setFailureCount(0);
		return previousSeverity;

	}

	/**
	 * Plain (non-adaptive) double check; an object flagged adaptive makes it return the stored
	 * severity.
	 */
	static int checkThreshold(double val,String policyname,PolledData pd)
	{
		return checkThreshold(val,policyname,pd,false);
	}
	
	/**
	 * Double counterpart of the long check, for kinds double, percentage and multipleDouble.
	 * NetworkPath data takes its objects from the poll-to-threshold map by poll id and instance
	 * rather than from the names on the PolledData. The adaptive forecast is used as is, without
	 * rounding up.
	 */
	static int checkThreshold(double val,String policyname,PolledData pd, boolean isAT)
	{
		int previousSeverity = pd.getPreviousSeverity();
		if(pfIfc == null) return previousSeverity;
		Map<Integer, ThresholdObject> thMap = null;
		if(pd.getName().equals("NetworkPath"))
		{
			thMap = getThresholdObjects(pd.getId(),pd.getInstance());
		}
		else
		{
			thMap = getThreshObjectsForOID(policyname,pd);
		}
		double orgVal = val;
		String thresholdType = "";
		double thresholdValue = 0.0;
		double rearmValue = 0.0;
		double forecastValue = 0.0;
		ThresholdObject tobj = null;
		int clearVal = SeverityInfo.getInstance().getClear();
		String kind = "";
		boolean needToCheckRearm = true;
		String agent=pd.getAgent();
		if((pd.getProtocol().equals("VIWMI")||pd.getProtocol().equals("VIWebService")) && !pd.getAgent().equalsIgnoreCase(pd.getParentObj()))
        	{
			agent=pd.getParentObj();	
		}
        	boolean isAlarmSuppressed=SuppressAlarmDBUtil.isDeviceInSuppressionState(agent);

		if(isAT)
		{
			int sev = 0;
			for(Map.Entry entry : thMap.entrySet())
			{
				tobj = (ThresholdObject)entry.getValue();
				if(tobj.getSeverity() > sev)
				{
					rearmValue = tobj.getThresholdValue();
					sev = tobj.getSeverity();
				}
			}
			Double forecastVal  = AdaptiveThresholdUtil.getInstance().getCurrentHrForecastValueForPD
																								(pd.getId(),policyname);
			if(forecastVal == null)
			{
				NmsLogMgr.POLLUSER.log("No forecasted values available. hence cannot check for " +
																				"adaptive thresholds "+pd.getId()+","+policyname,	3);
				return previousSeverity;
			}
			// Unlike the long variant, the forecast is not rounded, so 41.3 plus an offset of 10
			// gives 51.3.
			forecastValue = forecastVal;
			thresholdValue = forecastValue + tobj.getThresholdValue();
			rearmValue = forecastValue + rearmValue;			
		}
		
		for(Map.Entry entry : thMap.entrySet())
		{
			tobj = (ThresholdObject)entry.getValue();
			if(tobj == null) continue;
			String  isAtEnabled = tobj.isATEnabled();
			if((isAtEnabled != null)&& isAtEnabled.equals("true") && !isAT)
			{ 
				return previousSeverity;
			}
			kind= tobj.getKind();
			if(!(kind.equalsIgnoreCase("double") || kind.equalsIgnoreCase("percentage") ||
																	kind.equalsIgnoreCase("multipleDouble")))
			 								continue;
			
			int severity= tobj.getSeverity();
			thresholdType = tobj.getThresholdType();
			if(!isAT)
			{
				thresholdValue = tobj.getThresholdValue();
				rearmValue = tobj.getRearmValue();
			}
			else
			{
				thresholdValue = tobj.getThresholdValue() + forecastValue;
			}
			if(kind.equalsIgnoreCase("percentage"))
			{ 
				// The sample is cast to long before the percentage is taken, so 12.9 counts as 12
				// and the result is a whole percent.
				val = getPercentageValueFromValue((long)orgVal,pd,tobj);
				if(val == -1)
				{
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Cannot calculate percentage "+
										",Zero value returned when getting Value for the oid given"),3);
					return previousSeverity;
				}
			}
			else
			{
				val = orgVal;
			}
			
			ArrayList rearmArr = new ArrayList();
			// For multipleDouble, rearm candidates are the '|'-separated disallowed values parsed
			// as doubles.
			if(kind.equalsIgnoreCase("multipleDouble"))
			{
				StringTokenizer disSt = new StringTokenizer(tobj.getDisAllowedValues(),"|");
				while(disSt.hasMoreTokens())
				{
					rearmArr.add(Double.parseDouble(disSt.nextToken()));
				}
			}
			else
			{
				rearmArr.add(rearmValue);
			}

			Iterator itrRearm = rearmArr.iterator();
			while(itrRearm.hasNext())
			{
				rearmValue = (double)(Double)itrRearm.next();
				if ((needToCheckRearm) && (previousSeverity != clearVal) &&
				      (OpmCommonUtil.checkRearmValue(val,thresholdType,thresholdValue,rearmValue)))
				{
					previousSeverity = checkForRearmCondition(val,pd,previousSeverity, clearVal, tobj);
					if(previousSeverity == clearVal) return previousSeverity;
				}
			}
			needToCheckRearm = false;
			
			ArrayList thresArr = new ArrayList();
			// For multipleDouble, trigger values are the '|'-separated allowed values; the first
			// one that matches wins.
			if(kind.equalsIgnoreCase("multipleDouble"))
			{
				StringTokenizer allSt = new StringTokenizer(tobj.getAllowedValues(),"|");
				while(allSt.hasMoreTokens())
				{
					thresArr.add(Double.parseDouble(allSt.nextToken()));
				}
			}
			else
			{
				thresArr.add(thresholdValue);
			}
			Iterator itrSev = thresArr.iterator();
			while(itrSev.hasNext())
			{
				thresholdValue = (double)(Double)itrSev.next();
				if (OpmCommonUtil.checkThresholdValue(val,thresholdType,thresholdValue))
				{
						if (pd.getSaveOnThreshold()) pd.setSavePollCount(-1);

						if (severity == previousSeverity) return previousSeverity;
						if (getFailureStatus(false, true, pd))
						{
							if(isAlarmSuppressed){
								pd.setFailureCount(0);
							}
							return previousSeverity;
						}
						pd.setFailureCount(0);

						previousSeverity = severity;
						if(previousSeverity != clearVal && isAlarmSuppressed){
							previousSeverity=SeverityInfo.getInstance().getClear();	
						}else{
							mygenevent(previousSeverity,tobj ,val,pd,forecastValue);
						}
					
						return previousSeverity;
					
				}
			}
		}
		pd.setFailureCount(0);
		return previousSeverity;
	}

	/**
	 * Sends a trigger event for a long sample. It returns without an event when the severity has
	 * no name in SeverityInfo; otherwise it formats the object's message and hands it to genEvent.
	 */
	private static void mygenevent(int sever, ThresholdObject genThreshObj, long val, PolledData pd, long forecastVal)
	{
		String message=genThreshObj.getMessage();
		String instance=(pd.getInstance()).replace('.', ' ');
		String sevName=SeverityInfo.getInstance().getName(sever);


		String pdName=pd.getName();
		if(pdName.equals("stat"))
			pdName="Response Time";
		else if (!pdName.equals(pd.getPolicyName()))
			pdName=pd.getPolicyName()+" - "+pdName;
		if (!(instance.trim().equals("") || instance.trim().equals("-1")))
			pdName=pdName+" , Instance = "+instance.trim();
		
		if (sevName==null)
			return;

		String mesgtosend=customizeMessage(pd,genThreshObj,val,sevName,genThreshObj.getMessage(),forecastVal);
		genEvent(sever, mesgtosend, genThreshObj.getCategory(), pd);

	}
	/**
	 * Double counterpart: the same name check, then formatting and sending through genEvent.
	 */
	private static void mygenevent(int sever, ThresholdObject genThreshObj, double val, PolledData pd, double forecastVal)
	{
		String message=genThreshObj.getMessage();
		String instance=(pd.getInstance()).replace('.', ' ');
		String sevName=SeverityInfo.getInstance().getName(sever);


		String pdName=pd.getName();
		if(pdName.equals("stat"))
			pdName="Response Time";
		else if (!pdName.equals(pd.getPolicyName()))
			pdName=pd.getPolicyName()+" - "+pdName;
		if (!(instance.trim().equals("") || instance.trim().equals("-1")))
			pdName=pdName+" , Instance = "+instance.trim();
		
		if (sevName==null)
			return;

		String mesgtosend=customizeMessage(pd,genThreshObj,val,sevName,genThreshObj.getMessage(),forecastVal);
		genEvent(sever, mesgtosend, genThreshObj.getCategory(), pd);
	}
	
	/**
	 * Formats a numeric trigger or clear message for a long sample. The first step picks the
	 * instance text by protocol or monitor name. The message is then prefixed with the MSSQL
	 * instance name when the poll is an MSSQL monitor. Placeholders are filled by kind:
	 * multipleLong, adaptive, or plain.
	 */
	private static String customizeMessage(PolledData pd, ThresholdObject genThreshObj, long val, String sevName , String message,long forecastVal)
	{
			String instance=pd.getInstance();
			// For VIWebService, the partition-details policy shows the PolledData name. An
			// instance that is set and differs from the parent object is kept, or resolved through
			// InstanceData for multiple polled data. Otherwise the policy name is used.
			if(pd.getProtocol().equals("VIWebService"))
			{
				if(pd.getPolicyName().equals("VMware-vmPartitionDetails"))
				{
						instance = pd.getName();
				}
				else if(!(instance.equals("-1") || instance.equals("")) && (!(pd.getParentObj().equals(instance))))
				{
					if(pd.getIsMultiplePolledData())
	                            	{
						instance = getInstanceData(pd.getId(),pd.getInstance());
					}
				}
				else
				{
					instance=pd.getPolicyName();
				}
			}
			else if(pd.getName().equals("DiskSpaceMonitor"))
			{
				// Disk space values are divided by 1024 with integer division and labelled GB, so
				// a threshold of 10240 shows as 10 and a value of 5000 as 4. These placeholders
				// are filled here, so the later replacements find none of them.
				Long thrshVal=(long)genThreshObj.getThresholdValue();
				thrshVal=thrshVal/1024;
				Long rearmVal=(long)genThreshObj.getRearmValue();
				rearmVal=rearmVal/1024;
				Long value=val/1024;
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", value.toString());
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", thrshVal.toString());
				message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", rearmVal.toString());
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", "GB");
			}
			else
			{		
				instance=(pd.getInstance()).replace('.', ' ').trim();
				if(!pd.getName().equals(pd.getPolicyName()) && (instance.equals("-1")||instance.equals("")))
				{
					instance=pd.getName();
					
				}
				else if(pd.getIsMultiplePolledData() && !pd.getName().equals("stat"))
				{
					instance=getInstanceData(pd.getId(),pd.getInstance());
				}
			}
			
			String mssqlInstanceName="";
			boolean mssqlMonitor=OpmCommonUtil.getInstance().isMSSQLMonitor(pd.getId());
			if (mssqlMonitor)
			{
				mssqlInstanceName=OpmCommonUtil.getInstance().getMSSQLInstanceFromPD(pd);
			}
			// An empty prefix leaves the message unchanged for monitors that are not MSSQL.
			message=mssqlInstanceName+message;
			Properties graphProps=getBasicGraphDetails(pd, instance);
			instance=graphUtil.findAndReplaceAll(instance,"\\\\","\\\\\\\\");
			instance=graphUtil.findAndReplaceAll(instance,"\\$","\\\\\\$");
			// The display name falls back to the policy name and has its dollar signs escaped
			// before it is used as replacement text.
			String valueToReplace=graphUtil.findAndReplaceAll(NmsUtil.GetString(graphProps.getProperty("DISPLAYNAME",pd.getPolicyName())),"\\$","\\\\\\$");
			// For multipleLong, both $THRESHOLDVALUE and $CURRENTVALUE receive the sample, and
			// $REARMVALUE receives the raw '|'-separated disallowed list.
			if(genThreshObj.getKind().equalsIgnoreCase("multipleLong"))
			{
				
				message=graphUtil.findAndReplaceAll(message,"\\$MONITOR", valueToReplace); 
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", graphProps.getProperty("UNITS", "%"));
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", Long.toString(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", genThreshObj.getDisAllowedValues()); 
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", Long.toString(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$SEVERITY", sevName);
				message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE",instance);
			}
			else if(genThreshObj.isATEnabled().equalsIgnoreCase("true"))
			{
				message=graphUtil.findAndReplaceAll(message,"\\$MONITOR",valueToReplace);
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", graphProps.getProperty("UNITS", "%"));
				// The adaptive threshold shown is the configured offset plus the forecast, and
				// $EXPECTEDVALUE carries the forecast itself.
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", Long.toString((long)genThreshObj.getThresholdValue() + forecastVal)); 
				message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", Long.toString((long)genThreshObj.getRearmValue())); 
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", Long.toString(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$SEVERITY", sevName);
				message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE",instance);
				message=graphUtil.findAndReplaceAll(message,"\\$EXPECTEDVALUE", forecastVal+"");
			}
			else
			{
				message=graphUtil.findAndReplaceAll(message,"\\$MONITOR",valueToReplace);
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", graphProps.getProperty("UNITS", "%"));
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", Long.toString((long)genThreshObj.getThresholdValue())); 
				message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", Long.toString((long)genThreshObj.getRearmValue())); 
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", Long.toString(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$SEVERITY", sevName);
				message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE",instance);
			}
			return message;
	}
	/**
	 * Double counterpart of the long formatter. Disk space values are divided by 1024 only when
	 * the object's OID type is "GB", while $UNITS is always set to that OID type. Numbers are
	 * formatted with ReportUtil's graph decimal format.
	 */
	private static String customizeMessage(PolledData pd, ThresholdObject genThreshObj, double val, String sevName , String message,double forecastVal)
	{
			String instance=pd.getInstance();
			if(pd.getProtocol().equals("VIWebService"))
			{
				if(pd.getPolicyName().equals("VMware-vmPartitionDetails"))
				{
						instance = pd.getName();
				}
				else if(!(instance.equals("-1") || instance.equals("")) && (!(pd.getParentObj().equals(instance))))
				{
					if(pd.getIsMultiplePolledData())
	                            	{
						instance = getInstanceData(pd.getId(),pd.getInstance());
					}
				}
				else
				{
					instance=pd.getPolicyName();
				}
			}
			else if(pd.getName().equals("DiskSpaceMonitor"))
			{
				String unit=genThreshObj.getOidType();
				if(unit.equals("GB"))
				{
					Double thrshVal=(double)genThreshObj.getThresholdValue();
					thrshVal=thrshVal/1024;
					Double rearmVal=(double)genThreshObj.getRearmValue();
					rearmVal=rearmVal/1024;
					Double value=val/1024;
					
					message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", ReportUtil.getGraphDecimalFormat(value));
					message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", ReportUtil.getGraphDecimalFormat(thrshVal));
					message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", ReportUtil.getGraphDecimalFormat(rearmVal));
			}
			 message=graphUtil.findAndReplaceAll(message,"\\$UNITS", unit);
			}
			else
			{		
				instance=(pd.getInstance()).replace('.', ' ').trim();
				if(!pd.getName().equals(pd.getPolicyName()) && (instance.equals("-1")||instance.equals("")))
				{
					instance=pd.getName();
					
				}
				else if(pd.getIsMultiplePolledData() && !pd.getName().equals("stat"))
				{
					instance=getInstanceData(pd.getId(),pd.getInstance());
				}
				
			}
			

			String mssqlInstanceName="";
			boolean mssqlMonitor=OpmCommonUtil.getInstance().isMSSQLMonitor(pd.getId());
			if (mssqlMonitor)
			{
				mssqlInstanceName=OpmCommonUtil.getInstance().getMSSQLInstanceFromPD(pd);
			}
			message=mssqlInstanceName+message;
			Properties graphProps=getBasicGraphDetails(pd, instance);
			instance=graphUtil.findAndReplaceAll(instance,"\\\\","\\\\\\\\");
			instance=graphUtil.findAndReplaceAll(instance,"\\$","\\\\\\$");
			String valueToReplace=graphUtil.findAndReplaceAll(NmsUtil.GetString(graphProps.getProperty("DISPLAYNAME",pd.getPolicyName())),"\\$","\\\\\\$");
			// For multipleDouble, the sample fills both the threshold and current placeholders,
			// and $REARMVALUE gets the raw disallowed list.
			if(genThreshObj.getKind().equalsIgnoreCase("multipleDouble"))
			{
				message=graphUtil.findAndReplaceAll(message,"\\$MONITOR", valueToReplace);
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", graphProps.getProperty("UNITS", "%"));
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", Double.toString(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", genThreshObj.getDisAllowedValues()); 
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", Double.toString(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$SEVERITY", sevName);
				message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE",instance);
	
			}
			else if(genThreshObj.isATEnabled().equalsIgnoreCase("true"))
			{
				// The adaptive threshold shown is the offset plus the unrounded forecast. This
				// branch does not fill $REARMVALUE.
				double threshVal = genThreshObj.getThresholdValue()+forecastVal;
				
				message=graphUtil.findAndReplaceAll(message,"\\$MONITOR",valueToReplace);
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", graphProps.getProperty("UNITS", "%"));
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", ReportUtil.getGraphDecimalFormat(threshVal)); 
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", ReportUtil.getGraphDecimalFormat(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$SEVERITY", sevName);
				message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE",instance);
				message=graphUtil.findAndReplaceAll(message,"\\$EXPECTEDVALUE", forecastVal+"");

			}
			else
			{
				message=graphUtil.findAndReplaceAll(message,"\\$MONITOR",valueToReplace);
				message=graphUtil.findAndReplaceAll(message,"\\$UNITS", graphProps.getProperty("UNITS", "%"));
				message=graphUtil.findAndReplaceAll(message,"\\$THRESHOLDVALUE", ReportUtil.getGraphDecimalFormat(genThreshObj.getThresholdValue())); 
				message=graphUtil.findAndReplaceAll(message,"\\$REARMVALUE", ReportUtil.getGraphDecimalFormat(genThreshObj.getRearmValue())); 
				message=graphUtil.findAndReplaceAll(message,"\\$CURRENTVALUE", ReportUtil.getGraphDecimalFormat(val)); 
				message=graphUtil.findAndReplaceAll(message,"\\$SEVERITY", sevName);
				message=graphUtil.findAndReplaceAll(message,"\\$INSTANCE",instance);
			}
			return message;
	}

	/**
	 * Supplies the display name and units used in messages. "stat" and "NetworkPath" data get
	 * fixed values chosen by instance text, and any other monitor gets the details stored for its
	 * policy name.
	 */
	private static Properties getBasicGraphDetails(PolledData pd, String instance)
	{
		if (pd.getName().equals("stat"))
		{
			Properties toRet = new Properties();
			if (instance.equals("Packet_Loss"))
			{
				toRet.setProperty("DISPLAYNAME","Packet Loss");
				toRet.setProperty("UNITS","%");
				return toRet;
			}
			else
			{
				toRet.setProperty("DISPLAYNAME","Response Time");
				toRet.setProperty("UNITS","ms");
				return toRet;
			}
		}
		else if (pd.getName().equals("NetworkPath"))
		{
			Properties toRet = new Properties();
			if (instance.equals("NETWORK_PATH_LATENCY"))
			{
				toRet.setProperty("DISPLAYNAME","Network Path Latency");
				toRet.setProperty("UNITS","ms");
				return toRet;
			}
			else
			{
				toRet.setProperty("DISPLAYNAME","Network Path Packet Loss");
				toRet.setProperty("UNITS","%");
				return toRet;
			}
		}
		else
			return graphUtil.getBasicGraphDetails(pd.getPolicyName());
	}

	/**
	 * Sends a clear event using the object's clear message. -1 is passed as the forecast, and it
	 * reaches the text only through the adaptive placeholders.
	 */
	private static void mygenClearEvent(int sever, ThresholdObject tobj ,long val, PolledData pd)
	{
		String message=tobj.getClrMessage();
		String pdName=pd.getName();
		String instance=(pd.getInstance()).replace('.', ' ');
		if(pdName.equals("stat"))
			pdName="Response Time";
		else if (!pdName.equals(pd.getPolicyName()))
			pdName=pd.getPolicyName()+" - "+pdName;
		if(!((instance.trim()).equals("")||(instance.trim()).equals("-1")))
			pdName=pdName+" , Instance  "+instance.trim();

      		String mesgtosend=customizeMessage(pd,tobj,val,SeverityInfo.getInstance().getName(sever),tobj.getClrMessage(),-1);
      		genEvent(sever, mesgtosend, tobj.getCategory(),pd);

	}

	/**
	 * Double counterpart: sends a clear event with the clear message and -1 as the forecast.
	 */
	private static void mygenClearEvent(int sever, ThresholdObject tobj ,double val, PolledData pd)
	{
		String message=tobj.getClrMessage();
		String pdName=pd.getName();
		String instance=(pd.getInstance()).replace('.', ' ');
		if(pdName.equals("stat"))
			pdName="Response Time";
		else if (!pdName.equals(pd.getPolicyName()))
			pdName=pd.getPolicyName()+" - "+pdName;
		if(!((instance.trim()).equals("")||(instance.trim()).equals("-1")))
			pdName=pdName+" , Instance  "+instance.trim();

      		String mesgtosend=customizeMessage(pd,tobj,val,SeverityInfo.getInstance().getName(sever),tobj.getClrMessage(),-1);
      		genEvent(sever, mesgtosend, tobj.getCategory(),pd);

	}
	/**
	 * Each event is delivered twice through the interface, once with the PolledData and once with
	 * the agent, OID and instance fields. pfIfc must be non-null, which the checkThreshold guards
	 * ensure.
	 */
	private static void genEvent(int sev,String msg,String category,PolledData pd)
	{
		pfIfc.genInputEvent(sev, msg, category, pd);

		pfIfc.genInputEvent(sev,msg,pd.getAgent(),pd.getOid(),category,pd.getInstance());

	}
	/**
	 * Collects the configured objects by threshold name. Multiple polled data supply names per
	 * instance, and other data supply their own list. Names missing from threshHash are ignored,
	 * and two objects with the same severity keep only the later one. Returns null when the
	 * PolledData has no name, and an empty map when it has no names.
	 */
	private static Map<Integer, ThresholdObject> getThreshObjectsForOID(String policyname,PolledData pd)
	{
			ThresholdObject obj = null;
		Map<Integer, ThresholdObject> retMap = new TreeMap<Integer,ThresholdObject>();
		Vector namesVect = new Vector();

		if(pd.getName() == null)
			return null;
		if (pd.getIsMultiplePolledData())
		{
			namesVect = ((MultiplePolledData)pd).getThresholdNames(pd.getInstance());
		}

		else
		{
			namesVect = pd.getThresholdNames();
			
		}
		if((namesVect == null) || (namesVect.size() == 0) )
		{

			return retMap;
		}
		Enumeration en = namesVect.elements();
		while(en.hasMoreElements())
		{
			obj = threshHash.get(en.nextElement());
			if(obj != null) retMap.put(obj.getSeverity(),obj);
		}
		return retMap;
	}
	
	/**
	 * Get a Map of Thresholds configured to the PolledData <code>pollID</code>.
	 *
	 * @param pollID   the id of the Polled Data
	 * @param instance name of the Instance
	 *
	 * @return a map of severity level and the <code>ThresholdObject</code> associated with that level
	 */
	public static Map<Integer,ThresholdObject> getThresholdObjects(long pollID, String instance)
    {
        Map<Integer,ThresholdObject> retMap = new TreeMap<Integer,ThresholdObject>();
        try
        {
            // The map goes from instance string to a Vector of threshold names; an unknown poll or
            // instance yields an empty map.
            Hashtable instanceVsThreshNames = graphUtil.getPoll2ThresholdMap(pollID);
            if(instanceVsThreshNames == null || instanceVsThreshNames.isEmpty())
            {
                return retMap;
            }
            Vector thresholdNames = (Vector) instanceVsThreshNames.get(instance);
            if(thresholdNames == null)
            {
                return retMap;
            }
            Enumeration en = thresholdNames.elements();
            ThresholdObject obj = null;
            while(en.hasMoreElements())
            {
                String thresName = (String) en.nextElement();
                obj = threshHash.get(thresName);
                // As in getThreshObjectsForOID, a later object with the same severity replaces the
                // earlier one.
                if(obj != null)
                    retMap.put(obj.getSeverity(),obj);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return retMap;
    }

	/**
	 * Replaces the whole threshold table with the given objects, keyed by name; a repeated name
	 * keeps the last object.
	 */
	static void addThresholds(Vector threshVec)
	{
		synchronized(threshHash)
		{
			threshHash.clear();
			Enumeration en = threshVec.elements();
			while(en.hasMoreElements())
			{
				ThresholdObject thObj = (ThresholdObject)en.nextElement();
				threshHash.put(thObj.getName(),thObj);
			}	
		}

	}
	/**
	 * Adds an object or replaces the one with the same name.
	 */
	static void addThreshold(ThresholdObject thObj)
	{
		threshHash.put(thObj.getName(),thObj);
	}
	/**
	 * Removes whatever object holds this name; the rest of the argument is not compared.
	 */
	static void removeThreshold(ThresholdObject thObj)
	{
		threshHash.remove(thObj.getName());
	}

	/**
	 * Expresses val as a percentage of a base value read by SNMP GET from the object's OID with
	 * its suffix, using integer division. Example: val 45 with base 200 gives 4500 / 200 = 22. A
	 * zero base or any exception gives -1, while a missing variable or an unexpected value type
	 * gives 0. The target is always released in finally.
	 */
	private static long getPercentageValueFromValue(long val,PolledData pd, ThresholdObject tobj)
	{
			Long Val= null;
			SnmpTarget target = new SnmpTarget();
			try
			{
				// SNMP version codes: 3 = v3, 1 = v2c, 0 = v1
				if(pd.getSnmpVersion().equals("v3")){
		                target.setSnmpVersion(3);
		                 target.setPrincipal(pd.getUserName());
		                target.setContextName(pd.getContextName());
	                }
	                else if(pd.getSnmpVersion().startsWith("v2")){
		                target.setSnmpVersion(1);
	                }
	                else if(pd.getSnmpVersion().equals("v1")){
		                target.setSnmpVersion(0);
	                }
	
			target.setTimeout(SNMP_TIMEOUT);
			target.setCommunity(pd.getCommunity());
			target.setTargetHost(pd.getDnsName());
			target.setTargetPort(pd.getPort());

			// Only one GET is made, with no retry beyond what SnmpTarget itself performs.
			SnmpVar var = target.snmpGet(new SnmpOID(getOidWithSuffix(tobj,pd)));

			// variable types: 2 = INTEGER, 70 = COUNTER64
			if(var == null)
				return 0;
			else if (var.getType() == 2)
			{
				 
				// An INTEGER value arrives as an Integer and is widened to long.
				Val = new Long(((Integer)var.toValue()).longValue());
			
			}
			else if (var.getType() == 70)
			{
				BigInteger Value = ((SnmpCounter64)var).toBigInteger();
				Val = new Long (Value.longValue());
			}
			else
			{
				try
				{
					// Any other type is expected to yield a Long; a different class is logged and
					// counted as 0.
					Val = (Long)var.toValue();
				}
				catch(ClassCastException cce)
				{
					NmsLogMgr.POLLUSER.fail(NmsUtil.GetString("Exception while calculating percentage ")+cce,cce);
					return 0;
				}
			}
			// A zero base cannot be divided by, so -1 signals the caller to abort the percentage
			// check.
			if(Val.longValue() ==0)
				return -1;
			long result = (val*100)/(Val.longValue());
			return result;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return -1;
			}
			finally
			{ 
				ThresholdUtil.cleanUp(target);
				target=null;
			}
	}
    /**
     * Releases the SNMP session resources of the target; a null target is ignored.
     */
    static void cleanUp(SnmpTarget target)
    {
        if (target != null)
        {
            target.releaseResources();
            target = null;
        }
    }
	/**
	 * Appends the instance part to the object's base OID by OID type. For "node", a trailing dot
	 * gets "0", so "x.y." becomes "x.y.0". For "multiple", a trailing dot is removed and the
	 * instance is appended as it is. For "interface", a dot is ensured and the PolledData suffix
	 * appended. Other types are returned unchanged.
	 */
	private static String getOidWithSuffix(ThresholdObject tobj,PolledData pd)
	{
		String oid = tobj.getOidValue();
		String oidType = tobj.getOidType();
		if(oidType.equalsIgnoreCase("node"))
		{
			if(oid.endsWith("."))
				oid=oid+"0";
		}
		else if(oidType.equalsIgnoreCase("multiple"))
		{
			if(oid.endsWith("."))
			{
				int len = oid.length()-1;
				oid = oid.substring(0,len);
			}
			oid = oid + pd.getInstance();
		}
		else if(oidType.equalsIgnoreCase("interface"))
		{
			if(!oid.endsWith(".")) oid = oid+".";
			NmsLogMgr.POLLUSER.log("WARNING :::: Trying to fetch interface index from polleddata. This will create problem in LEE.",3);
			oid = oid + pd.getSuffix();

		}
		return oid;
	}
	/**
	 * With generate true, the failure count is increased by one, or set to 1 if it was negative.
	 * The result is true while the count is still below the failure threshold, meaning the trigger
	 * must wait; a threshold of 1 never waits.
	 */
	private static boolean getFailureStatus(boolean armed, boolean generate, PolledData pd)
	{
		if(generate)
		{
			if(pd.getFailureCount() >= 0)
				pd.setFailureCount(pd.getFailureCount() + 1);
			else
				pd.setFailureCount(1);
		}
		if(pd.getFailureCount()>= pd.getFailureThreshold())
			return false;
		return true;
	}

	/**
	 * Always clears: delegates to genClear, which returns clearVal.
	 */
	private static int checkForRearmCondition(long val,PolledData pd, int previousSeverity,
																	int clearVal, ThresholdObject tobj)
	{
		return genClear(tobj,clearVal,pd,val,previousSeverity);
	}


	private static int checkForRearmCondition(double val,PolledData pd, int previousSeverity,
																	int clearVal, ThresholdObject tobj)
	{
		return genClear(tobj,clearVal,pd,val,previousSeverity);
	}
	
	/**
	 * Zeroes the failure count and returns clear. A clear event is sent only when the object asks
	 * for it.
	 */
	private static int genClear(ThresholdObject tobj,int clearVal,PolledData pd,long val,
																						int previousSeverity)
	{
			pd.setFailureCount(0);
			previousSeverity = clearVal;
		    	if (tobj.getSendClearStatus())
			{
				mygenClearEvent(clearVal,tobj,val,pd);
			}
			return previousSeverity;		
	}

	private static int genClear(ThresholdObject tobj,int clearVal,PolledData pd,double val,
																						int previousSeverity)
	{
			pd.setFailureCount(0);
			previousSeverity = clearVal;
		    	if (tobj.getSendClearStatus())
			{
				mygenClearEvent(clearVal,tobj,val,pd);
			}
			return previousSeverity;		
	}

        /**
         * Looks up the display value stored in InstanceData for this poll id and instance, and
         * returns the first row's VALUE. The instance itself comes back when no row exists or the
         * lookup fails.
         */
        public static String getInstanceData(long id, String instance)
        {
                Row row=new Row("InstanceData");
                row.set("POLLID",new Long(id));
                row.set("INSTANCE",instance);

                try
                {
                        DataObject data=DataAccess.get("InstanceData",row);
                        if(!data.isEmpty())
                        {
                                return (String)data.getFirstRow("InstanceData").get("VALUE");
                        }
                }
                catch(Exception e)
                {
                        e.printStackTrace();
                }
                return instance;

        }
	
	/**
	 * Returns triggerSeverity. Java passes the int and String arguments by value, so the caller
	 * sees no change to them; the only outside effect is setting the save poll count to -1 when
	 * the data saves on threshold.
	 */
	private static int genThresholdEvent(PolledData pd, ThresholdObject tobj, int triggerSeverity,
					 int previousSeverity, boolean armed, int genInt, String genMesg, String genCategory)
	{
		if (pd.getSaveOnThreshold()) pd.setSavePollCount(-1);

		genInt = triggerSeverity;
		genMesg = tobj.getMessage();
		genCategory = tobj.getCategory();

		return genInt;
	}

}//class thresholdutil end
