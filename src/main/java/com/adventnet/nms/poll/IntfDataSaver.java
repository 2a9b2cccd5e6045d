/*
 * Processes one polled sample of interface counters: it checks utilization, error-rate and
 * discard-rate thresholds at critical, trouble and attention levels, raises or clears alarms
 * through event generation, and stores the raw counters as one table row. run() fixes the order:
 * checkThreshold, then persistData, then an audit record, and, when the watchdog handles interface
 * failures, a resume call for the poll. Threshold state lives in the interface's
 * IntfThresholdCache: per-level severities and consecutive-failure counts. The evaluators read
 * that state and checkThreshold changes it in place, so counts build up across successive samples
 * of the same interface. Each evaluator returns a small map of severity, count and sometimes an
 * alarm flag. checkThreshold merges these maps into one severity, writes the cache values back to
 * the database when anything changed, and updates the topology status when the severity moved.
 */
package com.adventnet.nms.poll;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.server.audit.PollDataCollAudit;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.me.opmanager.utils.DefaultLogger;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDConstants;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDUtil;
import com.adventnet.nms.store.relational.CommonPollToRelational;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.me.opmanager.server.cache.InterfaceCache;
import com.me.opmanager.server.cache.IntfThresholdCache;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

/**
 * One instance handles exactly one sample, so it is built per collection and run once, for example
 * on a worker thread.
 */
public class IntfDataSaver implements Runnable
{
	/**
	 * Counter layout as read below: [0] ID, [2] delta time, [3]/[4] in/out octets, [5]/[6]
	 * unicast, [7]/[8] discards, [9]/[10] errors, [11] unknown protocols, [12]-[15] multicast and
	 * broadcast in/out. Every used entry must parse as a long.
	 */
	private String[] tableValues;
	private Timestamp collectionTime;
	private InterfaceCache intf;

	/**
	 * Source of the clear, attention, trouble and critical severity values that the evaluators
	 * compare against.
	 */
	private OpManagerUtil opmutil = OpManagerUtil.getInstance();

	/**
	 * Prefixes shared by the alarm code, event type and entity string of each metric, for example
	 * "IF_UTIL_" + "DOWN_" + ifIndex for a raised utilization alarm.
	 */
	private static final String UTILCODE = "IF_UTIL_";
	private static final String ERRCODE = "IF_ERROR_";
	private static final String DISCCODE = "IF_DISCARD_";
	
	/**
	 * Formats rates and thresholds in alarm text with a '.' decimal separator. The constructor
	 * limits it to three fraction digits, so 12.34567 prints as "12.346".
	 */
	private NumberFormat numFormat = NumberFormat.getInstance(Locale.US);

	/**
	 * Only stores its inputs. The counter array is read later in run(), so the caller should not
	 * change it after handing it over.
	 */
	IntfDataSaver(String[] tableValues, InterfaceCache intf, Timestamp collectionTime)
	{
		this.tableValues = tableValues;
		this.intf = intf;
		this.collectionTime = collectionTime;
		this.numFormat.setMaximumFractionDigits(3);
	}

	/**
	 * storeTime is taken before any threshold or database work, so the audit call receives both
	 * the time before that work and the time after persistence.
	 */
	public void run()
	{
		long storeTime = System.currentTimeMillis();
		// Thresholds are evaluated before the row is inserted. A failure inside checkThreshold's
		// try is logged there and does not stop persistence.
		checkThreshold();
		persistData();
		// The audit record is skipped when the interface has no poll info.
		if (intf.getPollInfo() != null)
		{
			PollDataCollAudit.getInstance().checkThresholdAndWrite(intf.getPollInfo(), System.currentTimeMillis(), storeTime,
																		Boolean.TRUE);
    	}
    	
    	// Both the watchdog switch and the interface-failure flag must be on before the poll ID is
    	// passed to resumeFailedPD.
    	if (FailedPDUtil.isWatchDogEnabled() && FailedPDConstants.handleInterfaceFailures)
		{
			FailedPDUtil.getInstance().resumeFailedPD(Long.valueOf(intf.getPollID()));
		}
	}

