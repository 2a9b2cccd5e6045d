/*
 * Persists poller state in a relational database: PolledData and related objects go through
 * RelationalObject handlers keyed by short class name, collected values go into per-day stats
 * tables whose names end in a date suffix, and the scheduling columns of PolledData are read and
 * advanced here. The constructor builds the handlers, creates the current day's tables and
 * registers each prepared statement with PollToRelationalAPI by id. Every database call then
 * fetches a pooled wrapper by that id and hands it back in a finally block. The poller pulls due
 * pds with getScheduledObjects, which also pushes their TIMEVAL forward. getData splits a time
 * range across day tables and merges the results. The shared field currentdate, set when day
 * tables are created, replaces '%' in table names on insert.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.poll.CommonMgrInterface;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.Poller;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.server.cache.PolledDataCacheHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements CommonMgrInterface, the interface through which the poller schedules pds and saves
 * collected data. The instance fields hold per-day table state that several methods share.
 */
public class PollerToRelational implements CommonMgrInterface

{
	
	/**
	 * Every query, update and pooled prepared statement goes through this object. Its relapi
	 * member is handed to the RelationalObject handlers and to NameToClassName.
	 */
	public PollToRelationalAPI commonRel = null;

	/**
	 * Starts as "STATSDATA%". getData and getInstances overwrite it with the caller's table
	 * prefix, cut at '%', before building a table name. Those methods are synchronized, which
	 * keeps their shared use of this field in order.
	 */
	String statsDataTableName = "STATSDATA%"; //$NON-NLS-1$

	/**
	 * Only setPdCount changes this value, and getPdCount reports it.
	 */
	private long pdCount = 0;

	/**
	 * Lock object for getScheduledObjects. It makes the read of due pds and the TIMEVAL advance
	 * that follows run as one step per caller.
	 */
	private Integer syncInt = new Integer(1);
	/**
	 * Placed around each column alias in the SQL strings built in this class.
	 */
	private static String quot = "";
	/**
	 * Maps tab-separated object keys to short class names for stored objects other than
	 * PolledData. addObject and deleteObject keep it in step with the ObjectTypes table.
	 */
	NameToClassName objectType;

	/**
	 * Date suffix in month_day_year form without zero padding; for example, month 3 and day 5 give
	 * "3_5_" followed by the year. saveData puts it in place of '%' in table names. It is set by
	 * createStatsDataTable and again, after the tables exist, by
	 * createTableResetPreparedStatement.
	 */
	private String currentdate = null;

	/**
	 * Ids returned by getPreparedStatementID in the constructor. They are later passed to
	 * fetchPreparedStatement to borrow a pooled wrapper. Because they are static, every instance
	 * uses the ids registered last.
	 */
	private static int idForPreparedStatementForLastValueUpdate;
	private static int idForTimevalUpdate;
	private static int idForPreparedStatementForMinRange;
	private static int idForPreparedStatementForMin;
	private static int idForStatementForTimeValRev;
	private static int idForPreparedStatementForStatus;
	private static int idForPsForUpdatingPDTimeVal;
	private static int idForPreparedStatementForAddKey;
	private static int idForPreparedStatementForDeleteKey;

	/**
	 * Create statements keyed by table name. They are used only for poller tables whose names
	 * carry neither the s_ nor the l_ prefix. The text after the first '>' follows "create table
	 * <name><date>".
	 */
	private Hashtable createSchemas = new Hashtable();

	/**
	 * Stats table names supplied by Poller. An s_ prefix marks string tables and an l_ prefix
	 * marks numeric tables; a '%' marks the spot where the date suffix goes.
	 */
	private static Vector alltablesvect ;

	/**
	 * Set to true whenever a create statement throws. That case is treated as a warm start in
	 * which the tables already exist.
	 */
	private boolean tableAlreadyExists = false;
	private String database = null;

	/**
	 * Static, so one retention setting is shared by every instance. The setter ignores values of
	 * zero or less.
	 */
	static int noOfDays = 7;

	/**
	 * TIMEVAL of the last pd built by getScheduledObjects. Rows come in TIMEVAL order, so this is
	 * the largest value in the batch, read before the advance.
	 */
	private long lastPdTime = 0;

	public int getCleanOldLogsNumberOfDays() {
		return noOfDays;
	}

	/**
	 * Zero and negative values leave the current setting in place.
	 */
	public void setCleanOldLogsNumberOfDays(int i) {
		if (i > 0) {
			noOfDays = i;
		}
	}

	/**
	 * Short class name mapped to its RelationalObject handler. MultiplePolledData is looked up
	 * under PolledData.
	 */
	Hashtable relobjects = new Hashtable(15);
	/**
	 * Short class name mapped to the fully qualified name. getObject uses it to instantiate an
	 * empty object for the handler to fill.
	 */
	Hashtable fullClassNames = new Hashtable(15);

	/**
	 * Method which is invoked by the server to initialize
	 * the PollerToRelational
	 */
	public PollerToRelational()

