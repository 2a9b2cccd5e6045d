/*
 * Stores one kind of persistent object in a relational database. Concrete subclasses supply the
 * SQL statements, as pooled PreparedStatementWrappers, plain PreparedStatements or SQL strings,
 * and map result rows back into objects; this class runs those statements, reads rows into
 * Properties and binds typed column values. Each operation goes through a per-operation inner
 * helper whose synchronized methods call back into this object. Objects implementing
 * DBExtendedInterface also have their extra user properties written to, removed from or read from
 * a side table named by setUserPropTableName. init must run first: it wires up the helpers, takes
 * the connection pool and detects the database product, which decides per-statement commits,
 * Oracle binding and which SQL errors count as a broken link. Community columns of TopoObject and
 * Polleddata are encrypted on write and decrypted on read, or blanked depending on the server
 * role.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.db.util.ResultSetWrapper;
import com.adventnet.management.transaction.ConnectionBreakHandler;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.nms.store.DBExtendedInterface;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistentObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.manageengine.opmanager.virtual.util.VirtualizationUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All db operations in the relational store of NmsStorage are carried out by
 * this class
 */
public abstract class RelationalObject implements PersistentObject {
    /**
     * Entry point to the database, set once by init; connections, pooled prepared statements and
     * queries all go through it.
     */
    protected RelationalAPI relapi;
    /**
     * Cap applied to VARCHAR values in setValue on non-Oracle databases; it is 200 unless init
     * reads a numeric MAXIMUM_DBCOLUMN_LENGTH parameter.
     */
    protected int maxStrLength = 200;

    /**
     * Helpers are created once in init and each holds a back reference to this object. Their
     * synchronized methods lock on the helper, so two adds on this object run one after the other
     * while an add and an update can overlap.
     */
    private ForAdd addutil;
    private ForUpdate updateutil;
    private ForDelete deleteutil;
    private ForGet getutil;
    private ForCustom customutil;
    private ForUserPropAdd userpropaddutil;
    private ForUserPropDelete userpropdelutil;
    private ForUserPropGet userpropgetutil;
    /**
     * True when the product name contains solid or flowengine. In that case every statement is
     * committed right after it runs, unless a transaction is in progress.
     */
    private boolean issolid = false;
    /**
     * Pool taken from relapi in init; used to run batches and to fetch a connection when checking
     * for a broken link.
     */
    private ConnectionPool cp = null;
    /**
     * Guards init so the helpers and database flags are set up only once per instance.
     */
    protected boolean initialized = false;
    /**
     * Side table for user properties. Its name decides how many key columns the prepared SQL has
     * and how the object key is split; EVENTUSERPROPS, MAPUSERPROPS and POLLUSERPROPS are treated
     * specially.
     */
    private String userPropTableName = null;
    /**
     * Column layout of the main table, used to bind insert and update values, by isColumnPresent,
     * and for the table name that selects community decryption in formProperties. When it is null,
     * formProperties does no decryption and isColumnPresent returns false.
     */
    protected MetaDataInfo metaData = null;
    /**
     * When false, the single-object user-property helpers return at once and the batch paths skip
     * the user-property step, so only the main table is touched.
     */
    private boolean handleUserProperty = true;

    /* Should be over-ridden by a concrete sub-class */
    protected abstract Vector getStatementsForGet(String args[]);

    /* Should be over-ridden by a concrete sub-class */
    protected abstract boolean fillProperties(DBInterface dbobj, Properties proper);

    /* Should be over-ridden by a concrete sub-class */
    protected abstract Vector getCustomStatements(DBInterface dbobj, String args[]);

    /* Should be over-ridden by a concrete sub-class */
    protected abstract void fillCustomProperties(DBInterface dbobj, ResultSet rs, String stmt);

    /**
     * Receives the rows of a raw PreparedStatement element from getCustomStatements, run through
     * relapi.query; fillCustomProperties closes the result set after this returns.
     */
    protected abstract void fillCustomProperties(DBInterface dbobj, ResultSet rs, PreparedStatement prstmt);

    /**
     * Receives the rows of a PreparedStatementWrapper element from getCustomStatements together
     * with the wrapper's ID, so the subclass can tell which of its statements produced them. The
     * result set is closed and the wrapper returned to the pool afterwards.
     */
    protected abstract void fillCustomProperties(DBInterface dbobj, ResultSet rs, int id);

    /* Should be over-ridden by a concrete sub-class */
    protected abstract Vector getStatementsForAdd(DBInterface dbObj);

    /* Should be over-ridden by a concrete sub-class */
    protected abstract Vector getStatementsForDelete(DBInterface dbObj);

    /* Should be over-ridden by a concrete sub-class */
    protected abstract Vector getStatementsForUpdate(DBInterface dbObj);

    /**
     * Switches user-property handling for this object on or off; each path reads the flag when it
     * starts, so the change applies from the next call.
     */
    void handleUserProperty(boolean handleUserProperty) {
        this.handleUserProperty = handleUserProperty;
    }

    String getUserPropTableName() {
        return userPropTableName;
    }

    /**
     * The user-property SQL is built from this name the first time it is needed and only its
     * statement ID is cached. A later change therefore affects key splitting and binding, but not
     * SQL that is already prepared.
     */
    void setUserPropTableName(String table) {
        userPropTableName = table;
    }

    /**
     * Package-private; the object cannot work until init supplies the RelationalAPI, because the
     * helpers and the pool are created there.
     */
    RelationalObject() {
    }

    /**
     * Static, so once any instance detects Oracle or SQL Server the flag holds for every
     * RelationalObject; init only ever sets these to true. They steer setValue and
     * handleConnectionFail.
     */
    private static boolean isOracle = false;
    private static boolean isMSSQL = false;

    /**
     * A second call does nothing once initialized is set, even if a different RelationalAPI is
     * passed.
     */
    void init(RelationalAPI api) {
        if (initialized) {
            return;
        }

        this.relapi = api; // The relational api to this database
        // The helpers are built before the product check, so they exist even if reading the
        // metadata below fails.
        addutil = new ForAdd(this);
        updateutil = new ForUpdate(this);
        deleteutil = new ForDelete(this);
        getutil = new ForGet(this);
        customutil = new ForCustom(this);
        userpropaddutil = new ForUserPropAdd(this);
        userpropdelutil = new ForUserPropDelete(this);
        userpropgetutil = new ForUserPropGet(this);

        cp = this.relapi.getConnectionPool();

        try {
            // The product name is lowercased and trimmed, so the checks below ignore case. Any
            // failure here, such as no connection or a metadata error, only prints a message and
            // leaves all three flags false.
            String dbname = relapi.getConnection().getMetaData().getDatabaseProductName().toLowerCase().trim();
            if (dbname.toLowerCase().indexOf("solid") != -1 || dbname.toLowerCase().indexOf("flowengine") != -1) {
                // solid does not support auto commit
                issolid = true;
            }

            if (dbname.toLowerCase().indexOf("oracle") != -1) {
                isOracle = true;
            }
            // Uses a prefix match, unlike the substring checks for solid and oracle, so only a
            // name that begins with microsoft sql server sets the flag.
            if (dbname.startsWith("microsoft sql server")) {
                isMSSQL = true;
            }
        } catch (Exception exce) {
            System.err.println(NmsUtil.GetString("Exception while getting database name"));
        }
        try {
            // A missing or non-numeric parameter throws inside parseInt; the exception is caught
            // and maxStrLength keeps its previous value.
            maxStrLength = Integer.parseInt(NmsUtil.getParameter("MAXIMUM_DBCOLUMN_LENGTH"));
        } catch (Exception e) {
            System.err.println(NmsUtil.GetString("Exception while getting server parameter MAXIMUM_DBCOLUMN_LENGTH " + "It is set to default value of 200"));
        }
        // Set even when the product or parameter lookup failed, so init is not retried.
        initialized = true;
    }