	/**
	 * Evaluates three metric groups in a fixed order: utilization, then errors, then discards.
	 * Within each group it tries the critical, trouble and attention levels. A level whose result
	 * carries "alarm" stops the lower levels of that group. Non-empty results overwrite the cached
	 * severity and count. Severities from the groups are merged with Math.min into
	 * currentSeverity. Afterwards the cache is written to the database when a severity or count
	 * moved, and the topology status is updated when a severity changed.
	 */
	public void checkThreshold()
	{
		long inOctets = 0, outOctets=0, totalErrors=0, totalDiscards=0;
		long totalPackets=0, totalUniCast=0, unKnownProtos=0;
		// Parsed before the try, so a non-numeric delta time is not caught here and propagates to
		// run() before persistData.
		long deltaTime = Long.parseLong(tableValues[2]);
		boolean alarm = false;
		try
		{
			inOctets = Long.parseLong(tableValues[3]);
			outOctets = Long.parseLong(tableValues[4]);
			// Error and discard totals add the in and out directions, for example in 3 + out 2 = 5
			// errors.
			totalErrors = Long.parseLong(tableValues[9]) + Long.parseLong(tableValues[10]);
			totalDiscards = Long.parseLong(tableValues[7]) + Long.parseLong(tableValues[8]);
			totalUniCast = Long.parseLong(tableValues[5]) + Long.parseLong(tableValues[6]);
			unKnownProtos = Long.parseLong(tableValues[11]);
			// The packet total is the denominator for the error and discard percentages. It sums
			// errors, discards, unicast, unknown protocols and the four multicast/broadcast
			// counters, so 5 errors out of 1000 total packets gives a 0.5% error rate.
			totalPackets = totalErrors + totalDiscards + totalUniCast + unKnownProtos + Long.parseLong(tableValues[12]) + Long.parseLong(tableValues[14]) + Long.parseLong(tableValues[13]) + Long.parseLong(tableValues[15]);

			String circuitID = intf.getIfCircuitID();
			// The name is wrapped in single quotes. When a non-empty circuit ID exists, a
			// localized pattern combines the quoted name with that ID.
			String dispName = "'"+intf.getDisplayName()+"'";
			if ( circuitID != null && !circuitID.equals(""))
			{
				dispName = MessageFormat.format(NmsUtil.GetString("webclient.alarm.ifname.detail"), dispName, circuitID);
			}
			// Status derived from admin and oper state. It is computed up front but used only if
			// updateIntfStatus is called at the end.
			int status = OpManagerUtil.getInstance().getIntfStatus(intf.getIfAdminStatus(), intf.getIfOperStatus());

			// All four severities start at clear. currentSeverity then gathers the merged result
			// of the three groups.
			int clearSeverity = OpManagerUtil.getInstance().getClearSeverity();
      int currentSeverity = OpManagerUtil.getInstance().getClearSeverity();
      int utilSeverity = OpManagerUtil.getInstance().getClearSeverity();
      int errorSeverity = OpManagerUtil.getInstance().getClearSeverity();
			Map thValues = null;
			boolean isChanged = false;
      boolean isCountInc = false;
			int failureCount = 0;

			// The cache is modified directly by the setters below, so failure counts and
			// severities carry over to the next sample for this interface.
			IntfThresholdCache thrsh = (IntfThresholdCache)intf.getThreshold();

			boolean utilThresholdViolated = false;
			boolean errThresholdViolated = false;
			boolean discThresholdViolated = false;

			// Critical is tried first. If its result contains "alarm" (the value crossed the
			// critical limit, whether or not an event fired yet), trouble and attention are not
			// evaluated for this sample.
			if (thrsh.getUtilThValForCritical() != null)
			{
				thValues = generateUtilThresholdEvent(intf, inOctets, outOctets, deltaTime, intf.getIfSpeedIn(),
												 intf.getIfSpeedOut(), dispName, opmutil.getCriticalSeverity());
				if (!thValues.isEmpty())
				{
					utilThresholdViolated = true;
					alarm = thValues.get("alarm")!=null;
					int previousSeverity = thrsh.getUtilThSeverity();
					failureCount = thrsh.getUtilFailureCount();
					// The evaluator's count replaces the stored one. It is the incremented count
					// while waiting for the failure threshold, and 0 once an event fired or the
					// condition eased.
					thrsh.setUtilFailureCount((Integer)thValues.get("count"));
					currentSeverity = ((Integer)thValues.get("severity")).intValue();
					thrsh.setUtilThSeverity(currentSeverity);
					// For utilization this is a plain assignment, so a later level that also
					// returns a result decides isChanged for this group.
					isChanged = (previousSeverity != currentSeverity);
					isCountInc = failureCount != thrsh.getUtilFailureCount().intValue();
				}
			}
			// Trouble runs only if no critical alarm flag was set, which covers both an
			// unconfigured critical level and a sample below the critical limit.
			if(thrsh.getUtilThValForTrouble() != null && !alarm)
			{
				thValues = generateUtilThresholdEvent(intf, inOctets, outOctets, deltaTime, intf.getIfSpeedIn(),
												 intf.getIfSpeedOut(), dispName, opmutil.getTroubleSeverity());
				if (!thValues.isEmpty())
				{
					utilThresholdViolated = true;
					alarm = thValues.get("alarm")!=null;
					int previousSeverity = thrsh.getUtilThSeverity();
					failureCount = thrsh.getUtilFailureCount();
					thrsh.setUtilFailureCount((Integer)thValues.get("count"));
					currentSeverity = ((Integer)thValues.get("severity")).intValue();
					thrsh.setUtilThSeverity(currentSeverity);
					isChanged = (previousSeverity != currentSeverity);
					isCountInc = failureCount != thrsh.getUtilFailureCount().intValue();
				}
			}
			// The attention evaluator never puts "alarm", so it does not need to set the flag. It
			// is the last level of the group.
			if(thrsh.getUtilThValForAttention() != null && !alarm)
			{
				thValues = generateUtilThresholdEvent(intf, inOctets, outOctets, deltaTime, intf.getIfSpeedIn(),
												 intf.getIfSpeedOut(), dispName, opmutil.getAttentionSeverity());
				if (!thValues.isEmpty())
				{
					utilThresholdViolated = true;
					int previousSeverity = thrsh.getUtilThSeverity();
					failureCount = thrsh.getUtilFailureCount();
					thrsh.setUtilFailureCount((Integer)thValues.get("count"));
					currentSeverity = ((Integer)thValues.get("severity")).intValue();
					thrsh.setUtilThSeverity(currentSeverity);
					isChanged = (previousSeverity != currentSeverity);
					isCountInc = failureCount != thrsh.getUtilFailureCount().intValue();
				}
			}
			// Reached only when every evaluated utilization level returned an empty map. A
			// leftover failure count from earlier samples is then zeroed, and the change forces a
			// database write.
			if((!utilThresholdViolated) && thrsh.getUtilFailureCount().intValue() > 0)
			{
				thrsh.setUtilFailureCount(new Integer(0));
				isChanged = true;
			}
			// Records the utilization outcome before the error group reuses currentSeverity. alarm
			// is reset so the error group starts with its critical level.
			utilSeverity = currentSeverity;
			alarm = false;

			if (thrsh.getErrThValForCritical() != null)
			{
				thValues = generateErrorThresholdEvent(intf, totalErrors, totalPackets, dispName, opmutil.getCriticalSeverity());
				if (!thValues.isEmpty())
				{
					errThresholdViolated = true;
					alarm = thValues.get("alarm")!=null;
					int previousSeverity = thrsh.getErrThSeverity();
					failureCount = thrsh.getErrFailureCount();
					thrsh.setErrThSeverity((Integer)thValues.get("severity"));
					thrsh.setErrFailureCount((Integer)thValues.get("count"));
					// Merging rule: a non-clear error severity is folded into the running value
					// with Math.min. If errors are clear but utilization was not, the utilization
					// severity is kept in the min. If both are clear, the error severity is taken
					// as is.
					if(thrsh.getErrThSeverity().intValue() != clearSeverity)
					{
						currentSeverity = Math.min(currentSeverity, thrsh.getErrThSeverity().intValue());
					}
					else if(utilSeverity != clearSeverity)
					{
						currentSeverity = Math.min(utilSeverity, thrsh.getErrThSeverity().intValue());
					}
					else
					{
						currentSeverity = thrsh.getErrThSeverity().intValue();
					}
					// Unlike the utilization group, these flags are OR-ed, so a change found in
					// any group keeps the overall flag set.
					isChanged = isChanged || (previousSeverity != thrsh.getErrThSeverity().intValue());
					isCountInc = isCountInc || failureCount != thrsh.getErrFailureCount().intValue();
				}
			}
			if (thrsh.getErrThValForTrouble() != null && !alarm)
			{
				thValues = generateErrorThresholdEvent(intf, totalErrors, totalPackets, dispName, opmutil.getTroubleSeverity());
				if (!thValues.isEmpty())
				{
					errThresholdViolated = true;
					alarm = thValues.get("alarm")!=null;
					int previousSeverity = thrsh.getErrThSeverity();
					failureCount = thrsh.getErrFailureCount();
					thrsh.setErrThSeverity((Integer)thValues.get("severity"));
					thrsh.setErrFailureCount((Integer)thValues.get("count"));
					if(thrsh.getErrThSeverity().intValue() != clearSeverity)
					{
						currentSeverity = Math.min(currentSeverity, thrsh.getErrThSeverity().intValue());
					}
					else if(utilSeverity != clearSeverity)
					{
						currentSeverity = Math.min(utilSeverity, thrsh.getErrThSeverity().intValue());
					}
					else
					{
						currentSeverity = thrsh.getErrThSeverity().intValue();
					}
					isChanged = isChanged || (previousSeverity != thrsh.getErrThSeverity().intValue());
					isCountInc = isCountInc || failureCount != thrsh.getErrFailureCount().intValue();
				}
			}
			if (thrsh.getErrThValForAttention() != null && !alarm)
			{
				thValues = generateErrorThresholdEvent(intf, totalErrors, totalPackets, dispName, opmutil.getAttentionSeverity());
				if (!thValues.isEmpty())
				{
					errThresholdViolated = true;
					int previousSeverity = thrsh.getErrThSeverity();
					failureCount = thrsh.getErrFailureCount();
					thrsh.setErrThSeverity((Integer)thValues.get("severity"));
					thrsh.setErrFailureCount((Integer)thValues.get("count"));
					if(thrsh.getErrThSeverity().intValue() != clearSeverity)
					{
						currentSeverity = Math.min(currentSeverity, thrsh.getErrThSeverity().intValue());
					}
					else if(utilSeverity != clearSeverity)
					{
						currentSeverity = Math.min(utilSeverity, thrsh.getErrThSeverity().intValue());
					}
					else
					{
						currentSeverity = thrsh.getErrThSeverity().intValue();
					}
					isChanged = isChanged || (previousSeverity != thrsh.getErrThSeverity().intValue());
					isCountInc = isCountInc || failureCount != thrsh.getErrFailureCount().intValue();
				}
			}
			// Same reset as for utilization: no error level returned a result, so a stale
			// consecutive-failure count is cleared.
			if ((!errThresholdViolated) && thrsh.getErrFailureCount().intValue() > 0)
			{
				thrsh.setErrFailureCount(new Integer(0));
				isChanged = true;
			}
      // Captures the merged utilization-and-error severity, which the discard branches fall back
      // on when discards are clear.
      errorSeverity = currentSeverity;
			alarm = false;

			if (thrsh.getDiscardThValForCritical() != null)
			{
				thValues = generateDiscThresholdEvent(intf, totalDiscards, totalPackets, dispName, opmutil.getCriticalSeverity());
				if (!thValues.isEmpty())
				{
					discThresholdViolated = true;
					alarm = thValues.get("alarm")!=null;
					int previousSeverity = thrsh.getDiscardThSeverity();
					failureCount = thrsh.getDiscardFailureCount();
					thrsh.setDiscardThSeverity((Integer)thValues.get("severity"));
					thrsh.setDiscardFailureCount((Integer)thValues.get("count"));
					if(thrsh.getDiscardThSeverity().intValue() != clearSeverity)
					{
						// Same merging rule as for errors, but the fallback is the combined
						// errorSeverity instead of the utilization one.
						currentSeverity = Math.min(currentSeverity, thrsh.getDiscardThSeverity().intValue());
					}
					else if(errorSeverity != clearSeverity)
					{
						currentSeverity = Math.min(errorSeverity, thrsh.getDiscardThSeverity().intValue());
					}
					else
					{
						currentSeverity = thrsh.getDiscardThSeverity().intValue();

					}
					isChanged = isChanged || (previousSeverity != thrsh.getDiscardThSeverity().intValue());
					isCountInc = isCountInc || failureCount != thrsh.getDiscardFailureCount().intValue();
				}
			}
			if (thrsh.getDiscardThValForTrouble() != null && !alarm)
			{
				thValues = generateDiscThresholdEvent(intf, totalDiscards, totalPackets, dispName, opmutil.getTroubleSeverity());
				if (!thValues.isEmpty())
				{
					discThresholdViolated = true;
					alarm = thValues.get("alarm")!=null;
					int previousSeverity = thrsh.getDiscardThSeverity();
					failureCount = thrsh.getDiscardFailureCount();
					thrsh.setDiscardThSeverity((Integer)thValues.get("severity"));
					thrsh.setDiscardFailureCount((Integer)thValues.get("count"));
					if(thrsh.getDiscardThSeverity().intValue() != clearSeverity)
					{
						currentSeverity = Math.min(currentSeverity, thrsh.getDiscardThSeverity().intValue());
					}
					else if(errorSeverity != clearSeverity)
					{
						currentSeverity = Math.min(errorSeverity, thrsh.getDiscardThSeverity().intValue());
					}
					else
					{
						currentSeverity = thrsh.getDiscardThSeverity().intValue();
					}
					isChanged = isChanged || (previousSeverity != thrsh.getDiscardThSeverity().intValue());
					isCountInc = isCountInc || failureCount != thrsh.getDiscardFailureCount().intValue();
				}
			}
			if (thrsh.getDiscardThValForAttention() != null && !alarm)
			{
				thValues = generateDiscThresholdEvent(intf, totalDiscards, totalPackets, dispName, opmutil.getAttentionSeverity());
				if (!thValues.isEmpty())
				{
					discThresholdViolated = true;
					int previousSeverity = thrsh.getDiscardThSeverity();
					failureCount = thrsh.getDiscardFailureCount();
					thrsh.setDiscardThSeverity((Integer)thValues.get("severity"));
					thrsh.setDiscardFailureCount((Integer)thValues.get("count"));
					if(thrsh.getDiscardThSeverity().intValue() != clearSeverity)
					{
						currentSeverity = Math.min(currentSeverity, thrsh.getDiscardThSeverity().intValue());
					}
					else if(errorSeverity != clearSeverity)
					{
						currentSeverity = Math.min(errorSeverity, thrsh.getDiscardThSeverity().intValue());
					}
					else
					{
						currentSeverity = thrsh.getDiscardThSeverity().intValue();
					}
					isChanged = isChanged || (previousSeverity != thrsh.getDiscardThSeverity().intValue());
					isCountInc = isCountInc || failureCount != thrsh.getDiscardFailureCount().intValue();
				}
			}
			if ((!discThresholdViolated) && thrsh.getDiscardFailureCount().intValue() > 0)
			{
				thrsh.setDiscardFailureCount(new Integer(0));
				isChanged = true;
			}
			// The database row is rewritten only when a severity changed, a count was reset, or a
			// count differed from its stored value, which avoids an update on every sample.
			if (isChanged || isCountInc)
			{
				updateThrsholdSeverities();
			}
			// Status is pushed to topology only when a severity changed and the merged severity
			// differs from the status the interface already holds.
			if (isChanged && intf.getStatus().intValue() != currentSeverity)
			{
				DefaultLogger.INTF_DEBUG.printLog(Level.INFO, "Threshold values for interface " + intf.getName() + " : "+ "inOctets       : " + inOctets + " | " + "outOctets      : " + outOctets + " | " + "totalErrors    : " + totalErrors + " | " + "totalDiscards  : " + totalDiscards + " | " + "totalUniCast   : " + totalUniCast + " | " + "unKnownProtos  : " + unKnownProtos + " | " + "totalPackets   : " + totalPackets + " | " + "deltaTime : " + deltaTime + "  | " + "INSPEED : " + intf.getIfSpeedIn() + " | " + "OUTSPEED : " + intf.getIfSpeedOut());
				OpManagerLogger.INTF_OUT.log("Update interface status invoked for "+intf.getName()+".isChanged="+isChanged+", status="+intf.getStatus()+", currentSeverity="+currentSeverity, 3);
				updateIntfStatus(status, currentSeverity);
			}
		}
		catch(Exception ex)
		{
			// Any parse, cast or lookup error ends the threshold work for this sample. The cache
			// keeps whatever setters already ran.
			OpManagerLogger.INTF_OUT.logException(ex,3);
		}
	}

