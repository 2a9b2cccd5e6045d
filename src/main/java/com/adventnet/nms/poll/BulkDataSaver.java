/*
 * Batches rows per logical table and writes them to the database in bulk. Callers pass Object[]
 * rows under a lookup name, and the BulkDataHandler for that name queues them. It flushes when
 * asked to, when the queue reaches maxSize, or when the BulkDataTableHandler thread finds that its
 * interval has passed. Each flush gives the batch to a DataStoreThread on a fixed pool, which
 * writes a .dat file with separators chosen for the database type and then loads that file through
 * DBDumpUtil. When the singleton is built, .dat files left from an earlier run are either queued
 * for loading or deleted.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opmanager.server.util.DBDumpUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BulkDataSaver {
    
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * object.
     */
    private static volatile BulkDataSaver instance;
    /**
     * Keyed by lookup name, such as INTFDATA or STATSDATA, and not by the real table name, which
     * can change while the key stays the same.
     */
    private Map<String, BulkDataHandler> map;
    private long defaultUpdateInterval;
    private long maxSize;
    /**
     * column_sep and row_sep are written into the files, and the dump_ forms are the same
     * separators as DBDumpUtil is told them when loading.
     */
    private String column_sep = ",";
    private String dump_column_sep = ",";
    private String row_sep = DBDumpUtil.ROW_SEPERATOR;
    private String dump_row_sep = DBDumpUtil.ROW_SEPERATOR;
    private Executor bulkDataExecutor;
    /**
     * Stays false when the constructor returns early. The table-rename methods then return at
     * once.
     */
    private boolean isInitialized;


    public static BulkDataSaver getInstance()
    {
        // The unsynchronized check lets later calls skip the lock. The check inside the lock stops
        // two racing threads from each building an instance.
        if(instance == null)
        {
            synchronized(BulkDataSaver.class)
            {
                instance = (instance != null) ? instance :new BulkDataSaver();
            }
        }
        return instance;
    }

    private BulkDataSaver()
    {
        // On a remote poller, or when bulk saving is off, the map and the executor stay null and
        // no flusher thread starts.
        if(NmsUtil.isRemotePoller || !PollMgr.bulkSaveData)
        {
            return;
        }
        // On PostgreSQL, columns are split by a pipe and rows by a newline. DataStoreThread
        // escapes those characters inside values to match.
        if(OpmCommonUtil.getInstance().isPgsqlDB())
        {
            dump_column_sep = "|";
            column_sep = "|";
            dump_row_sep = "\n";
            row_sep = "\n";
        }
        else
        {
            // For other databases the written column separator holds real NUL and tab characters,
            // while the dump form spells them with backslash escapes for the loader.
            column_sep = "\0\t\0";
            dump_column_sep = "\\0\\t\\0";
            row_sep = "^&~\r\n";
            dump_row_sep = "^&~\\n";
            
        }
        map=new ConcurrentHashMap<String, BulkDataHandler>();
        // The pool size is read from the config map under BULK_DATA_SAVER. The value must be an
        // Integer, or the (int) cast throws.
        bulkDataExecutor = Executors.newFixedThreadPool((int)OpmCommonUtil.getInstance().readTheConfFile().get("BULK_DATA_SAVER"));
        // The setting is in seconds and is converted to milliseconds; for example, 300 becomes
        // 300000.
        defaultUpdateInterval=Collector.BULK_INSERT_INTERVAL*1000L;
        NmsLogMgr.POLLUSER.log("BulkDataSaver:defaultUpdateInterval - "+defaultUpdateInterval, 3);
        maxSize=Collector.MAX_ALLOWABLE_INSERT;
        // Five handlers are registered here. STRINGDATA and STATSDATA are added later by
        // updateStatsTableNames.
        map.put("INTFDATA", new BulkDataHandler(IntfDataTableHandler.getInstance().getIfHCRaw(), defaultUpdateInterval));
        map.put("DATACOLLECTIONLOG", new BulkDataHandler(DataCollectionAudit.getInstance().getCurrentTable("DataCollectionLog"), defaultUpdateInterval));
        map.put("INTFDATACOLLECTIONLOG", new BulkDataHandler(DataCollectionAudit.getInstance().getCurrentTable("IntfDataCollectionLog"), defaultUpdateInterval));
        map.put("FAILEDPOLLDATA", new BulkDataHandler("FailedPolldata", defaultUpdateInterval));
        map.put("POLLAUDIT", new BulkDataHandler(FailedPDUtil.getCurrentPollAuditTableName(), defaultUpdateInterval));
        // Set before the leftover files are loaded and the flusher starts, so name updates are
        // accepted from this point on.
        isInitialized = true;
        loadDataFromFiles();
        // A plain thread that loops forever and flushes any handler whose interval has passed.
        new Thread(new BulkDataTableHandler()).start();

    }
    
    private void loadDataFromFiles() {
        NmsLogMgr.POLLUSER.log("BulkDataSaver: loadDataFromFiles invoked.", 4);
        // The data directory under the root dir. Batch files are written to the state/data
        // directory by DataStoreThread.
        String dataDirName = PureUtils.rootDir+"state"+File.separator+"data";
        File dataFile = new File(dataDirName);
        // If there is no directory, there can be no leftover batches, so it is created and nothing
        // is loaded.
        if(!dataFile.exists()) {
            dataFile.mkdirs();
            return;
        }
        File[] files = dataFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String fileName) {
                    return fileName.endsWith(".dat");
                }
            });
        
        if(files.length == 0) {
            return;
        }
        // Sorted oldest first, so the batches are queued in the order they were written. With more
        // than one pool thread they can still run at the same time.
        Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
                }
            });
        for(File file : files) {
             String fileName = file.getName();
             // Leftover files for the audit, failed-poll and poll-audit tables are deleted, not
             // reloaded.
             if(! (fileName.contains("DataCollectionLog") || fileName.contains("IntfDataCollectionLog") || fileName.contains("FailedPolldata") || fileName.contains("PollAudit"))) {
                 // The table name is everything before the last underscore, which drops the
                 // timestamp suffix that DataStoreThread adds. For example,
                 // STATSDATA8_p2_12345.dat gives STATSDATA8_p2.
                 final String tableName = fileName.substring(0, fileName.lastIndexOf("_"));
                 //Load the data on a background thread.
                 bulkDataExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The loading runs on the pool, so the constructor returns before these
                        // loads have finished.
                        NmsLogMgr.POLLUSER.log("BulkDataSaver: loading data from "+file.getPath()+" for table "+tableName, 3);
                        DBDumpUtil.getInstance().loadDataFromFile(file.getPath(), tableName, dump_column_sep, dump_row_sep, null, null);
                    }
                 });
             }
             else {
                  file.delete();
                  NmsLogMgr.POLLUSER.log("BulkDataSaver: " + fileName + " file has been deleted successfully.", 3);
             }
        }
    }
    /**
     * Builds STRINGDATA and STATSDATA table names from the given date suffix and points each
     * handler at its new table.
     */
    public void updateStatsTableNames(String date)
    {
        if(!isInitialized)
        {
            return;
        }
            
        String[] stats ={"STRINGDATA","STATSDATA"};        
        for(String tablePrefix : stats)
        {
            String tableName = tablePrefix + date;
            // For server role 2 the probe key is added; for example, date 8 and probe p2 give
            // STATSDATA8_p2.
            if(NmsUtil.getServerRole() == 2)
            {
                tableName = tableName+"_"+NmsUtil.getProbeKey();
            }
            BulkDataHandler handler = map.get(tablePrefix);
            NmsLogMgr.POLLUSER.log("BulkDataSaver:updateStatsTableNames:: Handler - "+handler+", tablePrefix - "+tablePrefix+", date - "+date, 3);
            if(handler == null)
            {
                map.put(tablePrefix,new BulkDataHandler(tableName, defaultUpdateInterval));
            }
            else
            {
                // Rows still pending go to the old table before the name changes, so no row lands
                // in the wrong table.
                handler.flushDataAndChangeTableName(tableName);
            }
        }
    }

    /**
     * Does the same for any lookup key: a missing handler is created, and an existing one is
     * flushed and renamed.
     */
    public void updateTableName(String lookupTableName,String newTableName)
    {
        if(!isInitialized)
        {
            return;
        }
            
        NmsLogMgr.POLLUSER.log("BUlkDataSaver:updateTableName:: lookupTableName - "+lookupTableName+", newTableName - "+newTableName, 3);
        BulkDataHandler handler = map.get(lookupTableName);
        if(handler == null)
        {
            map.put(lookupTableName,new BulkDataHandler(newTableName, defaultUpdateInterval));
        }
        else
        {
            handler.flushDataAndChangeTableName(newTableName);
        }
    }

    /**
     * The lookup key must already be registered; an unknown key gets null from the map and throws
     * NullPointerException. Passing dumpData as true flushes at once.
     */
    public void addToCache(String tableName,boolean dumpData,Object... obj)
    {
        map.get(tableName).add(obj,dumpData);
    }
    
    /**
     * Adds the row without forcing a flush, so it waits for maxSize or the timer.
     */
    public void add(String tableName,Object... obj){
        addToCache(tableName,false,obj);
    }
    /**
     * Holds one target table, its pending rows and the time of its last flush. Each method that
     * changes the handler is synchronized on it.
     */
    private class BulkDataHandler{
        private String tableName;
        private Vector<Object[]> data;
        private long updateInterval;
        /**
         * The timer thread reads this to decide whether the handler is due.
         */
        private long lastUpdatedTime;
        BulkDataHandler(String tableName,long updateInterval) {
            this.tableName=tableName;
            this.updateInterval=updateInterval;
            this.data=new Vector();
            lastUpdatedTime=System.currentTimeMillis();

        }
	/**
	 * The row is stored first and then checked. With maxSize 1000, the 1000th row triggers the
	 * flush.
	 */
	private synchronized void add(Object[] dataArr,boolean flushData)
        {
            data.add(dataArr);
            if(flushData || data.size() >=maxSize)
            {
                flushData();
            }
        }
        
        private synchronized void flushData(){
            NmsLogMgr.POLLUSER.log("BulkDataSaver:flushData:: tableName -"+tableName, 3);
            // The vector is swapped instead of copied, so new rows go to a fresh vector while the
            // pool thread writes the old one.
            if(!data.isEmpty()){
                Vector vec=data;
                data=new Vector<Object[]>();
                bulkDataExecutor.execute(new DataStoreThread(tableName,vec));
            }
            // The timestamp is reset even when nothing was pending, so the timer counts again from
            // this point.
            lastUpdatedTime=System.currentTimeMillis();
        }

        /**
         * Flushing and renaming happen under one lock, so no row can slip between the two steps
         * under the wrong name. It always returns true.
         */
        private synchronized boolean flushDataAndChangeTableName(String newTableName)
        {
            flushData();
            tableName=newTableName;
            return true;            
        }
        
	
    }
    
    private class DataStoreThread  implements Runnable {
        private String tableName;
        private Vector<Object[]> data;
        public DataStoreThread(String tableName,Vector<Object[]> data) {
            this.tableName=tableName;
            this.data=data;
        }
        
        public void run() {
            try
            {
                NmsLogMgr.POLLUSER.log("BulkDataSaver: SaveData Invoked for table - "+tableName+", dataCount: "+data.size(),3);
                if(data.isEmpty()){
                    return;
                }
                // The name has the form table_millis.dat, which is the pattern loadDataFromFiles
                // splits on its last underscore.
                String fileName=PureUtils.rootDir+File.separator+"state"+File.separator+"data"+File.separator+tableName+"_"+System.currentTimeMillis()+".dat";
				
                FileWriter fw = null;
                BufferedWriter bw = null;
                try
                {
                    bw=new BufferedWriter(fw = new FileWriter(new File(fileName)));
                    // The whole batch is built in memory and written in a single write.
                    StringBuilder sb=new StringBuilder();
                    for(Object[] dataArr:data){
                        boolean isFrstClmn=true;
                        for(Object obj:dataArr){
                            // A separator comes before every column except the first.
                            if(!isFrstClmn){
                                sb.append(column_sep);
                            }
                            isFrstClmn=false;
                            if(OpmCommonUtil.getInstance().isPgsqlDB())
                            {
                                if(obj != null)
                                    {
                                        String val = String.valueOf(obj);
                                        // Backslashes are escaped first so the later escapes are
                                        // not doubled. For example, a|b is written as a\|b.
                                        sb.append(val.replace("\\", "\\\\").replace("\n", "\\n").replace("|", "\\|").replace("\r", "\\r"));
                                    }
                                else
                                    {
                                        // \N is the PostgreSQL text-format marker for a null
                                        // value.
                                        sb.append("\\N");
                                    }
                            }
                            else
                            {
                                // For other databases an empty string is written as one NUL
                                // character and a null as nothing, so the loader can tell them
                                // apart.
                                if("".equals(obj))
                                    {
                                        sb.append("\0");
                                    }
                                else if(obj != null)
                                    {
                                        sb.append(obj);
                                    }
                            }
                        }
                        // Every row ends with the row separator, including the last.
                        sb.append(row_sep);
                    }
                    bw.write(sb.toString());
                }
                finally
                {
                    try
                    {
                        if(bw!=null)
                        {
                            bw.close();
                        }
                        if(fw!=null)
                        {
                            fw.close();
                        }
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                // The load runs only after the file is closed, and only if writing did not throw.
                // A failure goes to the outer catch, and this task does not retry the batch.
                DBDumpUtil.getInstance().loadDataFromFile(fileName, tableName, dump_column_sep, dump_row_sep, null, null);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
    }
    
    private class BulkDataTableHandler implements Runnable
    {
        private long lastUpdatedTime;
        @Override
            public void run() 
            {
                lastUpdatedTime=System.currentTimeMillis();
                while(true) {
                    try {
                        // Sleeps one default interval before each pass over all handlers.
                        Thread.sleep(defaultUpdateInterval);
                        long currTime=System.currentTimeMillis();
                        // The ConcurrentHashMap iterator is weakly consistent, so handlers added
                        // during a pass may be missed but cause no
                        // ConcurrentModificationException.
                        Iterator<BulkDataHandler> ite=map.values().iterator();
                        while(ite.hasNext()) {
                            BulkDataHandler handler=ite.next();
                            // The extra 1000 ms lets a handler that is just short of due still
                            // flush. With an interval of 300000, a last flush 299500 ms ago gives
                            // 300500 and so flushes.
                            long diff = (currTime-handler.lastUpdatedTime+1000);
                            NmsLogMgr.POLLUSER.log("BulkDataSaver: Time after last update check for table "+handler.tableName+": "+diff/1000+" secs. in msecs - "+(diff), 3);
                            if(diff >= handler.updateInterval) {
                                handler.flushData();
                            }        
                        }
                        lastUpdatedTime=currTime;
                    }  catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        
    }
    
}