    /**
     * Closes quietly: close errors are printed to stderr and not rethrown, so it can be called
     * from finally blocks without masking the original exception.
     */
    private void closeResultSet(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
                rs = null;
            }
        } catch (Exception e) {
            System.err.println("Exception while closing ResultSet in RelationalObject " + e.getMessage());
        }
    }

    /**
     * Same quiet-close behaviour as closeResultSet; a null statement is ignored.
     */
    private void closeStatement(Statement stmt) {
        if (stmt == null) {
            return;
        }

        try {
            stmt.close();
            stmt = null;
        } catch (Exception e) {
            System.err.println("Error while closing statement in RelationalObject " + e.getMessage());
        }
    }

    /**
     * execute a single statement (PreparedStatement / String). Commits
     * immediately on solid when no transaction is in progress
     * 
     * @param stm
     *            PreparedStatement/ a String
     * @throws com.adventnet.nms.store.NmsStorageException
     */
    void executeTheStatement(Object stm) throws NmsStorageException, UserTransactionException {
        // Returns without executing when no connection is available or stm is null. A
        // TransactionException while getting the connection becomes a UserTransactionException.
        try {
            Connection cp = relapi.getConnection();
            if (relapi == null || cp == null || stm == null) {
                return;
            }
        } catch (TransactionException ute) {
            throw new UserTransactionException(ute.getMessage(), ute);
        }

        // The PreparedStatement is executed but not closed here; its owner, either the caller or
        // the statement pool, keeps it.
        if (stm instanceof PreparedStatement) {
            PreparedStatement stmt = null;
            try {
                stmt = (PreparedStatement) stm;
                stmt.executeUpdate();
                // On solid the commit happens only outside a transaction, as reported by
                // NmsUtil.relapi, so statements inside a user transaction are left for that
                // transaction to commit.
                if (issolid && !NmsUtil.relapi.isInTransaction()) {
                    stmt.getConnection().commit(); // Auto commit is not
                    // synchronizing data
                }
            } catch (SQLException sqle) {
                // The connection check runs before the NmsStorageException is thrown; if fetching
                // a connection there fails, a UserTransactionException is thrown instead.
                handleConnectionFail(sqle);
                throw new NmsStorageException(sqle.getMessage(), sqle);
            }
        } else if (stm instanceof String) {
            Statement stmt = null;
            String sment = (String) stm;
            try {
                // A new Statement is created for each SQL string and closed after success; on
                // failure the SQL text is appended to the error message.
                stmt = relapi.getConnection().createStatement();
                stmt.execute(sment);
                if (issolid && !NmsUtil.relapi.isInTransaction()) {
                    stmt.getConnection().commit(); // Auto commit is not
                    // synchronizing data
                }
                stmt.close();
            } catch (SQLException sqle) {
                String message = sqle.getMessage() + "\n Statement being executed was " + sment;
                handleConnectionFail(sqle);
                throw new NmsStorageException(message, sqle);
            } catch (TransactionException ute) {
                throw new UserTransactionException(ute.getMessage(), ute);
            }
        } else {
            // Any other type is logged through TOPOERR and skipped without an exception, so the
            // caller carries on as if the statement had run.
            NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unknown type received by relational API . " + "was expecting String or a PreparedStatement "), null);
        }
    }

    /**
     * execute the statements in the vector in order
     * 
     * @param stmts
     *            Vector containing the statements to be executed. can be a
     *            String or a PreparedStatement
     * @exception UserTransactionException
     *                If there is an exception thrown in the user transaction
     *                (when Auto commit is false)
     */
    private void executeTheStatements(Vector stmts) throws NmsStorageException, UserTransactionException {
        // Runs the statements in vector order and stops at the first failure. Statements that
        // already ran are not undone here; that is left to any surrounding transaction. A null
        // vector does nothing.
        if (stmts == null || relapi == null) {
            return;
        }

        for (int i = 0; i < stmts.size(); i++) {
            Object obj = stmts.elementAt(i);
            PreparedStatementWrapper ps = null;
            // Wrappers come from the relapi statement pool and are handed back after use, whether
            // the update succeeds or fails.
            if (obj instanceof PreparedStatementWrapper) {
                ps = (PreparedStatementWrapper) obj;
                try {
                    ps.getPreparedStatement().executeUpdate();
                    if (issolid && !NmsUtil.relapi.isInTransaction()) {
                        ps.getPreparedStatement().getConnection().commit(); // Auto commit is not
                        // synchronizing data
                    }
                } catch (SQLException sqle) {
                    // On failure every wrapper from the failing one to the end is handed back,
                    // since the loop will not reach them.
                    for (int j = i; j < stmts.size(); j++) {
                        Object obj1 = stmts.elementAt(j);
                        if (obj1 instanceof PreparedStatementWrapper) {
                            relapi.returnPreparedStatement((PreparedStatementWrapper) obj1);
                        }
                    }
                    handleConnectionFail(sqle);
                    throw new NmsStorageException(sqle.getMessage(), sqle);
                }

                finally {
                    relapi.returnPreparedStatement(ps);
                }
            } else {
                // Plain PreparedStatements and SQL strings go through executeTheStatement, which
                // also applies the solid commit.
                executeTheStatement(stmts.elementAt(i));
            }
        }

    }

    /**
     * adds an object into the database
     * 
     * @param dbObj
     *            object to be added
     * @exception NmsStorageException
     *                Exception is raised if there is problem in storing the
     *                object
     * @exception UserTransactionException
     *                If there is an exception thrown in the user transaction
     *                (when Auto commit is false)
     */
    void addObject(DBInterface dbObj) throws NmsStorageException, UserTransactionException {
        // Null is ignored. The main-table rows are written first, then one side-table row per user
        // property for DBExtendedInterface objects; a failure in the first step skips the second.
        if (dbObj == null) {
            return;
        }

        addutil.addObject(dbObj);
        if (dbObj instanceof DBExtendedInterface) {
            userpropaddutil.addObject((DBExtendedInterface) dbObj);
        }
    }

    /**
     * Deletes an object from the database
     * 
     * @param dbObj
     *            object to be deleted
     * @exception NmsStorageException
     *                Exception is thrown if the object is not deleted properly
     * @exception UserTransactionException
     *                If there is an exception thrown in the user transaction
     *                (when Auto commit is false)
     */
    void deleteObject(DBInterface dbObj) throws NmsStorageException, UserTransactionException {
        // Main rows are deleted before the user-property rows; a null object is ignored.
        if (dbObj == null) {
            return;
        }

        deleteutil.deleteObject(dbObj);
        if (dbObj instanceof DBExtendedInterface) {
            userpropdelutil.deleteObject((DBExtendedInterface) dbObj);
        }
    }

    /**
     * Deletes a set of objects from the database
     * 
     * @param dbObjects
     *            Vector consisting of the objects to be deleted.
     * @exception NmsStorageException
     *                Exception is thrown if the object is not deleted properly
     * @exception UserTransactionException
     *                If there is an exception thrown in the user transaction
     *                (when Auto commit is false)
     */
    void deleteObjects(Vector dbObjects) throws NmsStorageException, UserTransactionException {
        // Batch delete. When user properties are handled, every element must implement
        // DBExtendedInterface, because the user-property batch casts each one.
        if (dbObjects == null) {
            return;
        }

        deleteutil.deleteObjects(dbObjects);
        // The flag is checked here because the batch method in ForUserPropDelete does not check it
        // itself.
        if (handleUserProperty) {
            userpropdelutil.deleteObjects(dbObjects);
        }
    }

    /**
     * updates an object in the database
     * 
     * @param dbObj
     *            the object to be updated
     * @exception NmsStorageException
     *                If the object is not updated properly
     * @exception UserTransactionException
     *                If there is an exception thrown in the user transaction
     *                (when Auto commit is false)
     */
    void updateObject(DBInterface dbObj) throws NmsStorageException, UserTransactionException {
        if (dbObj == null) {
            return;
        }
        // After the main update, user properties are replaced wholesale: all stored rows for the
        // key are deleted and the current ones inserted, so a property removed from the object
        // also disappears from the side table.
        updateutil.updateObject(dbObj);
        if (dbObj instanceof DBExtendedInterface) {
            userpropdelutil.deleteObject((DBExtendedInterface) dbObj);
            userpropaddutil.addObject((DBExtendedInterface) dbObj);
        }
    }

    /**
     * Method used for batchUpdate of object in the database
     * 
     * @param dbObjects
     *            the objects to be updated
     * @exception NmsStorageException
     *                If the objects are not updated properly
     * @exception UserTransactionException
     *                If there is an exception thrown in the user transaction
     *                (when Auto commit is false)
     */
    void updateObjects(Vector dbObjects) throws NmsStorageException, UserTransactionException {
        if (dbObjects == null) {
            return;
        }
        // Same delete-then-insert replacement as updateObject, run as batches; elements must
        // implement DBExtendedInterface when user properties are handled.
        updateutil.updateObjects(dbObjects);
        if (handleUserProperty) {
            userpropdelutil.deleteObjects(dbObjects);
            userpropaddutil.addBatchObjects(dbObjects);
        }
    }

    /**
     * Runs one query and collects the first row into Properties. Returns null when there is no
     * connection or obj is null, and an empty Properties for an unsupported type or an empty
     * result.
     */
    private Properties executeTheStatementAndGetTheProperties(Object obj) throws NmsStorageException, UserTransactionException {
        try {
            Connection cp = relapi.getConnection();
            if (relapi == null || cp == null || obj == null) {
                return null;
            }
        } catch (TransactionException ute) {
            throw new UserTransactionException(ute.getMessage(), ute);
        }

        Properties props = new Properties();
        if (obj instanceof PreparedStatement) {
            PreparedStatement stmt = (PreparedStatement) obj;
            ResultSet rs = null;
            try {
                // The statement stays open for its owner; only the result set is closed in
                // finally.
                rs = stmt.executeQuery();
                if (issolid && !NmsUtil.relapi.isInTransaction()) {
                    stmt.getConnection().commit(); // Auto commit is not
                    // synchronizing data
                }
                formProperties(props, rs);
            } catch (SQLException sqle) {
                handleConnectionFail(sqle);
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } finally {
                closeResultSet(rs);
            }
        } else if (obj instanceof String) {
            String str = (String) obj;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                // For SQL strings, both the Statement and its result set are created and closed
                // here.
                stmt = relapi.getConnection().createStatement();
                if (stmt != null) {
                    rs = stmt.executeQuery(str);
                    if (issolid && !NmsUtil.relapi.isInTransaction()) {
                        stmt.getConnection().commit(); // Auto commit is not
                        // synchronizing data
                    }
                    formProperties(props, rs);
                }
            } catch (SQLException sqle) {
                String message = sqle.getMessage() + "\n Statement being executed was " + str;
                handleConnectionFail(sqle);
                throw new NmsStorageException(message, sqle);
            } catch (TransactionException ute) {
                throw new UserTransactionException(ute.getMessage(), ute);
            } finally {
                closeResultSet(rs);
                closeStatement(stmt);
            }
        } else {
            NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unknown type received by relational API . " + "was expecting String or a PreparedStatement "), null);
        }
        return props;
    }

    /**
     * Get the object depending on the arguments
     * 
     * @param dbobj
     *            the DBInterface object
     * @param args
     *            the key values for getting the data
     * @exception NmsStorageException If the data cannot be read
     * @return DBInterface the object requested
     */
    DBInterface getObject(DBInterface dbobj, String args[]) throws NmsStorageException, UserTransactionException {
        // Goes through the synchronized ForGet helper, which calls back into getObjectProperties.
        // An empty result means the object was not found, and null is returned.
        Properties p = getutil.getObjectProperties(args);
        if (p == null || p.size() == 0) {
            return null;
        }

        // The subclass copies the properties into dbobj; a false return rejects the row and also
        // yields null.
        if (fillProperties(dbobj, p) == false) {
            return null;
        }

        // User properties are read before custom properties. The object returned is the same dbobj
        // instance that was passed in.
        if (dbobj instanceof DBExtendedInterface) {
            userpropgetutil.fillUserProperties((DBExtendedInterface) dbobj);
        }

        return customutil.fillCustomProperties(dbobj, args);
    }

    /**
     * Reads only the first row; any further rows are ignored. Each non-null value is trimmed and
     * stored under its column name, mapped back through RelationalUtil.getAntiAlias.
     */
    private void formProperties(Properties p, ResultSet rs) throws SQLException {
        ResultSetWrapper adapter = new ResultSetWrapper(rs);
        // The column count comes from the result set metadata through ResultSetWrapper, before
        // next is called.
        int colcount = adapter.getColumnCount();
        // No row leaves p untouched; if every statement gives nothing, getObject treats the object
        // as absent.
        if (adapter.next() == false) {
            return; // No more records
        }
        for (int i = 1; i <= colcount; i++) {
            String propname = RelationalUtil.getAntiAlias(adapter.getColumnName(i));
            String propVal = adapter.getString(i);
            // SQL NULL values and the literal text null, in any letter case, are left out of p, so
            // callers see a missing key rather than a null value.
            if (propVal != null) {
                propVal = propVal.trim();
                if ((!propVal.equalsIgnoreCase("null"))) {
                    // Empty values skip the decryption below but are still stored.
                    if (metaData != null && !propVal.equals("")) {
                        // The community and writecommunity columns of TopoObject are decrypted
                        // with the TOPOLOGY_COMMUNITY module key, the reverse of the encryption in
                        // setValuesForInsert and setValuesForUpdate.
                        if ("TopoObject".equalsIgnoreCase(metaData.getTableName()) && ("community".equalsIgnoreCase(propname) || "writecommunity".equalsIgnoreCase(propname))) {
                            // With server role 1 the value is blanked instead of decrypted.
                            if (NmsUtil.getServerRole() == 1) {
                                propVal = "";
                            } else {
                                String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                                propVal = ITOMSecurityUtil.getInstance().decryptWithKey(key, propVal);
                            }
                        } else if ("Polleddata".equalsIgnoreCase(metaData.getTableName()) && "community".equalsIgnoreCase(propname)) {
                            if (NmsUtil.getServerRole() == 1) {
                                propVal = "";
                            } else {
                                String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                                propVal = ITOMSecurityUtil.getInstance().decryptWithKey(key, propVal);
                            }
                        }
                    }
                    p.put(propname, propVal);
                }
            }
        }
    }

    /**
     * Get the objectProperties depending on the arguments
     * 
     * @param args
     *            the key values for getting the data
     * @return Properties corresponding to a particular object
     * @exception NmsStorageException If the data cannot be read
     */
    Properties getObjectProperties(String args[]) throws NmsStorageException, UserTransactionException {

        // Merges the first row of every statement from getStatementsForGet into one Properties; a
        // later statement overwrites keys set by an earlier one. No statements gives an empty
        // Properties.
        Properties p = new Properties();
        Vector vect = null;
        try {
            // A TransactionException raised by the subclass while building statements becomes a
            // UserTransactionException.
            vect = getStatementsForGet(args);
        } catch (TransactionException te) {
            throw new UserTransactionException(te.getMessage(), te);
        }
        if (vect == null) {
            return p;
        }

        int num = vect.size();
        if (num == 0) {
            return p;
        }

        PreparedStatementWrapper ps = null;
        Properties proper = null;
        for (int i = 0; i < num; i++) {
            proper = null;
            Object obj = vect.elementAt(i);
            // Wrappers run through their PreparedStatement and are returned to the pool in
            // finally; other elements run directly.
            if (obj instanceof PreparedStatementWrapper) {
                ps = (PreparedStatementWrapper) obj;
                try {
                    proper = executeTheStatementAndGetTheProperties(ps.getPreparedStatement());
                } catch (NmsStorageException e) {
                    e.printStackTrace();
                    // On failure the remaining wrappers are returned, and the rethrown message
                    // names the ID of the failing statement.
                    for (int j = i; j < num; j++) {
                        Object obj1 = vect.elementAt(j);
                        if (obj1 instanceof PreparedStatementWrapper) {
                            relapi.returnPreparedStatement((PreparedStatementWrapper) obj1);
                        }
                    }
                    throw new NmsStorageException(e.getMessage() + " due to " + ps.getId(), e);
                } finally {
                    relapi.returnPreparedStatement(ps);
                }
            } else {
                proper = executeTheStatementAndGetTheProperties(vect.elementAt(i));
            }

            // A null result, from a missing connection, adds nothing.
            if (proper != null) {
                Enumeration en = proper.keys();
                while (en.hasMoreElements()) {
                    String propkey = (String) en.nextElement();
                    String propval = proper.getProperty(propkey);
                    p.put(propkey, propval);
                }
            }
        }

        return p;
    }

    /**
     * fill the custom properties if necessary
     */
    DBInterface fillCustomProperties(DBInterface dbobj, String args[]) throws NmsStorageException, UserTransactionException {
        // Runs each custom statement from the subclass and hands the rows to the matching
        // fillCustomProperties overload. A null or empty statement list returns dbobj unchanged.
        Vector customstmts = getCustomStatements(dbobj, args);
        if (customstmts == null || customstmts.size() <= 0) {
            return dbobj;
        }

        PreparedStatementWrapper ps = null;
        int num = customstmts.size();
        for (int i = 0; i < num; i++) {
            ps = null;
            Object obj = customstmts.elementAt(i);
            // Handles three element kinds: pooled wrappers run here, while raw PreparedStatements
            // and SQL strings run through relapi.query. Any other type is skipped without notice.
            if (obj instanceof PreparedStatementWrapper) {
                ps = (PreparedStatementWrapper) obj;
                ResultSet rs = null;
                PreparedStatement prstmt = ps.getPreparedStatement();
                try {
                    rs = prstmt.executeQuery();
                    if (issolid && !NmsUtil.relapi.isInTransaction()) {
                        prstmt.getConnection().commit(); // Auto commit is
                        // not synchronizing
                        // data
                    }

                    if (rs != null) {
                        // A wrapper is reported by its ID, so the subclass overload taking an int
                        // decides how to read the rows.
                        fillCustomProperties(dbobj, rs, ps.getId());
                    }
                } catch (SQLException sqle) {
                    // Wrappers from the failing index onward are returned before the error is
                    // rethrown.
                    for (int j = i; j < customstmts.size(); j++) {
                        Object obj1 = customstmts.elementAt(j);
                        if (obj1 instanceof PreparedStatementWrapper) {
                            relapi.returnPreparedStatement((PreparedStatementWrapper) obj1);
                        }
                    }
                    handleConnectionFail(sqle);
                    throw new NmsStorageException(sqle.getMessage(), sqle);
                } finally {
                    closeResultSet(rs);
                    relapi.returnPreparedStatement(ps);
                }
            } else if (obj instanceof PreparedStatement) {
                // relapi.query runs the statement; the result set is closed afterwards, but the
                // statement is left to its owner.
                ResultSet rs = relapi.query(obj);
                if (rs != null) {
                    fillCustomProperties(dbobj, rs, (PreparedStatement) obj);
                }
                closeResultSet(rs);
            } else if (obj instanceof String) {
                Statement stmt = null;
                ResultSet rs = null;
                // The string variant of relapi.query returns the Statement, and the result set is
                // read from it; both are closed in finally.
                stmt = relapi.query((String) obj, true);
                try {
                    rs = stmt.getResultSet();
                    if (rs != null) {
                        fillCustomProperties(dbobj, rs, (String) obj);
                    }
                } catch (SQLException sqle) {
                    String message = sqle.getMessage() + "\n Statement being executed was " + (String) obj;
                    handleConnectionFail(sqle);
                    throw new NmsStorageException(message, sqle);
                } finally {
                    closeResultSet(rs);
                    closeStatement(stmt);
                }
            }
        }
        // The same dbobj instance is returned, now filled.
        return dbobj;
    }

    /**
     * Returns the key name unchanged.
     */
    protected String convertTabsTo3UnderScores(String keyName) {
        if (keyName == null) {
            return null;
        }
        return keyName;
    }

    /**
     * Null becomes the four-letter text NULL, so a bound parameter receives that string rather
     * than SQL NULL; other values pass through unchanged.
     */
    protected String db2str(String str) {
        if (str == null) {
            return "NULL";
        }
        return str;
    }

    /**
     * Also truncates: when len is non-zero and str is longer, it keeps the first len-1 characters.
     * For example, len 200 and a 250-character value give 199 characters; len 0 means no limit.
     */
    protected String db2str(String str, int len) {
        if (str == null) {
            return "NULL";
        }
        if (len != 0 && str.length() > len) {
            str = str.substring(0, len - 1);
        }
        return str;
    }

    /**
     * Quotes str as a literal SQL string, for example abc becomes 'abc'; null yields the bare text
     * NULL.
     */
    protected String dbstr(String str) {
        if (str == null) {
            return "NULL";
        }
        return "'" + str + "'";
    }

    /**
     * Add helper; its synchronized methods make adds on this RelationalObject run one at a time.
     */
    class ForAdd // class that does the addition job
    {
        RelationalObject relobject = null;

        ForAdd(RelationalObject rel) {
            relobject = rel;
        }

        /**
         * Gets the insert statements from the subclass and runs them in order; a null vector means
         * there is nothing to insert.
         */
        synchronized void addObject(DBInterface dbObj) throws NmsStorageException, UserTransactionException {
            Vector prstmts = null;
            try {
                prstmts = relobject.getStatementsForAdd(dbObj);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            }
            if (prstmts != null) {
                relobject.executeTheStatements(prstmts);
            }
        }

        /**
         * Method used when there is a need to add Batch Objects
         */
        synchronized void addBatchObjects(Vector dbObjects) throws NmsStorageException, UserTransactionException {
            // Batches statements by position: statement i of every object is bound and added to
            // slot i, then each slot runs as one batch through the connection pool. The array is
            // sized from the first object's vector, so every object must give that many wrapper
            // statements in the same order. An empty vector runs nothing.
            int size = 0;
            boolean allocated = false;
            Vector prstmts = null;
            PreparedStatementWrapper[] pstmtList = null;
            try {
                Enumeration en = dbObjects.elements();
                while (en.hasMoreElements()) {
                    try {
                        prstmts = relobject.getStatementsForAdd((DBInterface) en.nextElement());
                    } catch (TransactionException te) {
                        throw new UserTransactionException(te.getMessage(), te);
                    }

                    // size ends as the last object's statement count, and it also bounds the
                    // execute and return loops below.
                    size = prstmts.size();

                    if (!allocated) {
                        pstmtList = new PreparedStatementWrapper[size];
                        allocated = true;
                    }
                    for (int i = 0; i < size; i++) {
                        if (prstmts.elementAt(i) != null) {
                            pstmtList[i] = (PreparedStatementWrapper) prstmts.elementAt(i);
                        }
                        // addBatch records the values the subclass bound into that statement, so
                        // binding the next object does not overwrite this one's row.
                        pstmtList[i].getPreparedStatement().addBatch();
                    }
                }
                // Slots run one after another; a failure in one slot leaves the earlier slots
                // already executed.
                for (int j = 0; j < size; j++) {
                    cp.executeBatch(pstmtList[j].getPreparedStatement());
                }
            } catch (SQLException se) {
                throw new NmsStorageException(se.getMessage(), se);
            } finally {
                // Wrappers held in the slots are returned to the pool whether or not the batches
                // succeeded.
                for (int k = 0; k < size; k++) {
                    relapi.returnPreparedStatement(pstmtList[k]);
                }
            }
        }
    }

    /**
     * Update helper with the same structure and locking as ForAdd, using getStatementsForUpdate.
     */
    class ForUpdate // class that does the updation job
    {
        RelationalObject relobject = null;

        ForUpdate(RelationalObject rel) {
            relobject = rel;
        }

        synchronized void updateObject(DBInterface dbObj) throws NmsStorageException, UserTransactionException {
            Vector prstmts = null;
            try {
                prstmts = relobject.getStatementsForUpdate(dbObj);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            }
            if (prstmts != null) {
                relobject.executeTheStatements(prstmts);
            }
        }

        /**
         * Method used for batchUpdate of object in the database
         */
        synchronized void updateObjects(Vector dbObjects) throws NmsStorageException, UserTransactionException {
            // Same slot-per-position batching as ForAdd.addBatchObjects; every object is expected
            // to give the same number of update statements.
            boolean allocated = false;
            int size = 0;
            Vector prstmts = null;
            PreparedStatementWrapper[] pstmtList = null;

            try {
                Enumeration en = dbObjects.elements();
                while (en.hasMoreElements()) {
                    try {
                        prstmts = relobject.getStatementsForUpdate((DBInterface) en.nextElement());
                    } catch (TransactionException te) {
                        throw new UserTransactionException(te.getMessage(), te);
                    }

                    size = prstmts.size();
                    if (!allocated) {
                        pstmtList = new PreparedStatementWrapper[size];
                        allocated = true;
                    }
                    for (int i = 0; i < size; i++) {
                        if (prstmts.elementAt(i) != null) {
                            pstmtList[i] = (PreparedStatementWrapper) prstmts.elementAt(i);
                        }
                        pstmtList[i].getPreparedStatement().addBatch();
                    }
                }
                for (int j = 0; j < size; j++) {
                    cp.executeBatch(pstmtList[j].getPreparedStatement());
                }
            } catch (SQLException se) {
                throw new NmsStorageException(se.getMessage(), se);
            } finally {
                for (int k = 0; k < size; k++) {
                    relapi.returnPreparedStatement(pstmtList[k]);
                }
            }
        }
    }

    /**
     * Delete helper with the same structure and locking as ForAdd, using getStatementsForDelete.
     */
    class ForDelete // class that does the deletion job
    {
        RelationalObject relobject = null;

        ForDelete(RelationalObject rel) {
            relobject = rel;
        }

        synchronized void deleteObject(DBInterface dbObj) throws NmsStorageException, UserTransactionException {
            Vector prstmts = null;
            try {
                prstmts = relobject.getStatementsForDelete(dbObj);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            }
            if (prstmts != null) {
                relobject.executeTheStatements(prstmts);
            }
        }

        /**
         * Method used when there is a need to delete multiple objects
         */
        synchronized void deleteObjects(Vector dbObjects) throws NmsStorageException, UserTransactionException {
            // Same slot-per-position batching as ForAdd.addBatchObjects, applied to delete
            // statements.
            boolean allocated = false;
            int size = 0;
            Vector prstmts = null;
            PreparedStatementWrapper[] pstmtList = null;

            try {
                Enumeration en = dbObjects.elements();
                while (en.hasMoreElements()) {
                    try {
                        prstmts = relobject.getStatementsForDelete((DBInterface) en.nextElement());
                    } catch (TransactionException te) {
                        throw new UserTransactionException(te.getMessage(), te);
                    }

                    size = prstmts.size();
                    if (!allocated) {
                        pstmtList = new PreparedStatementWrapper[size];
                        allocated = true;
                    }
                    for (int i = 0; i < size; i++) {
                        if (prstmts.elementAt(i) != null) {
                            pstmtList[i] = (PreparedStatementWrapper) prstmts.elementAt(i);
                        }
                        pstmtList[i].getPreparedStatement().addBatch();
                    }
                }
                for (int j = 0; j < size; j++) {
                    cp.executeBatch(pstmtList[j].getPreparedStatement());
                }
            } catch (SQLException se) {
                throw new NmsStorageException(se.getMessage(), se);
            } finally {
                for (int k = 0; k < size; k++) {
                    relapi.returnPreparedStatement(pstmtList[k]);
                }
            }
        }
    }

    /**
     * Get helper; it only makes reads of this object run one at a time through its lock and
     * delegates to getObjectProperties.
     */
    class ForGet // class that does the getting job
    {
        RelationalObject relobject = null;

        ForGet(RelationalObject rel) {
            relobject = rel;
        }

        synchronized Properties getObjectProperties(String args[]) throws NmsStorageException, UserTransactionException {
            return relobject.getObjectProperties(args);
        }
    }

    /**
     * Custom-load helper; it makes custom loading run one at a time and delegates to
     * fillCustomProperties.
     */
    class ForCustom // class that does the custom loading job
    {
        RelationalObject relobject = null;

        ForCustom(RelationalObject rel) {
            relobject = rel;
        }

        synchronized DBInterface fillCustomProperties(DBInterface dbobj, String args[]) throws NmsStorageException, UserTransactionException {
            return relobject.fillCustomProperties(dbobj, args);
        }
    }

    /**
     * Splits a tab-separated object key into the key-column values bound to the user-property
     * statements. For MAPUSERPROPS the array always has three slots; for other tables it has one
     * slot per token, plus a trailing null slot when the key carries no owner name.
     */
    private String[] getStringArray(String key, boolean ownerNamePresent) {
        String[] retArray = null;
        if (getUserPropTableName().equals("MAPUSERPROPS")) {
            retArray = new String[3];
            String firstKey = "";
            if (ownerNamePresent) {
                // The text after the last tab is the owner and fills slot 2. For example, key
                // a\tb\tc gives firstKey a\tb\t and the array [a, b, c].
                int indexOfLastTab = key.lastIndexOf("\t"); // NOT Localizable
                retArray[2] = key.substring(indexOfLastTab + 1);
                firstKey = key.substring(0, indexOfLastTab + 1);
            } else {
                // Without an owner the whole key is tokenized and slot 2 stays null; for example,
                // a\tb gives [a, b, null].
                firstKey = key;
            }
            StringTokenizer st = new StringTokenizer(firstKey, "\t"); // NOT Localizable
            int tokencounts = st.countTokens();
            for (int tokenIndex = 0; tokenIndex < tokencounts; tokenIndex++) {
                retArray[tokenIndex] = st.nextToken();
            }
        } else {
            StringTokenizer st = new StringTokenizer(key, "\t"); // NOT Localizable
            int count = st.countTokens();
            // For example, with an owner n\towner gives [n, owner]; without one, key n gives [n,
            // null], and db2str later binds that null as the text NULL.
            if (ownerNamePresent) {
                retArray = new String[count];
            } else {
                retArray = new String[count + 1];
            }
            for (int i = 0; i < count; i++) {
                retArray[i] = st.nextToken();
            }
        }
        return retArray;
    }

    /**
     * User-property add helper; writes one side-table row per property that is not a column of the
     * main table.
     */
    class ForUserPropAdd // class that does the user properties addition job
    {
        RelationalObject relobject = null;
        /**
         * ID of the pooled insert statement; it stays -1 until prepareTheAddStatement succeeds.
         */
        int psIDForUserPropAdd = -1;

        ForUserPropAdd(RelationalObject rel) {
            relobject = rel;
        }

        /**
         * Not synchronized itself: the preparation and each insert lock separately, so the rows of
         * two concurrent calls can interleave.
         */
        void addObject(DBExtendedInterface dbObj) throws NmsStorageException, UserTransactionException {
            if (!handleUserProperty) {
                return;
            }
            Properties p = dbObj.getUserProperties();
            if (p == null || p.size() == 0) {
                return;
            }

            // The insert SQL is prepared on first use; if the table name is unset the ID stays -1.
            if (psIDForUserPropAdd == -1) {
                prepareTheAddStatement();
            }

            String key = dbObj.getKey();
            String keyNames = dbObj.getKeyName();
            boolean ownerNamePresent = false;
            // A key name containing ownerName means the key's last tab-separated part is the
            // owner, which changes how getStringArray splits it.
            if (keyNames.indexOf("ownerName") >= 0) {
                ownerNamePresent = true;
            }
            String namearr[] = getStringArray(key, ownerNamePresent);

            Enumeration en = p.propertyNames();
            while (en.hasMoreElements()) {
                String propname = (String) en.nextElement();
                // Properties that are also columns of the main table are skipped, since they are
                // already stored in the main row.
                if (isColumnPresent(propname) == false) {
                    addOneUserProp(namearr, propname, p.getProperty(propname));
                }
            }
        }

        /**
         * Builds insert into T values (...) with placeholders for the table's key columns plus two
         * for the property name and value: six for POLLUSERPROPS, five for MAPUSERPROPS, four
         * otherwise. The statement is registered with relapi and only its ID is kept.
         */
        synchronized void prepareTheAddStatement() throws NmsStorageException {
            String tablename = getUserPropTableName();

            // Without a table name the failure is logged and the method returns, leaving the ID at
            // -1 so a later call tries again.
            if (tablename == null) {
                NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Cannot prepare PreparedStatement for adding user props ") + " " + NmsUtil.GetString("Table name not specified "), null);
                return;
            }

            String prepareSqlStringForAdd = "insert into " + tablename + " values (";
            if (tablename.equals("POLLUSERPROPS")) {
                prepareSqlStringForAdd += "?,?,?,";
            } else if (tablename.equals("MAPUSERPROPS")) {
                prepareSqlStringForAdd += "?,?,";
            } else {
                prepareSqlStringForAdd += "?,";
            }
            prepareSqlStringForAdd += "?,?,?)";

            psIDForUserPropAdd = relobject.relapi.getPreparedStatementID(prepareSqlStringForAdd);
        }

        /**
         * Binds the key values, then the property name and value, and runs one insert. For
         * example, for the default table with key parts [n, owner], parameter 1 is n, 2 is owner,
         * 3 is propname and 4 is propval.
         */
        synchronized void addOneUserProp(String[] namearr, String propname, String propval) throws NmsStorageException, UserTransactionException {
            int pointer = 1;
            int count = namearr.length;

            PreparedStatementWrapper ps = null;
            try {
                ps = relobject.relapi.fetchPreparedStatement(psIDForUserPropAdd);
                PreparedStatement prStmtForAdd = ps.getPreparedStatement();
                // EVENTUSERPROPS takes its first key part as an integer; a non-numeric first part
                // throws NumberFormatException, which is not caught here.
                if (getUserPropTableName().equals("EVENTUSERPROPS")) {
                    prStmtForAdd.setInt(1, Integer.parseInt(namearr[0]));
                    prStmtForAdd.setString(2, relobject.db2str(namearr[1]));
                    pointer = 3;
                } else {
                    for (pointer = 1; pointer <= count; pointer++) {
                        prStmtForAdd.setString(pointer, relobject.db2str(namearr[pointer - 1]));
                    }
                }
                prStmtForAdd.setString(pointer, relobject.db2str(propname));
                prStmtForAdd.setString(pointer + 1, relobject.db2str(propval));

                // Runs through executeTheStatement, so the solid commit rule applies.
                relobject.executeTheStatement(prStmtForAdd);
            } catch (SQLException sqle) {
                handleConnectionFail(sqle);
                System.out.println("Exception here");
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            } finally {
                // The pooled statement is returned on every path.
                relapi.returnPreparedStatement(ps);
            }
        }

        /**
         * Method which calls the PreparedStatement when a batch of objects are to be added
         */
        synchronized void addBatchObjects(Vector dbExtendedObjects) throws NmsStorageException, UserTransactionException {
            // Batch version; it has no handleUserProperty check, so callers make it. Objects
            // without user properties are skipped. Every remaining property row is added to a
            // batch, and cp.executeBatch runs once at the end on the statement fetched for the
            // last object that had properties.
            if (psIDForUserPropAdd == -1) {
                prepareTheAddStatement();
            }
            PreparedStatementWrapper ps = null;
            try {
                PreparedStatement prStmtForAdd = null;
                Enumeration en = dbExtendedObjects.elements();

                while (en.hasMoreElements()) {
                    DBExtendedInterface dbExtObj = (DBExtendedInterface) en.nextElement();
                    Properties userProp = dbExtObj.getUserProperties();
                    if (userProp == null || userProp.size() == 0) {
                        continue;
                    }

                    String key = dbExtObj.getKey();
                    String keyNames = dbExtObj.getKeyName();
                    boolean ownerNamePresent = false;
                    if (keyNames.indexOf("ownerName") >= 0) {
                        ownerNamePresent = true;
                    }
                    String namearr[] = getStringArray(key, ownerNamePresent);

                    // A pooled statement is fetched, using the same ID, for each object that has
                    // properties.
                    ps = relobject.relapi.fetchPreparedStatement(psIDForUserPropAdd);
                    prStmtForAdd = ps.getPreparedStatement();

                    Enumeration e = userProp.propertyNames();
                    while (e.hasMoreElements()) {
                        String propname = (String) e.nextElement();
                        String propval = userProp.getProperty(propname);
                        // Main-table columns are skipped, as in addObject.
                        if (isColumnPresent(propname)) {
                            continue;
                        }
                        int pointer = 1;
                        int count = namearr.length;
                        if (getUserPropTableName().equals("EVENTUSERPROPS")) {
                            prStmtForAdd.setInt(1, Integer.parseInt(namearr[0]));
                            prStmtForAdd.setString(2, relobject.db2str(namearr[1]));
                            pointer = 3;
                        } else {
                            for (pointer = 1; pointer <= count; pointer++) {
                                prStmtForAdd.setString(pointer, relobject.db2str(namearr[pointer - 1]));
                            }
                        }
                        prStmtForAdd.setString(pointer, relobject.db2str(propname));
                        prStmtForAdd.setString(pointer + 1, relobject.db2str(propval));
                        // Each property becomes one batched row, bound with the same layout as
                        // addOneUserProp.
                        prStmtForAdd.addBatch();
                    }
                }
                // Null when no object had user properties, in which case nothing is executed.
                if (prStmtForAdd != null) {
                    cp.executeBatch(prStmtForAdd);
                }
            } catch (SQLException sqle) {
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            } finally {
                relapi.returnPreparedStatement(ps);
            }
        }
    }

    /**
     * User-property delete helper; removes all side-table rows for an object's key.
     */
    class ForUserPropDelete // class that does the user properties deletion job
    {
        RelationalObject relobject = null;
        PreparedStatement prStmtForDelete = null;
        /**
         * ID of the pooled delete statement; it stays -1 until prepared.
         */
        int psIDForUserPropDelete = -1;

        ForUserPropDelete(RelationalObject rel) {
            relobject = rel;
        }

        synchronized void prepareTheDeleteStatement() throws NmsStorageException {
            if (prStmtForDelete != null) {
                return;
            }

            String tablename = getUserPropTableName();

            // A missing table name is logged and leaves the ID at -1.
            if (tablename == null) {
                NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Cannot prepare PreparedStatement for deleting user props ") + " " + NmsUtil.GetString("Table name not specified "), null);
                return;
            }

            // Builds delete from T where (name=? [AND agent=? AND oid=?] [AND mapName=?] AND
            // ownerName = ?), with column names passed through RelationalUtil.getAlias. The
            // placeholder count matches the key parts from getStringArray: four for POLLUSERPROPS,
            // three for MAPUSERPROPS, two otherwise.
            String prepareSqlStringForDelete = "delete from " + tablename + " where (" + RelationalUtil.getAlias("name") + "=?";
            if (tablename.equals("POLLUSERPROPS")) {
                prepareSqlStringForDelete += " AND " + RelationalUtil.getAlias("agent") + "=? AND " + RelationalUtil.getAlias("oid") + "=?";
            } else if (tablename.equals("MAPUSERPROPS")) {
                prepareSqlStringForDelete += " AND " + RelationalUtil.getAlias("mapName") + "=?";
            }
            prepareSqlStringForDelete += " AND " + RelationalUtil.getAlias("ownerName") + " = ?)";

            psIDForUserPropDelete = relobject.relapi.getPreparedStatementID(prepareSqlStringForDelete);
        }

        /**
         * Deletes every stored property of the object in one statement; the property names are not
         * needed because the where clause matches key columns only.
         */
        synchronized void deleteObject(DBExtendedInterface dbObj) throws NmsStorageException, UserTransactionException {
            if (!handleUserProperty) {
                return;
            }
            if (psIDForUserPropDelete == -1) {
                prepareTheDeleteStatement();
            }
            String key = dbObj.getKey();
            String keyNames = dbObj.getKeyName();
            boolean ownerNamePresent = false;
            if (keyNames.indexOf("ownerName") >= 0) {
                ownerNamePresent = true;
            }
            String namearr[] = getStringArray(key, ownerNamePresent);

            int pointer = 1;
            int count = namearr.length;

            PreparedStatementWrapper ps = null;
            try {
                ps = relobject.relapi.fetchPreparedStatement(psIDForUserPropDelete);
                PreparedStatement prStmtForDelete = ps.getPreparedStatement();
                // For EVENTUSERPROPS the first key part is bound as an integer and the second as a
                // string.
                if (getUserPropTableName().equals("EVENTUSERPROPS")) {
                    prStmtForDelete.setInt(1, Integer.parseInt(namearr[0]));
                    prStmtForDelete.setString(2, relobject.db2str(namearr[1]));
                } else {
                    // Other tables bind each key part in order; a null owner slot is bound as the
                    // text NULL by db2str.
                    for (pointer = 1; pointer <= count; pointer++) {
                        prStmtForDelete.setString(pointer, relobject.db2str(namearr[pointer - 1]));
                    }
                }
                relobject.executeTheStatement(prStmtForDelete);
            } catch (SQLException sqle) {
                handleConnectionFail(sqle);
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            } finally {
                relapi.returnPreparedStatement(ps);
            }
        }

        /**
         * Creates PreparedStatement for deletion of multiple objects
         */
        synchronized void deleteObjects(Vector dbExtendedObjects) throws NmsStorageException, UserTransactionException {
            // Batch version; it has no handleUserProperty check, so deleteObjects and
            // updateObjects make it first. Each object's key is bound and added as one batched
            // row, and a single executeBatch runs at the end.
            if (psIDForUserPropDelete == -1) {
                prepareTheDeleteStatement();
            }
            PreparedStatementWrapper ps = null;
            PreparedStatement prStmtForDelete = null;

            try {
                Enumeration en = dbExtendedObjects.elements();
                while (en.hasMoreElements()) {
                    DBExtendedInterface dbExtObj = (DBExtendedInterface) en.nextElement();
                    String key = dbExtObj.getKey();
                    String keyNames = dbExtObj.getKeyName();
                    boolean ownerNamePresent = false;
                    if ((keyNames.indexOf("ownerName")) >= 0) {
                        ownerNamePresent = true;
                    }
                    String namearr[] = getStringArray(key, ownerNamePresent);

                    int pointer = 1;
                    int count = namearr.length;

                    ps = relobject.relapi.fetchPreparedStatement(psIDForUserPropDelete);
                    prStmtForDelete = ps.getPreparedStatement();

                    if (getUserPropTableName().equals("EVENTUSERPROPS")) {
                        prStmtForDelete.setInt(1, Integer.parseInt(namearr[0]));
                        prStmtForDelete.setString(2, relobject.db2str(namearr[1]));
                    } else {
                        for (pointer = 1; pointer <= count; pointer++) {
                            prStmtForDelete.setString(pointer, relobject.db2str(namearr[pointer - 1]));
                        }
                    }
                    prStmtForDelete.addBatch();
                }
                // Null only when the vector was empty.
                if (prStmtForDelete != null) {
                    cp.executeBatch(prStmtForDelete);
                }
            } catch (SQLException sqle) {
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            } finally {
                relapi.returnPreparedStatement(ps);
            }
        }
    }

    /**
     * User-property read helper; loads side-table rows into the object's user properties.
     */
    class ForUserPropGet // class that does the user properties fetch operation
    {
        RelationalObject relobject = null;
        /**
         * ID of the pooled select statement; it stays -1 until prepared.
         */
        int psIDForUserPropGet = -1;

        ForUserPropGet(RelationalObject rel) {
            relobject = rel;
        }

        /**
         * Binds the key parts the same way as the delete helper, then copies each returned row's
         * name and value into dbObj.
         */
        synchronized void fillUserProperties(DBExtendedInterface dbObj) throws NmsStorageException, UserTransactionException {
            if (!handleUserProperty) {
                return;
            }

            if (psIDForUserPropGet == -1) {
                prepareTheGetStatement();
            }

            String key = dbObj.getKey();
            String keyNames = dbObj.getKeyName();
            boolean ownerNamePresent = false;
            if (keyNames.indexOf("ownerName") >= 0) {
                ownerNamePresent = true;
            }
            String namearr[] = getStringArray(key, ownerNamePresent);
            int pointer = 1;
            int count = namearr.length;

            PreparedStatementWrapper ps = null;
            try {
                ps = relobject.relapi.fetchPreparedStatement(psIDForUserPropGet);
                PreparedStatement prStmtForGet = ps.getPreparedStatement();

                if (getUserPropTableName().equals("EVENTUSERPROPS")) {
                    prStmtForGet.setInt(1, Integer.parseInt(namearr[0]));
                    prStmtForGet.setString(2, relobject.db2str(namearr[1]));
                } else {
                    for (pointer = 1; pointer <= count; pointer++) {
                        prStmtForGet.setString(pointer, relobject.db2str(namearr[pointer - 1]));
                    }
                }
                // relapi.query runs the prepared select; a null result means there are no rows to
                // read.
                ResultSet rs = relobject.relapi.query(prStmtForGet);

                if (rs != null) {
                    while (rs.next()) {
                        // Name and value are read by position: the key columns come first, so with
                        // count key parts they sit at count+1 and count+2, for example columns 4
                        // and 5 for MAPUSERPROPS.
                        String propname = rs.getString(count + 1);
                        String propval = rs.getString(count + 2);
                        dbObj.setUserProperty(propname, propval);
                    }
                    rs.close();
                }
            } catch (SQLException sqle) {
                handleConnectionFail(sqle);
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } catch (TransactionException te) {
                throw new UserTransactionException(te.getMessage(), te);
            } finally {
                relapi.returnPreparedStatement(ps);
            }
        }

        /**
         * Builds select * with the same where clause as the delete statement. The positional reads
         * in fillUserProperties depend on select * returning the key columns before name and
         * value.
         */
        synchronized void prepareTheGetStatement() throws NmsStorageException {
            String tablename = getUserPropTableName();

            if (tablename == null) {
                NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Cannot prepare PreparedStatement for getting user props ") + " " + NmsUtil.GetString("Table name not specified "), null);
                return;
            }
            String prepareSqlStringForGet = "select * from " + tablename + " where (" + RelationalUtil.getAlias("name") + " = ?";

            if (tablename.equals("POLLUSERPROPS")) {
                prepareSqlStringForGet += " AND " + RelationalUtil.getAlias("agent") + "=? AND " + RelationalUtil.getAlias("oid") + "=?";
            } else if (tablename.equals("MAPUSERPROPS")) {
                prepareSqlStringForGet += " AND " + RelationalUtil.getAlias("mapName") + "=?";
            }
            prepareSqlStringForGet += " AND " + RelationalUtil.getAlias("ownerName") + "=?)";

            psIDForUserPropGet = relobject.relapi.getPreparedStatementID(prepareSqlStringForGet);
        }
    }

    /**
     * Uses this object's own metaData.
     */
    protected void setValuesForUpdate(PreparedStatement prstmt, Properties p) throws SQLException {
        setValuesForUpdate(metaData, prstmt, p);
    }

    /**
     * Binds an update whose placeholders list the non-key columns first and the key columns last.
     * Non-key column i goes to index i+1 and key column i to len-pkCount+i+1; for example, 5
     * columns with 2 keys bind the non-keys at 1 to 3 and the keys at 4 and 5.
     */
    protected void setValuesForUpdate(MetaDataInfo metaDataInfo, PreparedStatement prstmt, Properties p) throws SQLException {
        String[] nonPrimaryKeys = metaDataInfo.getNonPrimaryKeys();
        Integer[] dTypesForNPK = metaDataInfo.getDataTypesForNonPK();

        for (int i = 0; i < nonPrimaryKeys.length; i++) {
            String propName = nonPrimaryKeys[i];
            String propVal = p.getProperty(propName);
            // For TopoObject, community and writecommunity are rewritten in p before binding:
            // blanked for server role 1, otherwise encrypted with the TOPOLOGY_COMMUNITY key when
            // non-empty. The caller's Properties therefore holds the encrypted value afterwards.
            if ("TopoObject".equalsIgnoreCase(metaDataInfo.getTableName())) {
                if ("community".equalsIgnoreCase(propName) || "writecommunity".equalsIgnoreCase(propName)) {
                    String val = p.getProperty(propName);
                    if (NmsUtil.getServerRole() == 1) {
                        p.setProperty(propName, "");
                    } else if (val != null && !val.equals("")) {
                        String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                        String encryptedVal = ITOMSecurityUtil.getInstance().encryptWithKey(key, val);
                        p.setProperty(propName, encryptedVal);
                    }
                }
            } else if ("Polleddata".equalsIgnoreCase(metaDataInfo.getTableName()) && "community".equalsIgnoreCase(propName)) {
                // Polleddata community is blanked for server role 1 unless protocol is SM_POLL.
                // This reads protocol from p, so in that role p must contain it.
                if (NmsUtil.getServerRole() == 1 && !(p.getProperty("protocol")).equals("SM_POLL")) {
                    p.setProperty(propName, "");
                } else if (propVal != null) {
                    // The names virtualmachine, hostsystem and datastore, in any case, are
                    // replaced by their entry in VirtualizationUtil.vmcomprop instead of being
                    // encrypted.
                    if ("virtualmachine".equalsIgnoreCase(propVal) || "hostsystem".equalsIgnoreCase(propVal) || "datastore".equalsIgnoreCase(propVal)) {
                        propVal = VirtualizationUtil.vmcomprop.getProperty(propVal);

                    } else {
                        String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                        propVal = ITOMSecurityUtil.getInstance().encryptWithKey(key, propVal);
                    }
                    p.setProperty(propName, propVal);
                }
            }
            int type = dTypesForNPK[i];
            int index = i + 1;
            // The value is read from p again, so any rewrite above is what gets bound.
            setValue(prstmt, index, p.getProperty(propName), type);
        }
        Integer[] dataTypesForPK = metaDataInfo.getDataTypesForPK();
        String[] primaryKeys = metaDataInfo.getPrimaryKeys();
        int len = metaDataInfo.getColumnNames().length;
        for (int i = 0; i < primaryKeys.length; i++) {
            String propName = primaryKeys[i];
            int type = dataTypesForPK[i];
            int index = len + i + 1 - primaryKeys.length;
            setValue(prstmt, index, p.getProperty(propName), type);
        }
    }

    protected void setValuesForInsert(PreparedStatement prstmt, Properties p) throws SQLException {
        setValuesForInsert(metaData, prstmt, p);
    }

    /**
     * Binds every column in metadata order to indexes 1 to n, with the same community handling as
     * the update path.
     */
    protected void setValuesForInsert(MetaDataInfo metaDataInfo, PreparedStatement prstmt, Properties p) throws SQLException {
        String[] columnNames = metaDataInfo.getColumnNames();
        Integer[] dataTypes = metaDataInfo.getDataTypes();
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            String columnVal = p.getProperty(columnName);
            int type = dataTypes[i];
            if ("TopoObject".equalsIgnoreCase(metaDataInfo.getTableName())) {
                if ("community".equalsIgnoreCase(columnName) || "writecommunity".equalsIgnoreCase(columnName)) {
                    String val = p.getProperty(columnName);
                    if (NmsUtil.getServerRole() == 1) {
                        p.setProperty(columnName, "");
                    } else if (val != null && !val.equals("")) {
                        String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                        String encryptedVal = ITOMSecurityUtil.getInstance().encryptWithKey(key, val);
                        p.setProperty(columnName, encryptedVal);
                    }
                }
            } else if ("Polleddata".equalsIgnoreCase(metaDataInfo.getTableName()) && "community".equalsIgnoreCase(columnName)) {
                // Same blanking and protocol rule as in setValuesForUpdate.
                if (NmsUtil.getServerRole() == 1 && !(p.getProperty("protocol")).equals("SM_POLL")) {
                    p.setProperty(columnName, "");
                } else if (columnVal != null) {
                    // The comparison ignores case, so it matches the same three names as the
                    // update path.
                    if ("VirtualMachine".equalsIgnoreCase(columnVal) || "HostSystem".equalsIgnoreCase(columnVal) || "Datastore".equalsIgnoreCase(columnVal)) {
                        columnVal = VirtualizationUtil.vmcomprop.getProperty(columnVal);

                    } else {
                        String key = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                        columnVal = ITOMSecurityUtil.getInstance().encryptWithKey(key, columnVal);
                    }
                    p.setProperty(columnName, columnVal);
                }
            }
            setValue(prstmt, i + 1, p.getProperty(columnName), type);
        }
    }

    /**
     * Converts the string value with the JDBC setter that fits the column's java.sql.Types code.
     */
    private void setValue(PreparedStatement prstmt, int index, String value, int type) throws SQLException {
        // On Oracle every type is bound as a string and left for the database to convert; only
        // VARCHAR maps null to the text NULL.
        if (isOracle) {
            if (type == Types.VARCHAR) {
                prstmt.setString(index, db2str(value));
            } else if (type == Types.OTHER) {
                prstmt.setString(index, value);
            } else {
                prstmt.setString(index, value);
            }
        } else {
            if (type == Types.VARCHAR) {
                // VARCHAR values are capped at maxStrLength through db2str.
                prstmt.setString(index, db2str(value, maxStrLength));
            } else if (type == Types.INTEGER || type == Types.TINYINT || type == Types.SMALLINT) {
                // Integer types parse the text; a null or non-numeric value throws
                // NumberFormatException out of the binding.
                prstmt.setInt(index, Integer.parseInt(value));
            } else if (type == Types.NUMERIC) {
                prstmt.setLong(index, Long.parseLong(value));
            } else if (type == Types.BIGINT) {
                // A null BIGINT is bound as -1.
                prstmt.setLong(index, Long.parseLong(value != null ? value : "-1"));
            } else if (type == Types.DECIMAL) {
                // values that do not fit a long are set as double
                try {
                    // For example, 42 binds as long 42, while 12.5 fails the long parse and binds
                    // as double 12.5.
                    prstmt.setLong(index, Long.parseLong(value));
                } catch (NumberFormatException ex) {
                    prstmt.setDouble(index, Double.parseDouble(value));
                }
            } else if (type == Types.DATE) {
                if (value != null) {
                    // Date.valueOf needs yyyy-mm-dd; null becomes SQL NULL of the column's type.
                    prstmt.setDate(index, Date.valueOf(value));
                } else {
                    prstmt.setNull(index, type);
                }
            } else if (type == Types.TIMESTAMP) {
                if (value != null) {
                    // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss, with optional fractional
                    // seconds.
                    prstmt.setTimestamp(index, Timestamp.valueOf(value));
                } else {
                    prstmt.setNull(index, type);
                }
            } else if (type == Types.DOUBLE) {
                // DOUBLE, FLOAT and REAL all bind as double.
                prstmt.setDouble(index, Double.parseDouble(value));
            } else if (type == Types.FLOAT) {
                prstmt.setDouble(index, Double.parseDouble(value));
            } else if (type == Types.REAL) {
                prstmt.setDouble(index, Double.parseDouble(value));
            } else if (type == Types.TIME) {
                if (value != null) {
                    // Time.valueOf needs hh:mm:ss.
                    prstmt.setTime(index, Time.valueOf(value));
                } else {
                    prstmt.setNull(index, type);
                }
            } else if (type == Types.LONGVARCHAR) {
                // LONGVARCHAR values are mapped from null but not truncated.
                prstmt.setString(index, db2str(value));
            } else {
                // Unknown types fall back to setString after a warning that names the column index
                // and metaData's table.
                System.err.println("Warning : Data type for the column at index :" + index + " of the Table :" + metaData.getTableName() + " is unknown, setString() method for this type :" + type + " is used. This may lead to undesirable results");
                prstmt.setString(index, db2str(value));
            }
        }
    }

    /**
     * Builds a message naming the column at index-1 of metaData, since JDBC indexes start at 1,
     * and throws it as an IllegalArgumentException.
     */
    private void throwException(int index, int type) throws IllegalArgumentException {
        String message = "Null value is not supported in add/update operation , " + "COLUMN:" + metaData.getColumnNames()[index - 1] + ": TABLE:" + metaData.getTableName();
        throw new IllegalArgumentException(message);
    }

    /**
     * Static, so one handler serves every RelationalObject; null turns off connection-break
     * handling.
     */
    private static ConnectionBreakHandler connectionBreakHandler = null;

    /**
     * Registers the handler that handleConnectionFail calls, replacing any earlier one.
     */
    public static void setConnectionBreakHandler(ConnectionBreakHandler handler) {
        connectionBreakHandler = handler;
    }

    /**
     * Checks the exception raised
     * 
     * @param conn
     * @param sqle
     */
    static void handleConnectionFail(Connection conn, SQLException sqle) {
        // Decides whether an SQL error means the database link is gone and, if so, notifies the
        // handler.
        if (connectionBreakHandler == null) {
            return;
        }
        // Oracle error code 17002 and SQL Server SQL state 08S01 call the handler without checking
        // the connection.
        if ((isOracle && sqle.getErrorCode() == 17002) || (isMSSQL && "08S01".equals(sqle.getSQLState()))) { // No I18N
            connectionBreakHandler.handleConnectionFail();
            return;
        }
        boolean isClosed = false;

        // Otherwise the connection itself is asked; if isClosed throws, the error is ignored and
        // the connection counts as open.
        try {
            isClosed = conn.isClosed();
        } catch (Exception e) {
        }

        if (isClosed) {
            connectionBreakHandler.handleConnectionFail();
        }
    }

    /**
     * Adds one object at a time through addObject rather than as a batch. The first failure stops
     * the loop, and objects added before it are not undone here.
     */
    public void addObjects(Vector vect) throws NmsStorageException, UserTransactionException
    {
        DBInterface obj = null;
        Enumeration e = vect.elements();
        while (e.hasMoreElements()) {
            obj = (DBInterface) e.nextElement();
            addObject(obj);
        }
    }

    /**
     * Method which serves as a link between addObjects and addBatchObjects methods
     */
    void addBatchObjects(Vector dbObjects) throws NmsStorageException, UserTransactionException {
        // Null is ignored. Main rows are batched first, then user properties if they are handled;
        // in that case every element must implement DBExtendedInterface.
        if (dbObjects == null) {
            return;
        }
        addutil.addBatchObjects(dbObjects);

        if (handleUserProperty) {
            userpropaddutil.addBatchObjects(dbObjects);
        }
    }

    /**
     * True only when metaData is set and lists propname as a column; this decides which user
     * properties go to the side table.
     */
    public boolean isColumnPresent(String propname) {
        if (metaData != null) {
            return metaData.containsColumn(propname);
        }
        return false;
    }

    /**
     * Instance variant: fetches a connection from the pool to pass to the static check.
     */
    private void handleConnectionFail(SQLException sqle) throws UserTransactionException {
        try // used when there is an exception while executing statements
        {
            Connection conn = cp.getConnection();
            handleConnectionFail(conn, sqle);
        } catch (TransactionException ute) {
            String finalmessage = ute.getMessage() + " , nested exception is " + sqle.getMessage();
            throw new UserTransactionException(finalmessage, ute);
        }
    }
}
