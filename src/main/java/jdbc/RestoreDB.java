/*
 * Restores database tables from backup files in one of four formats: BCP, PGSQLOUTFILE,
 * PGSQLOUTFILE_CONFIG or MSSQL_INSERT. initialize must run first: it checks that the backup format
 * can go into the current server, reads the upgrade flags and picks the DBAdaptor.
 * readFileAndRestoreData then fills shared queues of table names and runs RestoreDataThread
 * workers plus an AnimateThread on a fixed pool, then waits for all of them. The tasks share two
 * latches: terminateSignal is tripped by the first failure that is not ignored, and finishedSignal
 * is counted down by each worker as it exits. RestoreData holds the loaders: an external bcp or
 * psql process, or statements replayed one row at a time with SQL built by the adaptor.
 */
package jdbc;

import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.netflow.flow.util.NetFlowUtil;
import com.adventnet.netflow.waas.util.WAASQueryUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

public class RestoreDB extends AbstractRestoreDB
{
    /**
     * Null until initialize sets it. Only the non-MSSQL_INSERT path of restoreUsingInsertQuery
     * reads it, for the row separator, the probe query and building INSERT statements.
     */
    private  DBAdaptor adaptor = null;
    /**
     * When true, restoreUsingPgSqlCommand tries to strip constraint-violating rows from any
     * table's dump. When false it does so only for tables named by getArchiveTables.
     */
    private boolean processAllTablesForViolation=false;
    /**
     * Copied from the isPPM system property. It drops three tables from the restore, skips the
     * clean-up of four tables after the restore, and with POSTGRESQL makes FILES_COUNT required.
     */
    private boolean isUpgrade=false;
    /**
     * Stays -1 unless this is an upgrade on POSTGRESQL. Workers read it back as FILES_COUNT; at -1
     * the batch-file loop never reaches the count, so it reads every listed file.
     */
    private int filesCount =-1;

    /**
     * Returns false with errMsg set when the backup cannot go into the current server. For
     * example, a BCP backup with dbServerName POSTGRESQL gives false. It returns true once an
     * adaptor is chosen.
     */
    boolean initialize(Properties prop) throws RestoreException
    {
        super.initialize(prop);
        String bkpFormat = prop.getProperty("BACKUP_FORMAT");
        // System.setProperty throws NullPointerException on a null value, so BACKUP_FORMAT and
        // DBSERVERNAME must both be present. restoreUsingInsertQuery later reads BACKUP_FORMAT
        // back from here.
        System.setProperty("BACKUP_FORMAT",bkpFormat);
        System.setProperty("DBSERVERNAME", prop.getProperty("DBSERVERNAME"));

        // Read with get rather than getProperty, so the value must be stored as a Boolean object.
        // A String value here would throw ClassCastException.
        final Object processAllFlag = prop.get("processAllTablesForViolation");
        if(processAllFlag != null) {
            this.processAllTablesForViolation = (Boolean) processAllFlag;
        }
        // Boolean.getBoolean is true only when the isPPM system property equals "true", ignoring
        // case.
        isUpgrade = Boolean.getBoolean("isPPM");
        if(isUpgrade && "POSTGRESQL".equalsIgnoreCase(dbServerName)){
            // FILES_COUNT must then be a number; if it is absent or not numeric, parseInt throws
            // NumberFormatException.
            filesCount = Integer.parseInt(prop.getProperty("FILES_COUNT"));
        }
        logger.log(Level.FINE, "BACKUP_FORMAT : " + bkpFormat);
        logger.log(Level.FINE, "Backup taken in " + prop.getProperty("DBSERVERNAME"));
        if(bkpFormat.equals("BCP"))
        {
            if(!dbServerName.equals("MSSQL"))
            {
                logger.log(Level.INFO, errMsg = MessageFormat.format(NmsUtil.GetString("dbmaintanence.restore.restorenotpossible"), "MSSQL"));
                return false;
            }
            // This tests only that isPPM is set at all, not its value. Any set value, even
            // "false", skips the check for the bcp executable.
            if(System.getProperty("isPPM") == null && !backupDBUtil.checkBcpCmdExists(this.dbProps, this.backupDir))
            {
                logger.log(Level.INFO, errMsg = NmsUtil.GetString("dbmaintanence.restore.bcpnotfound"), dbServerName);
                return false;
            }
        }
        else if((bkpFormat.equals("PGSQLOUTFILE") || bkpFormat.equals("PGSQLOUTFILE_CONFIG")) && !dbServerName.equals("POSTGRESQL"))
        {
            // Both PostgreSQL dump formats can be restored only into a POSTGRESQL server.
            logger.log(Level.INFO, errMsg = MessageFormat.format(NmsUtil.GetString("dbmaintanence.restore.restorenotpossible"), "POSTGRESQL"));
            return false;
        }

        // With POSTGRESQL and a PGSQLOUTFILE format the tab-separated adapter is chosen; with any
        // other POSTGRESQL format, the pipe-separated one; on any other server, the MSSQL one.
        adaptor = dbServerName.equals("POSTGRESQL") ?
                ((bkpFormat.equals("PGSQLOUTFILE") || bkpFormat.equals("PGSQLOUTFILE_CONFIG")) ? new PgsqlToPgsqlAdapter() : new PgsqlDBAdaptor()) : new MSSQLDBAdaptor();
        return true;
    }

