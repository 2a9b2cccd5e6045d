/*
 * Builds and runs SQL counting queries over the Alert table and packs the results into
 * AlertCountData objects, each holding a map from category to a map from severity to count. The
 * constructor sets the inherited sqlUtil, queryGen and userPropertyTable for the Alerts module,
 * and every count method builds its SQL through them. For per-user views, getScopeCriteria fetches
 * the user's scope criteria, and queryGen turns them into a WHERE clause that is grafted onto a
 * grouped select. The database product code reported by queryGen picks between one GROUP BY query
 * and a loop of one COUNT query per category/severity pair. The group view mode is held as
 * instance state and copied into page properties by addSpecialProperties.
 */
package com.adventnet.nms.fe.alert;

import com.adventnet.nms.db.SQLAlertUtility;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.security.authorization.AuthObserverImpl;
import com.adventnet.nms.fe.utils.CustomViewUtility;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.AuthorizationException;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Adds no SQL helpers of its own: sqlUtil, queryGen and userPropertyTable are inherited and must
 * be set by the constructor before any count method runs.
 */
public class AlertCustomViewUtility extends CustomViewUtility {
    /**
     * Filled lazily by getScopeCriteria; if getInstance throws it stays null, so the lookup is
     * retried on the next call.
     */
    private AuthObserverImpl authObserver = null;
    /**
     * Null until setGroupViewMode is called; addSpecialProperties uses it only as a fallback
     * value.
     */
    String defaultGroupViewMode;

    /**
     * The module name "Alerts" goes to the superclass, and queryGen is tied to the "AlertDB"
     * database, the "Alert" table and the ALERTUSERPROPS user property table, so generated filters
     * target alert rows.
     */
    public AlertCustomViewUtility( Connection con ) {
        super("Alerts",con);
        sqlUtil      = new SQLAlertUtility(con);
        userPropertyTable = "ALERTUSERPROPS";
        queryGen     = new SQLQueryGenerator(con,"AlertDB","Alert",userPropertyTable);
    }
    /**
     * Returns six columns in this fixed order; the catch turns any failure while building them
     * into a null result instead of an exception.
     */
    protected TableColumn[] getDefaultColumns() {
        try {
            TableColumn[] defaultColumns = new TableColumn[6];
            defaultColumns[0] = new TableColumn("severity");
            defaultColumns[1] = new TableColumn("entity");
            defaultColumns[2] = new TableColumn("groupName");
            defaultColumns[3] = new TableColumn("who");
            defaultColumns[4] = new TableColumn("modTime");
            defaultColumns[5] = new TableColumn("message");
            return defaultColumns;
        }
        catch (Exception e) {
            return null;
        }
    }
    public String getGroupViewMode(){
        return defaultGroupViewMode;
    }

    public void setGroupViewMode(String resMode){
      this.defaultGroupViewMode=resMode;
    }

    /**
     * Tries AuthObserverImpl.getMatchCriteria first; if no observer can be obtained or that call
     * throws, it falls back to the CustomViewScopeAPI. Returns null when no API handle is found or
     * when an AuthorizationException or RemoteException occurs, and callers pass that null
     * straight on to queryGen.
     */
    private Properties[] getScopeCriteria(String ownerName,String moduleName)
    {
          Properties[] scopeCriteria = null;
        try {
                     // Lazy lookup, so the observer instance is shared by later calls on this
                     // object.
                     if( authObserver == null ) {
                        try {
                            authObserver = AuthObserverImpl.getInstance();
                        } catch (Exception e) {
                        e.printStackTrace();
                        }
                       }
                    if( authObserver != null ) {
                                try {
                                    // A successful result returns at once; an exception is only
                                    // logged and control falls through to the CustomViewScopeAPI
                                    // path.
                                    return authObserver.getMatchCriteria(ownerName,moduleName);
                                } catch (Exception e) {
                                    System.err.println("AcClient : Could not get scope criteria from AuthObserverImpl "+e);
                                   e.printStackTrace();
                                }
                       }

                     // The handle is cached in the cvs field, so the registry lookup repeats only
                     // while it keeps returning null.
                     if  (cvs == null) {
                                        cvs = (CustomViewScopeAPI)NmsUtil.getAPI("NmsAuthAdminAPI");
                    }
                    if ( cvs == null ) {
                        System.err.println("AcClient : Could not get handle CustomViewScopeAPI.");
                      return null;
                     }
                     // The argument order here is module then owner, the reverse of
                     // getMatchCriteria.
                     scopeCriteria = cvs.getCriteria(moduleName, ownerName);

                } catch (AuthorizationException e) {
                    System.out.println("AuthorizationException occured when retrieving scopecriteria props"+e.getMessage());
                } catch (RemoteException e) {
                   System.out.println("RemoteException occured when retrieving scopecriteria props"+e.getMessage());

                }
        return scopeCriteria;

    }
    /**
     * Cached API handle used by getScopeCriteria; declared after its first use but shared by all
     * calls on this object.
     */
    private CustomViewScopeAPI cvs=null;