	/**
	 * Builds one row holding all counters from the sample, stamped with the collection time, and
	 * inserts it into the table named by IntfDataTableHandler.
	 */
	public void persistData()
	{
		try
		{
			String tableName = IntfDataTableHandler.getInstance().getIfHCRaw();
			DataObject ifDo = new WritableDataObject();
			Row row = new Row(tableName);

			// Every Long.valueOf runs before the row is added, so one bad entry means the catch
			// logs it and nothing is inserted.
			row.set("ID", Long.valueOf(tableValues[0]));
			row.set("COLLECTIONTIME", collectionTime);
			row.set("DELTATIME", Long.valueOf(tableValues[2]));
			row.set("INOCTETS", Long.valueOf(tableValues[3]));
			row.set("OUTOCTETS", Long.valueOf(tableValues[4]));
			row.set("INUCAST", Long.valueOf(tableValues[5]));
			row.set("OUTUCAST", Long.valueOf(tableValues[6]));
			row.set("INDISCARDS", Long.valueOf(tableValues[7]));
			row.set("OUTDISCARDS", Long.valueOf(tableValues[8]));
			row.set("INERRORS", Long.valueOf(tableValues[9]));
			row.set("OUTERRORS", Long.valueOf(tableValues[10]));
			row.set("INUNKNOWNPROTOS", Long.valueOf(tableValues[11]));
			row.set("HCINMCAST", Long.valueOf(tableValues[12]));
			row.set("HCOUTMCAST", Long.valueOf(tableValues[13]));
			row.set("HCINBCAST", Long.valueOf(tableValues[14]));
			row.set("HCOUTBCAST", Long.valueOf(tableValues[15]));

			ifDo.addRow(row);
			DataAccess.add(ifDo);
		}
		catch(Exception ex)
		{
			OpManagerLogger.INTF_OUT.logException(ex,3);
		}
	}