    /**
     * Any exception, including a failure from a worker task, becomes a RestoreException with the
     * original as its cause. Otherwise it returns true.
     */
    boolean readFileAndRestoreData(Properties inputs) throws RestoreException
    {
        ExecutorService executor = null;
        try
        {
            logger.log(Level.INFO, statusMsg = "\nRestore DB started ....");
            // Expects the keys tablesList and dynTables. Both sets are changed in place by the
            // removals below, so the caller sees the trimmed sets.
            Map<String, Set> allTablesMap =(Map) inputs.get("allTablesMap");
            Set<String> tablesList = allTablesMap.get("tablesList");
            Set<String> dynTables = allTablesMap.get("dynTables");
            logger.log(Level.FINER, "tablesList : " + tablesList);
            logger.log(Level.FINER, "dynTables : " + dynTables);
            String bkpFormat = inputs.getProperty("BACKUP_FORMAT");
            if(isUpgrade){
                tablesList.remove("InstalledPatchDetails");
                tablesList.remove("PPMAudit");
                tablesList.remove("BuildDetails");
            }

            File opmDir = new File(backupDir.getPath() + fs + "backup" + fs + "opmanager");
            String bkpDir = opmDir.getAbsolutePath();

            // The pool has no_of_threads + 1 threads: up to no_of_threads - 1 dynamic-table
            // workers, one config-table worker and the AnimateThread. When dynTables is not empty,
            // the number of workers equals the finishedSignal count.
            executor = Executors.newFixedThreadPool(no_of_threads + 1 );//NO I18N
            CountDownLatch terminateSignal = new CountDownLatch(1);
            CountDownLatch finishedSignal = new CountDownLatch(no_of_threads);
            // The latches must be in inputs before any RestoreDataThread is built, because its
            // constructor reads them from there.
            inputs.put("terminateSignal", terminateSignal);
            inputs.put("finishedSignal", finishedSignal);
            List list = new ArrayList();

            // This setup runs on the calling thread before any task is submitted.
            NetFlowUtil.coldStart = Boolean.TRUE;
            NetFlowUtil.setSystemVariableForDBType();
            WAASQueryUtil.getInstance();

            // In BCP mode the workers share one command template. restoreUsingBcpCmd fills {0},
            // {1} and {2} for each table.
            if(bkpFormat.equals("BCP"))
            {
                inputs.setProperty("bkpDir", bkpDir);
                String cmd = getBcpCmd();
                inputs.setProperty("command", cmd);
                // MetaTable is loaded first and on this thread, so the dynamic tables it describes
                // exist before workers load them. Removing it keeps the config worker from loading
                // it a second time.
                if(!isConfigAlone)
                {
                    new RestoreData().restoreUsingBcpCmd(cmd, "MetaTable", bkpDir);//No I18N
                    readMetaTableAndCreateDynamicTables();
                    tablesList.remove("MetaTable");//No I18N
                }

                if (!dynTables.isEmpty()){
                    // The fair queue is sized to the set and filled from it. Workers poll it
                    // concurrently, so each table name goes to exactly one worker.
                    final BlockingQueue<String> dynQueue =  new ArrayBlockingQueue(dynTables.size(), true, dynTables);
                    // Builds no_of_threads - 1 workers; for example, no_of_threads = 4 gives 3
                    // workers sharing dynQueue.
                    for(int i=1; i<=(no_of_threads-1); i++)
                    {
                        // The connection is null because bcp runs as a separate process and never
                        // uses it.
                        list.add(new RestoreDataThread(inputs, true, dynQueue, null));
                    }
                }

                final BlockingQueue<String> configQueue =  new ArrayBlockingQueue(tablesList.size(), true, tablesList);
                list.add(new RestoreDataThread(inputs, false, configQueue, null));
                // The total is the number of tables after the removals; for example, 10 config
                // tables and 5 dynamic tables give 15.
                list.add(new AnimateThread(tablesList.size() +dynTables.size(), terminateSignal, finishedSignal));
            }
            else if(bkpFormat.equals("PGSQLOUTFILE") || bkpFormat.equals("PGSQLOUTFILE_CONFIG"))
            {
                // In this psql command template, restoreUsingPgSqlCommand replaces the
                // second-to-last token with each dump file path.
                inputs.setProperty("query", getPgSqlCommand());
                inputs.setProperty("bkpDir", bkpDir);
                // Stored as a string because Properties values are read with getProperty; the
                // value is -1 when it was never read.
                inputs.setProperty("FILES_COUNT", String.valueOf(filesCount));
                if(!isConfigAlone)
                {
                    // MetaTable goes first, through this object's own connection, so
                    // readMetaTableAndCreateDynamicTables can build the dynamic tables before the
                    // workers start.
                    new RestoreData().restoreUsingPgSqlCommand(connection, "MetaTable", inputs.getProperty("query"), bkpDir + "/MetaTable.bkp");//No I18N
                    readMetaTableAndCreateDynamicTables();
                    tablesList.remove("MetaTable");//No I18N
                }
                if (!dynTables.isEmpty()){
                    final BlockingQueue<String> dynQueue =  new ArrayBlockingQueue(dynTables.size(), true, dynTables);
                    for(int i=1; i<=(no_of_threads-1); i++)
                    {
                        // Each worker gets its own connection from backupDBUtil, so no two threads
                        // share one.
                        list.add(new RestoreDataThread(inputs, true, dynQueue, backupDBUtil.getConnection(dbProps)));
                    }
                }
                final BlockingQueue<String> configQueue =  new ArrayBlockingQueue(tablesList.size(), true, tablesList);
                list.add(new RestoreDataThread(inputs, true, configQueue, backupDBUtil.getConnection(dbProps)));
                list.add(new AnimateThread(dynTables.size() + tablesList.size(), terminateSignal, finishedSignal));
            }
            else if(bkpFormat.equals("MSSQL_INSERT"))
            {
                // MSSQL_INSERT workers replay statements from each table's .bkp file through
                // restoreUsingInsertQuery.
                inputs.setProperty("query", getPgSqlCopyCommand());
                inputs.setProperty("bkpDir", bkpDir);
                if (!dynTables.isEmpty()){
                    final BlockingQueue<String> dynQueue =  new ArrayBlockingQueue(dynTables.size(), true, dynTables);
                    for(int i=1; i<=(no_of_threads-1); i++)
                    {
                        list.add(new RestoreDataThread(inputs, true, dynQueue, backupDBUtil.getConnection(dbProps)));
                    }
                }
                final BlockingQueue<String> configQueue =  new ArrayBlockingQueue(tablesList.size(), true, tablesList);
                list.add(new RestoreDataThread(inputs, false, configQueue, backupDBUtil.getConnection(dbProps)));
                list.add(new AnimateThread(tablesList.size() +dynTables.size(), terminateSignal, finishedSignal));
            }
            // These tables are emptied before any task runs. deleteTablesEntry logs a table whose
            // delete fails and goes on to the next.
            String[] tableArr = new String[] {"SeqGenState", "SB_Applications", "TableDetails", "ColumnDetails", "AllowedValues", "ConstraintDefinition", "UniqueKeyDefinition", "PKDefinition", "FKDefinition", "FKColumnDefinition", "IndexDefinition", "Module", "ServerStatus", "DatabaseMaintenance"};
            deleteTablesEntry(tableArr);
            // invokeAll blocks until every task is done. get rethrows the first task failure in
            // loop order, wrapped in ExecutionException, and the catch below wraps it again.
            List<Future<Integer>> taskResults = executor.invokeAll(list);
            for(Future taskResult : taskResults)
            {
                taskResult.get();
            }

            // Only for non-upgrade restores from MSSQL_INSERT or BCP backups are these four tables
            // emptied after loading. Failures are logged at FINE and do not stop the restore.
            if(!isUpgrade && (bkpFormat.equals("MSSQL_INSERT") || bkpFormat.equals("BCP"))) {
                List<String> upgradeTableList = new ArrayList<>();
                upgradeTableList.add("BillMetaTable");
                upgradeTableList.add("Live_Report_Day");
                upgradeTableList.add("Live_Report_Month");
                upgradeTableList.add("Live_Report_Year_Tablet");
                deleteTableEntries(upgradeTableList, connection);
            }
        }
        catch(Exception ex)
        {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.restorefailed"), ex);
        }
        finally
        {
            // shutdownNow interrupts any task still running when this method exits by an
            // exception.
            if(executor != null && !executor.isShutdown())
            {
                executor.shutdownNow();
            }
        }
        return true;
    }