    /**
     * ownerName is used only to look up scope criteria; the SQL filter itself comes from those
     * criteria.
     */
    public AlertCountData getUserAlertCountData( String ownerName,String[] categories ) throws NmsStorageException {
                Properties[] scopeCriteria = getScopeCriteria(ownerName,"Alerts");
                // database product 4 counts each category/severity pair with its own query
                if( queryGen.getDatabaseProduct() == 4 ) {
                        return getUserSeverityCountsForHSql( ownerName,scopeCriteria,categories );
                }
                else
                        return getSACData(ownerName,scopeCriteria,categories);
        }

        /**
         * Runs a single grouped query. For example, result rows ("Network","5","3") and
         * ("Network","2","1") become acc = {"Network" -> {5 -> 3, 2 -> 1}}.
         */
        private AlertCountData getSACData( String ownerName ,Properties[] scopeCriteria,String[] categories ) throws NmsStorageException {
        String SQLstr = null;
        Hashtable acc = new Hashtable();
                // The select list order (category, severity, count) must match the elementAt(0),
                // (1) and (2) reads below.
                String selectString = "select "+"Alert"+"."+sqlUtil.getAlias("category")+", "+"Alert"+"."+sqlUtil.getAlias("severity")+", COUNT(*) from "+"Alert";
                // For these product codes, queryGen's scoped count SQL is cut at " where " and its
                // filter is reused behind the grouped select. For example, "select count(*) from
                // Alert where X" becomes selectString + " where X".
                if((queryGen.getDatabaseProduct() == 2) ||
                (queryGen.getDatabaseProduct() == 1) ||
                (queryGen.getDatabaseProduct() == 6) ||
                (queryGen.getDatabaseProduct() == 7) ||
                (queryGen.getDatabaseProduct() == 8))
                {
                    Properties prop =null;
                    try{
                            SQLstr = queryGen.getSqlStringForCount(prop ,scopeCriteria,null, false);
                    }catch(SQLException e){e.printStackTrace();}
                        // The match is case-insensitive because the SQL is lowered first; with no
                        // WHERE clause, every alert is counted.
                        int wIndex = SQLstr.toLowerCase().indexOf(" where ");
                        if( wIndex != -1 ) {
                                SQLstr = selectString +" "+SQLstr.substring(wIndex);
                        }
                        else
                                SQLstr = selectString;
                }
                else if((queryGen.getDatabaseProduct() == 5) ||
                        (queryGen.getDatabaseProduct() == 3))
                    {
                         // the scope filter is applied through a sub-select on the entity column
                         String scopeStringForSQLServer = "";
                            Properties prop =null;
                            String filterQuery = null;
                            try{
                               filterQuery = queryGen.getSqlStringForCount(prop ,scopeCriteria,null, false);
                            }catch(SQLException e){e.printStackTrace();}
                            // For product codes 5 and 3, the scoped filter becomes the body of a
                            // sub-select on entity, so only rows whose entity is in the filtered
                            // set are grouped and counted.
                            int wIndex = filterQuery.toLowerCase().indexOf(" where ");
                            if(wIndex != -1){
                                SQLstr =  selectString+" WHERE " +"Alert"+"."+sqlUtil.getAlias("entity")+" IN ( SELECT "+"Alert"+"."+sqlUtil.getAlias("entity")+" "+filterQuery.substring(wIndex)+" )";
                            }else{
                                SQLstr =  selectString;
                            }
                            if(!scopeStringForSQLServer.equals("")){
                                SQLstr = SQLstr+" where "+" ("+scopeStringForSQLServer+")";
                            }
                    }
                 // Grouping on the same two columns as the select makes each result row one
                 // distinct category/severity pair.
                 SQLstr = SQLstr + " GROUP BY "+"Alert"+"."+sqlUtil.getAlias("category")+", "+"Alert"+"."+sqlUtil.getAlias("severity");
                    Vector res = null;
                    try {
                          // The false,false result is read as one Vector per selected column, in
                          // select order.
                          res =  sqlUtil.executeQuery( SQLstr,false,false );
                    }
                    catch( SQLException e ) {
                        // The failing SQL is logged before being wrapped, so the statement can be
                        // seen in the error output.
                        System.err.println("Error while fetching data from DB for UBV ACC Panel SQLQuery=="+SQLstr);
                        throw new NmsStorageException(e.getMessage(),e);
                    }
                    Vector category_values = (Vector)res.elementAt(0);
                    Vector severity_values = (Vector)res.elementAt(1);
                    Vector count_values = (Vector)res.elementAt(2);
                    int size = category_values.size();
                    for( int i=0 ; i <  size ; i++ ) {
                            String category = (String)category_values.elementAt(i);
                            // Counts and severities arrive as strings; a non-numeric value would
                            // throw NumberFormatException here.
                            Integer severity = new Integer( (String)severity_values.elementAt(i) );
                            Integer count =    new Integer( (String)count_values.elementAt(i) );
            Hashtable temp = null;
                            // Rows with a null category are skipped, and the literal string "NULL"
                            // is filed under "No Detail".
                            if(category!=null) {
                                if( category.equals("NULL") ) {
                                    category = "No Detail";
                                    temp = (Hashtable)acc.get( category );
                                } else {
                                    temp = (Hashtable)acc.get( category );
                                }
                                // The inner severity map is created the first time a category is
                                // seen.
                                if( temp == null ) {
                                temp = new Hashtable();
                                acc.put( category,temp );
                                }
                                temp.put( severity,count );
                            }
                    }
                // The requested categories are passed along with the counts so AlertCountData
                // knows which categories were asked for.
                return new AlertCountData( acc,categories );
        }