  /**
   * Writes the six cached counts and severities for this interface in one prepared statement. The
   * statement is fetched by a shared id and must be handed back afterwards.
   */
  private void updateThrsholdSeverities()
	{
		PreparedStatementWrapper preSt = null;
		try
		{
			IntfThresholdCache thrsh = (IntfThresholdCache)intf.getThreshold();
  		// Parameters 1-6 are bound in the order utilization, error, discard, each as count then
  		// severity, and 7 is the interface MoID. The statement stored under this id has to expect
  		// that layout.
  		preSt = NmsUtil.relapi.fetchPreparedStatement(CommonPollToRelational.idForUpdateThresholds);
			PreparedStatement ps = preSt.getPreparedStatement();
			ps.setInt(1, thrsh.getUtilFailureCount());
			ps.setInt(2, thrsh.getUtilThSeverity());
			ps.setInt(3, thrsh.getErrFailureCount());
			ps.setInt(4, thrsh.getErrThSeverity());
			ps.setInt(5, thrsh.getDiscardFailureCount());
			ps.setInt(6, thrsh.getDiscardThSeverity());
			ps.setLong(7, intf.getMoID());
    	ps.execute();
		}
		catch(Exception ex)
		{
        ex.printStackTrace();
    }
		finally
		{
			// The pooled statement is returned in finally, so a failed execute does not leave it
			// checked out.
			try
			{
				if (preSt!=null)
				{
					NmsUtil.relapi.returnPreparedStatement(preSt);
				}
			}
			catch (Exception ex)
			{
				OpManagerLogger.INTF_OUT.logException(ex,3);
			}
		}
	}

	/**
	 * Sets the topology status of this interface to the lower of the threshold severity and the
	 * admin/oper-derived status. When the severity is clear, clear takes its place.
	 */
	public void updateIntfStatus(int status, int severity)
	{  
		int clearSeverity = OpManagerUtil.getInstance().getClearSeverity();
   	int intfStatus = clearSeverity; 
		TopoAPI tApi;
		SnmpInterface si = null;
		try
		{
			tApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
     		// The interface object is checked out under a lock with the topology lock timeout. It
     		// is unlocked in finally whether or not the update succeeded.
     		si = (SnmpInterface) tApi.checkOut(intf.getName(),DBServer.topodb.getLockTimeout());
			if (severity == clearSeverity)
			{
				// With a clear severity the result is min(clear, status), so an admin/oper status
				// below clear still decides the interface status.
				intfStatus = Math.min(clearSeverity, status);
			}
			else
			{
				intfStatus = Math.min(severity, status);
			}

			si.setStatus(intfStatus);
			// The changed object is written back through TopoAPI. Exceptions are logged and the
			// unlock still runs.
			tApi.updateObject(si, false, true);
		}
		catch(Exception ex)
		{
			OpManagerLogger.INTF_OUT.logException(ex,3);
    		}
    		finally
		{
      		try
			{
       				DBServer.topodb.unlock(si);
     			}
			catch(Exception e)
			{
        			e.printStackTrace();
      			}
    		}
	}

