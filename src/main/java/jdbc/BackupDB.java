/*
 * Exports database table data into files under the backup directory, picking the export method
 * from the database server. For MSSQL it runs the bcp tool per table, or during an isPPM upgrade
 * without bcp writes multi-row INSERT statements read over JDBC. For PostgreSQL it runs pg_dump
 * per table, or in batches of tables for a config-only backup. initialize stores the chosen
 * BACKUP_FORMAT in the shared Properties, which dumpDataToFile reads to build table queues, worker
 * callables and one AnimateThread, all run together on a fixed pool. Workers share a terminate
 * latch, counted down by any worker that fails so the others stop polling, and a finished latch
 * that every worker counts down on exit.
 */
package jdbc;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

public class BackupDB extends AbstractBackupDB {

    /**
     * Row count per query when a table is split into paged SELECTs in getSelQueries; a table with
     * more rows than this is read in several queries.
     */
    private int limit = 20000;

    /**
     * Set from the isPPM system property in initialize; it lets MSSQL fall back to INSERT export,
     * lowers the start message to FINE and adds extra tables to the MSSQL queue.
     */
    private boolean isUpgrade = false;
    /**
     * Decides whether getPgSqlCommand wraps the pg_dump path in double quotes.
     */
    private boolean isWindows;


    /**
     * Chooses BACKUP_FORMAT and writes it into prop. It returns false only for MSSQL when bcp is
     * missing and this is not an upgrade; every other path returns true.
     */
    @Override
    boolean initialize(Properties prop) {
        // Boolean.getBoolean reads the named system property, so this is true only when the JVM
        // was started with isPPM set to true.
        isUpgrade = Boolean.getBoolean("isPPM");
        super.initialize(prop);

        if (System.getProperty("os.name").trim().toLowerCase(Locale.ENGLISH).contains("windows")) {
            isWindows = true;
        } else {
            isWindows = false;
        }

        // Without bcp, an upgrade falls back to MSSQL_INSERT, which reads rows over JDBC.
        // Otherwise errMsg is set for the caller and the backup is refused.
        if (dbServerName.equals("MSSQL")) {
            if (!util.checkBcpCmdExists(dbProps, backupDir)) {
                if (isUpgrade) {
                    prop.setProperty("BACKUP_FORMAT", "MSSQL_INSERT");
                    return true;
                } else {
                    logger.log(Level.INFO, errMsg = NmsUtil.GetString("dbmaintanence.restore.bcpnotfound"), dbServerName);
                    return false;
                }
            } else {
                prop.setProperty("BACKUP_FORMAT", "BCP");
                return true;
            }
        } else if (dbServerName.equals("POSTGRESQL")) {
            // Config-only backups get their own format so that dumpDataToFile hands the tables to
            // a single BackupConfigDataThread, which dumps them in batches.
            if (isConfigAlone) {
                prop.setProperty("BACKUP_FORMAT", "PGSQLOUTFILE_CONFIG");
            } else {
                prop.setProperty("BACKUP_FORMAT", "PGSQLOUTFILE");
            }
        }
        return true;
    }