        /**
         * The result of executeQuery(..., true, true) is read as a list whose first element is the
         * count as a string. The owner value goes through escapeQuotes before being quoted.
         */
        public int getTotalAlertCount( String ownerName ) throws SQLException {
                String SQLstr = "select COUNT(*) from "+"Alert";
                if( ownerName != null ) {
                        SQLstr += " where "+"Alert"+"."+sqlUtil.getAlias("ownerName")+"='"+escapeQuotes(ownerName)+"'";
                }
                Vector result = sqlUtil.executeQuery( SQLstr,true,true );
                return Integer.parseInt( (String)result.firstElement() );
        }
        public int getAlertCount( String ownerName,String category,int severity ) throws SQLException {
                // Severity is an int, so it is concatenated without quotes; category and owner are
                // optional extra AND conditions.
                String SQLstr = "select COUNT(*) from "+"Alert"+" where "+"Alert"+"."+sqlUtil.getAlias("severity")+"="+severity;
                if( category != null ) {
                        SQLstr += " AND "+"Alert"+"."+sqlUtil.getAlias("category")+"='"+escapeQuotes(category)+"'";
                }
                if( ownerName != null ) {
                        SQLstr += " AND "+"Alert"+"."+sqlUtil.getAlias("ownerName")+"='"+escapeQuotes(ownerName)+"'";
                }
                Vector result = sqlUtil.executeQuery( SQLstr,true,true );
                return Integer.parseInt( (String)result.firstElement() );

        }
        public int getTotalAlertCount( String ownerName,String category ) throws SQLException {
                String SQLstr = "select COUNT(*) from "+"Alert";
                if( category != null ) {
                        SQLstr += " where "+"Alert"+"."+sqlUtil.getAlias("category")+"='"+escapeQuotes(category)+"'";
                }
                if( ownerName != null ) {
                        // Checks whether a category clause already added "where" to choose the
                        // connector. For example, category "Net" and owner "root" give "... where
                        // Alert.<category>='Net' AND Alert.<owner>='root'".
                        if( SQLstr.indexOf("where") == -1 )
                        SQLstr += " where "+"Alert"+"."+sqlUtil.getAlias("ownerName")+"='"+escapeQuotes(ownerName)+"'";
                        else
                        SQLstr += " AND "+"Alert"+"."+sqlUtil.getAlias("ownerName")+"='"+escapeQuotes(ownerName)+"'";
                }
                Vector result = sqlUtil.executeQuery( SQLstr,true,true );
                return Integer.parseInt( (String)result.firstElement() );

        }
        public int getTotalAlertCount( String ownerName,String[] categories ) throws SQLException {
                String SQLstr = "select COUNT(*) from "+"Alert";
                // The categories are OR-ed inside parentheses so a later owner AND applies to the
                // whole group. For example, {"A","B"} gives "where (c='A' OR c='B')".
                if( categories != null ) {
                        SQLstr += " where (";
                        for( int i=0 ; i < categories.length; i++ ) {
                                if( i != 0 )
                                SQLstr += " OR ";
                                SQLstr += "Alert"+"."+sqlUtil.getAlias("category")+"='"+escapeQuotes(categories[i])+"'";
                        }
                        SQLstr += ")";
                }
                if( ownerName != null ) {
                        if( SQLstr.indexOf("where") == -1 )
                        SQLstr += " where ";
                        else
                        SQLstr += " AND ";
                        SQLstr += "Alert"+"."+sqlUtil.getAlias("ownerName")+"='"+escapeQuotes(ownerName)+"'";

                }
                Vector result = sqlUtil.executeQuery( SQLstr,true,true );
                return Integer.parseInt( (String)result.firstElement() );
        }
        public int getAlertCount( String ownerName,String[] categories,int severity ) throws java.rmi.RemoteException,SQLException {
                // The base statement already contains "where", so the owner branch below always
                // appends with AND.
                String SQLstr = "select COUNT(*) from "+"Alert"+" where "+"Alert"+"."+sqlUtil.getAlias("severity")+"="+severity;
                if( categories != null ) {
                SQLstr += " AND (";
                for( int i = 0 ; i < categories.length; i++ ) {
                        if( i != 0 )
                        SQLstr += " OR ";
                        SQLstr += " ";
                        SQLstr += "Alert"+"."+sqlUtil.getAlias("category")+"='"+escapeQuotes(categories[i])+"'";
                }
                SQLstr += ")";
                }
                if( ownerName != null ) {
                        if( SQLstr.indexOf("where") == -1 )
                        SQLstr += " where ";
                        else
                        SQLstr += " AND ";
                        SQLstr += "Alert"+"."+sqlUtil.getAlias("ownerName")+"='"+escapeQuotes(ownerName)+"'";

                }
                Vector result = sqlUtil.executeQuery( SQLstr,true,true );
                return Integer.parseInt( (String)result.firstElement() );
        }
        /**
         * Gets the category wise data for the Alert Count Category Panel.
         */
        public AlertCountData getAlertCountData( String ownerName,String[] category ) throws NmsStorageException {
                // Product code 4 takes the per-pair path; other codes use one grouped query.
                if( queryGen.getDatabaseProduct() == 4 ) {
                    return getSeverityCountsForHSql( ownerName,category );
                }
                else {
                    return getACData(ownerName,category);
            }
        }
        /**
         * Same grouping as getSACData, but the filter is a plain owner equality instead of scope
         * criteria, and null or "NULL" categories are not treated specially.
         */
        private AlertCountData getACData( String ownerName,String[] category ) throws NmsStorageException {
        Hashtable acc = new Hashtable();
                String SQLstr = "select "+"Alert"+"."+sqlUtil.getAlias("category")+", "+"Alert"+"."+sqlUtil.getAlias("severity")+", COUNT(*) from "+"Alert";
                if( ownerName != null ) {
                        SQLstr += " where "+"Alert"+"."+sqlUtil.getAlias("ownerName")+" = '"+escapeQuotes(ownerName)+"'";
                }
                SQLstr = SQLstr + " GROUP BY "+"Alert"+"."+sqlUtil.getAlias("category")+", "+"Alert"+"."+sqlUtil.getAlias("severity");
                Vector res = null;
                try {
                      res =  sqlUtil.executeQuery( SQLstr,false,false );
                }
                catch( SQLException e ) {
                        throw new NmsStorageException(e.getMessage(),e);
                }
                Vector category_values = (Vector)res.elementAt(0);
                Vector severity_values = (Vector)res.elementAt(1);
                Vector count_values = (Vector)res.elementAt(2);
                int size = category_values.size();
                for( int i=0 ; i <  size ; i++ ) {
                        String cat = (String)category_values.elementAt(i);
                        Integer severity = new Integer( (String)severity_values.elementAt(i) );
                        Integer count =    new Integer( (String)count_values.elementAt(i) );

                        Hashtable temp = (Hashtable)acc.get( cat );
                        if( temp == null ) {
                            temp = new Hashtable();
                            acc.put( cat,temp );
                        }
                    temp.put( severity,count );
                }
                return new AlertCountData( acc,category );
        }