    /**
     * Reuses one Statement for every table. A SQLException on one table is logged and the loop
     * moves on; only a failure outside the loop, such as creating the statement, raises
     * RestoreException.
     */
    private void deleteTablesEntry(String[] tablesArr) throws RestoreException
    {
        Statement stmt = null;
        String tableName = null;
        try
        {
            logger.log(Level.INFO, "\nDeleting default tables Entry.....");
            stmt = connection.createStatement();
            for(int i=0; i< tablesArr.length; i++)
            {
                tableName =tablesArr[i];
                String dropQuery = "delete from " + tableName;
                try
                {
                    stmt.executeUpdate(dropQuery);
                }
                catch (SQLException e)
                {
                    logger.log(Level.INFO, "problem in delete entry from table "+tableName+" : "+ e.getMessage());
                }
            }
            logger.log(Level.INFO, "Successfully Deleted Default tables Entry.\n");
        }
        catch (Exception ex)
        {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.droptablesfailed"), ex);
        }
        finally
        {
            try
            {
                if(stmt != null)
                {
                    stmt.close();
                }
            }
            catch(SQLException ex)
            {
                logger.log(Level.FINE, "Exception while closing statment set.", ex);
            }
        }
    }


    /**
     * Works on the given connection. The method never throws: per-table failures are logged at
     * FINE, and setup or close failures only print a stack trace.
     */
    private void deleteTableEntries(List<String> tablesList, Connection connection) {
        Statement statement = null;
        try {
            statement = connection.createStatement();
            for(String tableName: tablesList) {
                try {
                    statement.execute("DELETE FROM "+tableName);//NO I18N
                    logger.log(Level.FINE, "RestoreDB.deleteTableEntries() - Deleted Entries from table ::: "+tableName);//NO I18N
                } catch (Exception ex) {
                    logger.log(Level.FINE, "RestoreDB.deleteTableEntries() - Problem in deleting entries in table ::: "+tableName+"  "+ex.getMessage());//NO I18N
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement=null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Turns one backup record into an INSERT statement. It also gives a one-row probe query whose
     * metadata supplies the column types, and the separator the Scanner uses to split records.
     */
    private interface DBAdaptor
    {
        String getInsertQuery(String tableName, String row, ResultSetMetaData rsmd) throws Exception;

        String getSelQuery(String tableName);

        String getRowSep();
    }

    /**
     * Reads records whose fields are separated by '|', with backslash escapes, and where \N marks
     * a null field.
     */
    private class PgsqlDBAdaptor implements DBAdaptor
    {
        public String getInsertQuery(String tableName, String row, ResultSetMetaData rsmd) throws Exception
        {
            // The field count must equal the table's column count from the probe query. A mismatch
            // returns "", and restoreUsingInsertQuery skips the record.
            int size = rsmd.getColumnCount();
            String values[] = getColumnValues(row);
            if(size != values.length)
            {
                //It could be an empty row so just log
                logger.log(Level.FINE, "Row columns not matched expected: "+size+" columns, actual record : "+values.length+" columns. Record: "+row);
                return "";
            }
            StringBuilder sb = new StringBuilder("INSERT INTO ").append(tableName).append(" VALUES(");
            for(int i=1; i<=size; i++)
            {
                int colType = rsmd.getColumnType(i) ;

                // A value longer than the column display size is cut to colSize - 1 characters.
                // For example, display size 5 and "abcdefg" give "abcd".
                int colSize = rsmd.getColumnDisplaySize(i);
                String val = values[i-1];
                if(!val.equals("\\N") && val.length() > colSize)
                {
                    val = val.substring(0, colSize-1);
                }

                // StringBuilder appends a null String as the text null, so the statement gets a
                // SQL NULL here.
                if(val.equals("\\N"))
                {
                    sb.append((String) null);
                }
                else
                {
                    String colTypeName = rsmd.getColumnTypeName(i);
                    // Character, CLOB, TIMESTAMP, BIT, BINARY and citext values are quoted, with a
                    // doubled backslash folded to one; other types go in unquoted.
                    if(colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR || colType == Types.CLOB || colType == Types.TIMESTAMP || colType == Types.BIT || colType == Types.BINARY || "citext".equalsIgnoreCase(colTypeName))
                    {
                        val = val.replace("\\\\", "\\");
                        sb.append("'").append(val).append("'");
                    }
                    else
                    {
                        sb.append(val);
                    }
                }
                if(i!= size){
                    sb.append(",");
                }
            }
            return sb.append(");").toString();
        }

        /**
         * Splits a record on each unescaped '|'. \n and \r become real line breaks, \| becomes a
         * '|', and \N and \\ stay two characters for the null and backslash checks. Each single
         * quote is doubled for SQL. For example, a|it's|\N gives "a", "it''s" and "\N".
         */
        protected String[] getColumnValues(String row)
        {
            StringBuilder sb = new StringBuilder();
            List<String> list = new ArrayList<String>();
            for(int i=0; i<row.length(); i++)
            {
                char c = row.charAt(i);
                if(c == '\\')
                {
                    char t = row.charAt(++i);
                    if(t == 'n')
                    {
                        sb.append("\n");
                    }
                    else if(t == 'r')
                    {
                        sb.append("\r");
                    }
                    else if(t == 'N' || t == '\\')
                    {
                        sb.append(c).append(t);
                    }
                    else if(t == '|')
                    {
                        sb.append(t);
                    }
                    else
                    {
                        // After any other escape, stepping back makes the next pass read the
                        // following character as plain text. The backslash is dropped, so \x gives
                        // x.
                        i--;
                    }
                }
                else if(c == '|')
                {
                    list.add(sb.toString());
                    sb.setLength(0);
                }
                else if(c == '\'')
                {
                    sb.append("''");
                }
                else
                {
                    sb.append(c);
                }
            }
            // The last field is added after the loop, so a record with k separators gives k + 1
            // values, and an empty record gives one empty value.
            list.add(sb.toString());
            String[] columns = new String[list.size()];
            return (String[]) list.toArray(columns);
        }

        public String getSelQuery(String tableName)
        {
            // Only the metadata is used, so one row is enough.
            return "SELECT * from "+tableName +" limit 1";
        }

        public String getRowSep()
        {
            return "\r\n";
        }
    }

    /**
     * Used for PostgreSQL-to-PostgreSQL restores. Fields are tab-separated and records end with a
     * newline; getInsertQuery is inherited.
     */
    private class PgsqlToPgsqlAdapter extends PgsqlDBAdaptor
    {
        private String fieldSep = "\t";

        protected String[] getColumnValues(String row)
        {
            // The limit of -1 keeps trailing empty fields, so "1\t\t" gives three values and the
            // column count check still holds.
            String[] values = row.split(this.fieldSep, -1);
            for(int i=0; i<values.length; i++)
            {
                // Single quotes are doubled for SQL literals, and the two-character text \t
                // becomes a real tab after the split.
                values[i] = values[i].replace("'", "''").replace("\\t", "\t");
            }
            return values;
        }

        public String getRowSep()
        {
            return "\n";
        }
    }

    /**
     * The field separator is two NULs, a tab and two NULs, the same field terminator getBcpCmd
     * passes to bcp with -t.
     */
    private class MSSQLDBAdaptor implements DBAdaptor
    {
        private String fieldSep = "\0\0\t\0\0";

        public String getInsertQuery(String tableName, String row, ResultSetMetaData rsmd) throws Exception
        {
            int size = rsmd.getColumnCount();
            // Quotes are doubled on the whole record before splitting; this cannot move a field
            // boundary because the separator holds no quote.
            row = row.replace("'", "''");
            String values[] = row.split(fieldSep, -1);
            if(size != values.length)
            {
                //It could be an empty row so just log
                logger.log(Level.FINE, "Row columns not matched : "+row);
                return "";
            }
            StringBuilder sb = new StringBuilder("INSERT INTO ").append(tableName).append(" VALUES(");
            for(int i=1; i<=size; i++)
            {
                int colType = rsmd.getColumnType(i) ;
                String val = values[i-1];
                // An empty field becomes SQL NULL, so an empty string and a null look the same in
                // this format.
                if(val.equals(""))
                {
                    sb.append((String) null);
                }
                else
                {
                // Unlike the PostgreSQL adaptor, only character, CLOB and TIMESTAMP values are
                // quoted here.
                if(colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR || colType == Types.CLOB || colType == Types.TIMESTAMP)
                {
                    sb.append("'").append(val).append("'");
                }
                else
                {
                    sb.append(val);
                }
                }
                if(i!= size){
                    sb.append(",");
                }
            }
            return sb.append(");").toString();
        }

        public String getSelQuery(String tableName)
        {
            return "SELECT TOP 1 * FROM "+tableName;
        }

        public String getRowSep()
        {
            return "\r\n</EOR>\r\n";
        }
    }

    /**
     * A worker that takes table names from its queue and loads each one in the way the backup
     * format needs. It stops when the queue is empty or another worker has tripped
     * terminateSignal.
     */
    private class RestoreDataThread extends RestoreData implements Callable<Integer>
    {
        BlockingQueue<String> queue;
        CountDownLatch terminateSignal;
        CountDownLatch finishedSignal;
        Properties inputs;
        boolean isDynamicTables;
        Connection conn;

        RestoreDataThread(Properties inputs, boolean isDynamicTables, BlockingQueue<String> queue, Connection conn)
        {
            this.inputs=inputs;
            this.queue=queue;
            this.conn=conn;
            // Both latches come from inputs, so readFileAndRestoreData must put them there before
            // building the worker.
            this.terminateSignal = (CountDownLatch)inputs.get("terminateSignal");
            this.finishedSignal = (CountDownLatch)inputs.get("finishedSignal");
            this.isDynamicTables=isDynamicTables;
        }
        public Integer call() throws Exception
        {
            String tableName = null;
            try
            {
                String bkpDir = inputs.getProperty("bkpDir");
                String bkpFormat = inputs.getProperty("BACKUP_FORMAT");
                String command = inputs.getProperty("command");
                String qry = inputs.getProperty("query");
                while(true)
                {
                    // poll does not block; it returns null once the queue is empty, which ends the
                    // loop below.
                    tableName = queue.poll();

                    try
                    {
                        // A terminateSignal count of zero means another worker failed without
                        // ignoreErrors, so this one stops taking tables.
                        if(terminateSignal.getCount() == 0 || tableName == null)
                        {
                            break;
                        }

                        logger.log(Level.FINE, "Restoring table "+tableName);
                        if(bkpFormat.equals("BCP"))
                        {
                            restoreUsingBcpCmd(command, tableName, bkpDir);
                            // finishedCount is raised by one for each table this worker finishes.
                            finishedCount.incrementAndGet();

                        }
                        else if(bkpFormat.equals("PGSQLOUTFILE_CONFIG"))
                        {
                           // A dynamic table is loaded from its own dump file. Any other name
                           // makes this worker load every batch file listed in
                           // configBatchFileList.txt, after which it stops.
                           Map<String, Set> allTablesMap =(Map) inputs.get("allTablesMap");
                           Set<String> dynTables = allTablesMap.get("dynTables");

                            if ( dynTables.contains(tableName)){
                                restoreUsingPgSqlCommand(conn, tableName, qry, bkpDir + "/"+ tableName + ".bkp");
                                finishedCount.incrementAndGet();
                            }else{
                                BufferedReader bufferedReader = new BufferedReader(new FileReader(bkpDir + File.separator+"configBatchFileList.txt"));
                                String line = null;
                                // Each line has the form file=count. Files are loaded until end of
                                // file or until totalFiles have been read. For example,
                                // FILES_COUNT 3 with five lines loads the first three files.
                                int totalFiles = Integer.parseInt(inputs.getProperty("FILES_COUNT"));
                                int fileCount = 0;
                                int finishedCountInteger=0;
                                while ((line = bufferedReader.readLine()) != null && fileCount != totalFiles) {
                                    String[] fileDetails = line.split("=");
                                    restoreUsingPgSqlCommand(conn, tableName, qry, bkpDir + File.separator + fileDetails[0]);
                                    // The counter goes up by the number after '='. addAndGet
                                    // already stores the sum, and set writes the same value again.
                                    finishedCountInteger = finishedCount.addAndGet(Integer.parseInt(fileDetails[1]));
                                    finishedCount.set(finishedCountInteger);
                                    fileCount++;
                                }
                                try
                                {
                                    if(bufferedReader != null)
                                    {
                                        bufferedReader.close();
                                    }
                                }
                                catch(Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                                // This worker takes no more table names once the batch files are
                                // loaded.
                                break;
                            }

                        }
                        else if(bkpFormat.equals("PGSQLOUTFILE"))
                        {
                            // Dynamic workers load one <table>.bkp per table. A worker built with
                            // isDynamicTables false loads the combined Backup_Config_Tables.bkp
                            // once, then stops.
                            if (isDynamicTables){
                                restoreUsingPgSqlCommand(conn, tableName, qry, bkpDir + "/" + tableName + ".bkp");
                                finishedCount.incrementAndGet();
                            }else {
                                restoreUsingPgSqlCommand(conn, tableName, qry,  bkpDir + "/Backup_Config_Tables.bkp");
                                finishedCount.incrementAndGet();
                                break;
                            }
                        }
                        else if(bkpFormat.equals("MSSQL_INSERT"))
                        {
                            String fileName =bkpDir + File.separator+ tableName + ".bkp";
                            restoreUsingInsertQuery(conn, fileName, tableName);
                            finishedCount.incrementAndGet();
                        }
                    }
                    catch(Exception ex)
                    {
                        // With ignoreErrors the table is logged and the loop goes on. Otherwise
                        // terminateSignal is tripped, so other workers stop at their next poll,
                        // and the rethrow makes this task's Future fail.
                        if(ignoreErrors)
                        {
                            logger.log(Level.SEVERE,MessageFormat.format("Problem while restoring table {0} :",tableName), ex);
                        }
                        else
                        {
                            terminateSignal.countDown();
                            throw ex;
                        }
                    }
                }
            }
            finally
            {
                // Counted down on every exit, whether normal, early or by exception.
                finishedSignal.countDown();
            }

            return 0;
        }

    }

    /**
     * Holds the loaders. readFileAndRestoreData uses them directly to load MetaTable, and
     * RestoreDataThread inherits them.
     */
    private class RestoreData
    {
        /**
         * Runs psql on a dump file. If the run fails only because of unique or foreign-key
         * violations in an eligible table, it strips the violating rows and runs itself again on
         * the processed file.
         */
        void restoreUsingPgSqlCommand(Connection conn, String tableName, String cmd, String fileName) throws Exception
        {
            try {
                // The template is split on single spaces, and its second-to-last token is the
                // $FileName placeholder after -f. The host, user, database name and file path must
                // hold no spaces, or the tokens shift.
                String[] cmdArr = cmd.split(" ");

                cmdArr[cmdArr.length - 2] = fileName;

                String password = dbProps.getProperty("password");

                Map<String, String> envVars = null;

                // The password goes to psql through the PGPASSWORD environment variable and only
                // when it is not empty; otherwise no extra environment is given.
                if ( password!= null && !password.isEmpty()){
                    envVars = Collections.singletonMap("PGPASSWORD", password);
                }

                Properties prop = backupDBUtil.executeCommand(cmdArr,envVars);
                int exitCode = (Integer) prop.get("exitCode");
                String cmdOutput = prop.getProperty("output");
                // A run counts as failed on a non-zero exit code or when its output contains
                // ERROR.
                if (exitCode != 0 || cmdOutput.contains("ERROR")) {


                    Set<String> dynamicTables = new HashSet<>();

                    BackupDBUtil.getInstance().getDynamicTablesFromMetaTableNew(conn, dynamicTables);

                    // The run fails here unless both hold: the table is eligible
                    // (processAllTablesForViolation, or its lowercase name is in
                    // getArchiveTables), and the output reports a unique or foreign-key violation.
                    // A syntax error in an archive table therefore fails.
                    if ((!processAllTablesForViolation && !(getArchiveTables(conn).contains(tableName.toLowerCase())))
                            || !(cmdOutput.contains("violates unique constraint") || cmdOutput.contains("violates foreign key constraint"))) {
                        throw new Exception(MessageFormat.format(NmsUtil.GetString("dbmaintanence.restore.restoretablefailed"), tableName, cmdOutput));
                    }
                    logger.log(Level.INFO, MessageFormat.format("\nBulk insert failed for table {0}. Reason - {1}.\nTrying to eliminate violated entries.", tableName, cmdOutput));

                    long start = System.currentTimeMillis();

                    // A null result means the file could not be processed, so the table fails
                    // below.
                    String processedFile = PgSQLDumpIssueProcessor.getInstance().removeViolations(conn, fileName);

                    logger.log(Level.INFO, "\nProcessing dump file for table: " + tableName + "," + "completed in " + (System.currentTimeMillis() - start) + " milliseconds.");

                    start = System.currentTimeMillis();

                    if (processedFile == null) {
                        logger.log(Level.INFO, String.format("\nThe table '%s', is not a archive table.", tableName));
                        throw new Exception(MessageFormat.format(NmsUtil.GetString("dbmaintanence.restore.restoretablefailed"), tableName, cmdOutput));
                    }

                    // The retry can recurse again if the processed file still violates
                    // constraints.
                    restoreUsingPgSqlCommand(conn, tableName, cmd, processedFile);

                    long end = System.currentTimeMillis();
                    logger.log(Level.INFO, "\nRestored processed backup for table: " + tableName + ", in " + (end - start) + " milliseconds.");

                }
            }
            catch(Exception ex){
                // Every failure, including the retry's, is rethrown as a new Exception carrying
                // only the message, so the original stack trace is lost.
                throw new Exception(MessageFormat.format(NmsUtil.GetString("dbmaintanence.restore.restoretablefailed"), tableName, ex.getMessage()));
            }
        }

        /**
         * Builds the lowercase names of tables from MetaTable rows. For example, lookup IfHourly
         * with archive x_1 gives ifhourlyrate_x_1 and ifhourlysum_x_1. Lookup bar with archive _7
         * gives bar_7, and lookup foo with archive foo_5 gives foo_5.
         */
        private Set<String> getArchiveTables(Connection conn) throws SQLException {
            Set<String> dynamicTablesList = new HashSet<String>();
            try(ResultSet atrs = conn.createStatement().executeQuery("SELECT archivetablename, lookuptablename FROM MetaTable");){
                while (atrs.next()) {

                    String archiveTableName = atrs.getString("archivetablename").toLowerCase();
                    String lookupTable = atrs.getString("lookuptablename").toLowerCase();

                    // Both names are already lowercase here, so this compares the upper-cased
                    // lookup name against an upper-case prefix.
                    if ((lookupTable.toUpperCase().startsWith("STATSDATA_HOURLY")))
                    {
                        String dynamicTableName = archiveTableName;
                        dynamicTablesList.add(dynamicTableName.toLowerCase());
                    }
                    else if ((lookupTable.matches("(?i)IfRaw|IfHCRaw")))
                    {
                        lookupTable = lookupTable.toUpperCase();
                        String dynamicTableName = lookupTable + "_" + archiveTableName;
                        dynamicTablesList.add(dynamicTableName.toLowerCase());
                    }
                    else if ((lookupTable.matches("(?i)IfHCHourly|IfHourly|IfDaily|IfHCDaily")))
                    {
                        lookupTable = lookupTable.toUpperCase();
                        String dynamicTableName = lookupTable + "RATE_" + archiveTableName;
                        dynamicTablesList.add(dynamicTableName.toLowerCase());
                        dynamicTableName = lookupTable + "SUM_" + archiveTableName;
                        dynamicTablesList.add(dynamicTableName.toLowerCase());
                    }
                    else if ((archiveTableName.startsWith(lookupTable)))
                    {
                        String dynamicTableName = archiveTableName;
                        dynamicTablesList.add(dynamicTableName.toLowerCase());
                    }
                    else
                    {
                        String dynamicTableName = lookupTable + archiveTableName;
                        dynamicTablesList.add(dynamicTableName.toLowerCase());
                    }
                }
                return dynamicTablesList;
            }
        }

        /**
         * Skips a file of length zero; File.length also returns 0 for a missing file. {2} takes
         * the thread name, giving each thread its own bcp error file.
         */
        void restoreUsingBcpCmd(String command, String tableName, String bkpDir) throws Exception
        {
            String fileName = bkpDir + fs + tableName + ".bkp";
            if(new File(fileName).length() == 0)
            {
                return;
            }
            String bcpCmd = command.replace("{0}", tableName).replace("{1}", fileName).replace("{2}", Thread.currentThread().getName());
            Properties prop = backupDBUtil.executeCommand(bcpCmd);
            int exitCode = Integer.parseInt(prop.get("exitCode").toString());
            String cmdOutput = prop.getProperty("output");
            // The order of these checks matters. Truncation only logs; cast or duplicate-key
            // errors fall back to replaying statements; the format-file warning is ignored. Only
            // after those do the exit code and Error = decide failure.
            if(cmdOutput.contains("truncation"))
            {
                logger.log(Level.INFO, "\nPartially restored for the table "+tableName+" : "+ cmdOutput);
            }
            else if(cmdOutput.contains("Invalid character value for cast specification") || cmdOutput.contains("Cannot insert duplicate key in object"))
            {
                logger.log(Level.INFO, MessageFormat.format("\nBulk insert failed for table {0}. Reason - {1}.\nTrying to restore using insert query.", tableName, cmdOutput));
                // The fallback opens a fresh connection from dbProps for each table that needs it.
                restoreUsingInsertQuery(backupDBUtil.getConnection(dbProps), fileName, tableName);
            }
            else if(cmdOutput.contains("Warning: BCP import with a format file will convert empty strings in delimited columns to NULL"))
            {
                //do nothing
            }
            else if(exitCode != 0 || cmdOutput.contains("Error = "))
            {
                throw new Exception(MessageFormat.format(NmsUtil.GetString("dbmaintanence.restore.restoretablefailed"), tableName, cmdOutput));
            }
        }
        /**
         * Chooses its mode from the BACKUP_FORMAT system property set in initialize. MSSQL_INSERT
         * files hold SQL text; other formats hold records that the adaptor turns into INSERT
         * statements.
         */
        public void restoreUsingInsertQuery(Connection conn, String fileName, String tableName) throws Exception
        {
            Statement stmt = null;
            Statement stmt1 = null;
                // The table is emptied first. Each record may span several lines and ends with
                // <EOR>.
                if (System.getProperty("BACKUP_FORMAT") != null && System.getProperty("BACKUP_FORMAT").equalsIgnoreCase("MSSQL_INSERT")) {
                    BufferedReader bufferedReader = null;
                    try {
                        bufferedReader = new BufferedReader(new FileReader(fileName));
                        String row = null;

                        stmt1 = conn.createStatement();
                        stmt1.execute("DELETE FROM " + tableName);
                        while ((row = bufferedReader.readLine()) != null) {
                            String rowbuf = null;

                            // join continuation lines until the end-of-record marker
                            while (!row.endsWith(("<EOR>"))) {
                                // A line holding only one space ends the joining, as does a line
                                // that is exactly <EOR>. For example, "INSERT ... 'a" followed by
                                // "b');<EOR>" joins to "INSERT ... 'ab');<EOR>", dropping the line
                                // break.
                                if (row != null && row.equals(" ")) {
                                    break;
                                }
                                rowbuf = bufferedReader.readLine();
                                if (rowbuf != null && (!rowbuf.equalsIgnoreCase("<EOR>"))) {
                                    row = row + rowbuf;
                                } else {
                                    break;
                                }
                            }
                            try {
                                stmt = conn.createStatement();
                                // A statement that fails is logged and skipped, so the rest of the
                                // file still loads.
                                stmt.execute(row);
                            } catch (Exception ex) {
                                logger.log(Level.INFO, "Exception while restoring table " + tableName + "\n Query ::: " + row);
                                ex.printStackTrace();
                            } finally {
                                if (stmt != null) {
                                    stmt.close();
                                    stmt = null;
                                }
                                // stmt1 is used only for the DELETE, so it is closed after the
                                // first record.
                                if (stmt1 != null) {
                                    stmt1.close();
                                    stmt1 = null;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    } finally {
                        try {
                            if (bufferedReader != null) {
                                bufferedReader.close();

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } else {
                    Scanner s = null;
                    ResultSet rs = null;
                    try {
                        s = new Scanner(new File(fileName), "UTF-8");
                        // The Scanner splits the file on the adaptor's record separator. An empty
                        // file causes no delete and no inserts.
                        s.useDelimiter(adaptor.getRowSep());
                        if (s.hasNext()) {
                            stmt = conn.createStatement();
                            // Only an MSSQL target is emptied before loading.
                            if (dbServerName.equals("MSSQL")) {
                                stmt.execute("DELETE FROM " + tableName);
                                stmt.close();
                            }
                            stmt = conn.createStatement();
                            // The probe query runs only for its ResultSetMetaData, which
                            // getInsertQuery uses to check the column count and choose quoting.
                            rs = stmt.executeQuery(adaptor.getSelQuery(tableName));

                            ResultSetMetaData rsmd = rs.getMetaData();
                            while (s.hasNext()) {
                                String qry = adaptor.getInsertQuery(tableName, s.next(), rsmd);
                                // An empty query from a record of the wrong width is skipped, and
                                // a failing INSERT is logged at FINE without stopping the load.
                                if (qry.length() > 0) {
                                    try {
                                        if (stmt1 == null) stmt1 = conn.createStatement();
                                        stmt1.execute(qry);
                                    } catch (Exception ex) {
                                        logger.log(Level.FINE, "Exception while executing query : " + qry, ex);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    } finally {
                        try {
                            if (s != null) {
                                s.close();
                                s = null;
                            }
                            if (rs != null) {
                                rs.close();
                                rs = null;
                            }
                            if (stmt != null) {
                                stmt.close();
                                stmt = null;
                            }
                            if (stmt1 != null) {
                                stmt1.close();
                                stmt1 = null;
                            }
                        } catch (Exception ex) {
                            logger.log(Level.FINE, "Exception while closing statement.", ex);
                        }
                    }
                }

        }
    }

    /**
     * Builds the psql command template used by restoreUsingPgSqlCommand. db.home defaults to
     * pgsql, .exe is added on Windows, and the password is passed separately through PGPASSWORD.
     */
    private String getPgSqlCommand()
    {

        String dbHome = System.getProperty("db.home");
        if (dbHome == null) dbHome = "pgsql";

        String dumpCmd = dbHome + "/bin/psql";//No I18N
        String osName = System.getProperty("os.name").toLowerCase();
        if(osName.indexOf("window") != -1)//NO I18N
        {
            dumpCmd += ".exe";//NO I18N
        }
        String userName = dbProps.getProperty("userName");
        String port = dbProps.getProperty("port");
        String dbName = dbProps.getProperty("dbName");
        String hostName = dbProps.getProperty("hostName");
        hostName = OpManagerDBUtil.getHostName(hostName);
        // For example, dbHome pgsql, host h, port 5432, user u and database d give pgsql/bin/psql
        // -h h -p 5432 -U u -f $FileName d.
        String cmd = dumpCmd+" -h "+hostName+" -p "+port+" -U "+userName+" -f $FileName "+dbName;
        return cmd;
    }

    private String getPgSqlCopyCommand()
    {
        return "COPY {0} FROM ''{1}'' DELIMITER ''|'';";
    }

    /**
     * Builds the bcp import template: {0} is the table, {1} the data file and {2} the thread name
     * for the error file. The options set batch and maximum-error counts of 10000, the TABLOCK
     * hint, packet size 65535, the field and row terminators, character mode and -E to keep
     * identity values.
     */
    private String getBcpCmd()
    {
        StringBuilder sb = new StringBuilder();
        // With no braces, this if covers only the next statement. An empty domainName uses -U/-P
        // login; otherwise -T uses a trusted connection.
        if(domainName.equals(""))

            sb.append(
                    FileConstants.BCP_EXE+" "). append("["). append(dbProps.getProperty("dbName")).append("]"). append(
                    ".dbo.{0} in \""). append("{1}"). append(
                    "\" -S "). append(dbProps.getProperty("hostName")). append(","). append(dbProps.getProperty("port")). append(
                    " -U "). append(dbProps.getProperty("userName")). append(" -P "). append(dbProps.getProperty("password")). append(
                    " -b 10000 -m 10000 -h \"TABLOCK\" -a 65535 -t \"\\0\\0\\t\\0\\0\" -r \"\\n</EOR>\\n\" -c -E"). append(" -e \""). append(backupDir.getPath()). append(fs). append("{2}"). append("_error.txt\"");
        else
            sb.append(FileConstants.BCP_EXE+" ").append("[").append(dbProps.getProperty("dbName")).append("]").append(".dbo.{0} in \"").append("{1}").append("\" -S ").append(dbProps.getProperty("hostName")).append(",").append(dbProps.getProperty("port")).append(" -T").append(" -b 10000 -m 10000 -h \"TABLOCK\" -a 65535 -t \"\\0\\0\\t\\0\\0\" -r \"\\n</EOR>\\n\" -c -E").append(" -e \"").append(backupDir.getPath()).append(fs).append("{2}").append("_error.txt\"");
        return sb.toString();
    }
}