    /**
     * Reads tablesList and dynTables from prop, so both must be present as Sets. It then queues
     * the tables, runs the workers and waits for them. Any failure comes back as a
     * BackupException, and the pool is always shut down.
     */
    @Override
    boolean dumpDataToFile(Properties prop) throws BackupException {
        ExecutorService executor = null;
        try {
            if (isUpgrade) {
                statusMsg = "\nPlease wait ! Backup DB started  .....\n";
                logger.log(Level.FINE, statusMsg);
            } else {
                statusMsg = "\nPlease wait ! Backup DB started  .....\n";
                logger.log(Level.INFO, statusMsg);
            }
            String bkpFormat = prop.getProperty("BACKUP_FORMAT");
            Set tablesList = (Set) prop.get("tablesList");
            Set dynTables = (Set) prop.get("dynTables");

            // fs is used as the path separator, so data lands in backup/opmanager under backupDir;
            // the directory is also published in prop as opmDataBkpDir.
            File opmDir = new File(backupDir, "backup" + fs + "opmanager");
            opmDir.mkdirs();
            prop.put("opmDataBkpDir", opmDir);

            // Insertion-ordered, so the upgrade tables are appended in this listed order.
            Set upgradeTableList = new LinkedHashSet();
            // BillTaxData is removed here so that the later addAll of upgradeTableList inserts it
            // again. In an insertion-ordered set this places it after BillMetaTable.
            if (isUpgrade && (bkpFormat.equals("MSSQL_INSERT") || bkpFormat.equals("BCP"))) {
                tablesList.remove("BillTaxData");
                upgradeTableList.add("BillMetaTable");
                upgradeTableList.add("BillTaxData");
                upgradeTableList.add("Live_Report_Day");
                upgradeTableList.add("Live_Report_Month");
                upgradeTableList.add("Live_Report_Year_Tablet");
            }

            // Forward slashes are put into bkpDir below; for example C:\x\backup\opmanager becomes
            // C:/x/backup/opmanager.
            String bkpDir = opmDir.getAbsolutePath();
            List list = new ArrayList();

            // terminateSignal has one count, so the first worker that fails drops it to zero and
            // every other worker's loop ends. finishedSignal starts at no_of_threads, and each
            // worker counts it down in its finally block.
            CountDownLatch terminateSignal = new CountDownLatch(1);
            CountDownLatch finishedSignal = new CountDownLatch(no_of_threads);
            // One thread more than no_of_threads, so the AnimateThread can run alongside the
            // workers.
            executor = Executors.newFixedThreadPool(no_of_threads + 1);
            prop.put("terminateSignal", terminateSignal);
            prop.put("finishedSignal", finishedSignal);

            if (bkpFormat.equals("PGSQLOUTFILE_CONFIG")) {
                prop.setProperty("bkpDir", bkpDir.replace("\\", "/"));
                // getPgSqlCommand returns a template holding {0} for the -t options and $FileName
                // for the output path; both are filled in per dump.
                prop.setProperty("query", getPgSqlCommand());
                ArrayBlockingQueue<String> queue = null;
                if (!tablesList.isEmpty()) {
                    queue = new ArrayBlockingQueue<String>(tablesList.size(), true, tablesList);
                    prop.put("tablesQueue", queue);
                }

                // The connection is null because pg_dump runs as an external process and needs no
                // JDBC connection.
                list.add(new BackupConfigDataThread(prop, null));
                list.add(new AnimateThread(tablesList.size(), terminateSignal, finishedSignal));
            } else if (bkpFormat.equals("PGSQLOUTFILE")) {
                prop.setProperty("bkpDir", bkpDir.replace("\\", "/"));
                prop.setProperty("query", getPgSqlCommand());
                // dbProps must hold a non-null password, because equals is called on it.
                if (!dbProps.getProperty("password").equals("")) {
                    prop.setProperty("password", dbProps.getProperty("password"));
                }
                ArrayBlockingQueue<String> queue;
                // Each BackupDataThread reads tablesQueue in its constructor. The workers created
                // for dynTables therefore keep that queue even after the key is replaced by the
                // tablesList queue below.
                if (!dynTables.isEmpty()) {
                    queue = new ArrayBlockingQueue<String>(dynTables.size(), true, dynTables);
                    prop.put("tablesQueue", queue);
                    // no_of_threads - 1 workers per non-empty queue; with no_of_threads = 4 that
                    // is 3 workers on dynTables and 3 on tablesList.
                    for (int i = 1; i <= no_of_threads - 1; i++) {
                        list.add(new BackupDataThread(prop, null));
                    }
                }
                if (!tablesList.isEmpty()) {
                    queue = new ArrayBlockingQueue<String>(tablesList.size(), true, tablesList);
                    prop.put("tablesQueue", queue);
                    for (int i = 1; i <= no_of_threads - 1; i++) {
                        list.add(new BackupDataThread(prop, null));
                    }
                }
                // The progress total counts both queues.
                list.add(new AnimateThread(tablesList.size() + dynTables.size(), terminateSignal, finishedSignal));
            } else if (bkpFormat.equals("BCP") || bkpFormat.equals("MSSQL_INSERT")) {
                prop.setProperty("bcpCmd", getBcpCmd());
                prop.setProperty("bkpDir", bkpDir.replace("\\", "/"));
                // BCP and MSSQL_INSERT drain a single queue, so the dynamic tables, and in an
                // upgrade the extra tables, are merged into tablesList.
                tablesList.addAll(dynTables);
                if (isUpgrade) {
                    tablesList.addAll(upgradeTableList);
                }
                // Writes the merged table names joined by commas under configTableList; tables A
                // and B give configTableList=A,B. With no tables the file is created but left
                // empty.
                if (isConfigAlone) {
                    File configTableList = new File(prop.getProperty("bkpDir") + fs + "configTableList.properties");
                    FileWriter fileWriter = new FileWriter(configTableList);
                    Properties configTableListProps = new Properties();

                    Iterator tablesListIterator = tablesList.iterator();
                    StringBuilder tableBuilder = new StringBuilder();
                    while (tablesListIterator.hasNext()) {
                        tableBuilder.append(tablesListIterator.next()).append(",");
                    }
                    if (tableBuilder.length() > 0) {
                        tableBuilder.deleteCharAt(tableBuilder.length() - 1);
                        configTableListProps.setProperty("configTableList", tableBuilder.toString());
                        configTableListProps.store(fileWriter, null);
                    }

                    try {
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The capacity equals the table count and the queue is pre-filled in iteration
                // order. An empty list gives capacity zero, which ArrayBlockingQueue rejects with
                // IllegalArgumentException, surfacing as BackupException.
                ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<String>(tablesList.size(), true, tablesList);
                prop.put("tablesQueue", queue);
                // Each worker gets its own connection, used for the row check before bcp and for
                // the JDBC reads of MSSQL_INSERT.
                for (int i = 1; i <= no_of_threads; i++) {
                    list.add(new BackupDataThread(prop, util.getConnection(dbProps)));
                }
                list.add(new AnimateThread(tablesList.size(), terminateSignal, finishedSignal));
            }
            // invokeAll blocks until every task ends. get then rethrows a task's exception as
            // ExecutionException, which the catch wraps in BackupException.
            List<Future<Integer>> taskResults = executor.invokeAll(list);
            for (Future taskResult : taskResults) {
                taskResult.get();
            }
        } catch (Exception ex) {
            throw new BackupException(NmsUtil.GetString("dbmaintanence.backup.datawriteerror"), ex);
        } finally {
            if (executor != null && !executor.isShutdown()) {
                // shutdownNow interrupts any task still running when an exception escaped before
                // all tasks had finished.
                executor.shutdownNow();
            }
        }
        return true;
    }

    /**
     * Dumps every config table with pg_dump, 100 tables per file. Three tables are held back into
     * one final file, and configBatchFileList.txt records each file name with its table count.
     */
    private class BackupConfigDataThread extends BackupDataThread implements Callable<Integer> {

        BackupConfigDataThread(Properties inputs, Connection conn) {
            super(inputs, conn);
        }

        @Override
        public Integer call() throws Exception {
            // configTableList.properties is opened even when not config-only; the finally block
            // deletes it in that case.
            File configTableList = new File(inputs.getProperty("bkpDir") + fs + "configTableList.properties");
            FileWriter configlistFileWriter = null;
            File batchFileList = new File(inputs.getProperty("bkpDir") + fs + "configBatchFileList.txt");
            BufferedWriter batchListBufferedWriter = null;
            try {
                // Stops before any work if another worker has already failed.
                if (terminateSignal.getCount() == 0) {
                    return 1;
                }
                configlistFileWriter = new FileWriter(configTableList);
                batchListBufferedWriter = new BufferedWriter(new FileWriter(batchFileList));
                Set<String> tablesList = (Set<String>) inputs.get("tablesList");
                int tableBatchSize = 100;
                int currentTableCount = 0;
                int iteration = 0;

                Set<String> batchTablesList = new LinkedHashSet<String>();
                StringBuilder configTableBuilder = new StringBuilder();
                StringBuilder fileList = new StringBuilder();
                Properties configTableListProps = new Properties();

                // Removing these from the shared set changes the Set held in inputs. These three
                // are always dumped together in the last file.
                tablesList.remove("InstalledPatchDetails");
                tablesList.remove("PPMAudit");
                tablesList.remove("BuildDetails");

                // Worked trace for 250 tables: file 0 gets 100, file 1 gets 100, the leftover
                // block writes file 2 with 50, and the final block writes file 3 with the three
                // held-back tables. With exactly 100 tables, file 0 is written after the loop and
                // the final file is 1.
                for (String tableName : tablesList) {
                    if (currentTableCount < tableBatchSize) {
                        batchTablesList.add(tableName);
                        currentTableCount++;
                        if (isConfigAlone) {
                            configTableBuilder.append(tableName).append(",");
                        }
                    } else {
                        // A batch is flushed only when the next table arrives after 100 have been
                        // collected, so the last partial batch is left to the block after the
                        // loop.
                        String currentFileName = "Backup_Config_Tables_" + iteration + ".bkp";
                        iteration++;

                        dumpDataUsingPgSqlDump((String) inputs.getProperty("query"), dbProps.getProperty("password"),
                                inputs.getProperty("bkpDir") + fs + currentFileName, batchTablesList);
                        // Each batch adds a line such as Backup_Config_Tables_0.bkp=100 to the
                        // list written to configBatchFileList.txt.
                        fileList.append(currentFileName).append("=").append(batchTablesList.size()).append("\n");
                        logger.log(Level.FINE, "BackupDB.BackupConfigDataThread() -  dumpDataUsingPgSqlDump completed for :::  " + currentFileName + " with tables " + batchTablesList);
                        // finishedCount is the shared progress counter; it advances by the whole
                        // batch size once the dump returns.
                        finishedCount.addAndGet(batchTablesList.size());

                        currentTableCount = 0;
                        batchTablesList.clear();
                        // The table that triggered the flush starts the new batch, so it is not
                        // skipped.
                        batchTablesList.add(tableName);
                        currentTableCount++;
                        if (isConfigAlone) {
                            configTableBuilder.append(tableName + ",");
                        }
                    }
                }
                if (batchTablesList.size() > 0) {
                    String currentFileName = "Backup_Config_Tables_" + iteration + ".bkp";
                    dumpDataUsingPgSqlDump((String) inputs.getProperty("query"), dbProps.getProperty("password"),
                            inputs.getProperty("bkpDir") + fs + currentFileName, batchTablesList);
                    fileList.append(currentFileName).append("=").append(batchTablesList.size()).append("\n");
                    logger.log(Level.FINE, "BackupDB.BackupConfigDataThread() -  dumpDataUsingPgSqlDump completed for :::  " + currentFileName + " with tables " + batchTablesList);
                    finishedCount.addAndGet(batchTablesList.size());
                    iteration++;
                    batchTablesList.clear();
                }

                // These three tables are dumped even when the incoming list did not contain them,
                // and with an empty list they are the only file, numbered 0.
                batchTablesList.add("InstalledPatchDetails");
                batchTablesList.add("PPMAudit");
                batchTablesList.add("BuildDetails");
                String currentFileName = "Backup_Config_Tables_" + iteration + ".bkp";
                dumpDataUsingPgSqlDump((String) inputs.getProperty("query"), dbProps.getProperty("password"),
                        inputs.getProperty("bkpDir") + fs + currentFileName, batchTablesList);
                fileList.append(currentFileName).append("=").append(batchTablesList.size()).append("\n");
                logger.log(Level.FINE, "BackupDB.BackupConfigDataThread() -  dumpDataUsingPgSqlDump completed for :::  " + currentFileName + " with tables " + batchTablesList);
                finishedCount.addAndGet(batchTablesList.size());

                if (configTableBuilder.length() > 0) {
                    // deleteCharAt drops the trailing comma that the loop appended after the last
                    // name.
                    configTableListProps.setProperty("configTableList", configTableBuilder.deleteCharAt(configTableBuilder.length() - 1).toString());
                    configTableListProps.store(configlistFileWriter, null);
                }
                if (fileList.length() > 0) {
                    batchListBufferedWriter.write(fileList.toString());
                }
            } catch (Exception ex) {
                // Tells the other workers to stop before the error is rethrown to invokeAll.
                terminateSignal.countDown();
                throw ex;
            } finally {
                if (!isConfigAlone) {
                    new File(inputs.getProperty("bkpDir") + fs + "configTableList.properties").delete();
                }
                try {
                    if (configlistFileWriter != null) {
                        configlistFileWriter.close();
                    }
                    if (batchListBufferedWriter != null) {
                        batchListBufferedWriter.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs on success and failure alike, so finishedSignal counts one per worker that
                // reached call.
                finishedSignal.countDown();
            }
            return 0;
        }
    }

    /**
     * Worker that takes table names from a shared queue and dumps each in the current format. It
     * stops when the queue is empty or another worker has failed.
     */
    private class BackupDataThread implements Callable<Integer> {

        /**
         * Captured once in the constructor from tablesQueue; replacing that key in inputs later
         * does not change this worker's queue.
         */
        BlockingQueue<String> queue;
        CountDownLatch terminateSignal;
        CountDownLatch finishedSignal;
        /**
         * tableProps maps a table name to Properties that may hold columns and primaryKeys;
         * dumpData calls get on it, so it must be present in inputs.
         */
        Properties inputs, tableProps;
        /**
         * Null for the pg_dump formats; BCP uses it for the row check and MSSQL_INSERT for reading
         * rows.
         */
        Connection conn;

        BackupDataThread(Properties inputs, Connection conn) {
            this.inputs = inputs;
            this.conn = conn;
            queue = (BlockingQueue<String>) inputs.get("tablesQueue");
            terminateSignal = (CountDownLatch) inputs.get("terminateSignal");
            finishedSignal = (CountDownLatch) inputs.get("finishedSignal");
            tableProps = (Properties) inputs.get("tableProps");
            logger.log(Level.FINER, "tableProps " + tableProps);
        }

        @Override
        public Integer call() throws Exception {
            try {
                String tableName = null;
                String bkpDir = (String) inputs.getProperty("bkpDir");
                String bkpFormat = (String) inputs.getProperty("BACKUP_FORMAT");
                // poll does not block; a null result means the queue is drained and the loop ends.
                // The loop also ends once any worker counts terminateSignal down.
                while (terminateSignal.getCount() != 0) {
                    tableName = queue.poll();
                    if (tableName == null) {
                        break;
                    }
                    dumpData(inputs, tableName, bkpDir, bkpFormat);
                    // Counted only after the table's dump returned without an exception.
                    finishedCount.incrementAndGet();
                }
            } catch (Exception ex) {
                terminateSignal.countDown();
                throw ex;
            } finally {
                finishedSignal.countDown();
            }

            return 0;
        }

        /**
         * Dumps one table to bkpDir/tableName.bkp. Without column settings for the table, all
         * columns are dumped.
         */
        private void dumpData(Properties inputs, String tableName, String bkpDir, String bkpFormat) throws Exception {
            logger.log(Level.FINER, "Backing up table " + tableName);
            Properties props = (Properties) tableProps.get(tableName);
            String columns = props != null ? props.getProperty("columns") : "*";
            if (bkpFormat.equals("PGSQLOUTFILE") || bkpFormat.equalsIgnoreCase("PGSQLOUTFILE_CONFIG")) {
                Set<String> tablesList = new HashSet<String>();
                tablesList.add(tableName);
                // One pg_dump per table, so each table gets its own .bkp file.
                dumpDataUsingPgSqlDump((String) inputs.getProperty("query"), dbProps.getProperty("password"), bkpDir + fs + tableName + ".bkp", tablesList);
            } else if (bkpFormat.equals("BCP")) {
                if (!columns.equals("*")) {
                    // Brackets each column name for SQL Server; "a,b" becomes "[a],[b]".
                    columns = "[" + columns.replaceAll(",", "],[") + "]";
                }
                dumpDataUsingBcpCommand((String) inputs.getProperty("bcpCmd"), tableName, columns, bkpDir);
            } else if (bkpFormat.equals("MSSQL_INSERT")) {
                StringBuilder backupColumns = new StringBuilder();
                // Builds the same bracketed list as the BCP branch, for example "a,b" becomes
                // "[a],[b]"; any column string containing * is sent as *.
                if (!columns.contains("*")) {
                    String[] column = columns.split(",");
                    for (String columnName : column) {
                        backupColumns.append("[" + columnName + "],");
                    }
                    backupColumns = backupColumns.deleteCharAt(backupColumns.length() - 1);
                } else {
                    backupColumns.append("*");
                }
                dumpDataFromMSSqlUpgradeAsBcpFormat(conn, tableName, getSelQueries(inputs, tableName, backupColumns.toString()), new File(bkpDir + fs + tableName + ".bkp"));
            }

        }

        /**
         * Counts the table's rows first and returns no query for an empty table. A table above
         * limit rows is split into several queries that page through it in order.
         */
        List<String> getSelQueries(Properties inputs, String tableName, String columns) throws Exception {
            Statement stmt = null;
            ResultSet rs = null;
            List<String> queryList = new ArrayList<String>();
            try {
                stmt = conn.createStatement();
                Properties props = (Properties) ((Properties) inputs.get("tableProps")).get(tableName);
                String primaryKeys = props != null ? props.getProperty("primaryKeys") : null;
                String selQry;
                String orderBy;
                String countQry = "select count(*) from " + tableName;
                rs = stmt.executeQuery(countQry);
                if (rs.next()) {
                    int rowsCount = rs.getInt(1);
                    if (rowsCount > 0) {
                        orderBy = "";
                        // Ordering is added only for a PostgreSQL server or the BCP format. It
                        // comes from the configured primaryKeys, then the metadata keys when all
                        // columns are selected, and otherwise the first listed column.
                        if (dbServerName.equals("POSTGRESQL") || inputs.getProperty("BACKUP_FORMAT").equalsIgnoreCase("BCP")) {
                            if (primaryKeys != null) {
                                orderBy = " order by " + primaryKeys;
                            } else if (columns.equals("*")) {
                                primaryKeys = getPrimaryKeys(conn, tableName);
                                orderBy = !primaryKeys.equals("") ? (" order by " + primaryKeys) : orderBy;
                            } else {
                                // columns arrive bracketed from dumpData, so the first element is
                                // like [a].
                                orderBy = " order by " + columns.split(",")[0];
                            }
                        }
                        if (inputs.getProperty("BACKUP_FORMAT").equalsIgnoreCase("MSSQL_INSERT") || inputs.getProperty("BACKUP_FORMAT").equalsIgnoreCase("BCP")) {
                            // Worked trace with limit 20000 and 45000 rows: 2 iterations and a
                            // remainder of 5000. The queries take the top 20000 of the first 20000
                            // keys, then the top 20000 of the first 40000 keys in descending
                            // order, then the top 5000 of all 45000 keys, which covers rows 1 to
                            // 20000, 20001 to 40000 and 40001 to 45000.
                            if (rowsCount > limit) {
                                // {2} appears four times and is filled with the single key column;
                                // the paged form always selects * rather than the configured
                                // columns.
                                String selectQuery = "SELECT TOP {0} * FROM {1} WHERE {2} IN (select TOP {3} {2} from {1} ORDER BY {2}) ORDER BY {2} DESC;";
                                int iterations = rowsCount / limit;
                                int quo = rowsCount % limit;
                                int fromValue = 0;
                                String primaryKey = getPrimaryKeys(conn, tableName);
                                // Only the first key column drives paging; "a,b" becomes "a".
                                if (primaryKey.contains(",")) {
                                    primaryKey = primaryKey.substring(0, primaryKey.indexOf(","));
                                }
                                String selQuery;
                                // Without a primary key the table is read in one unpaged query.
                                if (primaryKey.equals("")) {
                                    queryList.add("select " + columns + " from " + tableName + orderBy);
                                }
                                for (int j = 1; !primaryKey.equals("") && j <= iterations; j++) {
                                    fromValue += limit;
                                    selQuery = MessageFormat.format(selectQuery, limit + "", tableName, primaryKey, fromValue + "");
                                    // Removes every comma from the formatted query; the template
                                    // itself contains none, because it selects * and one key
                                    // column.
                                    selQuery = selQuery.replaceAll(",", "");
                                    queryList.add(selQuery);
                                }
                                if (quo != 0 && !primaryKey.equals("")) {
                                    fromValue += quo;
                                    selQuery = MessageFormat.format(selectQuery, quo + "", tableName, primaryKey, fromValue + "");
                                    selQuery = selQuery.replaceAll(",", "");
                                    queryList.add(selQuery);
                                }
                            } else {
                                selQry = "select " + columns + " from " + tableName + orderBy;
                                queryList.add(selQry);
                            }
                        } else {
                            // LIMIT/OFFSET paging: 45000 rows give limit 20000 offset 0, limit
                            // 20000 offset 20000, and limit 5000 offset 40000.
                            selQry = "select " + columns + " from " + tableName + orderBy;
                            if (rowsCount > limit) {
                                int iterations = rowsCount / limit;
                                int quo = rowsCount % limit;
                                int fromValue = 0;
                                for (int j = 1; j <= iterations; j++) {
                                    queryList.add(selQry + " limit " + limit + " offset " + fromValue);
                                    fromValue += limit;
                                }
                                if (quo != 0) {
                                    queryList.add(selQry + " limit " + quo + " offset " + fromValue);
                                }
                            } else {
                                queryList.add(selQry);
                            }
                        }
                    }
                }
            } finally {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            return queryList;
        }

        /**
         * Runs bcp for one table into bkpDir/tableName.bkp after checking that the table has at
         * least one row.
         */
        void dumpDataUsingBcpCommand(String command, String tableName, String columns, String bkpDir) throws Exception {
            Statement stmt = null;
            ResultSet rs = null;
            try {
                String query = "Select Top 1 * from " + tableName;
                stmt = conn.createStatement();
                rs = stmt.executeQuery(query);
                // For an empty table only an empty .bkp file is made. If that file already exists,
                // createNewFile returns false and bcp runs anyway.
                if (!rs.next()) {
                    //No rows: only an empty bkp file is created
                    if (new File(bkpDir + fs + tableName + ".bkp").createNewFile()) {
                        logger.log(Level.FINER, "No Rows found " + tableName);
                        return;
                    }
                }
                // Fills the getBcpCmd template: {0} columns, {1} table, {2} output file, {3} the
                // current thread name, which names the bcp error file so each worker writes its
                // own.
                String bcpCmd = command.replace("{0}", columns).replace("{1}", tableName).replace("{2}", (bkpDir + fs + tableName + ".bkp")).replace("{3}", Thread.currentThread().getName());
                Properties prop = util.executeCommand(bcpCmd);
                int exitCode = Integer.parseInt(prop.get("exitCode").toString());
                String cmdOutput = prop.getProperty("output");
                // A non-zero exit becomes an exception carrying the command output, which makes
                // call count terminateSignal down.
                if (exitCode != 0) {
                    throw new Exception(MessageFormat.format(NmsUtil.GetString("Backup failed for {0}. Command Output : {1}"), tableName, cmdOutput));
                }
            } finally {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
        }

        /**
         * Runs pg_dump for the given tables into fileName; a set of A and B becomes "-t A -t B" in
         * place of {0}.
         */
        void dumpDataUsingPgSqlDump(String cmd, String password, String fileName, Set<String> tablesList) throws Exception {

            StringBuilder sb = new StringBuilder();
            for (String tableName : tablesList) {
                sb.append("-t ").append(tableName).append(" ");
            }
            String tables = sb.toString().trim();
            String dumpCmd = cmd.replace("{0}", tables);
            // The command is split on single spaces. The second-to-last token is the $FileName
            // placeholder, because getPgSqlCommand ends with "-f $FileName dbName".
            String[] cmdArr = dumpCmd.split(" ");
            // The path is set after splitting, so it stays one argument even if it contains
            // spaces.
            cmdArr[cmdArr.length - 2] = fileName;
            Map envMap = null;
            // A non-empty password goes to pg_dump through the PGPASSWORD environment variable, so
            // it never appears on the command line; password must not be null.
            if (!password.equals("")) {
                envMap = new HashMap();
                envMap.put("PGPASSWORD", password);
            }
            Properties prop = util.executeCommand(cmdArr, envMap);

            int exitCode = Integer.parseInt(prop.get("exitCode").toString());
            String output = prop.getProperty("output");
            // A failure is raised only when the exit code is non-zero and the output is non-empty.
            if (exitCode != 0 && !output.equals("")) {
                throw new Exception("Error while dumping data for table(s) " + tables + " : " + output);
            }
        }

        /**
         * Looks up the table's primary key columns through JDBC metadata with the name lowercased.
         * It returns them joined by commas, for example "id,ts", or an empty string when there are
         * none.
         */
        private String getPrimaryKeys(Connection conn, String tableName) throws Exception {
            ResultSet rs = null;
            StringBuilder sb;
            try {
                rs = conn.getMetaData().getPrimaryKeys(null, null, tableName.toLowerCase());
                sb = new StringBuilder();
                while (rs.next()) {
                    sb.append(rs.getString("COLUMN_NAME")).append(",");
                }
                return sb.length() == 0 ? sb.toString() : sb.deleteCharAt(sb.length() - 1).toString();
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }
        }

    }

    //TABLES EXPORTED AS NON BCP (using JAVA)
    private void dumpDataFromMSSqlUpgradeAsBcpFormat(Connection conn, String tableName, List<String> qryList, File file) throws Exception {
        // Runs each query in qryList and writes the rows to file as INSERT statements with up to
        // 1000 rows each. Each statement ends with ";\n<EOR>\n"; an empty qryList leaves an empty
        // file.
        Statement stmt = null;
        ResultSet rs = null;
        BufferedWriter bw = null;
        try {
            logger.log(Level.FINER, "queries to execute : " + qryList);
            bw = new BufferedWriter(new FileWriter(file));
            String val = null, selQry;
            for (Iterator iterator = qryList.iterator(); iterator.hasNext();) {
                selQry = (String) iterator.next();
                try {
                    stmt = conn.createStatement();
                    rs = stmt.executeQuery(selQry);
                    ResultSetMetaData rsmd = rs.getMetaData();
                    int size = rsmd.getColumnCount();
                    int rowCount = 0;
                    StringBuilder sb = new StringBuilder();
                    sb.append("INSERT INTO " + tableName + "(");
                    for (int i = 1; i <= size; i++) {
                        sb.append("[" + rsmd.getColumnName(i) + "],");
                    }
                    sb = sb.deleteCharAt(sb.length() - 1);
                    sb.append(") VALUES ");
                    while (rs.next()) {
                        sb.append("(");
                        for (int i = 1; i <= size; i++) {
                            // Value encoding: SQL null becomes null. An empty string becomes ''
                            // for text and timestamp columns and a NUL character for other types.
                            // BIT becomes 1 or 0, binary becomes 0x followed by the string, and
                            // other types are written as returned.
                            if ((val = rs.getString(i)) != null) {
                                if (val.equals("")) {  //to handle empty values
                                    int colType = rsmd.getColumnType(i);
                                    if (colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR || colType == Types.CLOB || colType == Types.TIMESTAMP) {
                                        sb.append("''");
                                    } else {
                                        sb.append("\0");
                                    }
                                } else {
                                    int colType = rsmd.getColumnType(i);
                                    if (colType == Types.BIT) {
                                        sb.append(rs.getBoolean(i) ? 1 : 0);
                                    } else if (colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR || colType == Types.CLOB || colType == Types.TIMESTAMP) {
                                        // Newlines become carriage returns and single quotes are
                                        // doubled, so O'Brien is written as 'O''Brien'.
                                        if (val.contains("\n")) {
                                            val = val.replaceAll("\n", "\r");
                                        }
                                        if (val.contains("'")) {
                                            val = val.replaceAll("'", "''");
                                        }
                                        sb.append("'" + val + "'");
                                    } else if (colType == Types.VARBINARY || colType == Types.BLOB) {
                                        sb.append("0x" + val);
                                    } else {
                                        sb.append(val);
                                    }
                                }
                            } else {
                                sb.append("null");
                            }
                            if (i < size) {
                                sb.append(",");
                            }
                        }
                        sb.append("),");
                        // The comparison uses the value before the increment, so the statement is
                        // flushed after the 1000th row, 0 through 999, and a new INSERT header is
                        // started.
                        if (rowCount++ == 999) {
                            // Drops the trailing comma left after the last row's closing
                            // parenthesis.
                            sb = sb.deleteCharAt(sb.length() - 1);
                            sb.append(";\n<EOR>\n");
                            bw.write(sb.toString());
                            sb.setLength(0);
                            sb.append("INSERT INTO " + tableName + " (");
                            for (int i = 1; i <= size; i++) {
                                sb.append("[" + rsmd.getColumnName(i) + "],");
                            }
                            sb = sb.deleteCharAt(sb.length() - 1);
                            sb.append(") VALUES ");
                            rowCount = 0;
                        }
                    }
                    // Writes the rows left over since the last flush; a query returning no rows
                    // writes nothing.
                    if (rowCount > 0) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                        sb.append(";\n<EOR>\n");
                        bw.write(sb.toString());
                        bw.flush();
                    }
                    // The statement is closed after each query, which also closes its ResultSet.
                    stmt.close();
                } catch (Exception ex) {
                    logger.log(Level.FINE, "exception while backing up table ::: " + tableName);
                    ex.printStackTrace();
                    throw ex;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (bw != null) {
                bw.close();
            }
        }
    }

    /**
     * Points server.home, server.dir and server.conf at the working directory and initializes
     * persistence unless isPPM is set. It then loads each module listed in the Module table in
     * ascending MODULEORDER; any exception is printed and not rethrown.
     */
    void initializeMickeyLite() {
        try {
            String serverHome = System.getProperty("user.dir");
            System.setProperty("server.home", serverHome);
            System.setProperty("server.dir", serverHome);
            System.setProperty("server.conf", serverHome + "/conf");
            System.setProperty("tier-type", "BE");
            String path = "conf" + File.separator + "Persistence" + File.separator + "DBconfig.xml";
            System.setProperty("customer.config", path);
            if (!Boolean.getBoolean("isPPM")) {
                PersistenceInitializer.initialize(System.getProperty("server.conf"));
            }
            SelectQuery query = new SelectQueryImpl(new Table("Module"));
            query.addSelectColumn(new Column("Module", "*"));
            SortColumn sortCol = new SortColumn(new Column("Module", "MODULEORDER"), true);
            query.addSortColumn(sortCol);
            DataObject dataObject = DataAccess.get(query);
            Iterator iterator = dataObject.getRows("Module");
            Row row = null;
            while (iterator.hasNext()) {
                row = (Row) iterator.next();
                PersistenceInitializer.loadModule(row.get("MODULENAME").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pg_dump command template, for example pgsql/bin/pg_dump -h H -p P -U U -w -a {0}
     * -f $FileName D. Here -a dumps data only, and db.home defaults to pgsql.
     */
    private String getPgSqlCommand() {
        String dbHome;
        dbHome = (dbHome = System.getProperty("db.home")) != null ? dbHome : "pgsql";
        String dumpCmd = dbHome + "/bin/pg_dump";
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.indexOf("window") != -1) {
            dumpCmd += ".exe";
        }

        String userName = dbProps.getProperty("userName");
        String password = dbProps.getProperty("password");
        String port = dbProps.getProperty("port");
        String dbName = dbProps.getProperty("dbName");
        String hostName = dbProps.getProperty("hostName");
        // The password is swapped for the -w flag, which stops pg_dump from prompting; the real
        // password is passed through PGPASSWORD. An empty password adds nothing.
        if (!password.equals("")) {
            password = " -w";
        }
        hostName = OpManagerDBUtil.getHostName(hostName);
        String dquote = isWindows ? "\"" : "";
        // dbName must be a single token, since dumpDataUsingPgSqlDump finds $FileName by its
        // position before the last token.
        String cmd = dquote + dumpCmd + dquote + " -h " + hostName + " -p " + port + " -U " + userName + password + " -a {0} -f $FileName " + dbName;
        return cmd;
    }

    /**
     * Builds the bcp queryout template with {0} columns, {1} table, {2} output file and {3} error
     * file prefix. An empty domainName uses -U and -P login, while any other value uses -T trusted
     * connection. Both use character mode with custom field and row terminators, batch size and
     * max errors of 10000, and packet size 65535.
     */
    private String getBcpCmd() {
        StringBuilder sb = new StringBuilder();
        if (domainName.equals("")) {
            sb.append(FileConstants.BCP_EXE + " \"Select {0} from ").append("[").append(dbProps.getProperty("dbName")).append("].dbo.{1}\" queryout \"{2}\" -S ").append(dbProps.getProperty("hostName")).append(",").append(dbProps.getProperty("port")).
                    append(" -U ").append(dbProps.getProperty("userName")).append(" -P ").append(dbProps.getProperty("password")).
                    append(" -b 10000 -m 10000 -a 65535 -t \"\\0\\0\\t\\0\\0\" -r \"\\n</EOR>\\n\" -c").append(" -e \"").
                    append(backupDir.getPath()).append(fs).append("{3}").append("_error.txt\"");
        } else {
            sb.append(FileConstants.BCP_EXE + " \"Select {0} from ").append("[").append(dbProps.getProperty("dbName")).append("].dbo.{1}\" queryout \"{2}\" -S ").append(dbProps.getProperty("hostName")).append(",").append(dbProps.getProperty("port")).
                    append(" -T").append(" -b 10000 -m 10000 -a 65535 -t \"\\0\\0\\t\\0\\0\" -r \"\\n</EOR>\\n\" -c").append(" -e \"").
                    append(backupDir.getPath()).append(fs).append("{3}").append("_error.txt\"");
        }
        return sb.toString();
    }
}