        /**
         * Works in two phases. First it lists the category/severity pairs that pass the scope
         * filter; then it runs one COUNT query per pair against queryGen's scoped count SQL, so N
         * pairs cost N+1 queries.
         */
        private AlertCountData getUserSeverityCountsForHSql( String ownerName,Properties[] scopeCriteria,String[] category )  throws NmsStorageException {
                Hashtable acc = new Hashtable();
                String SQLstr = null;
                Properties prop =null;
                String[] selectString = {"category","severity"};
                try{
                // Only category and severity are selected here; the counts come from the per-pair
                // queries below.
                SQLstr = queryGen.getSqlString(selectString,prop,scopeCriteria,null, false);
                 }catch(SQLException e){e.printStackTrace();}
                SQLstr = SQLstr + " GROUP BY "+"ALERT."+sqlUtil.getAlias("category")+", "+"Alert"+"."+sqlUtil.getAlias("severity");
                Vector res = null;
                try {
                      res =  sqlUtil.executeQuery( SQLstr,false,false );
                }
                catch( SQLException e ) {
                        throw new NmsStorageException(e.getMessage(),e);
                }
                Vector category_values = (Vector)res.elementAt(0);
                Vector severity_values = (Vector)res.elementAt(1);
                int size = category_values.size();
                // With no pairs, the one-argument constructor is used and the requested categories
                // are not passed on.
                if(size == 0){
                        return new AlertCountData( acc );
                }
                SQLstr = null;
                try{
                SQLstr = queryGen.getSqlStringForCount(prop,scopeCriteria,null, false);
                }catch(SQLException e){e.printStackTrace();}
                String TempSQLstr;
                for( int i=0 ; i <  size ; i++ ) {
                        String cat = (String)category_values.elementAt(i);
                        if(cat!=null) {
                            Integer severity = new Integer( (String)severity_values.elementAt(i) ) ;
                                Vector count_values =null;
                                TempSQLstr = null;
                                // Chooses WHERE or AND depending on whether the scoped base SQL
                                // already filters. For example, base "... where X" with pair
                                // ("Net",5) gives "... where X AND <category> = 'Net' AND
                                // <severity> = 5".
                                if (SQLstr.toLowerCase().indexOf(" where ") == -1){
                                    TempSQLstr = SQLstr +" WHERE "+sqlUtil.getAlias("category")+" ="+" '"+escapeQuotes(cat)+"' AND "+ sqlUtil.getAlias("severity")+" = "+severity;
                                }
                                else {
                                    TempSQLstr = SQLstr +" AND "+sqlUtil.getAlias("category")+" ="+" '"+escapeQuotes(cat)+"' AND "+ sqlUtil.getAlias("severity")+" = "+severity;
                                }
                                try {
                      count_values =  sqlUtil.executeQuery( TempSQLstr,true,true );
                        }
                catch( SQLException e ) {
                        throw new NmsStorageException(e.getMessage(),e);
                }
                            // Each per-pair query returns a single count, read as the first
                            // element.
                            Integer count =    new Integer( (String)count_values.firstElement() );
                            Hashtable temp = (Hashtable)acc.get( cat );
                            if( temp == null ) {
                                temp = new Hashtable();
                                acc.put( cat,temp );
                            }
                        temp.put( severity,count );
                    }
                }
                return new AlertCountData(acc,category);
        }

