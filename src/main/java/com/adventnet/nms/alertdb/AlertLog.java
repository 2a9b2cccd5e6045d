/*
 * Keeps the stored alert log in step with the fault manager. It applies added, updated and deleted
 * alerts inside transactions and tracks severity counts per category in a shared count server. It
 * also holds the number of stored alerts within a window size by deleting the oldest ones, and
 * deletes alerts in bulk by source. The update entry points unpack FaultMgr notifications into
 * single alerts and pass each one to updateTheLog, which chooses to delete, update or add it. In
 * batch mode one transaction covers the whole call and locks are released at the end; otherwise
 * each alert gets its own transaction and is unlocked at once. A scheduled inner task drains
 * queued custom-view updates about every 200 ms.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.bgp.BgpServer;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.startnms.CvcMaintainer;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.XMLNode;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;
import java.util.Vector;

public class AlertLog {

    /**
     * Static, so every AlertLog shares it, and each constructor call replaces it with a fresh
     * AlertCountServer.
     */
    public static transient AlertCountServer countServer = null;

    /**
     * Category used for count updates whenever an alert's category is null, so such alerts are
     * still counted.
     */
    String defaultCategory = "No Detail";

    FaultMgr faultMgr = null;

    /**
     * Running count of stored alerts. It goes up on a committed add and down on a committed
     * special-severity delete in updateTheLog. loadAlerts, deleteObject and the
     * restricted-database bulk delete set it from the database, and removeAllLogs sets it to zero.
     * checkAlertWindowSize compares it with the window size.
     */
    int alertCount = 0;

    /**
     * Queue of four-element Vector arrays (instruction, names, new properties, old properties),
     * filled by addInCustomVector and swapped out by CustomViewUpdater.run.
     */
    Vector cvUpdateVector = null;

    // special purpose severity, used to mark alerts that are to be deleted
    private int specialSeverityInt = -1;

    /**
     * Set to true when a bulk update entry supplies a previous severity, either as a fourth
     * element or as an Integer third element; nothing in this class sets it back to false.
     */
    private boolean prevSeverityFlag = false;

    /**
     * Transaction handle looked up once in the constructor; every begin, commit and rollback
     * helper below goes through it.
     */
    private TransactionAPI transapi = null;

    /**
     * A NotSupportedException, which the JTA contract uses when begin is called on a thread that
     * already has a transaction, is ignored so the call returns normally; a SystemException is
     * wrapped with its cause kept.
     */
    private void begin() throws UserTransactionException {
        try {
            transapi.begin();
        } catch (javax.transaction.NotSupportedException e) {
        } catch (javax.transaction.SystemException sysExp) {
            throw new UserTransactionException(sysExp.getMessage(), sysExp);
        }
    }

    /**
     * A null message selects the plain rollback and any other message is passed on. A
     * SystemException is wrapped and a RemoteException is passed straight to the caller.
     */
    private void rollback(String message) throws UserTransactionException, java.rmi.RemoteException {
        try {
            if (message == null) {
                transapi.rollback();
            } else {
                transapi.rollback(message);
            }
            return;
        } catch (javax.transaction.SystemException sysExp) {
            throw new UserTransactionException(sysExp.getMessage(), sysExp);
        }
    }

    /**
     * Maps each of the four JTA commit failures (rollback, heuristic mixed, heuristic rollback,
     * system) to a UserTransactionException that keeps the original as its cause.
     */
    private void commit() throws UserTransactionException {
        try {
            transapi.commit();
            return;
        } catch (javax.transaction.RollbackException rollExp) {
            throw new UserTransactionException(rollExp.getMessage(), rollExp);
        } catch (javax.transaction.HeuristicMixedException heExp) {
            throw new UserTransactionException(heExp.getMessage(), heExp);
        } catch (javax.transaction.HeuristicRollbackException heRollExp) {
            throw new UserTransactionException(heRollExp.getMessage(), heRollExp);
        } catch (javax.transaction.SystemException sysExp) {
            throw new UserTransactionException(sysExp.getMessage(), sysExp);
        }
    }

    /**
     * Timed variant of begin with the same handling of exceptions; batch callers in this class
     * pass -1 as the timeout.
     */
    private void begin(int timeOut) throws UserTransactionException {
        try {
            transapi.begin(timeOut);
        } catch (javax.transaction.NotSupportedException e) {
        } catch (javax.transaction.SystemException sysExp) {
            throw new UserTransactionException(sysExp.getMessage(), sysExp);
        }
    }

    /**
     * faultMgr must be assigned before the transaction handle is looked up, because the lookup
     * goes through faultMgr.comapi.
     */
    public AlertLog(FaultMgr fm) {
        countServer = new AlertCountServer();
        faultMgr = fm;
        // The special-purpose severity marks alerts that are to be deleted. In count updates it
        // also stands for "no severity" on the old or new side of a change.
        specialSeverityInt = SeverityInfo.getInstance().getSpecialPurposeSeverity();

        transapi = faultMgr.comapi.comtorel.relapi.getTransactionAPI();
        cvUpdateVector = new Vector();
        // Starts the self-rescheduling custom-view task, whose first run is about 200 ms from now.
        CustomViewUpdater update = new CustomViewUpdater();
        update.schedule();
    }

    /**
     * Only flags the counts as changed. It is called once per bulk update, after removeAllLogs and
     * from updateACCPanel, rather than once per alert.
     */
    public void wakeUpCountServer() {
        countServer.setCountChanged(true);
    }

    /**
     * Picks one of three paths in this order: an alert with the special severity is deleted, an
     * alert with updateFlag set is updated, and any other alert is added. Counts change through
     * updateAlertCount(category, newSeverity, oldSeverity), with the special severity meaning
     * "none". Returns "Deleted", "Updated" or "Added", or "" when a non-storage failure was logged
     * and rolled back instead of thrown. In batch mode the caller owns the transaction and the
     * locks, so this method neither begins, commits nor unlocks.
     */
    private String updateTheLog(Alert alt, String prevAlertCategory, int prevSeverity, boolean updateFlag,
            boolean removeLock, Vector sourceVector, Hashtable updateMOTable, Vector tobeUnlocked)
            throws UserTransactionException, java.lang.ArrayIndexOutOfBoundsException, IllegalArgumentException,
            java.rmi.RemoteException, NmsStorageException {
        // Stays empty unless a path finishes its work, so callers can tell that nothing was
        // applied.
        String retarr = "";
        try {
            if (alt.getSeverity() == specialSeverityInt) {
                // In batch mode update() has already begun one transaction for all alerts, so a
                // transaction is opened here only for a single unbatched change.
                if (!faultMgr.isBatchUpdate()) {
                    begin();
                }
                try {
                    faultMgr.comapi.deleteObject(alt);
                    NmsLogMgr.ALERT_AUDITUSER
                            .log("AlertLog updateTheLog alt with specialSeverityInt deleteObject done for the alt : "
                                    + alt, 1);
                    if (alt.getCategory() == null) {
                        // Removes one alert of the previous severity from the category: the new
                        // side is "none" and the old side is the alert's previous severity.
                        countServer.updateAlertCount(defaultCategory, specialSeverityInt, alt.getPreviousSeverity());
                    } else {
                        countServer.updateAlertCount(alt.getCategory(), specialSeverityInt, alt.getPreviousSeverity());
                    }
                    faultMgr.updateManagedObject(alt);
                    NmsLogMgr.ALERT_AUDITUSER
                            .log("AlertLog updateTheLog alt with specialSeverityInt updateManagedObject done for the alt : "
                                    + alt, 1);
                    // Only in batch mode: records the alert's source for the batched
                    // managed-object update and the alert itself for unlocking at the end of the
                    // batch.
                    checkAndAddInBatchVector(sourceVector, updateMOTable, alt, tobeUnlocked);
                    retarr = "Deleted";

                } catch (NmsStorageException nse) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                            "NmsStorageException thrown on Alert Deletion in Fault Manager ;Alert key ==" + alt.getKey()),
                            nse);
                    // Storage failures are rolled back and passed up so the caller sees them;
                    // other exceptions are rolled back, logged, and reported only by the empty
                    // return value.
                    rollback(nse.getMessage());
                    throw nse;
                } catch (Exception ex) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                            "Exception thrown on Alert Deletion in Fault Manager; Alert key==" + alt.getKey())
                            + "", ex);
                    rollback(ex.getMessage());
                    return retarr;
                }
                if (!faultMgr.isBatchUpdate()) {
                    commit();
                }
                // Decremented only after the delete succeeded, which keeps the in-memory count in
                // line with the stored rows.
                alertCount--;
                return retarr;
            }
            
            boolean areThere = false;
            // updateFlag is set by update() when the bulk entry carried more than just the alert,
            // which means it replaces an existing stored alert.
            if (updateFlag) {
                if (!faultMgr.isBatchUpdate()) {
                    begin();
                }
                try {
                    faultMgr.comapi.updateObject(alt);
                    NmsLogMgr.ALERT_AUDITUSER.log("AlertLog updateTheLog updateObject done for the alt : " + alt,
                            1);
                    if (prevAlertCategory != null) {
                        // Moves the alert between count cells. Example: previous category "A" at
                        // severity 2 and new category "B" at severity 4. The first call takes one
                        // away from A at 2, and the second adds one to B at 4. A null category on
                        // either side is counted under the default category.
                        countServer.updateAlertCount(prevAlertCategory, specialSeverityInt, prevSeverity);
                    } else {
                        countServer.updateAlertCount(defaultCategory, specialSeverityInt, prevSeverity);
                    }
                    if (alt.getCategory() == null) {
                        countServer.updateAlertCount(defaultCategory, alt.getSeverity(), specialSeverityInt);
                    } else {
                        countServer.updateAlertCount(alt.getCategory(), alt.getSeverity(), specialSeverityInt);
                    }
                    faultMgr.updateManagedObject(alt);
                    NmsLogMgr.ALERT_AUDITUSER.log("AlertLog updateTheLog updateManagedObject done for the alt : " + alt,
                            1);
                    checkAndAddInBatchVector(sourceVector, updateMOTable, alt, tobeUnlocked);
                    retarr = "Updated";
                } catch (NmsStorageException nse) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                            "NmsStorageException thrown on Alert Updation in Fault Manager; Alert key is ==" + alt.getKey()),
                            nse);
                    rollback(nse.getMessage());
                    throw nse;
                } catch (Exception ex) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                            "Exception thrown on Alert Updation in Fault Manager; Alert key is ==" + alt.getKey()), ex);
                    rollback(ex.getMessage());
                    // Inside a batch, a non-storage failure becomes a UserTransactionException, so
                    // the whole batch call in update() stops instead of going on after the
                    // rollback.
                    if (faultMgr.isBatchUpdate()) {
                        throw new UserTransactionException(ex.getMessage(), ex);
                    }
                    return retarr;
                }
                // Marks that the update path ran, so the add path below is skipped for this alert.
                areThere = true;
                if (!faultMgr.isBatchUpdate()) {
                    commit();
                }
            }
            
            // Reached when the alert is neither a special-severity delete nor an update, so it is
            // stored as a new alert.
            if (!areThere) {
               // not an update, so the alert is added
               if (!faultMgr.isBatchUpdate()) {
                  begin();
               }
               try {
     				// Runs before addObject so that old alerts are removed first whenever the
     				// count is already at or above the window size.
     				checkAlertWindowSize();
                    NmsLogMgr.ALERT_AUDITUSER.log("AlertLog updateTheLog checkAlertWindowSize done", 4);
            		faultMgr.comapi.addObject(alt);
     				NmsLogMgr.ALERT_AUDITUSER.log("AlertLog updateTheLog addObject done for the alt : " + alt, 1);
                    if (alt.getCategory() != null) {
                        countServer.updateAlertCount(alt.getCategory(), alt.getSeverity(), specialSeverityInt);
                    } else {
                        countServer.updateAlertCount(defaultCategory, alt.getSeverity(), specialSeverityInt);
                    }
                    faultMgr.updateManagedObject(alt);
                    NmsLogMgr.ALERT_AUDITUSER.log("AlertLog updateTheLog updateManagedObject done for the alt : " + alt, 1);
                    checkAndAddInBatchVector(sourceVector, updateMOTable, alt, tobeUnlocked);
                    retarr = "Added";
                } catch (NmsStorageException nse) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                            "NmsStorageException thrown on Alert Addition in Fault Manager; Alert key is==" + alt.getKey()),
                            nse);
                    rollback(nse.getMessage());
                    throw nse;
                } catch (Exception ex) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                            "Exception thrown on Alert Addition in Fault Manager; Alert key is ==" + alt.getKey())
                            + "", ex);
                    rollback(ex.getMessage());
                    return retarr;
                }
               if (!faultMgr.isBatchUpdate()) {
                  commit();
               }
               NmsLogMgr.ALERT_AUDITUSER.log("AlertLog updateTheLog commit done", 4);
               // Incremented only after the add committed (or, in batch mode, after it succeeded),
               // matching the decrement in the delete path.
               alertCount++;
            }
            return retarr;
        } catch (NmsStorageException nmsExp) {
            throw nmsExp;
        } catch (UserTransactionException usExp) {
            throw usExp;
        } catch (Exception ee) {
            // Any exception not handled by the inner blocks, such as one thrown by begin, is
            // logged and turned into the empty result.
            NmsLogMgr.faultErr.fail(NmsUtil.GetString("Error updating alertLogs ") + ee, null);
            return retarr;
        } finally {
            // In batch mode locks are kept until removeBatchLocks runs after the whole batch, so
            // every alert in the batch stays locked or is released together.
            if (removeLock && !faultMgr.isBatchUpdate()) { // Make sure locks
                // have been removed for
                // any change.
                // Cannot do after
                // batching, as locks have to
                // be removed for all/none
                faultMgr.unlock(alt);
            }
        }
    }

    /**
     * Keys of alerts deleted by checkAlertWindowSize. update() skips later entries with these
     * keys, because those alerts are already gone. It starts with room for 5 entries and grows in
     * steps of 5.
     */
    private Vector windowEntity = new Vector(5, 5);

    /**
     * Returns the integer in the first column of the first row, or 0 when the query gives no
     * statement, no result set or no rows. SQL errors become NmsStorageException, and errors while
     * closing are only logged.
     */
    int getAlertCountFromDB(String queryString) throws UserTransactionException, NmsStorageException {
        java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        int id = 0;
        try {
            stmt = faultMgr.query(queryString);
            if (stmt != null) {
                rs = stmt.getResultSet();
            }
            if (rs != null) {
                if (rs.next()) {
                    id = rs.getInt(1);
                }
            }
        } catch (java.sql.SQLException sql) {
            throw new NmsStorageException(sql.getMessage(), sql);
        } catch (UserTransactionException usrExp) {
            throw usrExp;
        } catch (NmsStorageException nmse) {
            throw nmse;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (java.sql.SQLException sql) {
                NmsLogMgr.faultErr
                        .fail(NmsUtil.GetString("Exception in fetching the alert count in getAlertCountFromDB "), sql);
            }

        }
        return id;
    }

    /**
     * A negative window size turns the limit off. The loop repeats while alertCount is at or above
     * the window size, and each pass asks for the excess alertCount - alertWindowSize oldest keys.
     * Example: a window of 100 with 105 alerts asks for 5, and a log that is exactly full asks for
     * 0. The loop ends only when alertCount falls below the window, which in this class happens in
     * the delete path of updateTheLog, or by break after a logged failure.
     */
    public void checkAlertWindowSize() throws UserTransactionException, NmsStorageException {
        int alertWindowSize = faultMgr.getAlertWindowSize();
        if (alertWindowSize < 0) {
            return;
        }

        while (alertCount >= alertWindowSize) {
            Vector entityOfOldAlert = new Vector();
            NmsLogMgr.ALERT_AUDITUSER.log("Alert count " + alertCount + " exceeded window size " + alertWindowSize,
                    1);
            try {
                entityOfOldAlert = faultMgr.comapi.getOldestAlertEntity(alertCount - alertWindowSize);

                for (int i = 0; i < entityOfOldAlert.size(); i++) {
                    String key = (String) entityOfOldAlert.elementAt(i);
                    Alert alert = (Alert) faultMgr.comapi.getObject(key);
                    if (alert != null) {
                        // An existing lock on the key is cleared first, so the window deletion is
                        // not stopped by another holder of the lock.
                        if (faultMgr.isLocked(key)) {
                            NmsLogMgr.ALERT_AUDITUSER
                                    .log(NmsUtil.GetString(
                                            "Alert already Locked Removing Lock And deleting Alert for ALERT_WINDOW_SIZE with key ")
                                            + key, 1);
                            faultMgr.clearLockForObject(key, 3);
                        }
                        faultMgr.lock(alert, 3, 1);
                        faultMgr.deleteAlert(alert, null, true);
                        // Records the deleted key so that a queued update for the same alert is
                        // skipped by update().
                        windowEntity.addElement(key);

                    }
                }
                // Goes back to the loop test to check whether the deletions have brought
                // alertCount below the window size.
                continue;
            } catch (UserTransactionException usrExp) {
                throw usrExp;
            } catch (NmsStorageException nmse) {
                throw nmse;
            } catch (java.lang.Exception ex) {
                NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                        "Exception while trying to check window size of Alerts . ") + " ALERT_WINDOW_SIZE "
                                + alertWindowSize + " Alert count ==" + alertCount + " Alert Key =="
                                + (entityOfOldAlert != null && !entityOfOldAlert.isEmpty()
                                        ? entityOfOldAlert.elementAt(0) : null),
                        ex);
            }
            // Reached only after a logged non-storage failure; it leaves the loop so a lasting
            // error cannot keep it spinning.
            break;
        }
    }

    /**
     * Position of the alert currently being passed on by the four-argument update, taken from the
     * positions argument.
     */
    private Integer tempInteger = null;

    /**
     * Pairs each element of a Vector target with the positions element at the same index, so
     * positions must then be a Vector at least as long as target. A single Alert takes an Integer
     * position. Each element is passed to the three-argument update on its own, so in batch mode
     * every element gets its own transaction. Any other target type is logged and ignored.
     */
    void update(Observable observable, Object target, Object positions, boolean removeLock)
            throws java.lang.ArrayIndexOutOfBoundsException, IllegalArgumentException,
            UserTransactionException, java.rmi.RemoteException, NmsStorageException {
        try {
            if (!(observable instanceof FaultMgr)) {
                return;
            }

            if (target instanceof Vector) {
                for (int i = 0; i < ((Vector) target).size(); i++) {
                    tempInteger = (Integer) ((Vector) positions).elementAt(i);
                    update(observable, ((Vector) target).elementAt(i), removeLock);
                }
                return;
            }
            if (target instanceof Alert) {
                tempInteger = (Integer) positions;
                update(observable, target, removeLock);
                return;
            }
            NmsLogMgr.faultErr.fail(NmsUtil.GetString("Invalid alert log object."), null);
        } catch (UserTransactionException usExp) {
            throw usExp;
        } catch (IllegalArgumentException illExp) {
            throw illExp;
        } catch (java.lang.ArrayIndexOutOfBoundsException arrExp) {

            throw arrExp;
        }
    }

    /**
     * Handles one notification. A Vector target holds entries of two kinds. A nested Vector has
     * the alert first: with one element the alert is added, and with more elements it is updated,
     * where element 2 can be the old Alert, its category as a String (optionally with an Integer
     * previous severity as element 3), or an Integer previous severity. A plain Alert entry or
     * target goes to updateTheLog without updateFlag, so it is deleted when it has the special
     * severity and added otherwise.
     */
    public void update(Observable observable, Object target, boolean removeLock)
            throws java.lang.ArrayIndexOutOfBoundsException, IllegalArgumentException, UserTransactionException,
            java.rmi.RemoteException, NmsStorageException {
        if (!(observable instanceof FaultMgr)) {
            return;
        }
        boolean deleteFlag = false;
        String prevAlertCategory = null;
        // The special severity means "no previous severity" until an entry supplies one, so a
        // count update takes nothing away from any category.
        int prevSeverity = specialSeverityInt;
        Alert oldAlert = null;
        boolean updateFlag = false;
        // updateMOTable and sourceVector are filled by checkAndAddInBatchVector only in batch mode
        // and are used by updateMOAsBatch after the commit.
        Hashtable updateMOTable = new Hashtable();
        Vector sourceVector = new Vector();
        // Collects the positions of update entries skipped because the window check had already
        // deleted their alerts.
        Vector intArray = new Vector();
        Vector tobeUnlocked = new Vector(); // alerts to unlock
        // after the batch
        try {
            // In batch mode a single transaction with timeout -1 covers every entry; it is
            // committed after the loop, or early on an empty or invalid target.
            if (faultMgr.isBatchUpdate()) {
                begin(-1);
            }
            if (target instanceof Vector) {
                // perform update in bulk mode.
                try {
                    int num = ((Vector) target).size();
                    // An empty Vector still commits the batch transaction just begun, so no
                    // transaction is left open.
                    if (num <= 0) {
                        if (faultMgr.isBatchUpdate()) {
                            commit();
                        }
                        return;
                    }
                    for (int i = 0; i < num; i++) {
                       	Object temp = ((Vector) target).elementAt(i);
                        Alert alt;
                        if (temp instanceof Vector) {
                            Vector vect = (Vector) temp;
                            alt = (Alert) vect.elementAt(0);
                            if (vect.size() > 1) {
                                // Skips an update for an alert whose key the window check has
                                // already deleted, and records its position.
                                if (windowEntity.size() > 0 && windowEntity.contains(alt.getKey())) {
                                    intArray.addElement(new Integer(i));
                                    continue;
                                }
                                updateFlag = true;
                                // Examples: [alt, x, "Cat", Integer(3)] gives category "Cat" and
                                // previous severity 3. [alt, x, oldAlert] takes both values from
                                // oldAlert. [alt, x, Integer(2)] gives previous severity 2 with no
                                // category, which updateTheLog counts under the default category.
                                if (vect.size() > 2) {
                                    //Exisitng Alerts condition check
                                    Object obj = vect.elementAt(2);
                                    if (obj instanceof Alert) {
                                        prevAlertCategory = ((Alert) obj).getCategory();
                                        oldAlert = ((Alert) obj);
                                        prevSeverity = oldAlert.getSeverity();

                                        if (vect.size() > 3) {
                                            prevSeverityFlag = true;
                                        }

                                        //Bgp Alert
                                        if ((BgpServer.getInstance() != null) && (BgpServer.getInstance().isBgpFilterEnabled) && (alt.getEntity().endsWith("_bgp")) && (oldAlert.getSeverity() != alt.getSeverity()) && (alt.getSeverity() == 5)) {
                                            // When BGP filtering is on and an entity ending in
                                            // "_bgp" changes severity to 5, the old alert's
                                            // modification time is saved on the new alert as the
                                            // user property previousBgpDownTime.
                                            alt.setUserProperty("previousBgpDownTime", oldAlert.getModTime() + "");
                                        }
                                    }
                                    if (obj instanceof String) {
                                        prevAlertCategory = (String) vect.elementAt(2);

                                        // the previous severity is the fourth element
                                        if (vect.size() > 3) {
                                            prevSeverityFlag = true;
                                            prevSeverity = ((Integer) vect.elementAt(3)).intValue();
                                        }
                                    } else if (obj instanceof Integer) {
                                        prevSeverityFlag = true;
                                        prevSeverity = ((Integer) vect.elementAt(2)).intValue();
                                    }
                                }
                            }
                        } else if (temp instanceof Alert) {
                            // deleteFlag set here keeps windowEntity from being cleared at the end
                            // of this call; an alert already deleted by the window check is
                            // skipped.
                            alt = (Alert) temp;
                            deleteFlag = true;
                            if (windowEntity.size() > 0 && windowEntity.contains(alt.getKey())) {
                                continue;
                            }
                        } else {
                            // Entries that are neither a Vector nor an Alert are ignored without
                            // any logging.
                            continue;
                        }
                        updateTheLog(alt, prevAlertCategory, prevSeverity, updateFlag, removeLock, sourceVector,
                                updateMOTable, tobeUnlocked);
                        NmsLogMgr.ALERT_AUDITUSER.log("AlertLog update updateTheLog done for the alt : " + alt,
                                1);
                        // Resets the per-entry state so the next entry does not inherit this
                        // entry's category, severity or update path.
                        prevAlertCategory = null;
                        updateFlag = false;
                        prevSeverity = specialSeverityInt;
                        oldAlert = null;
                    }
                    // The count server is woken once per bulk call instead of once per alert.
                    wakeUpCountServer();
                } catch (IllegalArgumentException illExp) {
                    throw illExp;
                } catch (java.lang.ArrayIndexOutOfBoundsException arrExp) {
                    throw arrExp;
                }
            } else if (target instanceof Alert) { // deleting/updating one
                // alert
                try {
                    Alert alt = (Alert) target;
                    deleteFlag = true;
                    // A single alert is applied only if the window check has not already deleted
                    // it; with updateFlag false it is deleted when it has the special severity and
                    // added otherwise.
                    if (windowEntity.size() <= 0 || (!windowEntity.contains(alt.getKey()))) {
                        updateTheLog(alt, prevAlertCategory, prevSeverity, updateFlag, removeLock, sourceVector,
                                updateMOTable, tobeUnlocked);
                    }
                } catch (IllegalArgumentException illExp) {
                    throw illExp;
                } catch (java.lang.ArrayIndexOutOfBoundsException arrExp) {
                    throw arrExp;
                }
            } else {
                NmsLogMgr.faultErr.fail(NmsUtil.GetString("Invalid alert log object."), null);
                // Commits the empty batch transaction begun above before returning on an invalid
                // target.
                if (faultMgr.isBatchUpdate()) {
                    commit();
                }
                return;
            }

            if (faultMgr.isBatchUpdate()) {
                commit();

            }
            // Runs after the commit. In non-batch mode both collections are empty, because
            // checkAndAddInBatchVector adds entries only in batch mode.
            faultMgr.updateMOAsBatch(sourceVector, updateMOTable);
            // clear the window entity vector
            if (!deleteFlag) {
                windowEntity.removeAllElements();

            }
        } catch (NmsStorageException nmse) {
            throw nmse;
        } catch (UserTransactionException userTran) {
            throw userTran;
        } catch (java.lang.ArrayIndexOutOfBoundsException arr) {
            throw arr;
        } catch (IllegalArgumentException illegal) {
            throw illegal;
        } finally {
            // Releases the locks gathered during the batch even when the batch failed, because
            // updateTheLog never unlocks in batch mode.
            if (faultMgr.isBatchUpdate() && removeLock) {
                removeBatchLocks(tobeUnlocked);
            }

        }
    }

    /**
     * Packs the four vectors in the fixed order that CustomViewUpdater.run unpacks: instruction,
     * names, new properties, old properties.
     */
    private void addInCustomVector(Vector instruction, Vector names, Vector newProps, Vector oldProps) {
        Vector array[] = new Vector[4];
        array[0] = instruction;
        array[1] = names;
        array[2] = newProps;
        array[3] = oldProps;
        cvUpdateVector.addElement(array);
    }

    /**
     * Unlocks each alert that checkAndAddInBatchVector queued during the batch.
     */
    private void removeBatchLocks(Vector lockVector) {
        for (int i = 0; i < lockVector.size(); i++) {
            Alert alt = (Alert) lockVector.elementAt(i);
            faultMgr.unlock(alt);
        }
    }

    /**
     * Removes elements at the listed positions in the order given, and each removal shifts the
     * later elements down. Example: positions [1, 3] on [a, b, c, d, e] remove b and then e.
     */
    private void cleanNotificationVector(Vector intVector, Vector notiVector) {
        for (int i = 0; i < intVector.size(); i++) {
            int value = ((Integer) intVector.elementAt(i)).intValue();
            notiVector.removeElementAt(value);
        }
    }

    /**
     * Does nothing outside batch mode. An alert without a source is neither queued for the
     * managed-object update nor added to tobeUnlocked.
     */
    private void checkAndAddInBatchVector(Vector sourceVector, Hashtable updateMOTable, Alert a, Vector tobeUnlocked) {
        if (faultMgr.isBatchUpdate()) {
            if (a.getSource() == null) {
                return;
            }
            // A later alert with the same source replaces the table entry, while sourceVector gets
            // the source again, so it can list duplicates.
            updateMOTable.put(a.getSource(), a);
            sourceVector.addElement(a.getSource());
            tobeUnlocked.addElement(a);
        }
    }

    /**
     * Sends one custom-view update per name. An empty name list returns at once, and any
     * exception, including a null name list, is logged instead of thrown.
     */
    public void updateTheCvc(String message, Vector namesvect) {
        try {
            if (namesvect.size() == 0) {
                return;
            }
            for (int i = 0; i < namesvect.size(); i++) {
                CvcMaintainer.update("alert", message, (String) namesvect.elementAt(i));
            }
        } catch (Exception npe) {
            NmsLogMgr.faultErr
                    .fail(NmsUtil.GetString("Error updating customViewController for alerts ") + npe, null);
        }
    }

    /**
     * Passes all messages and names to the view maintainer in a single call; it returns early and
     * logs failures like the single-message variant.
     */
    public void updateTheCvc(Vector messages, Vector namesvect) {
        try {
            if (namesvect.size() == 0) {
                return;
            }
            CvcMaintainer.update("alert", messages, namesvect);
        } catch (Exception npe) {
            NmsLogMgr.faultErr
                    .fail(NmsUtil.GetString("Error updating customViewController for alerts ") + npe, null);
        }
    }

    /**
     * Same as the two-vector variant but also passes the new and old properties;
     * CustomViewUpdater.run calls it for each queued entry.
     */
    public void updateTheCvc(Vector messages, Vector namesvect, Vector properties, Vector oldProperties) {
        try {
            if (namesvect.size() == 0) {
                return;
            }
            CvcMaintainer.update("alert", messages, namesvect, properties, oldProperties);
        } catch (Exception npe) {
            NmsLogMgr.faultErr
                    .fail(NmsUtil.GetString("Error updating customViewController for alerts ") + npe, null);
        }
    }

    /**
     * Self-rescheduling task. When the queue is empty it just schedules itself again; otherwise it
     * takes the queued entries, passes each to updateTheCvc, and then schedules itself again.
     */
    class CustomViewUpdater implements Runnable {
        public void run() {
            if (cvUpdateVector.size() == 0) {
                schedule(200);
                return;
            }
            // take the current update vector and start a new one for
            // addition.
            Vector temp = cvUpdateVector;
            cvUpdateVector = new Vector();
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                Vector array[] = (Vector[]) temp.elementAt(i);
                Vector instruction = array[0];
                Vector names = array[1];
                Vector newProps = array[2];
                Vector oldProps = array[3];
                updateTheCvc(instruction, names, newProps, oldProps);
            }
            schedule(200);
        }

        void schedule() {
            schedule(200);
        }

        /**
         * The delay is raised to at least 200 ms: schedule(50) runs after 200 ms and
         * schedule(1000) after 1000 ms. The run time is absolute, measured from now.
         */
        void schedule(long delay) {
            long minDelay = 200;
            if (delay > minDelay) {
                minDelay = delay;
            }
            NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis() + minDelay);
        }
    }

    /**
     * Returns one string per stored alert: "entity<TAB>owner", or just the entity when the owner
     * column is null or the text "null" in any case. SQL errors become NmsStorageException, and
     * close errors are logged.
     */
    Vector getAllAlerts() throws UserTransactionException, NmsStorageException {
        Vector togivetofmgr = new Vector();
        java.sql.ResultSet rs = null;
        java.sql.Statement stmt = null;
        try {
            String selectQuery = "select " + RelationalUtil.getAlias("entity") + "" + "," + ""
                    + RelationalUtil.getAlias("ownerName") + "" + " from Alert";
            stmt = faultMgr.query(selectQuery);
            rs = stmt.getResultSet();
            if (rs != null) {
                while (rs.next()) {
                    if (rs.getString(2) != null && !rs.getString(2).equalsIgnoreCase("null")) {
                        togivetofmgr.addElement(rs.getString(1) + "\t" + rs.getString(2));
                    } else {
                        togivetofmgr.addElement(rs.getString(1));
                    }
                }
            }
        } catch (java.sql.SQLException sql) {
            throw new NmsStorageException(sql.getMessage(), sql);
        } catch (UserTransactionException usrExp) {
            throw usrExp;
        } catch (NmsStorageException nse) {
            throw nse;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ee) {
                NmsLogMgr.faultErr.fail(
                        NmsUtil.GetString("Exception closing java.sql.ResultSet / java.sql.Statement in AlertLog"),
                        ee);
            }

        }
        return togivetofmgr;

    }

    /**
     * Deletes every alert in one transaction with timeout -1. On failure it rolls back and throws.
     * Only after the commit does it announce an "AllDeleted" bulk delete, clear and wake the count
     * server, and set alertCount to zero.
     */
    void removeAllLogs(String onDeletingAlert) throws NmsStorageException, UserTransactionException {
        try {
            begin(-1);
            faultMgr.comapi.deleteAllAlerts(onDeletingAlert);
        } catch (NmsStorageException nse) {
            // rollbackTrans hides a RemoteException from the rollback, so the storage error is
            // what the caller sees.
            rollbackTrans(nse.getMessage());

            throw nse;
        } catch (UserTransactionException userTran) {
            throw userTran;
        }

        catch (Exception ex) {
            rollbackTrans(ex.getMessage());
            throw new NmsStorageException(ex.getMessage(), ex);
        }

        commit();
        CvcMaintainer.update("alert", "BulkDelete", "AllDeleted", new Properties());
        countServer.clearCount();
        wakeUpCountServer();
        alertCount = 0;
    }

    /**
     * Sets alertCount from the database. When that count exceeds the window size, it deletes the
     * oldest alerts by modTime in groups of up to 240 keys per IN list. Example: 1000 alerts and a
     * window of 500 give an excess of 500, deleted as groups of 240, 240 and 20. Severity counts
     * are then reloaded from the database.
     */
    void loadAlerts(String onDeletingAlert) throws UserTransactionException, NmsStorageException {
        int alertWindowSize = faultMgr.getAlertWindowSize();
        String query = "select count(*) from Alert";
        try {
            alertCount = getAlertCountFromDB(query);
            java.sql.ResultSet rs = null;
            try {
                // A window size of zero or less skips the trimming here.
                if ((alertWindowSize > 0) && (alertCount > alertWindowSize)) { // more alerts
                    // than the window
                    // size allows
                    begin(-1);
                    query = "select " + RelationalUtil.getAlias("entity") + ","
                            + RelationalUtil.getAlias("modTime") + " from Alert order by "
                            + RelationalUtil.getAlias("modTime");
                    rs = faultMgr.bulkQuery(query);
                    int diff = alertCount - alertWindowSize;
                    int count = 240;
                    Vector entityVector = new Vector(20);
                    StringBuffer sb = new StringBuffer();
                    while (rs.next()) {
                        count--;
                        diff--;
                        // A group is closed when it reaches 240 keys or when the excess is used
                        // up; its last key gets no trailing comma, so the text can go straight
                        // into an IN list.
                        if ((count == 0) || (diff == 0)) {
                            sb.append("'");
                            sb.append(rs.getString(1));
                            sb.append("'");
                            count = 240;
                            entityVector.add(sb);
                            sb = new StringBuffer();
                            if (diff == 0) {
                                break;
                            }
                        } else {
                            sb.append("'");
                            sb.append(rs.getString(1));
                            sb.append("',");
                        }
                    }
                    try {
                        if (rs != null) {
                            rs.close();
                            rs = null;
                        }
                    } catch (Exception ee) {
                    }
                    int size = entityVector.size();
                    for (int i = 0; i < size; i++) {
                        String entities = ((StringBuffer) entityVector.get(i)).toString();
                        // For each group, deletes the rows from Alert, DBALERT, ALERTUSERPROPS and
                        // every other table of the AlertDB module, then the notes chosen by
                        // onDeletingAlert.
                        query = "delete from Alert where " + RelationalUtil.getAlias("entity") + " in ( "
                                + entities + " )";
                        faultMgr.bulkDeleteQuery(query);
                        query = "delete from DBALERT where " + RelationalUtil.getAlias("KEYSTRING") + " in ( "
                                + entities + " )";
                        faultMgr.bulkDeleteQuery(query);
                        query = "delete from ALERTUSERPROPS where " + RelationalUtil.getAlias("name")
                                + " in ( " + entities + " )";
                        faultMgr.bulkDeleteQuery(query);
                        Vector extendedTables = RelationalUtil.getTablesBelongingToModule("AlertDB");
                        for (int j = 0; j < extendedTables.size(); j++) {
                            String tableName = (String) extendedTables.elementAt(j);
                            if (!tableName.equals("Alert")) {
                                query = "delete from " + tableName + " where "
                                        + RelationalUtil.getAlias("entity") + " in ( " + entities + " )";
                                faultMgr.bulkDeleteQuery(query);
                            }
                        }
                        // "both" deletes all notes, "AlertNotes" only rows whose who column is not
                        // like 'NULL', and "history" only rows whose who is like 'NULL'; any other
                        // value keeps the notes.
                        if (onDeletingAlert.equals("both")) {
                            query = "delete from AlertNotes where " + RelationalUtil.getAlias("entity")
                                    + " in ( " + entities + " )";
                            faultMgr.bulkDeleteQuery(query);
                        } else if (onDeletingAlert.equals("AlertNotes")) {
                            query = "delete from AlertNotes where " + RelationalUtil.getAlias("entity")
                                    + " in ( " + entities + " ) and " + RelationalUtil.getAlias("who")
                                    + " not like 'NULL'";
                            faultMgr.bulkDeleteQuery(query);
                        } else if (onDeletingAlert.equals("history")) {
                            query = "delete from AlertNotes where " + RelationalUtil.getAlias("entity")
                                    + " in ( " + entities + " ) and " + RelationalUtil.getAlias("who")
                                    + " like 'NULL'";
                            faultMgr.bulkDeleteQuery(query);
                        }
                    }
                    commit();
                    // The excess rows were deleted, so the count now equals the window size.
                    alertCount = alertWindowSize;
                }
            } catch (Exception nse) {
                nse.printStackTrace();
                NmsLogMgr.faultErr.fail(
                        NmsUtil.GetString("NmsStorageException on deleteing Alerts ") + nse, null);
                try {
                    rollback(nse.toString());
                } catch (Exception e) {
                }
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (java.sql.SQLException e) {
                }
            }
            try {
                // Severity counts are loaded from the database whether or not trimming succeeded;
                // a failure here is only logged.
                java.util.Vector v = faultMgr.comapi.getSeverityCountsByCategory();
                if (v != null) {
                    countServer.updateSeverityCountsByCategory(v);
                }
            } catch (NmsStorageException nse) {
                NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                        "NmsStorageException on accessing Alert Severity Count Summary based on category ")
                        + nse, null);
            } catch (Exception ex) {
                NmsLogMgr.faultErr.fail(NmsUtil.GetString(
                        "NmsStorageException on accessing Alert Severity Count Summary based on category ")
                        + ex, null);
            }
        } catch (UserTransactionException usrExp) {
            throw new UserTransactionException(usrExp.getMessage(), usrExp);
        } catch (NmsStorageException nse) {
            throw new NmsStorageException(nse.getMessage(), nse);
        }
    }

    /**
     * Deletes cleared alerts whose modTime is at or before now minus interval, oldest first.
     * Example: an interval of 3600000 ms selects cleared alerts last modified at least an hour
     * ago. Entries are read only in database mode, as "entity<TAB>owner" or just the entity, and
     * are deleted through faultMgr.deleteAlert. A RemoteException from that delete is ignored.
     */
    public void cleanAlerts(long interval) throws com.adventnet.nms.store.NmsStorageException, UserTransactionException {
        long ttime = System.currentTimeMillis() - interval;
        int i = 0;
        Vector togivetofmgr = new Vector();
        if (faultMgr.comapi.isDatabaseMode()) {
            java.sql.ResultSet rs = null;
            java.sql.Statement stmt = null;
            try {
                String selectQuery = "select " + RelationalUtil.getAlias("entity") + "" + "," + ""
                        + RelationalUtil.getAlias("ownerName") + "" + "," + ""
                        + RelationalUtil.getAlias("modTime") + ""
                        + " from Alert where (" + RelationalUtil.getAlias("modTime") + " <= "
                        + ttime + RelationalUtil.and + RelationalUtil.getAlias("severity")
                        + RelationalUtil.equals + SeverityInfo.getInstance().getClear()
                        + " ) order by " + RelationalUtil.getAlias("modTime");

                stmt = faultMgr.query(selectQuery);
                rs = stmt.getResultSet();
                if (rs != null) {
                    while (rs.next()) {
                        if (rs.getString(2) != null && !rs.getString(2).equalsIgnoreCase("null")) {
                            togivetofmgr.addElement(rs.getString(1) + "\t" + rs.getString(2));
                        } else {
                            togivetofmgr.addElement(rs.getString(1));
                        }
                    }
                }
            } catch (java.sql.SQLException sql) {
                throw new NmsStorageException(sql.getMessage(), sql);
            } catch (NmsStorageException nse) {
                throw nse;
            } catch (UserTransactionException userTran) {
                throw userTran;
            } catch (Exception sqle) {
                // Other failures while reading are logged; any entries read before the failure are
                // still deleted below.
                NmsLogMgr.faultErr.fail(
                        NmsUtil.GetString("Exception getting Entities to delete clear alerts ") + sqle,
                        null);
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception ee) {
                    NmsLogMgr.faultErr.fail(
                            NmsUtil.GetString(
                                    "Exception closing java.sql.ResultSet / java.sql.Statement in AlertLog"),
                            ee);
                }

            }
        }

        try {
            if (togivetofmgr.size() > 0) {
                faultMgr.deleteAlert(togivetofmgr, null, true);
            }
        } catch (UserTransactionException usrExp) {
            throw usrExp;
        } catch (java.rmi.RemoteException e) {
        }
    }

    public boolean deleteObject(XMLNode xNode) throws NmsException, RemoteException {
        int maxQueryExpr = 1000;
        // Bulk delete by source. It reads the DATA attributes (parentObjectKey, sqlQuery,
        // ownerName) and the PROPS node. On a TimesTen database it uses the restricted variant,
        // which limits each IN list to 200 expressions. If the database supports subqueries,
        // sqlQuery is embedded in the statements; otherwise it is run first to build literal key
        // lists.
        if ("timesten".equalsIgnoreCase(getDatabaseName())) // If database is
            // timesten construct Queries
            // with max 200
            // expressions
        {
            maxQueryExpr = 200;
            return deleteObjectsForRestrictedDB(xNode, maxQueryExpr);
        }

        String quot = "'";
        String parentObjectKey = "";
        String sqlQuery = "";
        java.sql.ResultSet rs = null;
        java.sql.Statement stmt = null;
        StringBuffer moKeys = new StringBuffer();
        String moKeysString = null;
        String ownerName = null;
        boolean isSubQuery = false;
        XMLNode propNode = null;
        try {
            Enumeration e = xNode.children();
            while (e.hasMoreElements()) {
                XMLNode node = (XMLNode) e.nextElement();
                if (node.getNodeType() == 1) {
                    if (node.getNodeName().equals("DATA")) {
                        Hashtable temp = node.getAttributeList();
                        parentObjectKey = (String) temp.get("parentObjectKey");
                        sqlQuery = (String) temp.get("sqlQuery");
                        ownerName = (String) temp.get("ownerName");

                    }
                    if (node.getNodeName().equals("PROPS")) {
                        propNode = node;
                    }
                }
            }

            if (NmsUtil.isSubQuerySupported()) { // the sql query is used
                // as a sub query
                moKeys = new StringBuffer("");
                isSubQuery = true;
            } else {
                try {
                    stmt = faultMgr.query(sqlQuery);
                    rs = stmt.getResultSet();
                    boolean firstTime = true;
                    // parentObjectKey is compared with the text "null" in any case; any other
                    // value becomes the first key in the list.
                    if (!parentObjectKey.equalsIgnoreCase("null")) {
                        moKeys.append(quot);
                        moKeys.append(parentObjectKey);
                        moKeys.append(quot);
                        firstTime = false;
                    }
                    if (rs != null) {
                        // Example: parent "P1" and query rows s1, s2 give the list 'P1', 's1',
                        // 's2'.
                        while (rs.next()) {
                            if (firstTime) {
                                moKeys.append(quot);
                                moKeys.append(rs.getString(1));
                                moKeys.append(quot);
                                firstTime = false;
                            } else {
                                moKeys.append(", ");
                                moKeys.append(quot);
                                moKeys.append(rs.getString(1));
                                moKeys.append(quot);
                            }
                        }
                    }
                } catch (java.lang.Exception e1) {
                    NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exceptionoccured while retrieving MOKeys  in AlertLog"),
                            e1);
                    throw new NmsException(NmsUtil
                            .GetString("exception occured while retrieving MOKeys during bulk delete"), 2);
                } finally {
                    try {
                        rs.close();
                        stmt.close();
                    } catch (Exception e1) {
                    }
                }
            }

            moKeysString = moKeys.toString();
            // A missing owner becomes the text "NULL", so the like comparisons below still have a
            // value.
            ownerName = db2str(ownerName);
            String getEntityKey = null;
            StringBuffer listOfEntity = new StringBuffer();
            if (isSubQuery) {
                // With a real parent key, alerts match when their source is in the subquery result
                // or is like the parent key, and their owner is like ownerName.
                if (parentObjectKey != null && !parentObjectKey.equalsIgnoreCase("null")) {
                    getEntityKey = " select " + RelationalUtil.getAlias("entity") + " from Alert where ("
                            + RelationalUtil.getAlias("source") + " in ( " + sqlQuery + " ) or "
                            + RelationalUtil.getAlias("source") + " like '" + parentObjectKey + "') and "
                            + RelationalUtil.getAlias("ownerName") + " like '" + ownerName + "'";
                } else {
                    getEntityKey = " select " + RelationalUtil.getAlias("entity") + " from Alert where "
                            + RelationalUtil.getAlias("source") + " in ( " + sqlQuery + " ) and "
                            + RelationalUtil.getAlias("ownerName") + " like '" + ownerName + "'";
                }
            } else {
                // No keys means no alerts can match, so it returns true without deleting,
                // notifying or recounting.
                if (moKeys.toString().trim().equals("")) // there are no alerts
                // for
                // which this source is
                // mentioned, so, not
                // proceding further
                {
                    return true;
                }
                getEntityKey = " select " + RelationalUtil.getAlias(" entity") + " from Alert where "
                        + RelationalUtil.getAlias("source") + " in ( " + moKeys + " ) and "
                        + RelationalUtil.getAlias("ownerName") + " like '" + ownerName + "'";
                java.sql.Statement innerStmt = null;
                java.sql.ResultSet alertEntity = null;
                try {
                    innerStmt = faultMgr.query(getEntityKey);
                    alertEntity = innerStmt.getResultSet();
                    boolean firstTime = true;
                    // The parent key is also put first in the entity list, in the same way as in
                    // the source list.
                    if (!parentObjectKey.equalsIgnoreCase("null")) {
                        listOfEntity.append(quot);
                        listOfEntity.append(parentObjectKey);
                        listOfEntity.append(quot);
                        firstTime = false;
                    }
                    if (alertEntity != null) {
                        while (alertEntity.next()) {
                            if (firstTime) {
                                listOfEntity.append(quot);
                                listOfEntity.append(alertEntity.getString(1));
                                listOfEntity.append(quot);
                                firstTime = false;
                            } else {
                                listOfEntity.append(", ");
                                listOfEntity.append(quot);
                                listOfEntity.append(alertEntity.getString(1));
                                listOfEntity.append(quot);
                            }
                        }
                    }
                } catch (java.lang.Exception eee) {
                    NmsLogMgr.faultErr
                            .fail(NmsUtil.GetString("Exceptionoccured while retiving Alert Entities   in AlertLog"),
                                    eee);
                    throw new NmsException(NmsUtil.GetString(
                            "exception occured while retrieving Alert Entities  during bulk delete"),   2);
                } finally {
                    try {
                        if (alertEntity != null) {
                            alertEntity.close();
                        }
                        if (innerStmt != null) {
                            innerStmt.close();
                        }
                    } catch (Exception ee) {
                        NmsLogMgr.faultErr
                                .fail(NmsUtil.GetString("Exception while closing ResultSet") + ee, ee);
                    }
                }
            }

            // Alert rows are deleted last because getEntityKey selects entities from Alert;
            // deleting them first would empty that subquery and leave the dependent rows in place.
            if (isSubQuery) {
                updateAlertMessanger(getEntityKey, parentObjectKey, ownerName, propNode);
                deleteNotesTable(getEntityKey, ownerName);
                deleteAlertUserProps(getEntityKey, ownerName);
                deleteExtendedTables(getEntityKey, ownerName);
                deleteDBAlertTable(getEntityKey);
                deleteAlertTable(sqlQuery, ownerName, parentObjectKey);
            } else {
                // The entity list is literal text here, so the order of deletions does not affect
                // which rows match; the dependent tables are touched only when entities were
                // found.
                updateAlertMessanger(getEntityKey, parentObjectKey, ownerName, propNode);
                if (!listOfEntity.toString().trim().equals("")) // only when
                // alert entities
                // were found for
                // the sources
                {
                    deleteNotesTable(listOfEntity.toString(), ownerName);
                    deleteAlertUserProps(listOfEntity.toString(), ownerName);
                }
                deleteAlertTable(moKeysString, ownerName, null);
                if (!listOfEntity.toString().trim().equals("")) {
                    deleteExtendedTables(listOfEntity.toString(), ownerName);
                    deleteDBAlertTable(listOfEntity.toString());
                }

            }
            NmsLogMgr.ALERT_AUDITUSER.log(
                    NmsUtil.GetString(" Bulk Delete For Parent Object Key: ") + parentObjectKey + " :  "
                            + NmsUtil.GetString(
                                    " Alerts whose Source field obtained from the SQL Query are deleted :  ")
                            + sqlQuery,
                    1);
            // After the deletions the views get a "BulkDelete" event with the owner name, the
            // counts are rebuilt, and alertCount is read again from the database.
            Properties p = new Properties();
            p.put("ownerName", ownerName);
            CvcMaintainer.update("alert", "BulkDelete", parentObjectKey, p);

            updateACCPanel();
            String query = "select count(*) from Alert";
            alertCount = getAlertCountFromDB(query);
            return true;
        } catch (UserTransactionException usrExp) {
            throw new NmsException(usrExp.getMessage());
        } catch (NmsStorageException nse) {
            throw new NmsException(nse.getMessage());
        }
    }

    /**
     * Fetches the counts first, so a failure throws before clearCount and the existing counts stay
     * as they were. On success it clears, wakes and reloads the count server.
     */
    private void updateACCPanel() throws NmsException {
        java.util.Vector v = null;
        try {
            v = faultMgr.comapi.getSeverityCountsByCategory();
        } catch (java.lang.Exception eee) {
            NmsLogMgr.faultErr.fail(
                    NmsUtil.GetString("Exception occured while updatingACC panel   in AlertLog"), eee);
            throw new NmsException(
                    NmsUtil.GetString("Exception occured while updatingACC panel in AlertLog"),   2);
        }
        countServer.clearCount();
        wakeUpCountServer();
        if (v != null) {
            countServer.updateSeverityCountsByCategory(v);
        }

    }

    /**
     * Deletes matching rows from every table of the AlertDB module except Alert, filtered by
     * entity list or subquery and by owner; the first failure stops the loop and is thrown as
     * NmsException.
     */
    private void deleteExtendedTables(String queryOrString, String ownerName) throws NmsException {
        java.util.Vector namesOfExtendedAlerts = com.adventnet.nms.store.relational.RelationalUtil
                .getTablesBelongingToModule("AlertDB");
        for (int i = 0; i < namesOfExtendedAlerts.size(); i++) {
            String nameOfTable = (String) namesOfExtendedAlerts.elementAt(i);
            if (!nameOfTable.equals("Alert")) // skip the Alert table
            {
                String toDeleteAlert = null;
                toDeleteAlert = " delete from " + nameOfTable + " where " + RelationalUtil.getAlias("entity")
                        + " in ( " + queryOrString + " ) and " + RelationalUtil.getAlias("ownerName") + " like '"
                        + ownerName + "'";
                try {
                    faultMgr.bulkDeleteQuery(toDeleteAlert);
                } catch (java.lang.Exception e) {
                    NmsLogMgr.faultErr.fail(NmsUtil
                            .GetString("Exception occured whiledeleting Extended Alert Table  in AlertLog"), e);
                    throw new NmsException(NmsUtil.GetString(
                            "exception occured while deleting Extended Alert Table during bulk delete"),   2);
                }
            }
        }
    }

    /**
     * Builds a BULK_DELETE_INFO node with a DATA child (attributes sqlQuery, parentObjKey and
     * ownerName) and the PROPS node from the request, then passes it to the notifier.
     */
    private void updateAlertMessanger(String query, String parentObjectKey, String ownerName, XMLNode propNode) throws RemoteException {
        XMLNode node = new XMLNode();
        node.setNodeType(1);
        node.setNodeName("BULK_DELETE_INFO");
        XMLNode subNode = new XMLNode();
        subNode.setNodeType(1);
        subNode.setNodeName("DATA");
        subNode.setAttribute("sqlQuery", query);
        subNode.setAttribute("parentObjKey", parentObjectKey);
        subNode.setAttribute("ownerName", ownerName);
        node.addChildNode(subNode);
        node.addChildNode(propNode);
        faultMgr.notifi.notify(node);
    }

    /**
     * AlertNotes rows are matched by entity only; no owner condition is added.
     */
    private void deleteNotesTable(String queryOrString, String ownerName) throws NmsException {
        String toDeleteNotes = null;
        toDeleteNotes = "delete from AlertNotes where " + RelationalUtil.getAlias("entity") + " in ( "
                + queryOrString + " )";
        try {
            faultMgr.bulkDeleteQuery(toDeleteNotes);
        } catch (java.lang.Exception e) {
            NmsLogMgr.faultErr.fail(
                    NmsUtil.GetString("Exception occured while deleting AlertNotes Table  in AlertLog"), e);
            throw new NmsException(
                    NmsUtil.GetString("exception occured while deleting AlertNotes during bulk delete"),   2);
        }
    }

    /**
     * A null parent key, or the text "NULL" in any case, matches on the source list alone;
     * otherwise a source like the parent key also matches. The owner must always be like
     * ownerName.
     */
    private void deleteAlertTable(String queryOrString, String ownerName, String parentObjectKey) throws NmsException {
        String toDeleteAlert = null;
        if (parentObjectKey != null && !parentObjectKey.equalsIgnoreCase("NULL")) {
            toDeleteAlert = " delete from Alert where (" + RelationalUtil.getAlias("source") + " in ( "
                    + queryOrString + " ) or " + RelationalUtil.getAlias("source") + " like '" + parentObjectKey
                    + "') and " + RelationalUtil.getAlias("ownerName") + " like '" + ownerName + "'";
        } else {
            toDeleteAlert = " delete from Alert where " + RelationalUtil.getAlias("source") + " in ( "
                    + queryOrString + " ) and " + RelationalUtil.getAlias("ownerName") + " like '" + ownerName
                    + "'";
        }
        try {
            faultMgr.bulkDeleteQuery(toDeleteAlert);
        } catch (java.lang.Exception e) {
            NmsLogMgr.faultErr
                    .fail(NmsUtil.GetString("Exceptionoccured whiledeleting Alert Table  in AlertLog"), e);
            throw new NmsException(
                    NmsUtil.GetString("exception occured while deleting Alert Table during bulk delete"),   2);
        }
    }

    private void deleteDBAlertTable(String queryOrString) throws NmsException {
    }

    /**
     * ALERTUSERPROPS rows are matched through their name column against the entity list or
     * subquery, and by owner.
     */
    private void deleteAlertUserProps(String queryOrString, String ownerName) throws NmsException {
        String toDeleteAlertUP = null;
        toDeleteAlertUP = " delete from ALERTUSERPROPS where " + RelationalUtil.getAlias("name") + " in ( "
                + queryOrString + " ) and " + RelationalUtil.getAlias("ownerName") + " like '" + ownerName
                + "'";
        try {
            faultMgr.bulkDeleteQuery(toDeleteAlertUP);
        } catch (java.lang.Exception e) {
            NmsLogMgr.faultErr.fail(
                    NmsUtil.GetString("Exceptionoccured while deleting AlertUSERProps  Table  in AlertLog"), e);
            throw new NmsException(
                    NmsUtil.GetString("exception occured while deleting AlertUSERProps Table during bulk delete"),   2);
        }
    }

    /**
     * Turns null into the text "NULL" and returns any other value unchanged.
     */
    private String db2str(String value) {
        if (value == null) {
            return "NULL";
        }
        return value;
    }

    /**
     * Bulk deletes the alerts whose sources are returned by the sql query in
     * the given node, building queries with a limited number of expressions.
     *
     * @param xNode
     *            - node holding the DATA and PROPS of the bulk delete
     * @param maxQueryExpr -
     *            Number of expressions to be present in the Query
     */
    private boolean deleteObjectsForRestrictedDB(XMLNode xNode, int maxQueryExpr) throws NmsException, RemoteException {

        // Keys are grouped in chunks of maxQueryExpr. Example with maxQueryExpr 200, a parent key
        // and 450 rows: chunk one is the parent plus 199 rows, chunk two is 200 rows and chunk
        // three is 51 rows. Without a parent the chunks are 200, 200 and 50.
        String quot = "'";
        String parentObjectKey = "";
        String sqlQuery = "";
        ResultSet rs = null;
        PreparedStatement ps = null;
        String ownerName = null;
        XMLNode propNode = null;
        Enumeration e = xNode.children();

        while (e.hasMoreElements()) {
            XMLNode node = (XMLNode) e.nextElement();
            if (node.getNodeType() == 1) {
                if (node.getNodeName().equals("DATA")) {
                    Hashtable temp = node.getAttributeList();
                    parentObjectKey = (String) temp.get("parentObjectKey");
                    sqlQuery = (String) temp.get("sqlQuery");
                    ownerName = (String) temp.get("ownerName");

                    // A missing owner, or the text "null" in any case, becomes "NULL" for the like
                    // comparisons.
                    if (ownerName == null || ownerName.equalsIgnoreCase("null")) {
                        ownerName = "NULL";
                    }
                }
                if (node.getNodeName().equals("PROPS")) {
                    propNode = node;
                }
            }
        }

        try {
            ps = faultMgr.comapi.comtorel.relapi.getPreparedStatement(sqlQuery, true);
            if (ps == null) {
                throw new NmsException(
                        NmsUtil.GetString("Problem in getting PreparedStatement for Bulk delete of Alerts."), 2);
            }

            rs = faultMgr.comapi.comtorel.relapi.executeQuery(ps);
            StringBuffer moKeys = null;
            boolean moreRows;
            boolean firstTime = true;
            // A real parent key starts the first chunk, so that chunk takes only maxQueryExpr - 1
            // rows.
            if (!parentObjectKey.equalsIgnoreCase("null")) {
                firstTime = false;
                moKeys = new StringBuffer();
                moKeys.append(quot);
                moKeys.append(parentObjectKey);
                moKeys.append(quot);
            }

            if (rs != null) {
                // When the query returns no rows the loop never runs, so getEntityFromTable is not
                // called, even when a parent key is present.
                for (moreRows = rs.next(); moreRows;) {
                    if (firstTime) {
                        moKeys = new StringBuffer();
                        moKeys.append(quot);
                        moKeys.append(rs.getString(1));
                        moKeys.append(quot);
                        firstTime = false;
                        moreRows = rs.next();
                    }
                    if (!firstTime) {
                        for (int i = 1; i < maxQueryExpr && moreRows; i++) {
                            moKeys.append(",");
                            moKeys.append(quot);
                            moKeys.append(rs.getString(1));
                            moKeys.append(quot);
                            moreRows = rs.next();
                        }
                        firstTime = true;
                        // Each chunk is resolved to alert entities and deleted at once, before the
                        // next chunk is read; firstTime set back to true starts a new buffer.
                        getEntityFromTable(parentObjectKey, moKeys.toString(), ownerName, maxQueryExpr, propNode);
                    }
                }
            }

        } catch (Exception e1) {
            NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exceptionoccured while retrieving MOKeys  in AlertLog"),
                    e1);
            throw new NmsException(NmsUtil.GetString("Exception occured while retrieving MOKeys during bulk delete"), 2);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }

            } catch (Exception e1) {

            }
        }

        // After all chunks, the audit entry, the view notification, the count rebuild and the
        // recount each happen once.
        NmsLogMgr.ALERT_AUDITUSER
                .log(NmsUtil.GetString(" Bulk Delete For Parent Object Key: ") + parentObjectKey + " :  "
                        + NmsUtil.GetString(
                                " Alerts whose Source field obtained from the SQL Query are deleted :  ")
                        + sqlQuery, 1);
        Properties p = new Properties();
        p.put("ownerName", ownerName);
        CvcMaintainer.update("alert", "BulkDelete", parentObjectKey, p);

        updateACCPanel();
        String query = "select count(*) from Alert";
        try {
            alertCount = getAlertCountFromDB(query);
            return true;
        } catch (UserTransactionException usrExp) {
            throw new NmsException(usrExp.getMessage());
        } catch (NmsStorageException nmsExp) {
            throw new NmsException(nmsExp.getMessage());
        }

    }

    /**
     * Builds a prepared query with one placeholder per key; for example "'a','b'" becomes "in (
     * ?,? )". The keys and then the owner are bound as parameters. The matching entities are then
     * handled in chunks of maxQueryExpr, and each chunk deletes notes, user properties, the Alert
     * rows for the source list, extended tables and DBALERT.
     */
    private void getEntityFromTable(String parentObjectKey, String moKeyString, String ownerName, int maxQueryExpr,
            XMLNode propNode) throws NmsException {

        String getEntityKey = null;
        StringBuffer listOfEntity = null;
        String quot = "'";
        getEntityKey = " select " + RelationalUtil.getAlias("entity") + " from Alert where "
                + RelationalUtil.getAlias("source") + " in ( ";
        if (moKeyString != null) {
            // Removing the quotes and splitting on "," matches the format
            // deleteObjectsForRestrictedDB uses for the key list, which has no space after commas.
            String[] strArray = moKeyString.replace("'", "").split(",");
            for (int i = 0; i < strArray.length; i++) {
                if (i == 0) {
                    getEntityKey = getEntityKey + "?";
                } else {
                    getEntityKey = getEntityKey + ",?";
                }
            }
        }
        getEntityKey = getEntityKey + " ) and " + RelationalUtil.getAlias("ownerName") + " like ?";

        ResultSet alertEntity = null;
        PreparedStatement ps = null;
        try {
            ps = faultMgr.comapi.comtorel.relapi.getPreparedStatement(getEntityKey, true);
            if (ps == null) {
                throw new NmsException(
                        NmsUtil.GetString("Problem in getting PreparedStatement for bulk delete of Alerts."), 2);
            }

            int k = 1;
            if (moKeyString != null) {
                String[] strArray = moKeyString.replace("'", "").split(",");
                for (int i = 0; i < strArray.length; i++) {
                    ps.setString(k++, strArray[i]);
                }
            }
            // The owner is bound last, after one parameter per key, in the order of the
            // placeholders in the query text.
            ps.setString(k++, ownerName);

            alertEntity = faultMgr.comapi.comtorel.relapi.executeQuery(ps);
            boolean moreRows;

            // The notification is sent before any deletion and carries the query text with
            // placeholders, not the bound values.
            updateAlertMessanger(getEntityKey, parentObjectKey, ownerName, propNode);

            boolean firstTime = true;

            // A real parent key is put first in the entity list, in the same way as in the source
            // list.
            if (!parentObjectKey.equalsIgnoreCase("null")) {
                firstTime = false;
                listOfEntity = new StringBuffer();
                listOfEntity.append(quot);
                listOfEntity.append(parentObjectKey);
                listOfEntity.append(quot);
            }
            if (alertEntity != null) {
                for (moreRows = alertEntity.next(); moreRows;) {
                    if (firstTime) {
                        listOfEntity = new StringBuffer();
                        listOfEntity.append(quot);
                        listOfEntity.append(alertEntity.getString(1));
                        listOfEntity.append(quot);
                        firstTime = false;
                        moreRows = alertEntity.next();
                    }
                    if (!firstTime) {
                        for (int i = 1; i < maxQueryExpr && moreRows; i++) {
                            listOfEntity.append(", ");
                            listOfEntity.append(quot);
                            listOfEntity.append(alertEntity.getString(1));
                            listOfEntity.append(quot);
                            moreRows = alertEntity.next();
                        }

                        if (!listOfEntity.toString().trim().equals("")) {
                            deleteNotesTable(listOfEntity.toString(), ownerName);
                            deleteAlertUserProps(listOfEntity.toString(), ownerName);
                        }
                        // The Alert delete uses the whole source list and the parent key on every
                        // chunk, not only the entities of this chunk.
                        deleteAlertTable(moKeyString, ownerName, parentObjectKey);
                        if (!listOfEntity.toString().trim().equals("")) {
                            deleteExtendedTables(listOfEntity.toString(), ownerName);
                            deleteDBAlertTable(listOfEntity.toString());
                        }
                        firstTime = true;
                    }
                }
            }

        } catch (java.lang.Exception eee) {
            NmsLogMgr.faultErr
                    .fail(NmsUtil.GetString("Exceptionoccured while retiving Alert Entities   in AlertLog"),
                            eee);
            throw new NmsException(NmsUtil.GetString(
                    "exception occured while retrieving Alert Entities  during bulk delete"),   2);
        } finally {
            try {
                if (alertEntity != null) {
                    alertEntity.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception ee) {
                NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exception while closing ResultSet") + ee, ee);
            }
        }
    }

    /**
     * Returns null when the name cannot be read, and deleteObject then takes its normal path
     * because the TimesTen check does not match null.
     */
    private String getDatabaseName() {
        try {
            return PureServerUtils.getDatabaseName();

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same as rollback, except that a RemoteException is ignored, so callers only need to handle
     * UserTransactionException.
     */
    void rollbackTrans(String message) throws UserTransactionException {
        try {
            rollback(message);
        } catch (java.rmi.RemoteException e) {
        }
    }
}