	/**
	 * Builds the alarm and clear texts for utilization at the requested level and delegates the
	 * decision to the matching evaluator. Any severity other than trouble or attention takes the
	 * critical path.
	 */
	private Map generateUtilThresholdEvent(InterfaceCache intf, long inOctets, long outOctets, long deltaTime,
							 long inSpeed, long outSpeed, String dispName, int severity) throws Exception
	{
		String troubleMessage=null, attentionMessage=null, clearMessage=null, criticalMessage=null;

		IntfTemplatesDBUtil dbUtil = IntfTemplatesDBUtil.getInstance();
		// Traffic and per-direction utilization here feed only the message text. The value
		// actually compared with the threshold comes from calculateUtilValueForThreshold.
		double inTraffic = dbUtil.calculateValueForTraffic(inOctets, deltaTime);
		double inUtil = dbUtil.calculatePercentForUtilisation(inTraffic, inSpeed);

		double outTraffic = dbUtil.calculateValueForTraffic(outOctets, deltaTime);
		double outUtil = dbUtil.calculatePercentForUtilisation(outTraffic, outSpeed);
		boolean generateClearAlarm = false;
		IntfThresholdCache thrsh =  intf.getThreshold();
		
		// The compared value follows the threshold type: the higher direction for "max" types, the
		// lower for the others.
		float val = calculateUtilValueForThreshold(inOctets, outOctets, deltaTime, intf.getName(), inSpeed, outSpeed, thrsh.getUtilThType());

		if (severity == opmutil.getTroubleSeverity()) 
		{
			float thresholdForTrouble =  ((IntfThresholdCache)intf.getThreshold()).getUtilThValForTrouble();
			// Alarm text takes six arguments: name, in traffic, in %, out traffic, out %, and the
			// threshold. The clear text omits the threshold.
			Object[] args = { dispName, OpManagerUtil.getInstance().formatIfSpeed(inTraffic), OpManagerServerUtil.roundOff(inUtil),
							OpManagerUtil.getInstance().formatIfSpeed(outTraffic), OpManagerServerUtil.roundOff(outUtil), numFormat.format(thresholdForTrouble) };
			troubleMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.utilratemsg"), args);


			args = new Object[]{ dispName, OpManagerUtil.getInstance().formatIfSpeed(inTraffic), OpManagerServerUtil.roundOff(inUtil),
							OpManagerUtil.getInstance().formatIfSpeed(outTraffic), OpManagerServerUtil.roundOff(outUtil) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.utilclear"), args);

			// Trouble may emit a clear event only when no attention level exists, so the lowest
			// configured level owns the clear.
			if(((IntfThresholdCache)intf.getThreshold()).getUtilThValForAttention() ==  null)
			{
				generateClearAlarm = true;
			}
			return generateEventForInterfaceForTrouble (intf, val, intf.getMoID(), UTILCODE, troubleMessage,
												  clearMessage, thresholdForTrouble, thrsh.getUtilRearmVal(), thrsh.getUtilThSeverity(), thrsh.getUtilFailureCount(), thrsh.getUtilThType(), generateClearAlarm);
		}
		else if (severity == opmutil.getAttentionSeverity())
		{
			float thresholdForAttention =  ((IntfThresholdCache)intf.getThreshold()).getUtilThValForAttention();
			Object[] args = { dispName, OpManagerUtil.getInstance().formatIfSpeed(inTraffic), OpManagerServerUtil.roundOff(inUtil),
							OpManagerUtil.getInstance().formatIfSpeed(outTraffic), OpManagerServerUtil.roundOff(outUtil), numFormat.format(thresholdForAttention) };
			attentionMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.utilratemsg"), args);

			args = new Object[]{ dispName, OpManagerUtil.getInstance().formatIfSpeed(inTraffic), OpManagerServerUtil.roundOff(inUtil),
							OpManagerUtil.getInstance().formatIfSpeed(outTraffic), OpManagerServerUtil.roundOff(outUtil) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.utilclear"), args);

			return generateEventForInterfaceForAttention (intf, val, intf.getMoID(), UTILCODE, attentionMessage,
												clearMessage, thresholdForAttention, thrsh.getUtilRearmVal(), thrsh.getUtilThSeverity(), thrsh.getUtilFailureCount(), thrsh.getUtilThType());
		}

		else
		{
			float thresholdForCritical =  ((IntfThresholdCache)intf.getThreshold()).getUtilThValForCritical();
			Object[] args = { dispName, OpManagerUtil.getInstance().formatIfSpeed(inTraffic), OpManagerServerUtil.roundOff(inUtil),
							OpManagerUtil.getInstance().formatIfSpeed(outTraffic), OpManagerServerUtil.roundOff(outUtil), numFormat.format(thresholdForCritical) };
			criticalMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.utilratemsg"), args);

			args = new Object[]{ dispName, OpManagerUtil.getInstance().formatIfSpeed(inTraffic), OpManagerServerUtil.roundOff(inUtil),
							OpManagerUtil.getInstance().formatIfSpeed(outTraffic), OpManagerServerUtil.roundOff(outUtil) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.utilclear"), args);

			// Critical emits the clear only when neither attention nor trouble is configured, for
			// the same reason.
			if((((IntfThresholdCache)intf.getThreshold()).getUtilThValForAttention() ==  null) && (((IntfThresholdCache)intf.getThreshold()).getUtilThValForTrouble() ==  null))
			{
				generateClearAlarm = true;
			}
			return generateEventForInterfaceForCritical (intf, val, intf.getMoID(), UTILCODE, criticalMessage,
												  clearMessage, thresholdForCritical, thrsh.getUtilRearmVal(), thrsh.getUtilThSeverity(), thrsh.getUtilFailureCount(), thrsh.getUtilThType(), generateClearAlarm);
		}
	}

	/**
	 * Same structure as the utilization evaluator, but it compares the error percentage of all
	 * packets counted in this sample.
	 */
	private Map  generateErrorThresholdEvent(InterfaceCache intf, long errors, long totalPackets,
							 String dispName, int severity) throws Exception
	{
		String troubleMessage=null, attentionMessage=null, clearMessage=null, criticalMessage=null;
		// Percentage of errors in total packets, for example 5 * 100 / 1000 = 0.5. With zero
		// packets it is 0 instead of a division by zero.
		float val = totalPackets > 0 ? (errors * 100.00f)/ totalPackets : 0.0f;
		boolean generateClearAlarm = false;
		IntfThresholdCache thrsh =  intf.getThreshold();

		if (severity == opmutil.getTroubleSeverity()) 
		{
			float thresholdForTrouble =  ((IntfThresholdCache)intf.getThreshold()).getErrThValForTrouble();
			Object[] args = { dispName, numFormat.format(val), numFormat.format(thresholdForTrouble) };
			troubleMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.errorrate"), args);
			args = new Object[]{ dispName, numFormat.format(val) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.errorclear"), args);
			if(((IntfThresholdCache)intf.getThreshold()).getErrThValForAttention() ==  null)
			{
				generateClearAlarm = true;
			}
			return generateEventForInterfaceForTrouble (intf, val, intf.getMoID(), ERRCODE, troubleMessage,
												  clearMessage, thresholdForTrouble, thrsh.getErrRearmVal(), thrsh.getErrThSeverity(), thrsh.getErrFailureCount(), thrsh.getErrThType(), generateClearAlarm);
		}
		else if (severity == opmutil.getAttentionSeverity()) 
		{
			float thresholdForAttention =  ((IntfThresholdCache)intf.getThreshold()).getErrThValForAttention();
			Object[] args = { dispName, numFormat.format(val), numFormat.format(thresholdForAttention) };
			attentionMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.errorrate"), args);
			args = new Object[]{ dispName, numFormat.format(val) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.errorclear"), args);
			return generateEventForInterfaceForAttention (intf, val, intf.getMoID(), ERRCODE, attentionMessage,
												  clearMessage, thresholdForAttention, thrsh.getErrRearmVal(), thrsh.getErrThSeverity(), thrsh.getErrFailureCount(), thrsh.getErrThType());
		}
		else
		{
			float thresholdForCritical =  ((IntfThresholdCache)intf.getThreshold()).getErrThValForCritical();
			Object[] args = { dispName, numFormat.format(val), numFormat.format(thresholdForCritical) };
			criticalMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.errorrate"), args);
			args = new Object[]{ dispName, numFormat.format(val) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.errorclear"), args);
			if((((IntfThresholdCache)intf.getThreshold()).getErrThValForAttention() ==  null) && (((IntfThresholdCache)intf.getThreshold()).getErrThValForTrouble() ==  null))
			{
				generateClearAlarm = true;
			}
			return generateEventForInterfaceForCritical (intf, val, intf.getMoID(), ERRCODE, criticalMessage,
												 clearMessage, thresholdForCritical, thrsh.getErrRearmVal(), thrsh.getErrThSeverity(), thrsh.getErrFailureCount(), thrsh.getErrThType(), generateClearAlarm);
		}
	}

	/**
	 * Discard counterpart of the error evaluator. It tests attention first, but each level still
	 * maps to the same evaluator as in the other two.
	 */
	private Map generateDiscThresholdEvent(InterfaceCache intf, long discards, long totalPackets,
									String dispName, int severity) throws Exception
	{
		String troubleMessage=null, attentionMessage=null, clearMessage=null, criticalMessage=null;
		// Discard percentage, for example 20 discards of 400 packets gives 5.0. It is 0 when no
		// packets were counted.
		float val = totalPackets > 0 ? (discards * 100.00f)/ totalPackets : 0.0f;
		boolean generateClearAlarm = false;
		IntfThresholdCache thrsh =  intf.getThreshold();

    if(severity == opmutil.getAttentionSeverity())
		{
			float thresholdForAttention =  ((IntfThresholdCache)intf.getThreshold()).getDiscardThValForAttention();
			Object[] args = { dispName, numFormat.format(val), numFormat.format( thresholdForAttention ) };
			attentionMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.discrate"), args);
			args = new Object [] { dispName, numFormat.format(val) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.discclear"), args);
			return generateEventForInterfaceForAttention (intf, val, intf.getMoID(), DISCCODE,
						  attentionMessage, clearMessage, thresholdForAttention, thrsh.getDiscardRearmVal(), thrsh.getDiscardThSeverity(), thrsh.getDiscardFailureCount(), thrsh.getDiscardThType());
		}
	  else if (severity == opmutil.getTroubleSeverity()) 
		{
			float thresholdForTrouble =  ((IntfThresholdCache)intf.getThreshold()).getDiscardThValForTrouble();
			Object[] args = { dispName, numFormat.format(val), numFormat.format( thresholdForTrouble ) };
			troubleMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.discrate"), args);
			// Trouble clears on its own only when no attention level is set.
			if( ((IntfThresholdCache)intf.getThreshold()).getDiscardThValForAttention() ==  null)
			{
				generateClearAlarm = true;
			}
			args = new Object [] { dispName, numFormat.format(val) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.discclear"), args);
			return generateEventForInterfaceForTrouble (intf, val, intf.getMoID(), DISCCODE, troubleMessage,
												  clearMessage, thresholdForTrouble, thrsh.getDiscardRearmVal(), thrsh.getDiscardThSeverity(), thrsh.getDiscardFailureCount(), thrsh.getDiscardThType(), generateClearAlarm);
		}
		else
		{
			float thresholdForCritical =  ((IntfThresholdCache)intf.getThreshold()).getDiscardThValForCritical();
			Object[] args = { dispName, numFormat.format(val), numFormat.format( thresholdForCritical ) };
			criticalMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.discrate"), args);
			args = new Object [] { dispName, numFormat.format(val) };
			clearMessage = MessageFormat.format(NmsUtil.GetString("webclient.alarm.interface.discclear"), args);
			if( ((IntfThresholdCache)intf.getThreshold()).getDiscardThValForAttention() ==  null && ((IntfThresholdCache)intf.getThreshold()).getDiscardThValForTrouble() ==  null)
			{
				generateClearAlarm = true;
			}
			return generateEventForInterfaceForCritical (intf, val, intf.getMoID(), DISCCODE, criticalMessage,
												   clearMessage, thresholdForCritical, thrsh.getDiscardRearmVal(), thrsh.getDiscardThSeverity(), thrsh.getDiscardFailureCount(), thrsh.getDiscardThType(), generateClearAlarm);
		}
	}

	/**
	 * Returns a 0-100 utilization percentage for threshold comparison.
	 */
	private float calculateUtilValueForThreshold(long inOctets, long outOctets, long deltaTime, String intfName, long inSpeed, long outSpeed, String utilThType)
	{
		float utilVal;
   		// A zero or negative speed in either direction, or a non-positive delta, yields 0 rather
   		// than dividing by zero or reporting a negative rate.
   		if((inSpeed <= 0 || outSpeed <= 0) || deltaTime <= 0)
		{
      	utilVal=0.0f;
    }
    else
		{
			// Utilization in percent (octets -> bits, deltaTime in ms); "max" types use the higher direction
			if(utilThType.contains("max"))
			{
				// Example: 1,250,000 in-octets over 10,000 ms on a 10,000,000 speed gives
				// 1,250,000*8*1000*100 / (10,000*10,000,000) = 10%. With 2,500,000 out-octets the
				// out side is 20%, so "max" types use 20.
				utilVal = Math.max((float)(((inOctets*8.0f*1000.0f)*100.0f)/(deltaTime*inSpeed))*1.0f,(float)(((outOctets*8.0f*1000.0f)*100.0f)/(deltaTime*outSpeed))*1.0f);
			}
			else
			{
				// With the same numbers, the other types use the lower 10%.
				utilVal = Math.min((float)(((inOctets*8.0f*1000.0f)*100.0f)/(deltaTime*inSpeed))*1.0f,(float)(((outOctets*8.0f*1000.0f)*100.0f)/(deltaTime*outSpeed))*1.0f);
			}
			// Values at or above 100 are capped to 100 and logged with their raw inputs, which
			// keeps counter jumps from producing percentages over 100.
			if(utilVal >= 100.0f)
			{
				utilVal = 100.0f;
				OpManagerLogger.INTF_OUT.log("***** Total traffic utilization of ---> " + intfName + " hits " +utilVal, 3);
				OpManagerLogger.INTF_OUT.log("***** InOctets = "+ inOctets+", OutOctets = "+ outOctets + ", InSpeed = " +inSpeed+", OutSpeed = "+outSpeed+", DeltaTime "+deltaTime,3);
			}
		}
		return utilVal;
	}

	/**
	 * Decides trouble-level raise or clear for one metric. A crossing increments failureCount, and
	 * the event fires once the count reaches the configured failure threshold. The returned map
	 * carries the severity and count for the cache, plus "alarm" whenever the threshold condition
	 * holds. It is empty only when the condition fails and the previous severity is clear.
	 */
	private Map generateEventForInterfaceForTrouble(InterfaceCache intf, float val, long intfId, String entity, String troubleMessage, String clearMessage, float threshold, float rearm, int prevSeverity, int failureCount, String condition, boolean generateClearAlarm)
	{
		int clearSeverity = OpManagerUtil.getInstance().getClearSeverity();
		int attentionSeverity = OpManagerUtil.getInstance().getAttentionSeverity();
		int troubleSeverity = OpManagerUtil.getInstance().getTroubleSeverity();
		int criticalSeverity = OpManagerUtil.getInstance().getCriticalSeverity();
		int severity = troubleSeverity;
		String alarmCode = entity;
		String eventType = entity;
		// The entity is the prefix plus MoID, for example "IF_ERROR_" + MoID, while alarm codes
		// use the ifIndex instead.
		entity = entity + intfId;
		String source = intf.getDevice().getName();
		String ifIndex = new StringBuffer(intf.getIfIndex().toString()).toString();
		Map toRet = new Hashtable();
		boolean alarm = false;

		try
		{
			// Conditions compare val to threshold: maxequal >=, minequal <=, max >, min <. Any
			// other string leaves alarm false.
			if(condition.equals("maxequal"))
			{
				alarm = val >= threshold;
			}else if(condition.equals("minequal"))
			{
				alarm = val <= threshold;
			}else if(condition.equals("max"))
			{
				alarm = val > threshold;
			}else if(condition.equals("min"))
			{
				alarm = val < threshold;
			}
			// No new increment while already at trouble or while the device is in alarm
			// suppression.
			if(alarm && prevSeverity != troubleSeverity && !SuppressAlarmDBUtil.isDeviceInSuppressionState(source))
			{
				failureCount = failureCount+1;
				DefaultLogger.INTF_DEBUG.printLog(Level.INFO,"Inside IntfDataSaver :: "+ entity+" :: Trouble ALARM GENERATED FOR INTERFACE :: "+intf.getName()+" :: CONFIGURED THRESHOLD VALUE : "+threshold+" :: VIOLATED THRESHOLD VALUE   : "+val +" | FAILURE THRESHOLD :: "+intf.getThreshold().getFailureThreshold()+" FAILURE COUNT :: "+failureCount);
				// Example with a failure threshold of 3: samples one and two return counts 1 and 2
				// with the old severity, and sample three fires the event and resets the count to
				// 0.
				if(failureCount >= ((IntfThresholdCache)intf.getThreshold()).getFailureThreshold())
				{
					alarmCode = alarmCode + "DOWN_" + ifIndex;
					eventType = eventType + "DOWN";
					OpManagerServerUtil.generateEvent(source, severity, entity,intf.getDevice().getCategory(), troubleMessage, alarmCode, intf.getDevice().getDisplayName(), eventType, String.valueOf(intfId));
					toRet.put("severity", new Integer(troubleSeverity));
					toRet.put("count", new Integer(0));
					toRet.put("alarm", "true");
					return toRet;
				}
				else
				{
					// Below the failure threshold, the old severity is kept and the raised count
					// is returned for the cache to store.
					toRet.put("severity", prevSeverity);
					toRet.put("count", new Integer(failureCount));
					toRet.put("alarm", "true");
					return toRet;
				}
			}
			else
			{
				// Already at trouble, or suppressed: the alarm flag is still reported so lower
				// levels are skipped, and the count returns to 0.
				if(alarm)
				{
					toRet.put("severity", prevSeverity);
					toRet.put("count", new Integer(0));
					toRet.put("alarm", "true");
				}
			}
			// From clear there is nothing to rearm, so the map goes back as it is, which is empty
			// when the threshold was not crossed.
			if(prevSeverity == clearSeverity)
			{
				return toRet;
			}

			// Rearm comparisons reverse the threshold ones: max clears at val <= rearm, min at >=,
			// maxequal at <, minequal at >. alarm now means that the rearm point is reached.
			if(condition.equals("max"))
			{
				alarm = val <= rearm;
			}else if(condition.equals("min"))
			{
				alarm = val >= rearm;
			}else if(condition.equals("maxequal"))
			{
				alarm = val < rearm;
			}else if(condition.equals("minequal"))
			{
				alarm = val > rearm;
			}
			// Example: with type max, threshold 80 and rearm 70, a value of 65 clears when
			// generateClearAlarm is set. A value of 75 keeps the previous severity.
			if(alarm && generateClearAlarm)
			{
				severity = clearSeverity;
				alarmCode = alarmCode + "UP_" + ifIndex;
				eventType = eventType + "UP";
				OpManagerServerUtil.generateEvent(source, severity, entity,intf.getDevice().getCategory(), clearMessage, alarmCode, intf.getDevice().getDisplayName(), eventType);
				toRet.put("prevSeverity", "trouble");
				toRet.put("severity", new Integer(clearSeverity));
				DefaultLogger.INTF_DEBUG.printLog(Level.INFO,"Inside IntfDataSaver :: "+ entity+" :: ALARM CLEARED FOR INTERFACE :: "+intf.getName()+" :: CONFIGURED REARM VALUE : "+rearm+" :: VIOLATED REARM VALUE   : "+val);
				toRet.put("count", new Integer(0));
				return toRet;
			}
			else
			{
				toRet.put("severity", prevSeverity);
				toRet.put("count", new Integer(0));
				return toRet;
			}
		}
		catch(Exception ex)
		{
			// Exceptions are logged and whatever entries were already put are returned.
			OpManagerLogger.INTF_OUT.logException(ex,3);
		}
		return toRet;
    }

	/**
	 * Attention-level version. It never puts "alarm" and always emits its clear when rearmed,
	 * because it is the lowest level. On every path that does not throw, it puts both severity and
	 * count.
	 */
	private Map generateEventForInterfaceForAttention(InterfaceCache intf, float val, long intfId, String entity, String troubleMessage, String clearMessage, float threshold, float rearm, int prevSeverity, int failureCount, String condition)
	{
		int clearSeverity = OpManagerUtil.getInstance().getClearSeverity();
		int attentionSeverity = OpManagerUtil.getInstance().getAttentionSeverity();
		int criticalSeverity = OpManagerUtil.getInstance().getCriticalSeverity();
		int troubleSeverity = OpManagerUtil.getInstance().getTroubleSeverity();
		int severity = attentionSeverity;
		String alarmCode = entity;
		String eventType = entity;
		entity = entity + intfId;
		String source = intf.getDevice().getName();
		String ifIndex = new StringBuffer(intf.getIfIndex().toString()).toString();
		Map toRet = new Hashtable();
		boolean alarm = false;
		try
		{
			
			// When already at attention, the threshold test is skipped and only the rearm test
			// runs.
			if(prevSeverity != attentionSeverity)
			{
				if(condition.equals("maxequal"))
				{
					alarm = val >= threshold;
				}else if(condition.equals("minequal"))
				{
					alarm = val <= threshold;
				}else if(condition.equals("max"))
				{
					alarm = val > threshold;
				}else if(condition.equals("min"))
				{
					alarm = val < threshold;
				}
				if(alarm && !SuppressAlarmDBUtil.isDeviceInSuppressionState(source))
				{
					failureCount = failureCount+1;
					DefaultLogger.INTF_DEBUG.printLog(Level.INFO,"Inside IntfDataSaver :: "+ entity+" :: Attention ALARM GENERATED FOR INTERFACE :: "+intf.getName()+" :: CONFIGURED THRESHOLD VALUE : "+threshold+" :: VIOLATED THRESHOLD VALUE   : "+val +" | FAILURE THRESHOLD :: "+intf.getThreshold().getFailureThreshold()+" FAILURE COUNT :: "+failureCount);
					if(failureCount >= ((IntfThresholdCache)intf.getThreshold()).getFailureThreshold())
					{
						alarmCode = alarmCode + "DOWN_" + ifIndex;
						eventType = eventType + "DOWN";
						OpManagerServerUtil.generateEvent(source, severity, entity,intf.getDevice().getCategory(), troubleMessage, alarmCode, intf.getDevice().getDisplayName(), eventType, String.valueOf(intfId));
						toRet.put("severity", new Integer(attentionSeverity));
						toRet.put("count", new Integer(0));
						return toRet;
					}
					else
					{
						toRet.put("severity", prevSeverity);
						toRet.put("count", new Integer(failureCount));
						return toRet;
					}
				}
				else
				{
					// Not crossed, or suppressed: the old severity and a zero count go into the
					// map before the rearm test.
					toRet.put("severity", prevSeverity);
					toRet.put("count", new Integer(0));
				}
			}
			if(prevSeverity == clearSeverity)
			{
				return toRet;
			}
			if(condition.equals("max"))
			{
				alarm = val <= rearm;
			}else if(condition.equals("min"))
			{
				alarm = val >= rearm;
			}else if(condition.equals("maxequal"))
			{
				alarm = val < rearm;
			}else if(condition.equals("minequal"))
			{
				alarm = val > rearm;
			}
			// No generateClearAlarm flag here: once rearmed, the clear event is always emitted.
			if(alarm)
			{
				severity = clearSeverity;
				alarmCode = alarmCode + "UP_" + ifIndex;
				eventType = eventType + "UP";
				OpManagerServerUtil.generateEvent(source, severity, entity,intf.getDevice().getCategory(), clearMessage, alarmCode, intf.getDevice().getDisplayName(), eventType);
				DefaultLogger.INTF_DEBUG.printLog(Level.INFO,"Inside IntfDataSaver :: "+ entity+" :: ALARM CLEARED FOR INTERFACE :: "+intf.getName()+" :: CONFIGURED REARM VALUE : "+rearm+" :: VIOLATED REARM VALUE   : "+val);
				toRet.put("severity", new Integer(clearSeverity));
				toRet.put("count", new Integer(0));
				return toRet;
			}
			else
			{
				toRet.put("severity", prevSeverity);
				toRet.put("count", new Integer(0));
				return toRet;
			}
		}
		catch(Exception ex)
		{
			OpManagerLogger.INTF_OUT.logException(ex,3);
		}
		return toRet;
    }

	/**
	 * Critical-level version, with the same flow as the trouble evaluator. The only difference is
	 * that on the rearm-not-reached path it returns the unchanged failureCount instead of 0.
	 */
	private Map generateEventForInterfaceForCritical(InterfaceCache intf, float val, long intfId, String entity, String criticalMessage, String clearMessage, float threshold, float rearm, int prevSeverity, int failureCount, String condition, boolean generateClearAlarm)
	{
		int clearSeverity = OpManagerUtil.getInstance().getClearSeverity();
		int criticalSeverity = OpManagerUtil.getInstance().getCriticalSeverity();
		int troubleSeverity = OpManagerUtil.getInstance().getTroubleSeverity();
		int attentionSeverity = OpManagerUtil.getInstance().getAttentionSeverity();
		int severity = criticalSeverity;
		String alarmCode = entity;
		String eventType = entity;
		entity = entity + intfId;
		String source = intf.getDevice().getName();
		String ifIndex = new StringBuffer(intf.getIfIndex().toString()).toString();
		Map toRet = new Hashtable();
		boolean alarm = false;

		try
		{
			if(condition.equals("maxequal"))
			{
				alarm = val >= threshold;
			}else if(condition.equals("minequal"))
			{
				alarm = val <= threshold;
			}else if(condition.equals("max"))
			{
				alarm = val > threshold;
			}else if(condition.equals("min"))
			{
				alarm = val < threshold;
			}
			// While already critical, a crossing is not counted again. The else branch reports the
			// alarm flag so trouble and attention are skipped.
			if(alarm && prevSeverity != criticalSeverity && !SuppressAlarmDBUtil.isDeviceInSuppressionState(source))
			{
				failureCount = failureCount +1;
				DefaultLogger.INTF_DEBUG.printLog(Level.INFO,"Inside IntfDataSaver :: "+ entity+" :: Critical ALARM GENERATED FOR INTERFACE :: "+intf.getName()+" :: CONFIGURED THRESHOLD VALUE : "+threshold+" :: VIOLATED THRESHOLD VALUE   : "+val +" | FAILURE THRESHOLD :: "+intf.getThreshold().getFailureThreshold()+" FAILURE COUNT :: "+failureCount);
				if(failureCount >= ((IntfThresholdCache)intf.getThreshold()).getFailureThreshold())
				{
					alarmCode = alarmCode + "DOWN_" + ifIndex;
					eventType = eventType + "DOWN";
					OpManagerServerUtil.generateEvent(source, severity, entity,intf.getDevice().getCategory(), criticalMessage, alarmCode, intf.getDevice().getDisplayName(), eventType, String.valueOf(intfId));
					toRet.put("severity", new Integer(criticalSeverity));
					toRet.put("alarm", "true");
					toRet.put("count", new Integer(0));
					return toRet;
				}
				else
				{
					toRet.put("alarm", "true");
					toRet.put("severity", prevSeverity);
					toRet.put("count", new Integer(failureCount));
					return toRet;
				}
			}
			else
			{
				if(alarm)
				{
					toRet.put("severity", prevSeverity);
					toRet.put("count", new Integer(0));
					toRet.put("alarm", "true");
				}
			}
			if(prevSeverity == clearSeverity)
			{
				return toRet;
			}
			if(condition.equals("max"))
			{
				alarm = val <= rearm;
			}else if(condition.equals("min"))
			{
				alarm = val >= rearm;
			}else if(condition.equals("maxequal"))
			{
				alarm = val < rearm;
			}else if(condition.equals("minequal"))
			{
				alarm = val > rearm;
			}
			// The clear fires only if no lower level is configured, as decided by
			// generateUtil/Error/DiscThresholdEvent.
			if(alarm && generateClearAlarm)
			{
				severity = clearSeverity;
				alarmCode = alarmCode + "UP_" + ifIndex;
				eventType = eventType + "UP";
				OpManagerServerUtil.generateEvent(source, severity, entity,intf.getDevice().getCategory(), clearMessage, alarmCode, intf.getDevice().getDisplayName(), eventType);
				DefaultLogger.INTF_DEBUG.printLog(Level.INFO,"Inside IntfDataSaver :: "+ entity+" :: ALARM CLEARED FOR INTERFACE :: "+intf.getName()+" :: CONFIGURED REARM VALUE : "+rearm+" :: VIOLATED REARM VALUE   : "+val);
				toRet.put("severity", new Integer(clearSeverity));
				toRet.put("count", new Integer(0));
				return toRet;
			}
			else
			{
				// The count passed in is kept. On a path that went through the else branch above,
				// this replaces its zero.
				toRet.put("severity", prevSeverity);
				toRet.put("count", new Integer(failureCount));
				return toRet;
			}
		}
		catch(Exception ex)
		{
			OpManagerLogger.INTF_OUT.logException(ex,3);
		}
		return toRet;
	}
}