       /**
        * The pair list comes from all alerts regardless of owner, so with an owner given, a pair
        * that exists only for other owners is still stored, with count 0.
        */
       private AlertCountData getSeverityCountsForHSql( String ownerName,String[] category ) throws NmsStorageException {
                Hashtable acc = new Hashtable();
                String SQLstr  = "select Alert."+sqlUtil.getAlias("category")+", Alert."+sqlUtil.getAlias("severity")+" from "+ "Alert" ;
                       SQLstr += " GROUP BY "+"Alert."+sqlUtil.getAlias("category")+", "+ "Alert."+sqlUtil.getAlias("severity");

                Vector res = null;
                try {
                      res =  sqlUtil.executeQuery( SQLstr,false,false );
                }
                catch( SQLException e ) {
                        throw new NmsStorageException(e.getMessage(),e);
                }
                Vector category_values = (Vector)res.elementAt(0);
                Vector severity_values = (Vector)res.elementAt(1);
                int size = category_values.size();
                if(size == 0){
                        return new AlertCountData( acc );
                }
                // The base ends in "where " (or in "... AND " once the owner is added) so each
                // pair condition can be appended directly.
                SQLstr = "select COUNT(*) from "+ "Alert"+" where ";
                if( ownerName != null ){
                    SQLstr = SQLstr +" Alert."+sqlUtil.getAlias("ownerName")+" = '"+escapeQuotes(ownerName)+"' AND ";

                }
                String TempSQLstr;
                for( int i=0 ; i <  size ; i++ ) {
                        String cat = (String)category_values.elementAt(i);
                        if(cat!=null) {
                                Integer severity = new Integer( (String)severity_values.elementAt(i) ) ;
                        // For example, owner "root" and pair ("Net",5) give "select COUNT(*) from
                        // Alert where  Alert.<owner> = 'root' AND <category> = 'Net' AND
                        // <severity> = 5".
                        TempSQLstr = SQLstr+ sqlUtil.getAlias("category")+" ="+" '"+escapeQuotes(cat)+"' AND "+ sqlUtil.getAlias("severity")+" = "+severity;
                        Vector count_values = null;
                                try {
                      count_values =  sqlUtil.executeQuery( TempSQLstr,true,true );
                        }
                catch( SQLException e ) {
                        throw new NmsStorageException(e.getMessage(),e);
                }
                            Integer count =    new Integer( (String)count_values.firstElement() );
                            Hashtable temp = (Hashtable)acc.get( cat );
                            if( temp == null ) {
                                temp = new Hashtable();
                                acc.put( cat,temp );
                            }
                        temp.put( severity,count );
                    }
                }
                return new AlertCountData(acc,category);

        }

        // doubles single quotes so a value can be placed inside a quoted SQL literal
        private static String escapeQuotes( String value ) {
                // For example, O'Brien becomes O''Brien; null is returned unchanged.
                return value == null ? null : value.replace("'", "''");
        }

    /**
     * An existing non-blank groupViewMode in the page properties is kept; only a missing or blank
     * one is filled, and only when a mode has been set.
     */
    protected void addSpecialProperties(Properties pageProps)
    {
        String group = pageProps.getProperty("groupViewMode");
        if( ( group == null || group.trim().equals("") ) && getGroupViewMode() != null )
            pageProps.setProperty("groupViewMode", getGroupViewMode());
    }
}
