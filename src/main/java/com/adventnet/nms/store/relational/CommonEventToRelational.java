/*
 * Stores events and event-like objects in relational tables and reads them back, through per-class
 * relational objects registered for the "eventdb" module. The constructor picks the EventDB
 * connection settings and builds the RelationalAPI and the SQLQueryGenerator. It then registers a
 * RelationalObject and a TableProperties for each class under its simple class name. Writes pick a
 * handler by simple class name, and each non-event object also records its key-to-type mapping in
 * objectType so getObject can later find the right handler. Queries use the SQLQueryGenerator when
 * the database product is known and build SQL from TableProperties otherwise, while
 * bulkDeleteOfEvents trims old rows from the active table first and then from the dependent
 * tables.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.db.util.RelationalInterfaceImpl;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.fault.FaultUtil;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CommonEventToRelational implements PersistenceAPI
{
    /**
     * Shared connection wrapper created in the constructor; every SQL call in this class, and
     * every registered RelationalObject, goes through it.
     */
    public RelationalAPI relapi;

    /**
     * Built on the connection current at construction or reset; the methods that query through it
     * set relapi's current connection on it first.
     */
    private SQLQueryGenerator sqlGen;
    RelationalInterfaceImpl relIntf;
    /**
     * Set at the end of the constructor from the configured database name. It is read only in the
     * fallback path of getObjects, to choose how column values are read.
     */
    boolean isOracle = false;

    /**
     * Key-to-type map backed by the DBEVENT table. Non-event keys are added and removed together
     * with their rows, and the map is reloaded after bulk deletes; getObject treats keys missing
     * from it as plain events.
     */
    NameToClassName objectType;
    static int preparedStatementForAddKeyID;
    static int preparedStatementForDeleteKeyID;

    /**
     * Maps a simple class name to its initialised RelationalObject. Every add, update, delete and
     * fetch looks its handler up here, and a missing entry makes that operation throw
     * NmsStorageException.
     */
    Hashtable relobjects = new Hashtable(15);
    /**
     * Created lazily on the first fallback call of getObjectNamesWithProps and reused after that.
     */
    UserTableProperties utab1 = null;
    /**
     * Maps a simple class name to its TableProperties; an entry exists only for classes whose
     * table name RelationalUtil returns.
     */
    Hashtable tableProps = new Hashtable(15);

    //Needed coz the className registered in EventStore may be only simpleClassName , and not the
    //fullClassname like com.adventnet.nms.eventdb.AlertEvent
    Hashtable fullClassNames = new  Hashtable(15);


    /**
     * Each setting is found by scanning its PureServerUtils table for a key containing "EventDB".
     * A null url or driver is logged and passed on as null. The userPropTableName initialiser,
     * though written below, runs before this body, so the generator receives "EVENTUSERPROPS".
     * RelationalUtil.init runs before initializeRelClass, which relies on RelationalUtil to map
     * classes to relational objects and tables.
     */
    public CommonEventToRelational()  throws NmsStorageException
    {

        String url= null;
        String driver= null;
        String passwd = null;
        String uname = null;
 
        Enumeration enu = PureServerUtils.urlTable.keys();
        while(enu.hasMoreElements())
        {
           String key = (String)enu.nextElement();
           if(key.indexOf("EventDB",0)>-1)
           {
              url = (String)PureServerUtils.urlTable.get(key);
              break;
           }
        }
 
        enu = PureServerUtils.driverNameTable.keys();
        while(enu.hasMoreElements())
        {
           String key = (String)enu.nextElement();
           if(key.indexOf("EventDB",0)>-1)
           {
              driver = (String)PureServerUtils.driverNameTable.get(key);
              break;
           }
        }
 
        enu = PureServerUtils.userNameTable.keys();
        while(enu.hasMoreElements())
        {
           String key = (String)enu.nextElement();
           if(key.indexOf("EventDB",0)>-1)
           {
              uname = (String)PureServerUtils.userNameTable.get(key);
              break;
           }
        }
 
        // This loop has no break, unlike the three above, so when several keys contain "EventDB"
        // the password of the last key enumerated is used.
        enu = PureServerUtils.passwordTable.keys();
        while(enu.hasMoreElements())
        {
           String key = (String)enu.nextElement();
           if(key.indexOf("EventDB",0)>-1)
           {
              passwd = (String)PureServerUtils.passwordTable.get(key);
           }
        }
        if(url==null)
        {
            NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("CommonEventToRelational . url not specified for EventDB. Default  value will be assumed "),1);
        }

         if(driver==null)
        {
           NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("CommonEventToRelational . driverName not specified for EventDB. Default  value will be assumed "),1);
        }
        relapi  = new RelationalAPI(url, uname, passwd, driver, true);
        RelationalUtil.init(relapi);
        objectType = new NameToClassName("DBEVENT", null);
        relIntf = new RelationalInterfaceImpl();
        sqlGen = new SQLQueryGenerator(relapi.getConnection(), "EventDB", FaultUtil.getActiveEventTableName(),userPropTableName, relIntf);

        String addKeyID = "insert into ObjectTypes values (?,?)";

        String deleteKeyID = new StringBuffer().append("delete from ObjectTypes  where (").append(RelationalUtil.getAlias("objkey")).append("" ).append("= ?").append(")").toString();

        // Registration runs after relapi and the generator exist, because each RelationalObject is
        // initialised with relapi and non-event classes load their stored types through it.
        initializeRelClass();

         // The name is compared case-insensitively, so "ORACLE" also sets the flag.
         isOracle = PureServerUtils.getDatabaseName().equalsIgnoreCase("oracle");
    }

    private String userPropTableName = "EVENTUSERPROPS";
	
    /**
     * Returns at once for a null name. When RelationalUtil maps the class to no relational object
     * it logs and returns with nothing registered. When it maps the class to no table name, the
     * handler stays registered but no TableProperties is added. Reflection failures become
     * NmsStorageException. Entries are keyed by the text after the last dot, e.g.
     * com.adventnet.nms.eventdb.AlertEvent registers as AlertEvent, so two classes with the same
     * simple name overwrite each other.
     */
    private void initForClass(String className) throws NmsStorageException
    {   
        if(className==null)
        {
            return;
        }
        String relobj = RelationalUtil.getRelationalObjectNameForClass(className);
        if(relobj==null)
        {
            NmsLogMgr.EVENTERR.fail(new StringBuffer().append(NmsUtil.GetString("In CommonEventToRelational No relational object found for class ")).append(className).toString(),null);
            return;
        }

        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);

        try
        {
            Class cls = Class.forName(relobj);
            if(cls==null)
            {
                NmsLogMgr.EVENTERR.fail(new StringBuffer().append(NmsUtil.GetString("In CommonEventToRelational No such class found:")).append(className).toString(),null);
                return;
            }
            RelationalObject tempRel = (RelationalObject)cls.newInstance();
            if(tempRel==null)
            {
                NmsLogMgr.EVENTERR.fail(new StringBuffer().append(NmsUtil.GetString("In CommonEventToRelational. Error instantiating class ")).append(className).toString(),null);
                return;
            }
            // The handler is initialised with relapi and the user-property table before it is put
            // into relobjects, so a lookup never returns an uninitialised handler.
            tempRel.init(relapi);
             tempRel.setUserPropTableName(userPropTableName);
            relobjects.put(simpleClassName, tempRel);
            fullClassNames.put(simpleClassName, className);

            // Only classes whose full name ends in ".Event" skip loading stored key types; each
            // other class loads the types stored under its simple name.
            if(!className.endsWith(".Event"))
            {   //the object types of non events shud be got from db. events always get the objtype as Event only.
                fillObjectTypesFromDatabase(simpleClassName);
            }   

        }
        catch (ClassNotFoundException ex)
        {
            throw new NmsStorageException(new StringBuffer().append("Exception thrown on instantiating the classname : ").append(className).append(" in CommonEventToRelational ; ").append(ex.getMessage()).toString(),ex);
        }
        catch (InstantiationException ex)
        {
            throw new NmsStorageException(new StringBuffer().append("Exception thrown on instantiating the classname : ").append(className).append(" in CommonEventToRelational ; ").append(ex.getMessage()).toString(),ex);
        }
        catch (IllegalAccessException ex)
        {
            throw new NmsStorageException(new StringBuffer().append("Exception thrown on instantiating the classname : ").append(className).append(" in CommonEventToRelational ; ").append(ex.getMessage()).toString(),ex);
        }

        String tabname = RelationalUtil.getTableNameForClass(className);
        if(tabname==null)
        {
            NmsLogMgr.EVENTERR.fail(new StringBuffer().append(NmsUtil.GetString("In CommonEventToRelational No Database Table name specified for class ")).append(className).toString(),null);
            return;
        }

        // Rows are keyed on the aliased "id" column, and the base Event class also gets the "time"
        // special instruction.
        TableProperties tab = new TableProperties(null, tabname, RelationalUtil.getAlias("id"));
        if(className.endsWith(".Event"))
        {
            tab.addSpecialInstruction("time", "time");
        }
        tableProps.put(simpleClassName, tab);

    }

    /**
     * Registers each class of the "eventdb" module in list order; a null list leaves the registry
     * as it is. A repeat call overwrites entries of the same simple name with fresh handlers.
     */
    public void initializeRelClass() throws NmsStorageException
    {
        Vector classnames = RelationalUtil.getClassnamesBelongingToModule("eventdb");
        if(classnames==null)
        {
            return;
        }
        for(int i=0; i < classnames.size() ; i++)
        {
            String className = (String)classnames.elementAt(i);
            initForClass(className);

        }//end of for
    }

    /*
     * Resets the sqlQueryGenerator 'sqlGen' with the connection currently available
     * through the RelationalAPI, and reinitializes the relational classes.
     */
     
    public void resetSQLQueryGenerator()
    {
        // Any failure, including one from initializeRelClass, is only printed, so the caller
        // cannot tell whether the reset took effect.
        try
        {
            sqlGen = new SQLQueryGenerator(relapi.getConnection(), "EventDB", FaultUtil.getActiveEventTableName(),userPropTableName, relIntf);
            initializeRelClass();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * InputEvent is stored through the Event handler. The row is written first; for a non-event,
     * the converted key and simple class name are then added to objectType, and nothing is
     * recorded when the converted key is null. A UserTransactionException from the handler is
     * rethrown as NmsStorageException.
     */
    public void addObject(Object obj) throws NmsStorageException
    {
        try
        {
            String className = obj.getClass().getName();
            String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
            if (simpleClassName.equals("InputEvent"))
                simpleClassName = "Event";

            RelationalObject rel = (RelationalObject)relobjects.get(simpleClassName);

            if(rel==null)
            {
                throw new NmsStorageException(new StringBuffer().append("Relational Object class not found :").append(simpleClassName).toString(),null);
            }

            rel.addObject((DBInterface)obj);

            if(!simpleClassName.equals("Event"))
            {
                String key = ((DBInterface)obj).getKey();
                if(RelationalUtil.convertKeyTabs(key)==null)
                {
                    return;
                }

                // Registering the type here is what lets getObject later choose this class's
                // handler instead of treating the key as a plain event.
                objectType.add(RelationalUtil.convertKeyTabs( ((DBInterface)obj).getKey() ), simpleClassName);
                storeKey(RelationalUtil.convertKeyTabs( ((DBInterface)obj).getKey() ), simpleClassName);
            }
        }
        catch(UserTransactionException e)
        {
            throw new NmsStorageException(e.getMessage(),e);
        }
    }

    /**
     * Finds the handler the same way addObject does. The key-to-type map is left as it is, since
     * an update keeps the object's class.
     */
    public void updateObject(Object obj) throws NmsStorageException
    {
        try
        {
            String className = obj.getClass().getName();
            String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
            if (simpleClassName.equals("InputEvent"))
                simpleClassName = "Event";

            RelationalObject rel = (RelationalObject)relobjects.get(simpleClassName);

            if(rel ==null)
            {
                throw new NmsStorageException(new StringBuffer().append("Relational Object class not found :").append(simpleClassName).toString(),null);
            }

            rel.updateObject((DBInterface)obj);
        }
        catch(UserTransactionException e)
        {
            throw new NmsStorageException(e.getMessage(),e);
        }
    }

    /**
     * Empties the user-property table, the active event table and DBEVENT, then every EventDB
     * module table except one named "Event". It then reloads objectType from the now empty DBEVENT
     * so no stale key types remain. A UserTransactionException stops the sequence part way and
     * goes to the caller.
     */
    public void deleteAllEvents() throws NmsStorageException, UserTransactionException
    {
        try
        {
            relapi.execute("delete from EVENTUSERPROPS");
            relapi.execute("delete from "+ FaultUtil.getActiveEventTableName());
            relapi.execute("delete from DBEVENT");
            Vector tabs = RelationalUtil.getTablesBelongingToModule("EventDB");
            for(int i=0; i < tabs.size(); i++)
            {
                String tab = (String)tabs.elementAt(i);
                if(tab.equals("Event"))
                {
                    continue;
                }
                relapi.execute(new StringBuffer().append("delete from ").append(tab).toString());
            }

            objectType.fillObjectTypesFromDatabase("DBEVENT", null);
        }
        catch(UserTransactionException e)
        {
            throw e;
        }
    }

    /**
     * Mirrors addObject: the row is deleted first, then for a non-event the key is dropped from
     * objectType, and a null converted key skips that step.
     */
    public void deleteObject(Object obj) throws NmsStorageException
    {
        String className = obj.getClass().getName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        try
        {
            if (simpleClassName.equals("InputEvent"))
                simpleClassName = "Event";

            RelationalObject rel = (RelationalObject)relobjects.get(simpleClassName);
            if(rel ==null)
            {
                throw new NmsStorageException(new StringBuffer().append("Relational Object class not found :").append(simpleClassName).toString(),null);
            }

            rel.deleteObject((DBInterface)obj);

            if(!simpleClassName.equals("Event"))
            {
                String key = ((DBInterface)obj).getKey();
                if(RelationalUtil.convertKeyTabs(key)==null)
                {
                    return;
                }

                objectType.remove(RelationalUtil.convertKeyTabs( ((DBInterface)obj).getKey()));
                deleteKey(RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey()));
            }
        }
        catch(UserTransactionException e)
        {
            throw new NmsStorageException(e.getMessage(),e);
        }
    }

    /**
     * Returns null when RelationalUtil gives no search keys for the key. The key's stored type
     * picks both the handler and the class to instantiate, and an unregistered key falls back to
     * "Event". The handler's getObject fills a new instance of the registered full class name
     * using the search values.
     */
    public Object getObject(String key) throws NmsStorageException
    {
        String searchvalue[] = RelationalUtil.getSearchKeys(key);
        if(searchvalue==null)
        {
            return null;
        }
        Object object = null;
        String className = null;
        String relObjectKey = null;
         try
        {
            //object type is got from the objecttype hashtable , to know which table to search if at all.

            relObjectKey   = (String)objectType.get(RelationalUtil.convertKeyTabs(key));
        }
        catch(UserTransactionException e)
        {
                throw new NmsStorageException(e.getMessage(),e);
        }	

        if(relObjectKey == null)
        {
            //unknown keys are treated as plain events
            relObjectKey = "Event";
        }
	className = (String)fullClassNames.get(relObjectKey);

        RelationalObject rel = (RelationalObject)relobjects.get(relObjectKey);
        if(rel ==null)
        {
            throw new NmsStorageException(new StringBuffer().append("Relational Object class not found :").append(relObjectKey).toString(),null);
        }

        try
        {
            object = Class.forName(className).newInstance();
            return rel.getObject((DBInterface)object, searchvalue);
        }
        catch(UserTransactionException e)
        {
           throw new NmsStorageException(e.getMessage(),e);
        }
        catch(ClassNotFoundException e)
        {
            throw new NmsStorageException(e.getMessage(),e);
        }
        catch(InstantiationException e)
        {
           throw new NmsStorageException(e.getMessage(),e);
        }
        catch(IllegalAccessException e)
        {
           throw new NmsStorageException(e.getMessage(),e);
        }
    }

    /**
     * Always reports true, whatever properties are given.
     */
    public boolean canYouDoThisFilteringFast(Properties properties)
    {
        return true;
    }

    /**
     * Returns null for null properties. With a known database product, the generator fetches the
     * id and ownerName columns matching the properties. A TransactionException there becomes
     * UserTransactionException, while any other exception is logged and the empty vector is
     * returned. Otherwise the fallback below matches the event table and the user-property table
     * separately and combines the two results.
     */
    public Vector getObjectNamesWithProps(Properties properties) throws NmsStorageException,UserTransactionException
    {
        if(properties == null)
            return null;
        try
        {
            if(sqlGen.getDatabaseProduct() != 0)   //0 is unknown
            {
            
                String cols[] = {"id","ownerName"};
                Vector idkeys = new Vector();
                try
                {
                    sqlGen.setConnection(relapi.getConnection());
                    idkeys = sqlGen.getData(cols,properties,true);
                }
                catch(TransactionException e)
                {
                    throw new UserTransactionException(e.getMessage(),e);
                }
                catch(Exception e)
                {
                    NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception while getObjectNamesWithProps "),e);
                }

                return idkeys;
            }
        }
        catch(RuntimeException ex)
        {
        
                throw new NmsStorageException(ex.getMessage(),ex);
        }
        Vector obj1 = new Vector();
        TableProperties tabprop = null;
        try
        {

        		// Works on a clone, so the defaults and conversions below leave the caller's
        		// properties unchanged.
        		Properties otherthanevent = (Properties)properties.clone();
	
				// With no criteria, "*" values for id and ownerName stand in for the empty filter.
				if(otherthanevent.size()==0)
				{
					otherthanevent.put("id", "*");
					otherthanevent.put("ownerName", "*");
				}

				// A textual severity is replaced under the "severity" key by the integer form from
				// RelationalUtil.convertStatusPropToInt. When that conversion yields null or an
				// empty string, the criterion is dropped altogether.
				String stringseverity = otherthanevent.getProperty("stringseverity");
				if(stringseverity!=null)
				{
					otherthanevent.remove("stringseverity");
                    String intval = RelationalUtil.convertStatusPropToInt(stringseverity);

                    if(intval!=null && !intval.equals(""))
                    {
                            otherthanevent.put("severity", intval);
                    }

				}

            // The TableProperties entry is looked up under the active event table name, not under
            // a simple class name.
            tabprop = (TableProperties)tableProps.get(FaultUtil.getActiveEventTableName());

            obj1 = tabprop.getObjectNamesWithProps(otherthanevent, relapi);

			if(obj1 == null)
            {
                return obj1;
            }

            if(utab1==null)
            {
                utab1 = new CommonUserTableProperties(userPropTableName);
                utab1.setRelAPI(relapi);
            }
            // Results are combined as follows: a null user-property result returns the event-table
            // result alone; an empty one returns the empty vector. An empty event-table result
            // returns the user-property result. Otherwise both go to
            // RelationalUtil.getIntersectionOfTwoVectors.
            Vector obj2 = utab1.getObjectNamesWithProps(otherthanevent);

			if(obj2 == null)
            {
                return obj1;
            }
            else if(obj2.size() == 0)
            {
            return obj2;
            }

            if(obj1.size()==0)
            {
                return obj2;
            }
            obj1 = RelationalUtil.getIntersectionOfTwoVectors(obj1, obj2);

            return obj1;
        }
        catch(UserTransactionException e)
        {
            throw e;
        }
    }

    /**
     * Loads the key types stored for this simple class name through relapi and rethrows a
     * UserTransactionException as NmsStorageException.
     */
    private void fillObjectTypesFromDatabase(String simpleClassName) throws NmsStorageException
    {
        try
        {
            objectType.fillObjectTypesFromDatabase(simpleClassName, relapi);
        }
        catch(UserTransactionException e)
        {
                throw new NmsStorageException(e.getMessage(),e);
        }


    }

    private void storeKey(String key,String objtype)
    {
    }

    private void deleteKey(String key)
    {
    }

    /*
     * Deletes all the events that have receiveddtime less than the time specified(The time prior to which the events have to be deleted)-->
     * in other words, deletes the events from the table , that have occured prior to the specified time
     */ 
    public void bulkDeleteOfEvents(long deleteTime) throws NmsStorageException
    {
        // Holds the DBEVENT delete statements built for TimesTen. The order of work is: collect
        // ids (TimesTen only), delete old active rows, stop if none went, read the lowest
        // surviving id, delete rows below it from the module tables, DBEVENT, EVENTUSERPROPS and
        // EVENTLOGGER, shift the logger positions, then reload objectType.
        Vector csEventQueries = new Vector(); //Timesten related 
        //The delete query for DBEVENT table does not consider the 'time' property, so we have to fetch the
        //minimum id in activeevent with time < currentTime-clearInterval , and then delete all the rows from
        //DBEVENT which as the keystring < minimum id
        //By this way , we can ensure that only events that have occured prior to the time specified(clearInterval time)
        //are deleted completely from the table, the database schema.
        if(sqlGen.getDatabaseProduct() == 7) //timesten
        {
            // Collects the ids of the old events into delete queries for the DBEVENT table,
            // limiting the number of ids in each query.
            String timeCondition=new StringBuffer().append("select ").append(RelationalUtil.getAlias("id")).append(" from ").append(FaultUtil.getActiveEventTableName()).append(" where (").append(RelationalUtil.getAlias("time")).append(RelationalUtil.lesserThan).append(deleteTime).append(" ) ").toString();
            // The ids must be read before the active-table delete below, because that delete
            // removes exactly the rows this select matches. Each id is quoted into an IN list. A
            // list is closed and queued once its count passes recordsCount, so each full batch
            // holds 1501 ids.
            ResultSet tResultSet = null;
            PreparedStatement tPrepStmt =null;
            int maxRecords =0;
           int recordsCount =1500;
            try
            {
                //getting id's
               
                tPrepStmt=relapi.getPreparedStatement(timeCondition);
                tResultSet=relapi.executeQuery(tPrepStmt);
                int keyRecords =0;
                StringBuffer keyStringBuffer = new StringBuffer("delete from DBEVENT where KEYSTRING in ( ");
                while(tResultSet.next()){
                 //To the individual strings into the buf
                 int valMax =tResultSet.getInt(1);
                 keyRecords++;
                keyStringBuffer =keyStringBuffer.append(new StringBuffer().append("'").append(valMax).append("' , ").toString());
                if(keyRecords > recordsCount){
                    // The substring keeps the text up to the space before the last comma, dropping
                    // the trailing separator. For example, "in ( '5' , '9' , " becomes "in ( '5' ,
                    // '9' " before " )" is appended.
                    String firstQuery = keyStringBuffer.toString().substring(0,keyStringBuffer.toString().lastIndexOf(" ,")+1);
                    firstQuery = new StringBuffer().append(firstQuery).append(" )").toString();
                    csEventQueries.addElement(firstQuery);
                    keyRecords = 0;
                    keyStringBuffer = new StringBuffer("delete from DBEVENT where KEYSTRING in ( ");
                }
                
                }
                // Queues the last partial batch; when no old ids were found, nothing is queued and
                // no TimesTen DBEVENT delete runs later.
                if(keyRecords > 0){
                     String firstQuery = keyStringBuffer.toString().substring(0,keyStringBuffer.toString().lastIndexOf(" ,")+1);
                    firstQuery = new StringBuffer().append(firstQuery).append(" )").toString();
                    csEventQueries.addElement(firstQuery );
                }
            }
            catch(SQLException ex)
            {
                NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception in fetching the id from event for CLEAN EVENT INTERVAL in TIMESTEN Database"),ex);
                throw new NmsStorageException(ex.getMessage(),ex);
            }
            catch(UserTransactionException e)
            {
                throw new NmsStorageException(e.getMessage(),e);
            }
            finally{
                // Closes the cursor and statement on both success and failure.
                close(tResultSet,tPrepStmt);
            }
        }     

        try
        {
            
            // deleteTime is written into the SQL text as a literal compared with the aliased time
            // column.
            String SQL =new StringBuffer().append(" delete from ").append(FaultUtil.getActiveEventTableName()).append(" where (").append(RelationalUtil.getAlias("time")).append(RelationalUtil.lesserThan).append(deleteTime).append(" ) ").toString();
            PreparedStatement tPrepStmt = relapi.getPreparedStatement(SQL);
            int  rowsAffected=relapi.executeUpdate(tPrepStmt);
            close(null,tPrepStmt);
            
            // When no active row was old enough, the dependent tables are left untouched.
            if(rowsAffected ==0) //No records to delete
                return;
           
            //Fetching the Minimum row '#' that was not deleted from active event table ,get all the rows from all other tables(including DBEVENT)
            // that has '#' less than the minimum of the previous

            String SQL2 =new StringBuffer().append(" select min(").append(RelationalUtil.getAlias("id")).append(") from ").append(FaultUtil.getActiveEventTableName()).toString();
            // The lowest id still in the active table is the boundary: rows below it in the
            // dependent tables are deleted. getInt returns 0 for a NULL minimum, which happens
            // when the active table is now empty, and the value also stays 0 when no row comes
            // back.
            ResultSet tempResultSet = null;
            PreparedStatement prepStmt =null;
            int rowsAfterDeletingFromActiveAlert = 0;
            try
            {
                prepStmt=relapi.getPreparedStatement(SQL2);
                tempResultSet=relapi.executeQuery(prepStmt);
               
               if (tempResultSet.next())
               {

                    rowsAfterDeletingFromActiveAlert = tempResultSet.getInt(1);
                }
            }
            catch(SQLException ex)
            {
                NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception in fetching the minimum id from event for CLEAN EVENT INTERVAL "),ex);
                throw new NmsStorageException(ex.getMessage(),ex);
            }
            finally{
                close(tempResultSet,prepStmt);
            }

            Vector tabs = RelationalUtil.getTablesBelongingToModule("EventDB");
            for(int i=0; i < tabs.size(); i++)
            {
                String tab = (String)tabs.elementAt(i);
                // The module table named "Event" is skipped here, as in deleteAllEvents.
                if(tab.equals("Event"))
                {
                    continue;
                }
                String SQL3 =new StringBuffer().append(" delete from ").append(tab).append(" where (").append(RelationalUtil.getAlias("id")).append(RelationalUtil.lesserThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
                // A boundary of 0 switches the comparison to greater-than. For example, a boundary
                // of 120 deletes ids below 120, while a boundary of 0 deletes every id above 0.
                if(rowsAfterDeletingFromActiveAlert == 0)
                {
                      SQL3 =new StringBuffer().append(" delete from ").append(tab).append(" where  (").append(RelationalUtil.getAlias("id")).append(RelationalUtil.greaterThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
                  }

                  PreparedStatement tPrepStatement = relapi.getPreparedStatement(SQL3);
                  relapi.executeUpdate(tPrepStatement);
                  close(null,tPrepStatement);
               
               } //end for

            //timesten database: deleting the old events from DBEVENT with the collected queries.
            if(sqlGen.getDatabaseProduct() == 7) //timesten
            {

                // For TimesTen, the queued IN-list deletes run directly through the connection
                // pool in place of a boundary comparison.
                for(int i=0; i < csEventQueries.size(); i++)
                {
                    String query = (String)csEventQueries.elementAt(i);
                    relapi.getConnectionPool().executeUpdateStmt(query);
                    
                }

            }
            else if(sqlGen.getDatabaseProduct() == 1 || sqlGen.getDatabaseProduct() == 2)
             {
                // For products 1 and 2, KEYSTRING is compared with the boundary as an unquoted
                // number, switching to greater-than for a zero boundary.
                String SQL4 =new StringBuffer().append(" delete from DBEVENT where (").append(RelationalUtil.getAlias("KEYSTRING")).append("").append(RelationalUtil.lesserThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
                if(rowsAfterDeletingFromActiveAlert == 0)
                 {
                    SQL4 =new StringBuffer().append(" delete from DBEVENT where  (").append(RelationalUtil.getAlias("KEYSTRING")).append("").append(RelationalUtil.greaterThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
                 }

                PreparedStatement tPrepStatement = relapi.getPreparedStatement(SQL4);
                relapi.executeUpdate(tPrepStatement);
                close(null,tPrepStatement);
            }
            else
            {
               // Every other product compares KEYSTRING with the boundary quoted as a string
               // literal, again switching to greater-than when the boundary is 0.
               String SQL5 =new StringBuffer().append(" delete from DBEVENT where (").append(RelationalUtil.getAlias("KEYSTRING")).append("").append(RelationalUtil.lesserThan).append("'").append(rowsAfterDeletingFromActiveAlert).append("'").append(" ) ").toString();
               if(rowsAfterDeletingFromActiveAlert == 0)
               {
                        SQL5 =new StringBuffer().append(" delete from DBEVENT where  (").append(RelationalUtil.getAlias("KEYSTRING")).append("").append(RelationalUtil.greaterThan).append("'").append(rowsAfterDeletingFromActiveAlert).append("'").append(" ) ").toString();
               }

        	    PreparedStatement tPrepStatement = relapi.getPreparedStatement(SQL5);
                relapi.executeUpdate(tPrepStatement);
                close(null,tPrepStatement);
            }

            //deleting the user properties also
            String SQLUSER =new StringBuffer().append(" delete from EVENTUSERPROPS where (").append(RelationalUtil.getAlias("NAME")).append("").append(RelationalUtil.lesserThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
           if(rowsAfterDeletingFromActiveAlert == 0)
           {
                SQLUSER =new StringBuffer().append(" delete from EVENTUSERPROPS where  (").append(RelationalUtil.getAlias("NAME")).append("").append(RelationalUtil.greaterThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
           }
           tPrepStmt = relapi.getPreparedStatement(SQLUSER);
        	relapi.executeUpdate(tPrepStmt);
            close(null,tPrepStmt);

            //--------Deleting the unwanted records in the EVENTLOGGER table
            String SQLLOGGER =new StringBuffer().append(" delete from EVENTLOGGER where  (").append(RelationalUtil.getAlias("VALUESTRING")).append(RelationalUtil.lesserThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
           if(rowsAfterDeletingFromActiveAlert == 0)
           {
                SQLLOGGER =new StringBuffer().append(" delete from EVENTLOGGER where  (").append(RelationalUtil.getAlias("VALUESTRING")).append(RelationalUtil.greaterThan).append(rowsAfterDeletingFromActiveAlert).append(" ) ").toString();
           }
           tPrepStmt = relapi.getPreparedStatement(SQLLOGGER);
           int recordAffected = relapi.executeUpdate(tPrepStmt);
            close(null,tPrepStmt);

            // Each remaining logger row's POSITION drops by the number of rows just deleted; e.g.
            // removing 40 rows turns position 100 into 60. When recordAffected is 0 the update
            // still runs and leaves positions unchanged.
            String SQL_UPDATE =new StringBuffer().append(" update EVENTLOGGER set ").append(RelationalUtil.getAlias("POSITION")).append(" = ").append(RelationalUtil.getAlias("POSITION")).append(" - ").append(recordAffected).toString();
            tPrepStmt = relapi.getPreparedStatement(SQL_UPDATE);
            relapi.executeUpdate(tPrepStmt);
            close(null,tPrepStmt);
            // Reloads the key-to-type map from DBEVENT so it no longer lists deleted keys. Any
            // failure in this block is logged and rethrown as NmsStorageException.
            objectType.fillObjectTypesFromDatabase("DBEVENT", null);
          }
         catch(Exception ex)
         {
            NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception in CommonEventToRelational.bulkDeleteOfEvents() "),ex);
             throw new NmsStorageException(ex.getMessage(),ex);
         	}

         }

    /**
     * Either argument may be null. Close failures are logged, not thrown, so a caller's finally
     * block runs to its end.
     */
    private void close( ResultSet tempResultSet,Statement prepStmt)
    {
        try
        {
            if (tempResultSet != null)
                tempResultSet.close();
            if (prepStmt != null)
                prepStmt.close();
        }
        catch(Exception ex)
        {
            NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception in CommonAlertToRelational when closing the result set   "),ex);
        }
    }

    /**
     * Removes active rows that are both older than deleteTime and have an id below deleteCount,
     * e.g. time < T and id < 500. Dependent tables, DBEVENT and objectType are left as they are.
     */
    public void deleteOldEvents(long deleteTime, int deleteCount) throws NmsStorageException
    {
        try
        {
            String SQL3 =new StringBuffer().append(" delete from ").append(FaultUtil.getActiveEventTableName()).append(" where ( (").append(RelationalUtil.getAlias("time")).append(RelationalUtil.lesserThan).append(deleteTime).append(" ) ").append(RelationalUtil.and).append(" ( ").append(RelationalUtil.getAlias("id")).append(RelationalUtil.lesserThan).append(deleteCount).append(" ) ) ").toString();
            relapi.executeTheStatement(SQL3);
        }
        catch(UserTransactionException e)
        {
            throw new NmsStorageException(e.getMessage(),e);
        }
    }

    /**
     * Shorthand for fetching objects of the base "Event" type.
     */
    public Vector getObjects(Properties properties) throws NmsStorageException
    {
        return getObjects("Event", properties);
    }

    /**
     * With a known database product, the tables of the class hierarchy are queried through the
     * generator, and each row's stored type is then checked in DBEVENT in windows of up to 200.
     * Otherwise the fallback builds SQL from the class's TableProperties and returns null when the
     * class, its table properties or its SQL is missing. Failures become NmsStorageException.
     */
    public Vector getObjects(String className, Properties properties) throws NmsStorageException
    {
        Statement stmt = null;
        ResultSet rs = null;
        Object obj = null;
        Vector v = null;
        Vector colNames = null;
        Vector colAliases = null;
        String relObjectKey = className;


         if(sqlGen.getDatabaseProduct() != 0)   //0 is unknown
         {
            v = new Vector();
            Vector tableVector =new Vector();
            Vector tableValues =new Vector();
            String [] hierarchyTable ;
            try
            {
                // A name not registered as a simple class name is used as given, so a full class
                // name is also accepted here.
                String fullClassName = (String)fullClassNames.get(relObjectKey);
                if(fullClassName == null)
                    fullClassName = relObjectKey;
                hierarchyTable = FaultUtil.getHierarchyForClass(fullClassName);
            }
            catch(ClassNotFoundException ex)
            {
               throw new NmsStorageException(ex.getMessage(),ex);       
            }
            catch(Exception e)
            {
                throw new NmsStorageException("Check whether the Classname is valid one",e);
            }

            // A null hierarchy is rejected with NmsStorageException. Each class in the hierarchy
            // adds its table only when the generator returns one.
            if (hierarchyTable != null) {
                for (int i = 0; i < hierarchyTable.length; i++) {
                    String table = sqlGen.getTableNameForClass(hierarchyTable[i]);
                    if (table != null) {
                        tableVector.addElement(table);
                    }
                }
                try
                {

                    sqlGen.setConnection(relapi.getConnection());
                    tableValues = sqlGen.getDataWithAllProps(properties, tableVector);
                }
                catch(Exception  ex)
                {
                    throw new NmsStorageException(ex.getMessage(),ex);
                }
            int noOfRows = tableValues.size();
            int x1 = 0  ;
            int x2 = 0 ;
            StringBuffer str ;
            Properties actualProps  ;
            //finding actual class names  from DBEVENT if size is more than 200 fetching 200 rows at a time
            while(x1 < noOfRows){
                    try{
                        if(x1 + 200 <noOfRows){
                        x2 = x2 + 200;
                        }
                        else{
                            x2 = noOfRows;
                        }
                        str =new StringBuffer();
                        actualProps = new Properties();
                        // actualProps maps each row's id to its property set. The ids are quoted
                        // and joined with commas, with no comma after the last one.
                        for(int i =x1 ; i< x2; i++)
                        {
                       	    Properties tempProps =(Properties)tableValues.elementAt(i);
                       	    String keyName =tempProps.getProperty("id");
                       	    actualProps.put(keyName,tempProps);
                            if( i == x2 -1){
                          	    str.append(new StringBuffer().append("'").append(keyName).append("'").toString());
                            }
                            else
                            {
                                str.append(new StringBuffer().append("'").append(keyName).append("',").toString());
                            }
                        }
                        String query =new StringBuffer().append("select KEYSTRING,VALUESTRING from DBEVENT where KEYSTRING IN (").append(str).append(")").toString();
                        PreparedStatement  preparedStatement = relapi.getPreparedStatement(query.toString());
                        ResultSet rs1= preparedStatement.executeQuery();
                        while(rs1.next())
                        {
                            String keyVal =rs1.getString(1);
                            String valueString =rs1.getString(2);
                            // A key whose DBEVENT type is null counts as a plain Event.
                            if(valueString ==null)
                                valueString ="Event";
                            // A row whose stored type differs from the requested one is dropped
                            // when a specific class was asked for. For an Event request it stays
                            // in actualProps and is added in the sweep below.
                            if(!(relObjectKey.equals(valueString)))
                            {
                                if(!relObjectKey.equalsIgnoreCase("Event"))
                                    actualProps.remove(keyVal);
                                continue;
                            }
                            // populateVector removes the entry from actualProps, so a row added
                            // here is not added again by the sweep.
                            populateVector(relObjectKey,keyVal,actualProps,v);
                        }
                        close(rs1,preparedStatement);
                        //if className specified as Event class that instances instances of alert, genericevent
                        //to be displayed ..Hence adding  entire properties to vector.

			            if(relObjectKey.equalsIgnoreCase("Event")){
                            Enumeration keys = actualProps.keys();
                            while(keys.hasMoreElements())
                            {
                                String keyVal = (String) keys.nextElement();
                                Properties tProperties = (Properties)actualProps.get(keyVal);
                                populateVector(relObjectKey,keyVal,actualProps,v);

                            }
                        }
                        // Moves to the next window; x2 already holds the end of the window just
                        // processed.
                        x1 = x2;
                    }
                   catch(Exception ex)
                   {
                        throw new NmsStorageException(ex.getMessage(),ex);
                   }


                   }

            }
            else
            {
                throw new NmsStorageException("Check whether the Classname is valid one",null);
            }
            return v;
         }

         try
        {

                // In the fallback path the class is resolved only through registered simple names,
                // unlike the generator path above.
                if(relObjectKey == null)
            {
                return null;
            }

                className = (String)fullClassNames.get(relObjectKey);

                if(className==null)
            {
                return null;
            }
            TableProperties  tableProps1 = (TableProperties)tableProps.get(relObjectKey);

            if(tableProps1==null)
            {
                return null;
            }

            String sql  = tableProps1.getSQLStringForAllProperties(properties);
            if(sql==null)
            {
                return null;
            }

            // The rows come from the statement's result set; a null statement or result set leaves
            // v null, and null is returned.
            stmt =  relapi.query(sql,true);
            if(stmt!=null)
            {
                rs = stmt.getResultSet();
            }

            if(rs!=null)
            {
                // Column names and types are read from the metadata only when a first row exists.
                // Each column name is mapped back through getAntiAlias to the property name stored
                // on the object.
                boolean hasMoreRows = rs.next();
                colNames = new Vector();
                colAliases = new Vector();
				Vector numericCols = new Vector();
                if(hasMoreRows)
                {
                    ResultSetMetaData rsmd = rs.getMetaData();
                    int nums = rsmd.getColumnCount();
                    for (int i = 1; i <= nums; i++)
                    {
                        String columnTitle = rsmd.getColumnName(i);
						int coltype = rsmd.getColumnType(i);
						// NUMERIC columns are recorded by their 1-based position, so the read loop
						// can treat them differently.
						if (coltype == Types.NUMERIC)
						 	numericCols.add(new Integer(i));
                        String alias = RelationalUtil.getAntiAlias(columnTitle);
                        colNames.addElement(columnTitle);
                        colAliases.addElement(alias);
                    }
                }

                v = new Vector(10,10);

                while(hasMoreRows)
                {
                	Properties soleProperties = new Properties();
                    for(int i=0; i < colNames.size(); i++)
                    {
                        String prop = (String)colNames.elementAt(i);
                        String value = null;

                        // On Oracle each column is read as a string, and wasNull keeps a SQL NULL
                        // as null.
                        if (isOracle)
						{
                        	value = rs.getString(prop);
					    	if (rs.wasNull())
					    		value = null;
						}
						else        // NUMERIC columns are read as long values
						{
							// The index is i+1 because numericCols holds 1-based positions.
							// TimesTen reads NUMERIC columns as strings. getLong returns 0 for a
							// SQL NULL, so such a column yields "0" instead of being left out.
							if (!numericCols.contains(new Integer(i+1)))
                                value = rs.getString(prop);
 							else
							{
                                //Needed for timesten for priority and severity
                                if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
                                {
                                    value = rs.getString(prop);
                                }
                                else
                                {
                                    long x = rs.getLong(prop);
                                    value = String.valueOf(x);
                                }
							}
							    
						}
                        // Null values and the literal text "null" are left out of the properties.
                        if (value != null && !value.equalsIgnoreCase("null"))
                        	soleProperties.put(colAliases.elementAt(i), value);
                    }
			// A new instance of the registered full class name is made for each row. For an Event
			// instance the id property is also set as an integer, and a missing or non-numeric id
			// leaves it unset.
			obj = Class.forName(className).newInstance();
                    if(obj instanceof Event)
                    {
                        try
                        {
                            ((Event)obj).setId(Integer.parseInt(soleProperties.getProperty("id")));
                        }
                        catch(NumberFormatException ex)
                        {
                            //do nothing
                        }

                    }
 			((DBInterface)obj).setProperties(soleProperties);
               		v.addElement(obj);
					hasMoreRows = rs.next();
                }
            }
          }
        catch(UserTransactionException _ex)
        {
               throw new NmsStorageException(_ex.getMessage(),_ex);
        }
        catch(SQLException ex)
        {
             throw new NmsStorageException(ex.getMessage(),ex);
        }
        catch(ClassNotFoundException exp1)
        {
             throw new NmsStorageException(exp1.getMessage(),exp1);
        }
        catch(InstantiationException exp1)
        {
            throw new NmsStorageException(exp1.getMessage(),exp1);
         }
         catch(IllegalAccessException exp1)
         {
            throw new NmsStorageException(exp1.getMessage(),exp1);
         }
        finally
        {
            // The result set and statement are closed whether the read succeeded or failed, and
            // close failures are only logged.
            try
            {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            }
            catch(Exception ex)
            {
                NmsLogMgr.EVENTERR.fail(new StringBuffer().append(NmsUtil.GetString("Exception in closing java.sql.ResultSet in CommonEventToRelational.getObjects().")).append("  ").toString(),ex);
            }
        }

        return v;
    }

    /**
     * Builds an instance of the requested class's full name, moves the row's properties out of
     * actualProps, sets the integer id and removes an empty ownerName before applying them. The
     * instance is cast to Event. A row without ownerName or with a non-numeric id throws, and
     * getObjects turns that into NmsStorageException.
     */
    private void populateVector(String relObjectKey,String keyVal ,Properties actualProps,Vector v)throws Exception
    {
          Object obj = Class.forName((String)fullClassNames.get(relObjectKey)).newInstance();
          Properties props = (Properties)actualProps.remove(keyVal);
          ((Event)obj).setId(Integer.parseInt(props.getProperty("id")));
          if(props.getProperty("ownerName").equals("")){
                props.remove("ownerName");
            }
          ((DBInterface)obj).setProperties(props);
          v.addElement(obj);
    }

    /**
     * When exactly one relational object is registered, the whole vector goes to the Event handler
     * in one batch. Otherwise objects are grouped by simple class name, with InputEvent joining
     * Event, and each group is batch-added by its handler. All non-event key types are then added
     * to objectType in one call.
     */
    public void addObjects(Vector vec) throws NmsStorageException
    {
        try
        {
            // If only one table we'll optimise for that 
            if ( relobjects.size() == 1 ) {
               RelationalObject rel = (RelationalObject)relobjects.get("Event");
               if(rel==null)
                  throw new NmsStorageException("Relational Object class not found : Event",null);
                  rel.addBatchObjects(vec);
               return;
            }
            

            Hashtable h = new Hashtable();
            Properties typProps = new Properties();
            int sz = vec.size();
            for(int x=0; x< sz; x++)
            {
                DBInterface obj = (DBInterface)vec.elementAt(x);
                String className = obj.getClass().getName();
                String simpleClassName = className.substring(className.lastIndexOf(".") + 1);

                if (simpleClassName.equals("InputEvent") || simpleClassName.equals("Event"))
                    simpleClassName = "Event";
                else{
                    String key = obj.getKey();
                    // Only non-events whose converted key is non-null are recorded, and the
                    // property is stored under the object's key as returned by getKey.
                    if(RelationalUtil.convertKeyTabs(key)!=null)
                        typProps.setProperty(obj.getKey(), simpleClassName);
                }

                // Within each group, objects keep their input order.
                Vector oneObjVec = (Vector) h.get(simpleClassName);
                if(oneObjVec==null)
                {
                    oneObjVec = new Vector();
                    h.put(simpleClassName, oneObjVec);
                }
                oneObjVec.add(obj);
             }

            Enumeration keys = h.keys();

            while(keys.hasMoreElements())
            {
                String simpleClassName = (String)keys.nextElement();
                Vector oneObjVec = (Vector) h.get(simpleClassName);
                RelationalObject rel = (RelationalObject)relobjects.get(simpleClassName);
                // A group with no registered handler stops the loop with NmsStorageException;
                // groups written before it stay written.
                if(rel==null)
                {
                    throw new NmsStorageException(new StringBuffer().append("Relational Object class not found :").append(simpleClassName).toString(),null);
                }
                rel.addBatchObjects(oneObjVec);
            }

            // The map update is skipped when the batch held only events.
            if(typProps.size()==0)
            {
                return;
            }

            objectType.add(typProps);

        }
        catch(UserTransactionException e)
        {
            throw new NmsStorageException(e.getMessage(),e);
        }
    }
}
