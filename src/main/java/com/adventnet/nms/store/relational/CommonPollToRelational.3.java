package com.adventnet.nms.store.relational;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.OpmRemotePoller;
import com.adventnet.me.opmanager.server.audit.PollingStatsUtil;
import com.adventnet.me.opmanager.server.poll.OpManagerDataDecoder;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.poll.DataCollectionConstants;
import com.adventnet.nms.poll.PollUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opmanager.server.cache.PolledDataCacheHandler;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Common service for storing and retrieving polled data objects
 * through their relational objects.
 */

public class CommonPollToRelational implements PersistenceAPI
{
    private PollToRelationalAPI commonRel=null;
    NameToClassName objectType;
    //maps the short class name to its RelationalObject. This is filled in initForClass()
    Hashtable relobjects=new Hashtable(15);
    //maps the short class name to its TableProperties object
    Hashtable tableProps=new Hashtable(15);

    Hashtable fullClassNames = new Hashtable(15);
    private static int idForPreparedStatementForGetForPoll;
    private static int idForPreparedStatementForGetWithAgent;

    private boolean storeKeys=false;
    private Integer syncInt=new Integer(1);
    
    private long pdUpdateInterval;
    public static HashMap<String, String> protoCollStatsMap = new HashMap<String, String>();

	private static void initProtocolStatsMap() {
		String collStatsProto = PollingStatsUtil.getInstance().getProperty("COLL_STATS_PROTOCOL");
		if(collStatsProto != null && !"".equals(collStatsProto)){
			String[] protoList = collStatsProto.split(",");
			for(int i=0; i<protoList.length; i++){
				protoCollStatsMap.put(protoList[i], "true");
			}
		}
	}
	
	
	public static boolean isCollStatsEnabled(String protocol) {
		try {
			return ((protoCollStatsMap != null && protoCollStatsMap.size() != 0)
					? ("true").equals(protoCollStatsMap.get(protocol)) : Boolean.FALSE);
		} catch (Exception ex) {
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" Protocol Stats Coll Not Enabled for" + protocol),
					3);
			return Boolean.FALSE;
		}
	}
    /**
     * Starts the PolledData update thread and, on a central server with remote pollers,
     * the thread that processes the data files sent by the remote pollers.
     */
    public void startScheduler(){
        if(NmsUtil.leeEnabled){
            pdUpdateInterval = DataCollectionConstants.pdUpdateInterval * 1000L;
            PolledDataUpdateThread updateThread = new PolledDataUpdateThread();
            updateThread.start();
        }
        if(OpmRemotePoller.getInstance().isRemotePollerEnabled() &&  !NmsUtil.isRemotePoller){
        	
            RPDataProcessorThread rpThread = new RPDataProcessorThread();
            rpThread.start();
        }
    }

    private class RPDataProcessorThread extends Thread{

    	private String column_sep = "#opm#";
    	private String row_sep = "\n";
    	private List errList;    	
    	
		public void run(){			

			errList = new ArrayList();
			File instFile = new File(PureUtils.rootDir+File.separator+"state"+File.separator+"InstanceData");
			if(!instFile.exists()){
				instFile.mkdirs();
			}

			while(true){

				try{

					Thread.sleep(20000L);//No I18N
					
					for(File f : instFile.listFiles()){
						if(f.isFile() && f.getName().endsWith("dat") && !errList.contains(f.getName())){//No I18N
							processDataFromFile(f);
						}
					}

				}catch(Exception ex){

					ex.printStackTrace();
				}
			}
		}

		private void processDataFromFile(File dataFile){

			FileChannel channel = null;
			FileLock lock = null;
			boolean isSuccess = false;
			try
			{

				channel = new RandomAccessFile(dataFile, "rw").getChannel();//No I18N

				//Try acquiring the lock without blocking. This method returns
				//null if the file is locked by another program.
				lock = channel.tryLock(0L, Long.MAX_VALUE, false);
				if(lock == null){
					NmsLogMgr.POLLUSER.log("File is locked by some other process : "+dataFile.getName(),3);//No I18N
					return;
				}

				// File is now locked
				ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

				int size = 4096;
				byte[] byteArray = new byte[size];
				int readCount = 0;
				StringBuilder sb = new StringBuilder();
				while ( (readCount  = channel.read(buffer))!= -1) {
					if(readCount == 0){
						continue;
					}

					buffer.position(0);
					buffer.limit(readCount);

					while (buffer.hasRemaining()) {
						final int count = Math.min(buffer.remaining(), size);
						buffer.get(byteArray, 0, count);
						sb.append(new String(byteArray, 0,count));
					}

					buffer.clear();
				}

				String[] lines = sb.toString().split(row_sep);

				if(lines.length <= 1){
					return;
				}

				CollectedInfo collinfo = null;
				String[] values = lines[0].split(column_sep);

				long time = Long.valueOf(values[3]);

				String key = values[0]+"\t"+values[1]+"\t"+values[2];//No I18N

				PolledData pd = Collector.pollmgr.getPolledData(key);

				if(pd == null){
					NmsLogMgr.POLLUSER.log("Unable to get the PD for "+key,3);
				} else {
					collinfo = new CollectedInfo();
					collinfo.setTime(time);
				}			

				for(int i=1;i<lines.length;i++){

					values = lines[i].split(column_sep);

					String type = values[2]; //Type of the value "Long" or "String"

					if(type.equals("Long")){

						collinfo.setValue(pd, Long.valueOf(values[1]).longValue(), values[0]);

					} else {

						collinfo.setValue(pd, values[1], values[0]);
					}					
				}

				if(collinfo != null){					

					OpManagerDataDecoder.updateCacheWithLatestCollectedValues(collinfo);
					Collector.pollmgr.saveData(collinfo);
					isSuccess = true;
				} else {

					NmsLogMgr.POLLUSER.log("Collected info is null for the key : "+key,3);//No I18N
					errList.add(dataFile.getName());
					return;
				}

			}catch(Exception ex){

				NmsLogMgr.POLLERR.fail("Exception while processing data for : "+dataFile.getName(), ex);//No I18N
				errList.add(dataFile.getName());
				return;				
			}finally{
				try{
					if(lock !=null) lock.release();
					if(channel != null) channel.close();

					if(isSuccess){
						boolean result = dataFile.delete();
						NmsLogMgr.POLLUSER.log("RemotePoller data file processed successfully - "+dataFile.getName()+". Delete File Status - "+result,3);//No I18N
					} else {
						NmsLogMgr.POLLUSER.log("RemotePoller data file not processed - "+dataFile.getName()+". Reason - Collected info is null.",3);//No I18N
					}
				}catch(Exception ex){

					ex.printStackTrace();
				}
			}
		}    	
    }

    private String userPropTableName = "POLLUSERPROPS";

    private void initForClass(String classname){
        if(classname==null)return;
        String relobjname=RelationalUtil.getRelationalObjectNameForClass(classname);
        if(relobjname==null){
            NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational No relational object found for class ")+classname, null );
            return;
        }
        String classnameshort=classname.substring(classname.lastIndexOf(".")+1);
        try{
            Class cls=Class.forName(relobjname);
            if(cls==null){
                NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational No such class found:")+classname, null);
                return;
            }
            RelationalObject relobj=(RelationalObject) cls.newInstance();
            if(relobj==null){
                NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational. Error instantiating class ")+classname, null );
                return;
            }
            //Pass the relational API to the RelationalObject
            relobj.init(commonRel.relapi);
            relobj.setUserPropTableName(userPropTableName);
            relobjects.put(classnameshort,relobj);
            fullClassNames.put(classnameshort, classname);
            if(!classname.endsWith(".PolledData"))
                fillObjectTypesFromDatabase(classnameshort);
        }catch(Exception e){
            NmsLogMgr.POLLERR.fail( NmsUtil.GetString("Exception instantiating RelationalObject:")+classname+": "+e,e );
        }
        String tablename=RelationalUtil.getTableNameForClass(classname);
        if(tablename==null){
            NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational No Database Table name specified for class ")+classname, null );
            return;
        }
        TableProperties table=new TableProperties(null,tablename);
        tableProps.put(classnameshort,table);
    }

    /**
     * Adds the given NmsUtil.OBJECT to the underlying storage
     *@param obj DBInterface object that has to be added
     */
    public void addObject(Object obj) throws NmsStorageException, UserTransactionException{
        String classname=obj.getClass().getName();
        classname=classname.substring(classname.lastIndexOf(".")+1);
        if(classname.equals("MultiplePolledData"))
            classname="PolledData";
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        synchronized(syncInt){
            relobj.addObject((DBInterface)obj);
            if(storeKeys)
                addRecoveryPolledData(obj);
        }
        if(!classname.equals("PolledData")){
            String objkey=RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey());
            if(objkey==null)return;
            StringTokenizer st = new StringTokenizer(objkey, "\t");//No I18N
            if(st.countTokens() == 3){
                objkey += "\tNULL";
            }
            objectType.put(objkey, classname);
            storeKey(objkey,classname);
        }
    }


    /**
     * Adds the given NmsUtil.OBJECTS to the underlying storage
     *@param objects A vector of NmsUtil.OBJECTS to be added
     */
    public void addObjects(String className,Vector objects)throws NmsStorageException{
        RelationalObject relobj=(RelationalObject)relobjects.get(className);
        if(relobj == null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+className,null);
        synchronized(syncInt){
            try {
                relobj.addObjects(objects);
            } catch (NmsStorageException e) {
                throw e;
            } catch (Exception e) {
                throw new NmsStorageException( e.getMessage(), e );
            }
        }
    }

    /**
     * Updates the given NmsUtil.OBJECT in the underlying storage
     *@param obj NmsUtil.OBJECT that has to be updated
     */
    public void updateObject(Object obj) throws NmsStorageException, UserTransactionException{
        String classname=obj.getClass().getName();
        classname=classname.substring(classname.lastIndexOf(".")+1);
        if(classname.equals("MultiplePolledData"))
            classname="PolledData";
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        relobj.updateObject((DBInterface)obj);
    }

    /**
     * Deletes the given NmsUtil.OBJECT in the underlying storage
     *@param obj DBInterface object that has to be deleted
     */
    public void deleteObject(Object obj) throws NmsStorageException, UserTransactionException{
        String classname=obj.getClass().getName();
        classname=classname.substring(classname.lastIndexOf(".")+1);
        if(classname.equals("MultiplePolledData"))
            classname="PolledData";
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        relobj.deleteObject((DBInterface)obj);
        if(!classname.equals("PolledData")){
            String objkey=RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey());
            if(objkey==null)return;
            objectType.remove(objkey);
            deleteKey(objkey);
        }
    }

    /**
     * Retrieves the object whose key is specified as name, from the
     * underlying storage
     *@param name key of the object to be retrieved
     *@throws NmsStorageException if unable to retrieve requested object
     */
    public Object getObject(String name) throws NmsStorageException, UserTransactionException{
        StringTokenizer st=new StringTokenizer(name,"\t");
        if(st.countTokens()==3){
            name = name+"\tNULL";
        }
        String[] args = PollUtil.getSearchKeys(name);
        if(args == null)return null;
        String classname=(String) objectType.get(RelationalUtil.convertKeyTabs(name));
        if(classname==null)
            classname="PolledData";
        String fullclassname=(String)fullClassNames.get(classname);
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        DBInterface obj=null;
        try{
            obj=(DBInterface)Class.forName(fullclassname).newInstance();
        }catch(Exception ce){throw new NmsStorageException(ce.getMessage(),ce);}
        return relobj.getObject(obj,args);
    }

	public Vector getObjects(Vector args) throws NmsStorageException,
			UserTransactionException {
		PreparedStatementWrapper preSt = null;
		ResultSet rs = null;
		try {
			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForGetForPoll);
		} catch (TransactionException e2) {
			e2.printStackTrace();
			throw new UserTransactionException(e2.getMessage(), e2);
		}
		PreparedStatement preparedStatementForGetForPoll = preSt
				.getPreparedStatement();
		if (preparedStatementForGetForPoll == null)
			return null;
		Vector v;
		try {
			preparedStatementForGetForPoll.setString(1, (String) args
					.elementAt(0));
			preparedStatementForGetForPoll.setInt(2, ((Integer) args
					.elementAt(1)).intValue());
			preparedStatementForGetForPoll.setString(3, (String) args
					.elementAt(2));
			rs = commonRel.executeQuery(preparedStatementForGetForPoll);
			v = formProperties(rs);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		} finally {
			close(rs);
			returnPreparedStatement(preSt);
		}
		if (v == null)
			return null;
		Vector polls = new Vector();
		PolledData obj;
		Properties p;
		for (int i = 0; i < v.size(); i++) {
			p = (Properties) v.elementAt(i);
			if (p != null && p.getProperty("name") != null
					&& p.getProperty("agent") != null
					&& p.getProperty("oid") != null) {
				obj = new PolledData();
				obj.setName(p.getProperty("name"));
				obj.setAgent(p.getProperty("agent"));
				obj.setOid(p.getProperty("oid"));
				if (p.getProperty("ownerName") != null
						&& !p.getProperty("ownerName").equals("NULL"))
					obj.setOwnerName(p.getProperty("ownerName"));
				String s = p.getProperty("id");
				setIdForPoll(obj, s);
				obj.setProperties(p);
				PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
				polls.addElement(obj);
			}
		}
		if (polls.size() > 0)
			return polls;
		return null;
	}

	public Vector getObjectsForAgent(String agent)
			throws UserTransactionException, NmsStorageException {
		PreparedStatementWrapper preSt = null;
		ResultSet rs = null;
		try {
			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForGetWithAgent);
		} catch (TransactionException e1) {
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}
		PreparedStatement preparedStatementForGetWithAgent = preSt
				.getPreparedStatement();
		if (preparedStatementForGetWithAgent == null)
			return null;
		Vector v;
		try {
			preparedStatementForGetWithAgent.setString(1, agent);
			rs = commonRel.executeQuery(preparedStatementForGetWithAgent);
			v = formProperties(rs);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		} finally {
			close(rs);
			returnPreparedStatement(preSt);
		}
		if (v == null)
			return null;
		Vector polls = new Vector();
		PolledData obj;
		Properties p;
		for (int i = 0; i < v.size(); i++) {
			p = (Properties) v.elementAt(i);
			if (p != null && p.getProperty("name") != null
					&& p.getProperty("agent") != null
					&& p.getProperty("oid") != null) {
				obj = new PolledData();
				obj.setName(p.getProperty("name"));
				obj.setAgent(p.getProperty("agent"));
				obj.setOid(p.getProperty("oid"));
				if (p.getProperty("ownerName") != null
						&& !p.getProperty("ownerName").equals("NULL"))
					obj.setOwnerName(p.getProperty("ownerName"));
				String s = p.getProperty("id");
				setIdForPoll(obj, s);
				obj.setProperties(p);
				PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
				polls.addElement(obj);
			}
		}
		if (polls.size() > 0)
			return polls;
		return null;
	}

}