	{
		// An exception here is only logged, and construction goes on to table creation and
		// statement registration.
		try

		{
			commonRel = new PollToRelationalAPI(true);
			database = commonRel.getDatabaseName();

			// names of the stats tables used by the pollers
			alltablesvect = Poller.getPollerSpecificStatsTableNames() ;

			// Cache of object key to class name for the DBPOLL store. Keys are added and removed
			// in memory and also in ObjectTypes.
			objectType = new NameToClassName("DBPOLL", null); //$NON-NLS-1$
		} catch (Exception re)

		{

			NmsLogMgr.POLLERR.fail("Exception getting the name of the stats tables", re); //$NON-NLS-1$

		}

		// Runs before any statement is registered so that currentdate is set before saveData can
		// be called.
		createStatsDataTable();

		// The two parameters are the object key and the short class name, in the order storeKey
		// supplies them.
		String prepareSqlStringForAdd = "insert into ObjectTypes values (?,?)"; //$NON-NLS-1$
		idForPreparedStatementForAddKey = commonRel.getPreparedStatementID(prepareSqlStringForAdd);

		String prepareSqlStringForDelete = "delete from ObjectTypes where (" + quot + RelationalUtil.getAlias("objkey") + quot
				+ " = ? )"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForPreparedStatementForDeleteKey = commonRel.getPreparedStatementID(prepareSqlStringForDelete);

		// Parameters 1 to 7 are the values and 8 to 11 the four-part key: name, agent, oid and
		// ownerName. Throughout this class the text "NULL" stands in for a missing owner.
		String prepareSqlStringForLastValueUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("lastCounterValue") + quot + 
		" = ? , " + quot + RelationalUtil.getAlias("lastTimeValue") + quot + " = ? , " + quot + RelationalUtil.getAlias("statsDataTableName") + quot + " = ?, " + quot + RelationalUtil.getAlias("numericType") + quot + " = ? , " + quot + RelationalUtil.getAlias("failureCount") + quot + " = ? , " + quot + RelationalUtil.getAlias("previousSeverity") + quot + " = ? , " + quot + RelationalUtil.getAlias("currentSaveCount") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("name") + quot 
		+ "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForPreparedStatementForLastValueUpdate = commonRel
				.getPreparedStatementID(prepareSqlStringForLastValueUpdate);

		// Moves each active pd in the window (min, min+range] forward by the lag plus its period;
		// period is multiplied by 1000, turning seconds into milliseconds. For example, TIMEVAL
		// 1000 with period 60 and lag 0 becomes 61000.
		String prepareSqlStringForTimevalUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = (" //$NON-NLS-1$ //$NON-NLS-2$ 
				+ quot + RelationalUtil.getAlias("timeVal") + quot + " + ? + " + quot + RelationalUtil.getAlias("period") + quot + "*1000) where (TIMEVAL>? AND TIMEVAL<=?) AND " + quot + RelationalUtil.getAlias("active") + quot + "='true'"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForTimevalUpdate = commonRel
				.getPreparedStatementID(prepareSqlStringForTimevalUpdate);

		// Returns the earliest TIMEVAL strictly after the given time among active pds;
		// getMinElement uses it to find the next due time.
		String selectminstring = "select min(TIMEVAL) from PolledData where (TIMEVAL>?) AND " + quot + RelationalUtil.getAlias("active") + quot + "='true'"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForPreparedStatementForMin = commonRel.getPreparedStatementID(selectminstring);

		// Same window as the TIMEVAL update. The ordering lets getScheduledObjects leave
		// lastPdTime at the largest value in the batch.
		String selectminrangestring = "select * from PolledData where (TIMEVAL>? AND TIMEVAL<=?) AND " + quot +
		RelationalUtil.getAlias("active") + quot + "='true' order by TIMEVAL"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForPreparedStatementForMinRange = commonRel.getPreparedStatementID(selectminrangestring);

		// Has no where clause, so it shifts TIMEVAL back on every PolledData row.
		String prepareSqlStringForTimeValRev = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = " 
		+ quot + RelationalUtil.getAlias("timeVal") + quot + " - ? "; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForStatementForTimeValRev = commonRel.getPreparedStatementID(prepareSqlStringForTimeValRev);

		// Sets the active flag, the schedule time and the DNS name of one pd, matched by the
		// four-part key.
		String sqlStringForStatus = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + " = ? , " + quot +
		RelationalUtil.getAlias("timeVal") + quot + " = ?, " + quot + RelationalUtil.getAlias("dnsName") + quot + " = ? where ( " + quot + RelationalUtil.getAlias("name")
		+ quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForPreparedStatementForStatus = commonRel
				.getPreparedStatementID(sqlStringForStatus);

		// Writes one pd's own TIMEVAL, matched by the four-part key; updateTimeValForPd uses it.
		String prepareSqlStringForTimeValUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("name") + quot +
		"= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot
		+ "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)"; //$NON-NLS-1$ //$NON-NLS-2$ 
		idForPsForUpdatingPDTimeVal = commonRel.getPreparedStatementID(prepareSqlStringForTimeValUpdate);

		// Registers a handler for each class listed under the polldb module. A class that fails is
		// logged and skipped.
		Vector v = RelationalUtil.getClassnamesBelongingToModule("polldb"); //$NON-NLS-1$

		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				String classnam = (String) v.elementAt(i);
				initForClass(classnam);
			}
		}
	}

	// doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeQuotes(String s) {
		// Null is returned as it is, and string concatenation then writes the word null into the
		// SQL.
		if (s == null) {
			return null;
		}
		return s.replace("'", "''");
	}

	// table names may only hold identifier characters
	private static boolean isTableName(String s) {
		// Null and empty names are rejected.
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only letters, digits, '_', '$' and '.' pass. Dashes fail, which is why callers turn
			// the M-D-YYYY dashes into underscores before checking.
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Saves a string value into the given stats table
	 */

	public void saveData(long time, String stringValue, long pollId, String oidIndex, String tablename, String insert) throws NmsStorageException

	{
		Statement stmt = null;

		// The last character is assumed to be '%'. It is dropped whatever it is, and the current
		// suffix is appended, so "STRINGDATA%" becomes "STRINGDATA" followed by currentdate.
		if (tablename.indexOf('%') > -1) {
			tablename = tablename.substring(0, tablename.length() - 1) + currentdate;
		}

		// A caller-supplied template loses everything up to and including its first '>'. The rest
		// is appended right after the table name with no space, so "x>(A,B) values(1,2)" gives
		// "insert into T(A,B) values(1,2)".
		if (insert != null) {
			insert = insert.substring(insert.indexOf('>') + 1);
			insert = "insert into " + tablename + insert; //$NON-NLS-1$

		} else {
			// Default row: the value goes as a quoted, quote-escaped string into the VALUE column.
			insert = "(POLLID,INSTANCE,TTIME,VALUE) values(" + pollId + ",'" + escapeQuotes(oidIndex) + "'," //$NON-NLS-1$ //$NON-NLS-2$ 
					+ time + ",'" + escapeQuotes(stringValue) + "')"; //$NON-NLS-1$ //$NON-NLS-2$ 
			insert = "insert into " + tablename + " " + insert; //$NON-NLS-1$ //$NON-NLS-2$ 

		}

		try

		{
			// Any failure of the insert, checked or not, comes out as NmsStorageException with the
			// cause kept.
			commonRel.executeUpdateStmt(insert);

		}

		catch (Exception sqle)

		{

			throw new NmsStorageException(sqle.getMessage(), sqle);
		}

	}

	public void saveData(long time, long longValue, long pollId, String oidIndex, 
			String tablename, String insert)

	throws NmsStorageException

	{
		Statement stmt = null;

		// Same suffix rule as the string overload: the final character is replaced by currentdate.
		if (tablename.indexOf('%') > -1) {
			tablename = tablename.substring(0, tablename.length() - 1) + currentdate;
		}

		if (insert != null) {

			insert = insert.substring(insert.indexOf('>') + 1);

			insert = "insert into " + tablename + insert; //$NON-NLS-1$

		} else {
			// Numeric default row: the value goes unquoted into the VAL column, while the instance
			// stays a quoted string.
			insert = "(POLLID,INSTANCE,TTIME,VAL) values(" + pollId + //$NON-NLS-1$
			"," + "'" + escapeQuotes(oidIndex) + "'," + time + "," + longValue + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 

			insert = "insert into " + tablename + " " + insert; //$NON-NLS-1$ //$NON-NLS-2$ 

		}

		try

		{
			commonRel.executeUpdateStmt(insert);

		}

		catch (Exception sqle) {

			throw new NmsStorageException(sqle.getMessage(), sqle);
		}

	}

	/**
	 * Gets the scheduled objects.
	 * @return <code>Vector</code> of Vectors of Pds, grouped by agent,
	 * protocol and period, whose time value lies in (min, min + range]
	 */

	@Override
	public Vector getScheduledObjects(long min, int range, int maxSize)

	throws NmsStorageException,UserTransactionException

	{

		PreparedStatementWrapper preSt = null;
		ResultSet rs = null;

		try {
			// A TransactionException while borrowing the statement is printed and rethrown as
			// UserTransactionException, so nothing is borrowed or locked yet.
			preSt = commonRel.fetchPreparedStatement(idForPreparedStatementForMinRange);
		} catch (TransactionException e1) {
			
			System.err.println(e1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}

		PreparedStatement preparedStatementForMinRange = preSt.getPreparedStatement();
		Vector v1 = null;

		// Holding syncInt makes the read, the TIMEVAL advance and the grouping run as one unit for
		// each caller.
		synchronized (syncInt) {
			if (preparedStatementForMinRange != null)

			{
				
				try

				{
					// The lower bound is exclusive and the upper inclusive. With min 1000 and
					// range 500, rows with TIMEVAL 1001 to 1500 are selected.
					preparedStatementForMinRange.setLong(1, min);
					preparedStatementForMinRange.setLong(2, min + range);
					rs = commonRel.executeQuery(preparedStatementForMinRange);
					
					// Returns null when the window holds no rows; otherwise it returns one
					// Properties per row, with null columns left out.
					v1 = formProperties(rs);

				}

				catch (SQLException sqle)

				{

					throw new NmsStorageException(sqle.getMessage(), sqle);
				}

				finally

				{
					// The result set is closed and the wrapper handed back before the advance,
					// which borrows a different pooled statement.
					close(rs);
					commonRel.returnPreparedStatement(preSt);

				}

				// Runs after the read, even when no rows came back, so the pds just fetched move
				// past the window and are not selected again for the same time.
				updateTimeValForPDs(min, range);

			}
			else {
				returnPreparedStatement(preSt);
			}

			Vector polls;
			if (v1 == null)

			{

				// No rows in the window yields an empty vector rather than null.
				return new Vector();
			}

			else
			{
				polls = new Vector();
				Hashtable ht = new Hashtable();
				
				for (int i = 0; i < v1.size(); i++)

				{
					Properties p = (Properties) v1.elementAt(i);

					// Rows missing name, agent or oid are skipped.
					if (p != null && p.getProperty("name") != null && p.getProperty("agent") != null 
							&& p.getProperty("oid") != null) {
						// we will give PolledData Objects and not it's properties.
						PolledData obj = new PolledData();
						obj.setName(p.getProperty("name")); //$NON-NLS-1$
						obj.setAgent(p.getProperty("agent")); //$NON-NLS-1$
						obj.setOid(p.getProperty("oid")); //$NON-NLS-1$

						// The stored text "NULL" means no owner, so the owner stays unset.
						if (p.getProperty("ownerName") != null && !p.getProperty("ownerName").equals("NULL")) { //$NON-NLS-1$
							obj.setOwnerName(p.getProperty("ownerName")); //$NON-NLS-1$
						}

						/*
						 * Set Id for the pds
						 */
						String s = p.getProperty("id");

						// Sets the pd's id from the id column text; setIdForPoll also handles a
						// decimal form.
						setIdForPoll(obj, s);

						// The row's properties set the rest of the pd's fields. The cache call
						// that follows can then replace the last time value with a fresher one.
						obj.setProperties(p);
						
						PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
						
						// Pds sharing agent, protocol and period go into one inner vector. For
						// example, agent "a", protocol "snmp" and period 300 give the key
						// "asnmp300". Groups appear in the order their first pd arrives.
						String key = obj.getAgent() + obj.getProtocol() + obj.getPeriod(); 
						
						if(ht.get(key) == null)
						{
							Vector tmpV = new Vector();
							tmpV.addElement(obj);
							ht.put(key,tmpV);
							polls.addElement(tmpV);

						}
						else
						{
							((Vector) (Vector)ht.get(key)).addElement(obj);
						}
						// Overwritten on each kept row, so it ends as the last kept row's value.
						lastPdTime = obj.getTimeVal();

					}

				}

				// Empty when every row lacked a key field.
				if (polls.size() > 0)

				{
					return polls;
					
				}

				else
				{

					return new Vector();

				}

			}

		}

	}
	
	
	/**
	 * Reset to true by each formProperties call. It becomes false only when the size-limited
	 * overload stops before the rows run out.
	 */
	private boolean canUpdateMin  = true;
	
	@Override
	public boolean canUpdateMin()
	{
		return canUpdateMin;
	}

	/**
	 * Reads up to maxSize rows into Properties. For example, maxSize 2 over 5 rows returns 2 and
	 * clears canUpdateMin. SQL errors during the read are logged, and the rows gathered so far are
	 * returned.
	 */
	private Vector formProperties(ResultSet rs, int maxSize) {

		canUpdateMin = true;
		int colcount = 0;
		String propname = ""; //$NON-NLS-1$
		try

		{
			if (!rs.next()) {

				return null;

			}

		}

		catch (SQLException sqle1)

		{
			NmsLogMgr.POLLERR.fail("Exception "+sqle1, sqle1); //$NON-NLS-1$

			return null;
		}

		Vector v = new Vector();

		try

		{
			ResultSetMetaData rsmd = rs.getMetaData();
			colcount = rsmd.getColumnCount();
				do
				{
					Properties p = new Properties();
	
					for (int i = 1; i <= colcount; i++)
	
					{
						propname = rsmd.getColumnName(i);
	
						String propval = rs.getString(i);
	
						// Both SQL NULL and the text "null" are left out, so the property reads as
						// absent.
						if (propval == null || propval.equalsIgnoreCase("null")) {
							continue;
						}
	
						// Column names are mapped back to property names with the anti-alias
						// lookup.
						p.put(RelationalUtil.getAntiAlias(propname), propval);
	
					}
	
					v.addElement(p);
					if(v.size() >= maxSize)
					{
						canUpdateMin = false;
						return v;
					}
				
				} while (rs.next());

		}

		catch (SQLException ex)

		{
			NmsLogMgr.POLLERR.fail("RelationalAPI formProperties"+ex.getMessage(), ex); //$NON-NLS-1$

		}

		finally

		{
			close(rs);
		}

		return v;

	}

	public void addObject(Object obj) throws NmsStorageException

	{
		// The handler is chosen by the simple class name after the last '.'.
		String classname = obj.getClass().getName();

		classname = classname.substring(classname.lastIndexOf(".") + 1); //$NON-NLS-1$

		// MultiplePolledData is stored through the PolledData handler.
		if (classname.equals("MultiplePolledData")) {
			classname = "PolledData";
		}

		RelationalObject relobj = (RelationalObject) relobjects.get(classname);

		if (relobj == null)

		{
			// Thrown outside the try, so it reaches the caller without being logged here.
			throw new NmsStorageException(NmsUtil.GetString("RelationalObjectclass not found: ") + classname, null); //$NON-NLS-1$

		}

		try

		{
			relobj.addObject((DBInterface) obj);

			// PolledData keys are not recorded in ObjectTypes; getObject falls back to PolledData
			// for any key it cannot find there.
			if (classname.equals("PolledData")) {
				return;
			}

			String objkey = RelationalUtil.convertKeyTabs(((DBInterface) obj).getKey());

			if (objkey != null) {
				StringTokenizer st = new StringTokenizer(objkey, "\t"); //$NON-NLS-1$
				// A three-part key gets a fourth "NULL" owner part so that it matches the padded
				// keys getObject looks up.
				if (st.countTokens() == 3) {
					objkey = objkey + "\t" + "NULL"; //$NON-NLS-1$ //$NON-NLS-2$ 
				}

				// The key goes into the in-memory map first and then into the ObjectTypes table.
				objectType.put(objkey, classname);
				storeKey(objkey, classname);

			}

		}

		catch (Exception ex)

		{

			NmsLogMgr.POLLERR.fail("PollerToRelational addObject exception"+ex, ex); //$NON-NLS-1$

			throw new NmsStorageException(ex.getMessage(), ex);

		}

	}

	/**
	 * Borrows the insert statement for ObjectTypes and hands it to NameToClassName to write the
	 * row. The wrapper goes back to the pool in finally.
	 */
	private void storeKey(String objkey, String classname) throws NmsStorageException,UserTransactionException

	{

		PreparedStatementWrapper preSt = null;

		try

		{
			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForAddKey);

			PreparedStatement preparedStatementForAddKey = preSt
					.getPreparedStatement();
			objectType.storeKey(objkey, classname,
					preparedStatementForAddKey, commonRel.relapi);

		} catch (TransactionException e1) {
			
			System.err.println(e1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}

		finally

		{
			commonRel.returnPreparedStatement(preSt);

		}

	}

	/**
	 * Builds the handler class named for the given class, initialises it and registers it under
	 * the short name. Each failure is logged and leaves that class without a handler, so later
	 * add, get and delete calls for it raise NmsStorageException.
	 */
	private void initForClass(String classname) {
		if (classname == null) {
			return;
		}

		String relobjname = RelationalUtil.getRelationalObjectNameForClass(classname);

		if (relobjname == null) {
			NmsLogMgr.POLLERR.fail("In PollerToRelational No relational object found for class " //$NON-NLS-1$
			+ classname, null);

			return;
		}

		String classnameshort = classname.substring(classname.lastIndexOf(".") + 1); //$NON-NLS-1$
		try

		{
			Class cls = Class.forName(relobjname);

			if (cls == null)

			{
				NmsLogMgr.POLLERR.fail("In PollerToRelational No such class found:" //$NON-NLS-1$
				+ classname, null);

				return;
			}

			RelationalObject relobj = (RelationalObject) cls.newInstance();

			if (relobj == null)

			{
				NmsLogMgr.POLLERR.fail("In PollerToRelational. Error instantiating class " //$NON-NLS-1$
				+ classname, null);

				return;
			}

			// The handler is bound to the shared relational API before the user property table
			// name is set on it.
			relobj.init(commonRel.relapi);
			relobj.setUserPropTableName("POLLUSERPROPS"); //$NON-NLS-1$

			relobjects.put(classnameshort, relobj);
			fullClassNames.put(classnameshort, classname);
		}

		catch (Exception e)

		{

			NmsLogMgr.POLLERR.fail("Exception instantiating RelationalObject:" //$NON-NLS-1$
			+ classname + ": "+e, e); //$NON-NLS-1$

		}

		// Missing table configuration is only logged; a handler already registered above stays
		// registered.
		String tablename = RelationalUtil.getTableNameForClass(classname);

		if (tablename == null)

		{
			NmsLogMgr.POLLERR.fail("In PollerToRelational No Database Table name " //$NON-NLS-1$
					+ "specified for class " + classname, null); //$NON-NLS-1$

			return;
		}

	}

	/**
	 * @return <code>Object</code>. Object representing the key passed
	 */

	public Object getObject (String name) 

	throws NmsStorageException,UserTransactionException

	{
		// Pads a three-part key with a "NULL" owner, matching the form addObject records.
		StringTokenizer st = new StringTokenizer(name, "\t"); //$NON-NLS-1$
		if (st.countTokens() == 3) {
			name = name + "\t" + "NULL"; //$NON-NLS-1$ //$NON-NLS-2$ 
		}

		// A key the search-key parser rejects returns null without touching the database.
		String[] args = RelationalUtil.getSearchKeys(name);

		if (args == null)

		{
			return null;
		}

		// Keys with no recorded type are treated as PolledData.
		String classname = (String) objectType.get(RelationalUtil.convertKeyTabs(name));

		if (classname == null)

		{
			classname = "PolledData";
		}
		String fullclassname = (String) fullClassNames.get(classname);
		try

		{
			RelationalObject relobj = (RelationalObject) relobjects.get(classname);

			if (relobj == null)

			{
				throw new NmsStorageException(NmsUtil.GetString("Relationalclass not found: ") + classname, null); //$NON-NLS-1$

			}

			// An empty instance of the full class name is created for the handler to fill from the
			// row that matches args.
			DBInterface obj = (DBInterface) Class.forName(fullclassname).newInstance();

			return relobj.getObject(obj, args);
		}

		catch (Exception ex)

		{

			// Every failure becomes a logged null return, including the missing-handler exception
			// thrown inside this try.
			NmsLogMgr.POLLERR.fail("PollerToRelational getObject exception"+ex, ex); //$NON-NLS-1$

			return null;

		}

	}

	/**
	 * Deletes the object and, except for PolledData, its key from the
	 * ObjectTypes table
	 */
	public void deleteObject(Object obj) throws NmsStorageException

	{

		// The handler is chosen the same way as in addObject, so MultiplePolledData again maps to
		// PolledData.
		String classname = obj.getClass().getName();

		classname = classname.substring(classname.lastIndexOf(".") + 1); //$NON-NLS-1$

		if (classname.equals("MultiplePolledData")) {
			classname = "PolledData";
		}
		RelationalObject relobj = (RelationalObject) relobjects.get(classname);

		if (relobj == null)

		{
			// Thrown before the try, so the caller sees it; errors after this point are only
			// logged.
			throw new NmsStorageException(NmsUtil.GetString("Relational Classnot found: ") + classname, null); //$NON-NLS-1$
		}

		try

		{

			relobj.deleteObject((DBInterface) obj);

			// PolledData has no ObjectTypes entry to remove.
			if (classname.equals("PolledData")) {
				return;
			}

			String objkey = RelationalUtil.convertKeyTabs(((DBInterface) obj).getKey());

			if (objkey != null) {
				// The key is dropped from memory first and then from the ObjectTypes table.
				objectType.remove(objkey);
				deleteKey(objkey);

			}

		}

		catch (Exception ex)

		{

			// Failures are logged and swallowed, so a delete that fails halfway returns normally.
			NmsLogMgr.POLLERR.fail("PollerToRelational deleteObject exception"+ex, ex); //$NON-NLS-1$

			return;

		}

	}

	/**
	 * Borrows the ObjectTypes delete statement, has NameToClassName remove the row, and returns
	 * the wrapper in finally.
	 */
	private void deleteKey(String objkey) throws NmsStorageException,UserTransactionException

	{

		PreparedStatementWrapper preSt = null;

		try

		{

			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForDeleteKey);

			PreparedStatement preparedStatementForDeleteKey = preSt
					.getPreparedStatement();
			objectType.deleteKey(objkey,
					preparedStatementForDeleteKey, commonRel.relapi);

		} catch (TransactionException e1) {
			
			System.err.println(e1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}

		finally

		{
			commonRel.returnPreparedStatement(preSt);

		}

	}

	private void fillObjectTypesFromDatabase(String classname) throws NmsStorageException,UserTransactionException

	{
		// Loads the ObjectTypes rows for the class into the in-memory map.
		objectType.fillObjectTypesFromDatabase(classname, commonRel.relapi);
	}

	/**
	 * Collects the lines between a line that is exactly <STATS> and one that is exactly </STATS>,
	 * each followed by a newline, from the database schema configuration. A file with no such
	 * block yields "", and an IOException yields null.
	 */
	private String parseAndGetCreateStringForStatsData()

	{
		String filename = ""; //$NON-NLS-1$

		try

		{
			filename = FileConstants.DATABASE_SCHEMA_CONF;

			BufferedReader br = new BufferedReader(new FileReader(filename));
			String line = ""; //$NON-NLS-1$
			String stmt = ""; //$NON-NLS-1$

			while ((line = br.readLine()) != null)

			{
				// Markers must match the whole line exactly; no trimming is done.
				if (!line.equals("<STATS>")) //$NON-NLS-1$
				{
					continue;
				} // end of if ()

				while (!(line = br.readLine()).equals("</STATS>")) //$NON-NLS-1$
				{
					stmt = stmt + line + "\n"; //$NON-NLS-1$

				} // end of while ()

			} // end of while ()

			return stmt;

		}

		catch (IOException e)

		{

			NmsLogMgr.POLLERR.fail("IOException while reading the file "+filename, e); //$NON-NLS-1$
			return null;

		}

	}

	/**
	 * Same scan as the stats version, but for the <STRING> block; it returns "" when the block is
	 * absent and null on an IOException.
	 */
	private String parseAndGetCreateStringForStringData()

	{
		String filename = ""; //$NON-NLS-1$

		try

		{

			filename = FileConstants.DATABASE_SCHEMA_CONF;

			BufferedReader br = new BufferedReader(new FileReader(filename));
			String line = ""; //$NON-NLS-1$
			String stmt = ""; //$NON-NLS-1$

			while ((line = br.readLine()) != null)

			{
				if (!line.equals("<STRING>")) { //$NON-NLS-1$
					continue;
				} // end of if ()

				while (!(line = br.readLine()).equals("</STRING>")) //$NON-NLS-1$
				{
					stmt = stmt + line + "\n"; //$NON-NLS-1$

				} // end of while ()

			} // end of while ()

			return stmt;

		}

		catch (IOException e)

		{

			NmsLogMgr.POLLERR.fail("IOException while reading the file "+filename, e); //$NON-NLS-1$

			return null;

		}

	}
	
	/**
	 * Creates the base and poller-specific stats tables for date suffix cd. After that it makes cd
	 * the current suffix so that inserts go to the new tables. Create failures are logged as a
	 * warm start and do not stop the method.
	 */
	private boolean createTableResetPreparedStatement(String cd) throws
	Exception
	{

		String createString = ""; //$NON-NLS-1$
		Statement stmt1 = null ;
		Statement stmt2 =null ;
		String cstr = parseAndGetCreateStringForStatsData();
		String cstr1 = parseAndGetCreateStringForStringData();
		String tablename = "" ; //$NON-NLS-1$
				try
				{
					// The template's "STATSDATA%" is replaced by STATSDATA followed by cd, and the
					// rest of the template is kept as it is.
					if (!cstr.equals("")) { //$NON-NLS-1$
						tablename = "STATSDATA%"; //$NON-NLS-1$
						int index = tablename.indexOf('%');
						tablename = tablename.substring(0, index) + cd;
						index = cstr.indexOf("STATSDATA%"); //$NON-NLS-1$

						createString = cstr.substring(0, index) + tablename
						+ cstr.substring(index + "STATSDATA%".length()); //$NON-NLS-1$
						stmt1 = commonRel.query(createString, true);
					}
					if (!cstr1.equals("")) { //$NON-NLS-1$
						tablename = "STRINGDATA%"; //$NON-NLS-1$
						int index = tablename.indexOf('%');
						tablename = tablename.substring(0, index) + cd;
						index = cstr1.indexOf("STRINGDATA%"); //$NON-NLS-1$
						createString = cstr1.substring(0, index) + tablename
						+ cstr1.substring(index + "STRINGDATA%".length()); //$NON-NLS-1$
						stmt2 = commonRel.query(createString, true);
					}

				}

				catch (Exception e3) {

					// One catch covers both base creates, so if the STATSDATA create fails the
					// STRINGDATA create is not tried.
					tableAlreadyExists = true;
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString( //$NON-NLS-1$
					"Table Already Exists . Assuming Warm Start of server"), 1); //$NON-NLS-1$

				} finally {
					if (stmt1 != null)
						closeStatement(stmt1) ;
					if (stmt2 != null) 
						closeStatement(stmt2) ;
				}
		
			
		// Starts at index 2, so the first two names in the poller list are not created here.
		for (int i = 2 ; i < alltablesvect.size() ; i++)
		{
			tablename = (String) alltablesvect.elementAt(i);
			int index = tablename.indexOf('%');

			if (index != -1)

			{
				// String table: the prefix is stripped and the name is cut where '%' was, which is
				// index-2 after stripping. "s_CPU%" has '%' at 5, becomes "CPU%", and then "CPU"
				// followed by cd, built from the STRINGDATA template.
				if (tablename.startsWith("s_")) //$NON-NLS-1$
				{
					tablename = tablename.substring(2, tablename.length());
					tablename = tablename.substring(0, index - 2) + cd;
					index = cstr1.indexOf("STRINGDATA%"); //$NON-NLS-1$
					createString = cstr1.substring(0, index) + tablename + 
					cstr1.substring(index + "STRINGDATA%".length()); //$NON-NLS-1$

				}

				else if (tablename.startsWith("l_")) //$NON-NLS-1$
				{

					tablename = tablename.substring(2, tablename.length());
					tablename = tablename.substring(0, index - 2) + cd;
					index = cstr.indexOf("STATSDATA%"); //$NON-NLS-1$
					createString = cstr.substring(0, index) + tablename
					+ cstr.substring(index + "STATSDATA%".length()); //$NON-NLS-1$
				}

				else if (!tablename.equals("STATSDATA%") && !tablename.equals("STRINGDATA%")) { //$NON-NLS-1$ //$NON-NLS-2$ 

					// Other dated names take their schema from createSchemas and are created as
					// the name without '%', followed by cd.
					if (createSchemas.size() > 0)

					{
						createString = (String) createSchemas.get(tablename);
						createString = "create table " //$NON-NLS-1$
							+ tablename.substring(0, tablename.length()
									- 1) + cd
							+ createString
							.substring(createString.indexOf('>') + 1);
					}

				}

			}

			else

			{

				// A name without '%' is created without a date suffix, from the template its
				// prefix selects.
				if (tablename.startsWith("s_")) { //$NON-NLS-1$
					tablename = tablename.substring(2, tablename.length());
					index = cstr1.indexOf("STRINGDATA%"); //$NON-NLS-1$
					createString = cstr1.substring(0, index) + tablename 
					+ cstr1.substring(index + "STRINGDATA%".length()); //$NON-NLS-1$
				}

				else if (tablename.startsWith("l_")) { //$NON-NLS-1$
					tablename = tablename.substring(2, tablename.length());
					index = cstr.indexOf("STATSDATA%"); //$NON-NLS-1$
					createString = cstr.substring(0, index) + tablename
					+ cstr.substring(index + "STATSDATA%".length()); //$NON-NLS-1$
				}

			}

			try

			{
				Statement stmt = commonRel.query(createString, true);
				if (stmt != null) {
					stmt.close();
				}
			}

			catch (Exception ex)

			{

				// Each failing create is logged as an existing table, and the loop moves on to the
				// next name.
				tableAlreadyExists = true;
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString( //$NON-NLS-1$
				"Table Already Exists . Assuming Warm Start of server")+ex, 1); //$NON-NLS-1$

			}

		}

		
		// Set only after every create has been tried, so saveData switches to the new day's tables
		// once they exist.
		currentdate = cd;

		return true;

	}

	public void createStatsDataTable()

	{

		// The day comes from Collector.currentDate, not from the system clock.
		Calendar cal = Calendar.getInstance();
		cal.setTime(Collector.currentDate);

		// Month is zero-based in Calendar, hence the +1; parts are unpadded and joined with
		// underscores.
		currentdate = (cal.get(Calendar.MONTH) + 1) + "_" + (cal.get(Calendar.DATE)) + "_" + (cal.get(Calendar.YEAR)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try

		{
			createTableResetPreparedStatement(currentdate);

		}

		catch (Exception ex)

		{

			NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
					"CommonPollToRelational createStatsTable  exception")+ex, ex); //$NON-NLS-1$

		}

	}

	@Override
	public void updateLastValues(PolledData obj)
	throws NmsStorageException,UserTransactionException
	{

		PreparedStatementWrapper preStat = null;
		try

		{

			preStat = commonRel.fetchPreparedStatement(idForPreparedStatementForLastValueUpdate);

			PreparedStatement preparedStatementForLastValueUpdate = preStat.getPreparedStatement();
			if (preparedStatementForLastValueUpdate != null)

			{

				// Bind positions follow the SQL: the seven state values first, then name, agent,
				// oid and owner.
				preparedStatementForLastValueUpdate.setLong(1, obj.getLastCounterValue());
				preparedStatementForLastValueUpdate.setLong(2, obj.getLastTimeValue());
				preparedStatementForLastValueUpdate.setString(3, obj.getStatsDataTableName());
				preparedStatementForLastValueUpdate.setInt(4, obj.getNumericType());
				preparedStatementForLastValueUpdate.setInt(5, obj.getFailureCount());
				preparedStatementForLastValueUpdate.setInt(6, obj.getPreviousSeverity());
				preparedStatementForLastValueUpdate.setInt(7, obj.getCurrentSaveCount());
				preparedStatementForLastValueUpdate.setString(8, obj.getName());
				preparedStatementForLastValueUpdate.setString(9, obj.getAgent());
				preparedStatementForLastValueUpdate.setString(10, obj.getOid());
				if (obj.getOwnerName() != null) {
					preparedStatementForLastValueUpdate.setString(11, obj.getOwnerName());
				} else {
					// A missing owner is matched as the stored text "NULL".
					preparedStatementForLastValueUpdate.setString(11, "NULL"); //$NON-NLS-1$
				}
				commonRel.executeUpdate(preparedStatementForLastValueUpdate);
			}
		} catch (TransactionException e1) {
			
			// A borrow failure surfaces as UserTransactionException, while any failure of the
			// update itself surfaces as NmsStorageException.
			System.err.println(e1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);

		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}

		finally

		{

			// The wrapper is returned even when borrowing failed and it is still null.
			commonRel.returnPreparedStatement(preStat);

		}

	}

	@Override
	public long getMinElement(long min)

		{

			// Returns the smallest active TIMEVAL after min, or min itself when an exception
			// occurs.
			ResultSet rs = null;
			PreparedStatementWrapper preSt = null;
			try

			{

				preSt = commonRel.fetchPreparedStatement(idForPreparedStatementForMin);
				PreparedStatement preparedStatementForMin = preSt
				.getPreparedStatement();
				// Locks the pooled statement object so that bind and execute are not interleaved
				// on it.
				synchronized (preparedStatementForMin) {
					preparedStatementForMin.setLong(1, min);
					rs = commonRel.executeQuery(preparedStatementForMin);
					if (rs.next()) {
						// For TIMESTEN the value is read as text, so an empty match (NULL) keeps
						// min. On other databases getLong turns SQL NULL into 0, so an empty match
						// returns 0.
						if (database.equalsIgnoreCase("TIMESTEN")) {
							String temp = rs.getString(1);
							if (temp != null && !temp.equalsIgnoreCase("null")) {
								min = Long.parseLong(temp);
							}
						}
						else {
							min = rs.getLong(1);
						}
					}

				}

			}
			 catch (TransactionException e1) {
				
				System.err.println(e1);
				e1.printStackTrace();
				return min;

			}
			catch (Exception e) {

				e.printStackTrace();
				return min;
				
			}

			finally

			{

				close(rs);

				returnPreparedStatement(preSt);
				
			}

			return min;

		}

	public boolean cleanOldLogs(String oldDate, String newDate) {
		// table names use '_' as the date separator
		oldDate = oldDate.replace('-', '_'); //$NON-NLS-1$
		newDate = newDate.replace('-', '_'); //$NON-NLS-1$

		Statement stmt = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;

		// Only the two base tables are checked here; poller-specific day tables are not touched.
		String[] tableNames = { "STATSDATA", "STRINGDATA" }; //$NON-NLS-1$ //$NON-NLS-2$

		try {
			for (int i = 0; i < tableNames.length; i++) {
				if (!isTableName(tableNames[i] + oldDate)) {
					NmsLogMgr.POLLUSER.log(NmsUtil
							.GetString("Previous day's table does not exist ") //$NON-NLS-1$
							+ tableNames[i] + oldDate, 1);
					continue;
				}
				// Counts the rows of the old day table. It is dropped only when empty, so a table
				// with data is kept.
				String sqlString = "select count(*) from " + tableNames[i] + oldDate; //$NON-NLS-1$
				preparedStatement = commonRel.getPreparedStatement(sqlString,
						false);
				try {
					rs = commonRel.executeQuery(preparedStatement);
					if (rs.next()) {
						int count = rs.getInt(1);
						if (count == 0) {
							String dropString = "drop table " + tableNames[i] //$NON-NLS-1$
							+ oldDate;
							stmt = commonRel.query(dropString, true);
						}
					}
				} catch (Exception e) {
					NmsLogMgr.POLLUSER.log(NmsUtil
							.GetString("Previous day's table does not exist ") //$NON-NLS-1$
							+ e, 1);
				}
			}
			// newDate should be of the type MM_DD_YYYY
			if (!isTableName("STATSDATA" + newDate)) { //$NON-NLS-1$
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString( //$NON-NLS-1$
						"Exception in cleaning old logs. ") + newDate, 1); //$NON-NLS-1$
				return false;
			}
			// Creating the new day's tables also moves currentdate to newDate.
			return createTableResetPreparedStatement(newDate);

		} catch (Exception ex) {
			// if exception message contains 'ALREADY'(Already Exists) or if it
			// is a table name conflict exception, do'nt log, return true
			if (ex.getMessage().indexOf("ALREADY") != -1 //$NON-NLS-1$
					|| ex.getMessage().indexOf("DUPLICATE") != -1) { //$NON-NLS-1$
				return true;
			}
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString( //$NON-NLS-1$
					"Exception in cleaning old logs. ") + ex, 1); //$NON-NLS-1$
			return false;
		} finally {
			closePS(preparedStatement); 
			// rs is null if no query succeeded
			try{
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
			}
			catch (SQLException e) {/*ignore*/}
		}
	}

	/**
	 * This method is used to get the StatsData
	 * available from the PollerToRelational
	 *
	 * @return <code>Vector</code>. The first element of the vector is
	 * long[] times and the second element is the long[] or String[] values
	 */

	public synchronized Vector getData(

	long pollId,

	String index,

	long timeStart,

	long timeEnd,

	String tablename)

	throws NmsStorageException

	{

		// A negative bound returns null instead of an empty result.
		if ((timeStart < 0) || (timeEnd < 0)) {
			return null;
		}

		// A missing or empty instance becomes "-1".
		if ((index == null) || index.equals("")) { //$NON-NLS-1$
			index = "-1"; //$NON-NLS-1$

		}

		// Day strings are M-D-YYYY without padding. extractData later turns them into the
		// underscore form used by currentdate.
		String startDayStr = getDateString(timeStart);
		String endDayStr = getDateString(timeEnd);

		statsDataTableName = tablename;

		int idx = statsDataTableName.indexOf('%');

		// A '%' marks a per-day table, and anything after it is dropped. Without '%', both day
		// strings are blanked so the whole range is read from one table.
		if (idx != -1) {
			statsDataTableName = statsDataTableName.substring(0, idx);
		} else {
			startDayStr = ""; //$NON-NLS-1$
			endDayStr = ""; //$NON-NLS-1$

		}

		// A range inside one day, or a table without a date, needs a single read.
		if (startDayStr.equals(endDayStr)) {

			String tblName = new String(statsDataTableName + startDayStr);

			Vector v = null;

			try {
				v = extractData(tblName, pollId, index, timeStart, timeEnd);
			}

			catch (Exception e)

			{

				NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
						"Exception while getting data from ") + tblName + //$NON-NLS-1$
						NmsUtil.GetString(" may be there was no data."), null); //$NON-NLS-1$

			}

			return v;

		}

		Vector finalVector = null;

		// Milliseconds in a day.
		long oneDay = 86400000;

		long beginTimeStartDay = getBeginTimeofDay(timeStart);

		long endTimeStartDay = beginTimeStartDay + oneDay;
		String tblName = new String(statsDataTableName + startDayStr);

		try {
			// First piece: from timeStart up to the next midnight. BETWEEN is inclusive, so the
			// midnight instant itself is read from the start day's table.
			finalVector = extractData(tblName, pollId, index, timeStart, endTimeStartDay);
		}

		catch (Exception sqle)

		{
			// sqle is ignored intentionally
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
					"Exception getting data from ") + tblName + //$NON-NLS-1$
					NmsUtil.GetString(" may be there was no data."), null); //$NON-NLS-1$

		}

		if (finalVector == null) {
			finalVector = new Vector();
		}

		// continue from the start of the next day
		long tmp = (endTimeStartDay) + 1 ;

		// Reads each full day while another whole day fits before timeEnd. Example: start on day 1
		// at 10:00 and end on day 3 at 05:00. Day 1 is read to midnight, then tmp is day 2 at
		// 00:00 plus 1 ms. Since tmp plus a day is still before day 3 at 05:00, day 2 is read and
		// tmp moves to day 3. The loop then stops, and the final read takes day 3 from tmp to
		// timeEnd.
		while (tmp + oneDay < timeEnd) {
			tblName = statsDataTableName + getDateString(tmp);
			Vector tmpV = null;

			try {
				tmpV = extractData(tblName, pollId, index, tmp, tmp + oneDay - 1);
			}

			catch (Exception sqle)

			{
				// sqle is ignored intentionally
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
						"Exception while getting data from ") + tblName + //$NON-NLS-1$
						NmsUtil.GetString(" may be there was no data."), null); //$NON-NLS-1$
			}

			tmp = tmp + oneDay;

			if (tmpV != null) {
				// When nothing has been gathered yet, the pieces are copied as they are; later
				// pieces are merged through addToFinalVector.
				if (finalVector.size() == 0) {

					Enumeration en = tmpV.elements();
					while (en.hasMoreElements()) {
						finalVector.addElement(en.nextElement());
					}

				}

				else

				{
					finalVector = addToFinalVector(finalVector, tmpV);
				}

			}

		} // end of while ()

		// at this point tblName would contain the next day's date
		tblName = statsDataTableName + getDateString(tmp);
		Vector v = null;

		try {
			// Last, partial day, from tmp up to timeEnd.
			v = extractData(tblName, pollId, index, tmp, timeEnd);
		}

		catch (Exception sqle)

		{
			// sqle is ignored intentionally
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
					"Exception getting data from ") + tblName + //$NON-NLS-1$
					NmsUtil.GetString(" may there was no data."), null); //$NON-NLS-1$

		}

		if (v != null) {
			if (finalVector.size() == 0) {
				Enumeration en = v.elements();
				while (en.hasMoreElements()) {
					finalVector.addElement(en.nextElement());
				}

			} else

			{
				finalVector = addToFinalVector(finalVector, v);
			}

		}

		// The result is never null: an empty vector when no day held rows.
		return finalVector;

	}

	/**
	 * Method to get the Statsdata of a particular date
	 * available from the PollerToRelational
	 *
	 * @param pollid <code>long</code> pollid
	 * @param index <code>String</code> index of type instance/property
	 * @param date <code>Date</code>
	 * @return <code>Vector</code>. The first element of the vector is
	 * long[] times and the second element is the long[] or String[] values
	 */

	public synchronized Vector getData(long pollId, String index, Date date, String tablename)
	throws NmsStorageException

	{

		// Only null becomes "-1"; an empty string is used as it is.
		if (index == null) {
			index = "-1";
		}

		// Builds an unpadded M-D-YYYY string; it returns null only for a null date.
		String str = getDateString(date);

		if (str == null) {
			return null;
		}

		statsDataTableName = tablename;

		int idx = statsDataTableName.indexOf("%");

		if (idx != -1) {
			statsDataTableName = statsDataTableName.substring(0, idx);
		} else {
			str = "";
		}

		String tblName = statsDataTableName + str;

		// A start of 0 makes extractData skip the time filter, so every row for the poll and
		// instance that day is returned.
		return extractData(tblName, pollId, index, 0, 0);
	}

	/**
	 * this method returns a MM-DD-YYYY String from the date
	 */
	private String getDateString(String dater)

	{

		if (dater == null)
		{

			NmsLogMgr.POLLERR.fail(" Cannot get statsdata . date is null ", null);

			return null;
		}

		String date = dater;

		// "current", in any case, means today by the system clock.
		if (date.equalsIgnoreCase("current")) {
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);

			String tmp = (cal.get(Calendar.MONTH) + 1) + "-" + (cal.get(Calendar.DATE))
			+ "-" + (cal.get(Calendar.YEAR));

			return tmp;
		}

		StringTokenizer tok = new StringTokenizer(date, "-");

		// Only the number of dash-separated parts is checked, not whether they are numbers.
		if (tok.countTokens() != 3)
		{

			NmsLogMgr.POLLERR.fail(" Cannot get StatsData invalid date format "
					+ date + " .Valid format is MM-DD-YYYY ", null);

			return null;
		}

		// Returned unchanged, so the caller's spelling, padding included, goes into the table
		// name.
		return dater;

	}

	/**
	 * this method returns a MM-DD-YYYY String from the date
	 */
	private String getDateString(Date dater)

	{

		if (dater == null)

		{

			NmsLogMgr.POLLERR.fail(" Cannot get statsdata . date is null ", null);

			return null;

		}

		// The formatted text is zero-padded, and parsing each part strips the padding. For
		// example, "03-05-" followed by a year gives "3-5-" followed by that year.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

		String date = df.format(dater);

		StringTokenizer st = new StringTokenizer(date, "-");

		date = "";

		while (st.hasMoreTokens()) {
			int da = Integer.parseInt((String) st.nextElement());

			date = date + String.valueOf(da) + "-";

		}

		// Drops the trailing dash added after the last part.
		date = date.substring(0, date.length() - 1);
		return date;

	}

	/**
	 * this method returns a MM-DD-YYYY String from the date
	 */
	private String getDateString(long time) {

		// Uses the default time zone, as the other day helpers do.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		String tmp = (cal.get(Calendar.MONTH) + 1) + "-" + (cal.get(Calendar.DATE))
		+ "-" + (cal.get(Calendar.YEAR));

		return tmp;

	}

	/**
	 * this method returns a long value indicating the time is 00.00 a.m of
	 * MM-DD-YYYY
	 */
	private long getBeginTimeofDay(long time) {
		// Turns the instant into its local day string, then into that day's midnight.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		String dater = (cal.get(Calendar.MONTH) + 1) + "-" + (cal.get(Calendar.DATE))
		+ "-" + (cal.get(Calendar.YEAR));

		return getBeginTime(dater);
	}

	/**
	 * Parses M-D-YYYY into the local midnight of that day in milliseconds. It returns 0 when the
	 * part count is wrong or a part is not a number.
	 */
	private long getBeginTime(String dater) {
		long tim1 = 0;
		StringTokenizer tok = new StringTokenizer(dater, "-");
		if (tok.countTokens() != 3)

		{

			NmsLogMgr.POLLERR.fail(" Cannot get StatsData invalid date format "

			+ dater + " .Valid format is MM-DD-YYYY ", null);

			return 0;

		}

		try

		{

			// Calendar months are zero-based, hence the -1.
			int mon = Integer.parseInt(tok.nextToken()) - 1;

			int dat = Integer.parseInt(tok.nextToken());

			int year = Integer.parseInt(tok.nextToken());
			Calendar cal = Calendar.getInstance();
			cal.set(year, mon, dat, 0, 0, 0);
			tim1 = (cal.getTime()).getTime();

			return tim1;

		}

		catch (Exception nfe)

		{

			NmsLogMgr.POLLERR.fail(" Cannot get StatsData invalid date format "

			+ dater + " .Valid format is MM-DD-YYYY "+nfe, nfe);

			return 0;

		}

	}

	/**
	 * Same day-start lookup for a date string; null returns 0 and "current" means today.
	 */
	private long getBeginTimeofDay(String date) {
		if (date == null) {

			NmsLogMgr.POLLERR.fail(" Cannot get statsdata . date is null ", null);

			return 0;
		}

		String dater = date;

		if (dater.equalsIgnoreCase("current")) {
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);

			dater = (cal.get(Calendar.MONTH) + 1) + "-" + (cal.get(Calendar.DATE))
			+ "-" + (cal.get(Calendar.YEAR));
		}

		return getBeginTime(dater);
	}

	/**
	 * this method extracts data from the databasetable tblName,
	 * returns the extracted vector.
	 * @return <code>Vector</code>. with the first element of the vector
	 * containing the long[] time values of the statsdata and the second
	 * element containing the long[] or String[] values of the statsdata
	 */
	private Vector extractData(String tblName, long pollId, String index,
			long timeStart, long timeEnd) throws NmsStorageException

	{
		// An empty name yields null instead of a query.
		if (tblName.equals("")) {
			return null;
		}

		// Dashes from M-D-YYYY strings become underscores to match the created table names.
		tblName = tblName.replace('-', '_');

		// The table name is concatenated into SQL, so any name with other characters is refused
		// here.
		if (!isTableName(tblName)) {
			throw new NmsStorageException("Invalid table name " + tblName, null); //$NON-NLS-1$
		}

		String sqlString = null;

		// Start 0 means no time filter. The instance is matched with LIKE, so '%' or '_' inside it
		// act as wildcards.
		if (timeStart == 0) {
			sqlString = new String("select * from " + tblName + " where (" + quot + RelationalUtil.getAlias("POLLID") + quot + " = "
					+ pollId + " AND " + quot + RelationalUtil.getAlias("INSTANCE") + quot + " like '" + escapeQuotes(index) + "' ) ");
		} else {
			// BETWEEN includes both ends of the time range.
			sqlString = new String("select * from " + tblName + " where (" + quot + 
			RelationalUtil.getAlias("POLLID") + quot
			+ " = " + pollId + " AND " + quot + RelationalUtil.getAlias("INSTANCE") + quot + " like '" + escapeQuotes(index) + 
			"' AND " + quot + RelationalUtil.getAlias("TTIME") + quot + " BETWEEN  " + timeStart + "  AND  " + timeEnd + " )");
		}

		ResultSet rs = null;
		Statement statement = null;
		Vector times = new Vector();
		Vector vals = new Vector();
		try

		{

			statement = commonRel.query(sqlString, true);
			rs = statement.getResultSet();

			if (rs == null) {

				return null;
			}

			while (rs.next()) {
				// Reads the third and fourth columns by position. This matches the POLLID,
				// INSTANCE, TTIME, value order of saveData's default inserts.
				times.addElement(rs.getString(3)) ;
				vals.addElement(rs.getString(4)) ;

			} // end of while ()

		}

		catch (Exception sqle)

		{

			throw new NmsStorageException(sqle.getMessage(), sqle);

		}
		finally
		{
			// Both the result set and the statement are closed whether the read succeeded or not.
			close(rs) ;
			try
			{
			statement.close() ;
			}
			catch(SQLException e)
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString( //$NON-NLS-1$
						"CommonPollToRelational problem in extracting the data "), 1); //$NON-NLS-1$
				
			}
		}

		return processTimesValVector(times, vals);

	}

	/**
	 * Turns the string columns into a two-element vector: a long[] of times, then a long[] or
	 * String[] of values. No rows gives null.
	 */
	private Vector processTimesValVector(Vector times, Vector vals) {

		if (times.size() == 0) {
			return null;
		}

		boolean itIsLong = true;
		try {
			// Only the first value decides the array type. A null first value also throws
			// NumberFormatException and selects the String form.
			String firstval = (String) vals.firstElement();
			Long.parseLong(firstval);
		} catch (NumberFormatException nfe) {
			itIsLong = false;
		}

		if (itIsLong) {
			long la[] = new long[times.size()];

			long sa[] = new long[vals.size()];

			for (int i = 0; i < la.length; i++) { 
				try {
					la[i] = Long.parseLong((String)times.elementAt(i));
					// A row that fails to parse keeps 0 in whatever slot it had not yet filled.
					sa[i] = Long.parseLong((String)vals.elementAt(i)) ;
					}
				catch (NumberFormatException e) {
				}
			}  

			Vector v = new Vector();

			v.addElement(la);

			v.addElement(sa);

			return v;

		}

		else
		{
			long la[] = new long[times.size()];
			String sa[] = new String[vals.size()];
			for (int i = 0; i < la.length; i++)

			{
				try {
				la[i] = Long.parseLong((String)times.elementAt(i));
				// String values are kept as they are; only the time is parsed.
				sa[i] = (String) vals.elementAt(i);
				}
				catch (NumberFormatException e)
				{
				}
			}

			Vector v = new Vector();

			v.addElement(la);

			v.addElement(sa);

			return v;

		}

	}

	/**
	 * check for Pollmanager for polled data
	 */

	@Override
	public Vector checkForPollerForPd(Vector pdatas)

	{

		// Delegated to the poller manager.
		return Poller.pollmgr.checkForPollerForPd(pdatas);

	}

	@Override
	public String GetString(String s)

	{

		// Returns the input unchanged.
		return s;

	}

	private void saveTheNamesOfTheTables()

	{

		String separator = File.separator;

		try

		{

			// Path relative to the working directory; the file is removed first, so the append
			// below starts a fresh file.
			File file = new File("." + separator + "state" + separator + "tablenames.state"); //$NON-NLS-1$ //$NON-NLS-2$

			if (file.exists())

			{

				file.delete();
			}
			FileWriter fw = new FileWriter("." + separator + "state" + separator + "tablenames.state", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			for (int i = 0; i < alltablesvect.size(); i++) {
				// One line per table name, with the prefix "statsDataTableName value=".
				String s = "statsDataTableName value=" + (String) alltablesvect.elementAt(i) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

				fw.write(s, 0, s.length());

			}

			fw.close();

		}

		catch (Exception e)

		{

			NmsLogMgr.MISCERR.fail("Exception in saving statsdata table names"+e.getMessage(), e);

		}

	}

	@Override
	public long getLastPdTime() {
		return lastPdTime;
	}

	@Override
	public synchronized void reduceTimeVal(long diff) {

		// Subtracts diff from every pd's TIMEVAL; for example, diff 5000 turns 65000 into 60000.
		// Every failure is logged or printed, never thrown.
		PreparedStatementWrapper preSt = null;
		try {
			preSt = commonRel.fetchPreparedStatement(idForStatementForTimeValRev);
		}

		catch (Exception e1) {
			// A borrow failure is printed and the method returns without any change.
			System.err.println(e1);
			return;
		}

		PreparedStatement statementForTimeValRev = preSt.getPreparedStatement();

		if (statementForTimeValRev != null)

		{

			try

			{

				statementForTimeValRev.setLong(1, diff);

				commonRel.executeUpdate(statementForTimeValRev);

			}

			catch (Exception sqle)

			{
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
						"Exception in reverting the time values of the pds: ") //$NON-NLS-1$
						+ sqle, null);

			}

			finally

			{
				returnPreparedStatement(preSt);

			}

		}

		else

		{
			returnPreparedStatement(preSt);
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
					"Problem in reverting the time value of"
					+ "pd. Prepared Statement is null "), null); //$NON-NLS-1$

		}

	}

	public void setPdCount(long count) {
		pdCount = count;
	}

	@Override
	public long getPdCount() {
		return pdCount;
	}

	@Override
	public void saveData(CollectedInfo colinfo)

	{

		// Delegated to the poller manager.
		Poller.pollmgr.saveData(colinfo);

	}

	/**
	 * Updates the active flag, schedule time and DNS name of the pd
	 * identified by the tab separated key
	 */

	public void updateStatus(String key, boolean active, long timeToSchedule,
			String dnsname)

	throws NmsStorageException,UserTransactionException

	{

		PreparedStatementWrapper preSt = null;
		try

		{

			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForStatus);

		} catch (TransactionException e1) {
			
			System.err.println(e1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}

		PreparedStatement preparedStatementForStatus = preSt.getPreparedStatement();
		StringTokenizer st = new StringTokenizer(key, "\t"); //$NON-NLS-1$
		// Used when the key has only three parts.
		String ownerName = "NULL"; //$NON-NLS-1$

		// Keys need three or four tab-separated parts; any other key returns silently after
		// handing back the wrapper.
		if ((st.countTokens() == 3) || (st.countTokens() == 4)) {
			;
		} else {
			commonRel.returnPreparedStatement(preSt);
			return;

		}

		String name = st.nextToken();

		String agent = st.nextToken();

		String oid = st.nextToken();

		if (st.hasMoreTokens()) {
			ownerName = st.nextToken();
		}
		try

		{

			// Stored as "true" or "false" text, which the scheduling queries compare against
			// 'true'.
			preparedStatementForStatus.setString(1, new Boolean(active).toString());

			preparedStatementForStatus.setLong(2, timeToSchedule);
			preparedStatementForStatus.setString(3, dnsname);
			preparedStatementForStatus.setString(4, name);

			preparedStatementForStatus.setString(5, agent);

			preparedStatementForStatus.setString(6, oid);

			preparedStatementForStatus.setString(7, ownerName);
			commonRel.executeUpdate(preparedStatementForStatus);

		} catch (SQLException sqle)

		{
			throw new NmsStorageException(sqle.getMessage(), sqle);

		} finally

		{
			commonRel.returnPreparedStatement(preSt);
		}

	}

	private void updateTimeValForPDs(long min, long range)
	throws NmsStorageException,UserTransactionException

	{

		PreparedStatementWrapper preSt = null;
		PreparedStatement psForTimeValUpdate = null;

		try

		{

			preSt = commonRel.fetchPreparedStatement(idForTimevalUpdate);
			psForTimeValUpdate = preSt.getPreparedStatement();

			// The lag is how far now is past the window start, and it is never negative. Example:
			// min 100000, now 103000, TIMEVAL 100500, period 60. The row becomes 100500 + 3000 +
			// 60000 = 163500.
			long diff = System.currentTimeMillis() - min;

			if (diff < 0) {
				diff = 0;
			}

			psForTimeValUpdate.setLong(1, diff);

			// Same exclusive lower and inclusive upper bounds as the selection in
			// getScheduledObjects.
			psForTimeValUpdate.setLong(2, min);

			psForTimeValUpdate.setLong(3, min + range);

			commonRel.executeUpdate(psForTimeValUpdate);
		} catch (SQLException e)

		{
			throw new NmsStorageException(e.getMessage(), e);

		} catch (TransactionException e1) {
			
			System.err.println(e1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}

		finally

		{

			returnPreparedStatement(preSt);

		}

	}

	private Vector addToFinalVector(Vector finalVect, Vector v)

	{

		long[] times1 = (long[])(long[]) finalVect.elementAt(0);

		long[] times2 =(long[])(long[]) v.elementAt(0);

		// Joins two results from processTimesValVector; for example, times of length 3 and 2 give
		// one array of 5, first part first.
		int size = times1.length + times2.length;

		long times[] = new long[size];

		long la[] = null;

		String sa[] = null;

		System.arraycopy((long[])(long[]) finalVect.elementAt(0), 0, times, 0, times1.length);

		System.arraycopy((long[])(long[]) v.elementAt(0), 0, times, times1.length, times2.length);

		Vector returnVect = new Vector();

		returnVect.addElement(times);

		try

		{

			// Tries the numeric form first. When either value array is a String[], the cast throws
			// and the catch joins them as strings instead.
			long tempVal[] = (long[])(long[]) finalVect.elementAt(1);

			la = new long[size];

			System.arraycopy(tempVal, 0, la, 0, times1.length);

			tempVal = (long[])(long[]) v.elementAt(1);

			System.arraycopy(tempVal, 0, la, times1.length, times2.length);

			returnVect.addElement(la);

		}

		catch (Exception ex)

		{

			String tempStr[] = (String[])(String[]) finalVect.elementAt(1);

			sa = new String[size];

			System.arraycopy(tempStr, 0, sa, 0, times1.length);

			System.arraycopy((String[])(String[]) v.elementAt(1), 0, sa, times1.length, times2.length);

			returnVect.addElement(sa);

		}

		return returnVect;

	}

	private void closePS(PreparedStatement ps) {
		try {
			// Close failures, including a null statement, are ignored.
			ps.close();
		} catch (Exception e) { /* ignore */
		}
	}

	private void closeStatement(Statement st) {
		try {
			st.close();
		} catch (Exception e) { /* ignore */
		}

	}

	private void returnPreparedStatement(PreparedStatementWrapper preSt) {
		try {
			// A failure to hand back the wrapper is logged rather than thrown, so callers' finally
			// blocks do not throw.
			commonRel.returnPreparedStatement(preSt);
		} catch (NmsStorageException e) {
			NmsLogMgr.POLLERR.fail(e.getMessage(), e);
		}
	}

	public void updateObject(Object obj) throws NmsStorageException

	{

		// Chooses the handler by short class name, as addObject does.
		String classname = obj.getClass().getName();

		classname = classname.substring(classname.lastIndexOf(".") + 1); //$NON-NLS-1$

		if (classname.equals("MultiplePolledData")) {
			classname = "PolledData";
		}

		RelationalObject relobj = (RelationalObject) relobjects.get(classname);

		if (relobj == null)

		{
			throw new NmsStorageException(NmsUtil.GetString( //$NON-NLS-1$
					"Relational Object class not found : ") + classname, null); //$NON-NLS-1$

		}

		try

		{

			relobj.updateObject((DBInterface) obj);

		} catch (UserTransactionException e1) {
			
			// Only UserTransactionException from the handler is wrapped; other exceptions pass
			// through unchanged.
			throw new NmsStorageException(e1.getMessage(), e1);

		}

	}

	private void close(ResultSet rs)

	{

		try

		{

			// Null-safe; close errors are swallowed.
			if (rs != null) {
				rs.close();
			}

		}

		catch (Exception e)

		{

		}

	}
	
	@Override
	public void updateTimeValForPd(PolledData pd) 
			throws UserTransactionException,NmsStorageException
		{
			// Writes the pd's current TIMEVAL to its row, matched by name, agent, oid and owner.
			PreparedStatementWrapper preSt = null;
			try

			{

				preSt = commonRel
						.fetchPreparedStatement(idForPsForUpdatingPDTimeVal);

			} catch (TransactionException e1) {
				
				System.err.println(e1);
				e1.printStackTrace();
				throw new UserTransactionException(e1.getMessage(), e1);
			}

			PreparedStatement psForUpdatingPDTimeVal = preSt.getPreparedStatement();

			if (psForUpdatingPDTimeVal != null)

			{

				try

				{
					psForUpdatingPDTimeVal.setLong(1, pd.getTimeVal());
					psForUpdatingPDTimeVal.setString(2, pd.getName());

					psForUpdatingPDTimeVal.setString(3, pd.getAgent());

					psForUpdatingPDTimeVal.setString(4, pd.getOid());

					if (pd.getOwnerName() != null) {
						psForUpdatingPDTimeVal.setString(5, pd.getOwnerName());
					} else {
						// A missing owner is matched as the stored text "NULL".
						psForUpdatingPDTimeVal.setString(5, "NULL");
					}

					commonRel.executeUpdate(psForUpdatingPDTimeVal);

				}

				catch (Exception sqle)

				{

					NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception in schedule Update of: ") + sqle, null);

					// Logged, then rethrown as NmsStorageException with the cause kept.
					throw new NmsStorageException(sqle.getMessage(), sqle);
				}

				finally

				{

					returnPreparedStatement(preSt);

				}

			}

			else

			{
				// A null statement in the wrapper is logged and nothing is written.
				returnPreparedStatement(preSt);
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString( //$NON-NLS-1$
						"Problem in schedule update. Prepared Statement is null "), null); //$NON-NLS-1$

			}

	}

	private void setIdForPoll(PolledData pd, String s) 
	{

			// An id read back with a decimal part, such as "42.0", is truncated to 42 through
			// Double.
			if (s.indexOf(".") != -1) {
				Double d = new Double(s);

				long id = d.longValue();

				pd.setId(id);

			} else {
				pd.setId(Long.parseLong(s));
			}
	}

	/**
	 * Unlimited version used by getScheduledObjects. It returns null for no rows, and any SQL
	 * error is thrown rather than logged. The caller closes the result set.
	 */
	private Vector formProperties(ResultSet rs) throws NmsStorageException

	{

		canUpdateMin = true;
		
		int colcount = 0;

		String propname = ""; //$NON-NLS-1$
		try

		{
			if (!rs.next()) {

				return null;

			}

		}

		catch (SQLException sqle)

		{
			throw new NmsStorageException(sqle.getMessage(), sqle);

		}

		Vector v = new Vector();

		try

		{
			ResultSetMetaData rsmd = rs.getMetaData();
			if (database.equalsIgnoreCase("Oracle")) {
				
			}
			try
			{
				// A fetch size hint of 100 rows; drivers that reject it are ignored.
				rs.setFetchSize(100);
			}
			catch (Exception e){}

			colcount = rsmd.getColumnCount();

				do
				{
					Properties p = new Properties();
	
					for (int i = 1; i <= colcount; i++)
					{
						propname = rsmd.getColumnName(i);
						String propval = rs.getString(i);
						if (propval == null || propval.equalsIgnoreCase("null")) {
							continue;
						} // end of if ()
						p.put(RelationalUtil.getAntiAlias(propname), propval);
	
					}
					v.addElement(p);
				
				} while (rs.next());

		}

		catch (SQLException sqle)

		{
			throw new NmsStorageException(sqle.getMessage(), sqle);

		}

		return v;

	}

	/**
	 * Not used by this implementation.
	 */
	public synchronized void updateTimeScheduleForACP(String acp, long value)

	{

	}

	/**
	 * Lists the distinct instances stored for pollId in the day table named by the date string.
	 */
	public synchronized Vector getInstances(String tableName, long pollId, String date)
			throws NmsStorageException {
		String str = getDateString(date);

		// An invalid or null date yields null.
		if (str == null) return null;

		statsDataTableName = tableName;
		int index = statsDataTableName.indexOf("%");

		if (index != -1) statsDataTableName = statsDataTableName.substring(0, index);
		else {
			str = "";
		}

		
		String tblName = statsDataTableName + str;
		return extractInstances(tblName, pollId, 0, 0);
	}
	
	private Vector extractInstances(String tblName, long pollId, long timeStart, long timeEnd) throws NmsStorageException
	{
		tblName = tblName.replace('-', '_');
		if (!isTableName(tblName)) {
			throw new NmsStorageException("Invalid table name " + tblName, null); //$NON-NLS-1$
		}
		String sqlString = null;

		// The query is built only when the start is 0, which is the value getInstances passes.
		if(timeStart == 0)
			sqlString = new String("select INSTANCE from " + tblName + " where (" + quot + RelationalUtil.getAlias("POLLID") + quot + " = " + pollId + " ) group by INSTANCE");

		ResultSet rs = null;
		Statement statement = null;
		Vector v = new Vector();
		try {
			statement = commonRel.query( sqlString, true);
			rs 			= statement.getResultSet();
			if(rs == null) return null;
			while(rs.next()) 
				v.addElement(rs.getString(1));
		}
		catch (UserTransactionException e1)
		{
			System.err.println(e1);
			e1.printStackTrace();
		}
		catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		} finally {
			try {
				if (rs != null)
					rs.close();
				statement.close() ;
			} catch (SQLException se) {
				// Only the close failure is logged; the instances already read are still returned.
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString(
						"PollerToRelational problem in getting instances of MultiplePolledData"), 1);
			}
		}

		return v;

	}
	
	
	
}
